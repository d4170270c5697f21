package com.alrarex.h5mob.request;

import android.content.Context;

import com.alrarex.h5mob.manager.H5Manager;
import com.alrarex.h5mob.net.DeviceInfo2;
import com.alrarex.h5mob.net.H5Constants;
import com.alrarex.h5mob.net.HttpLoader;
import com.alrarex.h5mob.net.LoadCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the pending event lines, with the device's fields, to the H5 server.
 * Its result is the number of lines sent.
 */
public class InfoRequest extends HttpLoader {

	private Context context;
	private String appId;
	private String[] lines;
	private int count;

	public InfoRequest(Context context, String appId) {
		this.context = context.getApplicationContext();
		this.appId = appId;
	}

	/**
	 * @param lines the event lines, the first count of them are sent
	 */
	public void setParams(String[] lines, int count) {
		this.lines = lines;
		this.count = count;
	}

	public void setCallback(LoadCallback callback) {
		setListener(callback);
	}

	public void send() {
		load();
	}

	@Override
	protected int getMethod() {
		return METHOD_POST;
	}

	@Override
	protected String getUrl() {
		return H5Manager.getServerUrl(context) + "/event";
	}

	@Override
	protected Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/x-www-form-urlencoded");
		headers.put("Accept-Encoding", "gzip");
		headers.put("User-Agent", DeviceInfo2.getUserAgentCached());
		return headers;
	}

	@Override
	protected byte[] getBody() {
		try {
			return buildQueryString().getBytes("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	protected Object parseResponse(String content) {
		return count;
	}

	@Override
	protected Map<String, Object> getParams() {
		StringBuilder events = new StringBuilder();
		for (int i = 0; i < count; i++) {
			events.append(lines[i]).append("\n");
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("app_id", appId);
		params.put("sdk_version", H5Constants.VERSION_NAME);
		params.put("events", events.toString());
		params.put("android_id", DeviceInfo2.getHashedAndroidId(context));
		params.put("encoded_id", DeviceInfo2.getEncodedAndroidId(context));
		params.put("gaid", DeviceInfo2.getGaid());
		params.put("model", DeviceInfo2.getModel());
		params.put("brand", DeviceInfo2.getBrand());
		params.put("os_version", DeviceInfo2.getOsVersion());
		params.put("sdk_int", DeviceInfo2.getSdkVersion());
		params.put("language", DeviceInfo2.getLanguage(context));
		params.put("country", DeviceInfo2.getCountry(context));
		params.put("network", DeviceInfo2.getNetworkType(context));
		params.put("screen", DeviceInfo2.getScreenSize(context));
		params.put("orientation", DeviceInfo2.getOrientation(context));
		params.put("package", DeviceInfo2.getPackageName(context));
		params.put("app_version", DeviceInfo2.getAppVersionName(context));
		params.put("time_zone", DeviceInfo2.getTimeZoneName());
		params.put("mcc", DeviceInfo2.getMccCode(context));
		params.put("mnc", DeviceInfo2.getMncCode(context));
		return params;
	}
}
