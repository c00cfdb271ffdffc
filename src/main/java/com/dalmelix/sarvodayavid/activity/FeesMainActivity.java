/*
 * Shows which fee categories a student can pay for one academic year, or forwards straight to
 * TermFeesActivity when only term fees apply. onCreate copies stored credentials into Constants
 * and reads the student's id, year and name from StudentListResponse at the position passed in the
 * intent; funcInitialise then uses the comma-delimited APP_SETTINGS to decide whether to load
 * academic years at all. Two different requests share one webServiceListener, and CALL_API must be
 * set just before each request so the response is parsed by the right branch. The academic-years
 * response picks the default year and chains the fee-settings request, whose Yes/No flags decide
 * which fee rows appear. Choosing another year in the dialog re-runs only the fee-settings
 * request.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.dalmelix.sarvodayavid.R;
import com.dalmelix.sarvodayavid.adapters.MainFeeHeadListAdapter;
import com.dalmelix.sarvodayavid.listeners.WebServiceListener;
import com.dalmelix.sarvodayavid.models.AcademicYearModel;
import com.dalmelix.sarvodayavid.models.MainFeeHeadModel;
import com.dalmelix.sarvodayavid.utils.Constants;
import com.dalmelix.sarvodayavid.utils.PreferenceHelper;
import com.dalmelix.sarvodayavid.utils.RecyclerItemClickListener;
import com.dalmelix.sarvodayavid.utils.ServiceConstants;
import com.dalmelix.sarvodayavid.utils.ServiceUtils;
import com.dalmelix.sarvodayavid.utils.StudentListResponse;
import com.dalmelix.sarvodayavid.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FeesMainActivity extends AppCompatActivity implements View.OnClickListener {
    private Context context = FeesMainActivity.this;
    private Activity activity = FeesMainActivity.this;
    /**
     * Comma-delimited feature flags from preferences; every check searches for the name wrapped in
     * commas, such as ",PAY_BUS_FEE,", so a flag only matches when the stored string has a comma
     * on both sides of it, including at its start and end.
     */
    private String APP_SETTINGS;
    /**
     * Request codes written to CALL_API so the shared listener knows which response format to
     * expect.
     */
    private static final int GET_ACADEMIC_YEARS = 101;
    private static final int FEE_SETTINGS_STATUS = 102;
    /**
     * Holds the code of the most recently sent request; the listener branches on it, so it is
     * overwritten whenever the academic-years response chains the fee-settings request.
     */
    private int CALL_API;
    private TextView tv_student_name, tv_academic_year, tv_empty;
    private LinearLayout ll_bus_fee_main, ll_term_fee, ll_bus_fee, ll_notebook_fee, ll_term_fee_main, ll_notebook_fee_main;
    private RecyclerView rv_other_fee_heads;
    /**
     * Index into StudentListResponse, not an id; it is forwarded as PARAM1 to every child activity
     * so they can look up the same student.
     */
    private int StudPosition;
    /**
     * BusFee, TermFee and NoteBookFee hold the server's "Yes"/"No" flags from the fee-settings
     * response; academic_year starts as the student's own year and is replaced by the loaded or
     * chosen year.
     */
    private String name, BusFee, TermFee, NoteBookFee, OtherFeeHeads, academic_year, osid_no;
    private ArrayList<AcademicYearModel> academicYears;
    /**
     * Year labels parallel to academicYears; stays null until a non-empty academic-years response
     * arrives, which keeps the year dialog from opening before then.
     */
    private ArrayList<String> academicYearsValues;
    /**
     * One model per comma-separated name in OtherFeeHeads; the other-fee list and its click
     * handler both index into it.
     */
    private ArrayList<MainFeeHeadModel> mainFeeHeadModels;
    /**
     * Index of the selected year, used to preselect the dialog item; starts at 0 and is replaced
     * by the entry the server marks as default.
     */
    private int acad_year_position = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees_main);
        //Getting values from Preference
        Constants.USER_ID = PreferenceHelper.getFromPreference(context, "SCHOOL_USERID", "");
        Constants.USER_PASSWORD = PreferenceHelper.getFromPreference(context, "SCHOOL_PSWD", "");
        APP_SETTINGS = PreferenceHelper.getFromPreference(context, "APP_SETTINGS", "");
        // A missing extra falls back to position 0, the first stored student.
        StudPosition = getIntent().getIntExtra("PARAM1", 0);
        StudentListResponse studListResponse = new StudentListResponse(context);
        osid_no = studListResponse.getData(StudPosition).getOSIdNo();
        academic_year = studListResponse.getData(StudPosition).getOSSDAcadYear();
        name = studListResponse.getData(StudPosition).getOSSDName();
        funcInitialise();
    }

    private void funcInitialise() {
        //Initialise Views
        TextView tv_toolbar_title = (TextView) findViewById(R.id.tv_toolbar_title);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        tv_toolbar_title.setText("FEES");
        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(FeesMainActivity.this);
        tv_student_name = (TextView) findViewById(R.id.tv_student_name);
        tv_academic_year = (TextView) findViewById(R.id.tv_academic_year);
        ll_term_fee_main = (LinearLayout) findViewById(R.id.ll_term_fee_main);
        ll_term_fee = (LinearLayout) findViewById(R.id.ll_term_fee);
        ll_bus_fee_main = (LinearLayout) findViewById(R.id.ll_bus_fee_main);
        ll_bus_fee = (LinearLayout) findViewById(R.id.ll_bus_fee);
        ll_notebook_fee_main = (LinearLayout) findViewById(R.id.ll_notebook_fee_main);
        ll_notebook_fee = (LinearLayout) findViewById(R.id.ll_notebook_fee);
        rv_other_fee_heads = (RecyclerView) findViewById(R.id.rv_other_fee_heads);
        rv_other_fee_heads.setLayoutManager(new LinearLayoutManager(context));
        if (!Utils.isEmpty(name)) {
            tv_student_name.setText(name);
        }
        // Years are loaded only when at least one of the bus, notebook or other-fee payment flags
        // is enabled; with none of them, or with no settings stored, the screen goes straight to
        // term fees and closes itself.
        if (!Utils.isEmpty(APP_SETTINGS)) {
            if (APP_SETTINGS.contains(",PAY_NOTEBOOK_FEE,") || APP_SETTINGS.contains(",PAY_BUS_FEE,") || APP_SETTINGS.contains(",PAY_OTHER_FEE,")) {
                funcGetAcademicYears();
            } else {
                funcCallTermFeesActivity();
            }
        } else {
            funcCallTermFeesActivity();
        }

        //Implementing click listeners
        ll_term_fee.setOnClickListener(FeesMainActivity.this);
        ll_bus_fee.setOnClickListener(FeesMainActivity.this);
        ll_notebook_fee.setOnClickListener(FeesMainActivity.this);
        tv_academic_year.setOnClickListener(FeesMainActivity.this);
        // Rows are only visible after mainFeeHeadModels is built from a fee-settings response, so
        // the position indexes the list the adapter was given.
        rv_other_fee_heads.addOnItemTouchListener(new RecyclerItemClickListener(context, rv_other_fee_heads, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The tapped head's name goes out as PARAM2 with the student position, the same
                // pair the notebook row sends with a fixed name.
                String feeHeadName = mainFeeHeadModels.get(position).getFeeHeadName();
                Intent intent = new Intent(activity, OneTimeFeeDetailActivity.class);
                intent.putExtra("PARAM1", StudPosition);
                intent.putExtra("PARAM2", feeHeadName);
                startActivity(intent);
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));
    }

    /**
     * Finishing after the launch takes this screen off the back stack, so going back from term
     * fees skips it.
     */
    private void funcCallTermFeesActivity() {
        Intent intent = new Intent(activity, TermFeesActivity.class);
        intent.putExtra("PARAM1", StudPosition);
        intent.putExtra("PARAM2", "Term Fees");
        startActivity(intent);
        finish();
    }

    /**
     * Unlike funcCallTermFeesActivity, the term-fee row opens TermFeesActivity without finishing,
     * so the user can come back and pick another fee.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_term_fee:
                Intent termFees = new Intent(activity, TermFeesActivity.class);
                termFees.putExtra("PARAM1", StudPosition);
                termFees.putExtra("PARAM2", "Term Fees");
                startActivity(termFees);
                break;
            case R.id.ll_bus_fee:
                Intent busTerm = new Intent(activity, BusTermActivity.class);
                busTerm.putExtra("PARAM1", StudPosition);
                startActivity(busTerm);
                break;
            case R.id.ll_notebook_fee:
                Intent notebookTerm = new Intent(activity, OneTimeFeeDetailActivity.class);
                notebookTerm.putExtra("PARAM1", StudPosition);
                notebookTerm.putExtra("PARAM2", "NoteBook Fee");
                startActivity(notebookTerm);
                break;
            case R.id.tv_academic_year:
                // The year list is null until the academic-years request succeeds with at least
                // one year; until then a tap does nothing.
                if (academicYearsValues != null) {
                    funcShowAcademicYear(academicYearsValues);
                }
                break;
        }
    }

    /**
     * Single-choice dialog over the loaded year labels, preselecting acad_year_position.
     */
    private void funcShowAcademicYear(ArrayList<String> academicYears) {
        new MaterialDialog.Builder(this)
                .title("Academic Years")
                .items(academicYears)
                .itemsCallbackSingleChoice(acad_year_position,
                        new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // A negative index means no item was chosen, so the current year
                                // is kept.
                                if (which >= 0) {
                                    acad_year_position = which;
                                    // The old label is read before it is replaced so that picking
                                    // the year already shown does not send another request.
                                    String tempAcad = tv_academic_year.getText().toString();
                                    academic_year = academicYearsValues.get(which);
                                    tv_academic_year.setText(academic_year);
                                    if (!tempAcad.equalsIgnoreCase(academic_year)) {
                                        funcGetFeeSettingsStatus(osid_no, academic_year);
                                    }
                                }
                                // Returning true accepts the selection in the single-choice
                                // dialog.
                                return true;
                            }
                        })
                .positiveText("Select")
                .show();
    }

    private void funcGetAcademicYears() {
        // Set before sending so the shared listener parses the reply as a year list.
        CALL_API = GET_ACADEMIC_YEARS;
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("OSIDNO", osid_no);
        stringHashMap.put("Type", "FEES");
        stringHashMap.put("Userid", Constants.USER_ID);
        stringHashMap.put("Password", Constants.USER_PASSWORD);
        ServiceUtils.makeJSONPostNewRequest(context, ServiceConstants.GENERAL_URL + "LOAD_ACADEMICYEARS_BYTYPE", webServiceListener, stringHashMap, true);
    }

    private void funcGetFeeSettingsStatus(String idNo, String academicYear) {
        // Set before sending so the shared listener parses the reply as fee flags; called both
        // after the years load and after a year change.
        CALL_API = FEE_SETTINGS_STATUS;
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("OSIDNO", idNo);
        stringHashMap.put("ACADEMICYEAR", academicYear);
        stringHashMap.put("Userid", Constants.USER_ID);
        stringHashMap.put("Password", Constants.USER_PASSWORD);
        ServiceUtils.makeJSONPostNewRequest(context, ServiceConstants.FEES_URL + "LOAD_FEESETTINGS_STATUS", webServiceListener, stringHashMap, true);
    }

    private WebServiceListener webServiceListener = new WebServiceListener() {
        @Override
        public void onServiceResponse(String response) {
            if (CALL_API == GET_ACADEMIC_YEARS) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    String message = jsonObject.getString("message");
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        int len = jsonArray.length();
                        // An empty year list changes nothing and sends no fee-settings request.
                        if (len > 0) {
                            academicYears = new ArrayList<>();
                            academicYearsValues = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                academicYears.add(new Gson().fromJson(jsonArray.get(i).toString(), AcademicYearModel.class));
                                academicYearsValues.add(academicYears.get(i).getOSPTAcadYear());
                                // The last entry marked "Yes" wins; with none marked, the previous
                                // position is kept (0 on first load), so for years [A, B, C] with
                                // B marked, position 1 is chosen and B is shown.
                                if (academicYears.get(i).getDefaultAcadYear().equals("Yes")) {
                                    acad_year_position = i;
                                }
                            }
                            academic_year = academicYearsValues.get(acad_year_position);
                            tv_academic_year.setText(academic_year);
                            // Chains the second request, which also switches CALL_API to
                            // FEE_SETTINGS_STATUS.
                            funcGetFeeSettingsStatus(osid_no, academic_year);
                        }
                    } else {
                        // A false status shows the server's message, trimmed, in an alert.
                        Utils.funcShowAlertCallback(activity, message.trim());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.createToast(activity, "Oops! something went wrong");
                }
            } else if (CALL_API == FEE_SETTINGS_STATUS) {
                // Every section is hidden first, so switching years never leaves rows from the
                // previous year visible.
                ll_term_fee_main.setVisibility(View.GONE);
                ll_bus_fee_main.setVisibility(View.GONE);
                ll_notebook_fee_main.setVisibility(View.GONE);
                rv_other_fee_heads.setVisibility(View.GONE);
                tv_empty.setVisibility(View.GONE);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    boolean status = jsonObject.getBoolean("status");
                    // The message is not used, but getString still requires the key; without it a
                    // JSONException goes to the catch.
                    jsonObject.getString("message");
                    if (status) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            JSONObject jsonData = jsonArray.getJSONObject(0);
                            // optString yields an empty string for a missing key, so an absent
                            // flag counts as neither "Yes" nor "No".
                            TermFee = jsonData.optString("TermFee");
                            BusFee = jsonData.optString("BusFee");
                            NoteBookFee = jsonData.optString("NoteBookFee");
                            OtherFeeHeads = jsonData.optString("OtherFeeHeads");
                            if (!Utils.isEmpty(OtherFeeHeads)) {
                                mainFeeHeadModels = new ArrayList<>();
                                // Each comma-separated piece becomes one head, with no trimming;
                                // "Lab,Sports" gives two heads named "Lab" and "Sports".
                                String[] array = OtherFeeHeads.split(",");
                                for (int i = 0; i < array.length; i++) {
                                    MainFeeHeadModel mainFeeHeadModel = new MainFeeHeadModel();
                                    mainFeeHeadModel.setFeeHeadName(array[i]);
                                    mainFeeHeadModels.add(mainFeeHeadModel);
                                }
                            }
                            // Records that the term-fee redirect already happened so the fallback
                            // check below does not launch it a second time.
                            boolean reDirectFee = false;
                            // All three flags "No" shows the empty message regardless of any other
                            // fee heads.
                            if (TermFee.equals("No") && BusFee.equals("No") && NoteBookFee.equals("No")) {
                                tv_empty.setText("No Fee Settings Available.");
                                tv_empty.setVisibility(View.VISIBLE);
                            } else {
                                if (TermFee.equals("Yes")) {
                                    // Term fees are the only thing offered, so the user is sent
                                    // straight there.
                                    if (BusFee.equals("No") && NoteBookFee.equals("No") && Utils.isEmpty(OtherFeeHeads)) {
                                        funcCallTermFeesActivity();
                                        reDirectFee = true;
                                    } else {
                                        ll_term_fee_main.setVisibility(View.VISIBLE);
                                        // Each optional row needs both the app setting and the
                                        // server flag.
                                        if (APP_SETTINGS.contains(",PAY_BUS_FEE,") && BusFee.equals("Yes")) {
                                            ll_bus_fee_main.setVisibility(View.VISIBLE);
                                        }
                                        if (APP_SETTINGS.contains(",PAY_NOTEBOOK_FEE,") && NoteBookFee.equals("Yes")) {
                                            ll_notebook_fee_main.setVisibility(View.VISIBLE);
                                        }
                                        if (APP_SETTINGS.contains(",PAY_OTHER_FEE,") && !Utils.isEmpty(OtherFeeHeads)) {
                                            MainFeeHeadListAdapter mainFeeHeadListAdapter = new MainFeeHeadListAdapter(context, mainFeeHeadModels);
                                            rv_other_fee_heads.setAdapter(mainFeeHeadListAdapter);
                                            rv_other_fee_heads.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } else {
                                    // TermFee is not "Yes" here, so the term-fee row stays hidden
                                    // and only the enabled optional rows can appear.
                                    if (BusFee.equals("Yes") && APP_SETTINGS.contains(",PAY_BUS_FEE,")) {
                                        ll_bus_fee_main.setVisibility(View.VISIBLE);
                                    }
                                    if (NoteBookFee.equals("Yes") && APP_SETTINGS.contains(",PAY_NOTEBOOK_FEE,")) {
                                        ll_notebook_fee_main.setVisibility(View.VISIBLE);
                                    }
                                    if (!Utils.isEmpty(OtherFeeHeads) && APP_SETTINGS.contains(",PAY_OTHER_FEE,")) {
                                        MainFeeHeadListAdapter mainFeeHeadListAdapter = new MainFeeHeadListAdapter(context, mainFeeHeadModels);
                                        rv_other_fee_heads.setAdapter(mainFeeHeadListAdapter);
                                        rv_other_fee_heads.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            // If nothing besides possibly the term-fee row ended up visible, the
                            // user is forwarded to term fees; for example TermFee "Yes" and BusFee
                            // "Yes" while APP_SETTINGS lacks ",PAY_BUS_FEE," leaves only the term
                            // row visible, so the redirect happens.
                            if (!reDirectFee && tv_empty.getVisibility() == View.GONE && ll_bus_fee_main.getVisibility() == View.GONE
                                    && ll_notebook_fee_main.getVisibility() == View.GONE
                                    && rv_other_fee_heads.getVisibility() == View.GONE) {
                                funcCallTermFeesActivity();
                            }
                        }
                    } else {
                        // A false status leaves every section hidden and shows only the empty
                        // message.
                        tv_empty.setText("No Fee Settings Available.");
                        tv_empty.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Utils.createToast(activity, "Oops! something went wrong");
                }
            }
        }

        @Override
        public void onServiceError(VolleyError error) {
            // Network failures become a toast with the text Utils.handleVolleyError builds from
            // the error.
            Utils.createToast(activity, Utils.handleVolleyError(error));
        }
    };

    @Override
    protected void onRestart() {
        // Reloads the static credentials from preferences when the screen returns, so later
        // requests such as a year change use the stored values.
        super.onRestart();
        Constants.USER_ID = PreferenceHelper.getFromPreference(context, "SCHOOL_USERID", "");
        Constants.USER_PASSWORD = PreferenceHelper.getFromPreference(context, "SCHOOL_PSWD", "");
    }

}
