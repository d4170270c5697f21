package mbs.diamond.capsasusun.resources;

/**
 * Wrapper class for the resources included in this plugin.
 */
public final class R {

    /** Private constructor to prevent instantiation of the wrapper. */
    private R() {
    }

    /** Boolean values included in this plugin. */
    public static final class bool {

        private bool() {
        }

        public static final int ga_autoActivityTracking = 0x7f030003;
        public static final int ga_reportUncaughtExceptions = 0x7f030004;
    }

    /** String values included in this plugin. */
    public static final class string {

        private string() {
        }

        public static final int achievement_first_play_service_auth = 0x7f0d001b;
        public static final int achievement_hidden_achievement_example = 0x7f0d001c;
        public static final int achievement_incremental_achievement_example = 0x7f0d001d;
        public static final int achievement_score_submit = 0x7f0d001e;
        public static final int achievement_simple_achievement_example = 0x7f0d001f;
        public static final int app_id = 0x7f0d0021;
        public static final int event_open_play_service_tab = 0x7f0d0055;
        public static final int ga_trackingId = 0x7f0d0058;
        public static final int leaderboard_best_scores = 0x7f0d0062;
        public static final int quest_play_service_intro = 0x7f0d0067;
        public static final int quest_rt = 0x7f0d0068;
        public static final int quest_rt2 = 0x7f0d0069;
        public static final int quest_rt3 = 0x7f0d006a;
        public static final int quest_t3 = 0x7f0d006b;
        public static final int quest_test3 = 0x7f0d006c;
    }

    /** Drawable resources included in this plugin. */
    public static final class drawable {

        private drawable() {
        }

        public static final int bigicon = 0x7f06005c;
        public static final int check_bg = 0x7f060067;
        public static final int check_box_00 = 0x7f060068;
        public static final int check_box_mark = 0x7f060069;
        public static final int news_black_close = 0x7f0600ac;
        public static final int notify_icon_small = 0x7f0600b8;
        public static final int smallicon = 0x7f0600c3;
        public static final int smallloicon = 0x7f0600c4;
        public static final int uncheck_bg = 0x7f0600c8;
    }

    /** Integer values included in this plugin. */
    public static final class integer {

        private integer() {
        }

        public static final int google_play_services_version = 0x7f080004;
    }

    /** XML files included in this plugin. */
    public static final class xml {

        private xml() {
        }

        public static final int file_paths = 0x7f100000;
    }

}
