package com.brinezo.venrukiicare.venrukiicare.activity;

import android.content.Intent;
import android.os.Looper;

import com.brinezo.venrukiicare.venrukiicare.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SmokeTest extends AppTestBase {
    @Test
    public void welcomeOpensLogin() throws Exception {
        WelCome_Activity welcome = Robolectric.setupActivity(WelCome_Activity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }
}
