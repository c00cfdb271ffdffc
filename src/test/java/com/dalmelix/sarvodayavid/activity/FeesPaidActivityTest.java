/*
 * Checks FeesPaidActivity for student S101 against the local SchoolServer: paid bills listed as
 * rows, a tap opening FeesDetailPaidActivity with the bill added, an empty-list message for a year
 * without bills, and no request when the device reports no network.
 */
package com.dalmelix.sarvodayavid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmelix.sarvodayavid.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class FeesPaidActivityTest extends SchoolServerTest {

    /**
     * This screen takes the student id string, not a list index as FeesMainActivity does.
     */
    private FeesPaidActivity open(String academicYear) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeesPaidActivity.class)
                .putExtra("PARAM1", "S101").putExtra("PARAM2", academicYear);
        return Robolectric.buildActivity(FeesPaidActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheBillsPaidAndOpensTheTappedOne() throws Exception {
        FeesPaidActivity activity = open("2025-2026");
        RecyclerView bills = activity.findViewById(R.id.rv_downloads);
        // Two bills are expected for 2025-2026; each row is the bare tv_bill_no TextView.
        await(() -> bills.getChildCount() == 2);
        assertEquals("B1002", ((TextView) bills.getChildAt(1)).getText().toString());

        tap(bills, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(FeesDetailPaidActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("S101", detail.getStringExtra("PARAM1"));
        // Id and year are carried forward unchanged; PARAM3 is the tapped row's bill number.
        assertEquals("2025-2026", detail.getStringExtra("PARAM2"));
        assertEquals("B1002", detail.getStringExtra("PARAM3"));
    }

    @Test
    public void saysSoWhenNoFeeWasPaid() throws Exception {
        TextView empty = open("2024-2025").findViewById(R.id.tv_empty);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("No Fee Paid Found", empty.getText().toString());
    }

    @Test
    public void asksForTheInternetAndSendsNothingWithoutIt() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable is false: the message must be set by the end
        // of setup, and no dialog, progress included, may appear.
        shadowOf(manager).setActiveNetworkInfo(null);
        TextView empty = open("2025-2026").findViewById(R.id.tv_empty);
        assertEquals("Please check your internet connection!", empty.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
