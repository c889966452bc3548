/*
 * Profile screen that shows the user's mobile number or user name, driving-license review status
 * and avatar. It also opens the screens for violations, orders, wallet, coupons, license upload,
 * base info and password change. init creates the Retrofit service, finds the views and attaches
 * click listeners. Every onResume asks the server for fresh user info and redraws at once from the
 * UserDF cached in MyApplication. A successful response replaces the cached MIID, user name and
 * user, then redraws again. A successful return from the license upload screen triggers a further
 * request.
 */
package com.dorverel.df.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dravotix.android.common.eventbus.event.RegisterFinishEvent;
import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.domain.GetUserInfo;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.ui.web.EXTKWebViewActivity;
import com.dorverel.df.util.EXTKUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalCenterActivity extends  BaseActivity {

    public static final  String TAG = PersonalCenterActivity.class.getSimpleName();

    /**
     * These are request codes for startActivityForResult.
     */
    private  static  final  int BASE_INFO_ACTIVITY = 100000;
    /**
     * Both request codes are matched again in the switch in onActivityResult.
     */
    private  static  final  int UPLOAD_DRIVING_LICENSE_ACTIVITY = 100001;

    public static final int RESULT_CODE_FAILED = 0;
    public static final int RESULT_CODE_SECEED = 1;

    private RelativeLayout mViolationItem;
    private RelativeLayout mOrderItem;
    private RelativeLayout mWalletItem;
    private RelativeLayout mCouponItem;
    private RelativeLayout mShareItem;
    private RelativeLayout mUploadLicenseItem;
    private LinearLayout mPersonalBaseInfo;
    private RelativeLayout mModifyPassword;
    private ImageView mProfile;
    private TextView mName;
    /**
     * Read only when loading the avatar URL fails, as the local source for a thumbnail.
     */
    private String mImagePath;

    // 0 未上传/待审核 1 审核中 2 审核通过 3 审核未通过
    private static final String NO_UPLOAD = "0";
    private static final String IN_THE_REVIEW = "1";
    private static final String CHECKED = "2";
    private static final String REJECTED = "3";
    /**
     * Status 4 is missing from the list above; getDriverLicenseStatusName maps it to the overdue
     * string.
     */
    private static final String OVERDUE = "4";
    private TextView mDrivingLicenseCheckStatus;
    /**
     * Created in init from the shared Retrofit instance. requestUserInfo calls it, so it must
     * exist before the first onResume.
     */
    protected ApiWork apiWork;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_personal_center;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        isFirst = false;
        apiWork = WorkRetrofit.getRetrofit().create(ApiWork.class);
        // Views are found here because updateViews, run from onResume, dereferences mName,
        // mDrivingLicenseCheckStatus and mProfile without null checks.
        initViews();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    private boolean isFirst;
    @Override
    protected void onResume() {
        super.onResume();
        // The request is asynchronous, so updateViews first draws the cached user and runs again
        // from onNext once the server answers.
        requestUserInfo();
        updateViews();
        if (!isFirst) {
            isFirst = true;
        }
    }

    /**
     * Redraws from the UserDF cached in MyApplication and does nothing when no user is stored. The
     * mobile is written only when non-empty, so any earlier text such as the user name stays
     * otherwise; the status label is rewritten on every call.
     */
    private void updateViews() {
        UserDF user = MyApplication.getInstance().getUserDF();
        if (user != null) {
            if (!TextUtils.isEmpty(user.getMobile())) {
                mName.setText(user.getMobile());
            }

            // Example: a status of "2" shows the checked string and "4" the overdue string, while
            // an empty or unknown value clears the label to an empty string.
            mDrivingLicenseCheckStatus.setText(getDriverLicenseStatusName(user.getDriverLicenseStatus()));
            if (!TextUtils.isEmpty(user.getPicPath())) {
                Log.i(TAG,"user.PicPath " + user.getPicPath());
                // ImageLoader must be set up before getInstance().displayImage is used, so the
                // init call comes first on each redraw with a picture path.
                EXTKUtil.initImageLoader(this, true);
                ImageLoader.getInstance().displayImage(user.getPicPath(), mProfile,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            // On failure, a 100 by 100 thumbnail of mImagePath replaces the avatar
                            // when that path is set, and otherwise the default profile drawable
                            // does. setThumbnail skips a null bitmap and leaves the current image.
                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                                        FailReason failReason) {
                                Log.i(TAG, "user.PicPath onLoadingFailed");
                                if (!TextUtils.isEmpty(mImagePath)) {
                                    Log.i(TAG, "user.PicPath setThumbnail");
                                    setThumbnail(mProfile,
                                            EXTKUtil.getImageThumbnail(mImagePath, 100, 100));
                                } else {
                                    Log.i(TAG, "user.PicPath 000");
                                    mProfile.setImageResource(R.drawable.personal_profile);
                                }
                            }

                            // A cancelled load goes straight to the default drawable and does not
                            // try the local path.
                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                mProfile.setImageResource(R.drawable.personal_profile);
                            }

                            // Nothing to do here, because displayImage already places the loaded
                            // bitmap into mProfile.
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                            }
                        });
            }
        }

    }

    /**
     * Finds each view and attaches its listener. Every id used must exist in
     * activity_personal_center, since each lookup result is dereferenced at once.
     */
    private void initViews() {
        mViolationItem = (RelativeLayout)findViewById(R.id.violation);
        mViolationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The four web rows differ only in the type extra sent to EXTKWebViewActivity:
                // VIOLATION, MY_ORDER, MY_WALLET or MY_COUPON. setClass repeats the target already
                // given to the constructor.
                Intent intent = new Intent(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                intent.putExtra("type", "VIOLATION");
                intent.setClass(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                PersonalCenterActivity.this.startActivity(intent);
            }
        });

        mOrderItem = (RelativeLayout)findViewById(R.id.order);
        mOrderItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                intent.putExtra("type", "MY_ORDER");
                intent.setClass(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                PersonalCenterActivity.this.startActivity(intent);
            }
        });

        mWalletItem = (RelativeLayout)findViewById(R.id.wallet);
        mWalletItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                intent.putExtra("type", "MY_WALLET");
                intent.setClass(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                PersonalCenterActivity.this.startActivity(intent);
            }
        });

        mCouponItem = (RelativeLayout)findViewById(R.id.coupon);
        mCouponItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                intent.putExtra("type", "MY_COUPON");
                intent.setClass(PersonalCenterActivity.this, EXTKWebViewActivity.class);
                PersonalCenterActivity.this.startActivity(intent);
            }
        });


        mShareItem = (RelativeLayout)findViewById(R.id.rl_share);
        mShareItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        mUploadLicenseItem = (RelativeLayout)findViewById(R.id.upload_license);
        mUploadLicenseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PersonalCenterActivity.this, UploadDrivingLicenseActivity.class);
                // Started for a result so that onActivityResult can refetch user info after an
                // upload.
                PersonalCenterActivity.this.startActivityForResult(intent, UPLOAD_DRIVING_LICENSE_ACTIVITY);
            }
        });

        mPersonalBaseInfo = (LinearLayout)findViewById(R.id.personal_info);
        mPersonalBaseInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PersonalCenterActivity.this, BaseInfoActivity.class);
                // Started for a result under BASE_INFO_ACTIVITY, which onActivityResult matches.
                PersonalCenterActivity.this.startActivityForResult(intent, BASE_INFO_ACTIVITY);
            }
        });

        mModifyPassword = (RelativeLayout)findViewById(R.id.modify_password);
        mModifyPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PersonalCenterActivity.this, ChangePwdActivity.class);
                // Started without a result; the onResume that follows the return still refreshes
                // the user.
                PersonalCenterActivity.this.startActivity(intent);
            }
        });

        mProfile = (ImageView)findViewById(R.id.icon_profile);

        mName = (TextView) findViewById(R.id.label_name);

        mDrivingLicenseCheckStatus = (TextView) findViewById(R.id.label_upload_license_state);

        // This first shows the mobile of the cached user, if any.
        UserDF user =  MyApplication.getInstance().getUserDF();
        if (user != null &&  !TextUtils.isEmpty(user.getMobile())) {
            mName.setText(user.getMobile());
        }

        // A non-empty user name then overrides that mobile. Later, updateViews writes the mobile
        // back whenever the stored user has one.
        if (!TextUtils.isEmpty(MyApplication.getInstance().getUserName())) {
            mName.setText(MyApplication.getInstance().getUserName());
        }



    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Dispatches on the request code that was given to startActivityForResult.
        switch (requestCode) {
            case BASE_INFO_ACTIVITY: {
                Log.i(TAG, "BASE_INFO_ACTIVITY resultCode "+ resultCode);
                if (resultCode ==  UPLOAD_DRIVING_LICENSE_ACTIVITY && resultCode < 0) {
                    requestUserInfo();
                }
                break;
            }
            case UPLOAD_DRIVING_LICENSE_ACTIVITY: {
                Log.i(TAG, "UPLOAD_DRIVING_LICENSE_ACTIVITY resultCode "+ resultCode);
                // resultCode < 0 matches Activity.RESULT_OK, which is -1, so a successful upload
                // refetches user info and RESULT_CANCELED, which is 0, does not.
                if (requestCode ==  UPLOAD_DRIVING_LICENSE_ACTIVITY && resultCode < 0) {
                    requestUserInfo();
                }
                break;
            }
            default:
                break;
        }
    }


    /**
     * Asks the server for the current user by MIID, wrapped in a RequestData envelope whose object
     * name is GetUserInfo.
     */
    private  void  requestUserInfo() {
        GetUserInfo getUserInfo = new GetUserInfo();
        // This needs a stored user. Unlike updateViews, it calls getUserDF() without a null check.
        getUserInfo.setMIID(MyApplication.getInstance().getUserDF().getMIID());

        RequestData requestData = new RequestData<>();
        requestData.setObjectName("GetUserInfo");
        requestData.setSubData(getUserInfo);

        // The call runs on an io thread while the Subscriber methods run on the main thread, so
        // they may touch views and show toasts.
        apiWork.getUserInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<UserDF>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure shows only the throwable's message, and the cached user and
                        // the views stay as they were.
                        showToast(e.getLocalizedMessage());

                    }

                    @Override
                    public void onNext(ResponseResult<UserDF> responseResult) {
                        // Only error code "0" counts as success. Any other code, null included,
                        // shows the failure toast and leaves the cache untouched.
                        if ("0".equals(responseResult.getErrorCode())) {
                            UserDF userInfo = responseResult.getResult();
                            // The MIID, user name and user are all stored before updateViews,
                            // because updateViews reads the user back from MyApplication.
                            MyApplication.getInstance().setMIID(userInfo.getMIID());
                            MyApplication.getInstance().setUserName(userInfo.getUserName());
                            MyApplication.getInstance().setUser(userInfo);
                            updateViews();
                        } else {
                            showToast("更新个人信息失败");
                        }
                    }
                });
    }

    /**
     * Maps a status code to its display string. Codes 0 to 2 are compared ignoring case and 3 and
     * 4 exactly, which matches the same way for digit strings. An empty or unknown code yields an
     * empty string.
     */
    private String getDriverLicenseStatusName(String driverLicenseStatus) {
        String result = "";
        if (TextUtils.isEmpty(driverLicenseStatus)) {
            result = "";
        } else if (NO_UPLOAD.equalsIgnoreCase(driverLicenseStatus)) {
            result = getString(R.string.user_info_driving_license_status_no_upload);
        } else if (IN_THE_REVIEW.equalsIgnoreCase(driverLicenseStatus)) {
            result = getString(R.string.user_info_driving_license_status_int_the_review);
        } else if (CHECKED.equalsIgnoreCase(driverLicenseStatus)) {
            result = getString(R.string.user_info_driving_license_status_checked2);
        } else if (REJECTED.equals(driverLicenseStatus)) {
            result = getString(R.string.user_info_driving_license_status_rejected);
        } else if (OVERDUE.equals(driverLicenseStatus)) {
            result = getString(R.string.user_info_driving_license_status_overdue);
        }
        return result;

    }

    /**
     * Returns true unless the status is "2", and an empty or null status also counts as not
     * checked. Example: "3" gives true and "2" gives false.
     */
    private boolean isNoCheckedStatus(String driverLicenseStatus) {
        boolean result = true;
        if (TextUtils.isEmpty(driverLicenseStatus)) {
            result = true;
        } else if (CHECKED.equalsIgnoreCase(driverLicenseStatus)) {
            result = false;
        }
        return result;

    }

    /**
     * Leaves the view unchanged when either the view or the bitmap is null.
     */
    private void setThumbnail(ImageView view, Bitmap bitmap) {
        if (view != null && bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    /**
     * The method name follows EventBus's convention for delivery on the main thread, and the body
     * only writes a log line.
     */
    public void onEventMainThread(RegisterFinishEvent event) {
        Log.i(TAG, "dismissProgress()");
    }

}
