/*
 * Robolectric tests for `LocationFragment` inside `MainActivity`, each run against a freshly
 * loaded backend stub. `start` writes users, devices and a full day of track points for device C
 * to a temporary file, then restarts the stub on the same port with that file. It also sets the
 * phone's GPS fix and device id, fills `GlobalState`, and waits until the fragment shows a device
 * marker and an address. The helpers drive avatar taps, repair-shop searches and pager pages, and
 * read private widget state. The tests cover device switching, the battery popup, marker and pager
 * syncing, navigation intents, the one-time online-status post and the live-tracking animator.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.android.volley.Request;
import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.LoginActivity;
import com.brinezo.venrukiicare.venrukiicare.activity.MainActivity;
import com.brinezo.venrukiicare.venrukiicare.net.RequestSender;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.ImageDiskCache;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.util.StoragePaths;
import com.brinezo.venrukiicare.venrukiicare.view.RoundProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LocationJobsTest extends AppTestBase {
    // user 1 binds A (at a shop, 76 %), B (far from shops, 54 %), C (moving all day, no power value); users 2 and 3 one and two
    private static final String DEV_A = "860000000000001", DEV_B = "860000000000002", DEV_C = "860000000000003";
    /**
     * These are the lat/lng values given to devices A, B and C in the data rows below.
     */
    private static final LatLng AT_A = new LatLng(39.9118, 116.4151), AT_B = new LatLng(22.5431, 113.9345), AT_C = new LatLng(39.9161, 116.4032);
    private final Application app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private LocationFragment fragment;

    /**
     * Rebuilds the whole backend state and the main screen for `userId`. It can be called again
     * within a test to switch users.
     */
    private void start(String userId) throws Exception {
        // User rows hold id, phone and password. The login test signs in as user 3 with
        // 13700137000 / 111111.
        StringBuilder data = new StringBuilder("user|1|13800138000|123456\nuser|2|13900139000|654321\nuser|3|13700137000|111111\nuser|4|13600136000|222222\n");
        String[] devices = {DEV_A + "|1|A|39.9118|116.4151|76", DEV_B + "|1|B|22.5431|113.9345|54", DEV_C + "|1|C|39.9161|116.4032|",
                "860000000000004|2|D|39.91|116.41|50", "860000000000005|3|E|39.91|116.41|50", "860000000000006|3|F|39.91|116.41|50",
                "860000000000007|4|G|39.91|116.41|50", "860000000000008|4|H|39.91|116.41|50", "860000000000009|4|I|39.91|116.41|50", "860000000000010|4|J|39.91|116.41|50"};
        for (String d : devices) {
            // The -1 limit keeps the trailing empty field, so C's missing power gives `f[5] = ""`
            // instead of a five-element array.
            String[] f = d.split("\\|", -1);
            // Each device row repeats the serial, then holds owner, name, lat, lng, fixed address
            // parts and the power value. The remaining fields are the same for every device.
            data.append(String.format("device|%s|%s|%s|%s|%s|%s|省|市|区|路|%s|48|1|0|1|0|3|0|0\n", f[0], f[0], f[1], f[2], f[3], f[4], f[5]));
        }
        // C gets a track point every 10 minutes from 00:00:00 to 23:50:00 (144 rows), all at C's
        // own position, plus one at 23:59:59.
        for (int m = 0; m < 24 * 60; m += 10) data.append(String.format("track|%s|0|%02d:%02d:00|39.9161|116.4032\n", DEV_C, m / 60, m % 60));
        data.append("track|" + DEV_C + "|0|23:59:59|39.9161|116.4032\n");
        File file = File.createTempFile("backend", ".txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write(data.toString().getBytes("UTF-8"));
        out.close();
        // The stub is stopped before the data property is set. It is restarted on `BASE`'s port
        // and the property is cleared right after that start.
        BackendStub.stop();
        System.setProperty("backend.data", file.getPath());
        BackendStub.start(new URL(BASE).getPort());
        System.clearProperty("backend.data");
        // The phone fix is sent as the user's own position in the online-status post.
        fixAt(39.9075, 116.4100);
        // The phone's device id is sent as `PhoneNum` in the online-status post.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("868000000000099");
        GlobalState.userId = userId;
        GlobalState.hasDevice = "true";
        GlobalState.selectedDeviceIndex = 0;
        // This flag makes the first fix send the online status, which
        // `firstFixPostsTheOnlineStatusOnce` checks.
        GlobalState.onlineStatusPending = true;
        main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        fragment = (LocationFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        // Tests run only after a device marker exists and the address has been looked up.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.equipmentMarker != null && !text(R.id.tv_location_address).isEmpty();
            }
        });
    }

    /**
     * Sets the last known GPS location on the shadow location manager, which the fragment reads as
     * the phone's own fix.
     */
    private void fixAt(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        fragment.getView().findViewById(id).performClick();
    }

    /**
     * Advances the main looper's clock by `millis` and runs the tasks that fall due. With 0 it
     * runs only those already due.
     */
    private static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Taps an avatar and waits until the map shows the device at that place with its address. */
    private void showDevice(int avatar, final LatLng at) throws Exception {
        // The old marker is remembered and the address cleared. The wait then needs a new marker
        // at `at` and a freshly loaded address, so stale values cannot end it early.
        final Marker old = fragment.equipmentMarker;
        ((TextView) fragment.getView().findViewById(R.id.tv_location_address)).setText("");
        click(avatar);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.equipmentMarker != old && at.equals(fragment.equipmentMarker.getPosition()) && !text(R.id.tv_location_address).isEmpty();
            }
        });
    }

    private void search() throws Exception {
        // `poiMarkers` is cleared so that the wait sees this search's result. The idle after it
        // lets the pager settle.
        fragment.poiMarkers = null;
        click(R.id.location_button_search);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.poiMarkers != null;
            }
        });
        idle(1000);
    }

    /**
     * Returns the pager child whose left edge lies at `currentItem × width`, the page laid out at
     * the current item. For example, item 3 with width 1080 has its left edge at 3240. Returns
     * null if no child is there.
     */
    private View currentPage() {
        for (int i = 0; i < fragment.poiPager.getChildCount(); i++)
            if (fragment.poiPager.getChildAt(i).getLeft() == fragment.poiPager.getCurrentItem() * fragment.poiPager.getWidth())
                return fragment.poiPager.getChildAt(i);
        return null;
    }

    private String page(int id) {
        return ((TextView) currentPage().findViewById(id)).getText().toString();
    }

    /**
     * Passes only if the marker at `index` was created from `poiblue` and every other marker from
     * `poired`.
     */
    private void assertBlueMarker(int index) {
        for (int i = 0; i < fragment.poiMarkers.size(); i++)
            assertEquals("marker " + i, i == index ? R.mipmap.poiblue : R.mipmap.poired,
                    shadowOf(fragment.poiMarkers.get(i).getIcon().getBitmap()).getCreatedFromResId());
    }

    /**
     * Reads the private `progress` of the round bar inside the battery popup, because that value
     * is not shown as text.
     */
    private int shownPower() throws Exception {
        Field progress = RoundProgressBar.class.getDeclaredField("progress");
        progress.setAccessible(true);
        return progress.getInt(fragment.powerPopup.getContentView().findViewById(R.id.roundProgressBar));
    }

    @Test
    public void avatarsShowTheSelectedDeviceOnTheMap() throws Exception {
        // With `selectedDeviceIndex` 0, user 1 starts on C, the last of its rows, shown through
        // the third avatar slot.
        start("1");
        assertEquals(View.VISIBLE, fragment.equipItem3.getVisibility());
        assertEquals(DEV_C, fragment.equipmentId);
        assertEquals(AT_C, fragment.equipmentMarker.getPosition());
        assertEquals(AT_C, fragment.aMap.getCameraPosition().target);
        assertEquals("北京市东城区景山街道景山东街21号", text(R.id.tv_location_address));
        assertEquals("景山东街21号", text(R.id.poi_tv_adrressname));
        String createTime = JsonUtil.getJsonValue(backend("getDeviceLatLng", "equId", DEV_C, "userId", "1"), "createTime");
        // For a `createTime` shaped like yyyy-MM-dd HH:mm:ss, characters 11 to 15 are the HH:mm
        // shown on screen.
        assertEquals(createTime.substring(11, 16), text(R.id.tv_location_time));
    }

    @Test
    public void avatarSlotsFollowTheNumberOfDevices() throws Exception {
        // With one device only the first slot shows. With two, slots 1 and 2 show. Here too the
        // start device is the user's last row.
        start("2");
        assertEquals(View.VISIBLE, fragment.equipItem1.getVisibility());
        assertEquals(View.GONE, fragment.equipItem2.getVisibility());
        assertEquals(View.GONE, fragment.equipItem3.getVisibility());
        start("3");
        assertEquals(View.VISIBLE, fragment.equipItem2.getVisibility());
        assertEquals(View.GONE, fragment.equipItem3.getVisibility());
        assertEquals("860000000000006", fragment.equipmentId);
        // The existing note concerns avatars. The start device is still the last row,
        // `860000000000010`.
        start("4");   // four devices: the first three of the list get the avatars
        assertEquals(View.VISIBLE, fragment.equipItem3.getVisibility());
        assertEquals("860000000000010", fragment.equipmentId);
    }

    @Test
    public void cachedAvatarsAreFittedToTheirSlot() throws Exception {
        // External storage must read as mounted for the disk cache to be used. The test expects
        // the file name in the URL to find the cached `big.png`.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new File(StoragePaths.imageCacheDir).mkdirs();
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", new File(StoragePaths.imageCacheDir, "big.png"));
        Bitmap bitmap = ImageDiskCache.getInstance().loadBitmap(BASE + "pic/big.png");
        // The 600×300 image comes back as 150×75: both sides divided by 4, keeping the 2:1 shape.
        assertEquals(150, bitmap.getWidth());
        assertEquals(75, bitmap.getHeight());
    }

    @Test
    public void nextUserLoggingInStartsAtTheirFirstDevice() throws Exception {
        start("1");
        // User 1 switches to A first, so the test can show that this choice does not carry over to
        // the next user.
        showDevice(R.id.iv_3, AT_A);
        main.findViewById(R.id.rb_bottom_setting).performClick();
        idle(0);
        main.findViewById(R.id.setting_title).performClick();
        // Logout is in the popup opened from the settings title. Only after it does a started
        // activity (login) appear.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.setting_exit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(app).peekNextStartedActivity() != null;
            }
        });
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        Thread.sleep(1100);   // past the fast-click interval
        ((EditText) login.findViewById(R.id.et_user)).setText("13700137000");
        ((EditText) login.findViewById(R.id.et_pass)).setText("111111");
        login.findViewById(R.id.bt_logan).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        // The next user's main screen is built from the intent the login started.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        fragment = (LocationFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.equipmentMarker != null;
            }
        });
        // User 3 starts on `860000000000006`, their own start device, not on the index user 1 had
        // picked.
        assertEquals("860000000000006", fragment.equipmentId);
        assertEquals(new LatLng(39.91, 116.41), fragment.equipmentMarker.getPosition());
    }

    @Test
    public void avatarsSwitchDevicesAndTrimTheTownship() throws Exception {
        start("1");
        showDevice(R.id.iv_3, AT_A);
        assertEquals(DEV_A, fragment.equipmentId);
        assertEquals(AT_A, fragment.aMap.getCameraPosition().target);
        assertEquals("北京市东城区东华门街道王府井大街206号", text(R.id.tv_location_address));
        assertEquals("王府井大街206号", text(R.id.poi_tv_adrressname));
        showDevice(R.id.iv_2, AT_B);
        assertEquals(DEV_B, fragment.equipmentId);
        // B's address ends at the township, so the trimmed name is empty.
        assertEquals("广东省深圳市福田区福田街道", text(R.id.tv_location_address));
        assertEquals("", text(R.id.poi_tv_adrressname));
    }

    @Test
    public void batteryShowsThePercentOrItsToast() throws Exception {
        // C has no power value, so the battery button only gives a toast and never creates the
        // popup.
        start("1");
        click(R.id.location_button1);
        waitForToast("对不起！暂无电量！");
        assertNull(fragment.powerPopup);
        showDevice(R.id.iv_2, AT_B);
        click(R.id.location_button1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.powerPopup != null && fragment.powerPopup.isShowing();
            }
        });
        // B's 54 and then A's 76 come straight from the power column of the device rows.
        assertEquals(54, shownPower());
        fragment.powerPopup.dismiss();
        showDevice(R.id.iv_3, AT_A);
        click(R.id.location_button1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.powerPopup.isShowing();
            }
        });
        assertEquals(76, shownPower());
        fragment.powerPopup.dismiss();
        // A search still opens the shop pager after a battery popup has been shown and dismissed.
        search();
        assertEquals(View.VISIBLE, fragment.poiPager.getVisibility());
    }

    @Test
    public void repairShopSearchListsNearbyShops() throws Exception {
        start("1");
        search();
        // The search around C finds five shops. The first marker is blue and the pager shows item
        // 1, so the pager index is the marker index plus one.
        assertEquals(5, fragment.poiMarkers.size());
        assertBlueMarker(0);
        assertEquals(View.VISIBLE, fragment.poiPager.getVisibility());
        assertEquals(1, fragment.poiPager.getCurrentItem());
        assertEquals("南河沿电动车维修", page(R.id.poi_tv_adrressname));
        assertEquals("南河沿大街12号", page(R.id.poi_tv_detailedaddress));
        assertEquals("距离:48米", page(R.id.poi_tv_distance));
        // A second tap on search hides the pager and returns marker and camera to C.
        click(R.id.location_button_search);
        idle(1000);
        assertEquals(View.INVISIBLE, fragment.poiPager.getVisibility());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.equipmentMarker.getPosition().equals(AT_C) && fragment.aMap.getCameraPosition().target.equals(AT_C);
            }
        });
        // With the phone fix moved to B's coordinates, a search finds no shops and shows
        // `no_result`.
        fixAt(22.5431, 113.9345);
        idle(3000);
        click(R.id.location_button_search);
        waitForToast(app.getString(R.string.no_result));
    }

    /**
     * Pager and markers map as item i to marker i − 1, with item 0 wrapping to the last marker.
     * For example, marker 2 goes to item 3, item 2 to marker 1, and item 0 to marker 4.
     */
    @Test
    public void pagerPagesAndMarkersFollowEachOther() throws Exception {
        start("1");
        // Clicks on the device marker are consumed, and so are clicks on shop markers.
        assertTrue(fragment.onMarkerClick(fragment.equipmentMarker));
        search();
        assertTrue(fragment.onMarkerClick(fragment.poiMarkers.get(2)));
        assertEquals(3, fragment.poiPager.getCurrentItem());
        assertBlueMarker(2);
        idle(1000);
        assertEquals("景山老张电动车维修", page(R.id.poi_tv_adrressname));
        fragment.onMarkerClick(fragment.poiMarkers.get(4));
        assertEquals(5, fragment.poiPager.getCurrentItem());
        assertBlueMarker(4);
        fragment.poiPager.setCurrentItem(2);
        assertBlueMarker(1);
        fragment.poiPager.setCurrentItem(0);
        assertBlueMarker(4);
        idle(1000);
        assertEquals("前门电动车维修", page(R.id.poi_tv_adrressname));
    }

    @Test
    public void navigationFallsBackToTheMapAppDownload() throws Exception {
        start("1");
        // With no map app installed, navigation opens the map app's web download page.
        click(R.id.ll_current_location);
        assertEquals("https://wap.amap.com/", shadowOf(app).getNextStartedActivity().getDataString());
        ComponentName amap = new ComponentName("com.autonavi.minimap", "com.autonavi.minimap.NaviActivity");
        // Registers an activity that accepts `androidamap` VIEW intents, so the fragment now finds
        // the map app.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(amap);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("androidamap");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(amap, filter);
        search();
        fragment.onMarkerClick(fragment.poiMarkers.get(1));
        idle(1000);
        currentPage().findViewById(R.id.ll_location_daohang).performClick();
        String navi = shadowOf(app).getNextStartedActivity().getDataString();
        assertTrue(navi, navi.startsWith("androidamap://navi?") && navi.contains("&lat=39.9118&lon=116.4151&"));
    }

    @Test
    public void positionButtonTogglesTheAddressPanel() throws Exception {
        start("1");
        // The address panel starts invisible, and each tap on the position button flips it.
        assertEquals(View.INVISIBLE, fragment.currentLocationLayout.getVisibility());
        click(R.id.location_equipment_position);
        idle(1000);
        assertEquals(View.VISIBLE, fragment.currentLocationLayout.getVisibility());
        click(R.id.location_equipment_position);
        idle(1000);
        assertEquals(View.INVISIBLE, fragment.currentLocationLayout.getVisibility());
    }

    @Test
    public void firstFixPostsTheOnlineStatusOnce() throws Exception {
        start("1");
        // The online status is the last request sent, a form-encoded POST to
        // `addUserOnlineStatus.action`.
        Request<?> post = RequestSender.currentRequest;
        assertTrue(post.getUrl().endsWith("addUserOnlineStatus.action"));
        Map<String, String> sent = new HashMap<String, String>();
        // Splits the body into name/value pairs and URL-decodes each value.
        for (String pair : new String(post.getBody(), "UTF-8").split("&"))
            sent.put(pair.split("=")[0], URLDecoder.decode(pair.split("=")[1], "UTF-8"));
        assertEquals("1", sent.get("Type"));
        assertEquals("1", sent.get("UserId"));
        assertEquals("868000000000099", sent.get("PhoneNum"));
        assertEquals("39.9075", sent.get("Latitude"));
        assertEquals("北京市", sent.get("Privince"));
        assertEquals("东城区", sent.get("Area"));
        // After the post the pending flag drops. Three more seconds bring no new request, so the
        // status is sent only once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !GlobalState.onlineStatusPending;
            }
        });
        idle(3000);
        assertSame(post, RequestSender.currentRequest);
    }

    @Test
    public void liveTrackingSwingsAMovingMarkerUntilPaused() throws Exception {
        start("1");
        // Live tracking needs the periodic poll: no animator right after start, one after 10 s of
        // idle time.
        assertNull(fragment.animator);
        idle(10000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.animator != null;
            }
        });
        idle(100);
        // The marker swings by turning while it stays at C's position, because every track point
        // is the same spot.
        assertNotEquals(0f, fragment.equipmentMarker.getRotateAngle(), 0.01f);
        assertEquals(AT_C, fragment.equipmentMarker.getPosition());
        // Switching to B stops the animator and resets the angle to 0. Switching back to C starts
        // it again.
        showDevice(R.id.iv_2, AT_B);
        assertNull(fragment.animator);
        assertEquals(0f, fragment.equipmentMarker.getRotateAngle(), 0f);
        showDevice(R.id.iv_1, AT_C);
        assertNotNull(fragment.animator);
        // Hiding the fragment behind the settings tab stops the animator.
        main.findViewById(R.id.rb_bottom_setting).performClick();
        idle(100);
        assertTrue(fragment.isHidden());
        assertNull(fragment.animator);
        // Both looper time and real time pass, and `idle(0)` runs any late callbacks, so no
        // background reply can restart the animator while the fragment is hidden.
        idle(10000);
        Thread.sleep(1000);
        idle(0);
        assertNull(fragment.animator);
        // Showing the location tab again restarts tracking after the next poll.
        main.findViewById(R.id.rb_bottom_location).performClick();
        idle(10000);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.animator != null;
            }
        });
    }
}
