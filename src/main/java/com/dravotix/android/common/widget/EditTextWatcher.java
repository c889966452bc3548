/*
 * A text listener that caps an EditText's content at range bytes measured in GBK encoding.
 * onTextChanged records the latest text, and afterTextChanged measures it. When the limit is
 * exceeded it toasts infoString, trims the text and writes it back with a new cursor position.
 * setInfomation supplies the message and limit; until it is called the limit is 3 and the message
 * is null.
 */
package com.dravotix.android.common.widget;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;

import com.dravotix.android.mcore.core.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

/**
 * 输入框监听
 */
public class EditTextWatcher implements TextWatcher {
	
	private static final String TAG = "EditTextWatcher";
	private String infoString;
	private Activity mActivity;
	public EditText mEditText;
	/**
	 * The limit is in GBK bytes, not chars: a Chinese character takes two bytes, so 3 allows one
	 * Chinese character plus one ASCII one.
	 */
	private int range = 3;

	private int selectionStart;
	private int selectionEnd;
	private CharSequence currentText;

	public EditTextWatcher(Activity activity, EditText editText) {
		this.mActivity = activity;
		this.mEditText = editText;
		currentText = editText.getText().toString();
	}

	public void setInfomation(String infoString, int range) {
		this.range = range;
		this.infoString = infoString;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s != null) {
			currentText = s;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		/** 截取后的光标位置 */
		int index = 0;
		int textLength = 0;
		/** 得到当前输入内容按gbk编码的字节长度 */
		try {
			// If GBK is unavailable the length stays 0 and no limit is applied.
			textLength = currentText.toString().getBytes("gbk").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		/** 如果当前长度超出了限定范围 */
		if (textLength > range) {

			selectionStart = mEditText.getSelectionStart();
			selectionEnd = mEditText.getSelectionEnd();

			/** 提示相应的信息 */
			ToastUtils.show(mActivity, infoString);

			// With the cursor at the start, chars are dropped from the end until the text fits;
			// with range 3, "中文a" (5 bytes) becomes "中文" (4) and then "中" (2).
			if (selectionStart == 0) {
				/** 截取前range个字节内的字符 */
				int end = s.length();
				while (s.subSequence(0, end).toString().getBytes(Charset.forName("gbk")).length > range)
					end--;
				CharSequence cut = s.subSequence(0, end);
				s.clear();
				/** 用截取后的内容替换原内容 */
				s.append(cut);

				index = 0;
			} else {
				/** 删除光标前的一个字符及选中的内容 */
				index = selectionStart - 1;
				// Otherwise it removes the char before the cursor through the end of the
				// selection, and the cursor is later placed where that char was.
				s.delete(selectionStart - 1, selectionEnd);
			}

			Log.v(TAG, "输入的信息为:" + s + "infoString" + infoString
					+ "range:" + range);

			// Writes the trimmed text back and moves the cursor to index: 0 after trimming from
			// the end, or one before the old start.
			mEditText.setText(s);
			mEditText.setSelection(index);

		}

	}
}
