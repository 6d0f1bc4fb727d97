/*
 * Robolectric tests for the message tab of MainActivity, run against the backend for user "1".
 * Each test opens the tab through the bottom bar with openTab, which fills the shared fragment
 * field. The other helpers and assertions read that field, so openTab must run before them. The
 * tests compare what MessageFragment's list shows with what the server returns for the same user,
 * before and after deletions, and they exercise the year, month and day wheels of the date dialog.
 * Server state lasts through a test, so alarms deleted in one step are gone for the reads that
 * follow.
 */
package com.brinezo.venrukiicare.venrukiicare.fragement;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.activity.MainActivity;
import com.brinezo.venrukiicare.venrukiicare.bean.MessageStatus;
import com.brinezo.venrukiicare.venrukiicare.bean.SettingBean;
import com.brinezo.venrukiicare.venrukiicare.timePickerView.lib.WheelView;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageJobsTest extends AppTestBase {
    /**
     * Set only by openTab and null before it, so shownIds, deleteRow and the fragment reads in the
     * tests all need openTab to have run first.
     */
    private MessageFragment fragment;

    /**
     * The user id is set before the activity is built because the fragment loads alarms for that
     * user. The idle runs the fragment switch that the bottom-bar click posts, so findFragmentById
     * can see the new fragment. The wait ends only once messageList has an adapter, which the
     * tests treat as the load having finished.
     */
    private void openTab() throws Exception {
        GlobalState.userId = "1";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_bottom_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment = (MessageFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.messageList.getAdapter() != null;
            }
        });
    }

    /**
     * Reads from the server the same list the fragment loads, parsing the JSON string that backend
     * returns. Order matters, because the tests compare id lists in order.
     */
    private static List<MessageStatus.MessageStatusList> serverAlarms() throws Exception {
        return new Gson().fromJson(backend("getEquRunStatusList", "userId", "1"), MessageStatus.class).list;
    }

    /**
     * Reads the adapter's items rather than the laid-out child rows, so it also covers rows
     * scrolled off screen.
     */
    private List<String> shownIds() {
        return ids(((MessageFragment.MessageAdapter) fragment.messageList.getAdapter()).items);
    }

    private static List<String> ids(List<MessageStatus.MessageStatusList> list) {
        List<String> ids = new ArrayList<String>();
        for (MessageStatus.MessageStatusList m : list) ids.add(m.id);
        return ids;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * position is an adapter position, but getChildAt counts only laid-out children, so the first
     * visible position is subtracted: position 1 with row 0 on top gives child 1. The idle first
     * makes sure the rows are laid out. left is the count expected after the delete. The wait ends
     * once the adapter reaches that count, and the last idle lets the list lay out again before
     * any later getChildAt.
     */
    private void deleteRow(int position, final int left) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        fragment.messageList.getChildAt(position - fragment.messageList.getFirstVisiblePosition()).findViewById(R.id.message_delete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.messageList.getAdapter().getCount() == left;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The dismissal can land after the click returns, so the dialog is polled instead of checked
     * once.
     */
    private static void waitForDialogGone(final AlertDialog dialog) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !dialog.isShowing();
            }
        });
    }

    @Test
    public void messageTabListsTheAlarmsOfTheUsersDevices() throws Exception {
        // The server list is read before the tab opens, and both the ids and their order must
        // match what the list shows.
        List<MessageStatus.MessageStatusList> server = serverAlarms();
        openTab();
        assertEquals(ids(server), shownIds());
        shadowOf(Looper.getMainLooper()).idle();
        View row = fragment.messageList.getChildAt(0);
        MessageStatus.MessageStatusList first = server.get(0);
        assertEquals(first.Alarm_type, text(row, R.id.message_type));
        assertEquals(first.address, text(row, R.id.message_address));
        // The time cell joins the alarm's date and time with a single space.
        assertEquals(first.msg_date + " " + first.msg_time, text(row, R.id.message_time));
        assertEquals("删除", text(row, R.id.message_delete));
        assertEquals(View.VISIBLE, fragment.contentPanel.getVisibility());
    }

    @Test
    public void deleteRemovesTheRowAndTheAlarmOnTheServer() throws Exception {
        List<String> before = ids(serverAlarms());
        openTab();
        // Deleting row 0 must remove the first id both on the server and in the list, and the
        // remaining ids must keep their order.
        deleteRow(0, before.size() - 1);
        assertEquals(before.subList(1, before.size()), ids(serverAlarms()));
        assertEquals(before.subList(1, before.size()), shownIds());
    }

    @Test
    public void deleteGoesByTheRowsPositionAndKeepsTheRowWhenTheServerRefuses() throws Exception {
        List<String> before = ids(serverAlarms());
        openTab();
        // Deleting row 1 rather than row 0 shows that the delete goes by the row's position. For
        // ids [a, b, c], both the list and the server must end as [a, c].
        deleteRow(1, before.size() - 1);
        List<String> expected = new ArrayList<String>(before);
        expected.remove(1);
        assertEquals(expected, shownIds());
        assertEquals(expected, ids(serverAlarms()));
        // another client deletes the first alarm: the server refuses, the row stays
        backend("delEquAlarm", "id", expected.get(0));
        // Row 0 now points at an alarm the server no longer holds. An unchanged list after the
        // error toast shows that a row is removed only when the server confirms the delete.
        fragment.messageList.getChildAt(0).findViewById(R.id.message_delete).performClick();
        waitForToast("服务器返回错误，请稍后重试");
        assertEquals(expected, shownIds());
    }

    @Test
    public void emptyAlarmListShowsTheToastAndHidesTheListPanel() throws Exception {
        // Every alarm is deleted on the server first, so the tab loads an empty list.
        for (String id : ids(serverAlarms())) backend("delEquAlarm", "id", id);
        openTab();
        waitForToast("暂无报警消息");
        assertEquals(0, fragment.messageList.getAdapter().getCount());
        // The panel is expected to be INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, fragment.contentPanel.getVisibility());
    }

    @Test
    public void deviceListReachesLoadAlarmMessages() throws Exception {
        SettingBean server = new Gson().fromJson(backend("getEquStatusList", "userId", "1"), SettingBean.class);
        openTab();
        // The device list loaded by the tab must have the server's length and the same equids in
        // the same order.
        assertEquals(server.list.size(), fragment.equipmentList.size());
        for (int i = 0; i < server.list.size(); i++) assertEquals(server.list.get(i).equid, fragment.equipmentList.get(i).equid);
    }

    @Test
    public void dateDialogConfirmToastsTodayAndCancelCloses() throws Exception {
        openTab();
        fragment.getView().findViewById(R.id.message_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Calendar now = Calendar.getInstance();
        // The year wheel's items start at 1950, so the current year sits at index year − 1950; for
        // example, 2024 is item 74.
        assertEquals(now.get(Calendar.YEAR) - 1950, fragment.yearPicker.getCurrentItem());
        dialog.findViewById(R.id.set).performClick();
        // The toast has no zero padding, and Calendar.MONTH counts from 0, hence the +1. On 5
        // March 2024 the text is "2024-3-5".
        String today = now.get(Calendar.YEAR) + "-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
        waitForToast(today);
        waitForDialogGone(dialog);
        // Toasts are reset so that the null check after cancel sees only what happened after this
        // point.
        ShadowToast.reset();
        fragment.getView().findViewById(R.id.message_date).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.cancel).performClick();
        waitForDialogGone(dialog);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void yearWheelDraggedToTheTopStopsAt1950() throws Exception {
        openTab();
        fragment.getView().findViewById(R.id.message_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView year = (WheelView) dialog.findViewById(R.id.year);
        long t = SystemClock.uptimeMillis();
        // The pointer goes down at y=10 and moves to y=90000, far beyond the wheel, which pulls
        // the wheel toward its first item. The wheel must stop at item 0, that is 1950.
        year.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, 90000, 0));
        year.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, 90000, 0));
        // The real-time sleep gives the wheel's settling time to pass before the idle runs the
        // messages it posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, year.getCurrentItem());
        dialog.findViewById(R.id.set).performClick();
        Calendar now = Calendar.getInstance();
        waitForToast("1950-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dayWheelFitsTheMonthTheMonthWheelStopsOn() throws Exception {
        openTab();
        fragment.getView().findViewById(R.id.message_date).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The year is set to 2024 at index 74 and the month to index 1, which the expected toast
        // shows to be February. Then the month is dragged on by one, the day wheel is put on item
        // 30, and the month is dragged back. The day must be pulled in to 29, the last day of
        // February in the leap year 2024, as the toast "2024-2-29" checks.
        fragment.yearPicker.setCurrentItem(2024 - 1950);
        fragment.monthPicker.setCurrentItem(1);
        SettingJobsTest.drag(fragment.monthPicker, 1);
        fragment.dayPicker.setCurrentItem(30);
        SettingJobsTest.drag(fragment.monthPicker, -1);
        dialog.findViewById(R.id.set).performClick();
        waitForToast("2024-2-29");
    }
}
