/*
 * Bottom-anchored, full-width dialog whose album and camera rows post a SelectPicEvent to the
 * default EventBus and then close. The dialog holds no reference to the receiver, so a subscriber
 * must be registered before the user taps; cancel posts nothing.
 */
package com.dorverel.df.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.dorverel.df.R;
import com.dorverel.df.event.SelectPicEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择图片方式的底部对话框：相册、相机、取消；选择结果以 SelectPicEvent 发出
 */
public class DialogChoicePicWay extends Dialog implements View.OnClickListener {

    public DialogChoicePicWay(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_choice_pic_way);
        Window window = getWindow();
        // Pins the window to the bottom edge at full width, with its height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        findViewById(R.id.tv_album).setOnClickListener(this);
        findViewById(R.id.tv_camera).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_album:
                EventBus.getDefault().post(new SelectPicEvent(1));
                break;
            case R.id.tv_camera:
                EventBus.getDefault().post(new SelectPicEvent(2));
                break;
            default:
                break;
        }
        // Every click, including cancel, closes the dialog after any event has been posted.
        dismiss();
    }
}
