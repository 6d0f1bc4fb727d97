/*
 * Robolectric tests for the find-car route screen, the track playback screen and its date picker,
 * driven against the backend stub. Map contents are checked by reading the map object's private
 * marker and polyline lists through `FenceJobsTest` helpers. Marker icons are compared by bitmap
 * pixels, which needs native graphics. Playback is driven by the helper `release`, which drags the
 * time bar, and by `TextHolder` dates posted on the default EventBus. Every test ends by pausing
 * and destroying its activity so that timers and animation threads stop.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.model.TextHolder;
import com.brinezo.venrukiicare.venrukiicare.util.DateUtil;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;
import com.brinezo.venrukiicare.venrukiicare.view.TimeSeekBar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode gives real bitmaps, so `sameAs` in `markerCount` compares actual pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrackJobsTest extends AppTestBase {
    private static final String SN = "860000000000001";

    /**
     * 5400 must format as "01:30" (1 h 30 min) even under GMT+01:00, so the value is treated as a
     * length of time, not a clock instant. The `finally` block restores the zone so later tests
     * are not shifted.
     */
    @Test
    public void hoursAndMinutesIgnoreTheTimeZone() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+01:00"));
        try {
            assertEquals("01:30", DateUtil.formatTime(5400));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void findCarWaitsForTheFixThenRoutesToTheDevice() throws Exception {
        GlobalState.userId = "1";
        // The photo is uploaded first so that the device has a `headpic` URL to pass to the
        // screen.
        String headpic = uploadPhoto();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), FindCarActivity.class).putExtra("find_car_id", SN).putExtra("find_car_headpic", headpic);
        ActivityController<FindCarActivity> c = Robolectric.buildActivity(FindCarActivity.class, i).setup();
        final FindCarActivity a = c.get();
        // For three seconds there is no location fix, so the screen must have no end point and no
        // markers yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(a.endPoint);
        assertTrue(markers(a.aMap).isEmpty());
        // Once a fix is set, two seconds of idling let the screen pick it up and request the
        // route.
        FenceJobsTest.setFix(22.5500, 113.9300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String device = backend("getDeviceLatLng", "userId", "1", "equId", SN);
        final LatLng end = new LatLng(Double.parseDouble(JsonUtil.getJsonValue(device, "lat")), Double.parseDouble(JsonUtil.getJsonValue(device, "lng")));
        // The wait ends only when a polyline exists and a marker with vertical anchor 0.5 sits at
        // the device's position.
        waitFor(() -> !polylines(a.aMap).isEmpty() && headMarker(a.aMap, end));
        List<LatLng> route = polylines(a.aMap).get(0).getPoints();
        // The route runs from the phone fix to the device position returned by the stub.
        assertEquals(new LatLng(22.5500, 113.9300), route.get(0));
        assertEquals(end, route.get(route.size() - 1));
        assertEquals(1, markerCount(a.aMap, route.get(0), R.mipmap.user_location));
        // The end marker must look exactly like the `R.drawable.test` bitmap, matched by pixels at
        // that position.
        assertEquals(1, markerCount(a.aMap, end, R.drawable.test));
        assertTrue(FenceJobsTest.field(a.aMap, "myLocation") != null);
        LatLng target = a.aMap.getCameraPosition().target;
        // The camera is centred between start and end. Only latitude is checked, within 0.001.
        assertEquals((22.5500 + end.latitude) / 2, target.latitude, 0.001);
        c.pause().destroy();
    }

    @Test
    public void playbackPicksADayAndDrawsTheTrackUpToTheTime() throws Exception {
        ActivityController<PlayBackActivity> c = openPlayback();
        final PlayBackActivity a = c.get();
        // Tapping the date row must start `DatePickerBlur`. That intent is then used to build the
        // picker.
        a.findViewById(R.id.rl_date_bottom).performClick();
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pick = shadowOf(a).getNextStartedActivity();
        assertEquals(DatePickerBlur.class.getName(), pick.getComponent().getClassName());
        DatePickerBlur picker = Robolectric.buildActivity(DatePickerBlur.class, pick).setup().get();
        assertTrue(picker.getWindow().getDecorView().getBackground() instanceof LayerDrawable);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        MaterialCalendarView calendar = (MaterialCalendarView) picker.findViewById(R.id.calendarview);
        // the library's own tap handling for a day cell
        Method tap = MaterialCalendarView.class.getDeclaredMethod("onDateClicked", CalendarDay.class, boolean.class);
        tap.setAccessible(true);
        tap.invoke(calendar, CalendarDay.from(yesterday), true);
        // Picking a day closes the picker, and playback then shows that day in the year/month/day
        // form of `chineseDate`.
        assertTrue(picker.isFinishing());
        String day = chineseDate(1);
        assertEquals(day, dateText(a));
        // Minute 490 is 08:10. Yesterday's track up to then has six points and is drawn in red.
        release(a, 490);
        waitFor(() -> a.routeLine != null);
        assertEquals(6, a.routeLine.getPoints().size());
        assertEquals(android.graphics.Color.RED, a.routeLine.getColor());
        assertEquals(new LatLng(22.5431, 113.9345), a.trackPoints.get(0));
        assertEquals(new LatLng(22.5418, 113.94375), a.trackPoints.get(5));
        assertEquals(2, markers(a.aMap).size());
        LatLng target = a.aMap.getCameraPosition().target;
        // The camera is centred between the first and last points, for example latitude (22.5431 +
        // 22.5418) / 2 = 22.54245.
        assertEquals((22.5431 + 22.5418) / 2, target.latitude, 1e-4);
        assertEquals((113.9345 + 113.94375) / 2, target.longitude, 1e-4);
        c.pause().destroy();
    }

    @Test
    public void playbackEndTimeComesFromTheChineseDateAndTheSeekBarTime() throws Exception {
        ActivityController<PlayBackActivity> c = openPlayback();
        final PlayBackActivity a = c.get();
        // Minute 0 of today has no track, so the no-track toast is expected.
        release(a, 0);
        waitForToast("没有轨迹");
        String yesterday = chineseDate(1);
        // Posting a `TextHolder` changes the shown date and puts the time bar back to 0.
        EventBus.getDefault().post(new TextHolder(yesterday));
        assertEquals(yesterday, dateText(a));
        assertEquals(0, ((TimeSeekBar) a.findViewById(R.id.pb_seek_bar)).getProgress());
        // Minute 1440 takes the whole day: 33 points, with the time label showing "23:59" rather
        // than "24:00".
        release(a, 1440);
        waitFor(() -> a.routeLine != null);
        assertEquals(33, a.routeLine.getPoints().size());
        assertEquals("23:59", ((TimeSeekBar) a.findViewById(R.id.pb_seek_bar)).timeText);
        // another day draws its own ride
        a.routeLine = null;
        EventBus.getDefault().post(new TextHolder(chineseDate(2)));
        release(a, 1440);
        waitFor(() -> a.routeLine != null);
        assertEquals(9, a.routeLine.getPoints().size());
        assertEquals(new LatLng(22.548, 113.942), a.trackPoints.get(8));
        ShadowToast.reset();
        // A fixed past day with no data gives the no-track toast again.
        EventBus.getDefault().post(new TextHolder("2024年1月5日"));
        release(a, 1440);
        waitForToast("没有轨迹");
        c.pause().destroy();
    }

    @Test
    public void playbackAnimationEndsOnAOnePointTrackAndWhenTheScreenCloses() throws Exception {
        ActivityController<PlayBackActivity> c = openPlayback();
        PlayBackActivity a = c.get();
        LatLng from = new LatLng(22.5431, 113.9345);
        a.marker = a.aMap.addMarker(new MarkerOptions().position(from));
        a.routeLine = a.aMap.addPolyline(new PolylineOptions().add(from));
        // With a one-point line, playback must end at once, leaving no live animation thread after
        // 500 ms.
        a.startPlayback();
        Thread.sleep(500);
        assertNull(animationThread());
        a.routeLine = a.aMap.addPolyline(new PolylineOptions().add(from).add(new LatLng(22.5418, 113.94375)));
        // With two points the thread runs. Closing the screen must stop it within the two-second
        // join.
        a.startPlayback();
        Thread t = animationThread();
        c.pause().stop().destroy();
        t.join(2000);
        assertFalse(t.isAlive());
    }

    /**
     * Scans every thread known to the JVM and returns the first live `PlayBackAnimationThread`, or
     * null when none is running.
     */
    private static Thread animationThread() {
        for (Thread t : Thread.getAllStackTraces().keySet())
            if (t instanceof PlayBackAnimationThread && t.isAlive()) return t;
        return null;
    }

    /**
     * Formats the day `daysAgo` before today as year年month月day日 without zero padding. The month
     * gets +1 because `Calendar` months start at 0, so 5 January 2024 becomes "2024年1月5日".
     */
    private static String chineseDate(int daysAgo) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return day.get(Calendar.YEAR) + "年" + (day.get(Calendar.MONTH) + 1) + "月" + day.get(Calendar.DAY_OF_MONTH) + "日";
    }

    /**
     * Opens playback for user 1, with the device serial passed under `playback_id`.
     */
    private ActivityController<PlayBackActivity> openPlayback() {
        GlobalState.userId = "1";
        return Robolectric.buildActivity(PlayBackActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayBackActivity.class).putExtra("playback_id", SN)).setup();
    }

    /** Moves the time bar to the minute of the day and lets go of it, as a finger would. */
    private static void release(PlayBackActivity a, int minute) {
        // Progress is set between the start-tracking and stop-tracking calls, so the screen sees a
        // complete drag. Tests pass minutes from 0 to 1440.
        TimeSeekBar bar = (TimeSeekBar) a.findViewById(R.id.pb_seek_bar);
        bar.onStartTrackingTouch(bar);
        bar.setProgress(minute);
        bar.onStopTrackingTouch(bar);
    }

    private static String dateText(PlayBackActivity a) {
        return ((TextView) a.findViewById(R.id.pl_tv_date)).getText().toString();
    }

    /**
     * Counts the markers at `at` whose icon bitmap equals the bitmap decoded from `icon`, so it
     * can tell two markers at the same spot apart.
     */
    private static int markerCount(Object map, LatLng at, int icon) throws Exception {
        int n = 0;
        for (Marker m : markers(map))
            if (m.getPosition().equals(at) && m.getIcon().getBitmap().sameAs(BitmapDescriptorFactory.fromResource(icon).getBitmap())) n++;
        return n;
    }

    @SuppressWarnings("unchecked")
    private static List<Marker> markers(Object map) throws Exception {
        return (List<Marker>) FenceJobsTest.list(map, "markers");
    }

    @SuppressWarnings("unchecked")
    private static List<Polyline> polylines(Object map) throws Exception {
        return (List<Polyline>) FenceJobsTest.list(map, "polylines");
    }

    /** Gives the device a picture (multipart, as the app uploads it) and returns its URL from the device list. */
    private static boolean headMarker(Object map, LatLng end) throws Exception {
        // Returns true if any marker at `end` has a vertical anchor of 0.5. The `|=` keeps the
        // result true once one is found.
        boolean head = false;
        for (Marker m : markers(map)) head |= m.getPosition().equals(end) && m.getAnchorV() == 0.5f;
        return head;
    }

    /**
     * Uploads `user_location.png` to the stub as a single multipart part named `file`, using
     * boundary `XyZ`. The path is relative, so the test must run from the module directory.
     */
    private static String uploadPhoto() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(BASE + "updateEquipmentPhoto.action?sn=" + SN).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        OutputStream out = c.getOutputStream();
        out.write("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.png\"\r\n\r\n".getBytes("UTF-8"));
        out.write(Files.readAllBytes(Paths.get("src/main/res/mipmap-xhdpi/user_location.png")));
        out.write("\r\n--XyZ--\r\n".getBytes("UTF-8"));
        out.close();
        // The upload must report success before the device list is read.
        assertEquals("true", JsonUtil.getJsonValue(new String(readAll(c), "UTF-8"), "success"));
        String list = backend("getEquList", "userId", "1");
        // Pulls the `headpic` value from the device entry for `SN` in the raw list JSON. If the
        // pattern does not match, `replaceAll` returns the whole list unchanged.
        return list.replaceAll(".*\"equid\":\"" + SN + "\",[^}]*\"headpic\":\"([^\"]*)\".*", "$1");
    }

    /**
     * Copies the response body into a byte array 4096 bytes at a time until `read` reports the end
     * of the stream.
     */
    private static byte[] readAll(HttpURLConnection c) throws Exception {
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        java.io.InputStream in = c.getInputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        in.close();
        return b.toByteArray();
    }
}
