/*
 * Sends a synchronous HTTP POST with a UTF-8 form-encoded body built from a key-value map, through
 * one shared instance that keeps no state. A new DefaultHttpClient is created for each request.
 * The call blocks, so it has to run off the main thread, and IO errors are thrown to the caller.
 */
package com.dorverel.df.util.thread;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单方式提交数据
 */
public class HttpClientUtil {

    private static final HttpClientUtil INSTANCE = new HttpClientUtil();

    private HttpClientUtil() {
    }

    public static HttpClientUtil getInstance() {
        return INSTANCE;
    }

    /**
     * 提交表单，返回应答的内容，应答不是 200 或没有内容时返回 null
     */
    public HttpEntity postRequest(String url, Map<String, String> map) throws IOException {
        HttpPost post = new HttpPost(url);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // A null map sends an empty form body.
        if (map != null) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
            }
        }
        post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        HttpResponse response = new DefaultHttpClient().execute(post);
        // Only status 200 returns the entity, unread, and the caller must consume it. Any other
        // status, such as 201 or 404, gives null.
        if (response.getStatusLine().getStatusCode() != 200) {
            return null;
        }
        return response.getEntity();
    }
}
