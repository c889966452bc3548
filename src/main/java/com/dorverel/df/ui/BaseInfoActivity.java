/*
 * Lets the signed-in user edit their profile (name, receive address, province/city/area and
 * avatar) and submit it to the server. updateView fills the screen from the app-wide UserDF. The
 * region picker loads province data from an asset the first time through InitAreaTask. Choosing an
 * avatar arrives as a SelectPicEvent that opens the camera or gallery; onActivityResult then
 * shrinks, rotates and saves the photo, and uploadImg sends it. The upload sets mImagePath and
 * mImageName, which requestUpdateUserInfo later submits and saveUserInfo writes back to the shared
 * user before the screen finishes with a result.
 */
package com.dorverel.df.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dorverel.df.R;
import com.dorverel.df.app.Constants;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.domain.UpDateUserInfo;
import com.dorverel.df.domain.UploadImgInfo;
import com.dorverel.df.domain.bean.LoginBean;
import com.dorverel.df.app.datamodel.UserPhoto;
import com.dorverel.df.event.SelectPicEvent;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.util.EXTKUtil;
import com.dorverel.df.util.ImageTools;
import com.dorverel.df.util.LogUtil;
import com.dorverel.df.util.imagepicker.ImagePickerHelper;
import com.dorverel.df.widget.DialogChoicePicWay;
import com.dorverel.df.widget.ProgressWheel;
import com.dorverel.df.widget.citypicker.CityPickerDialog;
import com.dorverel.df.widget.citypicker.Util;
import com.dorverel.df.widget.citypicker.address.City;
import com.dorverel.df.widget.citypicker.address.County;
import com.dorverel.df.widget.citypicker.address.Province;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.apache.http.util.EncodingUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @描述 基本信息
 */

public class BaseInfoActivity extends BaseActivity{

    public final static String TAG = BaseInfoActivity.class.getSimpleName();

    private EditText mName;
    private EditText mAddress;
    private TextView mProvinceDistruct;
    private TextView mPhone;
    private ImageView mProfile;
    private Button mConfirm;
    private RelativeLayout mAddressItem;
    private RelativeLayout mProfileItem;

    private ProgressWheel mProgressWheel;

    private DialogChoicePicWay mDialog;

    /**
     * Holds the local path of the processed photo until an upload succeeds, then the server URL;
     * it is saved as the user's pic path and returned in the result intent.
     */
    private String mImagePath;
    /**
     * Camera output Uri, read back in onActivityResult and kept across recreation through
     * onSaveInstanceState and init.
     */
    private Uri mPhotoUri;

    /**
     * Start empty and are overwritten from the stored user in updateView or from the region
     * picker; requestUpdateUserInfo and saveUserInfo both read them.
     */
    private String mProvince = "";
    private String mCity = "";
    private String mArea = "";

    /**
     * 基础信息API
     */
    protected ApiWork apiWork;
    private String mImageUrl;
    /**
     * Server-side image name, set by a successful upload or derived from the stored pic path when
     * submitting.
     */
    private String mImageName;

    public static final int THUMBNAIL_HEIGHT = 100;
    public static final int THUMBNAIL_WIDTH = 100;

    /**
     * 服务器上传照片规范（宽）
     */
    public static final int UPLOAD_IMAGE_WIDTH = 300;

    /** 服务器上传照片规范（长） */
    public static final int UPLOAD_IMAGE__HEIGHT = 300;

