/*
 * Robolectric tests of the common activity bases, driven through two small subclasses that inflate
 * the shared title layout. The tests cover each initTitleBar form, the default left button, and
 * the progress dialog with its request-failure handling. They also check that destroy cancels the
 * latest toast and drops the view model.
 */
package com.dravotix.android.common.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravotix.android.mcore.core.util.ToastUtils;
import com.dravotix.android.mcore.mvvm.taskpool.BaseViewModel;
import com.dravotix.basecomponent.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonBaseActivityTest {

	/**
	 * Sets the title layout and installs a view model that records its own destruction, so the
	 * destroy test can observe it.
	 */
	public static class TitleActivity extends CommonBaseActivity {
		boolean viewModelDestroyed;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_activity_title);
			// Assigned after setContentView; the base class is expected to destroy it and clear
			// the field on destroy.
			viewModel = new BaseViewModel() {
				@Override
				protected void onDestory() {
					viewModelDestroyed = true;
				}
			};
		}
	}

	/**
	 * The same title layout on the fragment-activity base, so both bases' initTitleBar and dialogs
	 * are exercised.
	 */
	public static class TitleFragmentActivity extends CommonBaseFragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.common_activity_title);
		}
	}

	/**
	 * Records click order, so one assertion checks both wiring and sequence.
	 */
	private final List<String> clicks = new ArrayList<>();
	private final View.OnClickListener left = v -> clicks.add("left");
	private final View.OnClickListener right = v -> clicks.add("right");

	/**
	 * The return type is inferred at each call, so no casts are needed.
	 */
	private static <T extends View> T view(android.app.Activity a, int id) {
		return a.findViewById(id);
	}

	@Test
	public void everyTitleBarFormShowsAndWiresItsParts() {
		TitleActivity a = Robolectric.setupActivity(TitleActivity.class);
		View leftLayout = view(a, R.id.common_activity_title_left_linLayout);
		ImageView leftImage = view(a, R.id.common_activity_title_left_image);
		TextView title = view(a, R.id.common_activity_title_middle_tv);
		ImageView rightImage = view(a, R.id.common_activity_title_right_iv);
		TextView rightText = view(a, R.id.common_activity_title_right_tv);

		// The title-only form leaves the left and right parts invisible, not gone.
		a.initTitleBar("只有标题");
		assertEquals("只有标题", title.getText().toString());
		assertEquals(View.INVISIBLE, leftLayout.getVisibility());
		assertEquals(View.INVISIBLE, a.common_title_rightLayout.getVisibility());

		// String resource ids are resolved to text. Given text, the right side shows it and hides
		// the right image.
		a.initTitleBar(R.string.error_empty_code, left, right, R.string.network_notwork);
		assertEquals("请输入验证码", title.getText().toString());
		assertEquals(View.VISIBLE, leftLayout.getVisibility());
		assertEquals(R.drawable.g_icon_back, shadowOf(leftImage.getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, rightText.getVisibility());
		assertEquals(View.GONE, rightImage.getVisibility());
		assertEquals("网络连接失败，请检查网络设置", rightText.getText().toString());
		// Clicked right first, so the list order proves each listener went to its own side.
		rightText.performClick();
		leftImage.performClick();
		assertEquals(List.of("right", "left"), clicks);

		// With two drawables, the first ends up on the left image and the right image is shown
		// instead of the text.
		a.initTitleBar("图片", left, right, R.drawable.loding_bg, R.drawable.g_icon_back);
		assertEquals(View.VISIBLE, rightImage.getVisibility());
		assertEquals(View.GONE, rightText.getVisibility());
		assertEquals(R.drawable.loding_bg, shadowOf(leftImage.getDrawable()).getCreatedFromResId());

		TextView added = new TextView(a);
		// A null title shows as empty text. The supplied view is added to the right layout and
		// both built-in right views are hidden.
		a.initTitleBar(null, R.drawable.g_icon_back, true, true, left, added, null);
		assertEquals("", title.getText().toString());
		assertSame(a.common_title_rightLayout, added.getParent());
		assertEquals(View.GONE, rightImage.getVisibility());
		assertEquals(View.GONE, rightText.getVisibility());
	}

	@Test
	public void defaultLeftButtonHidesKeyboardAndGoesBack() {
		TitleFragmentActivity a = Robolectric.setupActivity(TitleFragmentActivity.class);
		TextView added = new TextView(a);
		// The extra view and its layout params go into the right layout.
		a.initTitleBar("返回", R.drawable.g_icon_back, a.defaultLeftClickListener, added, new LinearLayout.LayoutParams(10, 10));
		assertSame(added.getParent(), view(a, R.id.common_activity_title_Right_linLayout));
		InputMethodManager imm = a.getSystemService(InputMethodManager.class);
		// The soft input is shown first, so the later check proves the left button hid it.
		imm.showSoftInput(added, 0);
		assertTrue(shadowOf(imm).isSoftInputVisible());

		// The whole left layout is clicked, not just its image.
		view(a, R.id.common_activity_title_left_linLayout).performClick();
		assertFalse(shadowOf(imm).isSoftInputVisible());
		assertTrue(a.isFinishing());
	}

	@Test
	public void progressDialogSpinsUntilARequestFails() {
		TitleActivity a = Robolectric.setupActivity(TitleActivity.class);
		a.startProgressDialog(false);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ImageView image = dialog.findViewById(R.id.loding_bg);
		assertEquals(R.drawable.loding_bg, shadowOf(image.getDrawable()).getCreatedFromResId());
		assertTrue(image.getAnimation() instanceof RotateAnimation);

		// Code 90004 gives the generic network message in place of the text passed in. In the next
		// call, 90002 shows the passed text.
		a.requestFailedHandle(null, 90004, "超时");
		assertFalse(dialog.isShowing());
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
		a.requestFailedHandle(null, 90002, "用户不存在");
		assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());

		TitleFragmentActivity f = Robolectric.setupActivity(TitleFragmentActivity.class);
		f.startProgressDialog(true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Code 90001 also gives the network message, here on the fragment-activity base.
		f.requestFailedHandle(null, 90001, "x");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void destroyCancelsTheToastAndTheViewModel() {
		ActivityController<TitleActivity> c = Robolectric.buildActivity(TitleActivity.class).setup();
		ToastUtils.show(c.get(), "再见");
		// The toast stays the latest one until the full pause, stop and destroy sequence cancels
		// it.
		c.pause().stop().destroy();
		assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
		assertTrue(c.get().viewModelDestroyed);
		// After destroy the view model's hook has run and the getter returns null.
		assertNull(c.get().getViewModel());
	}
}
