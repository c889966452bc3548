/*
 * Displays a splash screen and then moves on to MainTabActivity, either after 1200 ms or when the
 * skip label is tapped, whichever comes first. An auto-login attempt through EXTKUtil starts
 * during onCreate, before the timer is posted. The isContinue flag is shared between the skip
 * handler and the delayed runnable, so that tapping skip keeps the timer from calling goNext
 * again.
 */
package com.dorverel.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.util.EXTKUtil;

import java.util.HashMap;
import java.util.Map;

public class SplashActivity extends Activity {

    /**
     * Set true in onCreate and false on skip. The delayed runnable reads it, so tapping skip
     * cancels the timed navigation.
     */
    private boolean isContinue;

    private ImageView imgWelcome;

    private TextView tvSkip;
    public static final String TAG = SplashActivity.class.getSimpleName();

    private static final String SPLASH_URI_KEY = "SPLASH_URI_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isContinue = true;
        Intent i_getvalue = getIntent();
        String action = i_getvalue.getAction();
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri uri = i_getvalue.getData();
        }
        setContentView(R.layout.activity_splash);

        imgWelcome = (ImageView) findViewById(R.id.splash_logo);
        tvSkip = (TextView) findViewById(R.id.tv_splash_skip);

        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isContinue = false;
                goNext();
            }
        });

        EXTKUtil.autoLoginByPasswd(this);

        // The Handler is created on the main thread, so the runnable runs there too. Its
        // isFinishing check stops it from starting a second activity once the screen is already
        // closing, for instance after skip.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isContinue && !isFinishing()) {
                    goNext();
                }
            }
        }, 1200);

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void goNext() {
        Map<String, String> exts = new HashMap<>();
        PackageInfo packageInfo = null;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = packageInfo.versionName;
        boolean isAotuLoging = WorkManager.isAutoLogin(this);
        // Both branches start MainTabActivity and finish the splash, so the auto-login flag does
        // not change where the user goes.
        if (!isAotuLoging) {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, MainTabActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
