package com.alrarex.h5mob.net;

import com.alrarex.h5mob.crypto.Crypto;

public class H5Constants {		
	public static final String TYPE_ONE = "1";
	public static final String TYPE_TWO = "2";
	public static final String TYPE_THREE = "3";
	
	public static final String VERSION_NAME = "H5_1.0.0";	
    public static final boolean DEBUG = false;
    
    public static final int NET_UNKNOWN = 1;
    public static final int NET_WIFI = 9;
    public static final int NET_2G = 2;
    public static final int NET_3G = 3;
    public static final int NET_4G = 4;
    
	public static final String KEY_UTM_SOURCE = "utm_source";
	public static final String KEY_GAID = "sp_h5_gaid";
	public static final String KEY_OS_VERSION = "sp_h5_os_vn";
	public static final String KEY_USER_AGENT = "sp_h5_useragent";
	public static final String KEY_SHOW_TIME = "sp_h5_show_time";					
	public static final String KEY_CAP_DAILY = "sp_h5_cap_daily";
	public static final String KEY_APP_SETTING = "sp_h5_app_setting";
	public static final String KEY_APP_SETTING_UPDATE = "sp_h5_app_setting_update";

	public static final long CACHE_DURATION_MS = 21600000L; // 6 hours
	
	public static final String ACTION_USER_PRESENT="android.intent.action.USER_PRESENT";
	public static final String ACTION_POWER_CONNECTED = "android.intent.action.ACTION_POWER_CONNECTED";
    public static final String ACTION_CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
    public static final String ACTION_PACKAGE_REMOVED = "android.intent.action.PACKAGE_REMOVED";
    
    public static final String KEY_H5_URL = "key_h5_url";
	public static final String KEY_DISPLAY_TIME = "key_display_time";
	public static final String KEY_DISPLAY_MODE = "key_display_mode";
	
	private final static String ENCRYPTED_1 = "pxBPzYkg3wYDF4amLyBCZyWr4rJMw4Q1UiS+kwAykc6f/Rwqv1htDjOGMuRt k/5h";
	private final static String ENCRYPTED_2 = "m6lJp1WMLaq6ajy4GY3e6XJzIWMhP1XfJzMGuEtvNjQ=";
	
	public static final String DECRYPTED_PRIMARY = Crypto.decrypt(ENCRYPTED_1);
	public static final String DECRYPTED_SECONDARY = Crypto.decrypt(ENCRYPTED_2);
}
