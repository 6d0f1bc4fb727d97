/*
 * Robolectric tests for the push settings, feedback and about screens, run against the backend
 * stub that `backend(...)` queries. Each test first sets `GlobalState` statics (user id, user
 * name, device index), because the activity reads them when it is built. `openPush` returns only
 * after the activity has loaded its device id. The tests then click views and check three things:
 * toasts, the drawable a level mark was inflated from, and the sensitivity the stub has stored.
 * Notification toggles are checked through the stored preferences and through the defaults of the
 * push library's builder, which is read by reflection.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.PreferenceUtil;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.Callable;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingScreensTest extends AppTestBase {

    /**
     * Builds a fully set-up `PusshActivity` for user 1 and the given device index, then waits
     * until its `equId` is filled. The id arrives asynchronously, so asserting straight after
     * `setup()` would see null.
     */
    private PusshActivity openPush(int device) throws Exception {
        GlobalState.userId = "1";
        GlobalState.userName = "13800138000";
        GlobalState.pushSettingsDeviceIndex = device;
        final PusshActivity push = Robolectric.buildActivity(PusshActivity.class, new Intent(RuntimeEnvironment.getApplication(), PusshActivity.class)).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return push.equId != null;
            }
        });
        return push;
    }

    /**
     * Returns the resource id that the view's background drawable was created from, or 0 when
     * there is no background. This lets a test tell the green circle from the normal check mark
     * without comparing pixels.
     */
    private static int mark(View v) {
        return v.getBackground() == null ? 0 : shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * Asks the stub for user 1's status list and returns the `sensitivity` string of the entry at
     * `device`, so the test checks what was really stored rather than what the screen shows.
     */
    private static String sensitivity(int device) throws Exception {
        return JsonParser.parseString(backend("getEquStatusList", "userId", "1")).getAsJsonObject().getAsJsonArray("list")
                .get(device).getAsJsonObject().get("sensitivity").getAsString();
    }

    /**
     * Reads the push library's private static `builders` map by reflection and returns the
     * `notificationDefaults` bit set of the builder under key 1. It throws a NullPointerException
     * if no builder was registered under that key.
     */
    private static int builderDefaults() throws Exception {
        java.lang.reflect.Field f = JPushInterface.class.getDeclaredField("builders");
        f.setAccessible(true);
        return ((Map<Integer, BasicPushNotificationBuilder>) f.get(null)).get(1).notificationDefaults;
    }

    @Test
    public void pushSettingsMarkTheDeviceLevelAndSendNewOnes() throws Exception {
        // Device index 1 is expected to be `860000000000002`, with the high level marked when the
        // screen opens.
        final PusshActivity push = openPush(1);
        assertEquals("860000000000002", push.equId);
        assertEquals(R.mipmap.circular_green, mark(push.highMark));
        // Picking low must move the green mark from high to low, and the stub must then store
        // sensitivity "1".
        push.findViewById(R.id.rb_setting_l).performClick();
        waitForToast("设置成功");
        assertEquals(R.mipmap.circular_green, mark(push.lowMark));
        assertEquals(R.mipmap.check_normal, mark(push.highMark));
        assertEquals("1", sensitivity(1));
        // The toast is cleared so that the second `waitForToast` has to see a new toast, not the
        // one from the low click.
        ShadowToast.reset();
        push.findViewById(R.id.rb_setting_m).performClick();
        waitForToast("设置成功");
        assertEquals(R.mipmap.circular_green, mark(push.middleMark));
        assertEquals(R.mipmap.check_normal, mark(push.lowMark));
        // Middle is stored as "3", so the levels sent are not simply 1, 2, 3 in button order.
        assertEquals("3", sensitivity(1));
    }

    @Test
    public void offlineDeviceLevelsAreRefused() throws Exception {
        // Adds a third device for user 1 so that index 2 exists. Its middle mark shows the stored
        // "3" on open.
        backend("addEquipment", "sn", "860000000000003", "userId", "1");
        PusshActivity push = openPush(2);
        assertEquals(R.mipmap.circular_green, mark(push.middleMark));
        // Every level button on this device must answer with `no_operate`. The toast is reset
        // before each click so the assert checks that click's own toast.
        for (int id : new int[]{R.id.rb_setting_l, R.id.rb_setting_m, R.id.rb_setting_h}) {
            ShadowToast.reset();
            push.findViewById(id).performClick();
            assertEquals(push.getString(R.string.no_operate), ShadowToast.getTextOfLatestToast());
        }
        // After the refused clicks the stored value is still "3", so no change reached the
        // backend.
        assertEquals("3", sensitivity(2));
        // Second case: user 2 with device `860000000000005` deleted first. A screen opened like
        // this must also refuse level changes.
        GlobalState.userId = "2";
        GlobalState.pushSettingsDeviceIndex = 0;
        backend("delEquipMent", "sn", "860000000000005");
        PusshActivity none = Robolectric.buildActivity(PusshActivity.class, new Intent(RuntimeEnvironment.getApplication(), PusshActivity.class)).setup().get();
        // Clicking before the loading dialog closes could run ahead of the backend reply. The test
        // waits for the dialog so the refusal comes from the loaded state.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        none.findViewById(R.id.rb_setting_l).performClick();
        assertEquals(push.getString(R.string.no_operate), ShadowToast.getTextOfLatestToast());
        // With the stub stopped the status request cannot succeed, and a screen with unknown
        // status must still refuse.
        BackendStub.stop();
        PusshActivity unknown = Robolectric.buildActivity(PusshActivity.class, new Intent(RuntimeEnvironment.getApplication(), PusshActivity.class)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        unknown.findViewById(R.id.rb_setting_h).performClick();
        assertEquals(push.getString(R.string.no_operate), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushTogglesStorePreferencesAndSetTheNotificationBuilder() throws Exception {
        // On device 0, each toggle click is checked three ways: its toast, the stored flag and the
        // builder defaults.
        PusshActivity push = openPush(0);
        push.findViewById(R.id.mTogBtn).performClick();
        assertTrue(ShadowToast.showedToast("声音已关闭"));
        // The default `true` makes the assert fail if the key was never written.
        assertFalse(PreferenceUtil.getBoolean(push, "voice_switch", true));
        // With sound off and vibrate on, only `DEFAULT_VIBRATE` is left. Turning shake off as well
        // leaves 0.
        assertEquals(Notification.DEFAULT_VIBRATE, builderDefaults());
        push.findViewById(R.id.mTogBtnshake).performClick();
        assertTrue(ShadowToast.showedToast("震动已关闭"));
        assertFalse(PreferenceUtil.getBoolean(push, "shake_switch", true));
        assertEquals(0, builderDefaults());
        push.findViewById(R.id.closeo_open).performClick();
        assertTrue(ShadowToast.showedToast("推送已关闭"));
        assertFalse(PreferenceUtil.getBoolean(push, "open_close", true));
        push.findViewById(R.id.mTogBtn).performClick();
        // The default `false` means this passes only if `true` was really stored.
        assertTrue(PreferenceUtil.getBoolean(push, "voice_switch", false));
        assertEquals(Notification.DEFAULT_SOUND, builderDefaults());
        // A new screen takes its toggle states from the stored preferences: sound on, shake and
        // push off.
        PusshActivity again = openPush(0);
        assertTrue(((android.widget.ToggleButton) again.findViewById(R.id.mTogBtn)).isChecked());
        assertFalse(((android.widget.ToggleButton) again.findViewById(R.id.mTogBtnshake)).isChecked());
        assertFalse(((android.widget.ToggleButton) again.findViewById(R.id.closeo_open)).isChecked());
        again.findViewById(R.id.mTogBtn).performClick();
        assertEquals(0, builderDefaults());
        again.findViewById(R.id.mTogBtnshake).performClick();
        again.findViewById(R.id.mTogBtn).performClick();
        // Sound and vibrate on together must combine as the OR of both flags.
        assertEquals(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE, builderDefaults());
    }

    @Test
    public void feedbackNeedsPhoneAndMessageThenIsSent() throws Exception {
        // The feedback screen checks the phone field first, then the message.
        GlobalState.userId = "1";
        IdeaBackActivity idea = Robolectric.buildActivity(IdeaBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), IdeaBackActivity.class)).setup().get();
        idea.findViewById(R.id.idear_commit).performClick();
        assertEquals("联系方式不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) idea.findViewById(R.id.idear_phone)).setText("13800138000");
        ((TextView) idea.findViewById(R.id.idear_message)).setText("   ");
        // A message of only spaces is refused like an empty one, and the screen stays open.
        idea.findViewById(R.id.idear_commit).performClick();
        assertEquals("请输入您的建议", ShadowToast.getTextOfLatestToast());
        assertFalse(idea.isFinishing());
        ((TextView) idea.findViewById(R.id.idear_message)).setText("定位很准");
        // A valid phone and message are sent. The success toast appears and then the activity
        // finishes.
        idea.findViewById(R.id.idear_commit).performClick();
        waitForToast(idea.getString(R.string.idear_success));
        assertTrue(idea.isFinishing());
    }

    @Test
    public void aboutShowsTheBundledPage() throws Exception {
        // The about screen must set its title and load the bundled `aboutUs.html` asset into the
        // WebView.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class)).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.tv_titlebar)).getText().toString());
        WebView web = (WebView) about.findViewById(R.id.webView);
        assertEquals("file:///android_asset/aboutUs.html", shadowOf(web).getLastLoadedUrl());
        // Checks that the asset exists and is not empty, not only that its URL was requested.
        assertTrue(about.getAssets().open("aboutUs.html").available() > 0);
        // The back arrow finishes the activity.
        about.findViewById(R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }
}
