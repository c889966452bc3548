/*
 * Checks that EditTextWatcher caps an EditText at a byte count in which an ASCII letter counts one
 * and a Chinese character two, as in GBK. Input that would pass the cap is removed, the caret is
 * left at the insertion point, and the configured message is toasted. The cap and message come
 * from setInfomation, and the watcher must also be added as the text listener.
 */
package com.dravotix.android.common.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditTextWatcherTest {

	@Test
	public void inputPastTheGbkByteRangeIsCutBackWithTheMessage() {
		Activity a = Robolectric.setupActivity(Activity.class);
		EditText e = new EditText(a);
		a.setContentView(e);
		EditTextWatcher watcher = new EditTextWatcher(a, e);
		watcher.setInfomation("最多4个字节", 4);
		e.addTextChangedListener(watcher);

		// "ab张" is 1+1+2 = 4 bytes, exactly the cap, so it is kept and nothing is toasted.
		e.append("ab张");
		assertNull(ShadowToast.getTextOfLatestToast());
		// Adding "c" would make 5 bytes, so the added character is dropped and the caret stays
		// after 张, at 3.
		e.append("c");
		assertEquals("ab张", e.getText().toString());
		assertEquals(3, e.getSelectionStart());
		assertEquals("最多4个字节", ShadowToast.getTextOfLatestToast());

		e.setSelection(1);
		// Inserting 李 at index 1 would make 6 bytes; it is removed and the caret stays at the
		// insertion point, 1, not at the end.
		e.getText().insert(1, "李");
		assertEquals("ab张", e.getText().toString());
		assertEquals(1, e.getSelectionStart());
	}

	@Test
	public void textPutInWithTheCaretAtTheStartIsCutToTheByteRange() {
		Activity a = Robolectric.setupActivity(Activity.class);
		EditText e = new EditText(a);
		EditTextWatcher watcher = new EditTextWatcher(a, e);
		watcher.setInfomation("最多6个字节", 6);
		e.addTextChangedListener(watcher);

		// setText puts the caret at the start, yet 8 bytes are still cut to the first 6, "张三李",
		// keeping the leading text.
		e.setText("张三李四");
		assertEquals("张三李", e.getText().toString());
	}
}
