/*
 * Lets the user submit a driving licence for review: a name, an ID-card number and two licence
 * photos, each photo uploaded on its own before the final request. init registers with EventBus
 * and builds the ApiWork client, then initView wires the inputs and calls updateView, which fills
 * the fields from the cached UserDF and locks or unlocks controls by its licence status. Tapping a
 * photo slot records the slot in mImageIndex and shows a dialog whose SelectPicEvent opens the
 * album or the camera; onActivityResult shrinks, rotates and saves the image, and uploadImg sends
 * it. The server's image names go into mImageName1 and mImageName2, and once the confirm button is
 * enabled, requestUpdateDriveLicense sends them with the name and ID number.
 */
package com.dorverel.df.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.dorverel.df.R;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.domain.UpdateDrivingLicenseInfo;
import com.dorverel.df.domain.UploadImgInfo;
import com.dorverel.df.app.datamodel.UserPhoto;
import com.dorverel.df.event.SelectPicEvent;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.util.CheckIDCard;
import com.dorverel.df.util.EXTKUtil;
import com.dorverel.df.util.ImageTools;
import com.dorverel.df.util.LogUtil;
import com.dorverel.df.util.imagepicker.ImagePickerHelper;
import com.dorverel.df.widget.DialogChoicePicWay;
import com.dorverel.df.widget.ProgressWheel;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 上传驾照的页面
 *
 */
public class UploadDrivingLicenseActivity extends BaseActivity {
    public static final String TAG = UploadDrivingLicenseActivity.class.getSimpleName();

    private EditText etName;

    private EditText etIDCard;

    //压缩图片的宽高和尺寸
    public static final int UPLOAD_IMAGE_WIDTH = 750;
    /**
     * Width and height passed to EXTKUtil.getImageThumbnail in uploadDrivingLicenseImage before
     * each upload.
     */
    public static final int UPLOAD_IMAGE__HEIGHT = 500;
    public static final int THUMBNAIL_WIDTH = 450;
    public static final int THUMBNAIL_HEIGHT = 300;
    private Handler mHandler = new Handler();
    /**
     * Path of the last compressed copy written by ImagePickerHelper.saveBitmapFile; it is replaced
     * on every pick and then handed to uploadDrivingLicenseImage.
     */
    private String mImagePath="";
    /**
     * Holds the camera output URI from openCamera, or the picked URI after an album result. It is
     * saved in onSaveInstanceState and restored in init.
     */
    private Uri mPhotoUri;
    protected ApiWork apiWork;
    private ImageView mDrivingLicenseFirst, mDrivingLicenseSecond;
    private ImageView imgPluseOne,imgPlusTwo;
    private TextView tvPrompt;
    /**
     * Sent as the phototype string of every image upload request.
     */
    private final static  int UPLOAD_TYPE = 12500002;
    private ProgressWheel mProgressWheel;
    /**
     * Created lazily on the first tap of either photo slot and reused by both slots afterwards.
     */
    private DialogChoicePicWay mDialog;
    //驾驶证第一张图片
    private String mImageName1;
    //驾驶证第二张图片
    private String mImageName2;
    private Button mConfirm;
    /**
     * Seeded from the cached user in updateView and re-read from the fields each time confirm is
     * tapped.
     */
    private String mName,mIDCard;
    //0 没有上传
    //3 审核失败
    //4 重新提交
    private String licenseState;
    //上传的图片位置
    private String mImageIndex="";



