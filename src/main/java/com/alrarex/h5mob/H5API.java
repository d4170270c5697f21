package com.alrarex.h5mob;

import android.content.Context;

import com.alrarex.h5mob.manager.H5Manager;

public class H5API {
	
	public static final int SDK_MODE_CALL = 1;
	public static final int SDK_MODE_AUTO = 2;
	
	public static final int SDK_ERROR_CAP_OVER = 1001;
	public static final int SDK_ERROR_EXCEPTION = 1002;

	/**
	 * manually set sdk mode
	 */

	public static void setSDKMode(Context context,int mode) {

		H5Manager.getInstance().setContext(context);
		H5Manager.getInstance().setMode(mode);

		}

	        /**
		 * initialize the sdk with the app key and secret
		 * */

        public static void init(Context context, String appKey, String appSecret){
        H5Manager.getInstance().init(context, appKey, appSecret);
	}

	public static boolean show(Context context, H5Listener listener){

		return H5Manager.getInstance().show(context, listener);
	}

	/**
	 * check whether the cap is over
	 */

	public static boolean isCapOver(Context context) {
		return H5Manager.getInstance().isCapOver(context);
	}

}
