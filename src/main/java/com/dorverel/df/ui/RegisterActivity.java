/*
 * Collects a phone number, password and SMS code, checks them locally, and submits a registration
 * request through a Retrofit ApiWork proxy using RxJava. Tapping the code label sends a request
 * with object name "RegisterSendSMS" and keeps the code returned in the response in codeMSM. The
 * register button later compares the typed code against that stored value, so a code must be
 * fetched before registration can pass. Both requests run on the io scheduler and deliver results
 * on the main thread, with showLoading before and hideLoading after. A successful registration
 * saves login state through WorkManager and MyApplication and finishes with RESULT_OK.
 */
package com.dorverel.df.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.domain.GetCodeInfo;
import com.dorverel.df.domain.RegisterInfo;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.domain.bean.GetCodeBean;
import com.dorverel.df.domain.bean.LoginBean;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.widget.ProgressWheel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterActivity extends BaseActivity {

    /**
     * Built in init from the shared Retrofit instance. Both click handlers depend on it, so init
     * must run before any click reaches them.
     */
    protected ApiWork apiWork;

    private EditText etName;
    private EditText etPwd;
    private Button btnRegister;
    public ProgressWheel mProgressWheel;
    private TextView tvCode;
    private EditText etCode;

    /**
     * Holds the verification code from the last successful code response. A later successful
     * request overwrites it, and a failed one leaves the previous value in place.
     */
    private String codeMSM;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        apiWork = WorkRetrofit.getRetrofit().create(ApiWork.class);

        etName = (EditText) findViewById(R.id.register_mobile_phone);
        etPwd = (EditText) findViewById(R.id.register_password);
        btnRegister = (Button) findViewById(R.id.btn_register);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        tvCode = (TextView) findViewById(R.id.tv_code);
        etCode = (EditText) findViewById(R.id.et_code);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {
        // Checks run in a fixed order: phone, password, code present, code matching. Each stops
        // with its own toast at the first failure, so no request is sent unless all of them pass.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etName.getText().toString();
                if (number == null || "".equals(number)) {
                    showToast("手机号码格式不正确");
                    return;
                }

                boolean flag = false;
                try {
                    // Accepts exactly 11 digits whose first three are 130-139, 145-147, 150-153,
                    // 155-159, 170-179 or 180-189. For example 13812345678 passes, 15412345678
                    // fails because 4 is excluded after 15, and 1381234567 fails for being one
                    // digit short.
                    Pattern p = Pattern.compile("^((13[0-9])|(14[567])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$");
                    Matcher m = p.matcher(number);
                    flag = m.matches();
                } catch (Exception ee) {
                }
                if (!flag) {
                    showToast("手机号码格式不正确");
                    return;
                }

                String password = etPwd.getText().toString();
                if (password == null || "".equals(password)) {
                    showToast("请输入6-20位密码");
                    return;
                }
                // Length is counted in UTF-16 chars with no trimming, so spaces count. A 5-char
                // password is rejected and a 20-char one is accepted.
                int len = password.length();
                if ((len >= 6 && len <= 20)) {
                    flag = true;
                } else {
                    flag = false;
                }
                if (!flag) {
                    showToast("请输入6-20位密码");
                    return;
                }
                // Only the typed side is trimmed; the stored code is compared as received, so the
                // match is exact apart from that trimming.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                // codeMSM stays null until a verification code has been requested
                if (!code.equals(codeMSM)) {
                    showToast("验证码不正确");
                    return;
                }
                RegisterInfo info = new RegisterInfo();
                info.setPassword(password);
                info.setUserName(number);
                // The phone number fills both the user name and the mobile fields of the request.
                info.setMobile(number);
                RequestData requestData = new RequestData();
                requestData.setSubData(info);
                requestData.setObjectName("UserRegister");


                showLoading();
                // Subscribes on the io scheduler and observes on the main thread, so the callbacks
                // can touch views and show toasts.
                apiWork.register(requestData).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseResult>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null) {
                                    showToast(e.getLocalizedMessage());
                                } else {
                                    showToast("注册失败");
                                }
                                // Both onError and onCompleted hide the wheel, because an Rx
                                // stream ends with exactly one of them.
                                hideLoading();
                            }

                            @Override
                            public void onNext(ResponseResult responseResult) {
                                // Success here is the string "0", while the code response below
                                // compares an int against 0.
                                if ("0".equals(responseResult.getErrorCode())) {
                                    LoginBean loginBean = (LoginBean) responseResult.getResult();
                                    // The password and phone number are read from the fields again
                                    // when the reply arrives, so what gets stored is whatever the
                                    // fields hold at that moment.
                                    WorkManager.setAutoLogin(RegisterActivity.this, true);
                                    WorkManager.setPassWord(RegisterActivity.this, etPwd.getText().toString());
                                    WorkManager.setPhoneNum(RegisterActivity.this, etName.getText().toString());
                                    MyApplication.getInstance().setMIID(loginBean.getMIID());
                                    MyApplication.getInstance().setUserName(loginBean.getUserName());
                                    showToast("注册成功");
                                    // Returns the launching intent with RESULT_OK so a caller that
                                    // started this screen for a result can tell registration
                                    // succeeded.
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                } else {
                                    if (!TextUtils.isEmpty(responseResult.getErrorMessage())) {
                                        showToast(responseResult.getErrorMessage());
                                    } else {
                                        showToast("注册失败");
                                    }

                                }

                            }
                        });

            }
        });

        // Repeats the same phone check used for registration before asking for a code, so a code
        // is only requested for a number in the accepted format.
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String number = etName.getText().toString();
                if (number == null || "".equals(number)) {
                    showToast("手机号码格式不正确");
                    return;
                }
                boolean flag = false;
                try {
                    Pattern p = Pattern.compile("^((13[0-9])|(14[567])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$");
                    Matcher m = p.matcher(number);
                    flag = m.matches();
                } catch (Exception ee) {
                }
                if (!flag) {
                    showToast("手机号码格式不正确");
                    return;
                }

                GetCodeInfo info = new GetCodeInfo();
                info.setUserName(etName.getText().toString());
                RequestData requestDataData = new RequestData();
                requestDataData.setSubData(info);
                requestDataData.setObjectName("RegisterSendSMS");


                showLoading();
                apiWork.getcode(requestDataData).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GetCodeBean>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if (e != null) {
                                    showToast(e.getLocalizedMessage());
                                } else {
                                    showToast("获取验证码失败");
                                }
                                hideLoading();
                            }

                            @Override
                            public void onNext(GetCodeBean responseResult) {
                                if (responseResult.getErrorCode() == 0) {
                                    showToast("验证码已下发");
                                    // Only this branch sets codeMSM. An error response leaves any
                                    // earlier code in place.
                                    codeMSM = responseResult.getResult();
                                } else {
                                    if (!TextUtils.isEmpty(responseResult.getErrorMessage())) {
                                        showToast(responseResult.getErrorMessage());
                                    } else {
                                        showToast("获取验证码失败");
                                    }

                                }

                            }
                        });

            }
        });

    }

    /**
     * Shows and spins the wheel only when it is GONE, so a second call while it is already visible
     * does not restart it. A wheel in any other state, such as INVISIBLE, is never changed by
     * either method.
     */
    public void showLoading() {
        if (null != mProgressWheel && mProgressWheel.getVisibility() == View.GONE) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    /**
     * Mirrors showLoading and acts only when the wheel is VISIBLE, so calling it twice does no
     * harm.
     */
    public void hideLoading() {
        if (null != mProgressWheel && mProgressWheel.getVisibility() == View.VISIBLE) {
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }

}
