/*
 * Lazily builds one Retrofit instance shared by all callers, with the app's Gson for conversion
 * and RxJava call adapters.
 */
package com.dorverel.df.retorfit;

import com.dorverel.df.app.Constants;
import com.dorverel.df.app.MyApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 所有接口共用的 Retrofit
 */
public class WorkRetrofit
{
	private static Retrofit retrofit;

	/**
	 * synchronized makes concurrent first calls build only one instance; later calls return it.
	 * MyApplication.getInstance() must already exist when the first call happens.
	 */
	public static synchronized Retrofit getRetrofit()
	{
		if (retrofit == null)
		{
			retrofit = new Retrofit.Builder()
					.baseUrl(Constants.BASE_URL)
					.addConverterFactory(GsonConverterFactory.create(MyApplication.getInstance().gson))
					.addCallAdapterFactory(RxJavaCallAdapterFactory.create())
					.build();
		}
		return retrofit;
	}
}
