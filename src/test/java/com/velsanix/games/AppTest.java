/*
 * Shared base for the Robolectric tests. Before each test it starts a BackendServer on the port it
 * is given (0 is asked for, and the real port is read back through server.port()), points
 * ApiConstants.BASE_URL at it, makes AsyncTask work run on the calling thread and clears
 * Utils.installPending; after each test it stops the server. The static helpers drive the app the
 * way a user would. start builds an activity and idles the main looper so that queued results
 * land. login fills LoginActivity's form and returns what it opened. show clicks a drawer row in
 * MainActivity. post sends a request through AppUtils.postRequest with the stored user id.
 */
package com.velsanix.games;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.velsanix.games.activity.LoginActivity;
import com.velsanix.games.activity.MainActivity;
import com.velsanix.games.util.ApiConstants;
import com.velsanix.games.util.AppUtils;
import com.velsanix.games.util.Prefs;
import com.velsanix.games.util.Utils;

import backend.BackendServer;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Runs each test against a fresh backend stand-in; AsyncTask backgrounds run at once, and their
 * results arrive when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        // Tests reassign this static, for example to make requests fail, so it is reset here
        // before every test or the next test would talk to a stopped server.
        ApiConstants.BASE_URL = "http://localhost:" + server.port() + "/";
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static field outlives a single test in the same JVM, so a test that started an install
        // would otherwise leave the flag set for the next one.
        Utils.installPending = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs every task queued on the main looper, which is how AsyncTask results and other posted
     * UI work reach the views; the helpers call it after each action that may queue work.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives create, start, resume and the first layout; the idle that follows
        // delivers results from any request the activity made while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Fills the launcher's form and returns the activity it opened, if any. */
    static Intent login(String mobile, String password) {
        LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_mobileno, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        idle();
        // This is null when the form stayed open, for example after a validation toast or a
        // refused login, because no activity was started.
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs in a new user and opens the drawer row's screen. */
    static MainActivity openScreen(int row) {
        // The intent that login returns is ignored; show starts MainActivity itself, and only what
        // login stored carries over.
        login("9876543210", "secret");
        return show(row);
    }

    static MainActivity show(int row) {
        MainActivity main = start(MainActivity.class, null);
        click((AdapterView<?>) main.findViewById(R.id.left_drawer), row);
        return main;
    }

    static void click(AdapterView<?> list, int position) {
        // performItemClick needs a row view; getView with no convertView builds one from the
        // adapter, so the row does not have to be laid out on screen.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        idle();
    }

    /**
     * Hands the broadcast to each receiver that the manifest's filters match, data scheme
     * included, as the platform does; Robolectric's own delivery matches actions only.
     */
    static void broadcast(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // queryBroadcastReceivers resolves the intent against the manifest's filters; each match
        // is built by reflection through its no-argument constructor and then called directly on
        // the test thread.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, intent);
        }
        idle();
    }

    /** Posts to the server as the logged-in user, as the screens do. */
    static JSONObject post(String path, String... keysAndValues) throws Exception {
        HashMap<String, String> map = new HashMap<>();
        // USER_ID is put first, so a caller pair with the same key replaces it.
        map.put(ApiConstants.USER_ID, Prefs.getUserId());
        // Arguments are read as key, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException when it reaches the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return new JSONObject(AppUtils.postRequest(path, map));
    }
}
