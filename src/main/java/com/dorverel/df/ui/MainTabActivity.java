/*
 * Hosts the app's three main screens as tabs of a TabActivity: home, a web view for search, and a
 * personal center, with a left slide drawer for service, feedback, settings and about. A
 * RadioGroup drives tab switching through onCheckedChanged, which also locks the drawer closed
 * everywhere except home. Touch listeners on the search and personal buttons send the user to
 * LoginActivity while WorkManager reports no auto-login, and they swallow the press. An EventBus
 * CloseSlide event opens or closes the drawer, and a new intent carrying TAB_TYPE selects a tab
 * programmatically. The dialer dialog reads a phone number from a string resource and places a
 * call with it.
 */
package com.dorverel.df.ui;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.app.event.CloseSlide;
import com.dorverel.df.ui.web.EXTKWebViewActivity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabActivity extends TabActivity implements CompoundButton.OnCheckedChangeListener {

    public static final String TAG = MainTabActivity.class.getSimpleName();

    public static final String SEARCH = "search";
    public static final String PERSONAL = "personal";
    public static final String HOME_PAGE = "homepage";

    /**
     * Extra key read in onNewIntent; its expected values are HOME_PAGE, SEARCH and PERSONAL, which
     * also serve as the tab tags and indicators.
     */
    public static final String TAB_TYPE="tab_type";

    public static final String JPUSH = "jpush";
    public static final String KEY_EXTRAS = "extra";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_TITKE = "title";
    public static final String MESSAGE_RECEIVER_ACTION = "com.extk.jpush.MESSAGE_RECEIVER_ACTION";

    private Bundle bundleJPush;
    private TabHost mTabHost;
    private RadioGroup mRadioGroup;
    private RadioButton mHomePage;
    private RadioButton mSearch;
    private RadioButton mPersonal;
    private RelativeLayout mCustomerervice;
    private RelativeLayout mFeedback;
    private RelativeLayout mAbout;
    private RelativeLayout mSetting;
    private DialogPlus mDialerDialog;

    /**
     * Receives the current MIID, or an empty string, each time the search button is pressed while
     * auto-login is on.
     */
    private HashMap<String, Object> mParas = new HashMap<>();
    private DrawerLayout mDrawerLayout;
    private LinearLayout mSlide;

    /**
     * Starts true in init and afterwards mirrors the last value passed to setTabVisibility.
     */
    private boolean tabVisibility;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        // Registered here and unregistered in onDestroy, so CloseSlide events reach this activity
        // only while it exists.
        EventBus.getDefault().register(this);

        // init must run before initView and before any CloseSlide event, because it assigns the
        // drawer, the tab host and the radio buttons that the handlers use.
        init();
        initView();
    }

    private void initView() {
        mCustomerervice = (RelativeLayout) findViewById(R.id.customer_service);
        mCustomerervice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                displayDialerDailog();
            }
        });
        mFeedback = (RelativeLayout) findViewById(R.id.feedback);
        mFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainTabActivity.this, FeedBackActivity.class);
                startActivity(intent);
            }
        });
        mSetting = (RelativeLayout) findViewById(R.id.settings);
        mSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainTabActivity.this, SettingsActivity.class);
                startActivity(intent);
            }
        });
        mAbout = (RelativeLayout) findViewById(R.id.about);
        mAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(MainTabActivity.this, AboutActivity.class);
                startActivity(intent);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(CloseSlide event) {
        // A true flag opens the drawer at once if it is not already open. A false flag closes it
        // after a 500 ms delay.
        boolean isClose = event.getIsClose();
        if (isClose) {
            if (!mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        } else {
            // new Handler() binds to the looper of the thread that delivers the event.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                }
            }, 500);
        }
    }

    private void init() {
        tabVisibility=true;
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerTab);
        mSlide = (LinearLayout) findViewById(R.id.slideTab);

        mTabHost = getTabHost();
        mRadioGroup = (RadioGroup) findViewById(R.id.radio_group);
        mHomePage = (RadioButton) findViewById(R.id.btn_home_page);
        mSearch = (RadioButton) findViewById(R.id.btn_search);
        mPersonal = (RadioButton) findViewById(R.id.btn_personal);

        // Checked before the listeners are attached, so no onCheckedChanged fires for this initial
        // state; the home tab is the first one added and is current anyway.
        mHomePage.setChecked(true);
        mHomePage.setOnCheckedChangeListener(this);
        mSearch.setOnCheckedChangeListener(this);
        mPersonal.setOnCheckedChangeListener(this);

        mSearch.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    // When not logged in, the press opens LoginActivity and returns true. This
                    // consumes the touch, so the button never receives the click and stays
                    // unchecked. When logged in, control falls through to return false and the
                    // normal click checks the button.
                    case MotionEvent.ACTION_DOWN:
                                   if(!WorkManager.isAutoLogin(MainTabActivity.this))
                                   {
                                       Intent intent =new Intent();
                                       intent.setClass(MainTabActivity.this,LoginActivity.class);
                                       startActivity(intent);
                                       return true;
                                   }else {
                                       // Defaults to an empty string so the map never stores null
                                       // when MyApplication has no MIID yet.
                                       String miid="";
                                       if(MyApplication.getInstance().getMIID()!=null)
                                       {
                                           miid=MyApplication.getInstance().getMIID();
                                       }
                                       mParas.put("MIID",miid);
                                   }
                                   break;
                }
                return false;
            }
        });

        mPersonal.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        if(!WorkManager.isAutoLogin(MainTabActivity.this))
                        {
                            Intent intent =new Intent();
                            intent.setClass(MainTabActivity.this,LoginActivity.class);
                            startActivity(intent);
                            return true;
                        }
                        break;
                }
                return false;
            }
        });


        // Tabs are added in the order home (index 0), search (1), personal (2); setCurrentPersonal
        // depends on personal being at index 2.
        Intent homePageIntent = new Intent(this, HomePageActivity.class);
        homePageIntent.putExtra("ACTIVITY_TOKEN_KEY", HomePageActivity.class.getName());
        mTabHost.addTab(mTabHost.newTabSpec(HOME_PAGE).setIndicator(HOME_PAGE).setContent(homePageIntent));

        Intent searchIntent = new Intent(this, EXTKWebViewActivity.class);
        searchIntent.putExtra("ACTIVITY_TOKEN_KEY", EXTKWebViewActivity.class.getName());
        // The MIID is captured once when the tab is created, so a later login does not change this
        // extra.
        searchIntent.putExtra("MIID", MyApplication.getInstance().getMIID());
        searchIntent.putExtra("MainTabActivity",501);
        searchIntent.putExtra("type", "MY_ORDER");
        mTabHost.addTab(mTabHost.newTabSpec(SEARCH).setIndicator(SEARCH).setContent(searchIntent));

        Intent personalCenterIntent = new Intent(this, PersonalCenterActivity.class);
        personalCenterIntent.putExtra("ACTIVITY_TOKEN_KEY", PersonalCenterActivity.class.getName());
        mTabHost.addTab(mTabHost.newTabSpec(PERSONAL).setIndicator(PERSONAL).setContent(personalCenterIntent));

        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {

                // Each switch to the search tab asks the embedded EXTKWebViewActivity, if it is
                // the current activity, to load its initial URL again.
                if(SEARCH.equalsIgnoreCase(tabId))
                {
                    Activity ac = getCurrentActivity();
                    if (ac != null) {
                        if (ac instanceof EXTKWebViewActivity) {
                            ((EXTKWebViewActivity) ac).loadInitUrl();
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e(TAG, "onResume()");
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio switch fires this for both the unchecked and the newly checked button; only the
        // checked one acts.
        if (isChecked) {
            if (buttonView == mHomePage) {

                setCurrentHomePage();
            } else if (buttonView == mSearch) {

                setCurrentSearch();
            } else if (buttonView == mPersonal) {
                setCurrentPersonal();

            }
        }
    }

    private void setCurrentSearch()
    {
        mTabHost.setCurrentTabByTag(SEARCH);
        // The drawer is locked closed on the search and personal tabs and unlocked only on the
        // home tab.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void setCurrentPersonal()
    {
        // If the tab widget has no child at index 2, the personal tab is added again before
        // switching to it.
        if(mTabHost.getTabWidget().getChildAt(2)==null)
        {
            Intent personalCenterIntent = new Intent(this, PersonalCenterActivity.class);
            personalCenterIntent.putExtra("ACTIVITY_TOKEN_KEY", PersonalCenterActivity.class.getName());
            mTabHost.addTab(mTabHost.newTabSpec(PERSONAL).setIndicator(PERSONAL).setContent(personalCenterIntent));
        }
        mTabHost.setCurrentTabByTag(PERSONAL);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

    }

    private void setCurrentHomePage()
    {
        mTabHost.setCurrentTabByTag(HOME_PAGE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e(TAG, "onNewIntent...");
        if(intent!=null){

          // performClick does not dispatch touch events, so the login redirect in the touch
          // listeners is not applied here. Clicking a radio button checks it and reaches
          // onCheckedChanged. A missing or unknown value selects nothing.
          String tabType=  intent.getStringExtra(TAB_TYPE);
            Log.e(TAG, "TAB_TYPE="+tabType);
            if(HOME_PAGE.equals(tabType))
            {
                mHomePage.performClick();
            }

            else if(PERSONAL.equals(tabType))
            {
                mPersonal.performClick();
            }

            else if(SEARCH.equals(tabType))
            {
                mSearch.performClick();

            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    private void displayDialerDailog()
    {
        ViewHolder holder=new ViewHolder(R.layout.dialog_notication);
        OnClickListener onClickListener =new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId())
                {
                    case R.id.dialog_cancel_tv:
                        mDialerDialog.dismiss();
                        break;
                    case R.id.dialog_confirm_tv:
                        // ACTION_CALL dials directly and needs the CALL_PHONE permission. The
                        // number is read back from the dialog's content text, which was set from
                        // the string resource below.
                        Intent intent=new Intent(Intent.ACTION_CALL);
                        TextView content=(TextView)mDialerDialog.findViewById(R.id.content);
                        Uri data=Uri.parse("tel:"+content.getText());
                        intent.setData(data);
                        startActivity(intent);
                        mDialerDialog.dismiss();
                        break;
                }
            }
        };
        // A new dialog is built on every tap, and the field holds the latest one so the click
        // listener dismisses the dialog actually shown.
        mDialerDialog=DialogPlus.newDialog(MainTabActivity.this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(onClickListener)
                .setCancelable(true)
                .create();
        TextView title=(TextView)mDialerDialog.findViewById(R.id.title);
        // The shared notification layout's title is hidden, leaving only the phone number as
        // content.
        title.setVisibility(View.GONE);
        TextView tvContent=(TextView)mDialerDialog.findViewById(R.id.content);
        tvContent.setText(R.string.dialog_dailer_telephone);
        mDialerDialog.show();
    }

    public boolean getTabVisibility()
    {
        return tabVisibility;

    }

    /**
     * Only the RadioGroup of tab buttons is shown or hidden; the TabHost content and the current
     * tab stay unchanged.
     */
    public void setTabVisibility(boolean visibility)
    {
        this.tabVisibility=visibility;
        if(visibility)
        {
            mRadioGroup.setVisibility(View.VISIBLE);
        }else{
            mRadioGroup.setVisibility(View.GONE);
        }
    }

}
