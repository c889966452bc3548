/*
 * Calls the common library's phone and password checks, its user store and its code countdown from
 * a plain activity, and prints each result rather than asserting it. The countdown runs on another
 * thread, so Wait.until drives the main looper until the view changes.
 */
package com.dravotix.android.common;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.dravotix.android.common.base.UserCenter;
import com.dravotix.android.common.util.EditTextCheckUtil;
import com.dravotix.android.common.util.VcodeUitl;
import com.dravotix.android.common.util.VerifyUtils;
import com.dravotix.android.mcore.core.service.models.BaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** README example: the common library called as a host app calls it. Run: mvn -q test -Dtest=CommonLibraryExample */
@RunWith(RobolectricTestRunner.class)
public class CommonLibraryExample {

	/**
	 * A BaseUser subclass with its own field, so the printout shows which user object UserCenter
	 * returns.
	 */
	static class Member extends BaseUser {
		String nickName = "小李";
	}

	@Test
	public void run() throws Exception {
		// A bare activity serves as the Context for views and toasts.
		Activity activity = Robolectric.setupActivity(Activity.class);

		for (String phone : new String[] {"13812345678", "1381234", ""}) {
			String answer = VerifyUtils.checkMobileNO(phone);
			// CORRECT is compared by equals; any other answer is printed as it came back.
			System.out.println("checkMobileNO(\"" + phone + "\") -> " + (answer.equals(VerifyUtils.CORRECT) ? "CORRECT" : answer));
		}
		EditText password = new EditText(activity);
		password.setText("123");
		int result = EditTextCheckUtil.checkPasswordEdit(activity, password);
		System.out.println("checkPasswordEdit(\"123\") -> " + result + ", toast: " + ShadowToast.getTextOfLatestToast());

		UserCenter.getInstance().setUser(new Member());
		UserCenter.getInstance().setUserAccount("13812345678");
		// reset runs after both values are set, so the printout shows what reset keeps. The cast
		// and field read throw if the user comes back null.
		UserCenter.getInstance().reset();
		System.out.println("UserCenter: account " + UserCenter.getInstance().getUserAccout()
				+ ", user " + ((Member) UserCenter.getInstance().getUser()).nickName);

		TextView sendCode = new TextView(activity);
		VcodeUitl.instance().setViewToVcode(sendCode);
		// The countdown disables the view from another thread, so the looper must be run until
		// that shows.
		Wait.until(() -> !sendCode.isEnabled());
		System.out.println("VcodeUitl: \"" + sendCode.getText() + "\", enabled " + sendCode.isEnabled());
		VcodeUitl.instance().stopTimeCount();
		System.out.println("after stopTimeCount: \"" + sendCode.getText() + "\", enabled " + sendCode.isEnabled());
	}
}
