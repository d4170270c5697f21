package com.alrarex.h5mob;

/**
 * Wrapper class for resources in the library.
 *
 */
public final class R {
    private R() {}

    public static final class drawable {
        public static final int h5_main_close=2131099798;
        public static final int h5_main_default=2131099799;
        public static final int h5_main_shape=2131099800;
        
        private drawable() {}
    }
    
    public static final class id {
    	public static final int h5_main_button=2131165323;
    	public static final int h5_main_webview=2131165324;

        private id() {}
    }

    public static final class layout {
        public static final int h5_main_layout=2131361830;

        private layout() {}
    }
}
