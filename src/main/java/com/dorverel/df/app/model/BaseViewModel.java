/*
 * Base class giving every view model a context, a userId and a class-name log tag.
 */
package com.dorverel.df.app.model;

import android.content.Context;

/**
 * Description:基础数据类
 */

public class BaseViewModel {
    public static final String TAG = BaseViewModel.class.getSimpleName();
    private boolean mRegister = false;
    public Context context;
    public int userId;
}
