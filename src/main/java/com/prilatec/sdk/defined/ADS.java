/*
 * Maps ad-network type codes from Common to display labels, and pairs each network in the CLASS
 * enum with the fully qualified name of the activity class its ads open. Both are pure lookups
 * with no state beyond the enum constants.
 */
package com.prilatec.sdk.defined;

import com.prilatec.sdk.Common;

public class ADS {
    /**
     * Each constant carries one activity class name as a string, so callers can compare it against
     * a running activity's class name; no class is loaded or checked here.
     */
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


    /**
     * Returns a label for an ad type code by matching it against the Common constants. Any code
     * not listed, such as an unknown or empty string, falls through and yields "none". A null
     * adtype makes the String switch throw NullPointerException.
     */
    public static String getNetworkName(String adtype) {
        String rt = "none";
        switch (adtype) {
            case Common.AD_GOOGLE_ADMANAGER:
                rt = "Google Ad Manager";
                break;

            case Common.AD_GOOGLE_ADMOB:
                rt = "Google AdMob";
                break;

            case Common.AD_FACEBOOK:
                rt = "Facebook";
                break;

            case Common.AD_LINKMINE:
                rt = "Linkmine";
                break;

            case Common.AD_ADOP:
                rt = "ADOP";
                break;

            case Common.AD_ADOP_REWARD:
                rt = "ADOP REWARD";
                break;

            case Common.AD_MINTEGRAL:
                rt = "Mintegral";
                break;

            case Common.AD_CRITEO:
                rt = "Criteo";
                break;

            case Common.AD_MEZZOMEDIA:
                rt = "MezzoMedia";
                break;

            case Common.AD_YOUAPPI:
                rt = "YouAppi";
                break;

            case Common.AD_MOBFOX:
                rt = "Mobfox";
                break;

            case Common.AD_ADCOLONY:
                rt = "Ad Colony";
                break;

            case Common.AD_UNITYADS:
                rt = "Unity Ads";
                break;

            case Common.AD_MOBPOWER:
                rt = "MobPower";
                break;

            case Common.AD_CAULY:
                rt = "Cauly";
                break;

            case Common.AD_ADFIT:
                rt = "Daum Adfit";
                break;
            case Common.AD_DAWIN:
                rt = "Syrup Ad";
                break;
        }
        return rt;
    }
}
