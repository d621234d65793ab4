package com.ys;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int tool_sdk_tv_normal_bg = 2131099772;
        public static final int tool_sdk_tv_pressed_bg = 2131099773;

        private color() {
        }
    }

    public static final class drawable {
        public static final int download_icon = 2131230854;
        public static final int tool_sdk_tv_click_bg = 2131230885;
        public static final int tool_sdk_webview_close_btn = 2131230886;

        private drawable() {
        }
    }

    public static final class id {
        public static final int imgClose = 2131361980;
        public static final int layChoose = 2131361998;
        public static final int mLayout = 2131362018;
        public static final int myWeb = 2131362023;
        public static final int tvAlbum = 2131362106;
        public static final int tvCamera = 2131362111;
        public static final int tvCancel = 2131362112;
        public static final int tvDialogTip = 2131362114;

        private id() {
        }
    }

    public static final class layout {
        public static final int loading_layout = 2131558444;
        public static final int ys_utils_webview = 2131558483;

        private layout() {
        }
    }

    public static final class string {
        public static final int notification_channel_name = 2131755134;
        public static final int belvaza_download_complete = 2131755215;
        public static final int belvaza_download_failure = 2131755216;
        public static final int belvaza_download_title = 2131755217;

        private string() {
        }
    }

    public static final class style {
        public static final int AppTheme_Transparent = 2131820551;

        private style() {
        }
    }

    public static final class xml {
        public static final int tools_sdk_fileprovider_paths = 2131951617;

        private xml() {
        }
    }
}
