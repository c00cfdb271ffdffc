package com.dalmelix.sarvodayavid.utils;

public class ServiceConstants {
    // The school's web server; here the stand-in in stubs/server, on this machine's loopback.
    public static final String BASE_URL = "http://127.0.0.1:8089/";
    /**
     * Keep the trailing slashes, because the action name is appended as the last path segment.
     */
    public static final String GENERAL_URL = BASE_URL + "General/";
    public static final String FEES_URL = BASE_URL + "Fees/";
}
