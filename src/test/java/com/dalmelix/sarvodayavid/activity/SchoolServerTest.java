/*
 * Base for the Robolectric screen tests: before each test it starts a SchoolServer and seeds the
 * default preferences with a login, fee flags and a two-student list, and after each it stops the
 * server.
 */
package com.dalmelix.sarvodayavid.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.dalmelix.sarvodayavid.server.SchoolServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public abstract class SchoolServerTest {
    protected SchoolServer server;

    @Before
    public void startServer() throws Exception {
        server = new SchoolServer();
        // Tests overwrite single keys after this and before opening a screen. Index 1 of
        // STUDENT_LIST is S101, Asha Kumar.
        prefs().edit().putString("SCHOOL_USERID", "9876543210").putString("SCHOOL_PSWD", "asha123")
                .putString("APP_SETTINGS", ",PAY_NOTEBOOK_FEE,PAY_BUS_FEE,PAY_OTHER_FEE,")
                .putString("STUDENT_LIST", "[{\"OSIdNo\":\"S100\",\"OSSDName\":\"Ravi Kumar\",\"OSSDAcadYear\":\"2025-2026\"},"
                        + "{\"OSIdNo\":\"S101\",\"OSSDName\":\"Asha Kumar\",\"OSSDAcadYear\":\"2025-2026\"}]")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper, where Volley delivers, until done holds. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about 5 seconds: sleep so Volley's network thread can answer,
        // then idle the looper to run what it delivered; the closing assert fails the test on
        // timeout.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    protected static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        float x = row.getLeft() + 1, y = row.getTop() + 1;
        // One pixel inside the row's corner so findChildViewUnder picks it; the UP comes 50 ms
        // after the DOWN, too short for the GestureDetector to see a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
