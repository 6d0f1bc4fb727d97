/*
 * Robolectric tests of the geofence screens: the fence list (FenceAcitity), the add and edit map
 * screens, and the two place-search screens. Each test clicks through a screen and waits on the
 * main looper. It then reads the backend's getSafetyzoneList answer through server() to check what
 * was stored, not only what is shown. setFix places a last known GPS location before a map screen
 * opens. pickPoi runs the search screen that a map screen started and hands its result back. All
 * calls use user "1" and the device SN.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.bean.SafeListBean;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.view.NumberSeekBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FenceJobsTest extends AppTestBase {
    /**
     * The device whose fences every test reads and writes. It is passed to screens as "bounds_id"
     * and to the backend as equipId.
     */
    private static final String SN = "860000000000001";

    @Test
    public void fenceListShowsTogglesDeletesAndOpens() throws Exception {
        ActivityController<FenceAcitity> c = Robolectric.buildActivity(FenceAcitity.class, listIntent()).setup();
        final FenceAcitity a = c.get();
        // The device starts with two fences, the first one enabled.
        waitForRows(a, 2);
        assertEquals("家", title(a, 0));
        assertEquals("公司", title(a, 1));
        assertTrue(box(a, 0).isChecked());
        assertFalse(box(a, 1).isChecked());
        // Unticking the enabled fence must set IsEnabled to "0" on the server and toast.
        box(a, 0).performClick();
        waitFor(() -> "0".equals(server("家").IsEnabled) && ShadowToast.showedToast("取消成功"));
        a.deleteCheckBox.performClick();
        // Half a second lets the delete animation slide the rows open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.fenceListView.getChildAt(1).getScrollX() > 0);
        a.fenceListView.getChildAt(1).findViewById(R.id.ll_deleat).performClick();
        waitForRows(a, 1);
        assertNull(server("公司"));
        assertEquals("家", title(a, 0));
        // The remaining fence shows unticked, matching the server state left by the earlier
        // untick.
        assertFalse(box(a, 0).isChecked());
        // Tapping a row opens the edit screen with that fence's server ID as update_id.
        a.fenceListView.performItemClick(a.fenceListView.getChildAt(0), 0, 0);
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(SafeAreaActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(server("家").ID, edit.getStringExtra("update_id"));
        a.findViewById(R.id.add_fence).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddFenceActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(SN, add.getStringExtra("bounds_id"));
        // Adds a fence directly on the backend. Pause and resume must reload the list so it
        // appears after the remaining fence.
        backend("addSafetyzone", "userId", "1", "equipId", SN, "zoneName", "学校", "latitude", "22.5", "longitude", "113.9", "radius", "200");
        c.pause().resume();
        waitForRows(a, 2);
        assertEquals("学校", title(a, 1));
    }

    @Test
    public void tickingOneFenceUnticksTheEnabledOneOnTheServerAndOnScreen() throws Exception {
        final FenceAcitity a = Robolectric.buildActivity(FenceAcitity.class, listIntent()).setup().get();
        waitForRows(a, 2);
        // Ticking the disabled fence enables it on the server and disables the enabled one, with a
        // toast for each. Only one fence is enabled at a time, on screen as well.
        box(a, 1).performClick();
        waitFor(() -> "1".equals(server("公司").IsEnabled) && "0".equals(server("家").IsEnabled)
                && ShadowToast.showedToast("取消成功") && ShadowToast.showedToast("应用成功"));
        assertFalse(box(a, 0).isChecked());
        box(a, 0).performClick();
        waitFor(() -> "1".equals(server("家").IsEnabled) && "0".equals(server("公司").IsEnabled));
        assertTrue(box(a, 0).isChecked());
        assertFalse(box(a, 1).isChecked());
    }

    @Test
    public void addFenceCentresOnFixSearchesAndSaves() throws Exception {
        // The fix must be in place before the activity starts, since the map centres on it.
        setFix(22.5431, 113.9345);
        GlobalState.userId = "1";
        ActivityController<AddFenceActivity> c = Robolectric.buildActivity(AddFenceActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddFenceActivity.class).putExtra("bounds_id", SN)).setup();
        final AddFenceActivity a = c.get();
        waitFor(() -> a.fenceCircle != null);
        assertEquals(22.5431, a.fenceCircle.getCenter().latitude, 1e-9);
        // A new fence starts with a 750 m radius and exactly one marker. The markers list is read
        // from the private aMap field by reflection.
        assertEquals(750, a.fenceCircle.getRadius(), 0);
        assertEquals(1, list(field(a, "aMap"), "markers").size());
        ((NumberSeekBar) a.findViewById(R.id.seekbar_setting_safearea)).setProgress(300);
        // The seek bar's progress becomes the circle radius unchanged: 300 gives 300.
        assertEquals(300, a.fenceCircle.getRadius(), 0);
        a.findViewById(R.id.ll_safeareasearch).performClick();
        pickPoi(c, "广州塔");
        assertEquals(23.1066, a.fenceCircle.getCenter().latitude, 1e-9);
        // fixes after the screen comes back leave the chosen place
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(23.1066, a.fenceCircle.getCenter().latitude, 1e-9);
        assertEquals(300, a.fenceCircle.getRadius(), 0);
        a.findViewById(R.id.ll_sure).performClick();
        a.confirmPopup.getContentView().findViewById(R.id.fence_save).performClick();
        // Saving with an empty name is refused with a toast and the screen stays open.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        ((EditText) a.confirmPopup.getContentView().findViewById(R.id.fence_name)).setText("广州塔");
        a.confirmPopup.getContentView().findViewById(R.id.fence_save).performClick();
        waitFor(() -> a.isFinishing());
        SafeListBean.SafeList z = server("广州塔");
        // The server stores the radius as the string "300" and the picked place's coordinates, not
        // the fix.
        assertEquals("300", z.Radius);
        assertEquals(23.1066, Double.parseDouble(z.Latitude), 1e-9);
        assertEquals(113.3245, Double.parseDouble(z.Longitude), 1e-9);
        FenceAcitity list = Robolectric.buildActivity(FenceAcitity.class, listIntent()).setup().get();
        waitForRows(list, 3);
        assertEquals("广州塔", title(list, 2));
    }

    @Test
    public void editFenceMovesAndRenamesIt() throws Exception {
        setFix(22.5431, 113.9345);
        GlobalState.userId = "1";
        final String id = server("公司").ID;
        ActivityController<SafeAreaActivity> c = Robolectric.buildActivity(SafeAreaActivity.class, new Intent(RuntimeEnvironment.getApplication(), SafeAreaActivity.class).putExtra("update_id", id)).setup();
        final SafeAreaActivity a = c.get();
        waitFor(() -> a.circle != null);
        // The edit screen starts centred on the current fix.
        assertEquals(113.9345, a.circle.getCenter().longitude, 1e-9);
        ((NumberSeekBar) a.findViewById(R.id.seekbar_setting_safe)).setProgress(1200);
        assertEquals(1200, a.circle.getRadius(), 0);
        a.findViewById(R.id.ll_safe_search).performClick();
        pickPoi(c, "人民广场");
        c.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(31.2318, a.circle.getCenter().latitude, 1e-9);
        a.findViewById(R.id.safe_save).performClick();
        ((EditText) a.popup.getContentView().findViewById(R.id.fence_name)).setText("新公司");
        a.popup.getContentView().findViewById(R.id.fence_save).performClick();
        waitFor(() -> a.isFinishing());
        SafeListBean.SafeList z = server("新公司");
        // The fence keeps its ID: it is renamed and moved in place rather than added, so the list
        // still has two rows.
        assertEquals(id, z.ID);
        assertEquals("1200", z.Radius);
        assertEquals(121.4760, Double.parseDouble(z.Longitude), 1e-9);
        FenceAcitity list = Robolectric.buildActivity(FenceAcitity.class, listIntent()).setup().get();
        waitForRows(list, 2);
        assertEquals("新公司", title(list, 1));
    }

    @Test
    public void scrollingTheListTogglesNoFence() throws Exception {
        // Twelve more fences make 14, more than fit on screen, so rows get recycled while
        // scrolling.
        for (int n = 0; n < 12; n++)
            backend("addSafetyzone", "userId", "1", "equipId", SN, "zoneName", "围栏" + n, "latitude", "22.5", "longitude", "113.9", "radius", "200");
        final FenceAcitity a = Robolectric.buildActivity(FenceAcitity.class, listIntent()).setup().get();
        waitFor(() -> a.adapter != null && a.adapter.getCount() == 14 && a.fenceListView.getChildCount() > 0);
        // Scrolling seven row heights brings the last row into view, rebinding recycled rows with
        // other fences' states.
        for (int n = 0; n < 7; n++) a.fenceListView.scrollListBy(a.fenceListView.getChildAt(0).getHeight());
        waitFor(() -> a.fenceListView.getLastVisiblePosition() == 13);
        // The sleep and idle let any request from a stray toggle finish before the server is
        // checked.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", server("家").IsEnabled);
        // Rebinding checkboxes while scrolling must send no toggle, so neither toast appears.
        assertFalse(ShadowToast.showedToast("取消成功") || ShadowToast.showedToast("应用成功"));
    }

    @Test
    public void searchListsOnlyTheLatestKeywordsPlaces() throws Exception {
        for (Class<? extends BaseActivity> k : java.util.Arrays.asList(SafeAreaSearchActivity.class, SafeAreaEditSearchActivity.class)) {
            BaseActivity s = Robolectric.buildActivity(k).setup().get();
            EditText input = (EditText) s.findViewById(R.id.search_et_input);
            final ListView results = (ListView) s.findViewById(R.id.list_safe);
            input.setText("广");
            // One character finds four places. Appending a second must leave only the matching
            // one, even after idling lets replies for the earlier keyword arrive.
            waitFor(() -> results.getAdapter().getCount() == 4);
            input.append("州");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, results.getAdapter().getCount());
        }
    }

    /** Types the keyword in the search screen the activity started, taps the first result and hands it back; the map screen pauses meanwhile. */
    private static void pickPoi(ActivityController<? extends android.app.Activity> c, String keyword) throws Exception {
        android.app.Activity a = c.get();
        // The map screen is paused first, as it would be while another screen is in front.
        c.pause();
        Intent search = shadowOf(a).getNextStartedActivityForResult().intent;
        // Builds whichever search class the map screen targeted, from the very intent it sent.
        final BaseActivity s = (BaseActivity) Robolectric.buildActivity((Class<BaseActivity>) Class.forName(search.getComponent().getClassName()), search).setup().get();
        ((EditText) s.findViewById(R.id.search_et_input)).setText(keyword);
        final ListView results = (ListView) s.findViewById(R.id.list_safe);
        waitFor(() -> results.getAdapter().getCount() > 0 && results.getChildCount() > 0);
        // The first result's name must begin with the keyword.
        assertEquals(keyword, ((TextView) results.getChildAt(0).findViewById(R.id.tv_safearea_name)).getText().toString().substring(0, keyword.length()));
        results.performItemClick(results.getChildAt(0), 0, 0);
        assertTrue(s.isFinishing());
        // Copies the search screen's result code and intent back as the map screen's activity
        // result.
        shadowOf(a).receiveResult(search, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        c.resume();
        // Three seconds of idling lets the map screen apply the chosen place.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Also sets GlobalState.userId, since the screens read the user from there rather than from
     * the intent.
     */
    private Intent listIntent() {
        GlobalState.userId = "1";
        return new Intent(RuntimeEnvironment.getApplication(), FenceAcitity.class).putExtra("bounds_id", SN);
    }

    private static void waitForRows(final FenceAcitity a, final int n) throws Exception {
        // Requires both the adapter count and the laid-out children to equal n, so the rows can be
        // read right after.
        waitFor(() -> a.adapter != null && a.adapter.getCount() == n && a.fenceListView.getChildCount() == n);
    }

    private static String title(FenceAcitity a, int row) {
        return ((TextView) a.fenceListView.getChildAt(row).findViewById(R.id.tv_fence)).getText().toString();
    }

    private static CheckBox box(FenceAcitity a, int row) {
        // The checkbox is the second child of the rb_fence layout.
        return (CheckBox) ((LinearLayout) a.fenceListView.getChildAt(row).findViewById(R.id.rb_fence)).getChildAt(1);
    }

    /**
     * Looks the fence up by ZoneName in the server's list. It returns the first match, or null
     * when the name is absent (a deleted fence, for example).
     */
    private static SafeListBean.SafeList server(String name) throws Exception {
        for (SafeListBean.SafeList z : JsonUtil.fromJson(backend("getSafetyzoneList", "userId", "1", "equipId", SN), SafeListBean.class).list)
            if (z.ZoneName.equals(name)) return z;
        return null;
    }

    static void setFix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The fix is set as the GPS provider's last known location, not as a live update.
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    static Object field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own runtime class, so an inherited field
        // throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static List<?> list(Object o, String name) throws Exception {
        return (List<?>) field(o, name);
    }
}
