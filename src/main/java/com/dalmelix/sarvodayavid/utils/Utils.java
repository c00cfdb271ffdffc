/*
 * Static, stateless helpers the screens share for input checks, user-facing messages and network
 * state.
 */
package com.dalmelix.sarvodayavid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

public class Utils {
    public static boolean isEmpty(String value) {
        // Whitespace counts as empty: "  " and null both give true.
        return value == null || value.trim().isEmpty();
    }

    public static void createToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void funcShowAlertCallback(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network gives null, reported as unavailable; one that is still connecting also
        // gives false.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String handleVolleyError(VolleyError error) {
        // Only timeouts and no-connection errors get their own text; server, parse and other
        // Volley errors all get the generic message.
        if (error instanceof TimeoutError) {
            return "The server took too long to answer.";
        } else if (error instanceof NoConnectionError) {
            return "Could not reach the server.";
        }
        return "Network error.";
    }
}
