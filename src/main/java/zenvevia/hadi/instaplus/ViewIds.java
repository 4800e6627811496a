/*
 * Holds the integer identifiers that the rest of the program uses to name views and view tags, as
 * public static final int fields on one class with no methods. Fields given a literal are constant
 * expressions, so the compiler copies their numbers into every class that reads them. Thirteen
 * fields are declared without a value and get theirs from the matching R.id field in the static
 * initializer at the end, which runs once when ViewIds is first initialized. Fields are declared
 * in character-code order of their names, and the literal values mostly climb by one in that same
 * order.
 */
package zenvevia.hadi.instaplus;

/**
 * Marked final so nothing can extend it. It declares no constructor, so Java supplies the default
 * one, but an instance would carry no state: every member is static and is read as ViewIds.name.
 */
public final class ViewIds {
    /**
     * Starts the run of literal values. Each later literal is one more than the one before it in
     * value order. For example, Button_entrance is 2131296257, and SYM, seven places after ALT, is
     * 2131296263. Because this is a constant expression, a class reading ViewIds.ALT stores
     * 2131296256 in its own compiled code. Changing the literal here therefore reaches that class
     * only when it is recompiled too.
     */
    public static final int ALT = 2131296256;
    public static final int Button_entrance = 2131296257;
    public static final int Button_goToNext = 2131296258;
    public static final int CTRL = 2131296259;
    public static final int FUNCTION = 2131296260;
    public static final int META = 2131296261;
    public static final int SHIFT = 2131296262;
    public static final int SYM = 2131296263;
    public static final int TextView_Content = 2131296264;
    public static final int TextView_messageDialog = 2131296265;
    public static final int TextView_specialOffer = 2131296266;
    public static final int TextView_twoFactorError = 2131296267;
    /**
     * Every name that begins with an uppercase letter comes before every lowercase name, as
     * ordering by character code requires. So TextView_twoFactorError, at 2131296267, sits just
     * before aboutUs_DialogIcon at 2131296268, even though "a" would sort first if case were
     * ignored.
     */
    public static final int aboutUs_DialogIcon = 2131296268;
    public static final int aboutUs_TextView_designBy = 2131296269;
    public static final int aboutUs_TextView_hadiZenvevia = 2131296270;
    public static final int aboutUs_ourInstageramBTN = 2131296271;
    public static final int aboutUs_ourTwitter = 2131296272;
    public static final int aboutUs_sendMailToDeveloper = 2131296273;
    public static final int accept_offer = 2131296274;
    public static final int accessibility_action_clickable_span = 2131296275;
    public static final int accessibility_custom_action_0 = 2131296276;
    public static final int accessibility_custom_action_1 = 2131296277;
    /**
     * Number suffixes sort as text, not as numbers. After _1 (2131296277) come _10 through _19,
     * and _2 appears only at 2131296288, one past _19. A value therefore cannot be found by adding
     * the suffix to the value of _0.
     */
    public static final int accessibility_custom_action_10 = 2131296278;
    public static final int accessibility_custom_action_11 = 2131296279;
    public static final int accessibility_custom_action_12 = 2131296280;
    public static final int accessibility_custom_action_13 = 2131296281;
    public static final int accessibility_custom_action_14 = 2131296282;
    public static final int accessibility_custom_action_15 = 2131296283;
    public static final int accessibility_custom_action_16 = 2131296284;
    public static final int accessibility_custom_action_17 = 2131296285;
    public static final int accessibility_custom_action_18 = 2131296286;
    public static final int accessibility_custom_action_19 = 2131296287;
    public static final int accessibility_custom_action_2 = 2131296288;
    public static final int accessibility_custom_action_20 = 2131296289;
    public static final int accessibility_custom_action_21 = 2131296290;
    public static final int accessibility_custom_action_22 = 2131296291;
    public static final int accessibility_custom_action_23 = 2131296292;
    public static final int accessibility_custom_action_24 = 2131296293;
    public static final int accessibility_custom_action_25 = 2131296294;
    public static final int accessibility_custom_action_26 = 2131296295;
    public static final int accessibility_custom_action_27 = 2131296296;
    public static final int accessibility_custom_action_28 = 2131296297;
    public static final int accessibility_custom_action_29 = 2131296298;
    public static final int accessibility_custom_action_3 = 2131296299;
    public static final int accessibility_custom_action_30 = 2131296300;
    public static final int accessibility_custom_action_31 = 2131296301;
    public static final int accessibility_custom_action_4 = 2131296302;
    public static final int accessibility_custom_action_5 = 2131296303;
    public static final int accessibility_custom_action_6 = 2131296304;
    public static final int accessibility_custom_action_7 = 2131296305;
    public static final int accessibility_custom_action_8 = 2131296306;
    public static final int accessibility_custom_action_9 = 2131296307;
    public static final int action0 = 2131296308;
    public static final int action_bar = 2131296309;
    public static final int action_bar_activity_content = 2131296310;
    public static final int action_bar_container = 2131296311;
    public static final int action_bar_root = 2131296312;
    public static final int action_bar_spinner = 2131296313;
    public static final int action_bar_subtitle = 2131296314;
    public static final int action_bar_title = 2131296315;
    public static final int action_container = 2131296316;
    public static final int action_context_bar = 2131296317;
    public static final int action_divider = 2131296318;
    public static final int action_image = 2131296319;
    public static final int action_menu_divider = 2131296320;
    public static final int action_menu_presenter = 2131296321;
    public static final int action_mode_bar = 2131296322;
    public static final int action_mode_bar_stub = 2131296323;
    public static final int action_mode_close_button = 2131296324;
    public static final int action_settings = 2131296325;
    public static final int action_text = 2131296326;
    public static final int actions = 2131296327;
    public static final int activity_chooser_view_content = 2131296328;
    public static final int activity_login_connect_textview = 2131296329;
    public static final int add = 2131296330;
    public static final int addDialog_backBTN = 2131296331;
    public static final int adjust_height = 2131296332;
    public static final int adjust_width = 2131296333;
    public static final int ads_imageView = 2131296334;
    public static final int ads_layout = 2131296335;
    public static final int ads_text = 2131296336;
    public static final int alertTitle = 2131296337;
    public static final int alignBounds = 2131296338;
    public static final int alignMargins = 2131296339;
    public static final int all = 2131296340;
    public static final int always = 2131296341;
    public static final int appbar = 2131296342;
    public static final int async = 2131296343;
    public static final int auto = 2131296344;
    public static final int autoFollowAndUnfollowProgressBar = 2131296345;
    public static final int autoUnfollow = 2131296346;
    /**
     * backBTN and the backButton field after it are separate fields with separate values,
     * 2131296347 and 2131296348. Code comparing a view id against one of them will not match the
     * other.
     */
    public static final int backBTN = 2131296347;
    public static final int backButton = 2131296348;
    public static final int barrier = 2131296349;
    public static final int beginning = 2131296350;
    public static final int blocking = 2131296351;
    public static final int bottom = 2131296352;
    public static final int btn_buy_bronze = 2131296353;
    public static final int btn_buy_golden = 2131296354;
    public static final int btn_buy_silver = 2131296355;
    public static final int btn_follow = 2131296356;
    public static final int btn_privacy_policy = 2131296357;
    public static final int btn_thank_him_or_her = 2131296358;
    public static final int btn_unfollow = 2131296359;
    public static final int buttonPanel = 2131296360;
    public static final int button_close = 2131296361;
    public static final int button_login = 2131296362;
    public static final int button_loginWithTwoFactor = 2131296363;
    public static final int button_relogin = 2131296364;
    public static final int button_sendmail = 2131296365;
    public static final int button_update = 2131296366;
    public static final int buyDialog_item_bronze_description = 2131296367;
    public static final int buyDialog_item_bronze_title = 2131296368;
    public static final int buyDialog_silverItem_description = 2131296369;
    public static final int buydialog_item_already_purchased = 2131296370;
    public static final int buydialog_item_bronze = 2131296371;
    public static final int buydialog_item_golden = 2131296372;
    public static final int buydialog_item_silver = 2131296373;
    public static final int buydialog_item_textview_siverText = 2131296374;
    public static final int buydialog_layout_content = 2131296375;
    public static final int buydialog_loadingTextView = 2131296376;
    public static final int buydialog_loadinglayout = 2131296377;
    public static final int cancel_action = 2131296378;
    public static final int center = 2131296379;
    public static final int center_horizontal = 2131296380;
    public static final int center_vertical = 2131296381;
    public static final int chains = 2131296382;
    /**
     * A blank final, assigned in the static initializer from R.id along with the next field. Since
     * neither is a constant expression, neither can serve as a switch case label, and readers
     * fetch the value at run time instead of copying it in. The literal run skips two numbers
     * here: chains is 2131296382 and chartContainer_follower is 2131296385.
     */
    public static final int challenge_enter_code_frame;
    public static final int challenge_select_challenge_type_frame;
    public static final int chartContainer_follower = 2131296385;
    public static final int chart_followers = 2131296386;
    public static final int chart_following = 2131296387;
    public static final int checkbox = 2131296388;
    public static final int checkbox_followMe = 2131296389;
    public static final int checkbox_privacy_policy = 2131296390;
    public static final int chronometer = 2131296391;
    public static final int clip_horizontal = 2131296392;
    public static final int clip_vertical = 2131296393;
    public static final int closeDialog = 2131296394;
    /**
     * Another blank final, taken from R.id.codeEditbox. The literals around it are closeDialog at
     * 2131296394 and code_textview at 2131296396, so the run skips one number at this spot.
     */
    public static final int codeEditbox;
    public static final int code_textview = 2131296396;
    public static final int collapseActionView = 2131296397;
    public static final int container = 2131296398;
    public static final int container_update_for_first_time = 2131296399;
    /**
     * Set from R.id.content in the static initializer. The literal run passes over one number
     * here, from container_update_for_first_time at 2131296399 to contentPanel at 2131296401.
     */
    public static final int content;
    public static final int contentPanel = 2131296401;
    public static final int content_layout = 2131296402;
    public static final int contet_adjeson = 2131296403;
    public static final int coordinator = 2131296404;
    public static final int crash_reporting_present = 2131296405;
    public static final int custom = 2131296406;
    public static final int customPanel = 2131296407;
    public static final int dark = 2131296408;
    public static final int debug_execute = 2131296409;
    public static final int debug_field1 = 2131296410;
    public static final int debug_field2 = 2131296411;
    public static final int debug_field3 = 2131296412;
    public static final int decor_content_parent = 2131296413;
    public static final int default_activity_button = 2131296414;
    public static final int design_bottom_sheet = 2131296415;
    public static final int design_menu_item_action_area = 2131296416;
    public static final int design_menu_item_action_area_stub = 2131296417;
    public static final int design_menu_item_text = 2131296418;
    public static final int design_navigation_view = 2131296419;
    public static final int dialog_button = 2131296420;
    public static final int dialog_help_ = 2131296421;
    public static final int dimensions = 2131296422;
    public static final int direct = 2131296423;
    public static final int disableHome = 2131296424;
    public static final int editBox_code = 2131296425;
    public static final int edit_query = 2131296426;
    public static final int emptyText = 2131296427;
    public static final int end = 2131296428;
    public static final int end_padder = 2131296429;
    public static final int enterAlways = 2131296430;
    public static final int enterAlwaysCollapsed = 2131296431;
    public static final int exitUntilCollapsed = 2131296432;
    public static final int expand_activities_button = 2131296433;
    public static final int expanded_menu = 2131296434;
    public static final int extraText = 2131296435;
    public static final int fader = 2131296436;
    /**
     * This field and the next are named after a library prefix but are plain int constants like
     * the rest. Their values, 2131296437 and 2131296438, continue the same run without a break.
     */
    public static final int fastadapter_item = 2131296437;
    public static final int fastadapter_item_adapter = 2131296438;
    public static final int fill = 2131296439;
    public static final int fill_horizontal = 2131296440;
    public static final int fill_vertical = 2131296441;
    public static final int filled = 2131296442;
    public static final int first = 2131296443;
    public static final int fixed = 2131296444;
    public static final int font_license = 2131296445;
    public static final int forever = 2131296446;
    public static final int fragmentContainer = 2131296447;
    public static final int fragment_description = 2131296448;
    public static final int fragment_statistics_percentWhoNotFollowed = 2131296449;
    public static final int fragment_white_list_recycler_view = 2131296450;
    public static final int generalInfo = 2131296451;
    public static final int general_statistics_comment_count = 2131296452;
    public static final int general_statistics_like_count = 2131296453;
    public static final int general_statistics_photo_count = 2131296454;
    public static final int ghost_view = 2131296455;
    public static final int gone = 2131296456;
    public static final int group_divider = 2131296457;
    public static final int groups = 2131296458;
    public static final int header_auto_follow_unfollow = 2131296459;
    public static final int header_helpBtn = 2131296460;
    public static final int header_refreshBTN = 2131296461;
    public static final int home = 2131296462;
    public static final int homeAsUp = 2131296463;
    public static final int home_data = 2131296464;
    public static final int home_empty = 2131296465;
    public static final int home_textview_bio = 2131296466;
    public static final int home_textview_blockCount = 2131296467;
    public static final int home_textview_fansCount = 2131296468;
    public static final int home_textview_followersCount = 2131296469;
    public static final int home_textview_followingCount = 2131296470;
    public static final int home_textview_fullName = 2131296471;
    public static final int home_textview_lostCount = 2131296472;
    public static final int home_textview_mutualCount = 2131296473;
    public static final int home_textview_newCount = 2131296474;
    public static final int home_textview_notFollowingCount = 2131296475;
    public static final int horizontal = 2131296476;
    public static final int http_error_container = 2131296477;
    public static final int iAlreadyPurchasedBtn = 2131296478;
    public static final int icon = 2131296479;
    public static final int icon_group = 2131296480;
    public static final int icon_only = 2131296481;
    public static final int iconics_tag_id = 2131296482;
    public static final int ifRoom = 2131296483;
    public static final int image = 2131296484;
    public static final int imageView = 2131296485;
    public static final int imageView2 = 2131296486;
    public static final int imageView3 = 2131296487;
    public static final int imageView_people_who_never_liked = 2131296488;
    public static final int increase_like_getAppFromBazaar = 2131296489;
    public static final int info = 2131296490;
    public static final int invisible = 2131296491;
    public static final int italic = 2131296492;
    public static final int item_nonFollowers_CARDVIEW = 2131296493;
    public static final int item_touch_helper_previous_elevation = 2131296494;
    public static final int khoshAmadid = 2131296495;
    public static final int labeled = 2131296496;
    public static final int largeLabel = 2131296497;
    public static final int lastUpdateTextView = 2131296498;
    public static final int left = 2131296499;
    public static final int light = 2131296500;
    public static final int line1 = 2131296501;
    public static final int line3 = 2131296502;
    public static final int listMode = 2131296503;
    public static final int list_item = 2131296504;
    public static final int loading = 2131296505;
    public static final int loading_layout = 2131296506;
    public static final int loading_layout_lower_text = 2131296507;
    public static final int loading_layout_spinner = 2131296508;
    public static final int loading_layout_upper_text = 2131296509;
    public static final int loadinglayout = 2131296510;
    /**
     * Blank final assigned from R.id.loginBtn. The neighbouring literals are loadinglayout at
     * 2131296510 and loginVersion at 2131296512, which leaves one number unused by any literal
     * here.
     */
    public static final int loginBtn;
    public static final int loginVersion = 2131296512;
    public static final int login_editText_global = 2131296513;
    public static final int login_editText_username = 2131296514;
    public static final int login_errorTextBox = 2131296515;
    public static final int login_error_twofactor = 2131296516;
    public static final int logo = 2131296517;
    public static final int main_content = 2131296518;
    /**
     * Takes its value from R.id.main_frame when the class initializes, so it follows whatever R
     * holds. The literal fields stay at the numbers written here whatever R contains. The run
     * steps from main_content at 2131296518 to main_nav at 2131296520.
     */
    public static final int main_frame;
    public static final int main_nav = 2131296520;
    public static final int main_parent = 2131296521;
    public static final int marker_progress = 2131296522;
    public static final int marker_progress_center = 2131296523;
    public static final int masked = 2131296524;
    /**
     * Starts a block of material_drawer names, all literals. It runs without a break from
     * 2131296525 up to material_drawer_toggle at 2131296572.
     */
    public static final int material_drawer_account_header = 2131296525;
    public static final int material_drawer_account_header_background = 2131296526;
    public static final int material_drawer_account_header_current = 2131296527;
    public static final int material_drawer_account_header_email = 2131296528;
    public static final int material_drawer_account_header_name = 2131296529;
    public static final int material_drawer_account_header_small_first = 2131296530;
    public static final int material_drawer_account_header_small_second = 2131296531;
    public static final int material_drawer_account_header_small_third = 2131296532;
    public static final int material_drawer_account_header_text_switcher = 2131296533;
    public static final int material_drawer_animation = 2131296534;
    public static final int material_drawer_arrow = 2131296535;
    public static final int material_drawer_arrow_container = 2131296536;
    public static final int material_drawer_badge = 2131296537;
    public static final int material_drawer_badge_container = 2131296538;
    public static final int material_drawer_description = 2131296539;
    public static final int material_drawer_divider = 2131296540;
    public static final int material_drawer_email = 2131296541;
    public static final int material_drawer_icon = 2131296542;
    public static final int material_drawer_inner_shadow = 2131296543;
    public static final int material_drawer_item = 2131296544;
    public static final int material_drawer_item_container = 2131296545;
    public static final int material_drawer_item_divider = 2131296546;
    public static final int material_drawer_item_expandable = 2131296547;
    public static final int material_drawer_item_expandable_badge = 2131296548;
    public static final int material_drawer_item_mini = 2131296549;
    public static final int material_drawer_item_mini_profile = 2131296550;
    public static final int material_drawer_item_primary = 2131296551;
    public static final int material_drawer_item_primary_switch = 2131296552;
    public static final int material_drawer_item_primary_toggle = 2131296553;
    public static final int material_drawer_item_profile = 2131296554;
    public static final int material_drawer_item_profile_setting = 2131296555;
    public static final int material_drawer_item_secondary = 2131296556;
    public static final int material_drawer_item_secondary_switch = 2131296557;
    public static final int material_drawer_item_secondary_toggle = 2131296558;
    public static final int material_drawer_item_section = 2131296559;
    public static final int material_drawer_layout = 2131296560;
    public static final int material_drawer_menu_default_group = 2131296561;
    public static final int material_drawer_name = 2131296562;
    public static final int material_drawer_profileIcon = 2131296563;
    public static final int material_drawer_profile_header = 2131296564;
    public static final int material_drawer_recycler_view = 2131296565;
    public static final int material_drawer_slider_layout = 2131296566;
    public static final int material_drawer_statusbar_guideline = 2131296567;
    public static final int material_drawer_sticky_footer = 2131296568;
    public static final int material_drawer_sticky_header = 2131296569;
    public static final int material_drawer_switch = 2131296570;
    public static final int material_drawer_text_guideline = 2131296571;
    public static final int material_drawer_toggle = 2131296572;
    public static final int materialize_root = 2131296573;
    public static final int media_actions = 2131296574;
    public static final int message = 2131296575;
    public static final int messageBox = 2131296576;
    public static final int middle = 2131296577;
    public static final int mini = 2131296578;
    public static final int mtrl_child_content_container = 2131296579;
    public static final int mtrl_internal_children_alpha_tag = 2131296580;
    public static final int multiply = 2131296581;
    public static final int navigation_header_container = 2131296582;
    public static final int never = 2131296583;
    public static final int noDataYet = 2131296584;
    public static final int none = 2131296585;
    public static final int normal = 2131296586;
    public static final int notification_background = 2131296587;
    public static final int notification_main_column = 2131296588;
    public static final int notification_main_column_container = 2131296589;
    public static final int openNav = 2131296590;
    public static final int operation_done = 2131296591;
    public static final int operation_done_animation = 2131296592;
    public static final int otherBtn = 2131296593;
    public static final int outline = 2131296594;
    public static final int packed = 2131296595;
    public static final int pane = 2131296596;
    public static final int panel = 2131296597;
    public static final int parallax = 2131296598;
    public static final int parent = 2131296599;
    public static final int parentPanel = 2131296600;
    public static final int parent_matrix = 2131296601;
    public static final int people_who_never_commented = 2131296602;
    public static final int people_who_never_liked = 2131296603;
    public static final int percent = 2131296604;
    public static final int persianTextView = 2131296605;
    public static final int pin = 2131296606;
    public static final int pleasevote_votelater = 2131296607;
    public static final int pleasevote_votenever = 2131296608;
    public static final int pleasevote_vouteUp = 2131296609;
    public static final int progress_circular = 2131296610;
    public static final int progress_horizontal = 2131296611;
    public static final int radio = 2131296612;
    /**
     * Both radio_button fields are blank finals set in the static initializer. Between radio at
     * 2131296612 and ratingBar1 at 2131296615, the literal run skips two numbers.
     */
    public static final int radio_button_email;
    public static final int radio_button_phone;
    public static final int ratingBar1 = 2131296615;
    /**
     * Here the values stop following declaration order. likeCountText is 2131296618, while
     * personName and profilepic, declared after it, hold 2131296616 and 2131296617. Any code that
     * works out a value from a field's position in this list gets these fields wrong.
     */
    public static final int recycle_item_likeCountText = 2131296618;
    public static final int recycle_item_personName = 2131296616;
    public static final int recycle_item_profilepic = 2131296617;
    /**
     * The recyclerView fields from here to recyclerView_top_likers_and_commenters take 2131296620
     * through 2131296625 in declaration order. The 'V' in recyclerView has a lower character code
     * than '_', so these names sort before recycler_item_phoneNumber.
     */
    public static final int recyclerView = 2131296620;
    public static final int recyclerView_never_liked_or_commented = 2131296621;
    public static final int recyclerView_people_who_didnt_like_or_commented_this_photo = 2131296622;
    public static final int recyclerView_people_who_likedOrCommented_but_not_followed_me = 2131296623;
    public static final int recyclerView_top_liked_photos = 2131296624;
    public static final int recyclerView_top_likers_and_commenters = 2131296625;
    /**
     * Declared after every recyclerView field, yet valued 2131296619. That fills the one number
     * between recycle_item_likeCountText (2131296618) and recyclerView (2131296620).
     * refreshForFirstTime then carries the run on at 2131296626.
     */
    public static final int recycler_item_phoneNumber = 2131296619;
    public static final int refreshForFirstTime = 2131296626;
    /**
     * This field and resetChallengeBtn are both blank finals read from R.id. The literals skip two
     * numbers around them, going from refreshForFirstTime at 2131296626 to retry at 2131296629.
     */
    public static final int register_help_btn;
    public static final int resetChallengeBtn;
    public static final int retry = 2131296629;
    public static final int right = 2131296630;
    public static final int right_icon = 2131296631;
    public static final int right_side = 2131296632;
    public static final int save_image_matrix = 2131296633;
    public static final int save_non_transition_alpha = 2131296634;
    public static final int save_scale_type = 2131296635;
    public static final int scene_btn_operation_done = 2131296636;
    public static final int scene_btn_other_btn = 2131296637;
    public static final int scene_textView_operation_done = 2131296638;
    public static final int screen = 2131296639;
    public static final int scroll = 2131296640;
    public static final int scrollIndicatorDown = 2131296641;
    public static final int scrollIndicatorUp = 2131296642;
    public static final int scrollView = 2131296643;
    public static final int scrollable = 2131296644;
    public static final int search_badge = 2131296645;
    public static final int search_bar = 2131296646;
    public static final int search_button = 2131296647;
    public static final int search_close_btn = 2131296648;
    public static final int search_edit_frame = 2131296649;
    public static final int search_go_btn = 2131296650;
    public static final int search_mag_icon = 2131296651;
    public static final int search_plate = 2131296652;
    public static final int search_src_text = 2131296653;
    public static final int search_voice_btn = 2131296654;
    public static final int second = 2131296655;
    /**
     * Assigned from R.id.selectBtn. The literal neighbours are second at 2131296655 and
     * select_dialog_listview at 2131296657, with one number skipped between them.
     */
    public static final int selectBtn;
    public static final int select_dialog_listview = 2131296657;
    public static final int selected = 2131296658;
    public static final int send = 2131296659;
    public static final int shortcut = 2131296660;
    public static final int showCustom = 2131296661;
    public static final int showHome = 2131296662;
    public static final int showTitle = 2131296663;
    public static final int smallLabel = 2131296664;
    public static final int snackbar_action = 2131296665;
    public static final int snackbar_text = 2131296666;
    public static final int snap = 2131296667;
    public static final int snapMargins = 2131296668;
    public static final int spacer = 2131296669;
    public static final int specialOfferBTN = 2131296670;
    public static final int specialOffer_container = 2131296671;
    public static final int split_action_bar = 2131296672;
    public static final int spread = 2131296673;
    public static final int spread_inside = 2131296674;
    public static final int src_atop = 2131296675;
    public static final int src_in = 2131296676;
    public static final int src_over = 2131296677;
    public static final int standard = 2131296678;
    public static final int start = 2131296679;
    public static final int statistics_percentOfPeopleWhoNotCommentedYou = 2131296680;
    public static final int statistics_percentOfPeopleWhoNotFollowing = 2131296681;
    public static final int statistics_percentOfPeopleWhoNotLikedYou = 2131296682;
    public static final int statistics_timeOfLastUpdate = 2131296683;
    public static final int statusText = 2131296684;
    public static final int status_bar_latest_event_content = 2131296685;
    public static final int stop_autoFollowAndUnfollow = 2131296686;
    public static final int stretch = 2131296687;
    public static final int submenuarrow = 2131296688;
    public static final int submit_area = 2131296689;
    public static final int tabMode = 2131296690;
    /**
     * Starts a run of tag_ names. Like every field here they are only int constants, and they take
     * 2131296691 through 2131296698 in declaration order.
     */
    public static final int tag_accessibility_actions = 2131296691;
    public static final int tag_accessibility_clickable_spans = 2131296692;
    public static final int tag_accessibility_heading = 2131296693;
    public static final int tag_accessibility_pane_title = 2131296694;
    public static final int tag_screen_reader_focusable = 2131296695;
    public static final int tag_transition_group = 2131296696;
    public static final int tag_unhandled_key_event_manager = 2131296697;
    public static final int tag_unhandled_key_listeners = 2131296698;
    public static final int text = 2131296699;
    public static final int text2 = 2131296700;
    public static final int textSpacerNoButtons = 2131296701;
    public static final int textSpacerNoTitle = 2131296702;
    public static final int textStart = 2131296703;
    /**
     * Blank final set from R.id.text_about_code. The run goes from textStart at 2131296703 to
     * text_input_password_toggle at 2131296705.
     */
    public static final int text_about_code;
    public static final int text_input_password_toggle = 2131296705;
    public static final int textinput_counter = 2131296706;
    public static final int textinput_error = 2131296707;
    public static final int textinput_helper_text = 2131296708;
    public static final int time = 2131296709;
    public static final int title = 2131296710;
    public static final int titleDividerNoCustom = 2131296711;
    public static final int title_template = 2131296712;
    public static final int top = 2131296713;
    public static final int topLikersAndCommentersNoDataInDatabase = 2131296714;
    public static final int topPanel = 2131296715;
    public static final int topp = 2131296716;
    public static final int touch_outside = 2131296717;
    public static final int transition_current_scene = 2131296718;
    public static final int transition_layout_save = 2131296719;
    public static final int transition_position = 2131296720;
    public static final int transition_scene_layoutid_cache = 2131296721;
    public static final int transition_transform = 2131296722;
    public static final int twoFactorContent = 2131296723;
    public static final int twoFactorFrame = 2131296724;
    public static final int twoFactorText = 2131296725;
    public static final int twofactor = 2131296726;
    public static final int uniform = 2131296727;
    public static final int unlabeled = 2131296728;
    public static final int up = 2131296729;
    public static final int updateCheck = 2131296730;
    public static final int updateCheckText = 2131296731;
    public static final int updateProgressBar = 2131296732;
    public static final int updateStatisticsButton = 2131296733;
    public static final int updateStatisticsButtonInContainer = 2131296734;
    public static final int updateStatisticsButtonInOkView = 2131296735;
    public static final int updating_textview_percentage = 2131296736;
    public static final int useLogo = 2131296737;
    public static final int vertical = 2131296738;
    public static final int view = 2131296739;
    public static final int view_offset_helper = 2131296740;
    public static final int visible = 2131296741;
    public static final int webView = 2131296742;
    public static final int whitelist_Unfollow = 2131296743;
    public static final int whitelist_addToWhiteList = 2131296744;
    public static final int whitelist_imageview = 2131296745;
    public static final int whitelist_letsGoToInstagram = 2131296746;
    public static final int whoDidntLike = 2131296747;
    public static final int wide = 2131296748;
    public static final int withText = 2131296749;
    public static final int wrap = 2131296750;
    /**
     * Holds the highest literal. The 484 literal fields cover every integer from 2131296256
     * through 2131296751 except the twelve numbers skipped beside blank finals, each exactly once.
     * So no two literal fields share a value, and each of these 496 numbers is either one literal
     * or one of the twelve skipped numbers.
     */
    public static final int wrap_content = 2131296751;
    /**
     * The last field, a blank final assigned from R.id.wrongTextEntered. It sits after every
     * literal, so no skipped number marks its place in the run.
     */
    public static final int wrongTextEntered;

