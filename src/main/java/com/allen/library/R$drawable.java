/*
 * Maps drawable names to fixed int identifiers, one public static final int per name, held in a
 * final class that cannot be instantiated and has no methods or other state. The fields are listed
 * in ascending name order, and their values rise strictly in that same order, so no two fields
 * share a value. Every value begins with the same hex digits 0x7f07.
 */
package com.allen.library;

/**
 * Each field is a static final int set from a literal, which makes it a compile-time constant:
 * javac copies the value into every class that references it. Changing a value here has no effect
 * on callers that are already compiled until they are rebuilt too.
 */
public final class R$drawable {

    /**
     * Values run from 0x7f07013d here up to 0x7f0702a5 on tooltip_frame_light, but not every value
     * in that range belongs to a field. The sixty-three abc_ fields from here through
     * abc_spinner_textfield_background_material are contiguous, ending at 0x7f07017b.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f07013d;
    public static final int abc_action_bar_item_background_material = 0x7f07013e;
    public static final int abc_btn_borderless_material = 0x7f07013f;
    public static final int abc_btn_check_material = 0x7f070140;
    public static final int abc_btn_check_material_anim = 0x7f070141;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f070142;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f070143;
    public static final int abc_btn_colored_material = 0x7f070144;
    public static final int abc_btn_default_mtrl_shape = 0x7f070145;
    public static final int abc_btn_radio_material = 0x7f070146;
    public static final int abc_btn_radio_material_anim = 0x7f070147;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070148;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070149;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f07014a;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f07014b;
    public static final int abc_cab_background_internal_bg = 0x7f07014c;
    public static final int abc_cab_background_top_material = 0x7f07014d;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f07014e;
    public static final int abc_control_background_material = 0x7f07014f;
    public static final int abc_dialog_material_background = 0x7f070150;
    public static final int abc_edit_text_material = 0x7f070151;
    public static final int abc_ic_ab_back_material = 0x7f070152;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f070153;
    public static final int abc_ic_clear_material = 0x7f070154;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070155;
    public static final int abc_ic_go_search_api_material = 0x7f070156;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070157;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070158;
    public static final int abc_ic_menu_overflow_material = 0x7f070159;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f07015a;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f07015b;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f07015c;
    public static final int abc_ic_search_api_material = 0x7f07015d;
    public static final int abc_ic_voice_search_api_material = 0x7f07015e;
    public static final int abc_item_background_holo_dark = 0x7f07015f;
    public static final int abc_item_background_holo_light = 0x7f070160;
    public static final int abc_list_divider_material = 0x7f070161;
    public static final int abc_list_divider_mtrl_alpha = 0x7f070162;
    public static final int abc_list_focused_holo = 0x7f070163;
    public static final int abc_list_longpressed_holo = 0x7f070164;
    public static final int abc_list_pressed_holo_dark = 0x7f070165;
    public static final int abc_list_pressed_holo_light = 0x7f070166;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070167;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070168;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070169;
    public static final int abc_list_selector_disabled_holo_light = 0x7f07016a;
    public static final int abc_list_selector_holo_dark = 0x7f07016b;
    public static final int abc_list_selector_holo_light = 0x7f07016c;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07016d;
    public static final int abc_popup_background_mtrl_mult = 0x7f07016e;
    public static final int abc_ratingbar_indicator_material = 0x7f07016f;
    public static final int abc_ratingbar_material = 0x7f070170;
    public static final int abc_ratingbar_small_material = 0x7f070171;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070172;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070173;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070174;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070175;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f070176;
    public static final int abc_seekbar_thumb_material = 0x7f070177;
    public static final int abc_seekbar_tick_mark_material = 0x7f070178;
    public static final int abc_seekbar_track_material = 0x7f070179;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f07017a;
    public static final int abc_spinner_textfield_background_material = 0x7f07017b;
    /**
     * The values skip here: the field above is 0x7f07017b and this one is 0x7f07017e, so
     * 0x7f07017c and 0x7f07017d match no field. No identifier can be derived from its neighbour by
     * adding or subtracting one; read each one from its own field.
     */
    public static final int abc_switch_thumb_material = 0x7f07017e;
    public static final int abc_switch_track_mtrl_alpha = 0x7f07017f;
    public static final int abc_tab_indicator_material = 0x7f070180;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f070181;
    public static final int abc_text_cursor_material = 0x7f070182;
    /**
     * Another gap: abc_text_cursor_material is 0x7f070182 and this field is 0x7f070186, leaving
     * three values between them unused.
     */
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f070186;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070187;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070188;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070189;
    public static final int abc_textfield_search_material = 0x7f07018a;
    public static final int abc_vector_test = 0x7f07018b;
    /**
     * The jump from 0x7f07018b to 0x7f0701b2 is 0x27, which is 39, so 38 values in between match
     * no field. Name order still follows value order across this boundary, because avd_ sorts
     * after abc_.
     */
    public static final int avd_hide_password = 0x7f0701b2;
    public static final int avd_show_password = 0x7f0701b3;
    public static final int btn_checkbox_checked_mtrl = 0x7f0701d3;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0701d4;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0701d5;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0701d6;
    /**
     * btn_checkbox_unchecked_to_checked_mtrl_animation ends at 0x7f0701d6 and this field starts at
     * 0x7f0701d8, so 0x7f0701d7 is unused. The four btn_radio_ fields then run without gaps up to
     * 0x7f0701db.
     */
    public static final int btn_radio_off_mtrl = 0x7f0701d8;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0701d9;
    public static final int btn_radio_on_mtrl = 0x7f0701da;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0701db;
    public static final int design_fab_background = 0x7f0701f1;
    public static final int design_ic_visibility = 0x7f0701f2;
    public static final int design_ic_visibility_off = 0x7f0701f3;
    public static final int design_password_eye = 0x7f0701f4;
    public static final int design_snackbar_background = 0x7f0701f5;
    public static final int ic_mtrl_checked_circle = 0x7f070246;
    public static final int ic_mtrl_chip_checked_black = 0x7f070247;
    public static final int ic_mtrl_chip_checked_circle = 0x7f070248;
    public static final int ic_mtrl_chip_close_circle = 0x7f070249;
    public static final int material_ic_calendar_black_24dp = 0x7f070261;
    public static final int material_ic_clear_black_24dp = 0x7f070262;
    public static final int material_ic_edit_black_24dp = 0x7f070263;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f070264;
    /**
     * 0x7f070265 and 0x7f070266 are skipped between the keyboard arrow left and right fields, even
     * though the two names sit side by side.
     */
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f070267;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f070268;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f070269;
    public static final int mtrl_dialog_background = 0x7f07026e;
    public static final int mtrl_dropdown_arrow = 0x7f07026f;
    public static final int mtrl_ic_arrow_drop_down = 0x7f070270;
    public static final int mtrl_ic_arrow_drop_up = 0x7f070271;
    public static final int mtrl_ic_cancel = 0x7f070272;
    public static final int mtrl_ic_error = 0x7f070273;
    public static final int mtrl_popupmenu_background = 0x7f070275;
    public static final int mtrl_popupmenu_background_dark = 0x7f070276;
    public static final int mtrl_tabs_default_indicator = 0x7f070277;
    /**
     * From navigation_empty_icon at 0x7f070279 through notify_panel_notification_icon_bg at
     * 0x7f070285, the thirteen fields take thirteen consecutive values with no gaps.
     */
    public static final int navigation_empty_icon = 0x7f070279;
    public static final int notification_action_background = 0x7f07027a;
    public static final int notification_bg = 0x7f07027b;
    public static final int notification_bg_low = 0x7f07027c;
    public static final int notification_bg_low_normal = 0x7f07027d;
    public static final int notification_bg_low_pressed = 0x7f07027e;
    public static final int notification_bg_normal = 0x7f07027f;
    public static final int notification_bg_normal_pressed = 0x7f070280;
    public static final int notification_icon_background = 0x7f070281;
    public static final int notification_template_icon_bg = 0x7f070282;
    public static final int notification_template_icon_low_bg = 0x7f070283;
    public static final int notification_tile_bg = 0x7f070284;
    public static final int notify_panel_notification_icon_bg = 0x7f070285;
    /**
     * progress at 0x7f070288 leaves two unused values after 0x7f070285. selector_white below jumps
     * to 0x7f070297, with fourteen unused values in between.
     */
    public static final int progress = 0x7f070288;
    public static final int selector_white = 0x7f070297;
    /**
     * test_custom_background takes 0x7f0702a2, and the two tooltip_frame_ fields that close the
     * class take 0x7f0702a4 and 0x7f0702a5, so 0x7f0702a3 is unused.
     */
    public static final int test_custom_background = 0x7f0702a2;
    public static final int tooltip_frame_dark = 0x7f0702a4;
    public static final int tooltip_frame_light = 0x7f0702a5;

    /**
     * This private constructor is the only one, so no code outside the class can create an
     * instance. The class serves only as a holder for constants reached through its name.
     */
    private R$drawable() {}
}
