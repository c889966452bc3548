/*
 * Shows the service terms by reading the asset file service_item.txt on a background thread and
 * putting its text into the content view. GetStringFromAssets shows a loading dialog before the
 * work starts and reads the whole file as UTF-8 in doInBackground. Back on the main thread it then
 * dismisses the dialog and sets the text.
 */
package com.dorverel.df.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.widget.citypicker.Util;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class TermsServiceActivity extends BaseActivity {

    TextView tvContent;

    TextView tvTitle;

    public static final String SERVICE1 = "service1";
    //默认
    private static final String SERVICE_ITEM_FILE_NAME = "service_item";
    private String server;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_user_protocol;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvContent = (TextView) findViewById(R.id.content);
        // The title is fixed here, whatever extra the intent carries.
        tvTitle = (TextView) findViewById(R.id.common_activity_title_middle_tv);
        tvTitle.setText("服务条款");
        Intent intent = getIntent();
        if (intent != null) {
            server = intent.getStringExtra("service");
        }
        else{
            server="service";
        }
        // The integer argument is passed through, but doInBackground never reads it.
        new GetStringFromAssets(this).execute(0);

    }

    @Override
    protected void initEvent() {


    }

    /**
     * An inner class, so it can reach tvContent. It must be executed only after initView has found
     * that view.
     */
    private class  GetStringFromAssets extends AsyncTask<Integer, Integer, String> {

        Context context;

        /**
         * 加载对话框
         */
        Dialog progressDialog;

        /**
         * The dialog is built in the constructor so that it already exists when onPreExecute shows
         * it.
         */
        public GetStringFromAssets(Context c) {
            this.context = c;
            progressDialog = Util.createLoadingDialog(this.context, "请稍等...",
                    true, 0);
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            // A null result, from any failure while reading, leaves the content view unchanged.
            // The dialog is dismissed either way.
            if (s != null) {
                tvContent.setText(s);
            }
        }

        @Override
        protected String doInBackground(Integer... params) {
            String result = null;
            InputStream in = null;
            try {
                in = context.getResources().getAssets().open(SERVICE_ITEM_FILE_NAME + ".txt");
                // The buffer is sized from available() and filled with a single read call.
                byte[] buffer = new byte[in
                        .available()];
                in.read(buffer);

                result = EncodingUtils.getString(buffer, "UTF-8");
            } catch (Exception e) {

            } finally {
                // Closing happens in finally so the stream is released even when the read throws.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (IOException e) {
                }
            }

            return result;
        }

    }

}
