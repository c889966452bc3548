/*
 * Sends one POST on a background thread and reports the outcome to a Handler. The constructor
 * picks the mode: a map is posted through HttpClientUtil and the reply parsed as XML, or a
 * JSONObject is posted as a JSON body and the reply parsed as JSON, both through Resolve. The
 * parsed map of maps goes out as msg.obj under the success code. A null reply, a non-200 status or
 * a caught exception instead sends the failure code with a null obj. As with any Thread, each
 * instance can be started only once.
 */
package com.dorverel.df.util.thread;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dorverel.df.util.Resolve;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

public class PostDataThread extends Thread {

    private HttpClientUtil httpClientUtil = HttpClientUtil.getInstance();
    private String uri;
    private Map<String, String> map;
    private JSONObject jsonObject;
    private Handler handler;
    /**
     * Passing -1 for either code suppresses the message for that outcome (see sendMessage).
     */
    private int msgWhat_OK_SUBMISSION, msgWhat_SUBMISSION_FAILED;
    /**
     * 1 selects the JSON path and 2 the map/XML path; each constructor sets it, and run ignores
     * any other value.
     */
    private int DATA_TYPE;

    public PostDataThread(String uri, Map<String, String> map, Handler handler,
                          int msgWhat_OK_SUBMISSION, int msgWhat_SUBMISSION_FAILED) {
        this.uri = uri;
        this.map = map;
        this.handler = handler;
        this.msgWhat_OK_SUBMISSION = msgWhat_OK_SUBMISSION;
        this.msgWhat_SUBMISSION_FAILED = msgWhat_SUBMISSION_FAILED;
        DATA_TYPE = 2;
    }

    public PostDataThread(String uri, JSONObject jsonObject, Handler handler,
                          int msgWhat_OK_SUBMISSION, int msgWhat_SUBMISSION_FAILED) {
        this.uri = uri;
        this.jsonObject = jsonObject;
        this.handler = handler;
        this.msgWhat_OK_SUBMISSION = msgWhat_OK_SUBMISSION;
        this.msgWhat_SUBMISSION_FAILED = msgWhat_SUBMISSION_FAILED;
        DATA_TYPE = 1;
    }

    @Override
    public void run() {
        super.run();
        if (DATA_TYPE == 1) {// json
            postJson(uri, jsonObject);
        } else if (DATA_TYPE == 2) { // xml
            postData(uri, map);
        }
    }

    private void postData(String url, Map<String, String> map) {
        Map<String, Map<String, Object>> objUser;
        try {
            HttpEntity result = httpClientUtil.postRequest(url, map);
            // A null entity from HttpClientUtil counts as failure and is not parsed.
            if (result == null) {
                sendMessage(msgWhat_SUBMISSION_FAILED, null);
            } else {
                // The body is decoded as UTF-8 and re-encoded to bytes because the XML parser
                // reads from a stream.
                String sb = EntityUtils.toString(result, "UTF-8");
                InputStream inputstream = new ByteArrayInputStream(
                        sb.getBytes());
                objUser = Resolve.getInstance().resolveXML(inputstream);
                sendMessage(msgWhat_OK_SUBMISSION, objUser);
            }
        } catch (ClientProtocolException e) {
            Log.e("ClientProtocolException", "提交请求异常");
            sendMessage(msgWhat_SUBMISSION_FAILED, null);
        } catch (IOException e) {
            Log.e("IOException", "提交时IO流处理异常");
            sendMessage(msgWhat_SUBMISSION_FAILED, null);
        } catch (XmlPullParserException e) {
            Log.e("XmlPullParserException", "提交时解析返回数据异常");
            sendMessage(msgWhat_SUBMISSION_FAILED, null);
        }
    }

    /**
     * 发送消息
     *
     * @param whichMsgWhat    msg.what
     * @param objUser         msg.obj
     */
    private void sendMessage(int whichMsgWhat,
                                  Map<String, Map<String, Object>> objUser) {
        // -1 is the sentinel for no message, and with a null handler the built message is dropped.
        if (whichMsgWhat != -1) {
            Message msgObj = new Message();
            msgObj.what = whichMsgWhat;
            msgObj.obj = objUser;
            if (handler != null) {
                handler.sendMessage(msgObj);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void postJson(String urlPath, JSONObject jsonParam) {
        Log.e("提交数据param：", jsonParam.toString());
        // Each call builds its own DefaultHttpClient, so no connection state is shared between
        // threads.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        try {
            HttpPost postmethod = new HttpPost(urlPath);
            // The body is encoded as UTF-8, and setContentType sets the Content-Type header to
            // application/json.
            StringEntity entE = new StringEntity(jsonParam.toString(), "UTF-8");
            entE.setContentEncoding("UTF-8");
            entE.setContentType("application/json");
            postmethod.setEntity(entE);

            HttpResponse response = httpClient.execute(postmethod);

            // Other status codes are logged and sent as the failure code.
            if (response.getStatusLine().getStatusCode() == 200) {
                // Without a charset argument, EntityUtils uses the charset the response declares
                // and falls back to ISO-8859-1 when it declares none.
                String str = EntityUtils.toString(response.getEntity());
                Log.e("返回数据result：", str);
                // Raw cast with no check: the receiver of msg.obj is the first place a differently
                // shaped result would surface.
                Map<String, Map<String, Object>> usr = (Map) Resolve.getInstance()
                        .json(str);
                sendMessage(msgWhat_OK_SUBMISSION, usr);
            } else {
                Log.e("返回码错误:", response.getStatusLine().getStatusCode()
                        + "");
                sendMessage(msgWhat_SUBMISSION_FAILED, null);
            }
        } catch (Exception e) {
            sendMessage(msgWhat_SUBMISSION_FAILED, null);
            Log.e("请求异常:", String.valueOf(e.getLocalizedMessage()));
        }
    }
}
