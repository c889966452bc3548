/*
 * Robolectric tests that build MainTabActivity or SettingsActivity, click entries on them, and
 * read the intent each click starts through WebPageTest.nextStarted. The home tab's views are
 * reached through MainTabActivity.getCurrentActivity, because the tab hosts its own activity. Some
 * entries check the auto-login flag that WorkManager stores, and setting that flag alone lets them
 * through. Robolectric draws no frames, so the drawer's open and close animations are stepped by
 * hand with the frames helper.
 */
package com.dorverel.df;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import com.dorverel.df.app.WorkManager;
import com.dorverel.df.app.event.CloseSlide;
import com.dorverel.df.ui.AboutActivity;
import com.dorverel.df.ui.FeedBackActivity;
import com.dorverel.df.ui.LoginActivity;
import com.dorverel.df.ui.MainTabActivity;
import com.dorverel.df.ui.SettingsActivity;
import com.dorverel.df.ui.TermsServiceActivity;
import com.dorverel.df.ui.VersionActivity;
import com.dorverel.df.ui.web.EXTKWebViewActivity;
import com.dorverel.df.util.CoconutNetworkAccessor;
import com.dorverel.df.util.EXTKUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.dorverel.df.WebPageTest.loaded;
import static com.dorverel.df.WebPageTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab, the main tabs with their drawer, and the settings / about screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static MainTabActivity mainTabs() {
        return Robolectric.buildActivity(MainTabActivity.class).setup().get();
    }

    @Test
    public void homeRentalAndRemindEntries() {
        // With no user set up, the rental entry on the home tab sends the user to the login screen
        // first.
        Activity home = mainTabs().getCurrentActivity();
        home.findViewById(R.id.iv_rental__time).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Turning on the stored auto-login flag is enough to get past the gate, with no real
        // login.
        WorkManager.setAutoLogin(app(), true);
        home.findViewById(R.id.iv_rental__time).performClick();
        Intent rentTime = nextStarted();
        // The by-time entry sets the RENT_TIME type and the home-rent enter type.
        assertEquals(EXTKWebViewActivity.RENT_TIME, rentTime.getStringExtra(EXTKWebViewActivity.TYPE));
        assertEquals(EXTKWebViewActivity.IS_HOME_RENT, rentTime.getIntExtra(EXTKWebViewActivity.ORDER_ENTER_TYPE, 0));
        home.findViewById(R.id.iv_rental__day).performClick();
        Intent rentDay = nextStarted();
        assertEquals(EXTKWebViewActivity.IS_HOME_RENT, rentDay.getIntExtra(EXTKWebViewActivity.ORDER_ENTER_TYPE, 0));
        // Building the web page from the by-day intent loads RENT_DAY_URL with a query string
        // appended.
        EXTKWebViewActivity page = Robolectric.buildActivity(EXTKWebViewActivity.class, rentDay).setup().get();
        assertTrue(loaded(page).startsWith(CoconutNetworkAccessor.RENT_DAY_URL + "?"));

        home.findViewById(R.id.remind_layout).performClick();
        Intent remind = nextStarted();
        assertEquals(EXTKWebViewActivity.class.getName(), remind.getComponent().getClassName());
        assertEquals(EXTKWebViewActivity.IS_HOME_MYREMIND, remind.getIntExtra(EXTKWebViewActivity.ORDER_ENTER_TYPE, 0));
        // The remind entry opens the same web activity with its own enter type and no TYPE extra.
        assertNull(remind.getStringExtra(EXTKWebViewActivity.TYPE));
    }

    @Test
    public void locationOffTipOpensLocationSettings() {
        LocationManager locations = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both providers must be off before isLocationEnabled reports false. With location off,
        // the home tab shows its location dialog as soon as it is created.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(EXTKUtil.isLocationEnabled(app()));

        Activity home = mainTabs().getCurrentActivity();
        assertEquals(app().getString(R.string.dialog_location_switch_state_title), ((TextView) home.findViewById(R.id.title)).getText().toString());
        home.findViewById(R.id.dialog_confirm_tv).performClick();
        // Confirming the location dialog opens the system location settings.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted().getAction());
    }

    /** Robolectric draws no frames: run the drawer's animation as frames would, 16 ms apart. */
    private static void frames(DrawerLayout drawer, long millis) {
        // Each pass advances 16 ms and lets the drawer's scroller move. For example, 1000 ms runs
        // 63 passes, with t going from 0 to 992.
        for (long t = 0; t < millis; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
    }

    @Test
    public void homeTitleBarOpensDrawerAndDialer() {
        MainTabActivity main = mainTabs();
        DrawerLayout drawer = main.findViewById(R.id.drawerTab);
        Activity home = main.getCurrentActivity();
        assertNull(home.findViewById(R.id.dialog_confirm_tv)); // location is on: no tip

        home.findViewById(R.id.main_bar_left_container).performClick();
        // A full second of frames lets the opening animation finish before the drawer is checked.
        frames(drawer, 1000);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        // 400 ms after the event the drawer is still open, and it is fully hidden only after
        // another second, so the close is not immediate.
        EventBus.getDefault().post(new CloseSlide(false));
        frames(drawer, 400);
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        frames(drawer, 1000);
        assertFalse(drawer.isDrawerVisible(Gravity.LEFT));

        // The right title button opens a dialer dialog whose content view shows the phone number
        // string.
        home.findViewById(R.id.main_bar_right_container).performClick();
        TextView number = home.findViewById(R.id.content);
        assertEquals(app().getString(R.string.dialog_dailer_telephone), number.getText().toString());
        home.findViewById(R.id.dialog_confirm_tv).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // Confirming the dialog starts ACTION_CALL with a tel: URI built from the number shown in
        // the dialog.
        assertEquals("tel:" + number.getText(), call.getDataString());
    }

    @Test
    public void tabsDrawerLockAndRows() {
        MainTabActivity main = mainTabs();
        DrawerLayout drawer = main.findViewById(R.id.drawerTab);
        main.findViewById(R.id.btn_search).performClick();
        assertEquals(MainTabActivity.SEARCH, main.getTabHost().getCurrentTabTag());
        // Any tab other than home locks the drawer closed, and going back to home unlocks it.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.LEFT));
        main.findViewById(R.id.btn_home_page).performClick();
        assertEquals(MainTabActivity.HOME_PAGE, main.getTabHost().getCurrentTabTag());
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.LEFT));

        // The drawer rows live in MainTabActivity's own layout. Clicking them starts their screens
        // even while the drawer is closed.
        main.findViewById(R.id.feedback).performClick();
        assertEquals(FeedBackActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.settings).performClick();
        assertEquals(SettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        main.findViewById(R.id.about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** The screens' texts are checked in ScreensTest; here the rows that open them. */
    @Test
    public void settingsRowsOpenVersionAndTerms() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.upgrade).performClick();
        assertEquals(VersionActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.service_term).performClick();
        assertEquals(TermsServiceActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
