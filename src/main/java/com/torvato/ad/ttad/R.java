package com.torvato.ad.ttad;

public final class R {
    private R() {}
    public static final class layout {
        public static final int activity_ttad_splash = 0x7f080001;
        private layout() {}
    }
    public static final class id {
        public static final int splash_container = 0x7f06013e;
        private id() {}
    }
    public static final class xml {
        public static final int ttad_file_paths = 0x7f0d0004;
        private xml() {}
    }
}
