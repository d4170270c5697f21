package com.alrarex.video.ad.error;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Plays one video file with a MediaPlayer on the surface that PlayerView hands it. It shows the
 * seconds left in the countdown text and the progress bar while preparing or buffering, runs the
 * close and sound buttons, and reports each step to the PlayerCallback on the main thread.
 */
public class VideoPlayer {
    /** How often, in milliseconds, the position is reported while playing. */
    private static final int PROGRESS_INTERVAL = 250;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private SurfaceHolder display;
    private String path;
    private int startPosition;
    private boolean prepared;
    private boolean started;
    private boolean complete;
    private boolean active = true;
    private boolean muted;
    private ProgressBar progressBar;
    private TextView countdownText;
    private ImageView closeButton;
    private ImageView soundButton;
    private PlayerCallback callback;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared || complete) {
                return;
            }
            int position = mediaPlayer.getCurrentPosition();
            int total = mediaPlayer.getDuration();
            if (countdownText != null) {
                countdownText.setText(String.valueOf(Math.max(0, (total - position + 999) / 1000)));
            }
            callback.onPlayProgress(position, total);
            handler.postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    /** Keeps the layout's controls and the callback; the buttons are set up on the main thread. */
    public void init(Context context, ProgressBar progressBar, TextView countdownText, ImageView closeButton,
            ImageView soundButton, boolean isMute, final boolean isAllowSkipAD, PlayerCallback callback) {
        this.progressBar = progressBar;
        this.countdownText = countdownText;
        this.closeButton = closeButton;
        this.soundButton = soundButton;
        this.muted = isMute;
        this.callback = callback;
        handler.post(() -> {
            if (this.closeButton != null) {
                this.closeButton.setVisibility(isAllowSkipAD ? View.VISIBLE : View.GONE);
                this.closeButton.setOnClickListener(v -> this.callback.onPlayClose());
            }
            if (this.soundButton != null) {
                this.soundButton.setSelected(muted);
                this.soundButton.setOnClickListener(v -> {
                    if (muted) {
                        openSound();
                    } else {
                        closeSound();
                    }
                });
            }
        });
    }

    /** Prepares the file and starts it at the given offset in milliseconds once it is ready. */
    public void play(String path, int millisecond) {
        this.path = path;
        this.startPosition = millisecond;
        prepare();
    }

    /** Prepares the same file again, e.g. on a new surface, to go on where it stood. */
    public void reload() {
        startPosition = getCurrentPosition();
        prepare();
    }

    private void prepare() {
        release();
        complete = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> onPrepared());
        mediaPlayer.setOnCompletionListener(mp -> {
            complete = true;
            handler.removeCallbacks(progressTask);
            if (countdownText != null) {
                countdownText.setText("0");
            }
            callback.onPlayCompleted();
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            release();
            callback.onPlayError("MediaPlayer error " + what + "," + extra);
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                showProgress(true);
                callback.OnBufferingStart("buffering");
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                showProgress(false);
                callback.OnBufferingEnd();
            }
            return false;
        });
        try {
            mediaPlayer.setDataSource(path);
            if (display != null) {
                mediaPlayer.setDisplay(display);
            }
            setVolume();
            showProgress(true);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            release();
            callback.onPlayError("MediaPlayer data source error: " + e.getMessage());
        }
    }

    private void onPrepared() {
        prepared = true;
        showProgress(false);
        if (startPosition > 0) {
            mediaPlayer.seekTo(startPosition);
        }
        if (!active) {
            return;
        }
        mediaPlayer.start();
        handler.post(progressTask);
        if (started) {
            callback.onPalyRestart(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        } else {
            started = true;
            callback.onPlayStarted(mediaPlayer.getDuration());
        }
    }

    /** Goes on playing a prepared player that is not at its end. */
    public void start() {
        if (prepared && !complete && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            handler.post(progressTask);
        }
    }

    public void resume() {
        start();
    }

    /** Pauses playback; notify tells whether the callback hears onPalyPause. */
    public void pause(boolean notify) {
        handler.removeCallbacks(progressTask);
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        if (notify) {
            callback.onPalyPause(getCurrentPosition());
        }
    }

    public void pausePlayback() {
        pause(false);
    }

    public void seekTo(int position) {
        if (prepared) {
            mediaPlayer.seekTo(position);
        } else {
            startPosition = position;
        }
    }

    public void setStartPosition(int position) {
        startPosition = position;
    }

    public void reset() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    public void release() {
        handler.removeCallbacks(progressTask);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void openSound() {
        muted = false;
        setVolume();
        callback.onSoundStat(true);
    }

    public void closeSound() {
        muted = true;
        setVolume();
        callback.onSoundStat(false);
    }

    private void setVolume() {
        if (mediaPlayer != null) {
            float volume = muted ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
        if (soundButton != null) {
            handler.post(() -> soundButton.setSelected(muted));
        }
    }

    private void showProgress(boolean show) {
        if (progressBar != null) {
            handler.post(() -> progressBar.setVisibility(show ? View.VISIBLE : View.GONE));
        }
    }

    public void setDisplay(SurfaceHolder holder) {
        display = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public boolean isComplete() {
        return complete;
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : startPosition;
    }
}
