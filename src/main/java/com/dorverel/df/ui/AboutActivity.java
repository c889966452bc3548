/*
 * Shows an about screen whose layout id comes from getContentViewId; initView sets the title text
 * and fills the content view with the text EXTKUtil.getFromAssets returns for the name about.
 */
package com.dorverel.df.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.util.EXTKUtil;

public class AboutActivity extends BaseActivity
{

    private static final String ABOUT_FILE_NAME = "about";
    TextView tvAbout;
    TextView tvTitle;

    @Override
    protected int getContentViewId()
    {
        return R.layout.activity_about;
    }

    @Override
    protected void init(Bundle savedInstanceState)
    {

    }

    @Override
    protected void initView()
    {
        tvAbout = (TextView) findViewById(R.id.content);
        tvTitle = (TextView) findViewById(R.id.common_activity_title_middle_tv);
        tvTitle.setText("关于我们");
        String result = EXTKUtil.getFromAssets(this, ABOUT_FILE_NAME);
        // On a null result the content view keeps whatever text the layout gives it.
        if (result != null)
        {
            tvAbout.setText(result);
        }
    }

    @Override
    protected void initEvent()
    {

    }
}
