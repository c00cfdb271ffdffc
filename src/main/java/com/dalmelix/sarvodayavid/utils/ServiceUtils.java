/*
 * Posts a JSON object built from a string map and hands the reply to a WebServiceListener. All
 * calls share one static Volley RequestQueue, made on first use from the application context so it
 * does not hold the calling screen. When showProgress is set a modal progress dialog opens before
 * the request is queued and closes just before either listener method runs, so the listener never
 * sees it still up.
 */
package com.dalmelix.sarvodayavid.utils;

import android.app.ProgressDialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dalmelix.sarvodayavid.listeners.WebServiceListener;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class ServiceUtils {
    private static RequestQueue requestQueue;

    public static void makeJSONPostNewRequest(Context context, String url, final WebServiceListener listener,
                                              final HashMap<String, String> params, boolean showProgress) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        // ProgressDialog.show needs an Activity context when showProgress is true; with the
        // application context Android refuses to add the dialog window.
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, null, "Please wait...") : null;
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismiss(progressDialog);
                listener.onServiceResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismiss(progressDialog);
                listener.onServiceError(error);
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() {
                // Read when Volley sends, not at call time: params {"Userid":"9876543210"} becomes
                // the body {"Userid":"9876543210"} in UTF-8.
                return new Gson().toJson(params).getBytes(StandardCharsets.UTF_8);
            }
        };
        requestQueue.add(request);
    }

    private static void dismiss(ProgressDialog progressDialog) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