    /**
     * Filled once on a background thread by InitAreaTask; the address row checks its size to
     * decide whether it still has to load.
     */
    private ArrayList<Province> mProvinces = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_base_info;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Registration lets onEventMainThread receive SelectPicEvent from the picture-choice
        // dialog; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        apiWork = WorkRetrofit.getRetrofit().create(ApiWork.class);
        // The camera branch of onActivityResult reads mPhotoUri, so it is restored when the screen
        // was recreated while the camera was open.
        if (savedInstanceState != null) {
            mPhotoUri = savedInstanceState.getParcelable("mPhotoUri");
        }
    }

    @Override
    protected void initView() {
        mName = ((EditText) findViewById(R.id.et_name));
        mAddress = ((EditText) findViewById(R.id.et_address));
        mProvinceDistruct = ((TextView) findViewById(R.id.tv_address));
        mPhone = ((TextView) findViewById(R.id.tv_phone));
        mConfirm = ((Button) findViewById(R.id.bt_confirm));
        mProfile = ((ImageView) findViewById(R.id.iv_profile));
        mAddressItem = ((RelativeLayout) findViewById(R.id.item_address));
        mProfileItem = ((RelativeLayout) findViewById(R.id.item_profile));
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        // Must run after every findViewById above, because it writes into these views.
        updateView();
    }

    @Override
    protected void initEvent() {
        mProfileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice dialog is built lazily on the first tap and reused afterwards.
                if (mDialog == null) {
                    mDialog = new DialogChoicePicWay(
                            BaseInfoActivity.this,
                            R.style.ActionSheetDialogStyle);

                }
                mDialog.show();
            }
        });

        mAddressItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty list means the asset has not been loaded; the task opens the picker
                // itself in onPostExecute once loading finishes.
                if (mProvinces.size() > 0) {
                    showAddressDialog();
                } else {
                    new InitAreaTask(BaseInfoActivity.this).execute(0);
                }
            }
        });

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestUpdateUserInfo();
            }
        });
    }

    /**
     * 更新用户信息
     */
    private void requestUpdateUserInfo() {
        // Builds an UpDateUserInfo from the region fields, the two text boxes and the image name,
        // and sends it as an UpdateUserInfo request; the response drives saveUserInfo and the
        // screen result.
        UserDF user = MyApplication.getInstance().getUserDF();
        if (user == null) {
            Log.e(TAG, "requestUpdateUserInfo user == null");
            return;
        }
        // With no upload this session, the name is the text after the last slash of the stored pic
        // path, e.g. "x/img/a.jpg" gives "a.jpg"; with no slash lastIndexOf gives -1, so the whole
        // path is kept.
        if (TextUtils.isEmpty(mImageName)) {
            if (!TextUtils.isEmpty(user.getPicPath())) {
                Log.e(TAG, "user.PicPath=" + user.getPicPath());
                mImageName = user.getPicPath().substring(user.getPicPath().lastIndexOf("/")+1, user.getPicPath().length());
            } else {
                mImageName = "";
            }
        }
        UpDateUserInfo info = new UpDateUserInfo();
        info.setProvince(mProvince);
        info.setCity(mCity);
        info.setArea(mArea);
        info.setMIID(MyApplication.getInstance().getMIID());
        // The user was checked non-null above, so this second lookup can call getMobile directly.
        info.setMobile(MyApplication.getInstance().getUserDF().getMobile());
        // name不能为null
        info.setName(mName.getText() == null ? "" : mName.getText().toString());
        info.setImgUrl(mImageName);
        info.setReceiveAddress(mAddress.getText() == null ? "" : mAddress.getText().toString());

        RequestData requestData = new RequestData();
        requestData.setObjectName("UpdateUserInfo");

        requestData.setSubData(info);
        // Each callback hides the wheel; showLoading and hideLoading only act on a visibility
        // change, so hiding twice is harmless.
        showLoading();
        apiWork.updateUserInfo(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<LoginBean>>() {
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
                    public void onNext(ResponseResult<LoginBean> responseResult) {
                        hideLoading();
                        if ("0".equals(responseResult.getErrorCode())) {
                            LoginBean bean = responseResult.getResult();
                            saveUserInfo(bean);
                            // The last setResult before finish wins, so 1 stays only when no image
                            // path is set; otherwise 5002 with the path replaces it.
                            setResult(1);
                            showToast("提交成功");

                            /** 设置返回信息 */
                            if (!TextUtils.isEmpty(mImagePath)) {
                                Log.i(TAG, "mImagePath" + mImagePath);
                                Intent intent = new Intent();
                                intent.putExtra("mImagePath", mImagePath);
                                setResult(5002, intent);
                                finish();
                            } else {
                                Log.i(TAG, "BASE_INFO_ACTIVITY resultCode" + " finish()");
                                finish();
                            }
                        } else {
                            showToast(responseResult.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 更新界面
     */
    private void updateView() {
        // Copies the shared user into the views and the region fields; when no user is stored the
        // views keep their layout defaults.
        UserDF user = MyApplication.getInstance().getUserDF();
        if (user != null) {
            Log.i(TAG, "getDistructInfo " + getDistructInfo(user));
            // String concatenation turns a null part into the text "null", so this check only
            // skips when all three parts are empty strings.
            if (!TextUtils.isEmpty(getDistructInfo(user))) {
                mProvinceDistruct.setText(getDistructInfo(user));
            }


            if (!TextUtils.isEmpty(user.getName())) {
                mName.setText(user.getName());
            }
            // The region is copied along with the address; the next three checks then replace each
            // part with any non-empty stored value.
            if (!TextUtils.isEmpty(user.getReceiveAddress())) {
                mAddress.setText(user.getReceiveAddress());
                mProvince = user.getProvince();
                mCity = user.getCity();
                mArea = user.getArea();
            }
            if (!TextUtils.isEmpty(user.getProvince())) {
                mProvince = user.getProvince();
            }
            if (!TextUtils.isEmpty(user.getCity())) {
                mCity = user.getCity();
            }
            if (!TextUtils.isEmpty(user.getArea())) {
                mArea = user.getArea();
            }

            if (!TextUtils.isEmpty(user.getMobile())) {
                mPhone.setText(user.getMobile());
            }
            if (!TextUtils.isEmpty(user.getPicPath())) {
                // The loader is initialised before displayImage; keeping the stored path in
                // mImagePath means a later submit saves it unchanged.
                EXTKUtil.initImageLoader(this, true);
                mImagePath = user.getPicPath();
                ImageLoader.getInstance().displayImage(user.getPicPath(), mProfile);
            }
        }
    }

    private void showAddressDialog() {
        // Opens the picker with no preselection; onPicked stores the chosen names and shows them
        // joined, e.g. province "A", city "B" and a null county give "AB".
        new CityPickerDialog(this, mProvinces, null, null, null, new CityPickerDialog.onCityPickedListener() {
            @Override
            public void onPicked(Province selectProvince, City selectCity, County selectCounty) {
                StringBuilder address = new StringBuilder();
                mProvince = selectProvince != null ? selectProvince.getAreaName() : "";
                mCity = selectCity != null ? selectCity.getAreaName() : "";
                mArea = selectCounty != null ? selectCounty.getAreaName() : "";
                // A non-null county can still carry a null name, so the area is forced to an empty
                // string before it is appended.
                if (mArea == null) {
                    mArea = "";
                }
                address.append(mProvince).append(mCity).append(mArea);
                mProvinceDistruct.setText(address);
            }
        }).show();
    }

    private void setThumbnail(ImageView image, Bitmap thumbnail) {
        if (image != null && thumbnail != null) {
            image.setImageBitmap(thumbnail);
        }
    }

    private String getDistructInfo(UserDF user) {
        // Any null part appears here as the text "null".
        return user.getProvince() + user.getCity() + user.getArea();
    }

    /**
     * 保存用户信息到本地
     *
     * @param bean
     */
    private void saveUserInfo(LoginBean bean) {
        // Writes the submitted values into the shared UserDF, then setUser stores that object;
        // mImagePath here is the server URL when an upload succeeded this session.
        MyApplication.getInstance().getUserDF().setProvince(mProvince);
        MyApplication.getInstance().getUserDF().setCity(mCity);
        MyApplication.getInstance().getUserDF().setArea(mArea);
        // name不能为null
        MyApplication.getInstance().getUserDF().setName(mName.getText() == null ? "" : mName.getText().toString());
        MyApplication.getInstance().getUserDF().setReceiveAddress(mAddress.getText() == null ? "" : mAddress.getText().toString());
        MyApplication.getInstance().getUserDF().setPicPath(mImagePath);
        MyApplication.getInstance().getUserDF().setMIID(bean.getMIID());

        // The MIID from the response is also stored on the application, where
        // requestUpdateUserInfo reads it on the next submit.
        MyApplication.getInstance().setMIID(bean.getMIID());
        MyApplication.getInstance().setUserName(bean.getUserName());
        MyApplication.getInstance().setUser(MyApplication.getInstance().getUserDF());
    }

    /**
     * 加载中
     */
    public void showLoading() {
        // Acts only on a change of state, so repeated calls neither restart the spin nor stack up.
        if (mProgressWheel != null && mProgressWheel.getVisibility() == View.GONE) {
            mProgressWheel.setVisibility(View.VISIBLE);
            mProgressWheel.spin();
        }
    }

    /**
     * 隐藏加载
     */
    public void hideLoading() {
        if (mProgressWheel != null && mProgressWheel.getVisibility() == View.VISIBLE) {
            mProgressWheel.setVisibility(View.GONE);
            mProgressWheel.stopSpinning();
        }
    }

    @Subscribe
    public void onEventMainThread(SelectPicEvent event){
        // Position 1 opens the gallery and 2 the camera; any other value is ignored.
        int position = event.getPosition();
        if (position == 1) {  // 打开相册
            openAlbums();
        } else if (position == 2) {  // 打开相机
            openCamera();
        }
    }

    /** 打开相册 */
    private void openAlbums() {
        ImagePickerHelper.openPicked(this);
    }

    /** 打开相机 */
    private void openCamera() {
        // The returned Uri is where the camera writes the photo, so it must be kept for the
        // result.
        mPhotoUri = ImagePickerHelper.openCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 相机
            case ImagePickerHelper.REQUEST_CODE_CAMERA:
                // Activity.RESULT_OK is -1 and RESULT_CANCELED is 0, so only an accepted result is
                // handled.
                if (resultCode < 0) {
                    try {
                        // The Uri text is turned into a java.net.URI so File can give its
                        // filesystem path.
                        String filePath = new File(new URI(mPhotoUri.toString())).getPath();
                        File file = new File(filePath);
                        // The rotation is read from the original file before decoding, since the
                        // saved copy is written fresh.
                        int degree = ImagePickerHelper.getBitmapDegree(file.getPath());
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // A sample size of 2 halves each side, e.g. 4000x3000 decodes to
                        // 2000x1500, a quarter of the pixels.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        // Compression comes first, then rotation by the read degree, and the
                        // result is saved to a new file whose path is uploaded.
                        bitmap = ImagePickerHelper.compressImage(this, bitmap, 300);
                        bitmap = ImagePickerHelper.rotateBitmapByDegree(bitmap, degree);
                        file = ImagePickerHelper.saveBitmapFile(bitmap, this);
                        LogUtil.e("相机" , "压缩后：");

                        mImagePath = file.getPath();
                        uploadProfileImage(mImagePath);

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                }
                break;

            // 相册
            case ImagePickerHelper.REQUEST_CODE_PICKED:
                if (resultCode < 0) {
                    try {
                        Uri imageUri = data.getData();  // 选中相册照片的 uri
                        mPhotoUri = imageUri;
                        String[] proj = {MediaStore.Images.Media.DATA};
                        // Looks up the picked image's file path in the MediaStore DATA column so
                        // it can be decoded as a file.
                        Cursor actualimagecursor = managedQuery(mPhotoUri, proj, null, null, null);
                        int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        actualimagecursor.moveToFirst();
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        File file = new File(img_path);
                        int degree = ImagePickerHelper.getBitmapDegree(file.getPath());
                        // Screens above 1080x1920 in either side (level 2) decode at 1/4 size;
                        // levels 0 and 1 decode at 1/2.
                        int level = getResolution(720,1280,1080,1920);
                        LogUtil.e("level=" , level + "");
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        if (level == 1) {
                            options.inSampleSize = 2;
                        } else if (level == 2)  {
                            options.inSampleSize = 4;
                        } else {
                            options.inSampleSize = 2;
                        }
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), options);
                        bitmap = ImagePickerHelper.compressImage(this, bitmap, 300);
                        bitmap = ImagePickerHelper.rotateBitmapByDegree(bitmap, degree);
                        file = ImagePickerHelper.saveBitmapFile(bitmap, this);

                        mImagePath = file.getPath();

                        uploadProfileImage(mImagePath);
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
     * Decodes in two passes: bounds only to choose a sample size that fits the screen, then the
     * real bitmap, which is saved and uploaded.
     */
    private void bitmapFactory(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds 设置成true后，Bitmap将不会解码，但是会返回bitmap的外部参数，比如图片的宽和高
        options.inJustDecodeBounds = true;
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // 目的就是为了得到最大的值，保证图片长宽一定在屏幕之内
        int heightRatio = (int) Math.ceil(options.outHeight / (float) height);
        int weightRatio = (int) Math.ceil(options.outWidth / (float) width);
        if (heightRatio > 1 && weightRatio > 1) {
            if (heightRatio > weightRatio) {
                options.inSampleSize = heightRatio;
            } else {
                options.inSampleSize = weightRatio;
            }
        }
        options.inJustDecodeBounds = false;     // 设置为false后，bitmap将返回图片，不再是空

        Bitmap bitmap = null;
        try {
            // getContentResolver().openInputStream(uri)是为了支持content格式的Uri路径
            InputStream in = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            File file = ImagePickerHelper.saveBitmapFile(bitmap, this);

            mImagePath = file.getPath();

            uploadProfileImage(mImagePath);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    private void uploadProfileImage(String path) {
        // The 300x300 thumbnail only tests that the file decodes; on failure a toast is shown and
        // nothing is uploaded.
        Bitmap thumbnail = EXTKUtil.getImageThumbnail(path, UPLOAD_IMAGE_WIDTH, UPLOAD_IMAGE__HEIGHT);
        if (thumbnail == null) {
            // 解析失败
            showToast(getResources().getString(R.string.toast_upload_drive_license_fail));
            hideLoading();
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The full image is decoded without sampling for the upload; if this returns null
            // nothing is sent.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap != null) {
                uploadImg(bitmap, Constants.IMAGE_TYPE_PROFILE);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param bitmap
     */
    private void uploadImg(final Bitmap bitmap, String type) {
        // Sends the bitmap as an encoded string in an UploadImg request; bitmap is final so the
        // success callback can show it.
        UploadImgInfo info = new UploadImgInfo();
        info.setPhototype(type);
        info.setImgbasiccode(ImageTools.bitmapToString(bitmap));

        RequestData requestData = new RequestData();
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
                            mProfile.setImageBitmap(bitmap);
                            // These replace the local path and name, so a later submit sends the
                            // server's image rather than the local file.
                            mImagePath = bean.getImageUrl();
                            mImageName = bean.getImageName();
                        } else {
                            showToast(uploadImgBeanResponseResult.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 设置分辨率等级
     *
     * @param level_1_width 低等级限制宽
     * @param level_1_height 低等级限制高
     * @param level_2_width 中等级限制宽
     * @param level_2_height 中等级限制高
     * @return 分辨率等级（等级越高图片越大）
     */
    private int getResolution(int level_1_width, int level_1_height, int level_2_width, int level_2_height) {

        // Returns 0, 1 or 2 from the screen size: level 1 needs both sides above the first limits,
        // level 2 either side above the second and overrides level 1.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        /**获取手机屏幕高度和宽度*/
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        LogUtil.e("widthPixels=", "" +widthPixels);
        LogUtil.e("heightPixels=", "" +heightPixels);

        int level = 0;

        if (widthPixels > level_1_width && heightPixels > level_1_height) {
            level = 1;
        }


        // E.g. 1080x1920 gives level 1 because neither side exceeds 1080x1920; 1440x2560 gives 2,
        // 720x1280 gives 0, and 700x2000 gives 2 without reaching level 1.
        if (widthPixels > level_2_width || heightPixels > level_2_height) {
            level = 2;
        }

        return level;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in init so the bus holds no reference to a destroyed screen.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may return to a recreated screen, which needs the photo's Uri.
        outState.putParcelable("mPhotoUri", mPhotoUri);
    }

    /**
     * Loads the province tree from the address.txt asset into mProvinces off the main thread, then
     * opens the picker on the main thread if anything loaded; the picker check uses the list size,
     * not the returned flag.
     */
    private class InitAreaTask extends AsyncTask<Integer, Integer, Boolean> {
        Context mContext;
        Dialog progressDialog;

        public InitAreaTask(Context context) {
            mContext = context;
            progressDialog = Util.createLoadingDialog(mContext, "请稍等...", true, 0);
        }

        @Override
        protected void onPreExecute() {
            // The loading dialog stays up for the whole background read and is dismissed in
            // onPostExecute.
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            progressDialog.dismiss();
            if (mProvinces.size() > 0) {
                showAddressDialog();
            } else {
                Toast.makeText(mContext, "数据初始化失败", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        protected Boolean doInBackground(Integer... params) {
            InputStream in = null;
            try {
                in = mContext.getResources().getAssets().open("address.txt");
                // The whole asset is read into one array sized by available().
                byte[] arrayOfByte = new byte[in.available()];
                in.read(arrayOfByte);
                String address = EncodingUtils.getString(arrayOfByte, "UTF-8");
                JSONArray jsonList = new JSONArray(address);
                Gson gson = new Gson();
                for (int i = 0; i < jsonList.length(); i++) {
                    try {
                        // Each element is read back as a JSON string and parsed by Gson; an
                        // element that fails is skipped, so the list can be partial.
                        Province item = gson.fromJson(jsonList.getString(i), Province.class);
                        mProvinces.add(item);
                    } catch (Exception e) {
                    }
                }
                return true;
            } catch (Exception e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
            }
            // Reached when opening or parsing fails; provinces added before the failure stay in
            // the list.
            return false;
        }
    }

}