    static {
        // Runs once, during initialization of ViewIds. Java requires each blank final declared
        // above to be assigned exactly once here, so a new blank field fails to compile until it
        // gets its own line in this block. Because R is used unqualified and nothing is imported,
        // Java looks it up in this class's own package.
        challenge_enter_code_frame = R.id.challenge_enter_code_frame;
        challenge_select_challenge_type_frame = R.id.challenge_select_challenge_type_frame;
        codeEditbox = R.id.codeEditbox;
        // Like the other lines here, this reads one R.id field and assigns one ViewIds field. No
        // line reads another ViewIds field, so reordering these lines does not change any result.
        content = R.id.content;
        loginBtn = R.id.loginBtn;
        // Until this block has run, code cannot read main_frame or any other field assigned here.
        // Java initializes ViewIds before the first outside read of one of these fields, so
        // callers always see the assigned value.
        main_frame = R.id.main_frame;
        radio_button_email = R.id.radio_button_email;
        radio_button_phone = R.id.radio_button_phone;
        register_help_btn = R.id.register_help_btn;
        resetChallengeBtn = R.id.resetChallengeBtn;
        selectBtn = R.id.selectBtn;
        text_about_code = R.id.text_about_code;
        // The thirteenth assignment, matching the thirteen blank finals declared above one for
        // one. Each literal field keeps the number written at its declaration, and nothing in this
        // block touches it.
        wrongTextEntered = R.id.wrongTextEntered;
    }
}
