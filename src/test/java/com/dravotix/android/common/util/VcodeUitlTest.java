/*
 * Drives VcodeUitl's resend countdown on a TextView. setViewToVcode disables the view and shows
 * the remaining seconds, with only the number part coloured. The end of the count restores the
 * prompt text and re-enables the view, and stopTimeCount does the same at once. Wait.until polls
 * because the view is updated asynchronously.
 */
package com.dravotix.android.common.util;

import static org.junit.Assert.*;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dravotix.android.common.Wait;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class VcodeUitlTest {

	@Test
	public void countsDownDisabledThenOffersTheCodeAgain() throws Exception {
		TextView view = new TextView(RuntimeEnvironment.getApplication());
		VcodeUitl vcode = VcodeUitl.instance();
		vcode.setViewToVcode(view);
		Wait.until(() -> view.getText().toString().equals("59s后再次发送"));
		assertFalse(view.isEnabled());
		Spanned text = (Spanned) view.getText();
		// The first ForegroundColorSpan must cover exactly the seconds part, "59s", leaving the
		// trailing text uncoloured.
		ForegroundColorSpan red = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
		assertEquals("59s", text.subSequence(text.getSpanStart(red), text.getSpanEnd(red)).toString());

		// skip to the last second rather than wait a minute
		Field count = VcodeUitl.class.getDeclaredField("timeCount");
		count.setAccessible(true);
		// With the private counter at 1 the countdown reaches its end within a tick or so, instead
		// of running through 59 more.
		count.setInt(vcode, 1);
		Wait.until(() -> view.getText().toString().equals("获取验证码"));
		assertTrue(view.isEnabled());

		// A second start on the same view must work after the first one finished; stopTimeCount
		// then restores text and enabled state synchronously, since the asserts after it do not
		// wait.
		vcode.setViewToVcode(view);
		Wait.until(() -> !view.isEnabled());
		vcode.stopTimeCount();
		assertEquals("获取验证码", view.getText().toString());
		assertTrue(view.isEnabled());
	}
}
