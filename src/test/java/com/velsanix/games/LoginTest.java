package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.velsanix.games.activity.LoginActivity;
import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.util.PrefManager;
import com.velsanix.games.util.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void newNumberLogsInAndWrongPasswordIsRefused() {
        Intent opened = login("9876543210", "secret");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", Prefs.getUserId());
        assertTrue(!PrefManager.getLoginToken().isEmpty());

        PrefManager.setLoginToken("");
        assertNull(login("9876543210", "guess"));
        assertEquals("Wrong password for 9876543210", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksMobileNumberAndPassword() {
        assertNull(login("", "secret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_mobileno), ShadowToast.getTextOfLatestToast());
        assertNull(login("98765", "secret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_mobileno10), ShadowToast.getTextOfLatestToast());
        assertNull(login("9876543210", ""));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keptTokenSkipsLogin() {
        PrefManager.setLoginToken("kept");
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
