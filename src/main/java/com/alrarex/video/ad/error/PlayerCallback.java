package com.alrarex.video.ad.error;

/** Receives the events of a PlayerView and its VideoPlayer. */
public interface PlayerCallback {
    void onInitCallBack(boolean success);

    void onPlaySetDataSourceError(String errorMessage);

    void onPlayStarted(int duration);

    void onPlayProgress(int position, int total);

    void onPlayCompleted();

    void onPlayError(String errorMessage);

    void OnBufferingStart(String message);

    void OnBufferingEnd();

    void onPalyRestart(int position, int total);

    void onPalyPause(int position);

    void onPalyResume(int position);

    void onSoundStat(boolean state);

    void onPlayClose();

    void onAdClicked();
}