    @Override
    protected int getContentViewId() {
        return R.layout.activity_upload_driving_license;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registration is needed for onEventMainThread to receive the dialog's SelectPicEvent. It
        // is undone in onDestroy.
        EventBus.getDefault().register(this);
        // These are only defaults; updateView overwrites them from the cached user when that user
        // has the values.
        licenseState = "0";
        mName = "";
        mIDCard = "";
        apiWork = WorkRetrofit.getRetrofit().create(ApiWork.class);
        // Restores the camera URI and the slot after the activity is recreated, so the camera
        // result can still find the photo file and knows which slot it fills.
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("mPhotoUri");
            mImageIndex = savedInstanceState.getString("mImageIndex");
        }
    }

    @Override
    protected void initView() {
        /**
         * 获取驾照状态
         0 - 没上传
         1 - 待审核
         2 - 已认证
         3 - 审核失败
         4 - 信息需重新提交审核
         */
        final UserDF user = MyApplication.getInstance().getUserDF();
        tvPrompt = (TextView) findViewById(R.id.tv_prompt);

        etName = (EditText) findViewById(R.id.et_upload_name);
        etIDCard = (EditText) findViewById(R.id.et_upload_id);
        // Both fields share one watcher, so an edit in either field re-evaluates whether confirm
        // may be enabled.
        etName.addTextChangedListener(mTextWatcher);
        etIDCard.addTextChangedListener(mTextWatcher);
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        mConfirm = (Button) findViewById(R.id.bt_confirm);
        // Starts disabled. Only mTextWatcher and a successful uploadImg response turn it on.
        mConfirm.setEnabled(false);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order and each failure returns with a toast: empty name,
                // bad name characters, empty ID number, rejected ID number. Only after all of them
                // pass is the request sent.
                mName = etName.getText().toString();
                mIDCard = etIDCard.getText().toString();

                // An empty name stops here, before any other check.
                if (TextUtils.isEmpty(mName)&&(user==null||user!=null)) {
                    showToast("请输入您的姓名");
                    return;
                }
                // Each character is tested alone against three patterns: a digit, an ASCII letter,
                // or a character in the range U+4E00 to U+9FA5. For example, a name mixing Chinese
                // characters with "A1" passes, while "A B" fails at the space.
                String txt= etName.getText().toString();

               // 姓名只允许数字、字母和汉字
               for(int i=0;i<txt.length();i++)
               {
                   boolean allowed=false;
                   StringBuffer character=new StringBuffer(txt.substring(i, i+1));
                   if(character==null)
                   {
                       return;
                   }

                   else
                   {
                       Pattern p=Pattern.compile("[0-9]*");
                       Matcher m=p.matcher(character);
                       if(m.matches())
                           allowed=true;
                       p=Pattern.compile("[a-zA-Z]");
                       m=p.matcher(character);
                       if(m.matches())
                           allowed=true;
                       p=Pattern.compile("[\u4e00-\u9fa5]");
                       m=p.matcher(character);
                       if(m.matches())
                           allowed=true;
                       if(!allowed)
                       {
                           UploadDrivingLicenseActivity.this.showToast("姓名格式不正确");
                           return;
                       }
                   }

               }
                if (TextUtils.isEmpty(mIDCard)) {
                    showToast("请输入您的身份证号码");
                    return;
                }
                try {
                    // IDCardValidate returns an empty string for an acceptable number, and
                    // anything else is shown as the error text. A ParseException is only logged
                    // and leaves the user on the form with no toast.
                    if (CheckIDCard.IDCardValidate(mIDCard).length() != 0) {
                        showToast(CheckIDCard.IDCardValidate(mIDCard));
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                    return;
                }
                requestUpdateDriveLicense();
            }
        });
        mDrivingLicenseFirst = (ImageView) findViewById(R.id.iv_driving_license_first);
        mDrivingLicenseFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    // The dialog only offers album or camera. The choice comes back as a
                    // SelectPicEvent, which is handled in onEventMainThread.
                    mDialog = new DialogChoicePicWay(UploadDrivingLicenseActivity.this, R.style.ActionSheetDialogStyle);
                }
                mDialog.show();

                // Setting the slot after show() still comes before any choice is made, because
                // show() returns at once; the picker result then fills slot 1.
                mImageIndex="1";
            }
        });

        imgPluseOne = (ImageView) findViewById(R.id.img_upload_license_plus_one);
        imgPluseOne.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
               }
        });

        mDrivingLicenseSecond = (ImageView) findViewById(R.id.iv_driving_license_second);

        mDrivingLicenseSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    mDialog = new DialogChoicePicWay(UploadDrivingLicenseActivity.this, R.style.ActionSheetDialogStyle);
                }
                mDialog.show();
                // Same flow as the first slot, but the upload result fills slot 2.
                mImageIndex="2";
            }


        });
        imgPlusTwo= (ImageView) findViewById(R.id.img_upload_license_plus_two);
        imgPlusTwo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                 }
        });

        // Must run after every findViewById above, since it changes the text, enabled state and
        // visibility of these views.
        updateView();

    }

    private void requestUpdateDriveLicense() {
        // mImageName1 and mImageName2 come either from upload responses or, for statuses 3 and 4,
        // from the file names that updateView cuts out of the server photo URLs.
        UpdateDrivingLicenseInfo info = new UpdateDrivingLicenseInfo();
        info.setName(mName);
        info.setSelfCardNo(mIDCard);
        info.setJSZPicPositive(mImageName1);
        info.setJSZPicOtherSide(mImageName2);
        // Requires a logged-in user, since a null result from getUserDF() throws
        // NullPointerException here.
        info.setMIID( MyApplication.getInstance().getUserDF().getMIID());

        RequestData<UpdateDrivingLicenseInfo> requestData = new RequestData<>();
        requestData.setObjectName("UpdateDriveLicense");
        requestData.setSubData(info);
        // The spinner stays on until onNext or onCompleted hides it.
        showLoading();
        // The call runs on the IO scheduler and the callbacks run on the main thread, so toasts,
        // setResult and finish happen on the UI thread.
        apiWork.updateDriveLicense(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<String>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast(e.getLocalizedMessage());
                        hideLoading();
                    }

                    @Override
                    public void onNext(ResponseResult<String> responseResult) {
                        // An error code of "0" counts as success: the caller gets RESULT_OK and
                        // the screen closes. Any other code shows the server's message and keeps
                        // the form open for another try.
                        if ("0".equals(responseResult.getErrorCode())) {
                            showToast("上传驾照成功");
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            showToast(responseResult.getErrorMessage());
                        }
                        // hideLoading runs here and again in onCompleted. The second call does
                        // nothing, because hideLoading only acts while the wheel is visible.
                        hideLoading();
                    }
                });

    }

    @Override
    protected void initEvent() {

    }

    /**
     * 更新界面
     */
    private void updateView() {
        /**
         * 获取驾照状态
         0 - 没上传
         1 - 待审核
         2 - 已认证
         3 - 审核失败
         4 - 信息需重新提交审核
         */
        UserDF user = MyApplication.getInstance().getUserDF();
        // With no cached user, nothing is filled in and the form keeps the state initView left it
        // in: licenseState "0" and confirm disabled.
        if (user != null) {
            if (!TextUtils.isEmpty(user.getName())) {
                etName.setText(user.getName());
                mName=user.getName();
            }
            if (!TextUtils.isEmpty(user.getSelfCardNo())) {
                etIDCard.setText(user.getSelfCardNo());
                mIDCard=user.getSelfCardNo();
            }
            // licenseState mirrors the server status whenever the status is present. The branches
            // below then decide which controls the user may touch.
            if(!TextUtils.isEmpty(user.getDriverLicenseStatus()))
            {
                licenseState = user.getDriverLicenseStatus();
            }
            if ("1".equals(user.getDriverLicenseStatus())) {
                // Pending review: every input and both photo slots are locked, and the button only
                // shows the pending label.
                etName.setEnabled(false);
                etIDCard.setEnabled(false);
                mConfirm.setText("审核中");
                mConfirm.setEnabled(false);
                imgPluseOne.setVisibility(View.GONE);
                imgPlusTwo.setVisibility(View.GONE);
                mDrivingLicenseFirst.setEnabled(false);
                mDrivingLicenseSecond.setEnabled(false);
                tvPrompt.setText("温馨提示：审核预计需要1~2个工作日");
            }

            else if ("2".equals(user.getDriverLicenseStatus())) {
                // Certified: the same lock as pending, plus a green button background and a hidden
                // prompt.
                mConfirm.setEnabled(false);
                Drawable drawable = this.getResources().getDrawable(R.drawable.shape_green_driving_license__corners);
                mConfirm.setBackgroundDrawable(drawable);
                mConfirm.setText("已认证");
                imgPluseOne.setVisibility(View.GONE);
                imgPlusTwo.setVisibility(View.GONE);
                etName.setEnabled(false);
                etIDCard.setEnabled(false);
                mDrivingLicenseFirst.setEnabled(false);
                mDrivingLicenseSecond.setEnabled(false);
                tvPrompt.setVisibility(View.GONE);

            }  else if ("3".equals(user.getDriverLicenseStatus())) {
            	// Rejected: the form is editable again and the rejection reason is shown. The
            	// confirm button stays off until mTextWatcher or an upload enables it.
            	licenseState = "3";
                mConfirm.setEnabled(false);
                mConfirm.setText("重新提交");
                imgPluseOne.setVisibility(View.VISIBLE);
                imgPlusTwo.setVisibility(View.VISIBLE);
                etName.setEnabled(true);
                etIDCard.setEnabled(true);
                mDrivingLicenseFirst.setEnabled(true);
                mDrivingLicenseSecond.setEnabled(true);
                if(user.getAuditReason()!=null&&user.getAuditReason().length()>0)
                {
                    tvPrompt.setText("驳回原因："+user.getAuditReason());
                }
                if(!TextUtils.isEmpty(user.getJSZPicPositive())&&!TextUtils.isEmpty(user.getJSZPicOtherSide()))
                {
                    // Keeps only the part after the last slash, so "a/b/front.jpg" gives
                    // "front.jpg". With no slash, lastIndexOf gives -1 and the whole string is
                    // kept. Both names are set only when both URLs exist, so a resubmission can
                    // reuse the earlier photos.
                    mImageName1 = user.getJSZPicPositive().substring(user.getJSZPicPositive().lastIndexOf("/")+1, user.getJSZPicPositive().length());
                    mImageName2 = user.getJSZPicOtherSide().substring(user.getJSZPicOtherSide().lastIndexOf("/")+1, user.getJSZPicOtherSide().length());
                }

            }  else if ("4".equals(user.getDriverLicenseStatus())) {
                // Resubmission requested: same as rejected, except the prompt is hidden and no
                // reason is shown.
                mConfirm.setEnabled(false);
                mConfirm.setText("重新提交");
                imgPluseOne.setVisibility(View.VISIBLE);
                imgPlusTwo.setVisibility(View.VISIBLE);
                etName.setEnabled(true);
                etIDCard.setEnabled(true);
                mDrivingLicenseFirst.setEnabled(true);
                mDrivingLicenseSecond.setEnabled(true);
                tvPrompt.setVisibility(View.GONE);
                if(!TextUtils.isEmpty(user.getJSZPicPositive())&&!TextUtils.isEmpty(user.getJSZPicOtherSide()))
                {
                    mImageName1 = user.getJSZPicPositive().substring(user.getJSZPicPositive().lastIndexOf("/")+1, user.getJSZPicPositive().length());
                    mImageName2 = user.getJSZPicOtherSide().substring(user.getJSZPicOtherSide().lastIndexOf("/")+1, user.getJSZPicOtherSide().length());
                }

            } else {
                // Any other value, including an empty or unknown status, is treated as "not
                // uploaded". In this state both photos must be uploaded again before confirm can
                // be enabled.
                licenseState = "0";
                mConfirm.setEnabled(false);
                mConfirm.setText("提交");
                imgPluseOne.setVisibility(View.VISIBLE);
                imgPlusTwo.setVisibility(View.VISIBLE);
                etName.setEnabled(true);
                etIDCard.setEnabled(true);
                mDrivingLicenseFirst.setEnabled(true);
                mDrivingLicenseSecond.setEnabled(true);
                tvPrompt.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(user.getName())) {
                // The name is set both as text and as hint, so the name still shows as a hint if
                // the user clears the field.
                etName.setHint(user.getName());
            }
            if (!TextUtils.isEmpty(user.getName())) {
            }
            // Loads the previously submitted front photo from its URL into the first slot. The
            // image loader is set up through EXTKUtil before each display, and the listener's
            // callbacks do nothing.
            if (!TextUtils.isEmpty(user.getJSZPicPositive())) {
                Log.i(TAG,"user.getJSZPicPositive "+user.getJSZPicPositive());
                EXTKUtil.initImageLoader(this, true);
                ImageLoader.getInstance().displayImage(user.getJSZPicPositive(), mDrivingLicenseFirst, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }
            // Same as above for the back photo in the second slot.
            if (!TextUtils.isEmpty(user.getJSZPicOtherSide())) {
                Log.i(TAG,"user.getJSZPicOtherSide() "+user.getJSZPicOtherSide());
                EXTKUtil.initImageLoader(this, true);
                ImageLoader.getInstance().displayImage(user.getJSZPicOtherSide(), mDrivingLicenseSecond, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });

            }

        }

    }
    private void uploadDrivingLicenseImage(String imagePath) {
        Bitmap thumbnail = null;
        // The thumbnail only serves as a check that the file decodes. A null result reports
        // failure and stops the spinner.
        thumbnail = EXTKUtil.getImageThumbnail(imagePath, UPLOAD_IMAGE_WIDTH, UPLOAD_IMAGE__HEIGHT);
        if (thumbnail == null) {
            showToast(getResources().getString(R.string.toast_upload_drive_license_fail));
            hideLoading();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The file was already shrunk by the caller, so it is decoded at full size here. If
            // this decode returns null, nothing is uploaded and no toast is shown.
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            if (bitmap != null) {
                // Concatenating with "" turns the int constant into the string the request
                // expects.
                uploadImg(bitmap, UPLOAD_TYPE+"");
            }

        }
    }

    private void uploadImg(final Bitmap bitmap, String type) {
        final String imageIndex = mImageIndex;
        UploadImgInfo info = new UploadImgInfo();
        info.setPhototype(type);
        // ImageTools turns the whole bitmap into a string, which is sent as the image body.
        info.setImgbasiccode(ImageTools.bitmapToString(bitmap));

        RequestData<UploadImgInfo> requestData = new RequestData<>();
        requestData.setObjectName("UploadImg");
        requestData.setSubData(info);
        showLoading();
        apiWork.uploadImg(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<UserPhoto>>() {
                    @Override
                    public void onCompleted() {
                        hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast(e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(ResponseResult<UserPhoto> uploadImgBeanResponseResult) {
                        hideLoading();
                        if ("0".equals(uploadImgBeanResponseResult.getErrorCode())) {
                            UserPhoto bean = uploadImgBeanResponseResult.getResult();
                            // The slot is the one mImageIndex named when the request was sent, so
                            // picking for the other slot before this upload returns changes nothing
                            // here.
                            if("1".equals(imageIndex))
                            {
                                // The same bitmap that was uploaded is shown in the slot. The slot
                                // shows it only once the server has accepted it.
                                mDrivingLicenseFirst.setImageBitmap(bitmap);
                                mImageName1 = bean.getImageName();
                            }
                            else if("2".equals(imageIndex))
                            {
                                mDrivingLicenseSecond.setImageBitmap(bitmap);
                                mImageName2 = bean.getImageName();
                            }

                            // After an accepted upload, confirm is enabled only in states "0", "3"
                            // or "4", and only when both image names and both text fields are
                            // non-empty. For example, if the second photo arrives while name and
                            // ID are already typed, the button turns on.
                            if((licenseState.equals("0"))||licenseState.equals("3")||licenseState.equals("4"))
                            {
                                if (!TextUtils.isEmpty(mImageName1) && !TextUtils.isEmpty(mImageName2)) {
                                    if(!TextUtils.isEmpty(etIDCard.getText().toString())&&!TextUtils.isEmpty(etName.getText().toString()))
                                    {
                                        mConfirm.setEnabled(true);
                                    }

                                }
                            }

                        } else {
                            // A rejected upload leaves the slot image and its stored name
                            // unchanged.
                            showToast(uploadImgBeanResponseResult.getErrorMessage());
                        }
                    }
                });
    }
    /**
     * States "3" and "4" need only both text fields to be non-empty, since old photos may be
     * reused. State "0" also needs both image names. The watcher only ever enables the button:
     * clearing a field later leaves it on, and the click handler's checks then reject the empty
     * input.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if ((licenseState.equals("3")||licenseState.equals("4"))) {
            	if(!TextUtils.isEmpty(etName.getText())&&!TextUtils.isEmpty(etIDCard.getText()))
                {
                	mConfirm.setEnabled(true);
                }
            }
            else if((licenseState.equals("0")))
            {
            	if(!TextUtils.isEmpty(etName.getText())&&!TextUtils.isEmpty(etIDCard.getText())
            			&&!TextUtils.isEmpty(mImageName1)&&!TextUtils.isEmpty(mImageName2))
                {
                	mConfirm.setEnabled(true);
                }
            }
            
        }
    };
    private View.OnClickListener mLeftClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onBackPressed();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init.
        EventBus.getDefault().unregister(this);
        // Detaches the shared watcher from both fields before the field is set to null.
        etName.removeTextChangedListener(mTextWatcher);
        etIDCard.removeTextChangedListener(mTextWatcher);
        mTextWatcher = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may return to a recreated screen, which needs the photo's Uri and its slot.
        outState.putParcelable("mPhotoUri", mPhotoUri);
        outState.putString("mImageIndex", mImageIndex);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ImagePickerHelper.REQUEST_CODE_CAMERA:
                // RESULT_OK is -1, so this test passes only successful results; a cancelled
                // capture (0) does nothing.
                if (resultCode < 0) {
                    try {
                        // mPhotoUri, set by openCamera or restored in init, must be a file: URI
                        // for File(URI) to accept it.
                        File file = new File(new URI(mPhotoUri.toString()));
                        int degree = ImagePickerHelper.getBitmapDegree(file.getPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side. For example, a 4000x3000 photo
                        // decodes as 2000x1500, a quarter of the pixels.
                        options.inSampleSize=2;
                        Bitmap bitmap=BitmapFactory.decodeFile(file.getPath(), options);
                        //如果图片超过指定大小则质量压缩
                        bitmap = ImagePickerHelper.compressImage(this, bitmap, 300);
                        // The angle is read from the original file before decoding and applied
                        // after compression, so the saved copy is upright.
                        bitmap = ImagePickerHelper.rotateBitmapByDegree(bitmap, degree);
                        // The processed bitmap is written to a new file, and that file's path, not
                        // the camera file, is what gets uploaded.
                        File f = ImagePickerHelper.saveBitmapFile(bitmap, this);
                        LogUtil.e("相机", "压缩后：");
                        mImagePath = f.getPath();
                        uploadDrivingLicenseImage(mImagePath);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        hideLoading();
                    }

                }
                break;
            case ImagePickerHelper.REQUEST_CODE_PICKED:
                if (resultCode < 0) {
                    try {
                        // Overwrites the camera URI. From here on mPhotoUri points at the picked
                        // image.
                        Uri imageUri = data.getData();
                        mPhotoUri = imageUri;
                        String[] proj = {"_data"};
                        // Looks up the file path through the "_data" column. A provider without
                        // that column throws from getColumnIndexOrThrow, and the catch below
                        // handles it.
                        Cursor actualimagecursor = managedQuery(mPhotoUri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow("_data");
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor
                                .getString(actual_image_column_index);
                        File file = new File(img_path);
                        int degree = ImagePickerHelper.getBitmapDegree(file.getPath());
                        // Screens above 1080 wide or 1920 high get level 2 and a sample size of 4;
                        // every other screen samples by 2. For example, a 1440x2560 display
                        // decodes a picked 4000x3000 photo at 1000x750.
                        int level = getResolution(720, 1280, 1080, 1920);
                        LogUtil.e("level=",""+level);
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if(level == 1)
                        options.inSampleSize=2;
                        else if(level == 2)
                        	  options.inSampleSize=4;
                        else
                        	 options.inSampleSize=2;
                        Bitmap bitmap=BitmapFactory.decodeFile(file.getPath(), options);
                        //如果图片超过指定大小则质量压缩
                        bitmap = ImagePickerHelper.compressImage(this, bitmap, 300);
                        bitmap = ImagePickerHelper.rotateBitmapByDegree(bitmap, degree);
                        mImagePath = ImagePickerHelper.saveBitmapFile(bitmap, this).getPath();
                        uploadDrivingLicenseImage(mImagePath);
                    } catch (Exception e) {
                        hideLoading();
                        if (data != null) {
                            Uri uri = data.getData();
                            bitmapFactory(uri);
                        }
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Decodes in two passes. The first reads only the size; the second decodes with a sample size
     * taken from the screen. For example, a 4000x3000 image on a 1080x1920 screen gives
     * heightRadio ceil(3000/1920)=2 and widthRadio ceil(4000/1080)=4, so inSampleSize is 4. This
     * route saves and uploads without rotation or quality compression.
     */
    private void  bitmapFactory(Uri uri)
    {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            InputStream in = this.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;
        int heightRadio = (int) Math.ceil(options.outHeight / (float) mScreenHeight);
        int widthRadio = (int) Math.ceil(options.outWidth / (float) mScreenWidth);
        // Sampling applies only when both ratios exceed 1. For example, a 3000x1000 image on a
        // 1080x1920 screen gives a width ratio of 3 and a height ratio of 1, so it decodes at full
        // size.
        if (heightRadio > 1 && widthRadio > 1) {
            if (heightRadio > widthRadio) {
                options.inSampleSize = heightRadio;
            } else {
                options.inSampleSize = widthRadio;
            }
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            // A fresh stream is opened because the first decode consumed the previous one.
            InputStream in = this.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            File f = ImagePickerHelper.saveBitmapFile(bitmap, this);
            mImagePath = f.getPath();
            uploadDrivingLicenseImage(mImagePath);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Acts only while the wheel is hidden, so overlapping calls don't restart the spin.
     */
    public void showLoading() {
        if (mProgressWheel != null && mProgressWheel.getVisibility() == View.GONE) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    /**
     * Acts only while the wheel is visible, so the repeated calls from onNext, onCompleted and
     * onError are harmless.
     */
    public void hideLoading() {
        if (mProgressWheel != null && mProgressWheel.getVisibility() == View.VISIBLE) {
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }
    /**
     * Returns 1 when the screen exceeds the first size in both dimensions, and 2 when it exceeds
     * the second size in either dimension; the second check overrides the first. Otherwise it
     * returns 0. For example, 1080x1920 gives 1, 1440x2560 gives 2, 720x1280 gives 0, and 1200x800
     * gives 2.
     */
    private int getResolution(int width1,int height1,int width2,int height2) {
    	 	DisplayMetrics dm = new DisplayMetrics();

	        getWindowManager().getDefaultDisplay().getMetrics(dm);
	        int widthPixels = dm.widthPixels;
	        int heightPixels = dm.heightPixels;
	        LogUtil.e("widthPixels=", "" + widthPixels);
	        LogUtil.e("heightPixels=", "" + heightPixels);
	        int level = 0;
	        if (widthPixels > width1 && heightPixels > height1) {
	            level = 1;
	        }
	        if (widthPixels > width2 || heightPixels > height2) {
	            level = 2;
	        }
	        return level;
    }
    @Subscribe
    public void onEventMainThread(SelectPicEvent event) {
        int position = event.getPosition();
        if (position == 1) {
            openAlbums();
        } else if (position == 2) {
            openCamera();
        }
    }

    private void openAlbums() {
        // The result comes back to onActivityResult with ImagePickerHelper.REQUEST_CODE_PICKED.
        ImagePickerHelper.openPicked(this);
    }

    private void openCamera() {
        // Kept so the REQUEST_CODE_CAMERA result branch can read the captured file at this URI.
        mPhotoUri = ImagePickerHelper.openCamera(this);

    }

}
