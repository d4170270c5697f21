package com.alrarex.h5mob.net;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alrarex.h5mob.crypto.Crypto;
import com.alrarex.h5mob.crypto.Encoder;
import com.alrarex.h5mob.manager.H5Manager;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceInfo2 {
	private static String userAgent = "";
	private static String sdkVersion = "";
	private static String appVersionName = "";
	private static int appVersionCode = 0;
	private static String androidId;
	private static String encodedAndroidId = "";
	private static String hashedAndroidId;
	private static String language = "";
	private static String gaid;
	private static String timeZoneName = "";
	private static String mccCode = "";
	private static String mncCode = "";

	public static synchronized String getMccCode(Context context) {
		if (TextUtils.isEmpty(mccCode)) {
			try {
				TelephonyManager telMan = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String code = telMan.getSimOperator();
				if (code != null && code.length() > 3) {
					mccCode = code.substring(0, 3);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return mccCode;
	}

	public static String getMncCode(Context context) {
		try {
			if (TextUtils.isEmpty(mncCode)) {
				TelephonyManager telMan = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String code = telMan.getSimOperator();
				if (code != null && code.length() > 3) {
					mncCode = code.substring(3, code.length());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mncCode;
	}
	
	public static String getEncodedAndroidId(Context context) {
		try {
			if (TextUtils.isEmpty(encodedAndroidId)) {
				if (TextUtils.isEmpty(androidId))
					getAndroidId(context);
				encodedAndroidId = Encoder.encode(androidId);
				if (encodedAndroidId == null)
					encodedAndroidId = "";
			}
		} catch (Exception e) {
			encodedAndroidId = "";
		}
		return encodedAndroidId;
	}

	public static String getAndroidId(Context context) {
		try {
			if (TextUtils.isEmpty(androidId)) {
				androidId = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				if (androidId == null)
					androidId = "";
			}
		} catch (Exception e) {
			androidId = "";
		}
		return androidId;
	}

	public static String getHashedAndroidId(Context context) {
		try {
			if (TextUtils.isEmpty(hashedAndroidId)) {
				if (TextUtils.isEmpty(androidId))
					getAndroidId(context);
				hashedAndroidId = Crypto.hash(androidId);
				if (hashedAndroidId == null)
					hashedAndroidId = "";
			}
		} catch (Exception e) {
			hashedAndroidId = "";
		}
		return hashedAndroidId;
	}

	public static String getModel() {
		return Build.MODEL;
	}
	
	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getLanguage(Context context) {
		if (TextUtils.isEmpty(language)) {
			language = context.getResources().getConfiguration().locale
					.getLanguage();
			return language;
		}
		return language;
	}

	public static String getCountry(Context context) {
		return context.getResources().getConfiguration().locale.getCountry();
	}
	
	public static int getOrientation(Context context) {
		Configuration config = context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE)
			return 2;
		return 1;
	}

	public static int getAppVersionCode(Context context) {
		if (appVersionCode == 0) {
			try {
				PackageInfo info = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				appVersionCode = info.versionCode;
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return appVersionCode;
	}

	public static String getAppVersionName(Context context) {
		try {
			if (TextUtils.isEmpty(appVersionName)) {
				PackageInfo info = context.getPackageManager()
						.getPackageInfo(context.getPackageName(), 0);
				appVersionName = info.versionName;
				return appVersionName;
			}
			return appVersionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static String getScreenSize(Context context) {
		return getScreenWidth(context) + "x" + getScreenHeight(context);
	}

	public static String getPackageName(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.packageName;
		} catch (Exception e) {
			return "";
		}
	}

	public static synchronized String getUserAgent(Context context) {
		userAgent = PrefUtil.getString(context, H5Constants.KEY_USER_AGENT, "");
		String osv = PrefUtil.getString(context, H5Constants.KEY_OS_VERSION,
				"");
		if (!TextUtils.isEmpty(userAgent)
				&& Build.VERSION.RELEASE.equals(osv)) {
			return userAgent;
		}

		WebView webView = null;
		if (android.os.Looper.myLooper() != android.os.Looper.getMainLooper()) {
			try {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					userAgent = WebSettings.getDefaultUserAgent(context);
					PrefUtil.putString(context, H5Constants.KEY_USER_AGENT,
							userAgent);
					PrefUtil.putString(context, H5Constants.KEY_OS_VERSION,
							Build.VERSION.RELEASE);
				} else {
					buildFallbackUserAgent();
				}
			} catch (Exception e) {
				buildFallbackUserAgent();
			} catch (Throwable e) {
				buildFallbackUserAgent();
			}
			if (TextUtils.isEmpty(userAgent))
				buildFallbackUserAgent();
			return userAgent;
		}
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				userAgent = WebSettings.getDefaultUserAgent(context);
			} else {
				webView = new WebView(context);
				userAgent = webView.getSettings().getUserAgentString();
			}
			PrefUtil.putString(context, H5Constants.KEY_USER_AGENT, userAgent);
			PrefUtil.putString(context, H5Constants.KEY_OS_VERSION,
					Build.VERSION.RELEASE);
		} catch (Throwable e) {
		}

		if (TextUtils.isEmpty(userAgent))
			buildFallbackUserAgent();
		return userAgent;
	}
	
	public static synchronized String getUserAgentCached() {
		if (TextUtils.isEmpty(userAgent)) {
			try {
				userAgent = PrefUtil.getString(H5Manager.getInstance()
						.getContext(), H5Constants.KEY_USER_AGENT, "");
			} catch (Exception e) {
			}
			if (TextUtils.isEmpty(userAgent))
				buildFallbackUserAgent();
		}
		return userAgent;
	}

	private static void buildFallbackUserAgent() {
		String osVer = Build.VERSION.RELEASE;
		String model = getModel();
		String build = Build.ID;
		if (!TextUtils.isEmpty(osVer) && !TextUtils.isEmpty(model)
				&& !TextUtils.isEmpty(build)) {
			userAgent = "Mozilla/5.0 (Linux; Android " + osVer + "; " + model
					+ " Build/" + build
					+ ") AppleWebKit/535.19 (KHTML, like Gecko) "
					+ "Chrome/18.0.1025.133 Mobile Safari/535.19";
		} else {
			userAgent = "Mozilla/5.0 (Linux; Android 4.0.4; Galaxy Nexus Build/IMM76B) AppleWebKit/535.19 "
					+ "(KHTML, like Gecko) Chrome/18.0.1025.133 Mobile Safari/535.19";
		}
	}
	
	public static int getNetworkType(Context context){
		if (context == null)
			return H5Constants.NET_UNKNOWN;
		
		try {
			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService( Context.CONNECTIVITY_SERVICE );
			if (conMan == null)
				return H5Constants.NET_UNKNOWN;
			if(DateUtil.hasPermission( android.Manifest.permission.ACCESS_NETWORK_STATE,context )){
				NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
				if(networkInfo == null)
					return H5Constants.NET_UNKNOWN;
		
				if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					return H5Constants.NET_WIFI;
				}
				
				TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService( Context.TELEPHONY_SERVICE );
				if (telephonyManager == null)
					return H5Constants.NET_UNKNOWN;
				
				int networkType = telephonyManager.getNetworkType();
				networkType = toNetworkCategory(networkType);
				return networkType;
			}else{
				return H5Constants.NET_UNKNOWN;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return H5Constants.NET_UNKNOWN;
		}
	}
	
	public static String getTimeZoneName() {
		try {
			if (TextUtils.isEmpty(timeZoneName)) {
				timeZoneName = TimeZone.getDefault().getDisplayName(false,
						TimeZone.SHORT, Locale.ENGLISH);
				return timeZoneName;
			}
		} catch (Throwable e) {
		}
		return timeZoneName;
	}

	public static String getSdkVersion() {
		if (TextUtils.isEmpty(sdkVersion)) {
			sdkVersion = String.valueOf(getSdkInt());
			return sdkVersion;
		}
		return sdkVersion;
	}

	public static String getOsVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static void setGaid(String id) {
		gaid = id;
		PrefUtil.putString(H5Manager.getInstance().getContext(),
				H5Constants.KEY_GAID, gaid);
	}

	public static String getGaid() {
		if (TextUtils.isEmpty(gaid)) {
			gaid = PrefUtil.getString(H5Manager.getInstance().getContext(),
					H5Constants.KEY_GAID, "");
		}
		return gaid;
	}
	
	public static UUID newUuid() {
		UUID id = null;
		try {
			id = UUID.randomUUID();
		} catch (Exception e) {
		}
		return id;
	}
	
	public static int toNetworkCategory(int networkType) {
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_UMTS:	
		case TelephonyManager.NETWORK_TYPE_HSDPA:	
		case TelephonyManager.NETWORK_TYPE_HSUPA:  
	    case TelephonyManager.NETWORK_TYPE_HSPA:	
	    case TelephonyManager.NETWORK_TYPE_EVDO_B: 
	    case TelephonyManager.NETWORK_TYPE_EHRPD:  
	    case TelephonyManager.NETWORK_TYPE_HSPAP: 
       	case TelephonyManager.NETWORK_TYPE_EVDO_0:   
	    case TelephonyManager.NETWORK_TYPE_EVDO_A: 
			return H5Constants.NET_3G;

		case TelephonyManager.NETWORK_TYPE_GPRS:	
		case TelephonyManager.NETWORK_TYPE_EDGE:	
		case TelephonyManager.NETWORK_TYPE_CDMA:	
		case TelephonyManager.NETWORK_TYPE_IDEN:	
		case TelephonyManager.NETWORK_TYPE_1xRTT:   
			return H5Constants.NET_2G;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return H5Constants.NET_4G;
		default:
			return H5Constants.NET_UNKNOWN;
		}

	}
}
