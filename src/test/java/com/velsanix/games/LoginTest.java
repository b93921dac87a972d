/*
 * Tests LoginActivity's form checks, the login request against the test server, and the stored
 * token that lets a later launch skip the form. Each case goes through AppTest.login, where a null
 * result means the form stayed open. It then reads the latest toast or the values kept by Prefs
 * and PrefManager.
 */
package com.velsanix.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velsanix.games.activity.LoginActivity;
import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.PrefManager;
import com.velsanix.games.util.Prefs;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    @Test
    public void newNumberLogsInAndWrongPasswordIsRefused() {
        Intent opened = login("9876543210", "secret");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // The first user created on the fresh server gets id 1.
        assertEquals("1", Prefs.getUserId());
        assertTrue(!PrefManager.getLoginToken().isEmpty());

        // The token is cleared so that the next LoginActivity shows its form again instead of
        // forwarding, as keptTokenSkipsLogin shows it would.
        PrefManager.setLoginToken("");
        // The same number with another password is refused, which shows that the first login
        // registered it with "secret".
        assertNull(login("9876543210", "guess"));
        assertEquals("Wrong password for 9876543210", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void formChecksMobileNumberAndPassword() {
        // The checks run in order: empty number, then fewer than ten digits, then empty password.
        assertNull(login("", "secret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_mobileno), ShadowToast.getTextOfLatestToast());
        assertNull(login("98765", "secret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_mobileno10), ShadowToast.getTextOfLatestToast());
        assertNull(login("9876543210", ""));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.enter_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOrUnreachableServerKeepsLoginOpen() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the form show no_internet.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertNull(login("9876543210", "secret"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());

        // Connectivity is restored so that the request is really attempted; the URL is then
        // pointed away from the test server so that the request fails, and no token may be stored.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ApiConstants.BASE_URL = "http://localhost:1/";
        assertNull(login("9876543210", "secret"));
        assertTrue(PrefManager.getLoginToken().isEmpty());
    }

    @Test
    public void keptTokenSkipsLogin() {
        PrefManager.setLoginToken("kept");
        LoginActivity login = start(LoginActivity.class, null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The launcher finishes itself after it forwards to MainActivity.
        assertTrue(login.isFinishing());
    }
}
