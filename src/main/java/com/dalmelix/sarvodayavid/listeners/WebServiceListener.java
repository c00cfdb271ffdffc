/*
 * ServiceUtils calls one of these once per request it queues.
 */
package com.dalmelix.sarvodayavid.listeners;

import com.android.volley.VolleyError;

public interface WebServiceListener {
    void onServiceResponse(String response);

    void onServiceError(VolleyError error);
}
