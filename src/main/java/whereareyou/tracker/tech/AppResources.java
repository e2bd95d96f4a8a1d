/*
 * Maps 436 names to distinct int values, all held as public static final fields of the nested Id
 * class; nothing in the file computes, stores or changes anything at run time. The values run
 * consecutively from 2131230720 to 2131231155, each entry one higher than the entry above it. The
 * names are listed in ASCII order, so each value also matches the name's position in the list.
 * Four entries are blank finals that the static initializer at the end of Id fills in; all the
 * others are compile-time constants. Callers only read these fields, and no method is involved.
 */
package whereareyou.tracker.tech;

/**
 * Serves only as a namespace. It declares no constructor, field or method of its own, so the
 * compiler supplies a public no-argument constructor, and an instance would carry no state. Being
 * final, it cannot be subclassed. The constants are reached as AppResources.Id.name, or through a
 * static import of Id's members.
 */
public final class AppResources {

    /**
     * Every field here is public, static and final, so reading one needs no instance of either
     * class. Most are constant variables, so the compiler copies their literal values into any
     * class that uses them. A changed number therefore reaches such a caller only after that
     * caller is recompiled as well. No two fields share a value, so any of them can serve as a
     * switch case or a map key without two names colliding.
     */
    public static final class Id {

        /**
         * ALT holds the lowest value, and each later entry is exactly one higher. So the entry at
         * position n, counting ALT as 0, holds 2131230720 + n. For example, Settings sits at
         * position 17 and holds 2131230737. The highest value, 2131231155, is 16252492 below
         * Integer.MAX_VALUE (2147483647), so the whole range fits in an int with no overflow.
         */
        public static final int ALT = 2131230720;
        public static final int CTRL = 2131230721;
        /**
         * CropOverlayView follows CTRL because the list uses ASCII order, where every uppercase
         * letter sorts before every lowercase one. Their second characters decide it: T is 84 and
         * r is 114. The same rule puts FUNCTION (U, 85) before Friends (r, 114). It also places
         * every name that begins with an uppercase letter, ALT through Settings, ahead of
         * accelerate.
         */
        public static final int CropOverlayView = 2131230722;
        public static final int CropProgressBar = 2131230723;
        public static final int FUNCTION = 2131230724;
        public static final int Friends = 2131230725;
        public static final int ImageView_image = 2131230726;
        public static final int META = 2131230727;
        public static final int NO_DEBUG = 2131230728;
        public static final int Places = 2131230729;
        public static final int Premium = 2131230730;
        public static final int RelativeLayout1 = 2131230731;
        public static final int SHIFT = 2131230732;
        public static final int SHOW_ALL = 2131230733;
        public static final int SHOW_PATH = 2131230734;
        public static final int SHOW_PROGRESS = 2131230735;
        public static final int SYM = 2131230736;
        public static final int Settings = 2131230737;
        /**
         * accelerate opens the names that begin with a lowercase letter, at position 18 with value
         * 2131230738. From here to yesButton the same character codes set the order: a digit (48
         * to 57) sorts before an underscore (95), and an underscore before a lowercase letter.
         * That is why action0 precedes action_bar, and action_text precedes actions.
         */
        public static final int accelerate = 2131230738;
        public static final int action0 = 2131230739;
        public static final int action_bar = 2131230740;
        public static final int action_bar_activity_content = 2131230741;
        public static final int action_bar_container = 2131230742;
        public static final int action_bar_root = 2131230743;
        public static final int action_bar_spinner = 2131230744;
        public static final int action_bar_subtitle = 2131230745;
        public static final int action_bar_title = 2131230746;
        public static final int action_container = 2131230747;
        public static final int action_context_bar = 2131230748;
        public static final int action_divider = 2131230749;
        public static final int action_image = 2131230750;
        public static final int action_menu_divider = 2131230751;
        public static final int action_menu_presenter = 2131230752;
        public static final int action_mode_bar = 2131230753;
        public static final int action_mode_bar_stub = 2131230754;
        public static final int action_mode_close_button = 2131230755;
        public static final int action_text = 2131230756;
        public static final int actions = 2131230757;
        public static final int activity_chooser_view_content = 2131230758;
        /**
         * add, add_first_friend_view and address show two ordering rules. A shorter name sorts
         * before any longer name that begins with it, and the underscore (95) sorts ahead of r
         * (114). Their values, 2131230759, 2131230760 and 2131230761, follow that order.
         */
        public static final int add = 2131230759;
        public static final int add_first_friend_view = 2131230760;
        public static final int address = 2131230761;
        public static final int adjust_height = 2131230762;
        public static final int adjust_width = 2131230763;
        public static final int alertTitle = 2131230764;
        public static final int aligned = 2131230765;
        public static final int all = 2131230766;
        public static final int always = 2131230767;
        public static final int amu_text = 2131230768;
        public static final int animateToEnd = 2131230769;
        public static final int animateToStart = 2131230770;
        public static final int animation_view = 2131230771;
        public static final int anticipate = 2131230772;
        public static final int appBarLayout = 2131230773;
        public static final int asConfigured = 2131230774;
        public static final int ascending = 2131230775;
        public static final int async = 2131230776;
        public static final int auto = 2131230777;
        public static final int autoComplete = 2131230778;
        public static final int autoCompleteToEnd = 2131230779;
        public static final int autoCompleteToStart = 2131230780;
        public static final int automatic = 2131230781;
        public static final int barrier = 2131230782;
        public static final int baseline = 2131230783;
        public static final int batteryView = 2131230784;
        public static final int beginning = 2131230785;
        public static final int bg_icon = 2131230786;
        public static final int blocking = 2131230787;
        public static final int bottom = 2131230788;
        public static final int bottom_navigation = 2131230789;
        public static final int bounce = 2131230790;
        public static final int box_count = 2131230791;
        public static final int browser_actions_header_text = 2131230792;
        public static final int browser_actions_menu_item_icon = 2131230793;
        public static final int browser_actions_menu_item_text = 2131230794;
        public static final int browser_actions_menu_items = 2131230795;
        public static final int browser_actions_menu_view = 2131230796;
        /**
         * button, buttonNext, buttonPanel and button_search_number sort by the character after the
         * shared prefix: none, then N (78), then P (80), then underscore (95). They hold
         * 2131230797 through 2131230800 in that order.
         */
        public static final int button = 2131230797;
        public static final int buttonNext = 2131230798;
        public static final int buttonPanel = 2131230799;
        public static final int button_search_number = 2131230800;
        public static final int cancel_action = 2131230801;
        public static final int cancel_button = 2131230802;
        public static final int card_person = 2131230803;
        public static final int center = 2131230804;
        public static final int centerCrop = 2131230805;
        public static final int centerInside = 2131230806;
        public static final int center_horizontal = 2131230807;
        public static final int center_vertical = 2131230808;
        public static final int chain = 2131230809;
        public static final int chains = 2131230810;
        public static final int checkbox = 2131230811;
        public static final int chronometer = 2131230812;
        public static final int circle = 2131230813;
        public static final int clip_horizontal = 2131230814;
        public static final int clip_vertical = 2131230815;
        public static final int closeBtn = 2131230816;
        public static final int collapseActionView = 2131230817;
        public static final int com_facebook_body_frame = 2131230818;
        public static final int com_facebook_button_xout = 2131230819;
        public static final int com_facebook_device_auth_instructions = 2131230820;
        public static final int com_facebook_fragment_container = 2131230821;
        public static final int com_facebook_login_fragment_progress_bar = 2131230822;
        public static final int com_facebook_smart_instructions_0 = 2131230823;
        public static final int com_facebook_smart_instructions_or = 2131230824;
        public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131230825;
        public static final int com_facebook_tooltip_bubble_view_text_body = 2131230826;
        public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131230827;
        public static final int confirmation_code = 2131230828;
        public static final int constraint_layout = 2131230829;
        public static final int constraint_splash = 2131230830;
        public static final int container = 2131230831;
        public static final int content = 2131230832;
        public static final int contentPanel = 2131230833;
        public static final int coordinator = 2131230834;
        public static final int coordinatorLayout = 2131230835;
        public static final int cos = 2131230836;
        public static final int countryFlag = 2131230837;
        public static final int cropImageView = 2131230838;
        public static final int crop_image_menu_crop = 2131230839;
        public static final int crop_image_menu_flip = 2131230840;
        public static final int crop_image_menu_flip_horizontally = 2131230841;
        public static final int crop_image_menu_flip_vertically = 2131230842;
        public static final int crop_image_menu_rotate_left = 2131230843;
        public static final int crop_image_menu_rotate_right = 2131230844;
        public static final int cropped_image_view = 2131230845;
        public static final int custom = 2131230846;
        public static final int customPanel = 2131230847;
        public static final int dark = 2131230848;
        public static final int decelerate = 2131230849;
        public static final int decelerateAndComplete = 2131230850;
        public static final int decor_content_parent = 2131230851;
        public static final int default_activity_button = 2131230852;
        public static final int deltaRelative = 2131230853;
        public static final int descending = 2131230854;
        public static final int design_bottom_sheet = 2131230855;
        public static final int design_menu_item_action_area = 2131230856;
        public static final int design_menu_item_action_area_stub = 2131230857;
        public static final int design_menu_item_text = 2131230858;
        public static final int design_navigation_view = 2131230859;
        public static final int dimensions = 2131230860;
        public static final int direct = 2131230861;
        public static final int disableHome = 2131230862;
        public static final int display_always = 2131230863;
        public static final int donald_layout = 2131230864;
        public static final int done_cropping_button = 2131230865;
        public static final int dragDown = 2131230866;
        public static final int dragLeft = 2131230867;
        public static final int dragRight = 2131230868;
        public static final int dragUp = 2131230869;
        public static final int easeIn = 2131230870;
        public static final int easeInOut = 2131230871;
        public static final int easeOut = 2131230872;
        public static final int edit_query = 2131230873;
        public static final int end = 2131230874;
        public static final int end_padder = 2131230875;
        public static final int enterAlways = 2131230876;
        public static final int enterAlwaysCollapsed = 2131230877;
        public static final int exitUntilCollapsed = 2131230878;
        public static final int expand_activities_button = 2131230879;
        public static final int expanded_menu = 2131230880;
        public static final int feedback = 2131230881;
        public static final int feedback_linear = 2131230882;
        /**
         * fill, fillRipple, fill_horizontal, fill_vertical and filled show that R (82) sorts
         * before underscore (95), and underscore before e (101). That is why filled comes last of
         * the five, at 2131230887.
         */
        public static final int fill = 2131230883;
        public static final int fillRipple = 2131230884;
        public static final int fill_horizontal = 2131230885;
        public static final int fill_vertical = 2131230886;
        public static final int filled = 2131230887;
        public static final int fitCenter = 2131230888;
        public static final int fixed = 2131230889;
        public static final int flip = 2131230890;
        public static final int forever = 2131230891;
        public static final int ghost_view = 2131230892;
        public static final int glide_custom_view_target_tag = 2131230893;
        public static final int gone = 2131230894;
        public static final int graph = 2131230895;
        public static final int graph_wrap = 2131230896;
        public static final int group_divider = 2131230897;
        public static final int groups = 2131230898;
        public static final int hardware = 2131230899;
        public static final int home = 2131230900;
        public static final int homeAsUp = 2131230901;
        public static final int horizontal = 2131230902;
        public static final int hybrid = 2131230903;
        public static final int icon = 2131230904;
        public static final int icon_group = 2131230905;
        public static final int icon_only = 2131230906;
        public static final int ifRoom = 2131230907;
        public static final int ignore = 2131230908;
        public static final int image = 2131230909;
        public static final int imageView = 2131230910;
        public static final int image_book_contacts = 2131230911;
        public static final int image_crop_view = 2131230912;
        public static final int img_map_icon = 2131230913;
        public static final int info = 2131230914;
        public static final int inline = 2131230915;
        public static final int input_name = 2131230916;
        public static final int invisible = 2131230917;
        public static final int italic = 2131230918;
        public static final int item_touch_helper_previous_elevation = 2131230919;
        public static final int iv_flag = 2131230920;
        public static final int jumpToEnd = 2131230921;
        public static final int jumpToStart = 2131230922;
        public static final int labeled = 2131230923;
        public static final int large = 2131230924;
        public static final int largeLabel = 2131230925;
        public static final int layout_icon = 2131230926;
        public static final int left = 2131230927;
        public static final int letterIcon = 2131230928;
        public static final int letterImageView = 2131230929;
        public static final int light = 2131230930;
        public static final int line1 = 2131230931;
        public static final int line3 = 2131230932;
        public static final int linear = 2131230933;
        public static final int linearLayout = 2131230934;
        public static final int linearLayout2 = 2131230935;
        public static final int linearLayout3 = 2131230936;
        public static final int linerCountry = 2131230937;
        public static final int linerCountryDonald = 2131230938;
        public static final int listItems = 2131230939;
        public static final int listMode = 2131230940;
        public static final int list_item = 2131230941;
        public static final int loaderSnapshot = 2131230942;
        public static final int loadingLayout = 2131230943;
        public static final int lottie_layer_name = 2131230944;
        public static final int mapContainer = 2131230945;
        /**
         * mapRecycler is declared without a value, which makes it a blank final. The static block
         * at the end of Id must assign it exactly once, and the compiler rejects the class if it
         * is assigned twice or not at all. Its value, 2131230946, keeps the sequence unbroken
         * between mapContainer at 2131230945 and masked at 2131230947. Because it is not a
         * constant expression, it cannot be a case label in a switch statement or an annotation
         * element value.
         */
        public static final int mapRecycler;
        public static final int masked = 2131230947;
        public static final int media_actions = 2131230948;
        public static final int message = 2131230949;
        public static final int messenger_send_button = 2131230950;
        public static final int middle = 2131230951;
        public static final int mini = 2131230952;
        public static final int mtrl_child_content_container = 2131230953;
        public static final int mtrl_internal_children_alpha_tag = 2131230954;
        public static final int multiply = 2131230955;
        public static final int name_edit = 2131230956;
        public static final int name_layout = 2131230957;
        public static final int name_user = 2131230958;
        public static final int navigation_header_container = 2131230959;
        public static final int never = 2131230960;
        public static final int never_display = 2131230961;
        public static final int noButton = 2131230962;
        public static final int none = 2131230963;
        public static final int normal = 2131230964;
        /**
         * not_places_layout sorts before notification_background because, after the shared "not",
         * underscore (95) comes before i (105). Its value, 2131230965, is assigned in the static
         * block and fills the slot between normal at 2131230964 and notification_background at
         * 2131230966. Reading it is a real field access rather than an inlined literal, so callers
         * see the value Id holds when the program runs.
         */
        public static final int not_places_layout;
        public static final int notification_background = 2131230966;
        public static final int notification_main_column = 2131230967;
        public static final int notification_main_column_container = 2131230968;
        public static final int np__numberpicker_input = 2131230969;
        public static final int npriceText = 2131230970;
        public static final int off = 2131230971;
        public static final int on = 2131230972;
        public static final int onTouch = 2131230973;
        public static final int open_graph = 2131230974;
        public static final int outline = 2131230975;
        public static final int oval = 2131230976;
        public static final int packed = 2131230977;
        public static final int page = 2131230978;
        public static final int pager = 2131230979;
        public static final int parallax = 2131230980;
        public static final int parent = 2131230981;
        public static final int parentPanel = 2131230982;
        public static final int parentRelative = 2131230983;
        public static final int parent_matrix = 2131230984;
        public static final int path = 2131230985;
        public static final int pathRelative = 2131230986;
        public static final int percent = 2131230987;
        public static final int person_location = 2131230988;
        public static final int person_name = 2131230989;
        public static final int person_photo = 2131230990;
        public static final int phone = 2131230991;
        public static final int phoneName = 2131230992;
        public static final int phone_editor_donald = 2131230993;
        public static final int phone_layout = 2131230994;
        public static final int photo_frame = 2131230995;
        public static final int pin = 2131230996;
        public static final int placeImageView = 2131230997;
        /**
         * placeImageView precedes the place_autocomplete entries because I (73) sorts before
         * underscore (95). Those eight entries then order among themselves by the word after the
         * prefix, running from 2131230998 to 2131231005.
         */
        public static final int place_autocomplete_clear_button = 2131230998;
        public static final int place_autocomplete_powered_by_google = 2131230999;
        public static final int place_autocomplete_prediction_primary_text = 2131231000;
        public static final int place_autocomplete_prediction_secondary_text = 2131231001;
        public static final int place_autocomplete_progress = 2131231002;
        public static final int place_autocomplete_search_button = 2131231003;
        public static final int place_autocomplete_search_input = 2131231004;
        public static final int place_autocomplete_separator = 2131231005;
        public static final int plus_icon = 2131231006;
        public static final int position = 2131231007;
        public static final int positionX = 2131231008;
        public static final int positionY = 2131231009;
        public static final int prefixCountry = 2131231010;
        public static final int priceText = 2131231011;
        public static final int privacy_linear = 2131231012;
        public static final int profileImageView = 2131231013;
        public static final int profile_image = 2131231014;
        public static final int profile_layout = 2131231015;
        public static final int progress_bar = 2131231016;
        public static final int progress_circular = 2131231017;
        public static final int progress_horizontal = 2131231018;
        public static final int radio = 2131231019;
        public static final int ratio = 2131231020;
        public static final int rect = 2131231021;
        public static final int rectangle = 2131231022;
        public static final int rectangles = 2131231023;
        public static final int recyclerViewUsers = 2131231024;
        public static final int register_next_item = 2131231025;
        public static final int restart = 2131231026;
        public static final int reverse = 2131231027;
        public static final int reverseSawtooth = 2131231028;
        public static final int right = 2131231029;
        public static final int right_icon = 2131231030;
        public static final int right_side = 2131231031;
        public static final int rotate_left_button = 2131231032;
        public static final int rotate_right_button = 2131231033;
        public static final int round_rect = 2131231034;
        public static final int satellite = 2131231035;
        public static final int saveText = 2131231036;
        public static final int save_image_matrix = 2131231037;
        public static final int save_non_transition_alpha = 2131231038;
        public static final int save_scale_type = 2131231039;
        public static final int sawtooth = 2131231040;
        public static final int screen = 2131231041;
        public static final int scroll = 2131231042;
        public static final int scrollIndicatorDown = 2131231043;
        public static final int scrollIndicatorUp = 2131231044;
        public static final int scrollView = 2131231045;
        public static final int scrollable = 2131231046;
        public static final int search = 2131231047;
        public static final int search_badge = 2131231048;
        public static final int search_bar = 2131231049;
        public static final int search_button = 2131231050;
        public static final int search_close_btn = 2131231051;
        public static final int search_edit_frame = 2131231052;
        public static final int search_go_btn = 2131231053;
        public static final int search_mag_icon = 2131231054;
        public static final int search_plate = 2131231055;
        public static final int search_src_text = 2131231056;
        public static final int search_voice_btn = 2131231057;
        public static final int select_dialog_listview = 2131231058;
        public static final int selected = 2131231059;
        public static final int shortcut = 2131231060;
        public static final int showCustom = 2131231061;
        public static final int showHome = 2131231062;
        public static final int showTitle = 2131231063;
        public static final int sin = 2131231064;
        public static final int sizeX = 2131231065;
        public static final int sizeY = 2131231066;
        public static final int small = 2131231067;
        public static final int smallLabel = 2131231068;
        public static final int snackbar_action = 2131231069;
        public static final int snackbar_text = 2131231070;
        public static final int snap = 2131231071;
        public static final int snapMargins = 2131231072;
        public static final int software = 2131231073;
        public static final int spacer = 2131231074;
        public static final int specialOffer = 2131231075;
        public static final int spline = 2131231076;
        public static final int split_action_bar = 2131231077;
        public static final int spread = 2131231078;
        public static final int spread_inside = 2131231079;
        public static final int square = 2131231080;
        public static final int src_atop = 2131231081;
        public static final int src_in = 2131231082;
        public static final int src_over = 2131231083;
        public static final int standard = 2131231084;
        public static final int start = 2131231085;
        public static final int startHorizontal = 2131231086;
        public static final int startVertical = 2131231087;
        public static final int staticMapView = 2131231088;
        public static final int status_bar_latest_event_content = 2131231089;
        public static final int stop = 2131231090;
        public static final int stretch = 2131231091;
        public static final int strokeRipple = 2131231092;
        public static final int submenuarrow = 2131231093;
        public static final int submit_area = 2131231094;
        public static final int subscribesBtn = 2131231095;
        public static final int tabMode = 2131231096;
        public static final int tag_transition_group = 2131231097;
        public static final int tag_unhandled_key_event_manager = 2131231098;
        public static final int tag_unhandled_key_listeners = 2131231099;
        public static final int termsText = 2131231100;
        public static final int terrain = 2131231101;
        /**
         * text, text2, textSpacerNoButtons, textStart, textView, text_input_password_toggle and
         * textinput_counter sort by the character after "text". The order is none, then 2 (50), S
         * (83), V (86), underscore (95) and i (105). That gives values from 2131231102 up to
         * 2131231111.
         */
        public static final int text = 2131231102;
        public static final int text2 = 2131231103;
        public static final int textSpacerNoButtons = 2131231104;
        public static final int textSpacerNoTitle = 2131231105;
        public static final int textStart = 2131231106;
        public static final int textView = 2131231107;
        public static final int textView1 = 2131231108;
        public static final int textView2 = 2131231109;
        public static final int text_input_password_toggle = 2131231110;
        public static final int textinput_counter = 2131231111;
        public static final int textinput_error = 2131231112;
        public static final int textinput_helper_text = 2131231113;
        /**
         * time, timeLeft and timerText sort with L (76) before r (114). timerText, at 2131231116,
         * therefore sits between timeLeft at 2131231115 and title at 2131231117.
         */
        public static final int time = 2131231114;
        public static final int timeLeft = 2131231115;
        /**
         * timerText is another blank final set in the static block. Unlike reading a constant
         * variable, reading it from another class makes the JVM initialize Id first if that has
         * not happened yet. That initialization runs the static block.
         */
        public static final int timerText;
        public static final int title = 2131231117;
        public static final int titleDividerNoCustom = 2131231118;
        public static final int title_template = 2131231119;
        public static final int toggle = 2131231120;
        public static final int toolbar = 2131231121;
        public static final int top = 2131231122;
        public static final int topPanel = 2131231123;
        public static final int touch_outside = 2131231124;
        public static final int transitionToEnd = 2131231125;
        public static final int transitionToStart = 2131231126;
        public static final int transition_current_scene = 2131231127;
        public static final int transition_layout_save = 2131231128;
        public static final int transition_position = 2131231129;
        public static final int transition_scene_layoutid_cache = 2131231130;
        public static final int transition_transform = 2131231131;
        public static final int triangle = 2131231132;
        public static final int tvSubtitle = 2131231133;
        public static final int tvTitle = 2131231134;
        public static final int tv_country_name = 2131231135;
        public static final int uniform = 2131231136;
        public static final int unknown = 2131231137;
        public static final int unlabeled = 2131231138;
        public static final int up = 2131231139;
        public static final int useLogo = 2131231140;
        public static final int userItemLayout = 2131231141;
        public static final int userName = 2131231142;
        public static final int userNameView = 2131231143;
        public static final int user_action = 2131231144;
        /**
         * usersRecycler sorts after user_action because s (115) is above underscore (95). Its
         * value, 2131231145, set in the static block, lies between user_action at 2131231144 and
         * vertical at 2131231146.
         */
        public static final int usersRecycler;
        public static final int vertical = 2131231146;
        public static final int view_offset_helper = 2131231147;
        public static final int visible = 2131231148;
        public static final int webview = 2131231149;
        public static final int wide = 2131231150;
        public static final int window = 2131231151;
        public static final int withText = 2131231152;
        public static final int wrap = 2131231153;
        public static final int wrap_content = 2131231154;
        /**
         * yesButton holds the highest value, 2131231155, which is 435 above ALT. Id therefore
         * spans 436 consecutive values with no gaps and no repeats, one per field, the four blank
         * finals included.
         */
        public static final int yesButton = 2131231155;

        // Assigned at class initialization, so these are not compile-time constants
        static {
            // Runs once per class loader, the first time Id is initialized, and assigns the four
            // fields in textual order. Each value is one above the constant listed just before its
            // field, so the block adds nothing outside 2131230720 to 2131231155. Since the fields
            // are final, no code anywhere else can write them after this block completes.
            mapRecycler = 2131230946;
            not_places_layout = 2131230965;
            timerText = 2131231116;
            usersRecycler = 2131231145;
        }
    }
}
