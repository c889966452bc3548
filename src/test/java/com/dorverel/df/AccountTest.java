package com.dorverel.df;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dorverel.df.app.MyApplication;
import com.dorverel.df.app.WorkManager;
import com.dorverel.df.domain.RegisterInfo;
import com.dorverel.df.domain.RequestData;
import com.dorverel.df.retorfit.ApiWork;
import com.dorverel.df.retorfit.WorkRetrofit;
import com.dorverel.df.ui.LoginActivity;
import com.dorverel.df.ui.MainTabActivity;
import com.dorverel.df.ui.RegisterActivity;
import com.dorverel.df.ui.SettingsActivity;
import com.dorverel.df.ui.SplashActivity;
import com.dorverel.df.util.thread.PostDataThread;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each run from its screen against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The seed changes from run to run, and the counter is shared by every test in the JVM. For
     * example, a seed of 1234 gives "13900001234", and the next call gives "13900001235".
     */
    private static final AtomicInteger SEQ = new AtomicInteger((int) (System.nanoTime() % 90000000));
    private BackendServer backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        app = RuntimeEnvironment.getApplication();
    }

    /** A phone number no test used before (the stand-in lives as long as the JVM). */
    static String newPhone() {
        // "139" followed by the counter zero-padded to eight digits gives an 11-digit number that
        // passes the screens' phone-format check.
        return String.format("139%08d", SEQ.getAndIncrement());
    }

    /** Registers a user at the stand-in through the app's own service; returns the MIID. */
    static String newUser(String phone, String password) {
        RegisterInfo info = new RegisterInfo();
        info.setUserName(phone);
        info.setPassword(password);
        info.setMobile(phone);
        RequestData<RegisterInfo> request = new RequestData<>();
        request.setObjectName("UserRegister");
        request.setSubData(info);
        return WorkRetrofit.getRetrofit().create(ApiWork.class).register(request).toBlocking().first().getResult().getMIID();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Logs in on the login screen; returns it (finished on success). */
    static LoginActivity login(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.input_account, phone);
        type(login, R.id.input_password, password);
        // Clearing the toast keeps a toast from an earlier step from satisfying the wait below at
        // once.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login).performClick();
        // Success finishes the login activity, and every refusal shows a toast, so either
        // condition means the attempt is over.
        TestSupport.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    /** Gets a code and registers on the register screen; returns it. */
    private RegisterActivity register(Intent intent, String phone, String password) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.register_mobile_phone, phone);
        register.findViewById(R.id.tv_code).performClick();
        TestSupport.waitFor(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.et_code, backend.smsCode(phone));
        type(register, R.id.register_password, password);
        register.findViewById(R.id.btn_register).performClick();
        // The wait ends when the screen finishes or the code-sent toast is replaced by another
        // one, which is the register result.
        TestSupport.waitFor(() -> register.isFinishing() || !"验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
        return register;
    }

    /** Whether the stand-in received a UserLoginDF for this phone. */
    private boolean loginPosted(String phone) {
        // Holds the list's monitor while it scans. It matches a request whose ObjectName is
        // UserLoginDF and whose SubData.UserName is this phone.
        synchronized (backend.requests) {
            return backend.requests.stream().anyMatch(r -> "UserLoginDF".equals(r.get("ObjectName").getAsString())
                    && phone.equals(r.getAsJsonObject("SubData").get("UserName").getAsString()));
        }
    }

    @Test
    public void loginStoresTheUser() {
        String phone = newPhone();
        String miid = newUser(phone, "secret1");
        // A new user logs in with driver-license status "0". The login also fills the application
        // singleton, stores the user through WorkManager and turns on auto-login.
        assertTrue(login(phone, "secret1").isFinishing());
        MyApplication my = MyApplication.getInstance();
        assertEquals(miid, my.getMIID());
        assertEquals(phone, my.getUserName());
        assertEquals(miid, WorkManager.getUser(app).getMIID());
        assertEquals("0", my.getUserDF().getDriverLicenseStatus());
        assertTrue(WorkManager.isAutoLogin(app));
    }

    @Test
    public void loginRefusesBadInput() {
        String phone = newPhone();
        newUser(phone, "secret1");
        int before = backend.requests.size();
        // The rows are: an empty phone, an 11-digit number the format check refuses, a 10-digit
        // number, and the real phone with a 5-character password and with a 21-character password.
        String[][] local = {{"", "secret1"}, {"12345678901", "secret1"}, {"1391234567", "secret1"},
                {phone, "12345"}, {phone, "123456789012345678901"}};
        for (String[] input : local) {
            LoginActivity login = login(input[0], input[1]);
            // The phone rows produce the phone-format toast, and the two password rows produce the
            // 6-20 length toast.
            assertEquals(input[0].equals(phone) ? "请输入6-20位密码" : "手机号码格式不正确", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        }
        assertEquals(before, backend.requests.size());
        // 6 and 20 characters pass the local check; the stand-in refuses the wrong password
        for (String password : new String[]{"secret", "12345678901234567890"}) {
            LoginActivity login = login(phone, password);
            assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
            assertFalse(login.isFinishing());
        }
    }

    @Test
    public void registerFromLoginThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The title's right text opens the register screen. The intent is captured so that
        // register's result can be fed back to login later.
        login.findViewById(R.id.common_activity_title_right_tv).performClick();
        Intent started = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), started.getComponent().getClassName());
        String phone = newPhone();
        RegisterActivity register = register(started, phone, "secret1");
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // On success, register sets RESULT_OK and saves the phone and password through
        // WorkManager.
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        assertEquals(phone, WorkManager.getPhoneNum(app));
        assertEquals("secret1", WorkManager.getPassWord(app));

        // Handing register's result back to login makes login post UserLoginDF for the new phone
        // by itself and then finish.
        shadowOf(login).receiveResult(started, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        TestSupport.waitFor(login::isFinishing);
        assertTrue(loginPosted(phone));
        assertEquals(phone, MyApplication.getInstance().getUserDF().getMobile());
    }

    @Test
    public void registerRefusals() {
        // Runs three refusals on one screen: a bad phone format, a wrong code, and a phone that is
        // already registered.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        int before = backend.requests.size();
        type(register, R.id.register_mobile_phone, "1391234567");
        register.findViewById(R.id.tv_code).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(before, backend.requests.size());

        String phone = newPhone();
        type(register, R.id.register_mobile_phone, phone);
        type(register, R.id.register_password, "secret1");
        register.findViewById(R.id.tv_code).performClick();
        TestSupport.waitFor(() -> "验证码已下发".equals(ShadowToast.getTextOfLatestToast()));
        String code = backend.smsCode(phone);
        // This always picks a code that differs from the real one: "000000", or "111111" when the
        // real code is "000000".
        type(register, R.id.et_code, "000000".equals(code) ? "111111" : "000000");
        register.findViewById(R.id.btn_register).performClick();
        // The assertion follows the click with no wait, so the code mismatch is detected
        // synchronously on the screen.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());

        newUser(phone, "other12");
        type(register, R.id.et_code, code);
        register.findViewById(R.id.btn_register).performClick();
        TestSupport.waitFor(() -> !"验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("该手机号码已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    @Test
    public void splashLogsInWithStoredPassword() {
        String phone = newPhone();
        register(new Intent(app, RegisterActivity.class), phone, "secret1");
        // Registering only stores the phone and password; no user is loaded yet. The splash screen
        // then logs in with those stored values.
        assertNull(MyApplication.getInstance().getUserDF());
        Robolectric.buildActivity(SplashActivity.class).setup();
        TestSupport.waitFor(() -> MyApplication.getInstance().getUserDF() != null);
        assertEquals(phone, MyApplication.getInstance().getUserDF().getUserName());
        assertTrue(loginPosted(phone));
    }

    @Test
    public void logout() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // With no user logged in, the settings screen hides its exit row.
        assertEquals(View.GONE, settings.findViewById(R.id.exit).getVisibility());
        String phone = newPhone();
        newUser(phone, "secret1");
        login(phone, "secret1");
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View exit = settings.findViewById(R.id.exit);
        assertEquals(View.VISIBLE, exit.getVisibility());
        exit.performClick();
        assertTrue(settings.isFinishing());
        assertFalse(WorkManager.isAutoLogin(app));
        // Logging out clears the MIID and user name to empty strings and turns off auto-login.
        assertEquals("", MyApplication.getInstance().getMIID());
        assertEquals("", MyApplication.getInstance().getUserName());

        // quit starts the login screen and clears the user data that was still set after logout.
        MyApplication.quit(app);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(MyApplication.getInstance().getUserDF());
    }

    @Test
    public void tabsNeedLogin() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        for (int id : new int[]{R.id.btn_search, R.id.btn_personal}) {
            // A touch-down, not a click, runs the login check on these tabs. With no user, it
            // starts the login screen and leaves the tab on home.
            main.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(MainTabActivity.HOME_PAGE, main.getTabHost().getCurrentTabTag());
        }
        String phone = newPhone();
        newUser(phone, "secret1");
        login(phone, "secret1");
        View personal = main.findViewById(R.id.btn_personal);
        personal.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Once a user is logged in, the touch starts nothing, and the click then switches to the
        // personal tab.
        assertNull(shadowOf(app).getNextStartedActivity());
        personal.performClick();
        assertEquals(MainTabActivity.PERSONAL, main.getTabHost().getCurrentTabTag());
    }

    @Test
    public void postDataThreadPostsJson() throws Exception {
        String inviter = newUser(newPhone(), "secret1");
        String invitee = newUser(newPhone(), "secret1");
        String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.port() + "/CallService.aspx";
        // org.json accepts the unquoted keys and single quotes used here. The invite code is "DF"
        // followed by the inviter's MIID, and a matching bind answers errorCode "0".
        JSONObject bind = new JSONObject("{ObjectName:'validate',SubData:{miid:'" + invitee + "',inviteCode:'DF" + inviter + "'}}");
        assertEquals("0", post(url, bind).get("errorCode"));
        Map<String, Object> unknown = post(url, new JSONObject("{ObjectName:'Nothing'}"));
        // An unknown ObjectName answers errorCode "-1" with a message that is not empty.
        assertEquals("-1", unknown.get("errorCode"));
        assertFalse(((String) unknown.get("errorMessage")).isEmpty());

        int closed;
        // Binding port 0 and closing the socket leaves a port that nothing listens on. Posting to
        // it fails and sends the failure code 2 with a null obj.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        List<Message> got = run("http://127.0.0.1:" + closed + "/CallService.aspx", bind);
        assertEquals(2, got.get(0).what);
        assertNull(got.get(0).obj);
    }

    @Test
    public void postDataThreadSendsChineseAndFailsOnAnErrorStatus() throws Exception {
        String host = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + backend.port();
        assertEquals("未知的接口: 订单", post(host + "/CallService.aspx", new JSONObject("{ObjectName:'订单'}")).get("errorMessage"));
        // Per the test's name, this path returns an error status, and the thread reports failure
        // code 2 for it.
        assertEquals(2, run(host + "/images/none.jpg", new JSONObject("{ObjectName:'validate'}")).get(0).what);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String url, JSONObject json) throws Exception {
        // Success is reported as what 1, with the parsed reply map in obj.
        Message reply = run(url, json).get(0);
        assertEquals(1, reply.what);
        return (Map<String, Object>) reply.obj;
    }

    private static List<Message> run(String url, JSONObject json) throws Exception {
        List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the looper recycles the delivered message once
                // handleMessage returns.
                got.add(Message.obtain(msg));
            }
        };
        // The last two arguments are the what values sent on success (1) and on failure (2), as
        // the assertions expect.
        PostDataThread thread = new PostDataThread(url, json, handler, 1, 2);
        thread.start();
        thread.join();
        // join only covers the thread's own work. Its reply is queued on the main looper, so the
        // test also waits until handleMessage has added it.
        TestSupport.waitFor(() -> !got.isEmpty());
        return got;
    }
}
