/*
 * Shows the app's current version name, taken from AppUtils, as the only content of the upgrade
 * screen.
 */
package com.dorverel.df.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.util.AppUtils;

public class VersionActivity extends BaseActivity {

    TextView tvVersion;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_upgrade;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_current_version);
        // The text is a fixed label followed directly by the version name.
        tvVersion.setText("当前版本号:" + AppUtils.getVersionName(this));
    }

    @Override
    protected void initEvent() {

    }
}
