/*
 * Process-wide mutable strings, empty until some code assigns them; nothing saves them.
 */
package com.dalmelix.sarvodayavid.utils;

public class Constants {
    public static String USER_ID = "";
    public static String USER_PASSWORD = "";
}
