/*
 * Lets the user write feedback, optionally attach one picture from the album or the camera, and
 * send both to the server. A picture choice arrives as a SelectPicEvent. onActivityResult then
 * decodes, downsizes, rotates and saves the image, and uploadFeedbackImage hands it to uploadImg,
 * which sends it as a string. A successful upload stores the server's image name in mImagePath,
 * and the confirm button later passes that name into requestUserFeedback. Both network calls run
 * on the io scheduler, deliver results on the main thread and show the progress wheel while they
 * run.
 */
package com.dorverel.df.ui;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.app.Constants;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.domain.FeedBackInfo;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.domain.UploadImgInfo;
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

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FeedBackActivity extends BaseActivity {

    public final static int REGISTER_OK = 0;
    /**
     * Bounding box passed to EXTKUtil.getImageThumbnail in uploadFeedbackImage, together with
     * UPLOAD_IMAGE_WIDTH; a null thumbnail there stops the upload.
     */
    public final static int UPLOAD_IMAGE__HEIGHT = 500;
    public final static int THUMBNAIL_HEIGHT = 100;
    //压缩小图的宽度
    public final static int THUMBNAIL_WIDTH = 100;
    //压缩大图的宽度
    public final static int UPLOAD_IMAGE_WIDTH = 500;

    private String uploadimageName;
    /**
     * Target Uri of the camera capture, set by openCamera and read when the camera result arrives;
     * the album branch also overwrites it with the picked item's Uri.
     */
    private Uri mPhotoUri;

    /**
     * Created on the first tap of the picture and reused on later taps.
     */
    private DialogChoicePicWay mDialog;
    private ImageView mImage;
    private EditText mContent;
    private EditText mTel;
    private Button mConfirm;
    protected ApiWork apiWork;
    /**
     * Starts empty, so feedback without a picture sends an empty image name. A successful upload
     * sets it to the server's image name.
     */
    private String mImagePath = "";

    private ProgressWheel mProgressWheel;

    //是否请求关闭界面
    private boolean isClose;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    TextView tvTitle;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy; without this registration onEventMainThread
        // would never receive a SelectPicEvent.
        EventBus.getDefault().register(this);
        // Built before any button can fire, because both requestUserFeedback and uploadImg call
        // through this proxy.
        apiWork = WorkRetrofit.getRetrofit().create(ApiWork.class);
        if (savedInstanceState != null) {
            // Restores the camera Uri, so a result delivered to a recreated activity can still
            // locate the photo file.
            mPhotoUri = savedInstanceState.getParcelable("mPhotoUri");
        }
    }

    @Override
    protected void initView() {
        mProgressWheel = (ProgressWheel) findViewById(R.id.progress_wheel);
        tvTitle = (TextView) findViewById(R.id.common_activity_title_middle_tv);
        tvTitle.setText("意见反馈");
    }

    @Override
    protected void initEvent() {
        mImage = (ImageView) findViewById(R.id.iv_upload_picture);
        mImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDialog == null) {
                    mDialog = new DialogChoicePicWay(FeedBackActivity.this, R.style.ActionSheetDialogStyle);
                }
                mDialog.show();
            }
        });

        mContent = (EditText) findViewById(R.id.et_feedback);
        mTel = (EditText) findViewById(R.id.et_contact_phone);
        mConfirm = (Button) findViewById(R.id.confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the text is required; the phone field and the picture may stay empty, and
                // then an empty phone and image name are sent.
                if (TextUtils.isEmpty(mContent.getText())) {
                    showToast("反馈意见不能为空");
                    return;
                }
                requestUserFeedback(mImagePath);
            }
        });
    }

    /**
     * 自定义输入框的用户反馈
     *
     * @param imgUrl
     */
    private void requestUserFeedback(final String imgUrl) {
        showLoading();
        FeedBackInfo feedBackInfo = new FeedBackInfo();
        // TextUtils.isEmpty treats both null and "" as missing, so a user without an ID is sent as
        // "0".
        if (!TextUtils.isEmpty(MyApplication.getInstance().getMIID())) {
            feedBackInfo.setUserid(MyApplication.getInstance().getMIID());
        } else {
            feedBackInfo.setUserid("0");
        }
        feedBackInfo.setContent(mContent.getText().toString());
        feedBackInfo.setTel(mTel.getText().toString());
        // Sends whatever mImagePath holds at submit time, so an upload still in flight or failed
        // leaves the earlier image name here.
        feedBackInfo.setImageName(mImagePath);


        com.dorverel.df.domain.RequestData<FeedBackInfo> requestData = new com.dorverel.df.domain.RequestData<>();
        requestData.setObjectName("UserFeedback");
        requestData.setSubData(feedBackInfo);

        // showLoading acts only while the wheel is GONE, so this second call right after the first
        // changes nothing.
        showLoading();
        apiWork.feedBack(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<String>>() {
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
                    public void onNext(ResponseResult<String> responseResult) {
                        hideLoading();
                        // An error code of "0" means success, and the screen closes only in that
                        // case; any other code keeps the typed text and shows the server's
                        // message.
                        if ("0".equals(responseResult.getErrorCode())) {
                            showToast("提交成功");
                            finish();

                        } else {
                            showToast(responseResult.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may return to a recreated screen, which needs the photo's Uri.
        outState.putParcelable("mPhotoUri", mPhotoUri);
    }

    public void showLoading() {
        if (mProgressWheel != null) {
            // The visibility checks let onNext, onCompleted and onError each call show or hide
            // without restarting or double-stopping the spinner.
            if (mProgressWheel.getVisibility() == View.GONE) {
                mProgressWheel.setVisibility(View.VISIBLE);
                mProgressWheel.spin();
            }
        }
    }

    public void hideLoading() {
        if (mProgressWheel != null) {
            if (mProgressWheel.getVisibility() == View.VISIBLE) {
                mProgressWheel.setVisibility(View.GONE);
                mProgressWheel.stopSpinning();
            }
        }
    }

    /**
     * Position 1 opens the album and position 2 the camera; any other position is ignored.
     */
    @Subscribe
    public void onEventMainThread(SelectPicEvent event) {
        int position = event.getPosition();
        if (position == 1) {
            // 打开本地
            openAlbums();

        } else if (position == 2) {
            // 打开相机
            openCamera();
        }
    }

    private void openAlbums() {
        ImagePickerHelper.openPicked(this);
    }

    private void openCamera() {
        // The returned Uri is kept so that onActivityResult and onSaveInstanceState can reach the
        // photo file later.
        mPhotoUri = ImagePickerHelper.openCamera(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // 相机拍照返回
            case ImagePickerHelper.REQUEST_CODE_CAMERA: {

                // Activity.RESULT_OK is -1, so a negative code means the capture succeeded;
                // RESULT_CANCELED (0) skips all processing.
                if (resultCode < 0) {

                    try {

                        // File(URI) accepts only an absolute file: URI, so this step relies on
                        // mPhotoUri being a file Uri.
                        File f = new File(new URI(mPhotoUri.toString()));
                        // The rotation angle is read from the original file before decoding and
                        // applied last, so the saved copy is upright.
                        int angel = ImagePickerHelper.getBitmapDegree(f.getPath());
                        BitmapFactory.Options opts = new BitmapFactory.Options();
                        // inSampleSize 2 halves each side: a 4000x3000 photo decodes as 2000x1500,
                        // a quarter of the pixels.
                        opts.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), opts);
                        bitmap = ImagePickerHelper.compressImage(this, bitmap, 300);
                        bitmap = ImagePickerHelper.rotateBitmapByDegree(bitmap, angel);
                        File file = ImagePickerHelper.saveBitmapFile(bitmap, this);

                        LogUtil.e("相机", "压缩后：");

                        uploadFeedbackImage(file.getPath());

                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                        hideLoading();
                    }
                }
            }
            break;
            // 相册选图返回
            case ImagePickerHelper.REQUEST_CODE_PICKED: {
                if (resultCode < 0) {
                    try {

                        //获取图片的路径：
                        Uri uri = data.getData();
                        mPhotoUri = uri;
                        // Asks the media provider for the _data column, which holds the file path
                        // of the picked item.
                        String[] proj = {"_data"};

                        //好像是android多媒体数据库的封装接口，具体的看Android文档
                        Cursor cursor = managedQuery(mPhotoUri, proj, null, null, null);
                        //按我个人理解 这个是获得用户选择的图片的索引值
                        int column_index = cursor.getColumnIndexOrThrow("_data");
                        //将光标移至开头 ，这个很重要，不小心很容易引起越界
                        cursor.moveToFirst();
                        //最后根据索引值获取图片路径
                        String path = cursor.getString(column_index);
                        File f = new File(path);
                        int angel = ImagePickerHelper.getBitmapDegree(f.getPath());
                        // With these thresholds, a 1080x1920 screen gives level 1 and a sample
                        // size of 2. A 1440x2560 screen gives level 2 and a sample size of 4. A
                        // 720x1280 screen gives level 0, which also falls through to a sample size
                        // of 2.
                        int level = getResolution(720, 1280, 1080, 1920);
                        LogUtil.e("level=", "" + level);
                        BitmapFactory.Options opts = new BitmapFactory.Options();

                        if (level == 1) {
                            opts.inSampleSize = 2;
                        } else if (level == 2) {
                            opts.inSampleSize = 4;
                        } else {
                            opts.inSampleSize = 2;
                        }

                        Bitmap bitmap = BitmapFactory.decodeFile(f.getPath(), opts);
                        bitmap = ImagePickerHelper.compressImage(this, bitmap, 300);
                        bitmap = ImagePickerHelper.rotateBitmapByDegree(bitmap, angel);
                        File file = ImagePickerHelper.saveBitmapFile(bitmap, this);
                        uploadFeedbackImage(file.getPath());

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

            }

        }

    }

    /**
     * 图片的压缩转码存储处理
     *
     * @param uri
     */
    private void bitmapFactory(Uri uri) {
        // The first pass, with inJustDecodeBounds, reads only the image size into options and
        // allocates no pixels.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            InputStream in = FeedBackActivity.this.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = null;
        //设置缩放比例
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        // Ratios are rounded up. A 4000x3000 image on a 1080x1920 screen gives wRatio 4 and hRatio
        // 2, so the larger value, 4, becomes inSampleSize. Downsampling happens only when both
        // ratios exceed 1.
        int hRatio = (int) Math.ceil(options.outHeight / (float) height);
        int wRatio = (int) Math.ceil(options.outWidth / (float) width);
        //如果超出缩放比例，则按照比例缩放
        if (hRatio > 1 && wRatio > 1) {
            if (hRatio > wRatio) {
                options.inSampleSize = hRatio;
            } else {
                options.inSampleSize = wRatio;
            }
        }
        //缩放之后的bitmap处理
        options.inJustDecodeBounds = false;
        try {
            // A second stream is opened because the bounds pass has already consumed and closed
            // the first one.
            InputStream in = FeedBackActivity.this.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            File file = ImagePickerHelper.saveBitmapFile(bitmap, FeedBackActivity.this);
            uploadFeedbackImage(file.getPath());
        } catch (IOException e) {
            e.printStackTrace();
            showToast(getResources().getString(R.string.toast_upload_drive_license_fail));
        }
    }

    /**
     * Returns 1 when the screen is larger than the small size in both dimensions and 2 when it
     * exceeds the big size in either dimension, otherwise 0. The big test runs second, so level 2
     * wins when both tests match.
     */
    private int getResolution(int mWidth, int mHeight, int bWidth, int bHeight) {
        int level = 0;
        //获取屏幕分辨率，获取屏幕信息，
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
         //获取屏幕宽高
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        LogUtil.e("widthPixels=", "" + screenWidth);
        LogUtil.e("heightPixels=", "" + screenHeight);
        //先判断适配小图，再判断适配大图
        //小图标准
        if (screenWidth > mWidth && screenHeight > mHeight) {
            level = 1;
        }
        //大图标准
        if (screenWidth > bWidth || screenHeight > bHeight) {
            level = 2;
        }
        return level;
    }

    private void uploadFeedbackImage(String path) {
        // The thumbnail only serves as a check that the saved file decodes; a null result ends the
        // upload with a failure toast.
        final Bitmap retBitmap = EXTKUtil.getImageThumbnail(path, UPLOAD_IMAGE_WIDTH, UPLOAD_IMAGE__HEIGHT);
        if (retBitmap == null) {
            showToast(getResources().getString(R.string.toast_upload_drive_license_fail));
            hideLoading();
        } else {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = false;
            // The saved file is decoded again at full size for sending; if this decode returns
            // null, nothing is uploaded and the previous image name stays.
            Bitmap bitmap = BitmapFactory.decodeFile(path,options);

            if (bitmap != null) {
                uploadImg(bitmap, Constants.IMAGE_TYPE_FEEDBACK);
            }
        }
    }

    private void uploadImg(Bitmap bitmap, String imageType) {
        UploadImgInfo uploadImgInfo = new UploadImgInfo();
        uploadImgInfo.setPhototype(imageType);
        // The picture travels as a string produced by ImageTools.bitmapToString, inside a request
        // tagged "UploadImg".
        uploadImgInfo.setImgbasiccode(ImageTools.bitmapToString(bitmap));
        com.dorverel.df.domain.RequestData<UploadImgInfo> requestData = new com.dorverel.df.domain.RequestData<>();
        requestData.setObjectName("UploadImg");
        requestData.setSubData(uploadImgInfo);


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
                            // From here the feedback request sends the server's image name.
                            mImagePath = bean.getImageName();
                            // The preview changes only after the server accepts the upload, so a
                            // failed upload keeps both the old preview and the old image name.
                            mImage.setImageBitmap(bitmap);

                        } else {
                            showToast(uploadImgBeanResponseResult.getErrorMessage());
                        }
                    }

                });

    }

}
