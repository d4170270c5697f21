/*
 * Hosts a video ad player. It inflates a layout holding a surface container, progress bar,
 * countdown and close and sound buttons, builds a VideoPlayer, and adds a SurfaceView whose
 * callback hands its holder to the player. initVFPData must run first: on a background thread it
 * resolves the cached video for the ad, checks that a local file exists, initialises the player
 * and sets videoReady. It then reports the outcome to the PlayerCallback on the main thread. The
 * awaitingSurface and surfaceLost flags, set by SurfaceCallback, decide whether onResume or
 * surfaceChanged restarts playback.
 */
package com.alrarex.video.ui.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrarex.core.common.AppExecutor;
import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.common.util.ResourceUtil;
import com.alrarex.core.common.util.task.BackgroundExecutor;
import com.alrarex.video.ad.error.PlayerCallback;
import com.alrarex.video.ad.error.VideoPlayer;
import com.alrarex.video.ads.cache.CacheInfo;
import com.alrarex.video.cache.VideoCacheDao;

import java.io.File;

public class PlayerView extends LinearLayout {
    public static final String TAG = "PlayerView";

    /**
     * Current surface holder. It is first set in addSurfaceView, then replaced in surfaceCreated,
     * and setVideoLayout uses it to fix the buffer size.
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Set only by initVFPData after the player is initialised with a usable path. playVideo does
     * nothing while this is false.
     */
    private volatile boolean videoReady = false;

    /**
     * True until the first surfaceCreated. While it is true, onResume does not restart playback.
     */
    private boolean awaitingSurface = true;

    /**
     * Set when the surface is destroyed and cleared at the end of surfaceChanged. It tells
     * surfaceChanged to restart playback and keeps onResume from doing so meanwhile.
     */
    private boolean surfaceLost = false;

    private boolean isLoaded = false;

    private VideoPlayer player;
    private String videoPath;
    private LinearLayout surfaceContainer;
    private ProgressBar progressBar;
    /**
     * Receives init, data-source error, pause, resume and click events. It is set by initVFPData.
     */
    PlayerCallback callback;
    private ImageView closeButton, soundCloseButton;
    private TextView countdownText;

