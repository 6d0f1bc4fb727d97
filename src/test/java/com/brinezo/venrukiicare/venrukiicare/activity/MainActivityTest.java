/*
 * Robolectric tests of the home screen: its tab fragments, recreating the activity, and the bind
 * prompt for accounts without devices. login() asks the backend to log in, copies the id and
 * device count into GlobalState as the login screen does, and keeps the controller in home so a
 * test can recreate the activity. Tab clicks are followed by executePendingTransactions so
 * fragment changes are applied before they are checked.
 */
package com.brinezo.venrukiicare.venrukiicare.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;
import com.brinezo.venrukiicare.venrukiicare.R;
import com.brinezo.venrukiicare.venrukiicare.fragement.LocationFragment;
import com.brinezo.venrukiicare.venrukiicare.fragement.MessageFragment;
import com.brinezo.venrukiicare.venrukiicare.fragement.SettingFragment;
import com.brinezo.venrukiicare.venrukiicare.global.BaseApplication;
import com.brinezo.venrukiicare.venrukiicare.util.GlobalState;
import com.brinezo.venrukiicare.venrukiicare.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    /**
     * Controller of the most recent login, kept so the activity can be recreated.
     */
    private ActivityController<MainActivity> home;

    /** Opens the home screen as login does for this account (id and equNum of phoneLogin). */
    private MainActivity login(String phone, String password) throws Exception {
        String answer = backend("phoneLogin", "userName", phone, "password", password);
        GlobalState.userId = JsonUtil.getJsonValue(answer, "id");
        // An equNum of "0" stores the string "false". Any other count, such as "2", stores "true".
        GlobalState.hasDevice = JsonUtil.getJsonValue(answer, "equNum").equals("0") ? "false" : "true";
        // Selects the first device, as a fresh login does.
        GlobalState.selectedDeviceIndex = 0;
        home = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
        return home.get();
    }

    /** The latest ConfirmDialog (the loading dialog shows too). */
    private static Dialog confirmDialog() {
        Dialog found = null;
        // Scans every dialog shown and keeps the last one with a pos button. It returns null when
        // there is none, which is expected for an account with devices.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.findViewById(R.id.pos) != null) found = d;
        return found;
    }

    private static Fragment shown(FragmentManager fm) {
        return fm.findFragmentById(R.id.main_fragment);
    }

    @Test
    public void tabsSwitchFragments() throws Exception {
        MainActivity main = login("13800138000", "123456");
        FragmentManager fm = main.getSupportFragmentManager();
        Fragment location = shown(fm);
        assertTrue(location instanceof LocationFragment);
        assertEquals(null, confirmDialog());
        main.findViewById(R.id.rb_bottom_message).performClick();
        // Applies the transaction the click committed before the shown fragment is read.
        fm.executePendingTransactions();
        Fragment message = shown(fm);
        assertTrue(message instanceof MessageFragment);
        // Switching tabs hides the previous fragment rather than removing it.
        assertTrue(location.isHidden());
        main.findViewById(R.id.rb_bottom_setting).performClick();
        fm.executePendingTransactions();
        Fragment setting = shown(fm);
        assertTrue(setting instanceof SettingFragment);
        assertTrue(message.isHidden());
        main.findViewById(R.id.rb_bottom_location).performClick();
        fm.executePendingTransactions();
        assertFalse(location.isHidden());
        assertTrue(message.isHidden() && setting.isHidden());
    }

    @Test
    public void recreatedHomeKeepsOneFragmentPerTab() throws Exception {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.getInstance());
        MainActivity main = login("13800138000", "123456");
        final Fragment location = shown(main.getSupportFragmentManager());
        final Field marker = LocationFragment.class.getDeclaredField("equipmentMarker");
        marker.setAccessible(true);
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Waiting for the marker ensures the location tab is not mid-load when the
                // activity is recreated.
                return marker.get(location) != null;   // the device is drawn: no load is pending
            }
        });
        main.findViewById(R.id.rb_bottom_setting).performClick();
        main = home.recreate().get();   // as after a configuration change
        int locations = 0;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof LocationFragment) locations++;
        // Recreation must not leave both a restored and a new LocationFragment.
        assertEquals(1, locations);
        main.findViewById(R.id.rb_bottom_location).performClick();
        FragmentManager fm = main.getSupportFragmentManager();
        fm.executePendingTransactions();
        // After returning to the location tab, only the LocationFragment is visible and every
        // other fragment is hidden.
        for (Fragment f : fm.getFragments()) if (f != null) assertEquals(f instanceof LocationFragment, !f.isHidden());
    }

    @Test
    public void userWithoutDevicesIsAskedToBindOne() throws Exception {
        // Gets a verification code for a new phone number and registers it, giving an account with
        // no devices.
        String code = JsonUtil.getJsonValue(backend("getCertPic", "phone", "13700137000", "validator", "true"), "code");
        backend("regWidthPhone", "username", "13700137000", "password", "111111", "code", code);
        MainActivity main = login("13700137000", "111111");
        // Accepting the prompt opens the bind screen and finishes the home screen.
        confirmDialog().findViewById(R.id.pos).performClick();
        assertEquals(BoundDevice_Activity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        MainActivity again = login("13700137000", "111111");
        Dialog dialog = confirmDialog();
        assertTrue(dialog.isShowing());
        // Declining also finishes the home screen and closes the dialog.
        dialog.findViewById(R.id.canle).performClick();
        assertTrue(again.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
