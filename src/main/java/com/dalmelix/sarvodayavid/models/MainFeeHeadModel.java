/*
 * Holds one fee head name; unlike the other models it has a setter, so code can fill it.
 */
package com.dalmelix.sarvodayavid.models;

public class MainFeeHeadModel {
    private String feeHeadName;

    public String getFeeHeadName() {
        return feeHeadName;
    }

    public void setFeeHeadName(String feeHeadName) {
        this.feeHeadName = feeHeadName;
    }
}
