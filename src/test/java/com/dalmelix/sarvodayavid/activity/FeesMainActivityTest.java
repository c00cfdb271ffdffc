/*
 * Drives FeesMainActivity against the local SchoolServer for the student at index 1 of the seeded
 * list. The tests check the name and default year shown, which fee sections the APP_SETTINGS flags
 * leave visible, the year picker that reloads settings, the screen and extras each fee row opens,
 * and the alert or toast shown when the server refuses or is down.
 */
package com.dalmelix.sarvodayavid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmelix.sarvodayavid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class FeesMainActivityTest extends SchoolServerTest {

    private FeesMainActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeesMainActivity.class).putExtra("PARAM1", 1);
        // setup() runs create, start and resume, so whatever the screen does on opening has run by
        // return; server replies arrive later, through await.
        return Robolectric.buildActivity(FeesMainActivity.class, intent).setup().get();
    }

    private FeesMainActivity openLoaded() throws Exception {
        FeesMainActivity activity = open();
        // ll_term_fee_main turning visible marks the fee-settings reply as handled.
        await(() -> activity.findViewById(R.id.ll_term_fee_main).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static void assertOpened(Activity activity, Class<?> screen, String param2) {
        // Each call consumes the next started Intent, so checks must follow the order screens were
        // opened; PARAM1 must pass on the same index.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("PARAM1", -1));
        assertEquals(param2, intent.getStringExtra("PARAM2"));
    }

    /**
     * which is the list index; the choice is applied only on the positive button, where the
     * MaterialDialog used here calls back.
     */
    private static void chooseYear(Activity activity, int which) {
        activity.findViewById(R.id.tv_academic_year).performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(picker).clickOnItem(which);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void showsTheStudentDefaultYearAndTheFeesItAllows() throws Exception {
        FeesMainActivity activity = openLoaded();
        assertEquals("Asha Kumar", ((TextView) activity.findViewById(R.id.tv_student_name)).getText().toString());
        assertEquals("2025-2026", ((TextView) activity.findViewById(R.id.tv_academic_year)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bus_fee_main).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_notebook_fee_main).getVisibility());
        RecyclerView heads = activity.findViewById(R.id.rv_other_fee_heads);
        // The RecyclerView used here makes one row per head, each a bare TextView, in reply order.
        assertEquals(2, heads.getChildCount());
        assertEquals("Sports Fee", ((TextView) heads.getChildAt(0)).getText().toString());
        assertEquals("Lab Fee", ((TextView) heads.getChildAt(1)).getText().toString());
    }

    @Test
    public void hidesTheFeesThatAppSettingsLeaveOut() throws Exception {
        // Only the bus flag is set: the notebook row and the other-heads list must be GONE.
        prefs().edit().putString("APP_SETTINGS", ",PAY_BUS_FEE,").commit();
        FeesMainActivity activity = openLoaded();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bus_fee_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_notebook_fee_main).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_other_fee_heads).getVisibility());
    }

    @Test
    public void goesStraightToTermFeesWhenNoOtherFeeIsPaidInTheApp() {
        // With no flags, term fees are the only choice, so the screen must forward and finish
        // during setup; no await is needed.
        prefs().edit().putString("APP_SETTINGS", "").commit();
        FeesMainActivity activity = open();
        assertOpened(activity, TermFeesActivity.class, "Term Fees");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadsTheFeeSettingsForTheChosenYear() throws Exception {
        FeesMainActivity activity = openLoaded();
        TextView empty = activity.findViewById(R.id.tv_empty);
        // Year index 0 is expected to have no fee settings, giving the empty message and hiding
        // the term fee block.
        chooseYear(activity, 0);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Fee Settings Available.", empty.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_term_fee_main).getVisibility());

        // Index 1, 2024-2025, is expected to act like the no-flags case, so await watches
        // isFinishing rather than a view.
        chooseYear(activity, 1);
        await(activity::isFinishing);
        assertEquals("2024-2025", ((TextView) activity.findViewById(R.id.tv_academic_year)).getText().toString());
        assertOpened(activity, TermFeesActivity.class, "Term Fees");
    }

    @Test
    public void opensTheScreenOfEachFeeAndGoesBack() throws Exception {
        FeesMainActivity activity = openLoaded();
        activity.findViewById(R.id.ll_term_fee).performClick();
        assertOpened(activity, TermFeesActivity.class, "Term Fees");
        activity.findViewById(R.id.ll_bus_fee).performClick();
        // The bus screen gets no PARAM2.
        assertOpened(activity, BusTermActivity.class, null);
        activity.findViewById(R.id.ll_notebook_fee).performClick();
        assertOpened(activity, OneTimeFeeDetailActivity.class, "NoteBook Fee");
        // Row 1 of the other heads is Lab Fee, passed on as PARAM2.
        tap(activity.findViewById(R.id.rv_other_fee_heads), 1);
        assertOpened(activity, OneTimeFeeDetailActivity.class, "Lab Fee");

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsTheServerRefusalInAnAlert() throws Exception {
        // With a wrong password the server replies status false with this message, which the
        // screen must show in an alert.
        prefs().edit().putString("SCHOOL_PSWD", "wrong").commit();
        open();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Invalid Userid or Password.".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void toastsANetworkErrorWhenTheServerIsDown() throws Exception {
        // With the server stopped the POST cannot connect; Volley's NoConnectionError maps to this
        // text in Utils.handleVolleyError.
        server.stop();
        FeesMainActivity activity = open();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Could not reach the server.", ShadowToast.getTextOfLatestToast());
        // No years were loaded; this click passes if it does not throw.
        activity.findViewById(R.id.tv_academic_year).performClick();
    }
}
