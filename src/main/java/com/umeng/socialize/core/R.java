package com.umeng.socialize.core;

public final class R {

    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int umeng_back = com.zfkj.gpw.R.id.umeng_back;
        public static final int umeng_image_edge = com.zfkj.gpw.R.id.umeng_image_edge;
        public static final int umeng_title = com.zfkj.gpw.R.id.umeng_title;
        public static final int webView = 2131364045;
        public static final int root = 2131363528;
        public static final int umeng_socialize_titlebar = 2131363959;
        public static final int umeng_socialize_follow = com.zfkj.gpw.R.id.umeng_socialize_follow;
        public static final int umeng_socialize_follow_check = com.zfkj.gpw.R.id.umeng_socialize_follow_check;
        public static final int socialize_image_view = 2131363714;
        public static final int socialize_text_view = 2131363715;
        public static final int progress_bar_parent = 2131363344;
        public static final int umeng_socialize_share_titlebar = com.zfkj.gpw.R.id.umeng_socialize_share_titlebar;
        public static final int umeng_del = com.zfkj.gpw.R.id.umeng_del;
        public static final int umeng_share_icon = com.zfkj.gpw.R.id.umeng_share_icon;
        public static final int umeng_web_title = com.zfkj.gpw.R.id.umeng_web_title;
        public static final int umeng_socialize_share_edittext = com.zfkj.gpw.R.id.umeng_socialize_share_edittext;
        public static final int umeng_share_btn = com.zfkj.gpw.R.id.umeng_share_btn;
        public static final int umeng_socialize_share_bottom_area = com.zfkj.gpw.R.id.umeng_socialize_share_bottom_area;
        public static final int umeng_socialize_share_word_num = com.zfkj.gpw.R.id.umeng_socialize_share_word_num;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int umeng_socialize_btn_bg = com.zfkj.gpw.R.drawable.umeng_socialize_btn_bg;
        public static final int umeng_socialize_copy = com.zfkj.gpw.R.drawable.umeng_socialize_copy;
        public static final int umeng_socialize_copyurl = com.zfkj.gpw.R.drawable.umeng_socialize_copyurl;
        public static final int umeng_socialize_delete = com.zfkj.gpw.R.drawable.umeng_socialize_delete;
        public static final int umeng_socialize_edit_bg = com.zfkj.gpw.R.drawable.umeng_socialize_edit_bg;
        public static final int umeng_socialize_menu_default = com.zfkj.gpw.R.drawable.umeng_socialize_menu_default;
        public static final int umeng_socialize_more = com.zfkj.gpw.R.drawable.umeng_socialize_more;
        public static final int umeng_socialize_share_music = com.zfkj.gpw.R.drawable.umeng_socialize_share_music;
        public static final int umeng_socialize_share_video = com.zfkj.gpw.R.drawable.umeng_socialize_share_video;
        public static final int umeng_socialize_share_web = com.zfkj.gpw.R.drawable.umeng_socialize_share_web;
        public static final int umeng_socialize_back_icon = com.zfkj.gpw.R.drawable.umeng_socialize_back_icon;

    }


    public static final class string {
        private string() {
        }

        public static final int umeng_socialize_sharetodouban = com.zfkj.gpw.R.string.umeng_socialize_sharetodouban;
        public static final int umeng_socialize_sharetolinkin = com.zfkj.gpw.R.string.umeng_socialize_sharetolinkin;
        public static final int umeng_socialize_sharetorenren = com.zfkj.gpw.R.string.umeng_socialize_sharetorenren;
        public static final int umeng_socialize_sharetosina = com.zfkj.gpw.R.string.umeng_socialize_sharetosina;
        public static final int umeng_socialize_sharetotencent = com.zfkj.gpw.R.string.umeng_socialize_sharetotencent;
        public static final int umeng_socialize_sharetotwitter = com.zfkj.gpw.R.string.umeng_socialize_sharetotwitter;
    }

    public static final class layout {
        private layout() {
        }

        public static final int umeng_socialize_oauth_dialog = 2131558762;
        public static final int umeng_socialize_share = 2131558763;
        public static final int socialize_share_menu_item = com.zfkj.gpw.R.layout.socialize_share_menu_item;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_UMDefault = com.zfkj.gpw.R.style.Theme_UMDefault;
        public static final int umeng_socialize_popup_dialog = com.zfkj.gpw.R.style.umeng_socialize_popup_dialog;
    }
}
