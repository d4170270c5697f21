package com.alrarex.video.ads;

import com.alrarex.core.internal.CoreSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one ad video into the app's files (folder hartlion_video), or finds it already there, and
 * tells its callback where it is. cancel() stops it with the reason "VIDEO DONWLOAD TIME_OUT".
 */
public class VideoDownloader implements Runnable {
    public interface Callback {
        void onSuccess(String url, String realPath, boolean fromCache);

        void onFailed(String url, String reason);
    }

    private final String url;
    private final String fileName;
    private Callback callback;
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public VideoDownloader(String url, String fileName) {
        this.url = url;
        this.fileName = fileName;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void cancel() {
        cancelled = true;
        HttpURLConnection current = connection;
        if (current != null) {
            current.disconnect();
        }
    }

    @Override
    public void run() {
        File dir = new File(CoreSdk.getInstance().getContext().getFilesDir(), "hartlion_video");
        File file = new File(dir, fileName);
        if (file.isFile()) {
            callback.onSuccess(url, file.getAbsolutePath(), true);
            return;
        }
        File part = new File(dir, fileName + ".part");
        String reason = null;
        try {
            if (cancelled) {
                throw new IllegalStateException("cancelled");
            }
            dir.mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                reason = "http " + connection.getResponseCode();
            } else {
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0 && !cancelled; ) {
                        out.write(buffer, 0, n);
                    }
                }
                if (!cancelled && !part.renameTo(file)) {
                    reason = "can not keep the file";
                }
            }
        } catch (Exception e) {
            reason = String.valueOf(e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (cancelled) {
            reason = "VIDEO DONWLOAD TIME_OUT";
        }
        if (reason == null) {
            callback.onSuccess(url, file.getAbsolutePath(), false);
        } else {
            part.delete();
            callback.onFailed(url, reason);
        }
    }
}
