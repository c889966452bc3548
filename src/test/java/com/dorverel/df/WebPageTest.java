/*
 * Starts the web page screen alone or inside the main tabs, then reads the URL handed to its
 * WebView. Page navigation is played by calling the WebViewClient's shouldOverrideUrlLoading and
 * onPageFinished directly. Any activity started is read from the application's shadow. Page routes
 * are checked by their return value, by later starts, by finishing, and by the tab bar's
 * visibility.
 */
package com.dorverel.df;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.dorverel.df.app.MyApplication;
import com.dorverel.df.ui.MainTabActivity;
import com.dorverel.df.ui.UploadDrivingLicenseActivity;
import com.dorverel.df.ui.web.EXTKWebViewActivity;
import com.dorverel.df.util.CoconutNetworkAccessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web page screen: the URL it hands its WebView, and the routes a page takes by handing the
 * WebViewClient a URL (Robolectric's WebView loads nothing, so the test plays the page's part).
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /** Starts the page standalone with the given extras (key, value, key, value...). */
    static EXTKWebViewActivity page(Object... extras) {
        // Extras come as key, value pairs. An odd count throws ArrayIndexOutOfBounds, and a value
        // that is neither Integer nor String throws ClassCastException.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EXTKWebViewActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) {
                // Integer values go in as int extras, as in page("MainTabActivity", 502). All
                // other values go in as strings.
                intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(EXTKWebViewActivity.class, intent).setup().get();
    }

    static WebView web(Activity page) {
        return page.findViewById(R.id.webview);
    }

    static String loaded(Activity page) {
        // The last URL passed to the WebView, or null if nothing was loaded.
        return shadowOf(web(page)).getLastLoadedUrl();
    }

    /** The page navigates to url: the WebViewClient decides whether the app takes it over. */
    static boolean visit(Activity page, String url) {
        // True means the app handled the URL itself; false means the WebView is left to load it.
        return shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), url);
    }

    static void finished(Activity page, String url) {
        shadowOf(web(page)).getWebViewClient().onPageFinished(web(page), url);
    }

    static Intent nextStarted() {
        // Read from the application, so starts from any activity are seen. Each read removes the
        // intent it returns, and the result is null when nothing is pending.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String base(String url) {
        // Cuts at the first '?'. A URL without one makes indexOf return -1, and substring then
        // throws.
        return url.substring(0, url.indexOf('?'));
    }

    @Test
    public void pageByTypeOrUrlWithParams() {
        // Set before the page builds its URL, which reads the MIID when built.
        MyApplication.getInstance().setMIID("M100");
        // Taken before the page starts, so the rt parameter must fall between this and the time
        // after loading.
        long before = System.currentTimeMillis();
        Uri rentDay = Uri.parse(loaded(page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.RENT_DAY)));
        assertEquals(CoconutNetworkAccessor.RENT_DAY_URL, base(rentDay.toString()));
        assertEquals("1", rentDay.getQueryParameter("srcType"));
        assertEquals("tokenID", rentDay.getQueryParameter("tokenID"));
        assertEquals("M100", rentDay.getQueryParameter("MIID"));
        long rt = Long.parseLong(rentDay.getQueryParameter("rt"));
        assertTrue(rt >= before && rt <= System.currentTimeMillis());
        // Exactly four parameters, so nothing extra was appended.
        assertEquals(4, rentDay.getQueryParameterNames().size());

        // a url wins over a type
        String url = loaded(page(EXTKWebViewActivity.URL, "http://host.example/activityexplain.html",
                EXTKWebViewActivity.TYPE, EXTKWebViewActivity.CHARGE));
        assertEquals("http://host.example/activityexplain.html", base(url));

        // the charge page
        assertEquals(CoconutNetworkAccessor.CHARGE, base(loaded(page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.CHARGE))));

        // neither
        EXTKWebViewActivity none = page("MainTabActivity", 502);
        assertEquals("参数不完整", ShadowToast.getTextOfLatestToast());
        assertNull(loaded(none));
    }

    @Test
    public void orderTabReloadsOrderPageEachTimeChosen() {
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        // Choosing the order tab starts the web page inside the tabs through RealTabs.Local.
        tabs.get().findViewById(R.id.btn_search).performClick();
        Activity order = tabs.get().getCurrentActivity();
        Uri first = Uri.parse(loaded(order));
        assertEquals(CoconutNetworkAccessor.MY_ORDER_URL, base(first.toString()));
        assertEquals("0", first.getQueryParameter("tokenID"));
        assertEquals("", first.getQueryParameter("MIID"));
        assertEquals("1", first.getQueryParameter("srcType"));

        // Leaves the tab, changes the MIID, then comes back.
        tabs.get().findViewById(R.id.btn_home_page).performClick();
        MyApplication.getInstance().setMIID("M7");
        tabs.get().findViewById(R.id.btn_search).performClick();
        // The cached tab activity is reused, yet it loads again with the new MIID.
        assertEquals(order, tabs.get().getCurrentActivity());
        Uri again = Uri.parse(loaded(order));
        assertEquals("000", again.getQueryParameter("tokenID"));
        assertEquals("M7", again.getQueryParameter("MIID"));
    }

    @Test
    public void orderTabRoutesAndTabBar() {
        ActivityController<MainTabActivity> tabs = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = tabs.get();
        View tabBar = main.findViewById(R.id.radio_group);
        main.findViewById(R.id.btn_search).performClick();
        Activity order = main.getCurrentActivity();

        // pages other than the order list hide the tab bar; the order list shows it again
        finished(order, "http://host.example/orderdetail.html?id=1");
        assertEquals(View.GONE, tabBar.getVisibility());
        finished(order, CoconutNetworkAccessor.MY_ORDER_URL + "?srcType=1");
        assertEquals(View.VISIBLE, tabBar.getVisibility());

        // Hides the bar again, so the route below must be what shows it.
        finished(order, "http://host.example/orderdetail.html?id=1");
        assertTrue(visit(order, "back://gotoMainScreen"));
        assertEquals(View.VISIBLE, tabBar.getVisibility());
        Intent back = nextStarted();
        assertEquals(MainTabActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("homepage", back.getStringExtra(MainTabActivity.TAB_TYPE));
        // Delivers the intent to the running tabs activity, which switches to the tab named by its
        // extra.
        tabs.newIntent(back);
        assertEquals(MainTabActivity.HOME_PAGE, main.getTabHost().getCurrentTabTag());

        assertTrue(visit(order, "back://gotoPersonalCenter"));
        assertEquals("personal", nextStarted().getStringExtra(MainTabActivity.TAB_TYPE));
    }

    @Test
    public void routesFromStandalonePages() {
        // after a home rental entry the order list goes to the order tab
        EXTKWebViewActivity rent = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.RENT_TIME, "MainTabActivity", 503);
        assertTrue(visit(rent, CoconutNetworkAccessor.MY_ORDER_URL));
        assertEquals("search", nextStarted().getStringExtra(MainTabActivity.TAB_TYPE));
        // other entries let the page load it
        EXTKWebViewActivity wallet = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.MY_WALLET);
        // Without that extra the order list URL is left to the WebView, and no activity is
        // started.
        assertFalse(visit(wallet, CoconutNetworkAccessor.MY_ORDER_URL));
        assertNull(nextStarted());

        EXTKWebViewActivity charge = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.CHARGE);
        // On the charge page the deposit URL is taken over and the page finishes.
        assertTrue(visit(charge, "http://host.example/deposit.html"));
        assertTrue(charge.isFinishing());

        EXTKWebViewActivity violation = page(EXTKWebViewActivity.TYPE, EXTKWebViewActivity.VIOLATION);
        assertTrue(visit(violation, "back://gotoUploadDriverLicense"));
        assertEquals(UploadDrivingLicenseActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(violation.isFinishing());
    }
}
