package com.alrarex.h5mob.net;

/**
 * Callbacks of an HttpLoader's load, see HttpLoader#setMode for the thread
 * they run on.
 */
public interface LoadCallback {

	public void onLoadStart();

	public void onLoadError(String e);

	/**
	 * @param result what HttpLoader#parseResponse made of the answer
	 */
	public void onLoadSuccess(Object result);

	public void onLoadCancel();
}
