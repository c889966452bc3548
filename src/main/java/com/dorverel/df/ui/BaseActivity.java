/*
 * Gives every screen the same onCreate sequence: set the layout from getContentViewId, bind views
 * with ButterKnife, wire an optional title back button, then run the subclass's init, initView and
 * initEvent in that order. Subclasses put setup in those three methods instead of overriding
 * onCreate. It also offers small helpers for toasts and for starting activities by class.
 */
package com.dorverel.df.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.dorverel.df.R;

import butterknife.ButterKnife;

/**
 * 所有界面的基类：设置布局，绑定控件，依次调用 init、initView、initEvent
 */
public abstract class BaseActivity extends Activity {

    /**
     * getClass gives the runtime subclass, so each screen's TAG is its own class name.
     */
    protected final String TAG = getClass().getSimpleName();

    protected abstract int getContentViewId();

    protected abstract void init(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initEvent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        // Binding must come after setContentView, since ButterKnife looks up the views in the
        // layout that was just set.
        ButterKnife.bind(this);
        // 标题栏的返回
        View titleLeft = findViewById(R.id.common_activity_title_left_linLayout);
        // Layouts without this view get null here and simply have no title back handler.
        if (titleLeft != null) {
            titleLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // init runs before initView and initEvent, so views or data set in init are ready for
        // both.
        init(savedInstanceState);
        initView();
        initEvent();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showItemActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void showItemActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }
}
