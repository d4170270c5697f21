package com.alrarex.h5mob.net;

import com.alrarex.h5mob.manager.H5Manager;
import com.alrarex.h5mob.task.Task;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

final class LoadTask extends Task {
	final HttpLoader loader;

	LoadTask(HttpLoader loader) {
		this.loader = loader;
	}

	@Override
	public final void doWork() {
		String msg = "http connect error (unknow)";
		try {
			if (loader.listener != null) {
				if (loader.mode == HttpLoader.MODE_SYNC) {
					loader.listener.onLoadStart();
				} else {
					H5Manager.getInstance().postToMain(new Runnable() {
						public final void run() {
							loader.listener.onLoadStart();
						}
					});
				}
			}
			fetch(loader.getUrl());
		} catch (OutOfMemoryError e) {
			System.gc();
			if (e.getMessage() != null)
				msg = e.getMessage();
			if (loader.listener != null) {
				if (loader.mode == HttpLoader.MODE_SYNC)
					loader.listener.onLoadError(msg);
				else {
					final String errMsg = msg;
					H5Manager.getInstance().postToMain(new Runnable() {
						public final void run() {
							loader.listener.onLoadError(errMsg);
						}
					});
				}
			}
		} catch (StackOverflowError e) {
			System.gc();
			if (e.getMessage() != null)
				msg = e.getMessage();
			if (loader.listener != null) {
				if (loader.mode == HttpLoader.MODE_SYNC)
					loader.listener.onLoadError(msg);
				else {
					final String errMsg = msg;
					H5Manager.getInstance().postToMain(new Runnable() {
						public final void run() {
							loader.listener.onLoadError(errMsg);
						}
					});
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null)
				msg = e.getMessage();
			if (loader.listener != null) {
				if (loader.mode == HttpLoader.MODE_SYNC)
					loader.listener.onLoadError(msg);
				else {
					final String errMsg = msg;
					H5Manager.getInstance().postToMain(new Runnable() {
						public final void run() {
							loader.listener.onLoadError(errMsg);
						}
					});
				}
			}
		}
	}

	private void fetch(String strUrl) {
		HttpURLConnection connect;
		String msg = "http connect error (unknow)";
		connect = null;
		try {
			URL url = new URL(strUrl);
			connect = (HttpURLConnection) url.openConnection();

			int method = loader.getMethod();
			if (method != HttpLoader.METHOD_POST
					&& method != HttpLoader.METHOD_GET)
				method = HttpLoader.METHOD_GET;

			if (method == HttpLoader.METHOD_POST) {
				connect.setDoInput(true);
				connect.setDoOutput(true);
				connect.setRequestMethod("POST");
				connect.setUseCaches(false);
			}

			if (method == HttpLoader.METHOD_GET) {
				connect.setInstanceFollowRedirects(false);
			}

			Map<String, String> headers = loader.getHeaders();
			if (headers != null && headers.size() > 0) {
				for (String key : headers.keySet()) {
					connect.addRequestProperty(key, headers.get(key));
				}
			}

			if (loader.cancelled) {
				notifyCancel();
				return;
			}

			connect.setConnectTimeout(30000);
			connect.connect();
			if (method == HttpLoader.METHOD_POST) {
				byte[] body = loader.getBody();
				if (body != null) {
					OutputStream out = connect.getOutputStream();
					out.write(body);
					out.flush();
					out.close();
				}
			}
			int rspCode = connect.getResponseCode();
			if (rspCode == HttpURLConnection.HTTP_OK) {
			} else if (rspCode == HttpURLConnection.HTTP_MOVED_TEMP) {
				if (!loader.cancelled) {
					String location = connect.getHeaderField("Location");
					if (location != null) {
						fetch(location.startsWith("http") ? location
								: strUrl + location);
					}
				} else {
					notifyCancel();
				}
				return;
			} else {
				msg = "http respond status code is " + rspCode;
				notifyError(msg);
				return;
			}

			if (loader.cancelled) {
				notifyCancel();
				return;
			}

			InputStream in = loader.getResponseStream(connect);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int bytesRead = 0;
			while ((bytesRead = in.read(buffer)) != -1) {
				baos.write(buffer, 0, bytesRead);
			}
			String result = new String(baos.toByteArray());
			in.close();
			baos.close();
			connect.getHeaderFields();
			notifyResult(loader.parseResponse(result));
			System.gc();
		} catch (SocketTimeoutException e) {
			msg = "Connect timeout.";
			notifyError(msg);
		} catch (OutOfMemoryError e) {
			System.gc();
			if (e.getMessage() != null)
				msg = e.getMessage();
			notifyError(msg);
		} catch (StackOverflowError e) {
			System.gc();
			if (e.getMessage() != null)
				msg = e.getMessage();
			notifyError(msg);
		} catch (Error e) {
			System.gc();
			if (e.getMessage() != null)
				msg = e.getMessage();
			notifyError(msg);
		} catch (Exception e) {
			if (e.getMessage() != null)
				msg = e.getMessage();
			notifyError(msg);
		} finally {
			if (connect != null) {
				connect.disconnect();
			}
		}
	}

	private void notifyError(final String err) {
		if (loader.listener != null) {
			if (loader.mode == HttpLoader.MODE_SYNC)
				loader.listener.onLoadError(err);
			else {
				H5Manager.getInstance().postToMain(new Runnable() {
					public final void run() {
						loader.listener.onLoadError(err);
					}
				});
			}
		}
	}

	private void notifyCancel() {
		if (loader.listener != null) {
			if (loader.mode == HttpLoader.MODE_SYNC)
				loader.listener.onLoadCancel();
			else {
				H5Manager.getInstance().postToMain(new Runnable() {
					public final void run() {
						loader.listener.onLoadCancel();
					}
				});
			}
		}
	}

	private void notifyResult(final Object obj) {
		if (loader.listener != null) {
			if (loader.mode == HttpLoader.MODE_SYNC)
				loader.listener.onLoadSuccess(obj);
			else {
				H5Manager.getInstance().postToMain(new Runnable() {
					public final void run() {
						loader.listener.onLoadSuccess(obj);
					}
				});
			}
		}
	}
}
