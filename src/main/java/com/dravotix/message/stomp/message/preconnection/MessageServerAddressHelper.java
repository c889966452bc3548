/*
 * Asks a route server, with an HTTP POST of a JSON body, for the host info and token a client
 * needs to reach the message server. connectToRouteServer checks and packs the arguments,
 * requestMessageURLandToken sends them and returns the raw reply body, and parseJson turns that
 * body into a ConnectionInfo. The ConnectionInfo is also kept in a field. getThisDeviceId
 * separately reads telephony properties, logs some of them and returns the device id.
 */
package com.dravotix.message.stomp.message.preconnection;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dravotix.message.utils.MyLog;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageServerAddressHelper {

	public static String messageServerHost;
	public static String messageServerPort;
	private ConnectionInfo conectionInfo;
	private String routeServer;
	private final String DEVICE_TYPE = "android";
	private final int BUFFER_SIZE = 1024;

	/**
	 * A null or empty URL is rejected here, so later requests can rely on routeServer being set;
	 * the URL syntax is only checked when a request is made.
	 */
	public MessageServerAddressHelper(String routeServerUrl) {
		if (TextUtils.isEmpty(routeServerUrl)) {
			throw new IllegalArgumentException(
					"routeServerUrl should not be null ");
		}
		this.routeServer = routeServerUrl;
	}

	/**
	 * 获取m级可用的Token
	 * 
	 * @param appName
	 *            应用名称
	 * @param appCode
	 *            应用代码
	 * @param deviceId
	 *            设备ID
	 * @param userId
	 *            用户ID
	 * @param versionCode
	 *            应用版本号
	 * @return 返回连接信息，如果失败则返回null
	 */
	public ConnectionInfo connectToRouteServer(String appName, String appCode,
			String deviceId, String userId, int versionCode,
			String lastHostInfo, String lastToken) {
		// appName, appCode and deviceId must be non-empty and versionCode must be at least 1.
		// userId, lastHostInfo and lastToken are optional and left out of the JSON when empty.
		if (TextUtils.isEmpty(appName)) {
			throw new IllegalArgumentException("appName is required ！");
		}
		if (TextUtils.isEmpty(appCode)) {
			throw new IllegalArgumentException("appCode is required ！");
		}
		if (TextUtils.isEmpty(deviceId)) {
			throw new IllegalArgumentException("deviceId is required ！");
		}
		if (versionCode < 1) {
			throw new IllegalArgumentException(
					"versioncode is required bigger than 1");
		}

		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("appName", appName);
			jsonObj.put("appCode", appCode);
			jsonObj.put("deviceId", deviceId);
			jsonObj.put("deviceType", DEVICE_TYPE);
			// Sent as a string, so versionCode 3 goes out as "3".
			jsonObj.put("versionCode", String.valueOf(versionCode));
			if (!TextUtils.isEmpty(lastHostInfo)) {
				jsonObj.put("lastHostInfo", lastHostInfo);
			}
			if (!TextUtils.isEmpty(lastToken)) {
				jsonObj.put("lastToken", lastToken);
			}
			if (!TextUtils.isEmpty(userId)) {
				jsonObj.put("userId", userId);
			}
		} catch (JSONException e) {
			// A JSON error is only printed; the request still goes out with the fields put so far.
			e.printStackTrace();
		}

		String params = jsonObj.toString();
		// request and response carry tokens, so only their presence is logged
		MyLog.e("whx", "request sent");
		String result = requestMessageURLandToken(params);
		MyLog.e("whx", "result" + (result != null ? " received" : " empty"));
		// The parsed result replaces the field even when it is null, so a failed call clears
		// earlier connection info.
		conectionInfo = parseJson(result);
		return conectionInfo;
	}

	/**
	 * Returns the reply body only for HTTP 200. A non-200 code, a URL or I/O error, or an empty
	 * body all give null, so callers see a single failure value.
	 */
	private String requestMessageURLandToken(String params) {
		HttpURLConnection urlConnection;
		String resultString = null;
		final byte[] buffer = new byte[BUFFER_SIZE];

		try {
			URL url = new URL(routeServer);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setRequestProperty("Accept-Language", "zh-cn,zh");
			urlConnection.setRequestProperty("Accept-Charset", "utf-8");
			urlConnection.setRequestProperty("Content-type",
					"application/json");
			urlConnection.setRequestMethod("POST");
			urlConnection.setUseCaches(false);
			urlConnection.setConnectTimeout(15000);
			urlConnection.setDoOutput(true);
			urlConnection.setDoInput(true);
			// The body is encoded as UTF-8 and copied to the connection in BUFFER_SIZE chunks.
			// flush pushes out the buffered tail before the response code is read.
			InputStream in = new ByteArrayInputStream(params.getBytes("utf-8"));
			OutputStream out = new BufferedOutputStream(
					urlConnection.getOutputStream());
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
			MyLog.i("whx",
					"connection responseCode --> "
							+ urlConnection.getResponseCode());
			// The body is read only when the server answers 200.
			if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream httpInputStream = urlConnection.getInputStream();
				if (httpInputStream != null) {
					InputStreamReader insr = new InputStreamReader(
							httpInputStream);
					final Writer writer = new StringWriter();
					final char[] charBuffer = new char[BUFFER_SIZE];

					try {
						final Reader reader = new BufferedReader(insr,
								BUFFER_SIZE);
						int n;

						// Reads the whole reply into a StringWriter in chunks of BUFFER_SIZE chars
						// until end of stream.
						while ((n = reader.read(charBuffer)) != -1) {
							writer.write(charBuffer, 0, n);
						}
						reader.close();
					} finally {
						writer.close();
						insr.close();
					}
					resultString = writer.toString();
				}

			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (TextUtils.isEmpty(resultString)) {
			resultString = null;
		}
		return resultString;
	}

	/**
	 * Returns null only for a null or empty string; otherwise it returns a ConnectionInfo.
	 * hostInfo and token are set only when errorCode is "0" and both parse, so callers must check
	 * the fields. For example, {"errorCode":"1"} gives an object with both fields null.
	 */
	private ConnectionInfo parseJson(String jsonStr) {
		ConnectionInfo result = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			result = new ConnectionInfo();
			try {
				JSONObject jo = new JSONObject(jsonStr);
				String errorCode = jo.getString("errorCode");
				if (errorCode.equals("0")) {
					JSONObject resultJson = (JSONObject) jo.get("result");
					result.hostInfo = resultJson.getString("hostInfo");
					result.token = resultJson.getString("token");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (result == null) {
				result = null;
			}
		}
		return result;
	}
	
	/**
	 * Reads properties from the telephony service, logs some of them under the "whx" tag, and
	 * returns TelephonyManager.getDeviceId().
	 */
	public String getThisDeviceId(Context con)
	{
		TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = "\nDeviceId(IMEI) = "+tm.getDeviceId();
		String deviceSoftwareVersion = "\nDeviceSoftwareVersion = "+tm.getDeviceSoftwareVersion();
		String line1Number = "\nLine1Number = "+tm.getLine1Number();
		String networkCountryIso = "\nNetworkCountryIso = "+tm.getNetworkCountryIso();
		String networkOperator ="\nNetworkOperator = "+tm.getNetworkOperator();
		String networkOperatorName = "\nNetworkOperatorName = "+tm.getNetworkOperatorName();
		String networkType = "\nNetworkType = "+tm.getNetworkType();				
		String phoneType = "\nPhoneType = "+tm.getPhoneType();
		String simCountryIso = "\nSimCountryIso = "+tm.getSimCountryIso();
		String simOperator = "\nSimOperator = "+tm.getSimOperator();
		String simOperatorName = "\nSimOperatorName = "+tm.getSimOperatorName();
		String simSerialNumber = "\nSimSerialNumber = "+tm.getSimSerialNumber();
		String simState ="\nSimState = "+tm.getSimState();
		String subscriberId = "\nSubscriberId(IMSI) = "+tm.getSubscriberId();
		String voiceMailNumber = "\nVoiceMailNumber = "+tm.getVoiceMailNumber();	
		MyLog.e("whx", deviceSoftwareVersion+networkCountryIso+networkOperator+networkOperatorName+networkType+phoneType+simCountryIso+simOperator+simOperatorName+simState+voiceMailNumber);	
		return tm.getDeviceId();
	}
}
