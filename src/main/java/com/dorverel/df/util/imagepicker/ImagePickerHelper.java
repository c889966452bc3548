package com.dorverel.df.util.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.dorverel.df.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片（相册、相机）和处理图片
 */
public class ImagePickerHelper {

    private static final String TAG = ImagePickerHelper.class.getSimpleName();

    /** 相机请求码 */
    public static final int REQUEST_CODE_CAMERA = 11010;
    /** 相册请求码 */
    public static final int REQUEST_CODE_PICKED = 21010;

    /**
     * 打开相册
     */
    public static void openPicked(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_CODE_PICKED);
    }

    /**
     * 打开相机
     *
     * @return 照片保存位置的 file: Uri
     */
    public static Uri openCamera(Activity activity) {
        File file = new File(getImageDir(activity), "IMG_" + System.currentTimeMillis() + ".jpg");
        Uri uri = Uri.fromFile(file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        return uri;
    }

    /**
     * 读取图片的旋转角度（EXIF）
     */
    public static int getBitmapDegree(String path) {
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            LogUtil.e(TAG, "getBitmapDegree " + e.getMessage());
            return 0;
        }
    }

    /**
     * 压缩图片到 maxSize KB 左右
     */
    public static Bitmap compressImage(Context context, Bitmap image, int maxSize) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int quality = 100;
        image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        while (bos.size() / 1024 > maxSize && quality > 10) {
            bos.reset();
            quality -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, quality, bos);
        }
        byte[] bytes = bos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 按角度旋转图片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 保存图片为 JPEG 文件
     */
    public static File saveBitmapFile(Bitmap bitmap, Context context) {
        File file = new File(getImageDir(context), "UPLOAD_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            LogUtil.e(TAG, "saveBitmapFile " + e.getMessage());
        }
        return file;
    }

    private static File getImageDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
