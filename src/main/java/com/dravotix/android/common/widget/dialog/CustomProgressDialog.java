/*
 * Builds a title-less dialog showing the common_progress_dialog layout; Builder keeps only the
 * context, and each create() returns a new dialog that is not yet shown.
 */
package com.dravotix.android.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dravotix.basecomponent.R;

/**
 * 加载进度框：显示loding_bg图片，由AnimationUtil使其旋转
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static class Builder {

		private Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public CustomProgressDialog create() {
			CustomProgressDialog dialog = new CustomProgressDialog(context);
			// Window features must be requested before setContentView, so the title is removed
			// first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.common_progress_dialog);
			return dialog;
		}
	}
}
