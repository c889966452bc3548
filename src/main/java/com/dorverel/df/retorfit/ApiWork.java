/*
 * Declares eight Retrofit calls that all POST a RequestData body to the same path,
 * CallService.aspx, so the path never tells them apart and only the body content can. Each returns
 * an RxJava Observable, which sends its request only once subscribed. Every result except
 * getcode's is wrapped in ResponseResult; getcode decodes straight to GetCodeBean.
 */
package com.dorverel.df.retorfit;

import com.dorverel.df.app.UserDF;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.domain.bean.GetCodeBean;
import com.dorverel.df.domain.bean.LoginBean;
import com.dorverel.df.app.datamodel.UserPhoto;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiWork
{
	@POST("CallService.aspx")
	Observable<ResponseResult<UserDF>> login(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<ResponseResult<LoginBean>> register(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<ResponseResult<String>> feedBack(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<GetCodeBean> getcode(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<ResponseResult<UserDF>> getUserInfo(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<ResponseResult<String>> updateDriveLicense(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<ResponseResult<LoginBean>> updateUserInfo(@Body RequestData requestData);

	@POST("CallService.aspx")
	Observable<ResponseResult<UserPhoto>> uploadImg(@Body RequestData requestData);

}
