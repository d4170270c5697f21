package com.alrarex.h5mob;

public interface H5Listener {
	
	/**
	 * when h5 web view is loaded
	 */
	public void onLoaded(String appKey);
	
	/**
	 * when h5 web view is shown
	 */
	public void onShowed(String appKey);
	
	/**
	 * when the h5 activity is closed
	 */
	public void onClosed(String appKey);
		
	/**
	 * when h5 web view receive error
	 */
	public void onError(String appKey, int errorCode, String errorMessage);

}
