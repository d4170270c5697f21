/*
 * Groups the SDK's shared constants with HTTP helpers that fetch ad JSON, fire log and Compass
 * tracking URLs, and write debug logs. getJSONFromUrl and sendLogUrl are instance methods that
 * block the calling thread, while makeUrl, callImp and callRes are static. callImp, callRes and
 * CompassApiTask all reach the network through callApi, which reports the HTTP status as text.
 * CompassApiTask makes that Compass call off the main thread through AsyncTask. Network failures
 * are caught and turned into null, false or an empty string instead of being thrown.
 */
package com.prilatec.sdk;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Comparator;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * [가이드]<br>
 *     Common Class는 공통적으로 쓰일 변수와 HTTP호출 및 문자열을 치환하는 common 메소드들로 작성되어있습니다.
 *     * 광고 컨테이너 ID
 *     * Log 정보
 *     * 서버 호출
 */
public class Common {

    /*
     * Bidmad Log 출력 여부
     */
    public final static boolean DEBUG = true;

    /**
     * Tag for write_Log output; a space is appended to it when logging.
     */
    public static final String LOG_NAME = "Bidmad";
    /**
     * Network codes; write_Log turns ten of these into a display name and prints "none" for the
     * others or for any other code.
     */
    public static final String AD_ADOP = "2d4833cf-330b-11e8-bbc3-02c31b446301";
    public static final String AD_ADOP_REWARD = "143e7311-4538-11e9-9e1d-02c31b446301";
    public static final String AD_FACEBOOK = "9868ea6b-5afd-11e7-8214-02c31b446301";
    public static final String AD_MEZZOMEDIA = "e8bde12d-a059-4acb-8dcb-3fe863184cc8";
    public static final String AD_LINKMINE = "bd59aee9-8878-11e7-8214-02c31b446301";
    public static final String AD_DAWIN = "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c";
    public static final String AD_GOOGLE_ADMANAGER = "41350b05-4415-44b2-8e17-b5fe52d1bd6e";
    public static final String AD_GOOGLE_ADMOB = "ce56da00-1a18-11e9-9ed2-02c31b446301";
    public static final String AD_YOUAPPI = "7c87e0a7-fe81-11e8-9ed2-02c31b446301";
    public static final String AD_UNITYADS = "2e88609b-d916-11e9-9e1d-02c31b446301";
    public static final String AD_ADFIT = "5e0ce4ec-57ec-4dbd-9703-dc330d027c40";
    public static final String AD_HOUSE = "HOUSE";
    public static final String AD_APPLOVIN = "b45c4d16-fa13-11e9-9e1d-02c31b446301";
    public static final String AD_MINTEGRAL = "1b7d485c-de41-11e8-9ed2-02c31b446301";
    public static final String AD_MOBFOX = "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5";
    public static final String AD_ADCOLONY = "e0d7c94e-d391-11e9-9e1d-02c31b446301";
    public static final String AD_MOBPOWER = "62499d34-ec05-11e9-9e1d-02c31b446301";
    public static final String AD_CAULY = "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63";
    public static final String AD_CRITEO = "ae03975d-720c-499e-b460-22c49a4202c3";

    /**
     * Last parsed response, shared by every call on the same instance.
     */
    JSONObject mResult = null;

    /**
     * 지정한 URL로 부터 JSON을 반환 받는다.
     * @param serviceUrl JSON을 받기 위한 URL
     * @return JSON 객체
     */
    public JSONObject getJSONFromUrl(String serviceUrl) {
        HttpURLConnection http = null;
        InputStream in = null;
        // Cleared first so a failed request returns null rather than an earlier result.
        mResult = null;

        try {
            // Spaces become '+' so a URL with unescaped spaces still parses, e.g. "q=a b" is sent
            // as "q=a+b"; no other character is escaped.
            URL url = new URL(serviceUrl.replace(" ", "+"));
            http = (HttpURLConnection)url.openConnection();
            // Connect and read are each capped at five seconds; a timeout throws, is logged, and
            // leaves the result null.
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);

            int responseCode = http.getResponseCode();

            // Any status other than 200 returns null without reading the body; the finally block
            // still disconnects.
            if(responseCode == 200) {
                try {
                    in = http.getInputStream();
                    // The body is decoded as EUC-KR and rejoined line by line with newline
                    // separators before parsing; text that is not a JSON object throws and yields
                    // null.
                    BufferedReader br = new BufferedReader(new InputStreamReader(in, "EUC-KR"), 8);
                    StringBuilder builder = new StringBuilder();
                    String line = null;
                    while ((line = br.readLine()) != null) {
                        builder.append(line + "\n");
                    }
                    mResult = new JSONObject(builder.toString());
                } finally {
                    // Closes the stream even when parsing fails, before the outer handler logs the
                    // error.
                    if(in != null) in.close();
                }
            } else {
                return null;
            }
        } catch(Exception e) {
            Log.e("Exception", e.toString());
        } finally {
            if(http != null) {
                try {
                    http.disconnect();
                } catch(Exception e) {
                }
            }
        }

