package com.dorverel.df;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.UserDF;
import com.dorverel.df.ui.AboutActivity;
import com.dorverel.df.ui.BaseInfoActivity;
import com.dorverel.df.ui.ChangePwdActivity;
import com.dorverel.df.ui.FeedBackActivity;
import com.dorverel.df.ui.ForgetPwdActivity;
import com.dorverel.df.ui.HomePageActivity;
import com.dorverel.df.ui.LoginActivity;
import com.dorverel.df.ui.MainTabActivity;
import com.dorverel.df.ui.PayTestActivity;
import com.dorverel.df.ui.PersonalCenterActivity;
import com.dorverel.df.ui.RegisterActivity;
import com.dorverel.df.ui.SettingsActivity;
import com.dorverel.df.ui.SplashActivity;
import com.dorverel.df.ui.TermsServiceActivity;
import com.dorverel.df.ui.UploadDrivingLicenseActivity;
import com.dorverel.df.ui.VersionActivity;
import com.dorverel.df.ui.web.EXTKWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, and every screen of the app starting with its layout, views and resources. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void theSplashHandsOverToTheMainTabsWithTheHomeTab() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advances the main looper's clock by 1.3 s, so work the splash posted with a delay of up
        // to that runs without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash's own intent is passed in, so MainTabActivity receives the same extras the
        // splash gave it.
        MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // getCurrentActivity is answered by RealTabs.Local, which here holds the tab started for
        // the home page.
        assertTrue(tabs.getCurrentActivity() instanceof HomePageActivity);
        // The view proves the home tab's layout was inflated, not just that its activity exists.
        assertNotNull(tabs.getCurrentActivity().findViewById(R.id.iv_rental__time));
    }

    @Test
    public void skipOrBackStartsTheMainTabsNoMoreThanOnce() {
        Activity skipped = Robolectric.buildActivity(SplashActivity.class).setup().get();
        skipped.findViewById(R.id.tv_splash_skip).performClick();
        // getNextStartedActivity removes the intent it returns, so the later assertNull checks
        // only for a second start from this same splash.
        assertEquals(MainTabActivity.class.getName(), shadowOf(skipped).getNextStartedActivity().getComponent().getClassName());
        // A separate splash instance. Its back press and the 1.3 s of looper time give any delayed
        // start a chance to fire.
        Robolectric.buildActivity(SplashActivity.class).setup().get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
        // Null means skipping left no delayed start behind in the skipped splash.
        assertNull(shadowOf(skipped).getNextStartedActivity());
    }

    @Test
    public void aboutTermsAndVersionShowTheirTexts() {
        // The about and version texts are read right after setup. The terms text needs waitFor,
        // because it only appears after later looper work.
        assertTrue(text(AboutActivity.class, R.id.content).startsWith("DF租车是一款"));
        Activity terms = Robolectric.buildActivity(TermsServiceActivity.class).setup().get();
        TestSupport.waitFor(() -> ((TextView) terms.findViewById(R.id.content)).getText().toString().startsWith("DF租车服务条款"));
        assertEquals("当前版本号:1.0", text(VersionActivity.class, R.id.tv_current_version));
    }

    @Test
    public void everyScreenStarts() throws Exception {
        TestSupport.backend();
        UserDF user = new UserDF();
        user.setMIID("1");
        user.setUserName("13800000000");
        // A user with an id and phone number is in place for the screens that read it during
        // setup.
        MyApplication.getInstance().setUser(user);
        Class<?>[] screens = {LoginActivity.class, RegisterActivity.class, PersonalCenterActivity.class,
                BaseInfoActivity.class, UploadDrivingLicenseActivity.class, FeedBackActivity.class,
                ChangePwdActivity.class, ForgetPwdActivity.class, SettingsActivity.class, PayTestActivity.class,
                EXTKWebViewActivity.class};
        for (Class<?> screen : screens) {
            // Every screen gets the same extra; screens that ignore it are unaffected.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("type", "MY_ORDER");
            Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup().get();
            // The search starts at the decor view, so the title bar is found wherever the screen
            // places it. The simple name tells which screen failed.
            assertNotNull(screen.getSimpleName(), activity.getWindow().getDecorView().findViewById(R.id.common_activity_title));
        }
    }

    /**
     * Builds and fully sets up a fresh activity, then returns the text of one TextView. The view
     * must be a TextView or the cast throws.
     */
    private static String text(Class<? extends Activity> screen, int id) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
