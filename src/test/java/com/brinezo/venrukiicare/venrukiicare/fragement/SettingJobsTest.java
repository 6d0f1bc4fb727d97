/*
 * Robolectric tests for the setting tab of MainActivity: the device pager's status texts, colours
 * and step digits, the controls popup that sends the fortify, power and brake commands, the
 * activities the popups open, renaming, the head photo flow, and the date wheels. openSettingTab
 * sets the GlobalState user and selected device and fills main and fragment, which every other
 * helper reads. Server state read with device() carries over within a test, so each command is
 * checked against what the earlier steps left there. drag is also used by MessageJobsTest for its
 * month wheel.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.AboutActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.AterActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.CarListActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.FenceAcitity;
import com.brinezo.venrukiicare.venrukiicare.activity.FindCarActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.IdeaBackActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.MainActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.PlayBackActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.PusshActivity;
import com.brinezo.venrukiicare.venrukiicare.dialog.SettingPopup;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.lib.WheelView;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingJobsTest extends AppTestBase {
    /**
     * The equids that the default backend data puts on pager pages 0 and 1 for user "1"; commands
     * sent from page 0 are checked on SN1.
     */
    private static final String SN1 = "860000000000001", SN2 = "860000000000002";
    private MainActivity main;
    private SettingFragment fragment;

    /**
     * GlobalState is set before the activity is built, because the setting tab reads the user, the
     * device flag and the selected index while it loads. The fragment is looked up again on every
     * poll, so the field ends up holding the instance that has settingList set. It is fetched by
     * index 1 of the manager's fragment list.
     */
    private void openSettingTab() throws Exception {
        GlobalState.userId = "1";
        GlobalState.userName = "13800138000";
        GlobalState.hasDevice = "true";
        GlobalState.selectedDeviceIndex = 0;
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_setting).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                fragment = (SettingFragment) main.getSupportFragmentManager().getFragments().get(1);
                return fragment.settingList != null;
            }
        });
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int color(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    /**
     * Two day digits, a bar, then five total digits read from total_five down to total_one, for
     * example "12|03560".
     */
    private String digits() {
        String s = text(R.id.tv_dayone) + text(R.id.tv_daytwo) + "|";
        for (int id : new int[]{R.id.total_five, R.id.total_four, R.id.total_three, R.id.total_two, R.id.total_one}) s += text(id);
        return s;
    }

    /**
     * Puts the whole page into one space-separated string, so one assertion covers the name, the
     * online state, fortify, power, brake and the digits together.
     */
    private String status() {
        return text(R.id.tv_viewpagername) + " " + text(R.id.tv_runing) + " " + text(R.id.fortify) + " " + text(R.id.tv_power) + " " + text(R.id.tv_brake) + " " + digits();
    }

    /**
     * Finds the device by equid in a fresh getEquStatusList reply. It returns null when no device
     * matches, and callers then fail on .get.
     */
    private static JsonObject device(String sn) throws Exception {
        for (Object o : JsonParser.parseString(backend("getEquStatusList", "userId", "1")).getAsJsonObject().getAsJsonArray("list")) {
            JsonObject d = (JsonObject) o;
            if (d.get("equid").getAsString().equals(sn)) return d;
        }
        return null;
    }

    /** Opens the controls popup and clicks one of its buttons; waits for the toast when one is named. */
    private View control(int id, String toast) throws Exception {
        // The reset stops waitForToast from matching an earlier toast with the same text, which
        // happens when a control is toggled twice.
        ShadowToast.reset();
        main.findViewById(R.id.setting_run).performClick();
        View button = popup(id);
        button.performClick();
        if (toast != null) waitForToast(toast);
        return button;
    }

    /**
     * Robolectric tracks only the most recently shown popup window, so popup() always looks in the
     * popup that was opened last.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static View popup(int id) {
        return latestPopup().getContentView().findViewById(id);
    }

    /**
     * Returns the resource id the view's background drawable was built from, so it can be compared
     * with R.mipmap ids.
     */
    private int background(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /** Taps the current page's head image, which brings up the mask, the edit and the camera buttons. */
    private void reveal() {
        fragment.pageViews.get(fragment.currentIndex).findViewById(R.id.iv_setting_image).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_xiangji).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.xiangji_bianji).getVisibility());
    }

    /**
     * Each call takes the next recorded activity start off the queue, so two calls return
     * different intents, and it returns null when nothing was started.
     */
    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void pagerShowsEachDeviceAndPagingMovesTheDot() throws Exception {
        openSettingTab();
        // setting_text marks the active states and back_color the inactive ones; for example,
        // fortify is grey while the device is not fortified.
        int green = main.getResources().getColor(R.color.setting_text), grey = main.getResources().getColor(R.color.back_color);
        assertEquals("小蓝 在线 未设防 电源已开启 未刹车 12|03560", status());
        assertEquals(grey, color(R.id.fortify));
        assertEquals(green, color(R.id.tv_power));
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_guide_points);
        assertEquals(2, dots.getChildCount());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.setting_pager)).getAdapter().getCount());
        ((ViewPager) main.findViewById(R.id.setting_pager)).setCurrentItem(1);
        assertEquals("通勤车 在线 已设防 电源已关闭 未刹车 07|01280", status());
        assertEquals(green, color(R.id.fortify));
        assertEquals(grey, color(R.id.tv_power));
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(1).isEnabled());
        // The device is renamed on the server while another tab is showing. Coming back must show
        // the new name, keep page 1 and still have exactly two dots.
        main.findViewById(R.id.rb_bottom_location).performClick();
        backend("updateEquipmentName", "sn", SN2, "name", "上班车");
        main.findViewById(R.id.rb_bottom_setting).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_viewpagername).equals("上班车");
            }
        });
        assertEquals("上班车 在线 已设防 电源已关闭 未刹车 07|01280", status());
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(1).isEnabled());
        assertEquals(1, ((ViewPager) main.findViewById(R.id.setting_pager)).getCurrentItem());
    }

    @Test
    public void stepDigitsAndStatusColoursFollowEachDevice() throws Exception {
        // A data file with one user and five devices is written, and BackendStub is restarted with
        // backend.data pointing to it. The last six fields of each device line come from a row.
        // The expected texts show the mapping: the first four fields are online, fortified, power
        // and brake, and the last two feed the day and total digits.
        File data = File.createTempFile("backend", ".txt");
        data.deleteOnExit();
        FileWriter w = new FileWriter(data);
        w.write("user|1|13800138000|123456\n");
        String[] rows = {"0|0|1|1|135|7", "1|0|0|1|5|42", "0|1|1|0|12|345", "1|0|1|0|1234|6789", "1|0|1|0|0|123456"};
        for (int i = 0; i < rows.length; i++) {
            String[] f = rows[i].split("\\|");
            w.write("device|86000000000010" + i + "|1|1|车" + i + "|22.5|113.9|省|市|区|地址|50|48|" + f[0] + "|" + f[1] + "|" + f[2] + "|" + f[3] + "|3|" + f[4] + "|" + f[5] + "\n");
        }
        w.close();
        BackendStub.stop();
        System.setProperty("backend.data", data.getPath());
        try {
            // The stub is restarted on the port from BASE so the app's requests still reach it.
            // The property is cleared in finally so later restarts use the default data.
            BackendStub.start(new URL(BASE).getPort());
        } finally {
            System.clearProperty("backend.data");
        }
        openSettingTab();
        ViewPager pager = (ViewPager) main.findViewById(R.id.setting_pager);
        int green = main.getResources().getColor(R.color.setting_text), grey = main.getResources().getColor(R.color.back_color);
        // The day digits keep the last two digits (135 gives "35", 0 gives "00"). The total is
        // zero-padded to five digits and, when longer, keeps the last five (7 gives "00007",
        // 123456 gives "23456").
        String[] expected = {"车0 离线 未设防 电源已开启 已刹车 35|00007", "车1 在线 未设防 电源已关闭 已刹车 05|00042",
                "车2 离线 已设防 电源已开启 未刹车 12|00345", "车3 在线 未设防 电源已开启 未刹车 34|06789", "车4 在线 未设防 电源已开启 未刹车 00|23456"};
        for (int i = 0; i < expected.length; i++) {
            pager.setCurrentItem(i);
            assertEquals(expected[i], status());
        }
        // Page 0 is offline with the brake set, so the online text is grey and the brake text
        // green. Page 2 is fortified with the brake off, so the colours are the other way round.
        pager.setCurrentItem(0);
        assertEquals(grey, color(R.id.tv_runing));
        assertEquals(green, color(R.id.tv_brake));
        pager.setCurrentItem(2);
        assertEquals(green, color(R.id.fortify));
        assertEquals(grey, color(R.id.tv_brake));
    }

    @Test
    public void controlsPopupSendsFortifyPowerAndBrake() throws Exception {
        openSettingTab();
        // Fortifying SN1 must also turn its power text off and set the popup's power button to its
        // normal image, and the server must record both changes. Each later pair of clicks toggles
        // one control and then back, with the server checked after each click.
        View fortify = control(R.id.shefang, "设防成功");
        assertEquals(R.mipmap.fortify_select, background(fortify));
        assertEquals("已设防 电源已关闭", text(R.id.fortify) + " " + text(R.id.tv_power));
        assertEquals(R.mipmap.power_supply_normal_, background(popup(R.id.onoff)));
        assertEquals("已设防", device(SN1).get("Solution").getAsString());
        assertEquals("电源已关闭", device(SN1).get("Power").getAsString());
        control(R.id.shefang, "解防成功");
        assertEquals("未设防", device(SN1).get("Solution").getAsString());
        View power = control(R.id.onoff, "电源已开启");
        assertEquals(R.mipmap.power_supply_select, background(power));
        assertEquals("电源已开启", device(SN1).get("Power").getAsString());
        control(R.id.onoff, "电源已关闭");
        assertEquals("电源已关闭", device(SN1).get("Power").getAsString());
        View brake = control(R.id.brake, "已刹车");
        assertEquals(R.mipmap.brake_select, background(brake));
        assertEquals("已刹车", text(R.id.tv_brake));
        assertEquals("已刹车", device(SN1).get("Brake").getAsString());
        control(R.id.brake, "未刹车");
        assertEquals("未刹车", device(SN1).get("Brake").getAsString());
        assertEquals("未刹车", text(R.id.tv_brake));
    }

    @Test
    public void fortifyReleasesTheBrakeAndGuardsBlockOfflineAndFortifiedDevices() throws Exception {
        // A third device is added, and the test expects it on page 2 and offline. Setting the
        // brake and then fortifying must release the brake in the text, on the popup button and on
        // the server.
        backend("addEquipment", "sn", "860000000000003", "userId", "1");
        openSettingTab();
        control(R.id.brake, "已刹车");
        control(R.id.shefang, "设防成功");
        assertEquals("未刹车", text(R.id.tv_brake));
        assertEquals(R.mipmap.brake_normal, background(popup(R.id.brake)));
        assertEquals("未刹车", device(SN1).get("Brake").getAsString());
        ViewPager pager = (ViewPager) main.findViewById(R.id.setting_pager);
        // Paging away and back redraws page 0 from what the tab holds, which must still be
        // fortified, powered off and with the brake off.
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals("已设防 电源已关闭 未刹车", text(R.id.fortify) + " " + text(R.id.tv_power) + " " + text(R.id.tv_brake));
        // A brake command on a fortified device is refused with a toast and leaves the server
        // value alone.
        control(R.id.brake, "设备处于设防状态，不能操作");
        assertEquals("未刹车", device(SN1).get("Brake").getAsString());
        pager.setCurrentItem(2);
        assertEquals("离线", text(R.id.tv_runing));
        String offline = main.getString(R.string.no_operate);
        // Each of the three controls on the offline device must give the no_operate toast, and the
        // device's server state must keep its initial values.
        for (int id : new int[]{R.id.shefang, R.id.onoff, R.id.brake}) control(id, offline);
        JsonObject d = device("860000000000003");
        assertEquals("未设防 电源已开启 未刹车", d.get("Solution").getAsString() + " " + d.get("Power").getAsString() + " " + d.get("Brake").getAsString());
    }

    @Test
    public void refusedCommandsRenameAndPhotoLeaveTheScreenAsItWas() throws Exception {
        // Deleting SN1 on the server makes every later command and upload for it fail. After each
        // failure the tab must show what it showed before: the same fortify and power texts, the
        // old name with AterActivity still open, and no success toast after the photo.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        openSettingTab();
        backend("delEquipMent", "sn", SN1);
        control(R.id.shefang, main.getString(R.string.server_error));
        assertEquals("未设防 电源已开启", text(R.id.fortify) + " " + text(R.id.tv_power));
        reveal();
        main.findViewById(R.id.xiangji_bianji).performClick();
        AterActivity ater = Robolectric.buildActivity(AterActivity.class, next()).setup().get();
        ((TextView) ater.findViewById(R.id.et_ater)).setText("大蓝");
        ater.findViewById(R.id.alter_bt).performClick();
        waitForToast(main.getString(R.string.server_error));
        assertFalse(ater.isFinishing());
        assertEquals("小蓝", text(R.id.tv_viewpagername));
        main.findViewById(R.id.iv_xiangji).performClick();
        popup(R.id.btn_pick_photo).performClick();
        // The first next() is the gallery request, and its result leads to a crop request. The
        // second next() is that crop request, answered with a small bitmap whose upload is
        // refused.
        shadowOf(main).receiveResult(next(), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        shadowOf(main).receiveResult(next(), Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        waitForToast("请重试");
        assertFalse(ShadowToast.showedToast("修改成功"));
    }

    @Test
    public void popupOpensFindCarFenceAndPlaybackForTheCurrentDevice() throws Exception {
        // With page 1 current, every popup action must target SN2. The popup's fortify and power
        // images show SN2's fortified, powered-off state.
        openSettingTab();
        ((ViewPager) main.findViewById(R.id.setting_pager)).setCurrentItem(1);
        control(R.id.find_car, null);
        assertEquals(R.mipmap.fortify_select, background(popup(R.id.shefang)));
        assertEquals(R.mipmap.power_supply_normal_, background(popup(R.id.onoff)));
        // RequestSender.currentRequest holds the last request sent. Its form body must carry
        // code=13 and SN2's equId, and its URL must end in sendOEMMsg.action.
        String body = new String(RequestSender.currentRequest.getBody(), "UTF-8");
        assertTrue(body.contains("code=13") && body.contains("equId=" + SN2));
        assertTrue(RequestSender.currentRequest.getUrl().endsWith("sendOEMMsg.action"));
        Intent find = next();
        assertEquals(FindCarActivity.class.getName(), find.getComponent().getClassName());
        assertEquals(SN2, find.getStringExtra("find_car_id"));
        // Starting FindCarActivity also dismisses the controls popup.
        assertFalse(latestPopup().isShowing());
        main.findViewById(R.id.setting_popwindow).performClick();
        popup(R.id.electric_fence).performClick();
        Intent fence = next();
        assertEquals(FenceAcitity.class.getName(), fence.getComponent().getClassName());
        assertEquals(SN2, fence.getStringExtra("bounds_id"));
        control(R.id.play_back, null);
        Intent playback = next();
        assertEquals(PlayBackActivity.class.getName(), playback.getComponent().getClassName());
        assertEquals(SN2, playback.getStringExtra("playback_id"));
        main.findViewById(R.id.setting_day_current).performClick();
        assertEquals(SN2, next().getStringExtra("playback_id"));
    }

    @Test
    public void settingsMenuOpensCarListPushFeedbackAndAbout() throws Exception {
        openSettingTab();
        ((ViewPager) main.findViewById(R.id.setting_pager)).setCurrentItem(1);
        // Two clicks in a row on the title: the second must give the "no repeated clicks" toast.
        // The first must record the current page, 1, as the push settings device.
        main.findViewById(R.id.setting_title).performClick();
        main.findViewById(R.id.setting_title).performClick();
        assertTrue(ShadowToast.showedToast("不能连续点击"));
        assertEquals(1, GlobalState.pushSettingsDeviceIndex);
        Class<?>[] screens = {CarListActivity.class, PusshActivity.class, IdeaBackActivity.class, AboutActivity.class};
        int[] ids = {R.id.setting_car, R.id.setting_push, R.id.setting_idear, R.id.setting_about};
        // Every menu entry is clicked in the same latest popup, and each must start its own screen
        // in turn.
        for (int i = 0; i < ids.length; i++) {
            popup(ids[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }

    @Test
    public void findCarBeforeTheListLoadsSendsNothing() throws Exception {
        // With the backend stopped, the device list never loads. Tapping find car must then start
        // no activity.
        BackendStub.stop();
        GlobalState.userId = "1";
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_setting).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.setting_run).performClick();
        popup(R.id.find_car).performClick();
        assertNull(next());
    }

    /** Drags a wheel by whole items (up is positive), slowly, and lets it settle. */
    static void drag(View wheel, int items) throws Exception {
        // One item is taken as twice 18sp in pixels for the wheel's display metrics, so items=1 at
        // a scaled density of 1 moves 36 px. A positive count moves the finger upward from y=200.
        float dy = items * 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, wheel.getResources().getDisplayMetrics());
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // A down, two moves and an up are sent 400 ms apart, all ending at 200 − dy, so the drag
        // is slow. The sleep and the 300 ms idle let the wheel settle on an item.
        for (int i = 0; i < 4; i++) wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 400 * i, actions[i], 10, i == 0 ? 200 : 200 - dy, 0));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void datePopupShowsAgainAfterRecyclingAndFitsTheDaysToTheMonth() throws Exception {
        openSettingTab();
        SettingPopup date = new SettingPopup(main);
        date.show(main.findViewById(R.id.main));
        date.dismiss();
        date.recycleBitmaps();
        date.show(main.findViewById(R.id.main));
        View view = date.getContentView();
        ((WheelView) view.findViewById(R.id.year)).setCurrentItem(2023 - 1950);
        ((WheelView) view.findViewById(R.id.month)).setCurrentItem(1);
        drag(view.findViewById(R.id.month), 1);
        ((WheelView) view.findViewById(R.id.day)).setCurrentItem(30);
        drag(view.findViewById(R.id.month), -1);
        view.findViewById(R.id.set).performClick();
        assertEquals("2023-2-28", ShadowToast.getTextOfLatestToast());
    }

    /** The platform's media provider: scanning a file (the camera's output) answers its content uri. */
    public static class MediaScanner extends ContentProvider {
        /**
         * Answers every call with the same content uri under EXTRA_STREAM, whatever the method and
         * arguments are. The other methods return null or 0.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photoFromCameraOrGalleryIsCroppedSavedAndUploaded() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The provider is registered under MediaStore.AUTHORITY so the app's media calls reach
        // MediaScanner. External storage is mounted so the head image can be written.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        openSettingTab();
        reveal();
        main.findViewById(R.id.iv_xiangji).performClick();
        popup(R.id.btn_take_photo).performClick();
        assertFalse(latestPopup().isShowing());
        Intent camera = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A camera result with no data must still lead to a crop request.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        final Bitmap cropped = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(0xFF3366CC);
        // The cropped bitmap must end up as the page's head image, the same instance, as a
        // non-empty Head/setting_head.jpg and as the device's headpic on the server.
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitForToast("修改成功");
        ImageView head = (ImageView) fragment.pageViews.get(0).findViewById(R.id.iv_setting_image);
        assertEquals(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Head/setting_head.jpg").length() > 0);
        assertNotEquals("", device(SN1).get("headpic").getAsString());
        main.findViewById(R.id.iv_xiangji).performClick();
        popup(R.id.btn_pick_photo).performClick();
        Intent gallery = next();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // A picked gallery uri must be passed on unchanged as the data of the next request.
        shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, next().getData());
    }

    @Test
    public void renameSendsTheNameAndTheTabReloadsIt() throws Exception {
        openSettingTab();
        reveal();
        // iv_paizhao hides the edit button again, so reveal is called a second time before
        // editing.
        main.findViewById(R.id.iv_paizhao).performClick();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.xiangji_bianji).getVisibility());
        reveal();
        main.findViewById(R.id.xiangji_bianji).performClick();
        Intent intent = next();
        assertEquals(SN1, intent.getStringExtra("sn"));
        AterActivity ater = Robolectric.buildActivity(AterActivity.class, intent).setup().get();
        // Submitting with the field empty must only show the devicesname prompt.
        ater.findViewById(R.id.alter_bt).performClick();
        assertTrue(ShadowToast.showedToast(ater.getString(R.string.devicesname)));
        ((TextView) ater.findViewById(R.id.et_ater)).setText(" 大蓝 ");
        ater.findViewById(R.id.alter_bt).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(R.id.tv_viewpagername).equals("大蓝");
            }
        });
        assertTrue(ater.isFinishing());
        assertEquals("大蓝", device(SN1).get("name").getAsString());
    }
}
