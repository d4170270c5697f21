/*
 * Holds the shared constants of the payment SDK: page names, server base URLs, full endpoint URLs,
 * a version string, preference key names and mobile operator codes.
 */
package com.b.paymentlib.utils;

public class Constants {
    public static final boolean MODE_DEV = true;
    public static final String TAG = "PAYMENT_SDK";

    public static final String PAGE_PHONE = "phone";
    public static final String PAGE_KEYWORD_SMS = "keyword_sms";
    public static final String PAGE_PIN = "pin";
    public static final String PAGE_END = "end";

    public static final String SDK_DEV = "https://api.payment.example/sdkdev/";
    public static final String SDK_PROD = "https://api.payment.example/sdk/";

    /**
     * Nothing in this class reads MODE_DEV, so pointing the SDK at SDK_DEV means changing this
     * assignment by hand.
     */
    public static final String BASE_URL_SDK = SDK_PROD;
    public static final String BASE_URL_ANALYTICS = "http://app.analytics.example/tyna/";

    /**
     * The endpoint URLs below concatenate SDK_PROD directly, not BASE_URL_SDK, so changing
     * BASE_URL_SDK leaves them on the production server.
     */
    public static final String X_BUY = SDK_PROD + "CreatePayment.aspx";
    public static final String X_CHECK = SDK_PROD + "CheckPayment.aspx";
    public static final String X_SEND_PIN = SDK_PROD + "ConfirmPayment.aspx";
    public static final String X_GET_KEY = SDK_PROD + "GetKey.aspx";
    public static final String X_SEND_MSISDN = SDK_PROD + "ConfirmPhone.aspx";
    public static final String X_REGISTER = SDK_PROD + "Register.aspx";


    public static final String version = "v3.1.2";


    public static final String X_REG = "register";

    /**
     * Key names for values kept in shared preferences.
     */
    public static final String SP_INSTALL_ID = "sp_install_id";
    public static final String SP_SESSION_ID = "sp_session_id";

    public static final String SP_BUTTON_STATE = "button_state";

    //    OPERATORS
    public static final String OP_SMARTFREN = "SF";
    /**
     * Short operator code strings, compared or sent as plain text.
     */
    public static final String OP_XL = "XL";
    public static final String OP_TSEL = "TSEL";
    public static final String OP_THREE = "HTI";
    public static final String OP_ISAT = "ISAT";



}
