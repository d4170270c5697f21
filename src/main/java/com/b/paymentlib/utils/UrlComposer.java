/*
 * Builds GET URL strings by plain concatenation for two servers. Each method starts from a base
 * URL ending in "?", adds the x action value for the main server, then appends key=value pairs
 * joined by "&", passing caller values through StringUtils.urlEncode. Nothing is sent from here;
 * the methods only return strings and share no mutable state.
 */
package com.b.paymentlib.utils;

public class UrlComposer {
    /**
     * Query key names used verbatim; the order of pairs in each URL follows the concatenation in
     * each method.
     */
    private static String PARAM_TOKEN = "token";
    private static String PARAM_OP = "op";
    private static String PARAM_AGENT = "agent";
    private static String PARAM_PARTNER = "partner";
    private static String PARAM_PARAMETER = "param";
    private static String PARAM_MSISDN = "msisdn";
    private static String PARAM_ITEM = "item";
    private static String PARAM_X = "x";
    private static String PARAM_ID = "id";
    private static String PARAM_STATUS = "status";
    private static String PARAM_INFO = "ket";
    private static String PARAM_TRANS_ID = "transid";
    private static String PARAM_CODE = "kode";

    private static String WIFI_PARTNER_ID = "partnerid";
    private static String WIFI_ITEM_ID = "itemid";
    private static String WIFI_BACKURL = "backurl";
    private static String WIFI_TOKEN = "token";

    /**
     * Both bases end with "?", so the first pair is appended with no separator.
     */
    private static String URL_BASE = "https://apps.paymentapp.example/paymentapp/?";
    private static String URL_WIFI = "https://secure.payment.example/xl/default.aspx?";

    //    values of the x parameter
    private static String X_PAYMENT = "payment";
    /**
     * Each x value selects the server action for one of the methods below.
     */
    private static String X_PAYMENT_CODE = "paymentcode";
    private static String X_PAYMENT_MSISDN = "paymentmsisdn";
    private static String X_CHECK_PAY = "cekpay";
    private static String X_CLAIM = "claim";
    private static String X_SEND = "send";
    private static String X_SUBMIT_CODE = "submitcode";
    private static String X_SUBMIT_MSISDN = "submitmsisdn";

    /**
     * Argument order differs from query order: itemId comes first in the signature but second in
     * the URL, giving URL_WIFI + "partnerid=" + encoded partnerId + "&itemid=" + encoded itemId +
     * "&backurl=" + encoded backurl + "&token=" + encoded token.
     */
    public static String composeWifi(String itemId, String partnerId, String backurl, String token) {
        String url = URL_WIFI
                + WIFI_PARTNER_ID + "=" + StringUtils.urlEncode(partnerId) + "&"
                + WIFI_ITEM_ID + "=" + StringUtils.urlEncode(itemId) + "&"
                + WIFI_BACKURL + "=" + StringUtils.urlEncode(backurl) + "&"
                + WIFI_TOKEN + "=" + StringUtils.urlEncode(token);
        return url;
    }

    /**
     * Takes no input, so the result is always URL_BASE followed by "x=paymentcode".
     */
    public static String composeToken() {
        String url = URL_BASE
                + PARAM_X + "=" + X_PAYMENT_CODE;
        return url;
    }

    /**
     * Yields URL_BASE + "x=submitcode&kode=" + encoded code.
     */
    public static String submitCode(String code) {
        String url = URL_BASE
                + PARAM_X + "=" + X_SUBMIT_CODE + "&"
                + PARAM_CODE + "=" + StringUtils.urlEncode(code);
        return url;
    }

    /**
     * Pairs the phone number with a transaction id under the keys "msisdn" and "transid".
     */
    public static String composeMSISDN(String msisdn, String transId) {
        String url = URL_BASE
                + PARAM_X + "=" + X_SUBMIT_MSISDN + "&"
                + PARAM_MSISDN + "=" + StringUtils.urlEncode(msisdn) + "&"
                + PARAM_TRANS_ID + "=" + StringUtils.urlEncode(transId);
        return url;
    }

    /**
     * Same six pairs in the same order as composePayment; only the x value "paymentmsisdn"
     * differs.
     */
    public static String composePaymentMSISDN(String agent, String item, String partner, String op, String param, String token) {
        String url = URL_BASE
                + PARAM_X + "=" + X_PAYMENT_MSISDN + "&"
                + PARAM_AGENT + "=" + StringUtils.urlEncode(agent) + "&"
                + PARAM_ITEM + "=" + StringUtils.urlEncode(item) + "&"
                + PARAM_PARTNER + "=" + StringUtils.urlEncode(partner) + "&"
                + PARAM_OP + "=" + StringUtils.urlEncode(op) + "&"
                + PARAM_PARAMETER + "=" + StringUtils.urlEncode(param) + "&"
                + PARAM_TOKEN + "=" + StringUtils.urlEncode(token);
        return url;
    }

    /**
     * Pairs follow the signature order: agent, item, partner, op, param, token, each encoded.
     */
    public static String composePayment(String agent, String item, String partner, String op, String param, String token) {
        String url = URL_BASE
                + PARAM_X + "=" + X_PAYMENT + "&"
                + PARAM_AGENT + "=" + StringUtils.urlEncode(agent) + "&"
                + PARAM_ITEM + "=" + StringUtils.urlEncode(item) + "&"
                + PARAM_PARTNER + "=" + StringUtils.urlEncode(partner) + "&"
                + PARAM_OP + "=" + StringUtils.urlEncode(op) + "&"
                + PARAM_PARAMETER + "=" + StringUtils.urlEncode(param) + "&"
                + PARAM_TOKEN + "=" + StringUtils.urlEncode(token);
        return url;
    }

    /**
     * The ket argument goes out under the key "ket" held in PARAM_INFO.
     */
    public static String composeSms(String id, String status, String ket) {
        String url = URL_BASE
                + PARAM_X + "=" + X_SEND + "&"
                + PARAM_ID + "=" + StringUtils.urlEncode(id) + "&"
                + PARAM_STATUS + "=" + StringUtils.urlEncode(status) + "&"
                + PARAM_INFO + "=" + StringUtils.urlEncode(ket);
        return url;
    }

    /**
     * Produces URL_BASE + "x=cekpay&id=" + encoded id.
     */
    public static String composeCheckPayment(String id) {
        String url = URL_BASE
                + PARAM_X + "=" + X_CHECK_PAY + "&"
                + PARAM_ID + "=" + StringUtils.urlEncode(id);
        return url;
    }


    /**
     * The status pair is always the literal 10, appended without encoding, so this yields URL_BASE
     * + "x=claim&id=" + encoded id + "&status=10".
     */
    public static String composeClaimItem(String id, String item) {
        String url = URL_BASE
                + PARAM_X + "=" + X_CLAIM + "&"
                + PARAM_ID + "=" + StringUtils.urlEncode(id) + "&"
                + PARAM_STATUS + "=" + 10;
        return url;
    }

}