    /**
     * Posts the init result to the main thread, because initVFPData calls this from a background
     * task. Nothing is sent when no callback is set.
     */
    private void notifyInit(final boolean success) {
        AppExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onInitCallBack(success);
                }
            }
        });
    }

    /**
     * Posts the data-source error message to the main thread in the same way as notifyInit.
     */
    private void postOnPlaySetDataSourceErrorOnMainThread(final String msg) {
        AppExecutor.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPlaySetDataSourceError(msg);
                }
            }
        });
    }

    /**
     * Plays videoPath from the given offset in milliseconds. It returns silently when there is no
     * player or initVFPData has not yet succeeded, and any Throwable is swallowed.
     */
    public void playVideo(int millisecond) {
        try {
            if (player == null)
                return;

            if (!this.videoReady)
                return;

            player.play(videoPath, millisecond);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public void playVideo() {
        playVideo(0);
    }

    /**
     * Pauses playback, marks the player inactive and reports the position at pause time through
     * onPalyPause.
     */
    public void onPause() {
        try {
            pausePlayer();
            if (player != null) {
                player.setActive(false);
                if (callback != null) {
                    callback.onPalyPause(player.getCurrentPosition());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void pausePlayer() {
        try {
            if (player != null) {
                player.pausePlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brings a prepared player back after the surface returns. Below API 24 it only calls
     * player.resume(). From API 24 on it reloads and starts the player and shows the progress bar.
     */
    private void resumeAfterSurface() {
        try {
            if (Build.VERSION.SDK_INT < 24) {
                resumePlayer();
                return;
            }
            showAndStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showAndStart() {
        try {
            if (player != null) {
                player.reload();
                player.start();
                progressBar.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumePlayer() {
        try {
            if (player != null) {
                player.resume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void seekTo(int position) {
        try {
            if (player != null) {
                player.seekTo(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetPlayer() {
        try {
            if (player != null) {
                player.reset();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void openSound() {
        if (player != null) {
            player.openSound();
        }
    }

    public void closeSound() {
        if (player != null) {
            player.closeSound();
        }
    }

    /**
     * Marks the player active and reports the position through onPalyResume. Playback restarts
     * only when a surface has been created and not lost since: a prepared player goes through
     * resumeAfterSurface, and one that is not prepared plays from 0.
     */
    public void onResume() {
        try {
            player.setActive(true);
            if(callback != null) {
                callback.onPalyResume(player.getCurrentPosition());
            }
            if (null != player) {
                if (!awaitingSurface && !surfaceLost) {
                    if (player.isPrepared()) {
                        resumeAfterSurface();
                    } else {
                        playVideo(0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public PlayerView(Context context) {
        super(context);
        setup();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * The layout is inflated before the player is created. An exception from either step is
     * printed, and construction still completes.
     */
    private void setup() {
        try {
            inflateLayout();
            createPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createPlayer() {
        player = new VideoPlayer();
    }

    /**
     * Must run after surfaceContainer is found, which inflateLayout guarantees. Exceptions are
     * ignored, leaving the container without a surface.
     */
    public void addSurfaceView() {
        try {
            SurfaceView surfaceView = new SurfaceView(getContext());
            surfaceHolder = surfaceView.getHolder();
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            surfaceHolder.setFormat(PixelFormat.RGBA_8888);
            surfaceHolder.setKeepScreenOn(true);
            surfaceHolder.addCallback(new SurfaceCallback());
            surfaceContainer.addView(surfaceView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } catch (Exception e) {

        }
    }

    /**
     * Finds the layout and its view ids by name through ResourceUtil and keeps the controls that
     * initVFPData later passes to player.init. It then adds the surface and attaches the layout so
     * it fills this view. When inflation returns null, nothing is attached.
     */
    private void inflateLayout() {
        int layoutId =
            ResourceUtil.getResourceId(getContext(), "hartlion_video_common_player_view", "layout");
        View layout = LayoutInflater.from(getContext()).inflate(layoutId, null);
        if (layout != null) {
            surfaceContainer = (LinearLayout) layout.findViewById(
                    ResourceUtil.getResourceId(getContext(), "hartlion_video_playercommon_ll_sur_container", "id"));
            progressBar = (ProgressBar) layout.findViewById(
                    ResourceUtil.getResourceId(getContext(), "hartlion_video_progressBar", "id"));
            countdownText = (TextView) layout.findViewById(
                    ResourceUtil.getResourceId(getContext(), "hartlion_video_adcountDwon", "id"));
            closeButton = (ImageView) layout.findViewById(
                    ResourceUtil.getResourceId(getContext(), "hartlion_video_adclose", "id"));
            soundCloseButton = (ImageView) layout.findViewById(
                    ResourceUtil.getResourceId(getContext(), "hartlion_video_adsoundclose", "id"));
            addSurfaceView();
            addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }
    }

    public void setGoneCloseButton(){
        closeButton.setVisibility(GONE);
    }

    /**
     * Binds the view to one ad on a background thread. A null ad or an empty video URL reports
     * init failure. A missing cache entry or a missing local file reports onPlaySetDataSourceError
     * with "Video not exists". Otherwise it stores the path, initialises the player with the
     * layout controls and flags, marks the video ready, applies whStr and reports success.
     */
    public void initVFPData(final AdInfo adInfo, String whStr, final boolean isMute,
            final boolean isAllowSkipAD, final PlayerCallback playerCallback) {
        this.callback = playerCallback;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (adInfo == null) {
                    notifyInit(false);
                    return;
                }

                CacheInfo cacheInfo = VideoCacheDao.getInstance(getContext()).getCacheInfo(adInfo.getPackageName());
                if (cacheInfo == null) {
                    postOnPlaySetDataSourceErrorOnMainThread("Video not exists");
                } else {
                    String frontVideo = cacheInfo.getFilePath();
                    if (TextUtils.isEmpty(cacheInfo.getFilePath())) {
                        notifyInit(false);
                    } else {
                        // Local files must exist; remote URLs are passed through
                        if (frontVideo.toLowerCase().indexOf("http") < 0) {
                            File mp4File = new File(frontVideo);
                            if (!mp4File.exists()) {
                                postOnPlaySetDataSourceErrorOnMainThread("Video not exists");
                                return;
                            }
                        }

                        videoPath = frontVideo;
                        player.init(getContext(),  progressBar, countdownText,
                                closeButton, soundCloseButton, isMute, isAllowSkipAD, playerCallback);
                        videoReady = true;
                        if (whStr != null) {
                            try {
                                // whStr is a width and height separated by x, in either case.
                                // "1280X720" becomes ["1280","720"], which calls
                                // setVideoLayout(1280, 720) on the main thread. A value without
                                // exactly one x is skipped, and a non-numeric part throws a parse
                                // error that is ignored.
                                String[] wh = whStr.toLowerCase().split("x");
                                if (wh.length == 2) {
                                    final int width = Integer.parseInt(wh[0]), height = Integer.parseInt(wh[1]);
                                    AppExecutor.getInstance().runOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setVideoLayout(width, height);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                            }
                        }

                        notifyInit(true);
                    }
                }
            }
        });
    }

    /**
     * Fixes the surface buffer to the given size. It does nothing until a surface holder exists.
     */
    public void setVideoLayout(int width, int heigth) {
        StringBuilder sb = new StringBuilder("----");
        sb.append(width).append("x").append(heigth);
        if (null != surfaceHolder) {
            surfaceHolder.setFixedSize(width, heigth);
        }
    }

    /**
     * Releases the player and swallows any Throwable. The player field keeps its reference
     * afterwards.
     */
    public void release() {
        try {
            if (player != null) {
                player.release();
            }
        } catch (Throwable e) {
        }
    }

    /**
     * Returns the player's current position, or 0 when there is no player.
     */
    public int getCurPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    private void seekToPosition(int i) {
        if (player != null) {
            player.setStartPosition(i);
        }
    }

    public boolean isPlayIng() {
        try {
            return player != null ? player.isPlaying() : false;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isComplete() {
        return player != null ? player.isComplete() : false;
    }

    /**
     * Passes surface lifecycle events to the player and to the flags that onResume and
     * surfaceChanged check.
     */
    private final class SurfaceCallback implements SurfaceHolder.Callback {

        private PlayerView playerView = PlayerView.this;

        @Override
        public final void surfaceCreated(SurfaceHolder surfaceHolder) {
            try {
                if (playerView.player != null) {
                    if (surfaceHolder != null) {
                        playerView.surfaceHolder = surfaceHolder;
                        playerView.player.setDisplay(surfaceHolder);
                    }
                }

                playerView.awaitingSurface = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            try {
                playerView.surfaceLost = true;
                playerView.player.pause(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * After a surface loss, the next surface change restarts playback: a prepared player goes
         * through resumeAfterSurface, otherwise playback starts from 0. surfaceLost is then
         * cleared, so a change that does not follow a loss only resets the flag.
         */
        public final void surfaceChanged(SurfaceHolder surfaceHolder, int i, int j, int k) {
            try {
                if (playerView.surfaceLost && !false) {
                    if (playerView.player.isPrepared()) {
                        playerView.resumeAfterSurface();
                    } else {
                        playerView.playVideo(0);
                    }
                }

                playerView.surfaceLost = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
