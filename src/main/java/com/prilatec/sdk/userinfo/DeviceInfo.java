package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.prilatec.sdk.Common;

import java.util.Locale;

import org.json.JSONObject;

/**
 * [가이드]<br>
 *     DeviceInfo Class는 단말 정보(모델, OS, 언어, 통신사, 패키지)를 모읍니다.
 */
public class DeviceInfo {

    private Context mContext;

    public DeviceInfo(Context context) {
        mContext = context;
    }

    public JSONObject getDeviceInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("model", Build.MODEL);
            info.put("os", Build.VERSION.RELEASE);
            info.put("lang", Locale.getDefault().getLanguage());
            TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            info.put("carrier", tm != null ? tm.getNetworkOperatorName() : "");
            info.put("package", mContext.getPackageName());
        } catch (Exception e) {
            Common.write_Log("", "getDeviceInfo error : " + e.getMessage());
        }
        return info;
    }
}
