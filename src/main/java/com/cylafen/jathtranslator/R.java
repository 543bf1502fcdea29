package com.cylafen.jathtranslator;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int c_black=0x7f060003;
        public static final int c_blue=0x7f060005;
        public static final int c_dark_blue=0x7f060007;
        public static final int c_dark_blue2=0x7f060008;
        public static final int c_divider=0x7f06000c;
        public static final int c_grey=0x7f060009;
        public static final int c_grey2=0x7f06000a;
        public static final int c_light_blue=0x7f060006;
        public static final int c_text_deep_grey=0x7f06000e;
        public static final int c_txt_grey=0x7f060004;
        public static final int c_white=0x7f06000b;
        public static final int color_grey=0x7f06000f;
        public static final int color_grey2=0x7f060010;
        public static final int home_grey_bg=0x7f060000;
        public static final int list_divider_grey=0x7f06000d;
        public static final int txt_black=0x7f060002;
        public static final int txt_translate=0x7f060001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f070000;
        public static final int activity_vertical_margin=0x7f070001;
    }
    public static final class drawable {
        public static final int abs__ic_ab_back_holo_dark=0x7f020000;
        public static final int abs__spinner_48_inner_holo=0x7f020001;
        public static final int abs__textfield_search_selected_holo_light=0x7f020002;
        public static final int blue_slash=0x7f020003;
        public static final int dict_clear_icon_disable=0x7f020004;
        public static final int dict_close_icon_disable=0x7f020005;
        public static final int dict_close_icon_normal=0x7f020006;
        public static final int dict_close_icon_pressed=0x7f020007;
        public static final int dict_down_icon_normal=0x7f020008;
        public static final int dict_more_icon=0x7f020009;
        public static final int dict_pronounce_icon_normal=0x7f02000a;
        public static final int dict_result_background=0x7f02000b;
        public static final int dict_result_collapsecon_normal=0x7f02000c;
        public static final int dict_result_fold_icon_normal=0x7f02000d;
        public static final int dict_search_icon_pressed=0x7f02000e;
        public static final int dict_title_background=0x7f02000f;
        public static final int dict_topbar_hint_normal=0x7f020010;
        public static final int dict_wiki_icon=0x7f020011;
        public static final int ic_launcher=0x7f020012;
        public static final int icon=0x7f020013;
        public static final int index_round_corner=0x7f020014;
        public static final int lang_triangle=0x7f020015;
        public static final int tile_bg=0x7f020016;
        public static final int translate_bar_middle_no_voice=0x7f020017;
        public static final int translate_bottom_grey_bg=0x7f020018;
        public static final int translate_next_bg=0x7f020019;
    }
    public static final class id {
        public static final int adLayout=0x7f080008;
        public static final int btnBack=0x7f08000f;
        public static final int btnClear=0x7f080007;
        public static final int btnSearch=0x7f080006;
        public static final int btnSearchOnline=0x7f08000c;
        public static final int btnSound=0x7f080014;
        public static final int btnSoundOnline=0x7f080028;
        public static final int btnSoundTo=0x7f080018;
        public static final int btnSwap=0x7f080003;
        public static final int btn_expand=0x7f080023;
        public static final int divider=0x7f080025;
        public static final int edtSearch=0x7f080005;
        public static final int ic_search_online=0x7f08000b;
        public static final int ivCollapse=0x7f08001c;
        public static final int ivExpand=0x7f08001a;
        public static final int ivMore=0x7f08002e;
        public static final int ivSlash=0x7f080004;
        public static final int label_dictionary=0x7f080029;
        public static final int layoutCollapse=0x7f080019;
        public static final int layoutContainer=0x7f080011;
        public static final int layoutContent=0x7f080024;
        public static final int layoutContentContainer=0x7f080026;
        public static final int layoutCurrentLang=0x7f080002;
        public static final int layoutHeader=0x7f08000e;
        public static final int layoutLangFrom=0x7f080012;
        public static final int layoutLangTo=0x7f080015;
        public static final int layoutMore=0x7f08002c;
        public static final int layoutOnlineTranslate=0x7f08001e;
        public static final int layoutRoot=0x7f080000;
        public static final int layoutSearch=0x7f080001;
        public static final int layoutSearchOnline=0x7f08000a;
        public static final int layoutTitle=0x7f080020;
        public static final int lvExampleSentences=0x7f080031;
        public static final int lvSearch=0x7f080009;
        public static final int progressBar=0x7f08000d;
        public static final int progressNet=0x7f080022;
        public static final int progressSound=0x7f08001f;
        public static final int svContainer=0x7f080010;
        public static final int tvCollapse=0x7f08001d;
        public static final int tvContent=0x7f080027;
        public static final int tvDictionary=0x7f08002a;
        public static final int tvExampleFrom=0x7f08002f;
        public static final int tvExampleTo=0x7f080030;
        public static final int tvExpand=0x7f08001b;
        public static final int tvLangFrom=0x7f080013;
        public static final int tvLangTo=0x7f080017;
        public static final int tvMore=0x7f08002d;
        public static final int tvRomaj=0x7f080032;
        public static final int tvSynonym=0x7f080016;
        public static final int tvTranslateSource=0x7f080021;
        public static final int wvDictionary=0x7f08002b;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int activity_show=0x7f030001;
        public static final int dict_result_view=0x7f030002;
        public static final int example_item=0x7f030003;
        public static final int example_sentence=0x7f030004;
        public static final int list_item=0x7f030005;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int cancel=0x7f040015;
        public static final int collapse_all=0x7f040019;
        public static final int content_help=0x7f04000d;
        public static final int example=0x7f040016;
        public static final int example_error=0x7f040017;
        public static final int expand_all=0x7f040018;
        public static final int found_translation=0x7f040011;
        public static final int google_translate=0x7f04001a;
        public static final int goolge_example=0x7f04001c;
        public static final int label_dictionary=0x7f040007;
        public static final int lang_from=0x7f04001e;
        public static final int lang_to=0x7f04001f;
        public static final int load=0x7f040012;
        public static final int ms_trans=0x7f04001b;
        public static final int no=0x7f040004;
        public static final int no_bing=0x7f040022;
        public static final int no_example=0x7f040020;
        public static final int no_fav=0x7f04000f;
        public static final int no_google=0x7f040021;
        public static final int no_result=0x7f040001;
        public static final int ok=0x7f040014;
        public static final int online_search=0x7f04001d;
        public static final int play_sound_error=0x7f04000e;
        public static final int prepare_data=0x7f040013;
        public static final int remove=0x7f040003;
        public static final int removeconfirm=0x7f040002;
        public static final int search=0x7f040006;
        public static final int success_add_to_fav=0x7f040009;
        public static final int text_to_translate=0x7f040008;
        public static final int title_fav=0x7f04000b;
        public static final int title_help=0x7f04000c;
        public static final int title_search=0x7f04000a;
        public static final int translation_failed=0x7f040010;
        public static final int yes=0x7f040005;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f050000;
        public static final int AppTheme=0x7f050001;
    }
}
