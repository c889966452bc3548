/*
 * Downloads an update APK to the app's files directory on a background thread and shows progress
 * in a status-bar notification with id 0. When the download finishes it hands the file to the
 * package installer. initUpdateUtil must run first, and setDrawabledIconId should set the icon.
 * downloadApkFile shows the notification, then starts a thread that calls downloadAPK and
 * httpRequestDownload, which streams to update.apk and reports each read through downloadProgress.
 * The result travels to downloadHandler as a Message whose what is the return code. Code 0 leads
 * to finishedDownloadApk with the file; any other code shows the error and passes null.
 * isApkDownloading is true from showNotification until finishedDownloadApk.
 */
package com.dravotix.android.common.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.dravotix.android.mcore.core.networkaccessor.NetworkResponse;
import com.dravotix.android.mcore.core.service.Field_Method_Parameter_Annotation;
import com.dravotix.android.mcore.core.service.ServiceResponse;
import com.dravotix.android.mcore.core.util.LogUtil;
import com.dravotix.android.mcore.core.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * @Description: APK缓存下载类
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class UpdateUtil {

	public static UpdateUtil update;
	/**
	 * NotificationManager对象
	 */
	private NotificationManager mNotificationManager;
	/**
	 * Notification 对象
	 */
	private Notification mNotification;
	private File mfile;
	private AlertDialog versionUpdateDialog;
	private int lastProgress;
	private Activity mainActivity;
	private Boolean isApkDownloading = false;

	public Activity getActivity() {
		return mainActivity;
	}

	/**
	 * 验证失败
	 */
	public void validationVersionFailed(String errDesc) {
		ToastUtils.show(getActivity(), errDesc);
	}

	// Used as the notification icon and as the "moodimg" extra of the tap intent; it stays 0
	// unless set.
	private int drawabledIconId;

	public void setDrawabledIconId(int drawId) {
		drawabledIconId = drawId;
	}

	// Must run before any notification or download call, since those use mainActivity and
	// mNotificationManager.
	public void initUpdateUtil(Activity act) {
		mainActivity = act;
		mNotificationManager = (NotificationManager) mainActivity
				.getSystemService(Activity.NOTIFICATION_SERVICE);
	}

	public Boolean isUpdating() {
		return isApkDownloading;
	}

	public void setIsUpdating(Boolean updating) {
		isApkDownloading = updating;
	}

	public AlertDialog getVersionUpdateDialog() {
		return versionUpdateDialog;
	}

	public void setFile(File file) {
		this.mfile = file;
	}

	/**
	 * @Description 只做更新用，可以设置三个参数
	 * @param title
	 *            标题
	 * @param confirmString
	 *            确认信息
	 * @param secondString
	 *            取消信息
	 * @param context
	 *            上下文
	 */
	public void setVersionUpdateDialog(String title, String confirmString,
			String secondString, Activity context) {
		// Stores whatever alertDialog returns; subclasses can override alertDialog to build the
		// dialog.
		this.versionUpdateDialog = alertDialog(title, confirmString,
				secondString, context);
	}

	public AlertDialog alertDialog(String title, String confirmString,
			String secondString, Activity context) {
		return null;
	}

	private void install(Context ctx) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// NEW_TASK lets the installer start from any Context, not only an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// A file URI of mfile with the APK MIME type routes the intent to the package
			// installer.
			intent.setDataAndType(Uri.fromFile(mfile),
					"application/vnd.android.package-archive");
			ctx.startActivity(intent);
		} catch (Exception ex) {
			validationVersionFailed("安装更新包失败");
		}
	}

	/**
	 * 显示通知
	 * 
	 */
	public void showNotification() {
		// Resetting lastProgress lets the next jump of more than one point refresh the text.
		isApkDownloading = true;
		lastProgress = 0;
		/** 实例化一个通知，指定图标、概要、时间 **/
		mNotification = new Notification(drawabledIconId, "下载更新包",
				System.currentTimeMillis());// 用于设置状态栏的小图标以及标题
		/** 定义通知的标题和内容 **/
		setLatestEventInfo(mainActivity, "更新", "正在下载更新...1%",
				makeMoodIntent(drawabledIconId));
		// notify发出通知，id是唯一的
		mNotificationManager.notify(0, mNotification);
	}

	/**
	 * 更新通知的标题、内容和点击意图（Notification.setLatestEventInfo已不在SDK中）
	 */
	private void setLatestEventInfo(Context context, CharSequence title,
			CharSequence text, PendingIntent intent) {
		// recoverBuilder rebuilds a Builder from the current notification, so the icon and ticker
		// carry over while title, text and intent change.
		mNotification = Notification.Builder.recoverBuilder(context, mNotification)
				.setContentTitle(title).setContentText(text)
				.setContentIntent(intent).build();
	}

	/**
	 * 根据Mood构造PendingIntent
	 * 
	 */
	private PendingIntent makeMoodIntent(int moodId) {
		/** 定义要弹出的activity */
		return PendingIntent.getActivity(mainActivity,
				0, new Intent(mainActivity, mainActivity.getClass())
						.putExtra("moodimg", moodId),
				PendingIntent.FLAG_UPDATE_CURRENT);

	}

	public AlertDialog getVersionUpdateAlertDialog() {
		return versionUpdateDialog;
	}

	// The handler calls this on its own thread with the downloaded file on success and with null
	// on failure.
	public void finishedDownloadApk(File file) {
		isApkDownloading = false;
		if (file != null) {

			setFile(file);
			/** 显示更新完成 并显示之前的图片 **/
			
			setLatestEventInfo(mainActivity, "更新", "下载更新包完成。",
					makeMoodIntent(drawabledIconId));
			mNotificationManager.notify(0, mNotification);
			// 用Intent运行apk，设置Uri就ok
			install(mainActivity);

			// Removes the notification once the installer intent is sent, so the completion text
			// does not stay in the status bar.
			mNotificationManager.cancel(0);
		} else {
			/** 显示更新失败 **/
			setLatestEventInfo(mainActivity, "更新", "下载更新包失败",
					makeMoodIntent(drawabledIconId));
			mNotificationManager.notify(0, mNotification);
		}

	}

	@SuppressLint("DefaultLocale")
	public void downloadProgress(float fraction) {
		// Clamps to [0, 1]; a negative fraction arises when the content length is unknown (-1).
		if (fraction < 0) {
			fraction = 0;
		} else if (fraction > 1) {
			fraction = 1;
		}
		int pro = (int) (fraction * 100);
		// Refreshes only on a rise of more than one point: from 0, a value of 1 is skipped and 2
		// updates lastProgress to 2. This runs on the download thread.
		if (pro - lastProgress > 1) {
			lastProgress = pro;

			setLatestEventInfo(mainActivity, "更新", String.format("正在下载更新...%d%%", pro),
					makeMoodIntent(drawabledIconId));
			mNotificationManager.notify(0, mNotification);
		}
	}

	public UpdateUtil() {

	}

	// what carries the return code from downloadAPK: 0 is success with a file, and any other code
	// is a failure.
	public Handler downloadHandler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				ServiceResponse<File> res = (ServiceResponse<File>) msg.obj;
				if (res.getResponse() != null) {
					finishedDownloadApk(res.getResponse());
				}
			}
				break;
			default: {
				// Any non-zero code, such as 90001 from downloadAPK, lands here; the failure
				// notification is shown even without a description.
				ServiceResponse<?> errorResp = (ServiceResponse<?>) msg.obj;
				if (errorResp.getReturnDesc() != null) {
					validationVersionFailed(errorResp.getReturnDesc());
				}
				finishedDownloadApk(null);
			}
				break;
			}
		}

	};

	public Handler getHandler() {
		return downloadHandler;
	}

	public void downloadApkFile(final String url, final Context context) {
		showNotification();
		new Thread(new Runnable() {

			@Override
			public void run() {
				ServiceResponse<File> res = downloadAPK(url, UpdateUtil.this,
						context);
				Message msg = new Message();
				// The return code becomes msg.what, so the handler's switch picks success or
				// failure from it.
				msg.what = res.getReturnCode();
				msg.obj = res;
				getHandler().sendMessage(msg);
			}
		}).start();

	}

	/**
	 * 
	 * @Description 获取更新apk路径
	 * @param context
	 * @return 更新apk的文件路径
	 */
	public static String getUpdatePath(Context context) {
		// The file name is fixed, so each download replaces the previous file.
		return context.getFilesDir().getAbsolutePath() + "/update.apk";
	}

	/**
	 * 下载更新apk
	 * 
	 * @param urlString
	 * @param updateUtil
	 * @param context
	 * @return ServiceResponse
	 */
	@Field_Method_Parameter_Annotation(args = { "urlString", "updateUtil",
			"context" })
	public static ServiceResponse<File> downloadAPK(String urlString,
			UpdateUtil updateUtil, Context context) {
		String filePath = getUpdatePath(context);
		ServiceResponse<File> resultResponse = new ServiceResponse<File>();

		NetworkResponse res = httpRequestDownload(filePath, urlString,
				updateUtil);
		// httpRequestDownload sets 200 only after reading every byte or when the length is
		// unknown; otherwise this returns code 90001.
		if (res.getStatusCode() == 200) {
			resultResponse.setReturnCode(0);
			try {
				// Mode 644 makes the file readable by other users; a failure here is only logged.
				Runtime.getRuntime().exec("chmod 644 " + filePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			resultResponse.setResponse(new File(filePath));
		} else {
			resultResponse
					.setReturnDesc("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
			resultResponse
					.setReturnCode(90001);
		}

		return resultResponse;
	}

	/**
	 * 
	 * @Description HTTP下载方法
	 * @param filePath
	 * @param urlString
	 * @param updateUtil
	 * @return NetworkResponse
	 */
	public static NetworkResponse httpRequestDownload(String filePath,
			String urlString, UpdateUtil updateUtil) {

		NetworkResponse resultResponse = new NetworkResponse();

		LogUtil.e("devlog", "Download URL:" + urlString);
		try {
			URL url = new URL(urlString);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// The stream is opened before the old file is deleted, so a connection error leaves
			// any earlier update.apk in place.
			InputStream is = conn.getInputStream();
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}

			FileOutputStream fos = new FileOutputStream(file);

			BufferedInputStream bis = new BufferedInputStream(is);

			// Returns -1 when the server sends no length.
			int total = conn.getContentLength();

			int progress = 0;

			// Reads 64 bytes at a time and reports progress after every read.
			byte[] buffer = new byte[64];

			int len;

			while ((len = bis.read(buffer)) != -1) {// 当is读完毕的时候返回-1

				fos.write(buffer, 0, len);
				progress += len;

				if (updateUtil != null) {
					updateUtil.downloadProgress((float) progress / total);
				}
			}

			bis.close();
			fos.close();
			is.close();

			conn.disconnect();

			// E.g. total 1000 with 1000 bytes read gives 200; a short read keeps the status
			// NetworkResponse starts with.
			if (progress == total || total == -1) {
				resultResponse.setWithData(null, 200, null);
			}

		} catch (MalformedURLException e) {
			// Errors are only logged, and the response keeps its initial status.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return resultResponse;
	}

}
