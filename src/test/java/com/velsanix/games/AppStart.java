/*
 * Runs the app's launcher screen in Robolectric against a local BackendServer and prints the
 * visible texts. The server starts first, and BASE_URL points at its port before any activity
 * exists, so every request goes there. The launcher class comes from the manifest's launch intent
 * rather than being named here.
 */
package com.velsanix.games;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velsanix.games.util.ApiConstants;

import backend.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start in its host, Robolectric, against the backend stand-in: the manifest's
 * Application and launcher activity are created and resumed, and the launcher screen's texts are
 * printed. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start(0);
        // Must be set before the activity is built, because post reads BASE_URL on every request.
        ApiConstants.BASE_URL = "http://localhost:" + server.port() + "/";
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume, so the token check and form
        // inflation have already run.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Application " + app.getClass().getName() + ", backend stand-in on port " + server.port());
        System.out.println("Launcher " + launcher.getName() + " resumed: " + activity.getTitle());
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            TextView text = (TextView) view;
            // An empty text prints its hint in brackets, so empty form fields still show what they
            // ask for.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
