/*
 * Supplies the password-recovery screen by returning activity_forget_password from
 * getContentViewId to BaseActivity. It implements View.OnClickListener and declares fields for the
 * phone, code and password inputs and a password-visibility image.
 */
package com.dorverel.df.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverel.df.R;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private TextView getCodeTextField;
    private EditText phoneNumEditText, codeText, passwordEditText;
    private ImageView pswdSwitchImageView;
    private boolean isPlain;

    @Override
    public void onClick(View v) {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }
}
