package com.kh.keyboard;

public final class R {
    public static final class anim {
        public static final int keyboard_anim_dismiss = 2130772026;
        public static final int keyboard_anim_start = 2130772027;
    }
    public static final class color {
        public static final int keyboard_bg = 2131099927;
        public static final int keyboard_black = 2131099928;
        public static final int keyboard_colorAccent = 2131099929;
        public static final int keyboard_colorPrimary = 2131099930;
        public static final int keyboard_colorPrimaryDark = 2131099931;
        public static final int keyboard_frame_line_color = 2131099932;
        public static final int keyboard_gray = 2131099933;
        public static final int keyboard_green = 2131099934;
        public static final int keyboard_keyTextColor = 2131099935;
        public static final int keyboard_line_color = 2131099936;
        public static final int keyboard_red = 2131099937;
        public static final int keyboard_text_color = 2131099938;
        public static final int keyboard_title = 2131099939;
        public static final int keyboard_transparent = 2131099940;
        public static final int keyboard_white = 2131099941;
    }
    public static final class dimen {
        public static final int keyboard_activity_horizontal_margin = 2131165510;
        public static final int keyboard_activity_vertical_margin = 2131165511;
        public static final int keyboard_horizontalGap = 2131165512;
        public static final int keyboard_key_height = 2131165513;
        public static final int keyboard_key_height_double = 2131165514;
        public static final int keyboard_text_size = 2131165515;
        public static final int keyboard_title_size = 2131165516;
        public static final int keyboard_verticalGap = 2131165517;
    }
    public static final class drawable {
        public static final int icon_backspace = 2131231773;
        public static final int icon_keyboard = 2131231835;
        public static final int icon_keyboard_capital_default = 2131231836;
        public static final int icon_keyboard_capital_selected = 2131231837;
        public static final int icon_shuzi_keyboard_del_default = 2131231880;
        public static final int icon_upshift = 2131231895;
        public static final int icon_yingwen_fuhao_keyboard_del_default = 2131231901;
        public static final int keyboard_backspace = 2131232020;
        public static final int keyboard_delete = 2131232021;
        public static final int keyboard_done = 2131232022;
        public static final int keyboard_enlarge = 2131232023;
        public static final int keyboard_ic_dialog = 2131232024;
        public static final int keyboard_left = 2131232025;
        public static final int keyboard_number_selector_bg = 2131232026;
        public static final int keyboard_right = 2131232027;
        public static final int keyboard_search = 2131232028;
        public static final int keyboard_selector_bg = 2131232029;
        public static final int keyboard_selector_blue_bg = 2131232030;
        public static final int keyboard_shift = 2131232031;
        public static final int keyboard_space = 2131232032;
        public static final int keyboard_word_del_layerlist = 2131232033;
        public static final int keyboard_word_del_layerlist2 = 2131232034;
        public static final int keyboard_word_shift_layerlist = 2131232035;
        public static final int keyboard_word_shift_layerlist_da = 2131232036;
    }
    public static final class id {
        public static final int keyboard_back_hide = 2131297677;
        public static final int keyboard_finish = 2131297678;
        public static final int keyboard_header = 2131297679;
        public static final int keyboard_layer = 2131297680;
        public static final int keyboard_view = 2131297681;
        public static final int keyboard_view_2 = 2131297682;
        public static final int keyboardtitle = 2131297683;
        public static final int rl_key = 2131298470;
        public static final int titleiv = 2131298810;
    }
    public static final class layout {
        public static final int keyboard_key_board_popu = 2131428022;
        public static final int keyboard_key_preview_layout = 2131428023;
        public static final int keyboard_number_key_preview_layout = 2131428024;
    }
    public static final class string {
        public static final int config = 2131689750;
        public static final int delete = 2131689863;
        public static final int keyboard_app_name = 2131690149;
        public static final int keyboard_key1 = 2131690150;
        public static final int keyboard_key2 = 2131690151;
        public static final int keyboard_key3 = 2131690152;
        public static final int keyboard_key4 = 2131690153;
        public static final int keyboard_key5 = 2131690154;
        public static final int keyboard_password = 2131690155;
        public static final int keyboard_username = 2131690156;
        public static final int secureencryptionkeyboard = 2131690449;
    }
    public static final class style {
        public static final int keyboard_popupAnimation = 2131755557;
        public static final int keyboard_title_style = 2131755558;
    }
    public static final class xml {
        public static final int keyboard_numbers = 2131886087;
        public static final int keyboard_symbol = 2131886088;
        public static final int keyboard_word = 2131886089;
    }
}
