/*
 * Groups unrelated static helpers: background re-login from stored credentials, a
 * location-provider check, one-time image loader setup, thumbnail decoding, asset text reading,
 * and launching the in-app web page with extras. The helpers keep no state of their own;
 * auto-login writes its outcome into WorkManager and the MyApplication singleton. Failures are
 * logged through LogUtil and become null or a silent return rather than an exception.
 */
package com.dorverel.df.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.LocationManager;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.domain.LoginInfo;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.domain.ResponseResult;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.ui.web.EXTKWebViewActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class EXTKUtil {

    private static final String TAG = EXTKUtil.class.getSimpleName();

    /**
     * 用保存的手机号和密码自动登录，登录成功后与登录界面一样保存用户
     */
    public static void autoLoginByPasswd(final Activity activity) {
        String phone = WorkManager.getPhoneNum(activity);
        String password = WorkManager.getPassWord(activity);
        // Nothing is sent unless auto-login is enabled and both stored values are non-empty.
        if (!WorkManager.isAutoLogin(activity) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            return;
        }
        RequestData<LoginInfo> requestData = new RequestData<>();
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setUserName(phone);
        loginInfo.setPassword(password);
        requestData.setSubData(loginInfo);
        requestData.setObjectName("UserLoginDF");
        // The request runs on the IO scheduler and all callbacks arrive on the main thread, so the
        // state writes below happen on the UI thread.
        WorkRetrofit.getRetrofit().create(ApiWork.class).login(requestData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResponseResult<UserDF>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parse failures are only logged, and application state is left
                        // unchanged.
                        LogUtil.e(TAG, "autoLoginByPasswd " + e.getMessage());
                    }

                    @Override
                    public void onNext(ResponseResult<UserDF> responseResult) {
                        // Error code "0" means success; any other code only logs the server
                        // message.
                        if ("0".equals(responseResult.getErrorCode())) {
                            UserDF user = responseResult.getResult();
                            WorkManager.setAutoLogin(activity, true);
                            MyApplication.getInstance().setMIID(user.getMIID());
                            MyApplication.getInstance().setUserName(user.getUserName());
                            MyApplication.getInstance().setUser(user);
                        } else {
                            LogUtil.e(TAG, "autoLoginByPasswd " + responseResult.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * 定位服务（GPS 或网络定位）是否开启
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 初始化 Universal Image Loader，只初始化一次
     */
    public static void initImageLoader(Context context, boolean cacheOnDisk) {
        // Later calls return here, so their cacheOnDisk value is ignored once the loader is set
        // up.
        if (ImageLoader.getInstance().isInited()) {
            return;
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(cacheOnDisk)
                .build();
        // Passing the application context keeps the global loader from holding the calling
        // Activity.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
                .defaultDisplayImageOptions(options)
                .build();
        ImageLoader.getInstance().init(config);
    }

    /**
     * 按宽高生成缩略图，文件不是图片时返回 null
     */
    public static Bitmap getImageThumbnail(String imagePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size and allocates no pixels; a file that is not a
        // decodable image leaves both sizes non-positive.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        // The smaller ratio keeps the decoded image at least as large as the target. For example,
        // 4000x3000 scaled to 200x200 gives min(20, 15) = 15, which the decoder rounds down to 8,
        // giving about 500x375. A source smaller than the target gives 0, which is raised to 1.
        int be = Math.min(options.outWidth / width, options.outHeight / height);
        options.inSampleSize = be < 1 ? 1 : be;
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) {
            return null;
        }
        // Center-crops to exactly width by height and recycles the intermediate bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * 读取 assets 中的文本文件，读取失败返回 null
     */
    public static String getFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            // All bytes are collected before decoding, so a UTF-8 character split across two reads
            // still decodes correctly.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            return bos.toString("UTF-8");
        } catch (Exception e) {
            // Any failure, such as a missing asset, gives null; the stream is still closed below.
            LogUtil.e(TAG, "getFromAssets " + e.getMessage());
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 打开网页，参数作为 Intent 的附加数据
     */
    public static void startEXTKWebViewActivityWithParas(Context context, String url, HashMap<String, Object> paras) {
        Intent intent = new Intent(context, EXTKWebViewActivity.class);
        if (paras != null) {
            for (Map.Entry<String, Object> entry : paras.entrySet()) {
                // Each value is stringified, so a null value arrives as the text "null".
                intent.putExtra(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        // The URL is set last, so a parameter with the URL extra's key is overwritten by the real
        // URL.
        intent.putExtra(EXTKWebViewActivity.URL, url);
        context.startActivity(intent);
    }
}
