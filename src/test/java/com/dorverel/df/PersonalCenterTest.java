/*
 * Checks PersonalCenterActivity against the backend for a freshly registered and logged-in user.
 * The name label shows the stored phone number. Each pause and resume refreshes the stored user
 * from the backend, and the license label follows the refreshed status code. A stored user whose
 * MIID the backend does not know produces a failure toast and keeps the label from the stored
 * status.
 */
package com.dorverel.df;

import android.app.Application;
import android.widget.TextView;

import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.ui.PersonalCenterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;

/** The personal center: the stored user, its refresh through GetUserInfo, the license label. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {

    private BackendServer backend;
    private String phone;
    private String miid;

    @Before
    public void setUp() throws Exception {
        // The backend must be running before the account is created. newUser returns the MIID that
        // reviewDriverLicense later uses to change the status.
        backend = TestSupport.backend();
        phone = AccountTest.newPhone();
        miid = AccountTest.newUser(phone, "secret1");
        AccountTest.login(phone, "secret1");
    }

    private static String label(PersonalCenterActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsStoredUserThenRefreshesLicenseLabel() {
        ActivityController<PersonalCenterActivity> controller = Robolectric.buildActivity(PersonalCenterActivity.class).setup();
        assertEquals(phone, label(controller.get(), R.id.label_name));
        Application app = RuntimeEnvironment.getApplication();
        // The index is the status code: codes 0 to 4 each have a label, and 5, which has no label
        // of its own, must show an empty text.
        String[] labels = {"未上传", "审核中", "已认证", "审核未通过", "已过期", ""};
        for (int status = 0; status < labels.length; status++) {
            backend.reviewDriverLicense(miid, String.valueOf(status), "");
            // Each pass sets the status on the backend and then pauses and resumes the screen to
            // trigger the refresh. The label is read only after the stored user reports the new
            // code.
            controller.pause().resume();
            // The lambda needs an effectively final copy of the loop counter.
            int i = status;
            TestSupport.waitFor(() -> String.valueOf(i).equals(WorkManager.getUser(app).getDriverLicenseStatus()));
            assertEquals(labels[status], label(controller.get(), R.id.label_upload_license_state));
        }
    }

    @Test
    public void unknownUserIsNotRefreshed() {
        UserDF stranger = new UserDF();
        // MIID "0" is unknown to the backend, so the refresh fails.
        stranger.setMIID("0");
        stranger.setMobile(phone);
        stranger.setDriverLicenseStatus("1");
        MyApplication.getInstance().setUser(stranger);
        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("更新个人信息失败", ShadowToast.getTextOfLatestToast());
        // The label still comes from the stored status "1", so a failed refresh leaves the
        // previously stored user in place.
        assertEquals("审核中", label(center, R.id.label_upload_license_state));
    }
}
