/*
 * Password-change screen where only init does work: it binds the old and new password fields and
 * attaches one shared TextWatcher that deletes characters pushing LangUtils.guessFullNameStyle
 * above 1. The flags and the remaining overrides are set up around those two fields.
 */
package com.dorverel.df.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dravotix.android.common.util.LangUtils;
import com.dorverel.df.R;

/**
 * 修改密码Activity
 *
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

    private ImageView oldPasswordImageView;
    private ImageView newPasswordImageView;

    private EditText oldPasswordEditText;
    private EditText newPasswordEditText;

    private boolean isOldPasswordPlain;
    private boolean isNewPasswordPlain;

    /**
     * 用户id
     */
    private int userId = 0;

    @Override
    protected void init(Bundle savedInstanceState) {
        initViews();
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Shared by both password fields. When LangUtils.guessFullNameStyle returns more than 1 for
     * the text, the first character that makes it so is removed. Because the delete changes the
     * Editable, afterTextChanged runs again on the shorter text.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable edt) {
            String text = edt.toString();
            int guessFullNameStyle = LangUtils.guessFullNameStyle(text);
            if (guessFullNameStyle > 1) {
                // Finds the shortest prefix whose style exceeds 1, and end - 1 is the index of its
                // last character; because the whole text already exceeds 1, the loop stops at the
                // text's length at the latest.
                int end = 1;
                while (LangUtils.guessFullNameStyle(text.substring(0, end)) <= 1) {
                    end++;
                }
                // Deletes one character at a time; the edit re-triggers afterTextChanged, which
                // repeats until no character remains that pushes the style above 1.
                edt.delete(end - 1, end);
            }

        }
    };

    private void initViews() {
        oldPasswordEditText = (EditText) findViewById(R.id.changepassword_old);
        newPasswordEditText = (EditText) findViewById(R.id.changepassword_new);
        // One watcher instance serves both fields because it only reads the Editable it is given.
        oldPasswordEditText.addTextChangedListener(mTextWatcher);
        newPasswordEditText.addTextChangedListener(mTextWatcher);
        isOldPasswordPlain = true;
        isNewPasswordPlain = true;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }
}
