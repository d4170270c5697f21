/*
 * Shows a video ad in a dialog-style activity whose width is a percentage of the screen, plays the
 * ad held by the AdService singleton, and reports playback to the app's VideoAdListener. onCreate
 * picks a fallback orientation. applyOrientation then loads the ad info and applies the configured
 * orientation, and setupViews inflates the layout, sizes the container, and builds the player
 * through setupPlayerView and then initAdPlayer. PlayerView reports back through the PlayCallback
 * methods, which update the shared AdStatus, fire tracking, report an impression and request a
 * reward at 80% progress, and replace the player with a static picture on completion or error. The
 * back key, a touch outside, or a close callback finishes the activity, and onDestroy hands the
 * final AdStatus to onAdClose.
 */
package com.alrarex.video.ui;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.alrarex.core.internal.AdConfigManager;
import com.alrarex.core.ads.model.AdInfo;
import com.alrarex.core.internal.ad.AdListener;
import com.alrarex.core.internal.model.AdConfig;
import com.alrarex.core.common.util.ResourceUtil;
import com.alrarex.core.common.util.task.BackgroundExecutor;
import com.alrarex.core.api.Ad;
import com.alrarex.core.api.AdError;
import com.alrarex.video.ad.controller.VideoAdController;
import com.alrarex.video.ads.controller.playback.AdStatus;
import com.alrarex.video.ads.controller.playback.PlayCallback;
import com.alrarex.video.ads.AdService;
import com.alrarex.video.ads.VideoAdInfo;
import com.alrarex.video.api.VideoAdListener;
import com.alrarex.video.api.VideoAdResult;
import com.alrarex.video.api.VideoConfig;
import com.alrarex.video.ui.view.PlayerView;
import com.alrarex.video.ui.view.VideoAdDialogView;

import java.util.List;

/**
 * Implements PlayCallback so the PlayerView it creates can send start, progress, completion, error
 * and close events back here; callbacks that touch views post that work through mainHandler.
 */
public class VideoADDialogActivity extends Activity implements PlayCallback {
    private RelativeLayout rootLayout;
    private PlayerView playerView;
    private VideoAdDialogView adDialogView;
    /**
     * Playback record updated by every playback callback; onBackPressed reads it to allow closing
     * after PLAYED, and onDestroy passes it to onAdClose.
     */
    AdStatus adStatus;
    /**
     * Filled from AdService.getAdInfo in initAdPlayer; supplies the video resolution and package
     * name and is handed to the player, controller and dialog view.
     */
    AdInfo adItem;
    /**
     * Filled from getVideoAdInfo; if it is null, applyOrientation reports a data source error and
     * builds no views.
     */
    VideoAdInfo adInfo;
    private String adId;
    private AdService adService;
    VideoAdController adController;
    /**
     * Fetched only while null, so each instance looks it up once by ad id.
     */
    private AdConfig adSettings;
    //标记广告是否在广告中可关闭
    private boolean closeable;
    /**
     * Makes reportImpression run once per instance even though onPlayProgress keeps firing past
     * the 80% mark.
     */
    private boolean quartileReported = false;
    VideoAdListener adListener;
    /**
     * 主线程 Handler，用于投递 UI 任务
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(final Message m) {
            super.handleMessage(m);
        }
    };
    /**
     * First parsed from the ad's "WxH" resolution, then overwritten by resizePlayerToVideo with
     * the fitted size; 0 means the size is unknown.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;
    private int buttonBgColor = 0;
    /**
     * Cleared by onPlayClose and closeADView before finishing, so a later onPause no longer pauses
     * the player and onPalyPause no longer notifies the listener.
     */
    boolean isActive = true;
    AdError adError;
    /**
     * Time of the last accepted click, used by onAdClicked's 500 ms debounce.
     */
    private long lastClickTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which happens later inside applyOrientation through
        // setupViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        // 根据屏幕宽高选择方向
        Display display = getWindowManager().getDefaultDisplay();
        // A square display counts as landscape because the test needs width strictly below height.
        final boolean portrait = display.getWidth() < display.getHeight();

