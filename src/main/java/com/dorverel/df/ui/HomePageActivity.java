/*
 * Home screen of the rental app. It wires the two rental entry images, the reminder card and the
 * top bar to other screens, and asks the user to turn on location when it is off. Rental taps
 * check the saved login first: without it they open LoginActivity, with it they open
 * EXTKWebViewActivity with a "type" extra. The reminder card is filled from a MyRemind by order
 * status and rent type. Invite code binding is a two-step flow: an EventBus event stores the code,
 * doBindCode posts it through PostDataThread, and the reply comes back through MyHandler into
 * handlerMessage.
 */
package com.dorverel.df.ui;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.app.datamodel.MyRemind;
import com.dorverel.df.app.event.CloseSlide;
import com.dorverel.df.ui.web.EXTKWebViewActivity;
import com.dorverel.df.util.EXTKUtil;
import com.dorverel.df.util.thread.BindInviteCode;
import com.dorverel.df.util.thread.MyHandler;
import com.dorverel.df.util.thread.PostDataThread;
import com.dorverel.df.util.thread.SendMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own listener for view clicks, for banner item clicks and, through SendMessage, for
 * results that MyHandler delivers from the background post thread.
 */
public class HomePageActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener,SendMessage {
    private static final String SPLASH_URI_KEY = "SPLASH_URI_KEY";
    public final static String TAG = HomePageActivity.class.getSimpleName();
    private String dirName;
    private String fileName;
    private boolean isCanBack;//控制是否能back
    private ImageView mRentalTime;//按租车时间
    private ImageView mRentalDay;//按租车天数
    private ImageView mAdvertisementDefault;
    private ImageView mRemindDefault;
    /**
     * Both dialogs are kept in fields because their click listeners dismiss them and read their
     * views after creation.
     */
    private DialogPlus mLocationTipDialog;
    /**
     * Built fresh on each displayDialerDailog call, so this holds only the most recent dialer
     * dialog.
     */
    private DialogPlus mDialerDialog;

    private TextView mRemindType;//提醒类型
    private TextView mRemindState;//提醒状态
    private TextView mRemindCarInfo;
    private TextView mThird;
    private TextView mFourth;
    private TextView mFifth;
    private LinearLayout mRemindLayout;
    /**
     * Evaluated once, when the activity instance is constructed.
     */
    private File rootDir = Environment.getExternalStorageDirectory();

    private ProgressDialog progressDialog;

