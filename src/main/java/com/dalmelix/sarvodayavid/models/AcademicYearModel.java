/*
 * Gson fills the fields from JSON keys of the same names; there are no setters.
 */
package com.dalmelix.sarvodayavid.models;

public class AcademicYearModel {
    private String OSPTAcadYear;
    private String DefaultAcadYear;

    public String getOSPTAcadYear() {
        return OSPTAcadYear;
    }

    public String getDefaultAcadYear() {
        return DefaultAcadYear;
    }
}
