/*
 * Declares callbacks for reward ad events: show, load, failure, completion, open, close and click.
 */
package com.prilatec.sdk.reward;

public interface RewardListener {

    void onShowAd();
    void onLoadAd();
    void onFailedAd();
    void onCompleteAd();
    void onOpenAd();
    void onCloseAd();
    void onClickAd();

}
