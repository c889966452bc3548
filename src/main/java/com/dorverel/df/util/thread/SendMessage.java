/*
 * Callback that MyHandler invokes with each Message it handles, on that handler's Looper thread.
 */
package com.dorverel.df.util.thread;

import android.os.Message;

public interface SendMessage {
	public void handlerMessage(Message msg);
}