    /**
     * Posts CloseSlide(true) on the default EventBus; whatever subscribes to that event decides
     * what closing means.
     */
    private View.OnClickListener mLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.getDefault().post(new CloseSlide(true));
        }
    };

    private View.OnClickListener mRightClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            displayDialerDailog();
        }
    };
    /**
     * Parallel lists indexed by banner position; onItemClick reads the same index from mLinkUrl
     * and mLinkTitle, so mLinkTitle must be at least as long as mLinkUrl.
     */
    private List<String> mImageUrl = new ArrayList<>();
    private List<String> mLinkUrl = new ArrayList<>();
    private List<String> mLinkTitle = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_home_page;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Cleared on every init, so back presses go to the default handling unless something later
        // sets this flag.
        isCanBack = false;
        // Reads the intent of the containing activity, so this screen depends on being hosted
        // inside a parent activity, where getParent() is non-null.
        Intent intent = getParent().getIntent();
        intent.getExtras();

        // Must run before anything that touches the m* views, such as initConvenientBanner or
        // updateRemindView, since those fields are only assigned here.
        initViews();

        // Shows the prompt only when location is off; otherwise nothing is displayed.
        displayLocationTipDailog();
    }

    @Override
    protected void initEvent() {
        // The right container goes through this activity's onClick, which opens the dialer dialog.
        findViewById(R.id.main_bar_left_container).setOnClickListener(mLeftClickListener);
        findViewById(R.id.main_bar_right_container).setOnClickListener(this);
       }




    /**
     * Thin pass-through that opens the web view screen with the given URL and extra parameters.
     */
    public void startJPushWebView(String url, HashMap<String,Object> objectMap){
        EXTKUtil.startEXTKWebViewActivityWithParas(this, url, objectMap);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Hides the placeholder advertisement image, so it needs initViews to have run first, and sets
     * up the image loader.
     */
    private void initConvenientBanner() {
        mAdvertisementDefault.setVisibility(View.GONE);
        EXTKUtil.initImageLoader(HomePageActivity.this, true);
    }

    private void displayLocationTipDailog() {
        // Returns without building a dialog when location is already enabled, leaving
        // mLocationTipDialog as it was.
        if (!EXTKUtil.isLocationEnabled(this)) {
            // Reuses the same notification layout as the dialer dialog; only the title and content
            // text differ.
            ViewHolder holder = new ViewHolder(R.layout.dialog_notication);
            OnClickListener onClickListener = new OnClickListener() {
                @Override
                public void onClick(DialogPlus dialog, View view) {
                    switch (view.getId()) {
                        case R.id.dialog_cancel_tv:
                            // Uses the field, not the dialog parameter; this works because the
                            // field is assigned before show() makes the buttons reachable.
                            mLocationTipDialog.dismiss();
                            break;
                        case R.id.dialog_confirm_tv:
                            openLocationSetting();
                            // Settings are launched before dismissing, so the dialog closes even
                            // if neither settings screen could be opened.
                            mLocationTipDialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            };

            mLocationTipDialog = DialogPlus.newDialog(HomePageActivity.this)
                    .setContentHolder(holder)
                    .setGravity(Gravity.CENTER)
                    .setOnClickListener(onClickListener)
                    .setCancelable(true)
                    .create();
            ((TextView) mLocationTipDialog.findViewById(R.id.title)).setText(R.string.dialog_location_switch_state_title);
            ((TextView) mLocationTipDialog.findViewById(R.id.content)).setText(R.string.dialog_location_switch_state_content);
            mLocationTipDialog.show();
        }
    }

    /**
     * Tries the location settings screen first and falls back to the general settings screen. A
     * second failure is only logged.
     */
    private void openLocationSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK starts the settings screen in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "e " + e.getMessage() + " and open home settings");
            // Only the action is swapped; the NEW_TASK flag set above stays on the reused intent.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                startActivity(intent);
            } catch (Exception e2) {
                Log.e(TAG, "ee " + e2.getMessage());
            }
        }

    }




    /**
     * Builds a fresh confirm dialog whose content text is the phone number, and confirm calls
     * whatever that text shows.
     */
    private void displayDialerDailog() {
        ViewHolder holder = new ViewHolder(R.layout.dialog_notication);
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(DialogPlus dialog, View view) {
                switch (view.getId()) {
                    case R.id.dialog_cancel_tv:
                        mDialerDialog.dismiss();
                        break;
                    case R.id.dialog_confirm_tv:
                        // ACTION_CALL places the call directly without a dialer confirmation
                        // screen, which Android allows only with the CALL_PHONE permission
                        // granted.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        TextView content = (TextView)mDialerDialog.findViewById(R.id.content);
                        // The number is taken from the displayed text, not from a field; for
                        // example, content text "12345" gives the URI "tel:12345".
                        Uri data = Uri.parse("tel:" + content.getText());
                        intent.setData(data);
                        startActivity(intent);
                        mDialerDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        mDialerDialog = DialogPlus.newDialog(HomePageActivity.this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(onClickListener)
                .setCancelable(true)
                .create();
        // The title is hidden so the dialog shows only the number.
        mDialerDialog.findViewById(R.id.title).setVisibility(View.GONE);
        ((TextView) mDialerDialog.findViewById(R.id.content)).setText(R.string.dialog_dailer_telephone);
        mDialerDialog.show();
    }

    /**
     * Looks up the views and attaches their click handlers. The two rental entries follow the same
     * flow and differ only in the "type" extra.
     */
    private void initViews() {
        mRentalTime = (ImageView)this.findViewById(R.id.iv_rental__time);
        mRentalTime.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Without a saved login the user is sent to LoginActivity with no extras, so the
                // chosen rental type is not carried over.
                if (!WorkManager.isAutoLogin(getApplicationContext())) {

                    Intent intent = new Intent();
                    intent.setClass(HomePageActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(HomePageActivity.this, EXTKWebViewActivity.class);
                    intent.putExtra("type", "RENT_TIME");
                    // Both rental entries pass 503 under this key; the reminder card passes 502
                    // and no type.
                    intent.putExtra("MainTabActivity", 503);
                    intent.setClass(HomePageActivity.this, EXTKWebViewActivity.class);
                    startActivity(intent);
                }

            }
        });

        mRentalDay = (ImageView)this.findViewById(R.id.iv_rental__day);
        mRentalDay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!WorkManager.isAutoLogin(getApplicationContext())) {

                    Intent intent = new Intent();
                    intent.setClass(HomePageActivity.this, LoginActivity.class);
                    startActivity(intent);

                } else {
                  Intent intent = new Intent(HomePageActivity.this, EXTKWebViewActivity.class);
                    intent.putExtra("type", "RENT_DAY");
                    intent.putExtra("MainTabActivity", 503);
                    intent.setClass(HomePageActivity.this, EXTKWebViewActivity.class);
                    startActivity(intent);
                }

            }
        });

        mAdvertisementDefault = (ImageView)this.findViewById(R.id.iv_advertisement);
        mRemindDefault = (ImageView)this.findViewById(R.id.iv_remind_default);
        mRemindDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        mRemindLayout = (LinearLayout)this.findViewById(R.id.remind_layout);
        // Any tap on the reminder card opens the web view, whatever order the card shows.
        mRemindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomePageActivity.this, EXTKWebViewActivity.class);
                intent.putExtra("MainTabActivity", 502);
                intent.setClass(HomePageActivity.this, EXTKWebViewActivity.class);
                startActivity(intent);
            }
        });
        mRemindType = (TextView)this.findViewById(R.id.tv_remind_type);
        mRemindState = (TextView)this.findViewById(R.id.tv_remind_state);
        mRemindCarInfo = (TextView)this.findViewById(R.id.tv_remind_car_info);
        mThird = (TextView)this.findViewById(R.id.third);
        mFourth = (TextView)this.findViewById(R.id.fourth);
        mFifth = (TextView)this.findViewById(R.id.fifth);
    }

    /**
     * Handles only the right bar container; other registered views fall through to the default
     * case.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_bar_right_container:
                displayDialerDailog();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the banner link at the tapped position. Positions at or past mLinkUrl's size are
     * ignored; for example, with 3 links, position 3 does nothing.
     */
    @Override
    public void onItemClick(int position) {
        if(mLinkUrl != null && position < mLinkUrl.size()){
            String linkUrl = mLinkUrl.get(position);
            String Title = mLinkTitle.get(position);

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("linkUrl",linkUrl);
            map.put("Title",Title);
            map.put("type", "HomePageActivity");
            // An empty link URL leaves the tap without effect, even though the map has already
            // been built.
            if (!TextUtils.isEmpty(linkUrl)) {
                // The raw cast to HashMap matches the parameter type of
                // startEXTKWebViewActivityWithParas.
                EXTKUtil.startEXTKWebViewActivityWithParas(HomePageActivity.this, linkUrl,(HashMap)map);
            }
        }
    }

    /**
     * displayRemindLayout and hideRemindLayout keep the placeholder image and the card mutually
     * exclusive.
     */
    private void displayRemindLayout() {
        mRemindDefault.setVisibility(View.GONE);
        mRemindLayout.setVisibility(View.VISIBLE);
    }

    private void hideRemindLayout() {
        mRemindDefault.setVisibility(View.VISIBLE);
        mRemindLayout.setVisibility(View.GONE);
    }

    /**
     * Each text view is written only when its source value is non-empty, so otherwise it keeps its
     * earlier text. Status and type checks put the constant first, and equalsIgnoreCase returns
     * false for null, so a null status or type matches no branch and does not throw.
     */
    private void updateRemindView(MyRemind myRemind) {

        // The fifth line is hidden up front and shown again only for a returned-and-paying day or
        // night rental with an overtime fee.
        mFifth.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(myRemind.OrderRentTypeName)) {
            mRemindType.setText(myRemind.OrderRentTypeName);
        }
        if (!TextUtils.isEmpty(myRemind.OrderExtName)) {
            mRemindState.setText(myRemind.OrderExtName);
        }
        String orderRentType = myRemind.OrderRentType;
        // When OrderRentType is null, only the type and state lines set above are updated.
        if (orderRentType != null) {
            // 车辆信息
            if (myRemind.getCarInfo() != null) {
                mRemindCarInfo.setText(getString(R.string.home_page_my_remind_car_info_tip) + myRemind.getCarInfo());
            }

            // For the subscribe-to-get-car status, a time rental shows the pickup place and time,
            // and a day or night rental shows the lease range and total fee.
            if (MyRemind.ORDER_ORDER_STATUS_SUBSCRIBE_GET_CAR.equalsIgnoreCase(myRemind.OrderStatus)) {
                if (MyRemind.ORDER_RENT_TYPE_TIME.equalsIgnoreCase(myRemind.OrderRentType)) {
                    if (!TextUtils.isEmpty(myRemind.GetOrgName)) {
                        mThird.setText(getString(R.string.home_page_my_remind_get_car_location) + myRemind.GetOrgName);
                    }
                    if (!TextUtils.isEmpty(myRemind.GetTime)) {
                        mFourth.setText(getString(R.string.home_page_my_remind_get_car_time) + myRemind.GetTime);
                    }
                } else if (MyRemind.ORDER_RENT_TYPE_DAY.equalsIgnoreCase(myRemind.OrderRentType)
                        || MyRemind.ORDER_RENT_TYPE_NIGHT.equalsIgnoreCase(myRemind.OrderRentType)) {
                    if (myRemind.getRentStartEndTime() != null) {
                        mThird.setText(getString(R.string.home_page_my_remind_lease) + myRemind.getRentStartEndTime());
                    }
                    if (!TextUtils.isEmpty(myRemind.TotalAmt)) {
                        mFourth.setText(getString(R.string.home_page_my_remind_total_fee) + myRemind.TotalAmt + getString(R.string.home_page_my_remind_fee_unit));
                    }
                }
            } else if (MyRemind.ORDER_ORDER_STATUS_PAY_GET_CAR.equalsIgnoreCase(myRemind.OrderStatus)) {
                if (!TextUtils.isEmpty(myRemind.GetOrgName)) {
                    mThird.setText(getString(R.string.home_page_my_remind_get_car_location) + myRemind.GetOrgName);
                }
                if (!TextUtils.isEmpty(myRemind.GetTime)) {
                    mFourth.setText(getString(R.string.home_page_my_remind_get_car_time) + myRemind.GetTime);
                }
            } else if (MyRemind.ORDER_ORDER_STATUS_RETURE_CAR.equalsIgnoreCase(myRemind.OrderStatus)) {
                if (!TextUtils.isEmpty(myRemind.ReturnOrgName)) {
                    mThird.setText(getString(R.string.home_page_my_remind_return_car_location) + myRemind.ReturnOrgName);
                }
                if (!TextUtils.isEmpty(myRemind.ReturnTime)) {
                    mFourth.setText(getString(R.string.home_page_my_remind_return_car_time) + myRemind.ReturnTime);
                }
            } else if (MyRemind.ORDER_ORDER_STATUS_RETURE_PAY.equalsIgnoreCase(myRemind.OrderStatus)
                    || MyRemind.ORDER_ORDER_STATUS_RETURE_PAYING.equalsIgnoreCase(myRemind.OrderStatus)) {
                if (MyRemind.ORDER_RENT_TYPE_TIME.equalsIgnoreCase(myRemind.OrderRentType)) {
                    if (!TextUtils.isEmpty(myRemind.OrderTotalTime)) {
                        mThird.setText(getString(R.string.home_page_my_remind_total_time) + myRemind.OrderTotalTime + getString(R.string.home_page_my_remind_time_unit));
                    }
                    if (!TextUtils.isEmpty(myRemind.TotalAmt)) {
                        mFourth.setText(getString(R.string.home_page_my_remind_total_fee) + myRemind.TotalAmt + getString(R.string.home_page_my_remind_fee_unit));
                    }
                } else if (MyRemind.ORDER_RENT_TYPE_DAY.equalsIgnoreCase(myRemind.OrderRentType)
                        || MyRemind.ORDER_RENT_TYPE_NIGHT.equalsIgnoreCase(myRemind.OrderRentType)) {
                    if (myRemind.getRentStartEndTime() != null) {
                        mThird.setText(getString(R.string.home_page_my_remind_lease) + myRemind.getRentStartEndTime());
                    }
                    if (!TextUtils.isEmpty(myRemind.OverTime)) {
                        mFourth.setText(getString(R.string.home_page_my_remind_overtime) + myRemind.OverTime + getString(R.string.home_page_my_remind_time_unit));
                    }
                    if (!TextUtils.isEmpty(myRemind.OutTimeTotal)) {
                        mFifth.setVisibility(View.VISIBLE);
                        mFifth.setText(getString(R.string.home_page_my_remind_fee) + myRemind.OutTimeTotal + getString(R.string.home_page_my_remind_fee_unit));
                    } else {
                        mFifth.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Set by onEventMainThread and read by doBindCode, so the event must arrive before the bind
     * request is built.
     */
    private String inviteCode;
    private MyHandler handler;
    private String method;
    /**
     * Builds the request body: common app parameters at the top level, with miid and the invite
     * code nested under SubData. It then posts the body on a background thread.
     */
    private void doBindCode() {


        String url = getString(R.string.to_bind_code);


        // Created once and reused, so every later bind reply reaches this activity's
        // handlerMessage.
        if (handler == null) {
            handler = new MyHandler(this,this);
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject submit = new JSONObject();
        try {//设置公共参数

            PackageInfo packageInfo = null;
            try {
                packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Uses the installed version name as AppVersion.
            String version = packageInfo.versionName;
            jsonObject.put("AppCode", "1");
            jsonObject.put("Appkey", "YOUR_APP_KEY");
            jsonObject.put("AppVersion", version);
            jsonObject.put("ClientID", "YOUR_CLIENT_ID");
            jsonObject.put("TokenID", "YOUR_TOKEN_ID");
            jsonObject.put("ObjectName", "validate");
            //设置submitdata数据
            submit.put("miid", MyApplication.getInstance().getMIID());
            submit.put("inviteCode", inviteCode);
            // The nested object is attached after its own fields are set.
            jsonObject.put("SubData", submit);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The two ints are the message codes the thread reports back through the handler; they
        // must match the cases in handlerMessage.
        new PostDataThread(url, jsonObject, handler, 20481, 20482).start();
    }


    /**
     * Stores the code only; the bind request is sent by doBindCode, not by this event.
     */
    public void onEventMainThread(BindInviteCode event) {
        inviteCode = event.getInviteCode();
        Log.e("绑定优惠券inviteCode=", inviteCode);
    }


    /**
     * Runs with the reply message from the post thread. 20481 carries a result map, and 20482
     * means the request itself failed.
     */
    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 20481://请求成功
                if(msg.obj!=null) {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    Log.e("绑定返回结果", map.toString());
                    // The error code must be the string "0"; any other value or type, such as an
                    // Integer 0, counts as a failed bind.
                    if (map != null && "0".equals(map.get("errorCode"))) {
                        Log.e("绑定返回结果", "绑定成功");
                    } else {
                        Log.e("绑定返回结果", "绑定失败");
                    }


                }else{
                    Log.e("绑定返回结果", "绑定邀请码错误");
                    Toast.makeText(this, "绑定邀请码错误", Toast.LENGTH_SHORT).show();
                }

                break;
            case 20482://请求失败
                // Request failure is both logged and shown in a short toast.
                Log.e("绑定返回结果", "绑定邀请码失败");
                Toast.makeText(this, "绑定邀请码失败", Toast.LENGTH_SHORT).show();

                break;
            default:
                break;
        }
    }

    /**
     * When isCanBack is true, the back press is swallowed; otherwise the default handling runs.
     */
    @Override
    public void onBackPressed() {
        if (isCanBack) {
        } else {
            super.onBackPressed();
        }
    }
}
