/*
 * Robolectric tests that drive the device list (CarListActivity) and the device-binding screen
 * (BoundDevice_Activity) through clicks and returned activity results. Each test waits for
 * asynchronous replies by idling the main looper. It then checks both the views and the backend's
 * own answers, read through backend(...). Before every test, the user id, phone id, a mounted
 * external storage state and a media provider are set up. The helpers run in the order a user
 * would act: carList loads the list, next follows a started intent, photo supplies a cropped
 * picture, and submit fills in the form and sends it.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.dialog.LoadingDialogHelper;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.BackendStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DeviceJobsTest extends AppTestBase {

    /**
     * Runs before each test. GlobalState is static and every screen reads it, so resetting userId
     * to "1" here keeps a test that switches to user "2" from affecting the tests after it.
     */
    @Before
    public void loggedIn() {
        GlobalState.userId = "1";
        GlobalState.phoneImei = "354000000000009";
        // Marks external storage as mounted because the camera branch expects its crop input to be
        // a file on external storage (see the Uri checked in photo).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers MediaScan under the authority "media", the authority of every content Uri
        // these tests hand to the screens.
        Robolectric.buildContentProvider(MediaScan.class).create("media");
    }

    /** The device's media provider: MediaStore.scanFile (the camera intent's file Uri) answers a content Uri. */
    public static class MediaScan extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Every call, whatever the method name, returns a new bundle holding the same content Uri
         * (…/media/8) under EXTRA_STREAM. The remaining operations return null or 0, so a query
         * through this provider yields no cursor.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/8"));
            return b;
        }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Advances the paused main looper's clock by millis and runs every task due by then. idle(0)
     * runs only what is already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Builds and sets up the list screen, then waits until carList is loaded and the ListView
     * holds exactly rows children. Each check idles 20 ms so queued UI work runs between checks.
     * For example, carList(0) waits for a loaded but empty list.
     */
    private ActivityController<CarListActivity> carList(final int rows) throws Exception {
        final ActivityController<CarListActivity> c = Robolectric.buildActivity(CarListActivity.class).setup();
        waitFor(() -> { idle(20); return c.get().carList != null && c.get().listView.getChildCount() == rows; });
        return c;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the next intent the activity started and asserts it targets type. It then starts a new
     * activity of that type from that same intent, so extras the source put in (such as
     * boundListExtra) reach the new screen.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(type, i).setup().get();
    }

    /** Gives the bind screen a cropped photo, from the camera or the gallery. */
    private static void photo(BoundDevice_Activity b, boolean camera) {
        // Tapping the image opens the popup, and choosing a source must close it before any intent
        // is started.
        b.findViewById(R.id.iv_bound_image).performClick();
        assertTrue(b.popupWindow.isShowing());
        b.popupWindow.getContentView().findViewById(camera ? R.id.btn_take_photo : R.id.btn_pick_photo).performClick();
        assertFalse(b.popupWindow.isShowing());
        ShadowActivity s = shadowOf(b);
        ShadowActivity.IntentForResult source = s.getNextStartedActivityForResult();
        assertEquals(camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_GET_CONTENT, source.intent.getAction());
        // The gallery answer carries this content Uri. The camera answer carries no data (null),
        // so the crop request must then point at the file on external storage instead.
        Uri picture = Uri.parse("content://media/external/images/media/7");
        s.receiveResult(source.intent, Activity.RESULT_OK, camera ? null : new Intent().setData(picture));
        ShadowActivity.IntentForResult crop = s.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // Camera gives a file Uri for bound_head_image.jpg in the external storage directory.
        // Gallery passes the picked Uri on unchanged.
        assertEquals(camera ? Uri.fromFile(new java.io.File(Environment.getExternalStorageDirectory(), "bound_head_image.jpg")) : picture, crop.intent.getData());
        // The crop result returns a 320×320 bitmap in the "data" extra, which the bind screen
        // needs. A crop answer without it only produces a toast (see the last test).
        s.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Both fields are set even when empty, so values from an earlier call never linger into the
     * next submission.
     */
    private static void submit(BoundDevice_Activity b, String name, String code) {
        ((EditText) b.findViewById(R.id.bound_name)).setText(name);
        ((EditText) b.findViewById(R.id.bound_code)).setText(code);
        b.findViewById(R.id.slidingbutton).performClick();
    }

    @Test
    public void carListShowsRowsDeletesAndOffersBindingWhenEmpty() throws Exception {
        // rows show name and imei, the checkbox opens every row, deleting the last device offers binding, which returns here
        ActivityController<CarListActivity> c = carList(2);
        final CarListActivity a = c.get();
        View row = a.listView.getChildAt(0);
        assertEquals("小蓝", text(row, R.id.tv_devicename));
        assertEquals("设备ID：868120300000011", text(row, R.id.tv_timecanler));
        // Clicking the delete checkbox slides every row open. The 300 ms idle lets that animation
        // run until each row's scrollX is positive.
        a.deleteCheckBox.performClick();
        idle(300);
        for (int i = 0; i < 2; i++) assertTrue(a.listView.getChildAt(i).getScrollX() > 0);
        row.findViewById(R.id.ll_deleat).performClick();
        // Waits until the server's reply to the delete removes the row from the list.
        waitFor(() -> { idle(20); return a.listView.getChildCount() == 1; });
        assertEquals("通勤车", text(a.listView.getChildAt(0), R.id.tv_devicename));
        // Checks the backend's list for the user, not only the screen, so a row that vanished only
        // locally would fail here.
        assertFalse(backend("getEquList", "userId", "1").contains("860000000000001"));
        a.listView.getChildAt(0).findViewById(R.id.ll_deleat).performClick();
        // Deleting the last device must leave carList empty and show the prompt dialog.
        waitFor(() -> a.carList.isEmpty() && ShadowDialog.getLatestDialog().isShowing());
        // The regex keeps only the JSON "list" array, so "[]" means the user has no devices left
        // on the server.
        assertEquals("[]", backend("getEquList", "userId", "1").replaceAll(".*\"list\":(\\[.*\\]).*", "$1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.pos).performClick();
        final BoundDevice_Activity b = next(a, BoundDevice_Activity.class);
        assertEquals("boundList", b.boundListExtra);
        photo(b, false);
        submit(b, "新车", "860000000000004");
        waitFor(b::isFinishing);
        // Pausing and resuming brings the list back to the front, which reloads it. The device
        // just bound becomes the only row.
        c.pause().resume();
        waitFor(() -> { idle(20); return a.listView.getChildCount() == 1; });
        assertEquals("新车", text(a.listView.getChildAt(0), R.id.tv_devicename));
    }

    @Test
    public void bindFromCarListUploadsPhotoAndReloadsList() throws Exception {
        // camera photo + name + code bind the device; back on the list the event reloads it with the photo
        ActivityController<CarListActivity> c = carList(2);
        // With two devices the add button is allowed and opens the bind screen carrying the
        // cartlist extra.
        c.get().findViewById(R.id.ll_add_car).performClick();
        final BoundDevice_Activity b = next(c.get(), BoundDevice_Activity.class);
        assertEquals("cartlist", b.cartListExtra);
        photo(b, true);
        submit(b, "上班车", "860000000000003");
        waitFor(b::isFinishing);
        c.pause().resume();
        final CarListActivity a = c.get();
        // The newly bound device is expected as the third and last row.
        waitFor(() -> { idle(20); return a.listView.getChildCount() == 3; });
        final View row = a.listView.getChildAt(2);
        assertEquals("上班车", text(row, R.id.tv_devicename));
        assertEquals("设备ID：868120300000033", text(row, R.id.tv_timecanler));
        final NetworkImageView image = (NetworkImageView) row.findViewById(R.id.iv_carimage);
        String pic = image.getImageURL();
        // The middle of the file name varies, so only the prefix (BASE, headpic/, the bound code,
        // an underscore) and the .png suffix are checked.
        assertTrue(pic, pic.startsWith(BASE + "headpic/860000000000003_") && pic.endsWith(".png"));
        // Waits until the NetworkImageView has actually loaded the picture, judged by its
        // drawable's intrinsic width matching the view's width.
        waitFor(() -> { idle(20); return image.getDrawable().getIntrinsicWidth() == image.getWidth(); });
        assertTrue(backend("getEquList", "userId", "1").contains("\"headpic\":\"" + pic + "\""));
    }

    @Test
    public void bindChecksPhotoThenNameThenCode() throws Exception {
        // nothing is sent until photo, name and code are there, checked in that order
        BoundDevice_Activity b = Robolectric.buildActivity(BoundDevice_Activity.class).setup().get();
        // With no photo yet, empty name and code produce the photo toast, which shows the photo is
        // checked first.
        submit(b, "", "");
        assertEquals("请先拍照", ShadowToast.getTextOfLatestToast());
        photo(b, false);
        // A name of a single space is refused like an empty one.
        submit(b, " ", "");
        assertEquals("请输入设备名称", ShadowToast.getTextOfLatestToast());
        submit(b, "上班车", "");
        assertEquals("请输入设备条码", ShadowToast.getTextOfLatestToast());
        // None of the refused submissions reached the server.
        assertFalse(backend("getEquList", "userId", "1").contains("860000000000003"));
    }

    @Test
    public void bindAnswersMapToToastsAndSuccessOpensMain() throws Exception {
        // unknown / bound already / three devices keep the screen with their toasts; success without a list opens main
        BoundDevice_Activity b = Robolectric.buildActivity(BoundDevice_Activity.class).setup().get();
        photo(b, true);
        // A code the backend does not know gives the notdevices toast, and the loading dialog must
        // be closed again afterwards.
        submit(b, "车", "123");
        waitForToast(b.getString(R.string.notdevices));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        submit(b, "车", "860000000000005");
        waitForToast("该设备已经注册");
        // Adds a third device directly on the backend so the user holds three. The next bind is
        // then refused with maxdevices, and the screen stays open.
        backend("addEquipment", "sn", "860000000000003", "userId", "1");
        submit(b, "车", "860000000000004");
        waitForToast(b.getString(R.string.maxdevices));
        assertFalse(b.isFinishing());
        // Removing one device frees a slot, so the same code now binds.
        backend("delEquipMent", "sn", "860000000000001");
        submit(b, "车", "860000000000004");
        waitFor(b::isFinishing);
        // A bind screen opened with no list extra goes on to MainActivity after success.
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void threeDevicesRefuseAddAndEmptyListOffersLogin() throws Exception {
        // three devices refuse "add"; an empty list opens the dialog whose other button goes to login
        backend("addEquipment", "sn", "860000000000003", "userId", "1");
        CarListActivity a = carList(3).get();
        a.findViewById(R.id.ll_add_car).performClick();
        assertEquals("设备已达到最大数量，不能在继续添加", ShadowToast.getTextOfLatestToast());
        // The refused add starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
        GlobalState.userId = "2";
        // Removes the device that user "2" is expected to hold, so that user's list loads empty
        // and shows the prompt.
        backend("delEquipMent", "sn", "860000000000005");
        CarListActivity empty = carList(0).get();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's other button closes it and opens LoginActivity.
        d.findViewById(R.id.canle).performClick();
        assertFalse(d.isShowing());
        next(empty, LoginActivity.class);
    }

    @Test
    public void cropWithoutBitmapNetworkErrorAndAnEarlierTimerLeaveTheUserInformed() throws Exception {
        // a crop app answering no bitmap only toasts; a bind without server closes the loading dialog with a toast
        BoundDevice_Activity b = Robolectric.buildActivity(BoundDevice_Activity.class).setup().get();
        b.findViewById(R.id.iv_bound_image).performClick();
        b.popupWindow.getContentView().findViewById(R.id.btn_pick_photo).performClick();
        ShadowActivity s = shadowOf(b);
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // The crop answer has no "data" bitmap, so the screen only toasts. It stays usable, as the
        // full photo run right after shows.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("outputX", 320));
        assertEquals("没有拿到图片片的数据路径", ShadowToast.getTextOfLatestToast());
        photo(b, false);
        // Stops the backend so the bind request fails. The failure must close the loading dialog
        // and show error_result.
        BackendStub.stop();
        submit(b, "车", "860000000000003");
        waitForToast(b.getString(R.string.error_result));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a timed message's timer closes that message only, not a dialog shown after it
        final boolean[] fired = {false};
        // Shortens the helper's static delay so the message timer falls due during the sleep
        // below.
        LoadingDialogHelper.delayMillis = 50;
        try {
            LoadingDialogHelper.showMessage(b, "已保存");
            LoadingDialogHelper.showLoading(b, "正在加载...", false, () -> fired[0] = true);
            // Sleeps in real time and then idles the looper, so the 50 ms timer is past due
            // whichever clock it runs on. The loading dialog shown after the message must survive
            // it with its callback not fired.
            Thread.sleep(300);
            idle(0);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(fired[0]);
        } finally {
            // Restores the static delay and dismisses the dialog so later tests start with the
            // default and no dialog showing.
            LoadingDialogHelper.delayMillis = LoadingDialogHelper.SHORT_DELAY;
            LoadingDialogHelper.dismiss();
        }
    }
}
