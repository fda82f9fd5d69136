/*
 * Application-wide preference keys and integer version numbers. Every field is final except
 * FIREBASE_DB, which any code can reassign while the app is running.
 */
package com.dralero.android.Application;

public class Constant {
    public static final String MY_PREFERENCES = "credit-card";
    public static String FIREBASE_DB = "/";
    public static final String LAST_SMS_PARSED = "sms_time";
    public static final String TRANSACTION_POSITION = "transaction_position";
    public static final int SMSPARSING_VERSION = 3;
    public static final String SHOW_SCHOOL_DIALOG = "show_school_dialog";
    public static final int FIRESTORE_SYNC_VERSION = 4;
}
