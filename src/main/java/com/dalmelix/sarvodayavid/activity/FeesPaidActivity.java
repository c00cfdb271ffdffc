/*
 * Lists the bills already paid for one student and academic year, both passed in as string extras;
 * here PARAM1 is the student's id string, not a list position as in FeesMainActivity.
 * funcInitialise reads the extras, sets up the list and sends one FEES_PAID request if the network
 * is available. webServiceListener turns each result element into a FeesListModel with Gson and
 * hands the list to the adapter. Tapping a row opens FeesDetailPaidActivity with the id, the year
 * and that row's bill number.
 */
package com.dalmelix.sarvodayavid.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalmelix.sarvodayavid.R;
import com.dalmelix.sarvodayavid.adapters.FeesPaidListAdapter;
import com.dalmelix.sarvodayavid.listeners.WebServiceListener;
import com.dalmelix.sarvodayavid.models.FeesListModel;
import com.dalmelix.sarvodayavid.utils.Constants;
import com.dalmelix.sarvodayavid.utils.PreferenceHelper;
import com.dalmelix.sarvodayavid.utils.RecyclerItemClickListener;
import com.dalmelix.sarvodayavid.utils.ServiceConstants;
import com.dalmelix.sarvodayavid.utils.ServiceUtils;
import com.dalmelix.sarvodayavid.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesPaidActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context = FeesPaidActivity.this;
    private Activity activity = FeesPaidActivity.this;
    private RecyclerView rv_fees_paid;
    private TextView tv_empty;
    private String osid_no, academic_year;
    /**
     * Stays null until a non-empty result arrives; row taps index into it, and rows only exist
     * once it is filled.
     */
    private ArrayList<FeesListModel> feesListPaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the downloads layout, which is why the list view is looked up as rv_downloads.
        setContentView(R.layout.activity_download);
        //Getting values from Preference
        Constants.USER_ID = PreferenceHelper.getFromPreference(context, "SCHOOL_USERID", "");
        Constants.USER_PASSWORD = PreferenceHelper.getFromPreference(context, "SCHOOL_PSWD", "");

        funcInitialise();
    }

    private void funcInitialise() {
        // The id and year are read as strings and passed unchanged into the request and into each
        // detail screen.
        osid_no = getIntent().getStringExtra("PARAM1");
        academic_year = getIntent().getStringExtra("PARAM2");
        //Initialise Views & Declaration
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_toolbar_title.setText("Fee History");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(FeesPaidActivity.this);
        rv_fees_paid = (RecyclerView) findViewById(R.id.rv_downloads);
        rv_fees_paid.setLayoutManager(new LinearLayoutManager(context));

        //Getting Fees List From Server
        if (Utils.isNetworkAvailable(activity)) {
            funcGetPaidList();
        } else {
            tv_empty.setText("Please check your internet connection!");
            tv_empty.setVisibility(View.VISIBLE);
        }

        //Implementing OnTouch listeners
        rv_fees_paid.addOnItemTouchListener(
                new RecyclerItemClickListener(context, rv_fees_paid, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        Intent intent = new Intent(activity, FeesDetailPaidActivity.class);
                        intent.putExtra("PARAM1", osid_no);
                        intent.putExtra("PARAM2", academic_year);
                        // The bill number of the tapped row is what distinguishes one detail
                        // screen from another for the same student and year.
                        intent.putExtra("PARAM3", feesListPaid.get(position).getOFBillNo());
                        startActivity(intent);
                    }

                    @Override
                    public void onLongItemClick(View view, int position) {
                    }
                })
        );
    }

    /**
     * Shows the list and hides the empty message, reversing what the failure branches set.
     */
    private void funcSetAdapter(ArrayList<FeesListModel> feesListPaid) {
        FeesPaidListAdapter feesPaidListAdapter = new FeesPaidListAdapter(context, feesListPaid);
        rv_fees_paid.setAdapter(feesPaidListAdapter);
        rv_fees_paid.setVisibility(View.VISIBLE);
        tv_empty.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void funcGetPaidList() {
        HashMap<String, String> paramsList = new HashMap<>();
        paramsList.put("OSIDNO", osid_no);
        paramsList.put("ACADEMICYEAR", academic_year);
        paramsList.put("Userid", Constants.USER_ID);
        paramsList.put("Password", Constants.USER_PASSWORD);
        // Replies come back to webServiceListener, which only fills the list when the server
        // reports success with at least one bill.
        ServiceUtils.makeJSONPostNewRequest(context, ServiceConstants.FEES_URL + "FEES_PAID", webServiceListener, paramsList, true);
    }

    private WebServiceListener webServiceListener = new WebServiceListener() {
        @Override
        public void onServiceResponse(String response) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean status = jsonObject.getBoolean("status");
                // The message is not used, but getString still requires the key; without it a
                // JSONException goes to the catch and a toast.
                jsonObject.getString("message");
                if (status) {
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    int len = jsonArray.length();
                    // An empty result shows the empty message; this branch leaves the list's
                    // visibility as it was, while a false status below also hides the list.
                    if (len > 0) {
                        feesListPaid = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            feesListPaid.add(new Gson().fromJson(jsonArray.get(i).toString(), FeesListModel.class));
                        }
                        if (feesListPaid.size() > 0) {
                            funcSetAdapter(feesListPaid);
                        }
                    } else {
                        tv_empty.setText("No Fee Paid Found");
                        tv_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    tv_empty.setText("No Fee Paid Found");
                    tv_empty.setVisibility(View.VISIBLE);
                    rv_fees_paid.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Utils.createToast(activity, "Oops! something went wrong");
            }
        }

        @Override
        public void onServiceError(VolleyError error) {
            // Network failures only show a toast; the empty message keeps whatever state it had.
            Utils.createToast(activity, Utils.handleVolleyError(error));
        }
    };

    @Override
    protected void onRestart() {
        // Reloads the static credentials from preferences whenever the screen comes back into
        // view.
        super.onRestart();
        Constants.USER_ID = PreferenceHelper.getFromPreference(context, "SCHOOL_USERID", "");
        Constants.USER_PASSWORD = PreferenceHelper.getFromPreference(context, "SCHOOL_PSWD", "");
    }
}
