// Stand-in: a screen of the larger app that this source does not hold, so that the FEES screens can open it.
package com.dalmelix.sarvodayavid.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * Only this class name matters here: the tests compare it with the started intent's component.
 */
public class BusTermActivity extends AppCompatActivity {
}
