package com.torvato.ad.gdtad;

public final class R {
    public static final class xml {
        public static final int gdt_file_path = 2131558401;

        private xml() {
        }
    }

    public static final class layout {
        public static final int activity_gdt_splash = 2131230720;

        private layout() {
        }
    }

    public static final class id {
        public static final int app_logo = 2131099663;
        public static final int preload_view = 2131099954;
        public static final int splash_container = 2131099966;
        public static final int splash_holder = 2131099967;
        public static final int splash_main = 2131099968;

        private id() {
        }
    }

    private R() {
    }
}
