/*
 * Shows the settings screen with a logout button, a version entry and a terms entry. The logout
 * button is visible only while WorkManager reports auto-login on. Tapping it turns that flag off,
 * clears the user name and MIID held by MyApplication, and closes the screen. The other two rows
 * open VersionActivity and TermsServiceActivity through showItemActivity.
 */
package com.dorverel.df.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.WorkManager;

public class SettingsActivity extends BaseActivity {

    private Button btnExit;
    private RelativeLayout rlUpgrade;
    private RelativeLayout rlService;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        btnExit = (Button) findViewById(R.id.exit);
        rlUpgrade = (RelativeLayout) findViewById(R.id.upgrade);
        rlService = (RelativeLayout) findViewById(R.id.service_term);
    }

    @Override
    protected void initView() {
        // Visibility is set only here, so a change to the auto-login flag while this screen is
        // open does not show until the screen is created again.
        if (WorkManager.isAutoLogin(this)) {
            btnExit.setVisibility(View.VISIBLE);
        } else {
            btnExit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {

        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnExit.setVisibility(View.GONE);
                // Turning auto-login off is what keeps the exit button hidden the next time this
                // screen is built.
                WorkManager.setAutoLogin(SettingsActivity.this, false);
                MyApplication.getInstance().setUserName(null);
                MyApplication.getInstance().setMIID(null);
                finish();
            }
        });

        rlUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemActivity(VersionActivity.class);
            }
        });

        rlService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemActivity(TermsServiceActivity.class);
            }
        });
    }
}