        // The value passed here is only a fallback; applyOrientation uses it when the config
        // orientation is neither 1 nor 2.
        this.applyOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        this.setFinishOnTouchOutside(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int x = (int) event.getX();
                int y = (int) event.getY();

                final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
                final View decorView = getWindow().getDecorView();

                // Event coordinates are relative to the window, so a down event more than the
                // touch slop past any decor edge is a tap outside the dialog; with slop 16 and
                // decor width 600, x = 620 is outside.
                boolean isOutOfBounds = x < -slop || y < -slop || x > (decorView.getWidth() + slop) || y > (decorView.getHeight() + slop);
                if (isOutOfBounds) {
                    // onPlayClose only posts its work, so the controller is also destroyed and
                    // finish is called here directly.
                    onPlayClose();
                    if (adController != null) adController.destroy();
                    finish();
                    return true;
                }
        }

        return super.onTouchEvent(event);
    }

    /**
     * Called from onCreate and again from onConfigurationChanged, so every call rebuilds the whole
     * content view, player and controller.
     */
    private void applyOrientation(int screenOrientation) {
        adService = AdService.getInstance(getApplicationContext());
        adInfo = adService.getVideoAdInfo();
        if (adInfo == null) {
            onPlaySetDataSourceError("MediaPlayer init error by AD info is null");
            return;
        }
        VideoConfig config = adInfo.getConfig();
        // Any failure while requesting orientation is swallowed so that setupViews still runs.
        try {
            // Orientation 1 forces portrait and sets the window width to 1200 px, but setupViews
            // later overwrites lp.width with a percentage of the display width.
            if (config.getmOrientation() == 1) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                Window vWin = getWindow();
                WindowManager.LayoutParams vWinLayoutParams = vWin.getAttributes();
                vWinLayoutParams.width = 1200;
                vWin.setAttributes(vWinLayoutParams);
            } else if (config.getmOrientation() == 2) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {
                setRequestedOrientation(screenOrientation);
            }
        } catch (Exception e) {
        }
        setupViews(config);
    }

    /**
     * 配置View交互
     */
    private void setupViews(VideoConfig config) {
        // 传入 Layout 加载布局文件
        View mainView = LayoutInflater.from(VideoADDialogActivity.this).inflate(ResourceUtil.getResourceId(this, "hartlion_video_dialog", "layout"), null);

        this.setContentView(mainView);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthPixels = dm.widthPixels;//获取当前的屏幕宽度的分辨率
        int heightPixels = dm.heightPixels;//获取当前的屏幕高度的分辨率
        float densityDpi = dm.densityDpi;//获取当前的屏幕密度
        float density = dm.density; //获取当前的屏幕密度
        // The dialog takes 60% of the screen width in landscape and 85% in portrait.
        int percent = widthPixels > heightPixels ? 60 : 85;
        widthPixels2 = percent * widthPixels / 100;
        // Height keeps a 1200:627 ratio; for a portrait screen 1080 px wide, width is 918 and
        // height is 918 * 627 / 1200 = 479 after integer division.
        heightPixels2 = widthPixels2 * 627 / 1200;

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sizes the window itself with the same percentage, so the dialog and its container match
        // in width.
        lp.width = display.getWidth() * percent / 100;
        getWindow().setAttributes(lp);
        rootLayout = findViewById(ResourceUtil.getResourceId(this, "hartlion_video_layout", "id"));

        // Taps on the container go through onAdClicked, which applies the debounce before the
        // controller and listener are told.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdClicked();
            }
        });

        // Order matters: setupPlayerView needs rootLayout and widthPixels2, and initAdPlayer needs
        // playerView and sets adItem and closeable, which initData and the close check below read.
        setupPlayerView();
        initAdPlayer(config);
        adDialogView = new VideoAdDialogView(this);
        adDialogView.initView(mainView);
        VideoConfig vfpConfig = null;
        String adId = "";
        if (adInfo != null) {
            vfpConfig = adInfo.getConfig();
            adId = adInfo.getAdId();
        }
        adDialogView.initData(adItem, adId, vfpConfig, widthPixels2, heightPixels2, this);
        // The dialog's close button stays only when the ad config marks the ad closeable.
        if (closeable == false) {
            adDialogView.setGoneClose();
        }
        playerView.setGoneCloseButton();
    }

    private void setupPlayerView() {
        playerView = new PlayerView(this);
        rootLayout.addView(playerView);
        // Sizes the container to the computed dialog size and centres it; the cast requires the
        // container's layout params to be RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) rootLayout.getLayoutParams();
        relativeParams.width = widthPixels2;
        relativeParams.height = heightPixels2;
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rootLayout.setLayoutParams(relativeParams);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    private void initAdPlayer(VideoConfig config) {
        adItem = AdService.getInstance(getApplicationContext()).getAdInfo();
        if (adStatus == null)
            adStatus = new AdStatus();
        // Resolution is read case-insensitively as "WxH", so "1280X720" gives 1280 and 720; a
        // malformed value leaves the earlier sizes, 0 by default.
        String size = adItem.getVideoResolution();
        if (size != null) {
            try {
                size = size.toLowerCase();
                String[] s = size.split("x");
                if (s.length == 2) {
                    videoWidth = Integer.parseInt(s[0]);
                    videoHeight = Integer.parseInt(s[1]);
                }
            } catch (Exception e) {

            }
        }
        // Resizing happens before player setup so the size string passed to initVFPData is the
        // fitted size.
        String sizeStr = resizePlayerToVideo();
        adId = adInfo.getAdId();
        adListener = adInfo.getListener();
        if (playerView == null) {
            onPlaySetDataSourceError("MediaPlayer init error by AD info is null");
            return;
        }
        if (adSettings == null)
            adSettings = AdConfigManager.getInstance().getAdConfig(adId, 94);
        // Without a config the ad is not closeable, which hides the close button and blocks the
        // back key until the video is PLAYED.
        closeable = adSettings != null ? adSettings.isCloseable() : false;
        boolean silent = false;
        if (config != null) {
            try {
                // Orientation 1 here requests sensor portrait, while applyOrientation requested
                // fixed portrait.
                if (config.getmOrientation() == 2)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                if (config.getmOrientation() == 1)
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            } catch (Exception e) {
            }
            silent = adInfo.getConfig().isSilent();
            buttonBgColor = adInfo.getConfig().getButtonBgColor();
        }
        adController = new VideoAdController(adId, this, adItem);
        // Unmutes while a click is being handled and mutes again when it ends, keeping the
        // dialog's button state in step.
        adController.setListener(new AdListener() {

            public void onAdClickStart(Ad ad) {
                adController.setMuted(false);
                if (adDialogView != null)
                    adDialogView.startClickButton();
            }

            public void onAdClicked(Ad ad) {
            }

            public void onAdClickEnd(Ad ad) {
                adController.setMuted(true);
                if (adDialogView != null)
                    adDialogView.endClickButton();
            }

            @Override
            public void onAdLoaded(List<Ad> ads) {
            }

            @Override
            public void onLoadError(AdError error) {
            }
        });
        // Passes this activity as callback; onInitCallBack then starts playback.
        playerView.initVFPData(adItem, sizeStr, false, silent, this);
    }

    /**
     * Replaces the video with the dialog's static picture; playerView is null afterwards, so later
     * callbacks skip player work through their null checks.
     */
    final void releasePlayer() {
        if (playerView != null) {
            playerView.setVisibility(View.GONE);
            playerView.release();
        }
        // The click listener is removed so taps on the picture no longer count as ad clicks.
        if (rootLayout != null)
            rootLayout.setOnClickListener(null);

        if (playerView != null) {
            rootLayout.removeView(playerView);
        }
        playerView = null;
        if (adDialogView != null) {
            adDialogView.showBigPic();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Releases the old player and controller, then rebuilds everything through
        // applyOrientation, which creates a new PlayerView and controller.
        int orientation = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        if (playerView != null)
            playerView.release();
        if (adController != null)
            adController.destroy();
        applyOrientation(orientation);
        // videoWidth and videoHeight already hold the last fitted size, so refitting keeps the
        // video's aspect ratio.
        resizePlayerToVideo();
        if (playerView == null) {
            releasePlayer();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null && isActive)
            playerView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a visible player that has started and not finished, so a completed or
        // never-started video is not restarted.
        if (playerView != null && playerView.getVisibility() == View.VISIBLE && playerView.getCurPosition() > 0 && !playerView.isComplete()) {
            playerView.onResume();
        }
    }

    /**
     * Default container size until setupViews replaces it from the screen metrics.
     */
    private int widthPixels2 = 1200;
    private int heightPixels2 = 627;

    /**
     * Fits the video inside the container while keeping its aspect ratio, stores the fitted size
     * back into videoWidth and videoHeight, and returns it as "WxH"; without a player it returns
     * the stored size unchanged.
     */
    private String resizePlayerToVideo() {
        if (playerView == null) {
            return videoWidth + "x" + videoHeight;
        }
        try {
            int width = videoWidth, height = videoHeight;
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) playerView.getLayoutParams();
            int width_rootLayout_curr = widthPixels2;
            int height_rootLayout_curr = heightPixels2;
            double windowRatio = (double) width_rootLayout_curr / height_rootLayout_curr;
            if (width > 0 && height > 0) {
                double sourceRatio = (double) width / height;
                // A video narrower than the container is fitted to its height; for a 918x479
                // container and a 1280x720 video, width becomes 1280 * 479 / 720 = 851 and height
                // 479.
                if (sourceRatio < windowRatio) {
                    width = width * height_rootLayout_curr / height;
                    height = height_rootLayout_curr;
                } else if (sourceRatio == windowRatio) {
                    height = height_rootLayout_curr;
                    width = width_rootLayout_curr;
                } else {
                    height = height * width_rootLayout_curr / width;
                    width = width_rootLayout_curr;
                }
            } else {
                // An unknown video size fills the whole container.
                height = height_rootLayout_curr;
                width = width_rootLayout_curr;
            }
            videoWidth = width;
            relativeParams.width = width;
            videoHeight = height;
            relativeParams.height = height;
            relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            playerView.setLayoutParams(relativeParams);
            return width + "x" + height;
        } catch (Exception e) {
            return videoWidth + "x" + videoHeight;
        }

    }

    public boolean isLandScape() {
        // Stays true when the orientation is undefined or reading it fails.
        boolean isLandScape = true;
        try {
            int ori = getResources().getConfiguration().orientation;
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                isLandScape = true;
            } else if (ori == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                isLandScape = false;
            }
        } catch (Exception ex) {
        }
        return isLandScape;
    }


    @Override
    public void onPlayStarted(int duration) {
        if (adStatus != null) {
            adStatus.isPlaying = true;
            adStatus.playStatus = VideoAdResult.PLAYSTATUS.PLAYING;
        }
        if (adListener != null) {
            adListener.onAdVideoStart();
        }
        // Tracking events are sent on the background executor, after a hop through the main
        // thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                BackgroundExecutor.getInstance().execute(new Runnable() {
                    public void run() {
                        if (adController != null) {
                            adController.fireTrackingEvents();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onPlayCompleted() {
        if (adStatus != null) {
            adStatus.playStatus = VideoAdResult.PLAYSTATUS.PLAYED;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // releasePlayer changes views, so it runs in the posted task on the main thread.
                releasePlayer();
                if (adListener != null) {
                    adListener.onAdVideoComplete();
                }
            }
        });
    }

    @Override
    public void onPlayError(String errorMessage) {
        try {
            // Any exception from marking the ad failed is ignored so the status update and
            // listener still run.
            AdService.getInstance(getApplicationContext()).markFailed(adItem, adInfo.getAdId());
        } catch (Exception e) {
        }
        if (adStatus != null) {
            adStatus.playStatus = VideoAdResult.PLAYSTATUS.PLAYFAILED_FILE_ERROR;
            adStatus.errorMessage = errorMessage;
            adStatus.isPlaying = false;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                releasePlayer();


                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (adController != null) {
                            adController.fireTrackingEvents();
                        }
                    }
                }).start();
                if (adListener != null) {
                    adError = new AdError();
                    // Both error paths report code 304 with the message saved in adStatus.
                    adError.setCode(304);
                    adError.setMessage(adStatus.errorMessage);
                    adListener.onAdError(adError);
                }
                if (adInfo != null && adItem != null) {
                    adInfo.setPackageName(adItem.getPackageName());
                }
            }
        });
    }

    @Override
    public void onPlayProgress(int position, int total) {
        if (adStatus != null) {
            adStatus.playStatus = VideoAdResult.PLAYSTATUS.PLAYING;
            adStatus.position = position;
        }
        // The 80% threshold means a total of 30000 counts as played from position 24000 onward.
        if (position >= 0.8 * total) {
            if (adStatus != null) {
                adStatus.playStatus = VideoAdResult.PLAYSTATUS.PLAYED;
            }
            if (adController != null && !quartileReported) {
                quartileReported = true;
                adController.reportImpression();
            }
            // Without a user id the impression is still reported but no reward is requested.
            if (adService == null || adInfo == null || adInfo.getUserId() == null)
                return;
            // Only the IDLE state starts a reward request, and it moves to REQUESTING at once, so
            // later progress events never send another request, and a FAILED request is never
            // retried.
            if (adStatus.rewardState == AdStatus.RewardState.IDLE && adController != null) {
                if (adStatus != null) {
                    adStatus.rewardState = AdStatus.RewardState.REQUESTING;
                    adController.rewardUser(adInfo.getAdId(), adInfo.getUserId(), new VideoAdController.ResultCallback() {
                        @Override
                        public void success() {
                            if (adStatus != null)
                                adStatus.rewardState = AdStatus.RewardState.SUCCESS;
                            if (adListener != null)
                                adListener.onADS2SCallback(true);
                        }

                        @Override
                        public void failed(String err) {
                            if (adStatus != null) {
                                adStatus.rewardState = AdStatus.RewardState.FAILED;
                                adStatus.errorMessage = err;
                            }
                            if (adListener != null) {
                                adListener.onADS2SCallback(false);
                            }

                        }
                    });
                }
            }
        }
    }

    @Override
    public void OnBufferingStart(String message) {
    }

    @Override
    public void OnBufferingEnd() {

    }

    @Override
    public void onPlaySetDataSourceError(String errorMessage) {
        try {
            AdService.getInstance(getApplicationContext()).markFailed(adItem, adInfo.getAdId());
        } catch (Exception e) {
        }
        if (adStatus != null) {
            adStatus.isPlaying = false;
            adStatus.errorMessage = errorMessage;
            adStatus.playStatus = VideoAdResult.PLAYSTATUS.PLAYFAILED_FILE_NOT_EXSITS;
        }
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                if (adListener != null) {
                    adError = new AdError();
                    adError.setCode(304);
                    adError.setMessage(adStatus.errorMessage);
                    adListener.onAdError(adError);
                }
            }
        });
        if (adInfo != null && adItem != null) {
            adInfo.setPackageName(adItem.getPackageName());
        }
        releasePlayer();
    }

    @Override
    public void onPalyRestart(int position, int total) {
    }

    @Override
    public void onPalyPause(int position) {
        // isActive is false once closing has started, so the pause that finishing causes is not
        // reported.
        if (adListener != null && isActive)
            adListener.onVideoPause();
    }

    @Override
    public void onPalyResume(int position) {
        if (adListener != null)
            adListener.onVideoResume();
    }

    @Override
    public void onSoundStat(boolean state) {
    }

    @Override
    public void onPlayClose() {
        // Marks the close as user initiated, releases the player and finishes on the main thread.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                if (adStatus != null) {
                    adStatus.isClosedByUser = true;
                    adStatus.errorMessage = "closed by user";
                }
                if (playerView != null) {
                    playerView.release();
                    playerView.setVisibility(View.GONE);
                }
                isActive = false;
                finish();
            }
        });

    }

    @Override
    public void onAdClicked() {
        long curTime = System.currentTimeMillis();
        // Clicks within 500 ms of the last accepted one are dropped; with clicks at 1000, 1300 and
        // 1500 ms the second is ignored and, since lastClickTime stays 1000, the third is
        // accepted.
        if ((curTime - lastClickTime) < 500)
            return;
        lastClickTime = curTime;
        if (adStatus != null) {
            adStatus.clicked = true;
            adStatus.lastClickTime = lastClickTime;
        }
        if (adController != null) {
            adController.notifyClick();
        }
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    @Override
    public void closeADView() {
        // Same teardown as onPlayClose, but without marking the close as user initiated.
        mainHandler.post(new Runnable() {

            @Override
            public void run() {

                if (playerView != null) {
                    playerView.release();
                    playerView.setVisibility(View.GONE);
                }
                isActive = false;
                finish();
            }
        });
    }

    @Override
    public void onInitCallBack(boolean success) {
        // Playback starts only after the player reports that initialisation succeeded; a failure
        // goes through the data source error path.
        if (success) {
            if (playerView != null)
                playerView.playVideo();
        } else {
            this.onPlaySetDataSourceError("MediaPlayer init error");
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored unless the ad is closeable or the video reached PLAYED, through
        // 80% progress or completion.
        if (closeable || (adStatus != null && adStatus.playStatus == VideoAdResult.PLAYSTATUS.PLAYED)) {
            onPlayClose();
            if (adController != null) adController.destroy();
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adController != null) {
            adController.destroy();
        }
        // adStatus is null here if applyOrientation stopped on missing ad info.
        if (adListener != null)
            adListener.onAdClose(adStatus);
    }
}