        return mResult;
    }

    /**
     * Reports whether the URL answered HTTP 200; the body is never read, and any exception, such
     * as a malformed or null URL, gives false.
     */
    public boolean sendLogUrl(String serviceUrl) {
        HttpURLConnection http = null;

        try {
            URL url = new URL(serviceUrl);
            http = (HttpURLConnection)url.openConnection();
            http.setConnectTimeout(5000);
            http.setReadTimeout(5000);

            int responseCode = http.getResponseCode();

            if(responseCode != 200) {
                return false;
            }
        } catch(Exception e) {
            Log.e("Exception", e.toString());
            return false;
        } finally {
            if(http != null) {
                try {
                    http.disconnect();
                } catch(Exception e) {
                }
            }
        }

        return true;
    }

    /**
     * Compass
     * Application이 호출하기 위한 URL을 만드는 메소드
     */

    public static String makeUrl(AdEntry entry) {
        String url = "";

        try {

            // Zone id becomes area_idx and ad id becomes id, each URL-encoded in UTF-8, e.g. zone
            // "a b" gives area_idx=a+b. If encoding throws, as for a null value, the error is
            // logged and the text built so far is returned, which is empty when the zone id is
            // null.
            url += "https://compass.adnet.example/serving/ms.php?area_idx=" + URLEncoder.encode(entry.getZoneid(), "UTF-8");
            url += "&id=" + URLEncoder.encode(entry.getAdid(), "UTF-8");

        } catch(Exception e) {
            Common.write_Log("", "Bidmad makeUrl error : " + e.toString());

        }
        return url;
    }

    /**
     * Compass API에 impression을 통보하기 위한 함수
     * @param entry entry
     */
    public static String callImp(AdEntry entry) {

        // Indexes are concatenated unencoded; the result is callApi's status text, e.g. "200", or
        // "" on failure.
        String uri = "https://log2.adnet.example/compass/imp?" + "z=" + entry.getAreaidx() + "&a=" + entry.getAdvidx() + "&adver_type=compass";
        return callApi(uri);
    }

    /**
     * Compass API에 request를 통보하기 위한 함수
     * @param entry entry
     */
    public static String callRes(AdEntry entry) {
        String uri = "https://log2.adnet.example/compass/res?" + "z=" + entry.getAreaidx() + "&a=" + entry.getAdvidx() + "&adver_type=compass";
        return callApi(uri);
    }

    /**
     * Compass API를 호출하기 위한 메소드
     * @param uri API를 호출하기 위한 uri
     */
    private static String callApi(String uri) {

        // Stays empty if the URL is malformed, is not HTTPS (the cast fails), or the request
        // fails, since every exception is dropped.
        String result = "";
        HttpsURLConnection conn = null;

        try {

            URL url = new URL(uri);

            conn = (HttpsURLConnection) url.openConnection();
            conn.setConnectTimeout(3000);
            conn.setReadTimeout(3000);

            // Only the status code is read; the response body is ignored.
            result = String.valueOf(conn.getResponseCode());

        } catch(Exception e) {

        }  finally {
            if(conn != null) {
                try {
                    conn.disconnect();
                } catch(Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * 광고 네트워크 이름을 붙여 로그를 출력한다.
     * @param code 광고 네트워크 코드 (Common.AD_*)
     * @param str : Log 메세지
     */
    public static void write_Log(String code,String str) {

        String adname = "none";

        // A null code throws NullPointerException here, because a String switch dereferences it;
        // pass "" to log under "none".
        switch(code){
            case Common.AD_ADOP:
                adname = "ADOP";
                break;
            case Common.AD_ADOP_REWARD:
                adname = "ADOP REWARD";
                break;
            case Common.AD_GOOGLE_ADMOB:
                adname = "Google AdMob";
                break;
            case Common.AD_GOOGLE_ADMANAGER:
                adname = "Google AdManager";
                break;
            case Common.AD_UNITYADS:
                adname = "Unity Ads";
                break;
            case Common.AD_APPLOVIN:
                adname = "AppLovin";
                break;
            case Common.AD_MOBPOWER:
                adname = "Mob Power";
                break;
            case Common.AD_CAULY:
                adname = "Cauly";
                break;
            case Common.AD_ADCOLONY:
                adname = "Ad Colony";
                break;
            case Common.AD_CRITEO:
                adname = "Criteo";
                break;
        }

        // DEBUG is a compile-time true, so every call logs at debug level as "name : message".
        if (DEBUG) {
            Log.d(Common.LOG_NAME + " ",adname + " : " + str);
        }
    }

    /**
     * compass api 로깅
     */
    public static class CompassApiTask extends AsyncTask<Void, Void, String> {

        private String nAdType;
        private String branch;
        private AdEntry adEntry;
        private ContentValues values;

        public CompassApiTask(AdEntry adEntry, String nAdType, String branch, ContentValues values) {
            this.adEntry = adEntry;
            this.nAdType = nAdType;
            this.branch = branch;
            this.values = values;
        }

        @Override
        protected String doInBackground(Void... voids) {

            String uri = "";

            // Branch "0" builds the res URL and "1" the imp URL; any other value leaves the URI
            // empty, which callApi fails on and answers with "".
            switch(branch) {
                case "0":   // req
                    uri = "https://log2.adnet.example/compass/res?" + "z=" + adEntry.getAreaidx() + "&a=" + adEntry.getAdvidx() + "&adver_type=compass";
                    break;
                case "1":   // imp
                    uri = "https://log2.adnet.example/compass/imp?" + "z=" + adEntry.getAreaidx() + "&a=" + adEntry.getAdvidx() + "&adver_type=compass";
                    break;
            }

            // The status text is handed to onPostExecute on the main thread.
            return callApi(uri);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            switch(branch) {
                case "0":   // req

                    break;
                case "1":   // imp

                    break;
            }
        }
    }

    public static class CompareOrderAsc implements Comparator<AdEntry> {
        @Override
        public int compare(AdEntry o1, AdEntry o2) {
            // Compares order text lexicographically, so "2" sorts after "10"; a null order on
            // either side throws NullPointerException.
            return o1.getOrder().compareTo(o2.getOrder());
        }
    }


}
