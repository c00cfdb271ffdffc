/*
 * Parses the stored list once in the constructor and serves entries by index.
 */
package com.dalmelix.sarvodayavid.utils;

import android.content.Context;

import com.google.gson.Gson;

// The student list that login saved in the preferences under STUDENT_LIST, as a JSON array.
public class StudentListResponse {
    private final Data[] students;

    public StudentListResponse(Context context) {
        // A missing key falls back to "[]", an empty array, so any later getData call throws
        // ArrayIndexOutOfBoundsException.
        students = new Gson().fromJson(PreferenceHelper.getFromPreference(context, "STUDENT_LIST", "[]"), Data[].class);
    }

    public Data getData(int position) {
        // No bounds check: position must be from 0 to length - 1.
        return students[position];
    }

    public static class Data {
        private String OSIdNo;
        private String OSSDName;
        private String OSSDAcadYear;

        public String getOSIdNo() {
            return OSIdNo;
        }

        public String getOSSDName() {
            return OSSDName;
        }

        public String getOSSDAcadYear() {
            return OSSDAcadYear;
        }
    }
}
