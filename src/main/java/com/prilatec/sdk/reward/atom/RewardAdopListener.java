package com.prilatec.sdk.reward.atom;

public interface RewardAdopListener {
    /**
     * 보상형 광고 로드를 시작할 때 호출됨.
     */

    void onOpenAd();

    /**
     * 보상형 광고 로드가 완료되었을 때 호출됨.
     */
    void onLoadAd();

    /**
     * 보상형 close 되었을 때 호출됨.
     */
    void onCloseAd();

    /**
     * 보상형에서 사용자가 클릭을 했을 때 호출됨.
     */
    void onClickAd();

    /**
     * 보상형 비디오를 완시청 했을 때 호출됨.
     */
    void onCompleteAd();

    /**
     * 보상형 비디오 재생 중 오류가 발생했을 때 호출됨.
     */
    void onFailedAd();
}
