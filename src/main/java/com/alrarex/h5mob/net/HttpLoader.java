package com.alrarex.h5mob.net;

import com.alrarex.h5mob.task.TaskExecutor;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class HttpLoader {
	public static final int METHOD_POST = 1;
	public static final int METHOD_GET = 2;
	public static final int MODE_SYNC = 1;
	public static final int MODE_ASYNC = 2;

	protected int mode = MODE_SYNC;
	protected boolean cancelled;
	LoadCallback listener;

	/**
	 * Set load mode
	 * 
	 * @param mode
	 *            MODE_SYNC: callbacks run on the loading thread, MODE_ASYNC:
	 *            callbacks are posted through H5Manager
	 */
	public void setMode(int mode) {
		this.mode = mode;
	}

	/**
	 * set LoadCallback for loading process
	 * 
	 * @param l
	 *            LoadCallback
	 */
	public void setListener(LoadCallback l) {
		this.listener = l;
	}

	/**
	 * Load content
	 */
	public void load() {
		cancelled = false;
		LoadTask task = new LoadTask(this);
		TaskExecutor.getInstance().post(task);
	}

	/**
	 * call for cancel loading
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * get http method
	 * 
	 * @return int, HttpLoader.METHOD_POST or HttpLoader.METHOD_GET
	 */
	protected abstract int getMethod();

	protected abstract String getUrl();

	/**
	 * build HTTP header map
	 * 
	 * @return map witch the key is header name, value is header value. Could be
	 *         null.
	 */
	protected abstract Map<String, String> getHeaders();

	/**
	 * get content of http(POST method)
	 * 
	 * @return binary content. Could be null.
	 */
	protected abstract byte[] getBody();

	/**
	 * parse return string
	 * @param content
	 *            - http's return string
	 * @return bean
	 */
	protected abstract Object parseResponse(String content);

	/**
	 * build request params map
	 * 
	 * @return map for request. Could be null.
	 * @see #buildQueryString()
	 */
	protected abstract Map<String, Object> getParams();

	/**
	 * encode HttpLoader.getParams() as query string
	 * 
	 * @return query substring
	 * @see HttpLoader#getParams()
	 */
	protected String buildQueryString() {
		Map<String, Object> params = new HashMap<String, Object>();
		if (getParams() != null)
			params.putAll(getParams());

		Set<String> keys = params.keySet();
		StringBuilder enUrl = new StringBuilder();
		try {
			for (String key : keys) {
				if (enUrl.length() > 0)
					enUrl.append("&");

				enUrl.append(key);
				enUrl.append("=");
				enUrl.append(URLEncoder.encode(String.valueOf(params.get(key)),
						"utf-8"));
			}
		} catch (Exception e) {
			return null;
		} catch (OutOfMemoryError e) {
			System.gc();
			return null;
		}
		return enUrl.toString();
	}

	public byte[] gunzip(byte[] request) {
		if (request == null || request.length == 0)
			return null;

		ByteArrayOutputStream byteout = new ByteArrayOutputStream();
		ByteArrayInputStream bytein = new ByteArrayInputStream(request);

		int n = 0;
		byte[] buffer = new byte[256];
		try {
			GZIPInputStream gin = new GZIPInputStream(bytein);
			while ((n = gin.read(buffer)) >= 0) {
				byteout.write(buffer, 0, n);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		byte[] ret = byteout.toByteArray();
		try {
			byteout.close();
			bytein.close();
		} catch (Exception e) {
		}
		return ret;
	}

	public byte[] gzip(String request, String charset){
		if (request == null || request.length() == 0)
			return null;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream raw_out;
		try {
			raw_out = new GZIPOutputStream(out);
		    raw_out.write(request.getBytes(charset));
			raw_out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	    return out.toByteArray();
	}	

	public InputStream getResponseStream(HttpURLConnection conn) {
		if (conn == null)
			return null;

		InputStream in = null;
		try {
			in = conn.getInputStream();
		} catch (Exception e) {
		}

		if ("gzip".equalsIgnoreCase(conn.getHeaderField("Content-Encoding"))) {
			try {
				byte[] header = new byte[2];
				BufferedInputStream bis;
				bis = new BufferedInputStream(in);
				bis.mark(2);
				int result = bis.read(header);
				bis.reset();
				int headerData = (((header[0]) & 0xFF) | (((header[1]) & 0xFF) << 8));
				if (result != -1 && headerData == GZIPInputStream.GZIP_MAGIC) {
					in = new GZIPInputStream(bis);
				} else {
					in = bis;
				}
			} catch (Exception e) {
			}
		}
		return in;
	}
}
