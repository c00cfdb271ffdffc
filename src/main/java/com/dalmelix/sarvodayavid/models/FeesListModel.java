/*
 * Gson fills OFBillNo from the same-named key, else it stays null.
 */
package com.dalmelix.sarvodayavid.models;

public class FeesListModel {
    private String OFBillNo;

    public String getOFBillNo() {
        return OFBillNo;
    }
}
