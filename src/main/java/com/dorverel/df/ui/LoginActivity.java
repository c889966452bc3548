/*
 * Signs a user in with a phone number and password and records the session for the rest of the
 * app. The login button checks both fields, wraps them in a LoginInfo inside a RequestData named
 * "UserLoginDF", and sends it through ApiWork on an IO thread. The ResponseResult is handled on
 * the main thread. On success the returned user is stored in MyApplication, auto-login is switched
 * on in WorkManager, and the screen finishes. The register label opens RegisterActivity for a
 * result, and a RESULT_OK return repeats the same login with credentials read from WorkManager.
 * showLoading and hideLoading show and hide the ProgressWheel around each request.
 */
package com.dorverel.df.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.domain.LoginInfo;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.widget.ProgressWheel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginActivity extends BaseActivity {

    Button btnLogin;

    EditText etName;

    EditText etPwd;

    TextView tvRegister;

    /**
     * Built in init from the shared Retrofit instance; both login paths in this class send their
     * request through it.
     */
    protected ApiWork apiWork;

    private ProgressWheel mProgressWheel;

    /**
     * Request code used when RegisterActivity is started; onActivityResult checks only the result
     * code, not this value.
     */
    public static final int REGISTER_OK=0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        apiWork= WorkRetrofit.getRetrofit().create(ApiWork.class);
    }

    @Override
    protected void initView() {
        btnLogin= (Button) findViewById(R.id.btn_login);
        etName= (EditText) findViewById(R.id.input_account);
        etPwd= (EditText) findViewById(R.id.input_password);
        // The title bar's right-hand text view serves as the register entry; it is made visible
        // and labelled below.
        tvRegister= (TextView) findViewById(R.id.common_activity_title_right_tv);
        mProgressWheel= (ProgressWheel) findViewById(R.id.progress_wheel);

        tvRegister.setVisibility(View.VISIBLE);
        tvRegister.setText("注册");
    }

    @Override
    protected void initEvent() {
        btnLogin.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Checks run in order, phone number then password, and the first failure
                     // shows a toast and returns before any request is built.
                     String number=etName.getText().toString();
                     boolean flag=false;
                     if(number==null||"".equals(number))
                     {
                         showToast("手机号码格式不正确");
                         return;
                     }else {
                         try {
                             // Accepts exactly 11 digits: a listed three-digit prefix followed by
                             // eight more digits. For example, "13812345678" matches (13, 8, then
                             // 8 digits), but "15412345678" fails because 15 excludes 4 as the
                             // third digit.
                             String regex = "^((13[0-9])|(14[567])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$";
                             Pattern p = Pattern.compile(regex);
                             Matcher m = p.matcher(number);
                             // If compiling or matching throws, the empty catch leaves flag false,
                             // so the format toast below is shown.
                             flag=m.matches();
                         }catch(Exception e){
                         }
                         if(!flag){
                             showToast("手机号码格式不正确");
                             return;
                         }
                     }
                     String password=etPwd.getText().toString();
                     if(password==null||"".equals(password))
                     {
                         showToast("请输入6-20位密码");
                         return;
                     }else {
                         // The length is the number of chars and both bounds are inclusive: 6 and
                         // 20 pass, 5 and 21 fail.
                         int len=password.length();
                         if(len >= 6 && len <= 20){
                            flag=true;
                         }else{
                             flag=false;
                         }
                         if(!flag){
                             showToast("请输入6-20位密码");
                             return;
                         }
                     }

                     RequestData<LoginInfo> requestDataData=new RequestData<>();
                     LoginInfo loginInfo=new LoginInfo();
                     // The request sends trimmed copies of both fields, read again from the views.
                     loginInfo.setUserName(etName.getText().toString().trim());
                     loginInfo.setPassword(etPwd.getText().toString().trim());
                     requestDataData.setSubData(loginInfo);
                     requestDataData.setObjectName("UserLoginDF");
                     // The wheel is shown before subscribing, and each terminal callback hides it
                     // again.
                     showLoading();
                     // subscribeOn(io) keeps the network call off the UI thread, and
                     // observeOn(mainThread) lets the callbacks below touch views and show toasts.
                     apiWork.login(requestDataData).subscribeOn(Schedulers.io())
                                              .observeOn(AndroidSchedulers.mainThread())
                                              .subscribe(new Subscriber<ResponseResult>() {
                                                  @Override
                                                  public void onCompleted() {
                                                      // On success this runs after onNext has already
                                                      // called finish, so the wheel is still hidden while
                                                      // the activity closes.
                                                      hideLoading();
                                                  }

                                                  @Override
                                                  public void onError(Throwable e) {
                                                      // In RxJava 1 an error ends the stream without
                                                      // onCompleted, so this hideLoading is the only one
                                                      // that runs on failure.
                                                      if(e!=null)
                                                      {
                                                          showToast(e.getLocalizedMessage());
                                                      }else {
                                                          showToast("登录失败");
                                                      }
                                                      hideLoading();
                                                  }

                                                  @Override
                                                  public void onNext(ResponseResult responseResult) {
                                                      // Success is the string "0". The literal is compared
                                                      // first, so a null error code goes to the else
                                                      // branch without throwing.
                                                      if("0".equals(responseResult.getErrorCode())){
                                                          //设置是否自动登录
                                                          UserDF user= (UserDF) responseResult.getResult();
                                                          // MainTabActivity reads this auto-login flag to
                                                          // decide whether the search and personal tabs may be
                                                          // opened without going to this screen first.
                                                          WorkManager.setAutoLogin(LoginActivity.this,true);
                                                          MyApplication.getInstance().setMIID(user.getMIID());
                                                          MyApplication.getInstance().setUserName(user.getUserName());
                                                          MyApplication.getInstance().setUser(user);
                                                          finish();
                                                      }else {
                                                          // The server's message is preferred; a null or empty
                                                          // message falls back to the generic failure toast.
                                                          if(!TextUtils.isEmpty(responseResult.getErrorMessage()))
                                                          {
                                                              showToast(responseResult.getErrorMessage());
                                                          }else {
                                                              showToast("登录失败");
                                                          }
                                                      }
                                                  }
                                              });
                 }
             }
        );

        tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemActivityForResult(RegisterActivity.class,REGISTER_OK);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is examined, so any child returning RESULT_OK starts a login. Other
        // results do nothing.
        switch (resultCode)
        {
            case RESULT_OK:
//                手机号码、密码进行登录
                RequestData<LoginInfo> requestDataData=new RequestData<>();
                LoginInfo loginInfo=new LoginInfo();
                // Credentials come from WorkManager rather than the input fields, and the number
                // and length checks of the button path are not applied to them.
                loginInfo.setUserName(WorkManager.getPhoneNum(LoginActivity.this));
                loginInfo.setPassword(WorkManager.getPassWord(LoginActivity.this));
                requestDataData.setSubData(loginInfo);
                requestDataData.setObjectName("UserLoginDF");
                showLoading();
                apiWork.login(requestDataData).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ResponseResult>() {
                            @Override
                            public void onCompleted() {
                                hideLoading();
                            }

                            @Override
                            public void onError(Throwable e) {
                                if(e!=null)
                                {
                                    showToast(e.getLocalizedMessage());
                                }else {
                                    showToast("登录失败");
                                }
                                hideLoading();
                            }

                            @Override
                            public void onNext(ResponseResult responseResult) {
                                // Same success and failure handling as the button's subscriber:
                                // store the user, enable auto-login and finish, or show the
                                // server's message.
                                if("0".equals(responseResult.getErrorCode())){
                                    //设置是否自动登录
                                    UserDF user= (UserDF) responseResult.getResult();
                                    WorkManager.setAutoLogin(LoginActivity.this,true);
                                    MyApplication.getInstance().setMIID(user.getMIID());
                                    MyApplication.getInstance().setUserName(user.getUserName());
                                    MyApplication.getInstance().setUser(user);
                                    finish();
                                }else {
                                    if(!TextUtils.isEmpty(responseResult.getErrorMessage()))
                                    {
                                        showToast(responseResult.getErrorMessage());
                                    }else {
                                        showToast("登录失败");
                                    }
                                }
                            }
                        });
                break;

        }

    }

    /**
     * 显示进度
     */
    public void showLoading() {
        // The visibility guard makes repeated calls harmless: a second call while the wheel is
        // visible does nothing, so spinning is not restarted. A layout without the wheel leaves it
        // null and skips the call.
        if (mProgressWheel != null && mProgressWheel.getVisibility() == View.GONE) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    /**
     * 隐藏进度
     */
    public void hideLoading() {
        // Mirrors showLoading: it acts only when the wheel is visible, so the double hide on
        // success (onNext then onCompleted) is a no-op the second time.
        if (mProgressWheel != null && mProgressWheel.getVisibility() == View.VISIBLE) {
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }
}
