/*
 * Builds a loading dialog from the dialog_loading layout, sets its message text and starts the
 * progress wheel spinning. The dialog is returned unshown, so the caller calls show and later
 * dismiss.
 */
package com.dorverel.df.widget.citypicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dorverel.df.R;
import com.dorverel.df.widget.ProgressWheel;

public class Util {

    /**
     * 加载中对话框
     *
     * @param msg        提示文字
     * @param cancelable 能否取消
     * @param theme      对话框主题，0 为默认
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable, int theme) {
        View view = View.inflate(context, R.layout.dialog_loading, null);
        ((TextView) view.findViewById(R.id.tv_loading_msg)).setText(msg);
        ((ProgressWheel) view.findViewById(R.id.progress_wheel)).spin();
        Dialog dialog = new Dialog(context, theme);
        dialog.setCancelable(cancelable);
        dialog.setContentView(view);
        return dialog;
    }
}
