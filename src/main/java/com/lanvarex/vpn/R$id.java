/*
 * Declares 834 int constants, one per line, whose values start at 2131296256 and rise by one per
 * line to 2131297089. The names are sorted by plain character code, so capitals come before
 * digits-free lowercase, digits before capitals, and capitals before the underscore, which comes
 * before lowercase letters. Because the values rise by one and never repeat, no two names share a
 * value, and a field's value minus 2131296256 gives its zero-based place in the list. The class
 * holds only these constants and a private constructor, so there is no state, no method and no
 * call order to respect.
 */
package com.lanvarex.vpn;

/**
 * Being final with only a private constructor, this class can neither be subclassed nor
 * instantiated, and everything in it is reached statically. Each field is a static final int set
 * from a literal, which makes it a constant variable in Java terms. The compiler copies such a
 * number straight into every class that names the field, and reading one does not trigger
 * initialization of this class. So if a value here is edited, callers compiled earlier keep the
 * old number until they are recompiled too. Constant variables can also serve as case labels in a
 * switch.
 */
public final class R$id {

   /**
    * ALT sits at offset 0, the base of the run. Worked example: BOTTOM_END is 2131296257 because
    * it sorts right after ALT ('B' follows 'A'), and one step on from the base is 2131296256 + 1.
    */
   public static final int ALT = 2131296256;
   public static final int BOTTOM_END = 2131296257;
   public static final int BOTTOM_START = 2131296258;
   /**
    * The BaseQuickAdapter_ names come after BOTTOM_START because at the second character 'O' (code
    * 79) sorts below 'a' (97). An all-capital name therefore sorts ahead of a mixed-case name with
    * the same first letter. The four names sharing this prefix take 2131296259 to 2131296262 in
    * the order databinding, dragging, swiping, viewholder.
    */
   public static final int BaseQuickAdapter_databinding_support = 2131296259;
   public static final int BaseQuickAdapter_dragging_support = 2131296260;
   public static final int BaseQuickAdapter_swiping_support = 2131296261;
   public static final int BaseQuickAdapter_viewholder_support = 2131296262;
   /**
    * CTRL (2131296263) comes before ChasingDots (2131296264) because at the second character 'T'
    * (84) sorts below 'h' (104). The capital-initial names are ordered by their codes in the same
    * way.
    */
   public static final int CTRL = 2131296263;
   public static final int ChasingDots = 2131296264;
   public static final int Circle = 2131296265;
   public static final int CubeGrid = 2131296266;
   public static final int DoubleBounce = 2131296267;
   public static final int FUNCTION = 2131296268;
   public static final int FadingCircle = 2131296269;
   public static final int FoldingCube = 2131296270;
   public static final int META = 2131296271;
   public static final int MultiplePulse = 2131296272;
   public static final int MultiplePulseRing = 2131296273;
   public static final int NO_DEBUG = 2131296274;
   public static final int Pulse = 2131296275;
   public static final int PulseRing = 2131296276;
   public static final int RotatingCircle = 2131296277;
   public static final int RotatingPlane = 2131296278;
   public static final int SHIFT = 2131296279;
   public static final int SHOW_ALL = 2131296280;
   public static final int SHOW_PATH = 2131296281;
   public static final int SHOW_PROGRESS = 2131296282;
   public static final int SYM = 2131296283;
   public static final int TOP_END = 2131296284;
   public static final int TOP_START = 2131296285;
   public static final int TestNetwork = 2131296286;
   public static final int ThreeBounce = 2131296287;
   public static final int WanderingCubes = 2131296288;
   /**
    * Wave, at 2131296289 and offset 33, is the last name that starts with a capital letter. All 34
    * capital-initial names fill 2131296256 through 2131296289, since every uppercase letter codes
    * below every lowercase one.
    */
   public static final int Wave = 2131296289;
   /**
    * about_app_version_tv, at 2131296290, is the first name that starts with a lowercase letter.
    * Every later value continues the same one-step run.
    */
   public static final int about_app_version_tv = 2131296290;
   public static final int about_check_for_updates_btn = 2131296291;
   public static final int accelerate = 2131296292;
   public static final int accessibility_action_clickable_span = 2131296293;
   /**
    * The 32 accessibility_custom_action_ suffixes are ordered as strings, not as numbers: _0, _1,
    * _10 to _19, _2, _20 to _29, _3, _30, _31, then _4 to _9. You therefore cannot get suffix n by
    * adding n to _0's value of 2131296294. Worked example: _1 takes 2131296295 and _10 to _19 take
    * 2131296296 to 2131296305, so _2 lands at 2131296306, twelve past _0. _9 closes the group at
    * 2131296325.
    */
   public static final int accessibility_custom_action_0 = 2131296294;
   public static final int accessibility_custom_action_1 = 2131296295;
   public static final int accessibility_custom_action_10 = 2131296296;
   public static final int accessibility_custom_action_11 = 2131296297;
   public static final int accessibility_custom_action_12 = 2131296298;
   public static final int accessibility_custom_action_13 = 2131296299;
   public static final int accessibility_custom_action_14 = 2131296300;
   public static final int accessibility_custom_action_15 = 2131296301;
   public static final int accessibility_custom_action_16 = 2131296302;
   public static final int accessibility_custom_action_17 = 2131296303;
   public static final int accessibility_custom_action_18 = 2131296304;
   public static final int accessibility_custom_action_19 = 2131296305;
   public static final int accessibility_custom_action_2 = 2131296306;
   public static final int accessibility_custom_action_20 = 2131296307;
   public static final int accessibility_custom_action_21 = 2131296308;
   public static final int accessibility_custom_action_22 = 2131296309;
   public static final int accessibility_custom_action_23 = 2131296310;
   public static final int accessibility_custom_action_24 = 2131296311;
   public static final int accessibility_custom_action_25 = 2131296312;
   public static final int accessibility_custom_action_26 = 2131296313;
   public static final int accessibility_custom_action_27 = 2131296314;
   public static final int accessibility_custom_action_28 = 2131296315;
   public static final int accessibility_custom_action_29 = 2131296316;
   public static final int accessibility_custom_action_3 = 2131296317;
   public static final int accessibility_custom_action_30 = 2131296318;
   public static final int accessibility_custom_action_31 = 2131296319;
   public static final int accessibility_custom_action_4 = 2131296320;
   public static final int accessibility_custom_action_5 = 2131296321;
   public static final int accessibility_custom_action_6 = 2131296322;
   public static final int accessibility_custom_action_7 = 2131296323;
   public static final int accessibility_custom_action_8 = 2131296324;
   public static final int accessibility_custom_action_9 = 2131296325;
   /**
    * actionDown, actionDownUp and actionUp (2131296326 to 2131296328) come before action_bar
    * (2131296329) because 'D' (68) and 'U' (85) both code below '_' (95). The whole accessibility_
    * group sorts ahead of all of these because at the third character 'c' comes before 't'.
    */
   public static final int actionDown = 2131296326;
   public static final int actionDownUp = 2131296327;
   public static final int actionUp = 2131296328;
   public static final int action_bar = 2131296329;
   public static final int action_bar_activity_content = 2131296330;
   public static final int action_bar_container = 2131296331;
   public static final int action_bar_root = 2131296332;
   public static final int action_bar_spinner = 2131296333;
   public static final int action_bar_subtitle = 2131296334;
   public static final int action_bar_title = 2131296335;
   public static final int action_container = 2131296336;
   public static final int action_context_bar = 2131296337;
   public static final int action_divider = 2131296338;
   public static final int action_image = 2131296339;
   public static final int action_menu_divider = 2131296340;
   public static final int action_menu_presenter = 2131296341;
   public static final int action_mode_bar = 2131296342;
   public static final int action_mode_bar_stub = 2131296343;
   public static final int action_mode_close_button = 2131296344;
   public static final int action_share = 2131296345;
   public static final int action_text = 2131296346;
   public static final int actions = 2131296347;
   public static final int activity_chooser_view_content = 2131296348;
   /**
    * adContainer (2131296349) and adLoadingContainer (2131296350) come before ad_advertiser
    * (2131296351) because their capitals code below the underscore. activity_chooser_view_content
    * (2131296348) sorts just ahead of them because "ac" comes before "ad".
    */
   public static final int adContainer = 2131296349;
   public static final int adLoadingContainer = 2131296350;
   public static final int ad_advertiser = 2131296351;
   public static final int ad_attribution = 2131296352;
   public static final int ad_body = 2131296353;
   public static final int ad_call_to_action = 2131296354;
   public static final int ad_call_to_action_rel = 2131296355;
   public static final int ad_call_to_close = 2131296356;
   public static final int ad_call_to_close_google = 2131296357;
   public static final int ad_choices = 2131296358;
   public static final int ad_choices_container = 2131296359;
   public static final int ad_close = 2131296360;
   public static final int ad_control_button = 2131296361;
   public static final int ad_controls_view = 2131296362;
   public static final int ad_frame = 2131296363;
   public static final int ad_headline = 2131296364;
   public static final int ad_icon = 2131296365;
   public static final int ad_logo = 2131296366;
   public static final int ad_media = 2131296367;
   public static final int ad_native = 2131296368;
   public static final int ad_presenter_view = 2131296369;
   public static final int ad_stars = 2131296370;
   public static final int ad_view = 2131296371;
   /**
    * add (2131296372) comes right after ad_view (2131296371). The underscore (95) codes below 'd'
    * (100), so every name beginning with "ad_" sorts before "add".
    */
   public static final int add = 2131296372;
   public static final int adjust_height = 2131296373;
   public static final int adjust_width = 2131296374;
   public static final int alertTitle = 2131296375;
   public static final int aligned = 2131296376;
   public static final int all = 2131296377;
   public static final int allStates = 2131296378;
   public static final int always = 2131296379;
   public static final int anim_icon = 2131296380;
   public static final int animateToEnd = 2131296381;
   public static final int animateToStart = 2131296382;
   public static final int animation_view = 2131296383;
   public static final int antiClockwise = 2131296384;
   public static final int anticipate = 2131296385;
   /**
    * anylayer_float_position (2131296386) stands apart from the run of anylayler_ names
    * (2131296387 to 2131296405). The two prefixes first differ at the sixth character, where 'e'
    * (101) sorts below 'l' (108), so they form two separate blocks. Each name is spelled exactly
    * as written, and only the exact spelling refers to a given value.
    */
   public static final int anylayer_float_position = 2131296386;
   public static final int anylayler_dialog_background = 2131296387;
   public static final int anylayler_dialog_container = 2131296388;
   public static final int anylayler_dialog_content_wrapper = 2131296389;
   public static final int anylayler_float_container = 2131296390;
   public static final int anylayler_guide_background = 2131296391;
   public static final int anylayler_guide_container = 2131296392;
   public static final int anylayler_guide_content_wrapper = 2131296393;
   public static final int anylayler_notification_container = 2131296394;
   public static final int anylayler_notification_content_desc = 2131296395;
   public static final int anylayler_notification_content_icon = 2131296396;
   public static final int anylayler_notification_content_label = 2131296397;
   public static final int anylayler_notification_content_time = 2131296398;
   public static final int anylayler_notification_content_title = 2131296399;
   public static final int anylayler_notification_content_top = 2131296400;
   public static final int anylayler_notification_content_wrapper = 2131296401;
   public static final int anylayler_toast_container = 2131296402;
   public static final int anylayler_toast_content = 2131296403;
   public static final int anylayler_toast_content_icon = 2131296404;
   public static final int anylayler_toast_content_msg = 2131296405;
   public static final int app_listview = 2131296406;
   public static final int app_type = 2131296407;
   public static final int arc = 2131296408;
   public static final int asConfigured = 2131296409;
   public static final int async = 2131296410;
   public static final int auto = 2131296411;
   public static final int autoComplete = 2131296412;
   public static final int autoCompleteToEnd = 2131296413;
   public static final int autoCompleteToStart = 2131296414;
   public static final int auto_start_switches = 2131296415;
   public static final int auto_start_switches_layout = 2131296416;
   public static final int automatic = 2131296417;
   public static final int bannerAd = 2131296418;
   public static final int banner_ad_view_container = 2131296419;
   public static final int banner_control_button = 2131296420;
   public static final int banner_control_view = 2131296421;
   public static final int banner_label = 2131296422;
   public static final int barrier = 2131296423;
   public static final int baseline = 2131296424;
   public static final int battery_optimization_switches = 2131296425;
   public static final int beginOnFirstDraw = 2131296426;
   public static final int beginning = 2131296427;
   public static final int bestChoice = 2131296428;
   public static final int blocking = 2131296429;
   public static final int both = 2131296430;
   public static final int bottom = 2131296431;
   public static final int bounce = 2131296432;
   public static final int bounceBoth = 2131296433;
   public static final int bounceEnd = 2131296434;
   public static final int bounceStart = 2131296435;
   /**
    * br (2131296436) comes before browser_actions_header_text (2131296437) because a string that
    * is a prefix of another sorts first. The same rule puts line (2131296662) before line1, line3
    * and linear (2131296663 to 2131296665); the digits code below 'a'.
    */
   public static final int br = 2131296436;
   public static final int browser_actions_header_text = 2131296437;
   public static final int browser_actions_menu_item_icon = 2131296438;
   public static final int browser_actions_menu_item_text = 2131296439;
   public static final int browser_actions_menu_items = 2131296440;
   public static final int browser_actions_menu_view = 2131296441;
   public static final int btn_go = 2131296442;
   public static final int buttonPanel = 2131296443;
   /**
    * The cCenter, cLeft and cRight names (2131296444 to 2131296455) come before cache_measures
    * (2131296456) because the capital at their second position codes below 'a'. Within this block
    * they are grouped by the third character, C, then L, then R. Each trio then runs Bottom, Image
    * or Text, Top, following the same code order.
    */
   public static final int cCenterBaseLineId = 2131296444;
   public static final int cCenterBottomTextId = 2131296445;
   public static final int cCenterTextId = 2131296446;
   public static final int cCenterTopTextId = 2131296447;
   public static final int cLeftBottomTextId = 2131296448;
   public static final int cLeftImageViewId = 2131296449;
   public static final int cLeftTextId = 2131296450;
   public static final int cLeftTopTextId = 2131296451;
   public static final int cRightBottomTextId = 2131296452;
   public static final int cRightImageViewId = 2131296453;
   public static final int cRightTextId = 2131296454;
   public static final int cRightTopTextId = 2131296455;
   public static final int cache_measures = 2131296456;
   public static final int cancel_button = 2131296457;
   public static final int card_view = 2131296458;
   public static final int carryVelocity = 2131296459;
   public static final int center = 2131296460;
   public static final int center_horizontal = 2131296461;
   public static final int center_vertical = 2131296462;
   public static final int chain = 2131296463;
   public static final int chains = 2131296464;
   /**
    * checkbox (2131296465) is followed by checkbox_select_all and checkbox_use_vpn (2131296466,
    * 2131296467), then checked (2131296468). The bare prefix sorts first, and the underscore codes
    * below 'e'.
    */
   public static final int checkbox = 2131296465;
   public static final int checkbox_select_all = 2131296466;
   public static final int checkbox_use_vpn = 2131296467;
   public static final int checked = 2131296468;
   /**
    * chip (2131296469) is followed by chip1 to chip3 (2131296470 to 2131296472) and then
    * chip_group (2131296473). The digits 48 to 57 code below the underscore (95).
    */
   public static final int chip = 2131296469;
   public static final int chip1 = 2131296470;
   public static final int chip2 = 2131296471;
   public static final int chip3 = 2131296472;
   public static final int chip_group = 2131296473;
   public static final int chooseConnectLayout = 2131296474;
   public static final int chronometer = 2131296475;
   public static final int circle_center = 2131296476;
   public static final int clear_text = 2131296477;
   public static final int clip_horizontal = 2131296478;
   public static final int clip_vertical = 2131296479;
   public static final int clockwise = 2131296480;
   public static final int close_btn = 2131296481;
   public static final int closest = 2131296482;
   public static final int collapseActionView = 2131296483;
   public static final int collapsingtoolbarlayout = 2131296484;
   public static final int common_base_content = 2131296485;
   public static final int confirm_button = 2131296486;
   public static final int connect_btn = 2131296487;
   public static final int connect_btn_info = 2131296488;
   public static final int connect_btn_info_details_msg_1 = 2131296489;
   public static final int connect_btn_info_details_msg_2 = 2131296490;
   public static final int connect_btn_info_details_msg_3 = 2131296491;
   public static final int connect_btn_info_details_view = 2131296492;
   public static final int constraint = 2131296493;
   public static final int container = 2131296494;
   public static final int container_steps = 2131296495;
   public static final int content = 2131296496;
   public static final int contentPanel = 2131296497;
   public static final int contiguous = 2131296498;
   public static final int continuousVelocity = 2131296499;
   public static final int coordinator = 2131296500;
   public static final int coordinatortablayout = 2131296501;
   public static final int cos = 2131296502;
   public static final int counterclockwise = 2131296503;
   public static final int country_city = 2131296504;
   /**
    * country_header (2131296505), country_header_image (2131296506) and country_img (2131296507)
    * follow the prefix-first rule. country_header_image then sorts before country_img because at
    * the ninth character 'h' sorts below 'i'.
    */
   public static final int country_header = 2131296505;
   public static final int country_header_image = 2131296506;
   public static final int country_img = 2131296507;
   public static final int country_server = 2131296508;
   public static final int currentState = 2131296509;
   public static final int custom = 2131296510;
   public static final int customPanel = 2131296511;
   public static final int cut = 2131296512;
   public static final int dark = 2131296513;
   public static final int date_picker_actions = 2131296514;
   public static final int decelerate = 2131296515;
   public static final int decelerateAndComplete = 2131296516;
   public static final int decor_content_parent = 2131296517;
   public static final int default_activity_button = 2131296518;
   public static final int deltaRelative = 2131296519;
   public static final int dependency_ordering = 2131296520;
   public static final int design_bottom_sheet = 2131296521;
   public static final int design_menu_item_action_area = 2131296522;
   public static final int design_menu_item_action_area_stub = 2131296523;
   public static final int design_menu_item_text = 2131296524;
   public static final int design_navigation_view = 2131296525;
   public static final int detailImageView = 2131296526;
   public static final int dialog_button = 2131296527;
   public static final int dimensions = 2131296528;
   public static final int direct = 2131296529;
   public static final int disableHome = 2131296530;
   public static final int disableIntraAutoTransition = 2131296531;
   public static final int disablePostScroll = 2131296532;
   public static final int disableScroll = 2131296533;
   public static final int disjoint = 2131296534;
   public static final int dl_drawer_main = 2131296535;
   public static final int dragAnticlockwise = 2131296536;
   public static final int dragClockwise = 2131296537;
   public static final int dragDown = 2131296538;
   public static final int dragEnd = 2131296539;
   public static final int dragLeft = 2131296540;
   public static final int dragRight = 2131296541;
   public static final int dragStart = 2131296542;
   public static final int dragUp = 2131296543;
   public static final int dropdown_menu = 2131296544;
   public static final int easeIn = 2131296545;
   public static final int easeInOut = 2131296546;
   public static final int easeOut = 2131296547;
   public static final int east = 2131296548;
   public static final int edit_query = 2131296549;
   /**
    * edit_query (2131296549) comes before edittext (2131296550) because the underscore codes below
    * 't'.
    */
   public static final int edittext = 2131296550;
   public static final int elastic = 2131296551;
   public static final int email = 2131296552;
   public static final int end = 2131296553;
   public static final int endToStart = 2131296554;
   public static final int enterAlways = 2131296555;
   public static final int enterAlwaysCollapsed = 2131296556;
   public static final int enterBtn = 2131296557;
   public static final int exitUntilCollapsed = 2131296558;
   public static final int exit_app_btn_close = 2131296559;
   public static final int exit_app_embedded_ad_view = 2131296560;
   public static final int exit_btn = 2131296561;
   public static final int expand_activities_button = 2131296562;
   public static final int expanded_menu = 2131296563;
   public static final int fade = 2131296564;
   public static final int fb_native_ad_view = 2131296565;
   public static final int feedback_btn = 2131296566;
   public static final int feedback_email = 2131296567;
   public static final int feedback_reason = 2131296568;
   public static final int fill = 2131296569;
   public static final int fill_horizontal = 2131296570;
   public static final int fill_vertical = 2131296571;
   public static final int filled = 2131296572;
   public static final int fitToContents = 2131296573;
   public static final int fixed = 2131296574;
   public static final int fl_native_ad_container = 2131296575;
   public static final int flip = 2131296576;
   public static final int floating = 2131296577;
   public static final int footerTv = 2131296578;
   public static final int forever = 2131296579;
   public static final int fragment_container_view_tag = 2131296580;
   public static final int frost = 2131296581;
   public static final int game_country_header = 2131296582;
   public static final int game_country_header_ad = 2131296583;
   public static final int game_country_header_image = 2131296584;
   public static final int game_server_item_status_view = 2131296585;
   public static final int game_server_linearlayout = 2131296586;
   public static final int ghost_view = 2131296587;
   public static final int ghost_view_holder = 2131296588;
   public static final int glide_custom_view_target_tag = 2131296589;
   public static final int gone = 2131296590;
   public static final int googleNativeTop = 2131296591;
   public static final int graph = 2131296592;
   public static final int graph_wrap = 2131296593;
   public static final int group_divider = 2131296594;
   public static final int grouping = 2131296595;
   public static final int groups = 2131296596;
   public static final int guideText = 2131296597;
   public static final int guideTitle = 2131296598;
   public static final int guide_gesture = 2131296599;
   public static final int guide_gesture_circle = 2131296600;
   public static final int guideline = 2131296601;
   public static final int hardware = 2131296602;
   public static final int header_title = 2131296603;
   public static final int hguideline08 = 2131296604;
   public static final int hguideline50 = 2131296605;
   public static final int hideable = 2131296606;
   public static final int home = 2131296607;
   public static final int homeAsUp = 2131296608;
   public static final int home_bottom_embedded_ad_view = 2131296609;
   public static final int home_bottom_embedded_ad_view_card = 2131296610;
   public static final int home_bottom_embedded_ad_view_progress = 2131296611;
   public static final int home_bottom_embedded_ad_view_text = 2131296612;
   public static final int honorRequest = 2131296613;
   public static final int horizontal_only = 2131296614;
   public static final int icon = 2131296615;
   public static final int icon_group = 2131296616;
   public static final int icon_only = 2131296617;
   public static final int ifRoom = 2131296618;
   public static final int ignore = 2131296619;
   public static final int ignoreRequest = 2131296620;
   /**
    * image, imageView and imageview take 2131296621, 2131296622 and 2131296623. The last two
    * differ only in the case of one letter, yet they are separate fields with separate values. 'V'
    * (86) codes below 'v' (118), so the capitalised form comes first.
    */
   public static final int image = 2131296621;
   public static final int imageView = 2131296622;
   public static final int imageview = 2131296623;
   public static final int imgImageCountry = 2131296624;
   public static final int img_app_icon = 2131296625;
   public static final int img_get_time_reward = 2131296626;
   public static final int immediateStop = 2131296627;
   public static final int included = 2131296628;
   public static final int info = 2131296629;
   public static final int inner_parent_layout = 2131296630;
   public static final int interstitial_control_button = 2131296631;
   public static final int interstitial_control_view = 2131296632;
   public static final int invisible = 2131296633;
   public static final int inward = 2131296634;
   public static final int ip_embedded_ad_view = 2131296635;
   public static final int italic = 2131296636;
   public static final int item_touch_helper_previous_elevation = 2131296637;
   /**
    * iv (2131296638), ivCountryFlag (2131296639) and iv_ad_close (2131296640) follow the same
    * ordering: bare prefix, then capital, then underscore.
    */
   public static final int iv = 2131296638;
   public static final int ivCountryFlag = 2131296639;
   public static final int iv_ad_close = 2131296640;
   public static final int iv_credit_limit = 2131296641;
   public static final int iv_drawer_item = 2131296642;
   public static final int iv_summary_regions_icon = 2131296643;
   public static final int iv_toolbar_drawer = 2131296644;
   public static final int iv_toolbar_location = 2131296645;
   public static final int iv_toolbar_location_1 = 2131296646;
   public static final int iv_vip_icon = 2131296647;
   public static final int jumpToEnd = 2131296648;
   public static final int jumpToStart = 2131296649;
   public static final int labeled = 2131296650;
   public static final int large = 2131296651;
   public static final int layout = 2131296652;
   public static final int layoutAd = 2131296653;
   public static final int left = 2131296654;
   public static final int leftToRight = 2131296655;
   public static final int left_bottom = 2131296656;
   public static final int left_bottom_triangle = 2131296657;
   public static final int left_center = 2131296658;
   public static final int left_triangle = 2131296659;
   public static final int legacy = 2131296660;
   public static final int light = 2131296661;
   public static final int line = 2131296662;
   public static final int line1 = 2131296663;
   public static final int line3 = 2131296664;
   public static final int linear = 2131296665;
   /**
    * list (2131296666) is followed by list111, listMode, listView, list_container and list_item
    * (2131296667 to 2131296671). The ordering follows '1' (49) < 'M' (77) < 'V' (86) < '_' (95).
    */
   public static final int list = 2131296666;
   public static final int list111 = 2131296667;
   public static final int listMode = 2131296668;
   public static final int listView = 2131296669;
   public static final int list_container = 2131296670;
   public static final int list_item = 2131296671;
   public static final int ll_get_vip_video = 2131296672;
   public static final int ll_get_vip_video_loading = 2131296673;
   public static final int ll_get_vip_video_retry = 2131296674;
   public static final int ll_update_info = 2131296675;
   public static final int lnlCountry = 2131296676;
   public static final int lnlFeedBack = 2131296677;
   public static final int load_more_load_complete_view = 2131296678;
   public static final int load_more_load_end_view = 2131296679;
   public static final int load_more_load_fail_view = 2131296680;
   public static final int load_more_loading_view = 2131296681;
   public static final int loader_ad_call_to_action = 2131296682;
   public static final int loadingBar = 2131296683;
   public static final int loadingText = 2131296684;
   public static final int loading_progress = 2131296685;
   public static final int loading_text = 2131296686;
   public static final int lottie_layer_name = 2131296687;
   public static final int ly_slide = 2131296688;
   public static final int maskView = 2131296689;
   public static final int masked = 2131296690;
   public static final int match_constraint = 2131296691;
   public static final int match_parent = 2131296692;
   public static final int material_clock_display = 2131296693;
   public static final int material_clock_face = 2131296694;
   public static final int material_clock_hand = 2131296695;
   public static final int material_clock_period_am_button = 2131296696;
   public static final int material_clock_period_pm_button = 2131296697;
   public static final int material_clock_period_toggle = 2131296698;
   public static final int material_hour_text_input = 2131296699;
   public static final int material_hour_tv = 2131296700;
   public static final int material_label = 2131296701;
   public static final int material_minute_text_input = 2131296702;
   public static final int material_minute_tv = 2131296703;
   public static final int material_textinput_timepicker = 2131296704;
   public static final int material_timepicker_cancel_button = 2131296705;
   public static final int material_timepicker_container = 2131296706;
   public static final int material_timepicker_edit_text = 2131296707;
   public static final int material_timepicker_mode_button = 2131296708;
   public static final int material_timepicker_ok_button = 2131296709;
   public static final int material_timepicker_view = 2131296710;
   public static final int material_value_index = 2131296711;
   public static final int mediaReleative = 2131296712;
   public static final int mediaView = 2131296713;
   public static final int medium = 2131296714;
   public static final int message = 2131296715;
   public static final int middle = 2131296716;
   public static final int mini = 2131296717;
   public static final int month_grid = 2131296718;
   public static final int month_navigation_bar = 2131296719;
   public static final int month_navigation_fragment_toggle = 2131296720;
   public static final int month_navigation_next = 2131296721;
   public static final int month_navigation_previous = 2131296722;
   public static final int month_title = 2131296723;
   public static final int motion_base = 2131296724;
   public static final int mrec_ad_view_container = 2131296725;
   public static final int mrec_control_button = 2131296726;
   public static final int mrec_control_view = 2131296727;
   public static final int mtrl_anchor_parent = 2131296728;
   public static final int mtrl_calendar_day_selector_frame = 2131296729;
   public static final int mtrl_calendar_days_of_week = 2131296730;
   public static final int mtrl_calendar_frame = 2131296731;
   public static final int mtrl_calendar_main_pane = 2131296732;
   public static final int mtrl_calendar_months = 2131296733;
   public static final int mtrl_calendar_selection_frame = 2131296734;
   public static final int mtrl_calendar_text_input_frame = 2131296735;
   public static final int mtrl_calendar_year_selector_frame = 2131296736;
   public static final int mtrl_card_checked_layer_id = 2131296737;
   public static final int mtrl_child_content_container = 2131296738;
   public static final int mtrl_internal_children_alpha_tag = 2131296739;
   public static final int mtrl_motion_snapshot_view = 2131296740;
   public static final int mtrl_picker_fullscreen = 2131296741;
   public static final int mtrl_picker_header = 2131296742;
   public static final int mtrl_picker_header_selection_text = 2131296743;
   public static final int mtrl_picker_header_title_and_selection = 2131296744;
   public static final int mtrl_picker_header_toggle = 2131296745;
   public static final int mtrl_picker_text_input_date = 2131296746;
   public static final int mtrl_picker_text_input_range_end = 2131296747;
   public static final int mtrl_picker_text_input_range_start = 2131296748;
   public static final int mtrl_picker_title_text = 2131296749;
   public static final int mtrl_view_tag_bottom_padding = 2131296750;
   /**
    * multiply (2131296751) comes right after mtrl_view_tag_bottom_padding (2131296750) because at
    * the second character 't' sorts below 'u'. This closes the mtrl_ block, which began at
    * 2131296728.
    */
   public static final int multiply = 2131296751;
   public static final int nativeAd = 2131296752;
   public static final int native_ad_body = 2131296753;
   public static final int native_ad_call_to_action = 2131296754;
   public static final int native_ad_content_linear_layout = 2131296755;
   public static final int native_ad_icon = 2131296756;
   public static final int native_ad_media = 2131296757;
   public static final int native_ad_social_context = 2131296758;
   public static final int native_ad_sponsored_label = 2131296759;
   public static final int native_ad_title = 2131296760;
   public static final int native_ad_view = 2131296761;
   public static final int native_body_text_view = 2131296762;
   public static final int native_cta_button = 2131296763;
   public static final int native_icon_and_text_layout = 2131296764;
   public static final int native_icon_image_view = 2131296765;
   public static final int native_icon_view = 2131296766;
   public static final int native_leader_icon_and_text_layout = 2131296767;
   public static final int native_media_content_view = 2131296768;
   public static final int native_title_text_view = 2131296769;
   public static final int navigation_bar_item_icon_view = 2131296770;
   public static final int navigation_bar_item_labels_group = 2131296771;
   public static final int navigation_bar_item_large_label_view = 2131296772;
   public static final int navigation_bar_item_small_label_view = 2131296773;
   public static final int navigation_header_container = 2131296774;
   public static final int network_unavailable_close_btn_tv = 2131296775;
   public static final int network_unavailable_retry_btn_tv = 2131296776;
   /**
    * never (2131296777) is followed by neverCompleteToEnd (2131296778) and neverCompleteToStart
    * (2131296779). The shorter prefix sorts first, and 'E' codes below 'S'.
    */
   public static final int never = 2131296777;
   public static final int neverCompleteToEnd = 2131296778;
   public static final int neverCompleteToStart = 2131296779;
   public static final int noScroll = 2131296780;
   public static final int noState = 2131296781;
   public static final int none = 2131296782;
   public static final int normal = 2131296783;
   public static final int north = 2131296784;
   public static final int notification_background = 2131296785;
   public static final int notification_main_column = 2131296786;
   public static final int notification_main_column_container = 2131296787;
   /**
    * off (2131296788) comes before on (2131296789) because at the second character 'f' sorts below
    * 'n'.
    */
   public static final int off = 2131296788;
   public static final int on = 2131296789;
   public static final int optional_reason = 2131296790;
   public static final int options_view = 2131296791;
   public static final int outline = 2131296792;
   public static final int outward = 2131296793;
   public static final int oval = 2131296794;
   public static final int overshoot = 2131296795;
   public static final int packed = 2131296796;
   public static final int parallax = 2131296797;
   public static final int parent = 2131296798;
   public static final int parentPanel = 2131296799;
   public static final int parentRelative = 2131296800;
   public static final int parent_matrix = 2131296801;
   public static final int password_toggle = 2131296802;
   public static final int path = 2131296803;
   public static final int pathRelative = 2131296804;
   public static final int peekHeight = 2131296805;
   public static final int percent = 2131296806;
   public static final int pin = 2131296807;
   public static final int position = 2131296808;
   public static final int postLayout = 2131296809;
   public static final int privatePolicy = 2131296810;
   public static final int progressBar = 2131296811;
   public static final int progressBar1 = 2131296812;
   public static final int progressBar_text = 2131296813;
   public static final int progress_ad = 2131296814;
   public static final int progress_circular = 2131296815;
   public static final int progress_horizontal = 2131296816;
   public static final int quick = 2131296817;
   public static final int radial = 2131296818;
   public static final int radio = 2131296819;
   /**
    * radio (2131296819) is followed by radio_tcp, radio_udp and radio_ws (2131296820 to
    * 2131296822), in alphabetical order of their suffixes.
    */
   public static final int radio_tcp = 2131296820;
   public static final int radio_udp = 2131296821;
   public static final int radio_ws = 2131296822;
   public static final int rate_btn = 2131296823;
   public static final int rate_btn_close = 2131296824;
   public static final int rating_stars_layout = 2131296825;
   public static final int ratio = 2131296826;
   public static final int reason_got_disconnected = 2131296827;
   public static final int reason_not_able_connected = 2131296828;
   public static final int reason_too_many_ad = 2131296829;
   public static final int reason_too_slow = 2131296830;
   public static final int rectangle = 2131296831;
   public static final int rectangles = 2131296832;
   public static final int region_server_list = 2131296833;
   public static final int regions_repair_btn = 2131296834;
   public static final int restart = 2131296835;
   public static final int return_home = 2131296836;
   public static final int reverse = 2131296837;
   public static final int reverseSawtooth = 2131296838;
   public static final int rewarded_control_button = 2131296839;
   public static final int rewarded_control_view = 2131296840;
   public static final int rewarded_interstitial_control_button = 2131296841;
   public static final int rewarded_interstitial_control_view = 2131296842;
   public static final int right = 2131296843;
   public static final int rightToLeft = 2131296844;
   public static final int right_bottom = 2131296845;
   public static final int right_bottom_triangle = 2131296846;
   public static final int right_center = 2131296847;
   public static final int right_icon = 2131296848;
   public static final int right_side = 2131296849;
   public static final int right_triangle = 2131296850;
   public static final int ring = 2131296851;
   public static final int rlLoaderView = 2131296852;
   public static final int root_view = 2131296853;
   /**
    * hguideline08 and hguideline50 take 2131296604 and 2131296605. Their digits compare one
    * character at a time, so '0' before '5' decides the order.
    */
   public static final int rounded = 2131296854;
   public static final int row_index_key = 2131296855;
   /**
    * sCenterViewId through sRightViewId (2131296856 to 2131296863) come first, then s_icon and
    * s_media (2131296864, 2131296865), then save_non_transition_alpha (2131296866). This follows
    * capitals < underscore < lowercase at the second character.
    */
   public static final int sCenterViewId = 2131296856;
   public static final int sLeftImgId = 2131296857;
   public static final int sLeftViewId = 2131296858;
   public static final int sRightCheckBoxId = 2131296859;
   public static final int sRightEditTextId = 2131296860;
   public static final int sRightImgId = 2131296861;
   public static final int sRightSwitchId = 2131296862;
   public static final int sRightViewId = 2131296863;
   public static final int s_icon = 2131296864;
   public static final int s_media = 2131296865;
   public static final int save_non_transition_alpha = 2131296866;
   public static final int save_overlay_view = 2131296867;
   public static final int sawtooth = 2131296868;
   public static final int scale = 2131296869;
   public static final int screen = 2131296870;
   public static final int scroll = 2131296871;
   public static final int scrollIndicatorDown = 2131296872;
   public static final int scrollIndicatorUp = 2131296873;
   public static final int scrollView = 2131296874;
   public static final int scrollable = 2131296875;
   public static final int scrollview_ip_info = 2131296876;
   public static final int search_badge = 2131296877;
   public static final int search_bar = 2131296878;
   public static final int search_button = 2131296879;
   public static final int search_close_btn = 2131296880;
   public static final int search_edit_frame = 2131296881;
   public static final int search_go_btn = 2131296882;
   public static final int search_mag_icon = 2131296883;
   public static final int search_plate = 2131296884;
   public static final int search_src_text = 2131296885;
   public static final int search_voice_btn = 2131296886;
   public static final int select_all = 2131296887;
   public static final int select_dialog_listview = 2131296888;
   public static final int selected = 2131296889;
   public static final int selection_type = 2131296890;
   public static final int server_item_status_view = 2131296891;
   public static final int server_smart_container = 2131296892;
   public static final int server_smart_country_name = 2131296893;
   public static final int server_smart_flag = 2131296894;
   public static final int sharedValueSet = 2131296895;
   public static final int sharedValueUnset = 2131296896;
   public static final int shortcut = 2131296897;
   public static final int showCustom = 2131296898;
   public static final int showHome = 2131296899;
   public static final int showTitle = 2131296900;
   public static final int show_services = 2131296901;
   public static final int sin = 2131296902;
   public static final int skeleton = 2131296903;
   public static final int skipCollapsed = 2131296904;
   public static final int skipped = 2131296905;
   public static final int slide = 2131296906;
   public static final int slow = 2131296907;
   public static final int small = 2131296908;
   public static final int snackbar_action = 2131296909;
   public static final int snackbar_text = 2131296910;
   public static final int snap = 2131296911;
   public static final int snapMargins = 2131296912;
   public static final int sock_mode = 2131296913;
   public static final int software = 2131296914;
   public static final int south = 2131296915;
   public static final int spacer = 2131296916;
   public static final int special_effects_controller_view_tag = 2131296917;
   public static final int splashBottom = 2131296918;
   public static final int splashChooseConnectToMe = 2131296919;
   public static final int splashLogo = 2131296920;
   public static final int splashTop = 2131296921;
   public static final int spline = 2131296922;
   public static final int split_action_bar = 2131296923;
   public static final int spread = 2131296924;
   public static final int spread_inside = 2131296925;
   public static final int spring = 2131296926;
   public static final int square = 2131296927;
   public static final int src_atop = 2131296928;
   public static final int src_in = 2131296929;
   public static final int src_over = 2131296930;
   public static final int standard = 2131296931;
   public static final int start = 2131296932;
   public static final int startHorizontal = 2131296933;
   public static final int startToEnd = 2131296934;
   public static final int startVertical = 2131296935;
   public static final int staticLayout = 2131296936;
   public static final int staticPostLayout = 2131296937;
   public static final int status_textview = 2131296938;
   public static final int stop = 2131296939;
   public static final int stop_connect_btn = 2131296940;
   public static final int stop_connect_btn_close = 2131296941;
   public static final int stop_vpn_embedded_ad_view = 2131296942;
   public static final int stream_country_header = 2131296943;
   public static final int stream_country_header_ad = 2131296944;
   public static final int stream_country_header_image = 2131296945;
   public static final int stream_server_item_status_view = 2131296946;
   public static final int stream_server_linearlayout = 2131296947;
   public static final int stretch = 2131296948;
   public static final int submenuarrow = 2131296949;
   public static final int submit_area = 2131296950;
   public static final int summaryFixVPN = 2131296951;
   public static final int summaryStopVPN = 2131296952;
   public static final int summary_embedded_ad_view = 2131296953;
   public static final int sweep = 2131296954;
   public static final int switchBtn = 2131296955;
   /**
    * tabLayout (2131296956), tabMode (2131296957) and tab_layout (2131296958) are all distinct.
    * tabLayout and tab_layout differ only in camel case versus underscore, and tabMode falls
    * between them by code order.
    */
   public static final int tabLayout = 2131296956;
   public static final int tabMode = 2131296957;
   public static final int tab_layout = 2131296958;
   public static final int tag_accessibility_actions = 2131296959;
   public static final int tag_accessibility_clickable_spans = 2131296960;
   public static final int tag_accessibility_heading = 2131296961;
   public static final int tag_accessibility_pane_title = 2131296962;
   public static final int tag_on_apply_window_listener = 2131296963;
   public static final int tag_on_receive_content_listener = 2131296964;
   public static final int tag_on_receive_content_mime_types = 2131296965;
   public static final int tag_screen_reader_focusable = 2131296966;
   public static final int tag_state_description = 2131296967;
   public static final int tag_transition_group = 2131296968;
   public static final int tag_unhandled_key_event_manager = 2131296969;
   public static final int tag_unhandled_key_listeners = 2131296970;
   public static final int tag_window_insets_animation_callback = 2131296971;
   public static final int test_checkbox_android_button_tint = 2131296972;
   public static final int test_checkbox_app_button_tint = 2131296973;
   public static final int test_connection_embedded_ad_view = 2131296974;
   public static final int test_radiobutton_android_button_tint = 2131296975;
   public static final int test_radiobutton_app_button_tint = 2131296976;
   /**
    * text (2131296977) is followed by text2, then textEnd to textTop (2131296979 to 2131296983),
    * then the text_input_ names (2131296984 to 2131296986), then the textinput_ names (2131296987
    * to 2131296992). This shows the full ordering: digit < capital < underscore < lowercase.
    */
   public static final int text = 2131296977;
   public static final int text2 = 2131296978;
   public static final int textEnd = 2131296979;
   public static final int textSpacerNoButtons = 2131296980;
   public static final int textSpacerNoTitle = 2131296981;
   public static final int textStart = 2131296982;
   public static final int textTop = 2131296983;
   public static final int text_input_end_icon = 2131296984;
   public static final int text_input_error_icon = 2131296985;
   public static final int text_input_start_icon = 2131296986;
   public static final int textinput_counter = 2131296987;
   public static final int textinput_error = 2131296988;
   public static final int textinput_helper_text = 2131296989;
   public static final int textinput_placeholder = 2131296990;
   public static final int textinput_prefix_text = 2131296991;
   public static final int textinput_suffix_text = 2131296992;
   public static final int time = 2131296993;
   public static final int time_variant = 2131296994;
   public static final int title = 2131296995;
   public static final int titleDividerNoCustom = 2131296996;
   public static final int title_template = 2131296997;
   public static final int toggle = 2131296998;
   public static final int toolbar_back_iv = 2131296999;
   public static final int toolbar_linearlayout = 2131297000;
   public static final int toolbar_title_tv = 2131297001;
   public static final int toolbar_view = 2131297002;
   public static final int top = 2131297003;
   public static final int topPanel = 2131297004;
   public static final int touch_outside = 2131297005;
   public static final int transitionToEnd = 2131297006;
   public static final int transitionToStart = 2131297007;
   public static final int transition_current_scene = 2131297008;
   public static final int transition_layout_save = 2131297009;
   public static final int transition_position = 2131297010;
   public static final int transition_scene_layoutid_cache = 2131297011;
   public static final int transition_transform = 2131297012;
   public static final int triangle = 2131297013;
   /**
    * tvCity through tvUpload (2131297014 to 2131297025) come before tv_about_privacy_policy
    * (2131297026). Every camel-case tv name sorts ahead of the tv_ names.
    */
   public static final int tvCity = 2131297014;
   public static final int tvConnectState = 2131297015;
   public static final int tvCountry = 2131297016;
   public static final int tvDownload = 2131297017;
   public static final int tvIP = 2131297018;
   public static final int tvInfo = 2131297019;
   public static final int tvLat = 2131297020;
   public static final int tvLng = 2131297021;
   public static final int tvNote1 = 2131297022;
   public static final int tvNote2 = 2131297023;
   public static final int tvTime = 2131297024;
   public static final int tvUpload = 2131297025;
   public static final int tv_about_privacy_policy = 2131297026;
   public static final int tv_ad_badge = 2131297027;
   public static final int tv_credit_remind_title = 2131297028;
   public static final int tv_drawer_item = 2131297029;
   public static final int tv_embedded_adview_ad = 2131297030;
   public static final int tv_get_vip_video_reward = 2131297031;
   public static final int tv_info = 2131297032;
   public static final int tv_list_loading = 2131297033;
   public static final int tv_num = 2131297034;
   public static final int tv_package_name = 2131297035;
   public static final int tv_prompt = 2131297036;
   public static final int tv_slide_vip_days = 2131297037;
   public static final int tv_summary_connected_time = 2131297038;
   public static final int tv_summary_regions_name = 2131297039;
   public static final int tv_summary_total_download = 2131297040;
   public static final int tv_summary_total_upload = 2131297041;
   public static final int tv_text = 2131297042;
   public static final int tv_update_content = 2131297043;
   public static final int tv_update_got_it = 2131297044;
   public static final int tv_user_center = 2131297045;
   public static final int unchecked = 2131297046;
   public static final int uniform = 2131297047;
   public static final int unlabeled = 2131297048;
   public static final int up = 2131297049;
   public static final int useLogo = 2131297050;
   public static final int vertical_only = 2131297051;
   /**
    * vguideline15 (2131297052) comes after vertical_only (2131297051) because at the second
    * character 'e' sorts below 'g'.
    */
   public static final int vguideline15 = 2131297052;
   public static final int view_bg_bottom = 2131297053;
   public static final int view_horizontal_line = 2131297054;
   public static final int view_offset_helper = 2131297055;
   public static final int view_pager = 2131297056;
   public static final int view_transition = 2131297057;
   public static final int view_tree_lifecycle_owner = 2131297058;
   public static final int view_tree_saved_state_registry_owner = 2131297059;
   public static final int view_tree_view_model_store_owner = 2131297060;
   public static final int visible = 2131297061;
   public static final int visible_removing_fragment_view_tag = 2131297062;
   /**
    * vp (2131297063) is followed by vpn_close_interstitial (2131297064), then the twelve vs_ names
    * (2131297065 to 2131297076). The shorter prefix sorts first, and 'p' sorts below 's'.
    */
   public static final int vp = 2131297063;
   public static final int vpn_close_interstitial = 2131297064;
   public static final int vs_app_mode = 2131297065;
   public static final int vs_auto_start = 2131297066;
   public static final int vs_battery_optimization = 2131297067;
   public static final int vs_help_us = 2131297068;
   public static final int vs_keep_connection = 2131297069;
   public static final int vs_parent_proxy = 2131297070;
   public static final int vs_privacy_policy = 2131297071;
   public static final int vs_share = 2131297072;
   public static final int vs_share_to_pc = 2131297073;
   public static final int vs_smart_proxy = 2131297074;
   public static final int vs_startup = 2131297075;
   public static final int vs_update = 2131297076;
   /**
    * webView, webview and webviewProgressBar take 2131297077 to 2131297079. As with imageView and
    * imageview, names that differ only in case still get separate values.
    */
   public static final int webView = 2131297077;
   public static final int webview = 2131297078;
   public static final int webviewProgressBar = 2131297079;
   public static final int west = 2131297080;
   public static final int wide = 2131297081;
   public static final int withText = 2131297082;
   public static final int withinBounds = 2131297083;
   public static final int wrap = 2131297084;
   public static final int wrap_content = 2131297085;
   public static final int wrap_content_constrained = 2131297086;
   /**
    * x_left (2131297087) comes before x_right (2131297088) because at the third character 'l'
    * sorts below 'r'.
    */
   public static final int x_left = 2131297087;
   public static final int x_right = 2131297088;
   /**
    * zero_corner_chip is the last field, at offset 833, which confirms 834 names in all. Its
    * value, 2131297089, is the largest in the class and sits 16186558 below Integer.MAX_VALUE
    * (2147483647), so every value fits in an int.
    */
   public static final int zero_corner_chip = 2131297089;

   /**
    * Nothing in this class calls this constructor, and being private it cannot be called from
    * outside the class. So the class never gets an instance, and all use goes through the static
    * fields.
    */
   private R$id() {
   }
}
