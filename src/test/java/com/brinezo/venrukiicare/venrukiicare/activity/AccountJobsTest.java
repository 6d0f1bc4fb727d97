/*
 * Drives the account flows through the app's real screens under Robolectric, against the
 * BackendStub that AppTestBase starts. It covers welcome to login, login and its remembered
 * fields, the input rules of login and registration, registration with an SMS code, closing by
 * swipe, password retrieval, the version check and download, crash upload, logout, and the
 * network-loss toast. The helpers type with setText, tap with performClick, advance the main
 * looper's clock with pass, and poll with waitFor for replies that arrive from network threads.
 * Tests share state through PreferenceUtil, GlobalState, RequestSender.currentRequest and the
 * shadow toast and activity records.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.Recivier.NetConnectReceiver;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.util.CrashHandler;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestBase {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static String daysAgo(int days) {
        // The multiplication is done in long: as an int, days*86400000 would pass 2^31-1 from 25
        // days on. The date uses the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    /** Opens the login screen with this stored UPDATE date (null: none). */
    private static LoginActivity loginScreen(String update) {
        // Written before the build because LoginActivity reads it during setup, where it decides
        // whether to ask the server for a new version.
        PreferenceUtil.putString(app(), "UPDATE", update);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static <T extends Activity> T open(Activity from, int button, Class<T> screen) {
        tap(from, button);
        // getNextStartedActivity removes the intent it returns, so each start is checked once;
        // building with that intent passes on its extras.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void pass(long millis) {
        // Moves the main looper's clock forward and runs the tasks that fall due, so timers such
        // as the code countdown fire without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void login(LoginActivity login, String user, String password) throws InterruptedException {
        Thread.sleep(1100);   // past the fast-click interval
        type(login, R.id.et_user, user);
        type(login, R.id.et_pass, password);
        tap(login, R.id.bt_logan);
    }

    private static String started(final Activity a) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place, and the getNextStartedActivity below then takes
                // it.
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static String waitForPref(final String key) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceUtil.getString(app(), key, null) != null;
            }
        });
        return PreferenceUtil.getString(app(), key, null);
    }

    private static AlertDialog waitForDialog(final String title) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
                // Only the latest dialog is checked, and it must be showing with exactly this
                // title, so an older or dismissed dialog never ends the wait.
                return d != null && d.isShowing() && title.equals(shadowOf(d).getTitle().toString());
            }
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void welcomeAnimatesThenOpensLogin() throws Exception {
        WelCome_Activity welcome = Robolectric.setupActivity(WelCome_Activity.class);
        // The welcome animation must already be running right after setup, before any time passes.
        assertTrue(((AnimationDrawable) welcome.iv_welcom.getBackground()).isRunning());
        // Five seconds of looper time let the delayed switch to the login screen fire.
        pass(5000);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
        // Setting up the login screen from that intent checks that it starts without throwing.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
    }

    @Test
    public void loginOpensMainAndRemembers() throws Exception {
        // The device id is set before login so GlobalState.phoneImei can be checked against it
        // afterwards.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("868000000000999");
        LoginActivity screen = loginScreen(daysAgo(0));
        ((CheckBox) screen.findViewById(R.id.cb_login)).setChecked(true);
        login(screen, "13800138000", "123456");
        assertEquals(MainActivity.class.getName(), started(screen));
        assertEquals("1", GlobalState.userId);
        assertEquals("868000000000999", GlobalState.phoneImei);
        // A second login screen showing the remembered name and password proves the checked box
        // made them persist.
        LoginActivity again = loginScreen(daysAgo(0));
        assertEquals("13800138000", text(again, R.id.et_user));
        assertEquals("123456", text(again, R.id.et_pass));
    }

    @Test
    public void loginRules() throws Exception {
        // Credentials are stored first so the failed login below can be shown to remove them.
        PreferenceUtil.putString(app(), "USERNAME", "13800138000");
        PreferenceUtil.putString(app(), "PASSWORD", "123456");
        LoginActivity screen = loginScreen(daysAgo(0));
        ((CheckBox) screen.findViewById(R.id.cb_login)).setChecked(false);
        login(screen, "", "123456");
        assertEquals("用户名不能为空！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_user, "13800138000");
        // Tapped right after the previous tap, without login's pause, so the fast-click guard
        // answers before any field check.
        tap(screen, R.id.bt_logan);
        assertEquals("不能连续点击", ShadowToast.getTextOfLatestToast());
        login(screen, "13800138000", "");
        assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
        login(screen, "13800138000", "654321");
        waitForToast("用户名或密码不正确");
        // A wrong password starts no screen and, with the box unchecked, leaves neither credential
        // stored.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(PreferenceUtil.getString(app(), "USERNAME", null));
        assertNull(PreferenceUtil.getString(app(), "PASSWORD", null));
    }

    @Test
    public void registerCreatesAccount() throws Exception {
        Regist_Activity reg = open(loginScreen(daysAgo(0)), R.id.register, Regist_Activity.class);
        type(reg, R.id.regist_phone, "13700137000");
        tap(reg, R.id.get_test);
        // The app stores the sent code under the code key, and the test reads it there, as a user
        // would read the SMS.
        String code = waitForPref("code");
        pass(1000);
        // One second after the request, the button shows 59 seconds left.
        assertEquals("59秒后获取", text(reg, R.id.get_test));
        type(reg, R.id.phone_test, code);
        type(reg, R.id.regist_pass, "abc123");
        type(reg, R.id.regist_sure_pass, "abc123");
        tap(reg, R.id.regist_bt);
        waitForToast("注册成功，请登录");
        assertTrue(reg.isFinishing());
        // A direct login through backend proves the account exists on the server, not only that
        // the screen reported success.
        assertTrue(backend("phoneLogin", "userName", "13700137000", "password", "abc123").contains("\"success\":\"true\""));
    }

    @Test
    public void registerRules() throws Exception {
        Regist_Activity reg = Robolectric.setupActivity(Regist_Activity.class);
        tap(reg, R.id.get_test);
        assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());
        // A number starting with 2 is refused at once; the toast is checked without waiting for
        // any reply.
        type(reg, R.id.regist_phone, "23800138000");
        tap(reg, R.id.get_test);
        assertEquals("手机号码不正确", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.regist_phone, "13800138000");
        tap(reg, R.id.get_test);
        waitForToast("手机号已经注册");
        // A number the server refuses leaves no code stored.
        assertNull(PreferenceUtil.getString(app(), "code", null));
        type(reg, R.id.regist_phone, "13700137000");
        tap(reg, R.id.get_test);
        String code = waitForPref("code");
        // A wrong code is refused locally, so the toast is checked without waiting.
        type(reg, R.id.phone_test, code + "1");
        tap(reg, R.id.regist_bt);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.phone_test, code);
        type(reg, R.id.regist_pass, "abc123");
        type(reg, R.id.regist_sure_pass, "abc12");
        tap(reg, R.id.regist_bt);
        assertEquals("密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.regist_phone, "13600136000");   // the code was sent to 13700137000: the server refuses it
        type(reg, R.id.regist_sure_pass, "abc123");
        tap(reg, R.id.regist_bt);
        waitForToast("网络异常请稍后再试");
        assertFalse(reg.isFinishing());
        // The server's failure answer confirms that no account was made for the changed number.
        assertTrue(backend("phoneLogin", "userName", "13600136000", "password", "abc123").contains("\"success\":\"false\""));
        // 61 s of looper time lets the countdown finish: the button resets and the stored code is
        // cleared, so the same code now fails the local check.
        pass(61000);
        assertEquals("获取验证码", text(reg, R.id.get_test));
        assertNull(PreferenceUtil.getString(app(), "code", null));
        type(reg, R.id.regist_sure_pass, "abc123");
        tap(reg, R.id.regist_bt);
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());
    }

    /** Drags a finger from the left edge to x, lets go, and lets the display draw a second of frames. */
    private static void swipe(Activity a, int x) {
        View decor = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // All events share time t. The moves go from x 5 to the target in four integer steps, so a
        // target of 120 passes 33, 62, 91 and 120.
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
        for (int step = 1; step <= 4; step++)
            decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5 + (x - 5) * step / 4, 300, 0));
        decor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 300, 0));
        Canvas screen = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 draws 16 ms apart, about a second, because a scroll animation advances only as the
        // view is drawn.
        for (int frame = 0; frame < 60; frame++) {
            pass(16);
            decor.draw(screen);
        }
    }

    @Test
    public void swipeRightClosesRegister() throws Exception {
        Regist_Activity reg = Robolectric.setupActivity(Regist_Activity.class);
        swipe(reg, 120);   // less than half the width: slides back
        assertFalse(reg.isFinishing());
        // The decor's first child is what the swipe scrolls, and after a short swipe it must be
        // back at 0.
        assertEquals(0, ((ViewGroup) reg.getWindow().getDecorView()).getChildAt(0).getScrollX());
        swipe(reg, 240);
        assertTrue(reg.isFinishing());
    }

    @Test
    public void retrievedPasswordLogsIn() throws Exception {
        LoginActivity screen = loginScreen(daysAgo(0));
        RetrievePass_Activity retrieve = open(screen, R.id.bt_retrievepasss, RetrievePass_Activity.class);
        type(retrieve, R.id.alter_phone, "13900139000");   // a code for one's own phone does not reset another's
        tap(retrieve, R.id.get_test);
        type(retrieve, R.id.phone_test, waitForPref("retrievecode"));
        type(retrieve, R.id.alter_phone, "13800138000");
        type(retrieve, R.id.alter_pass, "newpass");
        type(retrieve, R.id.alter_sure_pass, "newpass");
        tap(retrieve, R.id.alter_bt);
        waitForToast("网络异常请稍后再试");
        assertFalse(retrieve.isFinishing());
        // Waiting out the countdown makes the code button tappable again, this time for
        // 13800138000.
        pass(61000);
        tap(retrieve, R.id.get_test);
        type(retrieve, R.id.phone_test, waitForPref("retrievecode"));
        type(retrieve, R.id.alter_pass, "newpass");
        type(retrieve, R.id.alter_sure_pass, "newpass");
        tap(retrieve, R.id.alter_bt);
        waitForToast("修改成功，请登录");
        assertTrue(retrieve.isFinishing());
        // Logging in on the first login screen with the new password proves the change reached the
        // server.
        login(screen, "13800138000", "newpass");
        assertEquals(MainActivity.class.getName(), started(screen));
    }

    @Test
    public void updateCheckAsksLaterOrDownloads() throws Exception {
        loginScreen(null);
        // With no stored date the version check runs, and choosing the negative button stores
        // today as the date.
        waitForDialog("软件版本更新").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // pass(0) runs the tasks already queued, so the click's handling finishes before the date
        // is read.
        pass(0);
        assertEquals(daysAgo(0), PreferenceUtil.getString(app(), "UPDATE", null));
        loginScreen(daysAgo(3));
        waitForDialog("软件版本更新").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AlertDialog progress = waitForDialog("正在下载");
        assertEquals("0%", ((TextView) progress.findViewById(R.id.update_progress_text)).getText().toString());
        waitForToast("操作失败，请稍后重试");   // the download fails here (no such host): the dialog says so and closes
        assertFalse(progress.isShowing());
    }

    @Test
    public void updateCheckOnlyAfterThreeDays() throws Exception {
        for (int days = 0; days < 3; days++) {
            // Cleared each round so that a request left by an earlier screen cannot count.
            RequestSender.currentRequest = null;
            loginScreen(daysAgo(days));
            assertNull(RequestSender.currentRequest);
        }
        loginScreen(daysAgo(3));
        // Three days is the first age that sends the version request.
        assertTrue(RequestSender.currentRequest.getUrl().endsWith("getVersion.action"));
    }

    @Test
    public void crashIsUploadedOnNextLoginScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.setDefaultUncaughtExceptionHandler(null);   // the app starts once per process, not once per test
        CrashHandler.getInstance().init(app());
        Thread worker = new Thread(new Runnable() {
            public void run() {
                throw new IllegalStateException("boom");
            }
        });
        worker.start();
        // join returns only after the dying thread has run the uncaught-exception handler, so the
        // stored report can be read at once.
        worker.join();
        assertTrue(PreferenceUtil.getString(app(), "isuploadex", "").contains("IllegalStateException: boom"));
        loginScreen(daysAgo(0));
        // Opening a login screen with a stored report sends it as addErrorInfo; the wait below
        // ends once the report is removed after the upload.
        assertTrue(RequestSender.currentRequest.getUrl().endsWith("addErrorInfo.action"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return PreferenceUtil.getString(app(), "isuploadex", null) == null;
            }
        });
    }

    @Test
    public void logoutFromSettings() throws Exception {
        // GlobalState is filled as after a login, because the settings screen is opened directly.
        GlobalState.userId = "1";
        GlobalState.phoneImei = "868000000000999";
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        tap(settings, R.id.setting_exit);
        assertEquals(LoginActivity.class.getName(), started(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void logoutFromMenuPopup() throws Exception {
        GlobalState.userId = "2";
        GlobalState.phoneImei = "868000000000999";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_setting).performClick();
        // Idling lets the switch to the settings tab finish before its title is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_title).performClick();
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.setting_exit).performClick();
        // The start is looked up on the application's record rather than on the activity's.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app()).peekNextStartedActivity() != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(popup.isShowing());
        pass(0);
        // pass(0) runs queued callbacks, and a log under this tag shows the alias reset ran during
        // logout.
        assertFalse(ShadowLog.getLogsForTag("退出设置别名成功").isEmpty());
    }

    @Test
    public void lostNetworkIsToasted() throws Exception {
        Field receiver = NetConnectReceiver.class.getDeclaredField("instance");
        receiver.setAccessible(true);
        receiver.set(null, null);   // registered with this test's application, as at an app start
        ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        // While the network is still connected, the broadcast must not toast.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(0);
        assertNull(ShadowToast.getLatestToast());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Every known network is marked disconnected, so the receiver sees no connection.
        for (NetworkInfo n : cm.getAllNetworkInfo())
            shadowOf(cm).setNetworkInfo(n.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    n.getType(), 0, true, NetworkInfo.State.DISCONNECTED));
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(0);
        assertEquals("请检查网络", ShadowToast.getTextOfLatestToast());
        screen.destroy();   // a closed screen no longer hears the receiver
        // The toast record is cleared so the next check sees only toasts raised after the screen
        // closed.
        ShadowToast.reset();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        pass(0);
        assertNull(ShadowToast.getLatestToast());
    }
}
