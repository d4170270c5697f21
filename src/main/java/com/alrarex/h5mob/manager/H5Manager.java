package com.alrarex.h5mob.manager;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.alrarex.h5mob.H5API;
import com.alrarex.h5mob.H5Listener;
import com.alrarex.h5mob.H5ShowActivity;
import com.alrarex.h5mob.eventlog.EventLogger;
import com.alrarex.h5mob.net.DateUtil;
import com.alrarex.h5mob.net.DeviceInfo2;
import com.alrarex.h5mob.net.H5Constants;
import com.alrarex.h5mob.net.HttpLoader;
import com.alrarex.h5mob.net.LoadCallback;
import com.alrarex.h5mob.net.PrefUtil;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the SDK's state: keys, app setting, daily cap, listener and mode.
 */
public class H5Manager {

	private static final int EVENT_SHOW = 1;

	private static H5Manager instance;

	private Context context;
	private String appKey;
	private String appSecret;
	private H5Listener listener;
	private int mode = H5API.SDK_MODE_CALL;
	private BroadcastReceiver actionReceiver;

	public static synchronized H5Manager getInstance() {
		if (instance == null) {
			instance = new H5Manager();
		}
		return instance;
	}

	/**
	 * the H5 server's address, the string setting h5_server_url
	 */
	public static String getServerUrl(Context context) {
		return context.getString(DateUtil.getResourceId(context, "h5_server_url", "string"));
	}

	public void setContext(Context context) {
		this.context = context.getApplicationContext();
	}

	public Context getContext() {
		return context;
	}

	public String getAppKey() {
		return appKey;
	}

	public H5Listener getListener() {
		return listener;
	}

	public void postToMain(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public void init(Context context, String appKey, String appSecret) {
		setContext(context);
		this.appKey = appKey;
		this.appSecret = appSecret;
		DeviceInfo2.getUserAgent(this.context);
		EventLogger.init(this.context, appKey);

		long updated = (Long) PrefUtil.get(this.context, H5Constants.KEY_APP_SETTING_UPDATE, 0L);
		if (System.currentTimeMillis() - updated > H5Constants.CACHE_DURATION_MS) {
			SettingLoader loader = new SettingLoader();
			loader.setMode(HttpLoader.MODE_ASYNC);
			loader.setListener(settingCallback);
			loader.load();
		}
	}

	/**
	 * SDK_MODE_CALL shows only on H5API.show, SDK_MODE_AUTO also shows when
	 * one of the H5Constants.ACTION_* broadcasts arrives, within the cap.
	 */
	public void setMode(int mode) {
		this.mode = mode;
		if (mode == H5API.SDK_MODE_AUTO && actionReceiver == null) {
			actionReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context ctx, Intent intent) {
					if (H5Manager.this.mode == H5API.SDK_MODE_AUTO && !isCapOver(ctx)) {
						show(ctx, listener);
					}
				}
			};
			IntentFilter filter = new IntentFilter();
			filter.addAction(H5Constants.ACTION_USER_PRESENT);
			filter.addAction(H5Constants.ACTION_POWER_CONNECTED);
			filter.addAction(H5Constants.ACTION_CONNECTIVITY_CHANGE);
			context.registerReceiver(actionReceiver, filter);
			IntentFilter packageFilter = new IntentFilter(H5Constants.ACTION_PACKAGE_REMOVED);
			packageFilter.addDataScheme("package");
			context.registerReceiver(actionReceiver, packageFilter);
		} else if (mode != H5API.SDK_MODE_AUTO && actionReceiver != null) {
			context.unregisterReceiver(actionReceiver);
			actionReceiver = null;
		}
	}

	public boolean isCapOver(Context context) {
		int cap = (Integer) PrefUtil.get(context, H5Constants.KEY_CAP_DAILY, 0);
		int shown = (Integer) PrefUtil.get(context, H5Constants.KEY_SHOW_TIME + DateUtil.today(), 0);
		return shown >= cap;
	}

	public boolean show(Context context, H5Listener listener) {
		this.listener = listener;
		try {
			if (isCapOver(context)) {
				if (listener != null) {
					listener.onError(appKey, H5API.SDK_ERROR_CAP_OVER, "daily cap is over");
				}
				return false;
			}
			JSONObject setting = new JSONObject(PrefUtil.getString(context, H5Constants.KEY_APP_SETTING, "{}"));
			String url = setting.optString("h5_url");
			int displayMode = setting.optInt("display_mode", 1);

			Intent intent = new Intent(context, H5ShowActivity.class);
			intent.putExtra(H5Constants.KEY_H5_URL, url);
			intent.putExtra(H5Constants.KEY_DISPLAY_TIME, setting.optInt("display_time"));
			intent.putExtra(H5Constants.KEY_DISPLAY_MODE, displayMode);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);

			String showKey = H5Constants.KEY_SHOW_TIME + DateUtil.today();
			PrefUtil.put(context, showKey, (Integer) PrefUtil.get(context, showKey, 0) + 1);
			EventLogger.appendEvent(EVENT_SHOW, H5Constants.KEY_UTM_SOURCE + "=" + appKey
					+ "&h5_url=" + URLEncoder.encode(url, "UTF-8") + "&mode=" + displayMode);

			if (listener != null) {
				listener.onShowed(appKey);
			}
			return true;
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(appKey, H5API.SDK_ERROR_EXCEPTION, String.valueOf(e.getMessage()));
			}
			return false;
		}
	}

	/**
	 * keeps the fetched setting and its daily cap
	 */
	private final LoadCallback settingCallback = new LoadCallback() {

		public void onLoadStart() {
		}

		public void onLoadError(String e) {
		}

		public void onLoadSuccess(Object result) {
			if (result instanceof JSONObject) {
				JSONObject setting = (JSONObject) result;
				PrefUtil.putString(context, H5Constants.KEY_APP_SETTING, setting.toString());
				PrefUtil.put(context, H5Constants.KEY_CAP_DAILY, setting.optInt("cap_daily"));
				PrefUtil.put(context, H5Constants.KEY_APP_SETTING_UPDATE, System.currentTimeMillis());
			}
		}

		public void onLoadCancel() {
		}
	};

	/**
	 * Fetches the app setting: {"h5_url", "display_time" (ms), "display_mode",
	 * "cap_daily"}.
	 */
	private class SettingLoader extends HttpLoader {

		@Override
		protected int getMethod() {
			return METHOD_GET;
		}

		@Override
		protected String getUrl() {
			return getServerUrl(context) + "/setting?" + buildQueryString();
		}

		@Override
		protected Map<String, String> getHeaders() {
			return null;
		}

		@Override
		protected byte[] getBody() {
			return null;
		}

		@Override
		protected Object parseResponse(String content) {
			try {
				return new JSONObject(content);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected Map<String, Object> getParams() {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("app_key", appKey);
			params.put("sdk_version", H5Constants.VERSION_NAME);
			return params;
		}
	}
}
