package com.dravotix.android.mcore.mvvm.taskpool;

/**
 * 标识任务池中的一次请求，请求结果的回调以它区分是哪一次请求
 */
public class TaskToken {
}
