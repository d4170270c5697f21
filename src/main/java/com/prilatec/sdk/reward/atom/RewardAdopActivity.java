/*
 * Plays a rewarded video full screen and decides when the reward is earned. onCreate reads the
 * entry and test flag from the saved state or the launching intent, wires the views and sends the
 * "st" log. The first onPrepared starts two one-second countdowns: one for the video's duration,
 * and one that keeps the exit button hidden for 10 seconds. When the duration countdown ends,
 * completeReward reports completion and opens RewardAdopCard. onPause and onResume save the
 * playback position and the remaining times, and rebuild both countdowns from them.
 */
package com.prilatec.sdk.reward.atom;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.prilatec.sdk.Common;
import com.prilatec.sdk.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RewardAdopActivity extends Activity {

    /**
     * Intent extra and saved-state key for the test flag; RewardedVideoAdop.show writes it and
     * onCreate reads it.
     */
    public static final String TEST_MODE = "testmode";

    /**
     * Static, and set to the latest created instance in onCreate; completeReward starts the end
     * card from it, and RewardedVideoAdop casts it back to call onPause and onResume.
     */
    public static Context mContext;
    private VideoView videoView;
    private ImageView adopExitBtn;
    private TextView secondTxtView;
    private RewardAdopEntry rewardAdopEntry;

    private CountDownTimer mCountDownTimerForDuration;
    private CountDownTimer mCountDownTimerForExitBtn;
    /**
     * Remaining milliseconds, recorded on each tick so that a stopped countdown can be recreated
     * with the time it had left, since a cancelled CountDownTimer cannot be resumed.
     */
    private long saveTimerForDuration = 0;
    private long saveTimerForExitBtn = 0;
    /**
     * True until the first countdown starts. onPrepared uses it to tell a first start (full
     * duration, 10 seconds) from a later one (saved remainders), and onResume rebuilds the timers
     * only once it is false.
     */
    private boolean isTimer = true;
    /**
     * Playback position in milliseconds, saved by onPause or restored from "position", and sought
     * to in onResume; it is 0 on a fresh launch.
     */
    private int stopPosition;
    /**
     * Shared by all instances and set through setRewardAdopListener; the callbacks here call it
     * without a null check, so it has to be set before the activity starts.
     */
    private static RewardAdopListener mRewardAdopListener;

    private boolean mIsTestMode = false;

    @Override
    public void onBackPressed() {
        // Back, the exit button and the test skip button all end here: the screen finishes and the
        // listener hears onCloseAd, with no completion.
        finish();
        mRewardAdopListener.onCloseAd();
        return;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A recreated activity restores the entry, position and flag from the bundle; a fresh
            // launch takes the entry and flag from the intent that RewardedVideoAdop.show built.
            if (savedInstanceState != null) {
                stopPosition = savedInstanceState.getInt("position");
                rewardAdopEntry = (RewardAdopEntry) savedInstanceState.getSerializable("adcode");
                mIsTestMode = savedInstanceState.getBoolean(TEST_MODE, false);
            } else {
                Intent intent = getIntent();
                rewardAdopEntry = (RewardAdopEntry) intent.getSerializableExtra("adcode");
                mIsTestMode = intent.getBooleanExtra(TEST_MODE, false);
            }
            mContext = this;

            // The title feature must be requested before setContentView, or Android throws, and
            // the catch below would turn that into onFailedAd.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                 WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.adop_reward_portrait);

            videoView = (VideoView) findViewById(R.id.adopRewardView);

            View btnComplete = findViewById(R.id.btn_test_complete);
            View btnSkip = findViewById(R.id.btn_test_skip);

            // The skip and complete test buttons exist in the layout, but they appear and get
            // handlers only in test mode.
            btnSkip.setVisibility(mIsTestMode ? View.VISIBLE : View.GONE);
            btnComplete.setVisibility(mIsTestMode ? View.VISIBLE : View.GONE);

            if (mIsTestMode) {
                btnSkip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });

                btnComplete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completeReward();
                    }
                });
            }

            MediaController mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            mediaController.setMediaPlayer(videoView);
            videoView.setMediaController(mediaController);
            // The controller is attached but hidden, so the viewer gets no seek or pause controls.
            mediaController.setVisibility(View.GONE);

            // getIn() holds the video address; a null entry throws here and lands in the catch,
            // which finishes and reports onFailedAd.
            Uri video = Uri.parse(rewardAdopEntry.getIn());
            videoView.setVideoURI(video);
            videoView.requestFocus();

            // 동영상 시작 로그 전송
            RewardedVideoAdop.requestAtomVideoLog(rewardAdopEntry, "st");

            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                }
            });

            adopExitBtn = (ImageView) findViewById(R.id.adopExitBtn);
            // Reports the close first, then sends the "sk" log, which the tracking task turns into
            // a trk request with ty=sk.
            adopExitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                    RewardedVideoAdop.requestAtomVideoLog(rewardAdopEntry, "sk");
                    return;
                }
            });

            // exception
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {

                    Common.write_Log(Common.AD_ADOP_REWARD, "VideoView Exception : " + what);
                    finish();
                    mRewardAdopListener.onFailedAd();

                    return true;
                }

            });

            // Blocks the screen with a non-cancelable spinner until the first onPrepared dismisses
            // it.
            final ProgressDialog loading = new ProgressDialog(RewardAdopActivity.this);
            loading.setCancelable(false);
            loading.setMessage(getString(R.string.reward_loading));
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.show();

            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // For a 30000 ms video, the first preparation starts a 30000 ms duration
                    // countdown and a 10000 ms exit-button countdown. A later preparation (isTimer
                    // already false) continues from the saved remainders, such as 12000 and 3000.
                    if (isTimer) {
                        CountDownTimerForDuration(videoView.getDuration());
                        CountDownTimerForExitBtn(10 * 1000);
                        loading.dismiss();
                    } else {
                        CountDownTimerForDuration(saveTimerForDuration);
                        CountDownTimerForExitBtn(saveTimerForExitBtn);
                    }

                    Common.write_Log(Common.AD_ADOP_REWARD, mp.getCurrentPosition() + "  /   \uB3D9\uC601\uC0C1\uC2DC\uC791!!!!");
                }
            });

            secondTxtView = (TextView) findViewById(R.id.adopSecondsTxtView);

        } catch (Exception e) {
            Common.write_Log(Common.AD_ADOP_REWARD, "RewardAdopActivity Exception : " + e.toString());
            finish();
            mRewardAdopListener.onFailedAd();
        }
    }

    /**
     * The reward depends on this countdown, not on the video's own end. Each one-second tick
     * stores the remaining time and shows whole seconds; for example, 29500 ms shows "29 seconds
     * remaining". When it runs out, completeReward is called. Clearing isTimer here marks any
     * later preparation or resume as a continuation.
     */
    private void CountDownTimerForDuration(long mDuration) {

        secondTxtView.setVisibility(View.VISIBLE);
        isTimer = false;

        mCountDownTimerForDuration = new CountDownTimer(mDuration, 1000) {

            public void onTick(long millisUntilFinished) {
                saveTimerForDuration = millisUntilFinished;

                secondTxtView.setText(millisUntilFinished / 1000 + " seconds remaining");
            }

            public void onFinish() {
                completeReward();
            }
        }.start();
    }

    /**
     * Order: the listener hears onCompleteAd, this screen finishes, then the end card starts with
     * the same entry. The "cp" log is sent only outside test mode, so test completions are not
     * tracked.
     */
    private void completeReward() {
        mRewardAdopListener.onCompleteAd();

        finish();
        Intent intent = new Intent(mContext, RewardAdopCard.class);
        intent.putExtra("adcode", rewardAdopEntry);
        mContext.startActivity(intent);

        if (!mIsTestMode) {
            RewardedVideoAdop.requestAtomVideoLog(rewardAdopEntry, "cp");
        }
    }

    /**
     * Hides the exit button until this countdown ends, recording each tick so the hidden time can
     * be resumed.
     */
    private void CountDownTimerForExitBtn(long mDuration) {
        adopExitBtn.setVisibility(View.GONE);
        mCountDownTimerForExitBtn = new CountDownTimer(mDuration, 1000) {

            public void onTick(long millisUntilFinished) {
                saveTimerForExitBtn = millisUntilFinished;
            }

            public void onFinish() {
                adopExitBtn.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    /**
     * Replaces the listener for every instance; RewardedVideoAdop.show calls it again right before
     * launch.
     */
    public static void setRewardAdopListener(RewardAdopListener rewardAdopListener) {
        mRewardAdopListener = rewardAdopListener;
    }

    /**
     * Both timers must already exist; onResume calls this only once isTimer is false, which the
     * first countdown start guarantees.
     */
    private void timerPause() {
        mCountDownTimerForDuration.cancel();
        mCountDownTimerForExitBtn.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Resumes from the position saved in onPause. If playback is running and the
            // countdowns have already started, the old timers are cancelled and replaced for the
            // saved remainders; for example, 12000 ms left restarts as a fresh 12000 ms countdown.
            videoView.seekTo(stopPosition);
            videoView.start();
            if (!isTimer && videoView.isPlaying()) {
                timerPause();
                CountDownTimerForDuration(saveTimerForDuration);
                CountDownTimerForExitBtn(saveTimerForExitBtn);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a playing video is paused: the position is saved for onResume, and both countdowns
        // stop so time spent away does not count toward the reward.
        if (videoView != null && videoView.isPlaying()) {
            stopPosition = videoView.getCurrentPosition();
            videoView.pause();
            timerPause();
        }
    }

    private static String parseClickUrl(RewardAdopEntry entry) {
        String editClickUrl = null;
        try {
            editClickUrl = URLEncoder.encode(entry.getClk(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            Common.write_Log(Common.AD_ADOP_REWARD, "AdNet Atom Reward parseClickUrl : " + e.toString());
        }

        String resultUrl =
                "http://dsp.adnet.example/serving/c" + "?u=" + entry.getUi() + "&g=" +
                        entry.getGi() + "&c=" + entry.getCi() + "&cm=" +
                        entry.getCmi() + "&ta=" + entry.getTi() + "&i=" +
                        entry.getIi() + "&ig=" + entry.getIgi() + "&ar=" +
                        entry.getArea_idx() + "&tp=" + entry.getTp() + "&pa=" +
                        entry.getTar_price_agency() + "&pf=" + entry.getTar_price_fee() +
                        "&pp=" + entry.getTar_price_adop() + "&adt=" +
                        "video" + "&rg=" + entry.getTr() +
                        "&r=";

        resultUrl += editClickUrl;
        return resultUrl;
    }

}
