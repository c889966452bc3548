/*
 * Provides one shared instance, created lazily through a nested holder class, that opens HTTP
 * connections to a given URL.
 */
package com.dorverel.df.util;

import android.content.SharedPreferences;

import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtil {

	private HttpUtil() {}
	
	public static final HttpUtil getInstance() {
		return HttpUtilHolder.INSTANCE;
	}
	
	/**
	 * The JVM initializes this holder only on the first getInstance call, which makes creation
	 * lazy and thread-safe without explicit locking.
	 */
	private static class HttpUtilHolder {
		private static final HttpUtil INSTANCE = new HttpUtil();
	}
	
	/**
	 * Returns null if the URL is malformed or the connection cannot be opened; if only connect()
	 * throws, the opened but unconnected object is still returned. No request method is set, so
	 * HttpURLConnection uses its default of GET.
	 */
	public HttpURLConnection getConnectionByGet(String url, SharedPreferences sp) {
        HttpURLConnection conn = null;
        try {
            URL urls = new URL(url);
            // 此处的urlConnection对象实际上是根据URL的请求协议(此处是http)生成的URLConnection类的子类HttpURLConnection
            conn = (HttpURLConnection) urls.openConnection();
            conn.connect();// 通过connect方法连接,但并未返回网络资源
        } catch (Exception e) {
            e.printStackTrace();
        }
        return conn;
    }
}
