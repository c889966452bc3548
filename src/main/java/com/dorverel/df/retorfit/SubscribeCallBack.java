/*
 * Turns an RxJava Subscriber into three callbacks: each emitted item goes to onSuccess, an error
 * is mapped to a short user-facing message for onFailure, and onFinish runs once the stream ends
 * either way. Subclasses supply only those three methods.
 */
package com.dorverel.df.retorfit;

import com.dorverel.df.util.LogUtil;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class SubscribeCallBack<M> extends Subscriber<M>
{
        public abstract void onSuccess(M t);

        public abstract void onFailure(String msg);

        public abstract void onFinish();

        @Override
        public void onCompleted()
        {
            // Completion and error are exclusive terminal events in RxJava, so onFinish is reached
            // once per stream, from here or from onError.
            onFinish();
        }

        @Override
        public void onError(Throwable e)
        {
            e.printStackTrace();
            String msg;
            if (e instanceof HttpException) {      //HTTP错误
                HttpException httpException = (HttpException) e;
                int code = httpException.code();
                // The raw HTTP message stays as the result for every code except 504, 502 and 404,
                // which are swapped for fixed messages below.
                msg = httpException.getMessage();
                if (code == 504)
                {
                    LogUtil.d("SubscribeCallBack Exception：" + code + msg);
                    msg = "网络不给力";
                }
                if (code == 502 || code == 404)
                {
                    LogUtil.d("SubscribeCallBack Exception：" + code + msg);
                    msg = "服务器异常，请稍后重试";
                }
                LogUtil.d("SubscribeCallBack HttpException code=" + code);
            }
            else if (e instanceof ConnectException){
                msg = "网络中断";
                LogUtil.d("SubscribeCallBack ConnectException");
            }
            else if ((e instanceof SocketTimeoutException)
                    || (e instanceof UnknownHostException)) {
                msg = "请求数据超时，请稍后重试";
                LogUtil.d("SubscribeCallBack SocketTimeoutException||UnknownHostException");
            }
            else
            {
                msg = "服务器繁忙，请稍后重试";
                LogUtil.d("SubscribeCallBack Exception：" + e.getLocalizedMessage());
            }
            onFailure(msg);
            // RxJava sends no onCompleted after onError, so onFinish must be called here for
            // failed requests too.
            onFinish();
        }

        @Override
        public void onNext(M m)
        {
            onSuccess(m);
        }
}
