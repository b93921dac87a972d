/*
 * Gathers the network and UI helpers every screen uses, plus static fields the screens share.
 * postRequest and postJson both end in post, which connects to BASE_URL plus the path, writes the
 * body as UTF-8 and reads the whole answer. Both turn any IOException into an empty string, which
 * callers then fail to parse as JSON. The progress dialog is a single static slot shared by all
 * screens, and showProgress and hideProgress run on the main thread, as the AsyncTask callbacks
 * that call them do.
 */
package com.velsanix.games.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.velsanix.games.Powerfullbattleship;
import com.velsanix.games.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONStringer;

/**
 * Server requests, the progress dialog, messages, and the state the screens share.
 */
public class AppUtils {
    /**
     * Set by each screen on resume and cleared on destroy.
     */
    public static boolean fragmentActive = false;
    public static boolean userFlag = false;
    public static String videoId = "";
    public static int screenWidth, screenHeight;
    /**
     * Holds the activity it was built with until hideProgress clears it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Posts the map form-encoded to the server path and returns the answer's body, or "" when the
     * request fails.
     */
    public static String postRequest(String path, Map<String, String> data) {
        // Builds key=value pairs joined by &, with each side URL-encoded as UTF-8. Example: UserId
        // 17 and Task 3 give "UserId=17&Task=3" or the reverse, since HashMap order is not fixed;
        // a space in a value becomes +.
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            // UnsupportedEncodingException from encode is also an IOException, so it too yields
            // "".
            return post(path, "application/x-www-form-urlencoded", body.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String postJson(String path, JSONStringer data) {
        try {
            return post(path, "application/json", data.toString());
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String post(String path, String contentType, String body) throws IOException {
        // Does network I/O on the calling thread, so callers use doInBackground; Android refuses
        // network work on the main thread.
        HttpURLConnection connection = (HttpURLConnection) new URL(ApiConstants.BASE_URL + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", contentType);
            // The body must be written before getInputStream, which sends the request and waits
            // for the response.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            // An HTTP error status makes getInputStream throw, so a server error reaches the
            // caller as an IOException and then as "".
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    result.write(buffer, 0, n);
                }
                return result.toString("UTF-8");
            }
        } finally {
            // Runs whether the read succeeded or threw, so the connection is always released.
            connection.disconnect();
        }
    }

    /**
     * With show set, an offline device also gets a message saying so.
     */
    public static boolean isNetworkAvailable(Context context, boolean show) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active, and the null check counts that
        // as offline.
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean available = info != null && info.isConnected();
        if (!available && show) {
            showMessage(context.getString(R.string.no_internet));
        }
        return available;
    }

    /**
     * One dialog at a time: a new one replaces any still showing.
     */
    public static void showProgress(Activity activity) {
        // Dismissing first means a second call, such as a new task started before the last one
        // finished, leaves only the newer dialog.
        hideProgress();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(activity.getString(R.string.please_wait));
        // Back cannot close it, so only hideProgress ends it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so calling hideProgress twice does no harm.
        progressDialog = null;
    }

    public static void showMessage(String message) {
        // The application context lets a message appear even after the calling activity has
        // finished.
        Toast.makeText(Powerfullbattleship.getAppContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void hideKeyboard(View view, Activity activity) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // view only supplies the window token, so any view in the window works.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
