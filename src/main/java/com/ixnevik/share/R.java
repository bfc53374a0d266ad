package com.ixnevik.share;

public final class R {
    public static final class attr {
        public static final int hideKeyboard = 0x7f020000;
        public static final int inputType = 0x7f020001;
    }
    public static final class color {
        public static final int zltd_list_head = 0x7f030013;
        public static final int zltd_list_item_focused = 0x7f030014;
        public static final int zltd_list_item_selected = 0x7f030015;
        public static final int zltd_list_item_unselected = 0x7f030016;
        public static final int zltd_list_seperator = 0x7f030017;
        public static final int zltd_main_menu_item_bg = 0x7f030018;
        public static final int zltd_text1 = 0x7f030019;
        public static final int zltd_text2 = 0x7f03001a;
        public static final int zltd_text3 = 0x7f03001b;
        public static final int zltd_text4 = 0x7f03001c;
        public static final int zltd_text_disable = 0x7f03001d;
    }
    public static final class drawable {
        public static final int btn_normal = 0x7f050019;
        public static final int btn_pressed = 0x7f05001a;
        public static final int list_menu_item_focused = 0x7f050036;
        public static final int list_menu_item_nomal = 0x7f050037;
        public static final int list_menu_item_pressed = 0x7f050038;
        public static final int list_menu_item_selector = 0x7f050039;
        public static final int query_dialog_icon = 0x7f05003f;
        public static final int zltd_list_item_selector = 0x7f050045;
    }
    public static final class id {
        public static final int btnDeltePicture = 0x7f06000f;
        public static final int btnSavePicture = 0x7f060010;
        public static final int btnTakePicture = 0x7f060011;
        public static final int decimal = 0x7f06003f;
        public static final int gridview = 0x7f060074;
        public static final int icon = 0x7f060077;
        public static final int imgView = 0x7f06007a;
        public static final int integer = 0x7f06007f;
        public static final int layoutButton = 0x7f060084;
        public static final int surfaceViewPicture = 0x7f0600f0;
        public static final int text = 0x7f0600fb;
        public static final int text_1 = 0x7f0600fc;
        public static final int text_2 = 0x7f0600fd;
        public static final int text_3 = 0x7f0600fe;
        public static final int text_4 = 0x7f0600ff;
    }
    public static final class layout {
        public static final int activity_grid_menu = 0x7f070020;
        public static final int activity_list_menu = 0x7f070022;
        public static final int camera = 0x7f070046;
        public static final int grid_menu_item = 0x7f070049;
        public static final int list_menu_item = 0x7f07005c;
        public static final int zltd_list_item_four_text = 0x7f070072;
        public static final int zltd_list_item_one_text = 0x7f070073;
        public static final int zltd_list_item_three_text = 0x7f070074;
        public static final int zltd_list_item_two_text = 0x7f070075;
    }
    public static final class raw {
        public static final int offline = 0x7f090000;
        public static final int query = 0x7f090001;
        public static final int startwithd = 0x7f090002;
        public static final int success = 0x7f090003;
        public static final int unupload = 0x7f090004;
        public static final int warning = 0x7f090005;
    }
    public static final class string {
        public static final int lib_name = 0x7f0a00ed;
        public static final int zltd_camera_closeing = 0x7f0a042d;
        public static final int zltd_camera_opening = 0x7f0a042e;
        public static final int zltd_pictuer_deleteing = 0x7f0a042f;
        public static final int zltd_pictuer_genering = 0x7f0a0430;
        public static final int zltd_pictuer_loading = 0x7f0a0431;
        public static final int zltd_pictuer_save_fail = 0x7f0a0432;
        public static final int zltd_pictuer_saveing = 0x7f0a0433;
        public static final int zltd_prompt = 0x7f0a0434;
        public static final int zltd_prompt_cancel = 0x7f0a0435;
        public static final int zltd_prompt_ok = 0x7f0a0436;
        public static final int zltd_save_picture_error = 0x7f0a0437;
    }
    public static final class style {
        public static final int AppBaseTheme = 0x7f0b0001;
        public static final int AppTheme = 0x7f0b0002;
        public static final int ZltdCommonText = 0x7f0b0030;
        public static final int ZltdListItemText = 0x7f0b0031;
        public static final int ZltdListItemText2 = 0x7f0b0032;
        public static final int ZltdListItemText3 = 0x7f0b0033;
        public static final int ZltdListItemText4 = 0x7f0b0034;
        public static final int ZltdListSeperator = 0x7f0b0035;
    }
    public static final class styleable {
        public static final int[] ZltdEditView = {
            0x7f020000, 0x7f020001
        };
        public static final int ZltdEditView_hideKeyboard = 0;
        public static final int ZltdEditView_inputType = 1;
    };
}
