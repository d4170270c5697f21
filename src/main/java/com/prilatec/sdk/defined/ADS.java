package com.prilatec.sdk.defined;

public class ADS {
    public enum CLASS {
        GOOGLE("com.google.android.gms.ads.AdActivity"),
        FACEBOOK("com.facebook.ads.AudienceNetworkActivity"),
        MINTEGRAL("com.mintegral.msdk.reward.player.MTGRewardVideoActivity"),
        ADOP("com.prilatec.sdk.interstitial.InterstitialAdopActivity"),
        DAWINCLICK("com.skplanet.tad.AdActivity"),
        MOBFOX("com.mobfox.sdk.interstitialads.InterstitialActivity"),
        YOUAPPI("com.youappi.sdk.AdActivity"),
        ADOPREWARD("com.prilatec.sdk.reward.atom.RewardAdopActivity"),
        CRITEO("com.criteo.view.InterstialHtmlAdActivity"),
        ADCOLONY("com.adcolony.sdk.AdColonyInterstitialActivity");

        private String name;
        CLASS(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }


    public static String getNetworkName(String adtype) {
        String rt = "none";
        switch (adtype) {
            case "41350b05-4415-44b2-8e17-b5fe52d1bd6e":
                rt = "Google Ad Manager";
                break;

            case "ce56da00-1a18-11e9-9ed2-02c31b446301":
                rt = "Google AdMob";
                break;

            case "9868ea6b-5afd-11e7-8214-02c31b446301":
                rt = "Facebook";
                break;

            case "bd59aee9-8878-11e7-8214-02c31b446301":
                rt = "Linkmine";
                break;

            case "2d4833cf-330b-11e8-bbc3-02c31b446301":
                rt = "ADOP";
                break;

            case "143e7311-4538-11e9-9e1d-02c31b446301":
                rt = "ADOP REWARD";
                break;

            case "1b7d485c-de41-11e8-9ed2-02c31b446301":
                rt = "Mintegral";
                break;

            case "ae03975d-720c-499e-b460-22c49a4202c3":
                rt = "Criteo";
                break;

            case "e8bde12d-a059-4acb-8dcb-3fe863184cc8":
                rt = "MezzoMedia";
                break;

            case "7c87e0a7-fe81-11e8-9ed2-02c31b446301":
                rt = "YouAppi";
                break;

            case "ea03d8dd-336c-4ad3-880a-8c4eb013a6b5":
                rt = "Mobfox";
                break;

            case "e0d7c94e-d391-11e9-9e1d-02c31b446301":
                rt = "Ad Colony";
                break;

            case "2e88609b-d916-11e9-9e1d-02c31b446301":
                rt = "Unity Ads";
                break;

            case "62499d34-ec05-11e9-9e1d-02c31b446301":
                rt = "MobPower";
                break;

            case "5d0d57c2-11db-4ef1-b6b7-ae0fca302a63":
                rt = "Cauly";
                break;

            case "5e0ce4ec-57ec-4dbd-9703-dc330d027c40":
                rt = "Daum Adfit";
                break;
            case "2da616c3-a376-4f1d-ab5e-2bb4ea5b5f2c":
                rt = "Syrup Ad";
                break;
        }
        return rt;
    }
}
