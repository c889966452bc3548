/*
 * Checks that UserCenter keeps the user, account, password and private key outside any one
 * instance, so a newly built instance reads them back. It also checks that clearing them makes a
 * new instance return null for the user and empty strings for the rest. Each new instance is
 * forced by nulling the static singleton field.
 */
package com.dravotix.android.common.base;

import static org.junit.Assert.*;

import com.dravotix.android.mcore.core.service.models.BaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

	static class Driver extends BaseUser {
		final String name;

		Driver(String name) {
			this.name = name;
		}
	}

	/** A UserCenter with nothing cached, as after the app's process restarts. */
	private static UserCenter fresh() throws Exception {
		// Nulling the private static field makes getInstance build a new object, so any value read
		// afterwards cannot come from the old instance's fields.
		Field f = UserCenter.class.getDeclaredField("userCenter");
		f.setAccessible(true);
		f.set(null, null);
		return UserCenter.getInstance();
	}

	@Test
	public void savedValuesOutliveTheInstanceUntilCleared() throws Exception {
		UserCenter center = UserCenter.getInstance();
		center.setUser(new Driver("张三"));
		center.setUserAccount("13812345678");
		center.setUserPassword("secret1");
		center.setPasswdRASPrivateKey("MIIBOgIBAAJB");

		center = fresh();
		assertEquals("张三", ((Driver) center.getUser()).name);
		assertEquals("13812345678", center.getUserAccout());
		assertEquals("secret1", center.getUserPassword());
		assertEquals("MIIBOgIBAAJB", center.getUserPasswdPrivateKey());

		// Null and "" both count as clearing: after the next fresh instance the three string
		// getters answer "", never null, while getUser answers null.
		center.setUser(null);
		center.setUserAccount("");
		center.setUserPassword(null);
		center.setPasswdRASPrivateKey(null);
		center = fresh();
		assertNull(center.getUser());
		assertEquals("", center.getUserAccout());
		assertEquals("", center.getUserPassword());
		assertEquals("", center.getUserPasswdPrivateKey());
	}
}
