package com.garretro.optoptypelibrary;

public final class R {
    public static final class drawable {
        public static final int ic_launcher = 0x7f020074;
    }
    public static final class raw {
        public static final int child = 0x7f050000;
        public static final int etdrs = 0x7f050001;
        public static final int letters = 0x7f050002;
        public static final int numbers = 0x7f050003;
        public static final int smallchild = 0x7f050004;
        public static final int smalletdrs = 0x7f050005;
        public static final int smallletters = 0x7f050006;
        public static final int smallnumbers = 0x7f050007;
    }
    public static final class string {
        public static final int app_name = 0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f070000;
        public static final int AppTheme = 0x7f070001;
    }
}
