package com.prilatec.sdk;

/**
 * 안드로이드 내부의 각종 이미지, 색상, 레이아웃 등에 대한 id 값을 가지고 있으며, 그 id 값을 통해서 내부 자원에 접근할 수 있다.<br>
 *
 * Android internal image, colors, page layout, etc. It has the id values.<br>
 * This class will be generated automatically.
 */
public final class R {
    private R() {}

    public static final class color {
        private color() {}
        public static final int colorAccent=0x7f040039;
        public static final int colorPrimary=0x7f04003a;
        public static final int colorPrimaryDark=0x7f04003b;
    }

    public static final class drawable {
        private drawable() {}
        public static final int adop_border=0x7f060056;
        public static final int adop_logo_65=0x7f060057;
        public static final int adop_symbol=0x7f060058;
        public static final int cancel=0x7f060065;
        public static final int cancel_white=0x7f060066;
        public static final int house_300x250=0x7f0600a0;
        public static final int house_320x50=0x7f0600a1;
        public static final int ic_launcher=0x7f0600a3;
        public static final int icon_arrow_down=0x7f0600a4;
        public static final int icon_arrow_up=0x7f0600a5;
        public static final int icon_close=0x7f0600a6;
        public static final int icon_copy=0x7f0600a7;
        public static final int icon_drag_list=0x7f0600a8;
        public static final int icon_information=0x7f0600a9;
        public static final int shape_round_white_fill_color=0x7f0600c2;
        public static final int xml_circle=0x7f0600cb;
    }

    public static final class id {
        private id() {}
        public static final int adopExitBtn=0x7f070041;
        public static final int adopRewardView=0x7f070042;
        public static final int adopSecondsTxtView=0x7f070043;
        public static final int adopCardLogoImage=0x7f07003f;
        public static final int adopCardMainImage=0x7f070040;
        public static final int adopCardExitBtn=0x7f07003e;
        public static final int btn_test_skip=0x7f070058;
        public static final int btn_test_complete=0x7f070057;
        public static final int progressBar1=0x7f0700d4;
        public static final int textView=0x7f070109;
        public static final int videoLayout=0x7f07011f;
        public static final int webView=0x7f070120;
    }

    public static final class layout {
        private layout() {}
        public static final int adop_card=0x7f0a001c;
        public static final int adop_reward_portrait=0x7f0a001d;
        public static final int loading_alert=0x7f0a002f;
    }

    public static final class string {
        private string() {}
        public static final int action_settings=0x7f0d0020;
        public static final int btn_cancel=0x7f0d0025;
        public static final int btn_edit=0x7f0d0026;
        public static final int btn_save=0x7f0d0027;
        public static final int inventory_name=0x7f0d005f;
        public static final int inventory_type=0x7f0d0060;
        public static final int inventory_zone_id=0x7f0d0061;
        public static final int mediation_type=0x7f0d0063;
        public static final int ok=0x7f0d0064;
        public static final int publisher_type=0x7f0d0066;
        public static final int reward_loading=0x7f0d006d;
        public static final int title_activity_arpm=0x7f0d0071;
        public static final int title_arpm_alert_title=0x7f0d0072;
        public static final int title_arpm_desc1=0x7f0d0073;
        public static final int title_arpm_desc2=0x7f0d0074;
        public static final int title_arpm_sub=0x7f0d0075;
    }

    public static final class style {
        private style() {}
        public static final int loading_dialog_style=0x7f0e0178;
    }
}
