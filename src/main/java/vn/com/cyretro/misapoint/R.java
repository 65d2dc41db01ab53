package vn.com.cyretro.misapoint;

public final class R {
  private R() {}

  public static final class anim {
    public static final int activity_slide_in_left = 2130771981;

    public static final int activity_slide_in_right = 2130771982;

    public static final int activity_slide_out_left = 2130771983;

    public static final int activity_slide_out_right = 2130771984;

    public static final int anim_done = 2130771987;

    public static final int anim_like = 2130771988;

    public static final int anim_like_done = 2130771989;

    public static final int enter_from_left = 2130772008;

    public static final int enter_from_right = 2130772009;

    public static final int exit_to_left = 2130772010;

    public static final int exit_to_right = 2130772011;

    public static final int item_animation_fall_down = 2130772025;

    public static final int item_slide_from_left = 2130772026;

    public static final int item_slide_from_right = 2130772027;

    public static final int layout_animation = 2130772028;

    public static final int layout_animation_slide_left_to_right = 2130772029;

    public static final int layout_animation_slide_right_to_left = 2130772030;

    public static final int scale_bottom_bar_icon = 2130772039;

    public static final int scale_reaction_text = 2130772040;

    public static final int slide_bottom_in = 2130772041;

    public static final int slide_bottom_out = 2130772042;

    public static final int slide_left_in = 2130772043;

    public static final int slide_left_out = 2130772044;

    public static final int slide_right_in = 2130772045;

    public static final int slide_right_out = 2130772046;

    public static final int slide_top_in = 2130772047;

    public static final int slide_top_out = 2130772048;

    public static final int translate_left = 2130772049;

    public static final int translate_none = 2130772050;

    public static final int translate_right = 2130772051;

    public static final int translate_still = 2130772052;

    private anim() {}
  }

  public static final class array {
    public static final int letter_tile_colors = 2130903043;

    public static final int process_type_array = 2130903045;

    private array() {}
  }

  public static final class attr {
    public static final int Cb_textColor = 2130968576;

    public static final int Cb_textSize = 2130968577;

    public static final int avatarIcon = 2130968647;

    public static final int avatarViewIsFontLargeOrNormal = 2130968648;

    public static final int avatarViewText = 2130968649;

    public static final int avatarViewTextBackground = 2130968650;

    public static final int avatarViewTextColor = 2130968651;

    public static final int backgroundButton = 2130968653;

    public static final int backgroundColor = 2130968654;

    public static final int background_color = 2130968664;

    public static final int base_color = 2130968673;

    public static final int border_color = 2130968691;

    public static final int border_overlay = 2130968692;

    public static final int border_width = 2130968693;

    public static final int chip_backgroundColor = 2130968785;

    public static final int chip_deletable = 2130968786;

    public static final int chip_deleteIcon = 2130968787;

    public static final int chip_deleteIconColor = 2130968788;

    public static final int chip_detailed_backgroundColor = 2130968789;

    public static final int chip_detailed_deleteIconColor = 2130968790;

    public static final int chip_detailed_textColor = 2130968791;

    public static final int chip_hasAvatarIcon = 2130968792;

    public static final int chip_labelColor = 2130968793;

    public static final int colorImageLeft = 2130968831;

    public static final int colorImageRight = 2130968832;

    public static final int colorTextCenter = 2130968848;

    public static final int colorTextRight = 2130968849;

    public static final int colorToolbar = 2130968850;

    public static final int columnGap = 2130968857;

    public static final int content_color = 2130968883;

    public static final int dayBackgroundColor = 2130968949;

    public static final int dayNameLength = 2130968951;

    public static final int default_toggle_status = 2130968959;

    public static final int default_toggle_status2 = 2130968960;

    public static final int deletable = 2130968961;

    public static final int deleteIcon = 2130968962;

    public static final int deleteIconColor = 2130968963;

    public static final int duration = 2130968996;

    public static final int enableImageLeft = 2130969005;

    public static final int enableImageRight = 2130969006;

    public static final int enable_input = 2130969007;

    public static final int eventCornerRadius = 2130969026;

    public static final int eventMarginVertical = 2130969027;

    public static final int eventPadding = 2130969028;

    public static final int eventTextColor = 2130969029;

    public static final int eventTextSize = 2130969030;

    public static final int external_color = 2130969045;

    public static final int filterable_list_backgroundColor = 2130969059;

    public static final int filterable_list_textColor = 2130969060;

    public static final int firstDayOfWeek = 2130969062;

    public static final int firstDayOfWeek2 = 2130969063;

    public static final int footerItemColorActive = 2130969098;

    public static final int footerItemColorNormal = 2130969099;

    public static final int footerItemIcon = 2130969100;

    public static final int footerItemIconActive = 2130969101;

    public static final int footerItemText = 2130969102;

    public static final int futureBackgroundColor = 2130969106;

    public static final int futureWeekendBackgroundColor = 2130969107;

    public static final int hasAvatarIcon = 2130969113;

    public static final int header = 2130969114;

    public static final int headerBackgroundColor = 2130969115;

    public static final int headerColumnBackground = 2130969116;

    public static final int headerColumnGap = 2130969117;

    public static final int headerColumnPadding = 2130969118;

    public static final int headerColumnTextColor = 2130969119;

    public static final int headerDayLabelNormalTextColor = 2130969120;

    public static final int headerDayLabelTextSize = 2130969121;

    public static final int headerDayLabelTodayTextColor = 2130969122;

    public static final int headerFocusBackgroundColor = 2130969123;

    public static final int headerFocusSameDayBackgroundColor = 2130969124;

    public static final int headerFocusSameDayTextColor = 2130969125;

    public static final int headerFocusTextColor = 2130969126;

    public static final int headerPaddingBottom = 2130969128;

    public static final int headerPaddingLeft = 2130969129;

    public static final int headerPaddingRight = 2130969130;

    public static final int headerPaddingTop = 2130969131;

    public static final int headerRowBackgroundColor = 2130969132;

    public static final int headerRowGap = 2130969133;

    public static final int headerRowPadding = 2130969134;

    public static final int headerWeekLabelTextColor = 2130969135;

    public static final int headerWeekLabelTextSize = 2130969136;

    public static final int header_color = 2130969138;

    public static final int header_visible = 2130969139;

    public static final int hideIconClear = 2130969146;

    public static final int hint = 2130969151;

    public static final int hintChip = 2130969153;

    public static final int hintColor = 2130969154;

    public static final int hint_text = 2130969158;

    public static final int horizontalFlingEnabled = 2130969161;

    public static final int hourHeight = 2130969163;

    public static final int hourSeparatorColor = 2130969164;

    public static final int hourSeparatorHeight = 2130969165;

    public static final int icon_left = 2130969178;

    public static final int icon_right = 2130969179;

    public static final int isShowChoose = 2130969201;

    public static final int isShowIconSearch = 2130969202;

    public static final int label = 2130969231;

    public static final int labelColor = 2130969233;

    public static final int max = 2130969397;

    public static final int maxHeight = 2130969402;

    public static final int maxHourHeight = 2130969403;

    public static final int maxRows = 2130969407;

    public static final int maxWidth = 2130969409;

    public static final int min = 2130969416;

    public static final int minHourHeight = 2130969419;

    public static final int noOfVisibleDays = 2130969468;

    public static final int nowLineColor = 2130969469;

    public static final int nowLineThickness = 2130969470;

    public static final int overlappingEventGap = 2130969482;

    public static final int pastBackgroundColor = 2130969500;

    public static final int pastWeekendBackgroundColor = 2130969501;

    public static final int progress_color = 2130969526;

    public static final int progress_icon = 2130969527;

    public static final int progress_stroke_width = 2130969528;

    public static final int rootBackGround = 2130969557;

    public static final int rvNoDataMessage = 2130969562;

    public static final int rvPaddingBottomScrolling = 2130969563;

    public static final int rvScrollbarVisible = 2130969564;

    public static final int rvSwipeRefreshIndicatorColor = 2130969565;

    public static final int searchHint = 2130969590;

    public static final int showChipDetailed = 2130969632;

    public static final int showDistinctPastFutureColor = 2130969634;

    public static final int showDistinctWeekendColor = 2130969635;

    public static final int showIconNavigate = 2130969640;

    public static final int showNowLine = 2130969642;

    public static final int show_description = 2130969646;

    public static final int show_description2 = 2130969647;

    public static final int show_line_bottom = 2130969648;

    public static final int show_red_star = 2130969650;

    public static final int src = 2130969670;

    public static final int srcCustomLeft = 2130969672;

    public static final int srcCustomLeftSecond = 2130969673;

    public static final int srcCustomRight = 2130969674;

    public static final int srcCustomRightSecond = 2130969675;

    public static final int srcImageCircle = 2130969676;

    public static final int srcRight = 2130969677;

    public static final int stvTextCenter = 2130969696;

    public static final int stvTextColorActive = 2130969697;

    public static final int stvTextLeft = 2130969698;

    public static final int stvTextRight = 2130969699;

    public static final int stvVisibleCenter = 2130969700;

    public static final int stvVisibleText = 2130969701;

    public static final int style = 2130969702;

    public static final int tabBackground = 2130969719;

    public static final int tabCount = 2130969721;

    public static final int tabSelect = 2130969742;

    public static final int tabTextColorDefault = 2130969747;

    public static final int tabTextColorSelected = 2130969748;

    public static final int text = 2130969754;

    public static final int textButton = 2130969785;

    public static final int textChoose = 2130969787;

    public static final int textColor = 2130969788;

    public static final int textCustom = 2130969791;

    public static final int textRight = 2130969805;

    public static final int textSize = 2130969806;

    public static final int text_content = 2130969808;

    public static final int text_description = 2130969809;

    public static final int text_description2 = 2130969810;

    public static final int text_right = 2130969811;

    public static final int text_title = 2130969815;

    public static final int title = 2130969840;

    public static final int title2 = 2130969841;

    public static final int todayBackgroundColor = 2130969856;

    public static final int todayHeaderTextColor = 2130969857;

    public static final int tsquare_dayBackground = 2130969889;

    public static final int tsquare_dayTextColor = 2130969890;

    public static final int tsquare_displayHeader = 2130969891;

    public static final int tsquare_dividerColor = 2130969892;

    public static final int tsquare_headerTextColor = 2130969893;

    public static final int tsquare_is_sunday = 2130969894;

    public static final int tsquare_orientation_horizontal = 2130969895;

    public static final int tsquare_state_current_month = 2130969896;

    public static final int tsquare_state_deactivated = 2130969897;

    public static final int tsquare_state_highlighted = 2130969898;

    public static final int tsquare_state_range_first = 2130969899;

    public static final int tsquare_state_range_last = 2130969900;

    public static final int tsquare_state_range_middle = 2130969901;

    public static final int tsquare_state_selectable = 2130969902;

    public static final int tsquare_state_today = 2130969903;

    public static final int tsquare_state_unavailable = 2130969904;

    public static final int tsquare_titleTextColor = 2130969905;

    public static final int tv2 = 2130969907;

    public static final int verticalFlingEnabled = 2130969922;

    public static final int visible_enable = 2130969930;

    public static final int visible_right_text = 2130969938;

    public static final int visible_separator = 2130969939;

    public static final int xScrollingSpeed = 2130969960;

    private attr() {}
  }

  public static final class color {
    public static final int apploizc_transparent_color = 2131099678;

    public static final int applozic_theme_color_primary = 2131099679;

    public static final int applozic_theme_color_primary_dark = 2131099680;

    public static final int back_ground_transfer = 2131099682;

    public static final int background = 2131099683;

    public static final int background_blue = 2131099684;

    public static final int background_border = 2131099685;

    public static final int background_button_gray = 2131099686;

    public static final int background_delete_temp = 2131099687;

    public static final int background_discount_voucher = 2131099689;

    public static final int background_gray = 2131099692;

    public static final int background_gray_comment = 2131099693;

    public static final int background_gray_separator = 2131099694;

    public static final int background_process = 2131099697;

    public static final int background_red = 2131099698;

    public static final int background_transfer = 2131099699;

    public static final int bar_ideal_color = 2131099701;

    public static final int bgHeaderUserInFo = 2131099702;

    public static final int bgWhiteSearch = 2131099703;

    public static final int bg_color_created_process = 2131099705;

    public static final int bg_gift1 = 2131099706;

    public static final int bg_gift2 = 2131099707;

    public static final int bg_gift3 = 2131099708;

    public static final int bg_gift4 = 2131099709;

    public static final int bg_gift6 = 2131099710;

    public static final int black = 2131099715;

    public static final int black_10 = 2131099716;

    public static final int black_50 = 2131099717;

    public static final int blue = 2131099719;

    public static final int blue2 = 2131099720;

    public static final int blueColor = 2131099721;

    public static final int blueTag = 2131099722;

    public static final int blue_button = 2131099723;

    public static final int blue_light = 2131099724;

    public static final int blue_light_v2 = 2131099725;

    public static final int blue_primary = 2131099726;

    public static final int blur_emotion = 2131099727;

    public static final int calendar_hours = 2131099736;

    public static final int calendar_not_check_in = 2131099737;

    public static final int calendar_range_middle_deactivated_bg = 2131099738;

    public static final int coloGraySendButton = 2131099768;

    public static final int colorBackgroundForChooseImage = 2131099771;

    public static final int colorBlueRippleSelect = 2131099773;

    public static final int colorGrayRipple = 2131099775;

    public static final int colorGrayRippleV2 = 2131099777;

    public static final int colorGreenLightRipple = 2131099779;

    public static final int colorItemHotSelling = 2131099782;

    public static final int colorItemHotSelling1 = 2131099783;

    public static final int colorItemHotSelling2 = 2131099784;

    public static final int colorItemHotSelling3 = 2131099785;

    public static final int colorLine = 2131099786;

    public static final int colorNav = 2131099787;

    public static final int colorPrimary = 2131099789;

    public static final int colorPrimaryBlue = 2131099790;

    public static final int colorPrimaryDark = 2131099791;

    public static final int colorPrimaryGreen = 2131099792;

    public static final int colorPrimaryGreenLight = 2131099793;

    public static final int colorPrimaryHover = 2131099794;

    public static final int colorPrimaryOrange = 2131099795;

    public static final int colorPrimaryRed = 2131099796;

    public static final int colorPrimaryYellow = 2131099797;

    public static final int colorSecondaryOrange = 2131099802;

    public static final int colorSimmer = 2131099805;

    public static final int colorSimmerBG = 2131099806;

    public static final int colorSmeGray = 2131099807;

    public static final int colorTransparent = 2131099808;

    public static final int colorYellow = 2131099810;

    public static final int color_background_radius_apply = 2131099811;

    public static final int color_background_radius_reset = 2131099812;

    public static final int color_bg_process = 2131099813;

    public static final int color_blue_background = 2131099814;

    public static final int color_button_blue = 2131099815;

    public static final int color_button_red = 2131099816;

    public static final int color_emotion_background = 2131099817;

    public static final int color_feedback = 2131099818;

    public static final int color_file_delete = 2131099819;

    public static final int color_gray = 2131099820;

    public static final int color_gray_background = 2131099821;

    public static final int color_gray_light = 2131099822;

    public static final int color_green = 2131099823;

    public static final int color_green_background = 2131099824;

    public static final int color_line = 2131099827;

    public static final int color_line_background = 2131099828;

    public static final int color_line_bottom_sheet = 2131099829;

    public static final int color_line_new = 2131099830;

    public static final int color_notify = 2131099831;

    public static final int color_number_emotion = 2131099832;

    public static final int color_orange = 2131099833;

    public static final int color_red_background = 2131099836;

    public static final int color_red_v2 = 2131099839;

    public static final int color_search_text = 2131099840;

    public static final int color_search_view_new = 2131099841;

    public static final int color_send_gray = 2131099842;

    public static final int color_separator = 2131099843;

    public static final int color_seperator_dark = 2131099844;

    public static final int color_status_bar = 2131099845;

    public static final int color_tab_selected_red = 2131099846;

    public static final int color_text_black = 2131099847;

    public static final int color_text_blue = 2131099848;

    public static final int color_text_decline = 2131099849;

    public static final int color_text_file = 2131099850;

    public static final int color_text_gray = 2131099851;

    public static final int color_text_gray2 = 2131099852;

    public static final int color_text_gray_description = 2131099853;

    public static final int color_text_gray_gray = 2131099854;

    public static final int color_text_green = 2131099855;

    public static final int color_text_green_light = 2131099856;

    public static final int color_text_red = 2131099857;

    public static final int color_toast_error = 2131099858;

    public static final int color_toast_success = 2131099859;

    public static final int darkGreenTag = 2131099872;

    public static final int default_color_avatar = 2131099875;

    public static final int edittext_hint_color = 2131099920;

    public static final int enter_code_error_color = 2131099921;

    public static final int gray = 2131099928;

    public static final int gray2 = 2131099929;

    public static final int grayDot = 2131099930;

    public static final int gray_button = 2131099931;

    public static final int gray_dark = 2131099932;

    public static final int gray_holo_light = 2131099933;

    public static final int green = 2131099934;

    public static final int greenTag = 2131099935;

    public static final int have_shift = 2131099936;

    public static final int ic_launcher_background = 2131099939;

    public static final int icon_gray = 2131099942;

    public static final int icon_red = 2131099943;

    public static final int likeActiveColor = 2131099944;

    public static final int line_gray = 2131099946;

    public static final int list_item_background = 2131099947;

    public static final int list_process_background = 2131099948;

    public static final int mp_bg_gift5 = 2131099984;

    public static final int no_shift = 2131100036;

    public static final int orangeTag = 2131100040;

    public static final int overlay = 2131100041;

    public static final int primaryTextBlack = 2131100042;

    public static final int primaryTextBlue = 2131100043;

    public static final int primaryTextBlueHighLight = 2131100045;

    public static final int primaryTextGray = 2131100047;

    public static final int primaryTextGreen = 2131100049;

    public static final int purpleColor = 2131100059;

    public static final int red = 2131100064;

    public static final int red2 = 2131100065;

    public static final int redTag = 2131100066;

    public static final int report_color_1 = 2131100067;

    public static final int report_color_2 = 2131100068;

    public static final int report_color_3 = 2131100069;

    public static final int report_color_4 = 2131100070;

    public static final int report_color_5 = 2131100071;

    public static final int report_color_6 = 2131100072;

    public static final int report_color_7 = 2131100073;

    public static final int request_cancel = 2131100074;

    public static final int request_done = 2131100075;

    public static final int request_draft = 2131100076;

    public static final int request_reject = 2131100077;

    public static final int request_waiting = 2131100078;

    public static final int secondaryCompletedOnTime = 2131100082;

    public static final int secondaryDue = 2131100086;

    public static final int secondaryGrayLight = 2131100089;

    public static final int secondaryUnFinished = 2131100101;

    public static final int separator_gray = 2131100112;

    public static final int separator_gray_line = 2131100113;

    public static final int separator_post_color = 2131100114;

    public static final int shift_calendar_bg = 2131100115;

    public static final int shift_calendar_divider = 2131100116;

    public static final int shift_dateTimeRangePickerTitleTextColor = 2131100117;

    public static final int textBlack = 2131100142;

    public static final int textBlue = 2131100143;

    public static final int textBlueDark = 2131100144;

    public static final int textBlueLight = 2131100145;

    public static final int textBlueProcess = 2131100146;

    public static final int textColor = 2131100147;

    public static final int textColor2 = 2131100148;

    public static final int textColor3 = 2131100149;

    public static final int textColorBlackMain = 2131100150;

    public static final int textColorBoldBlackMain = 2131100151;

    public static final int textColorCancelProcess = 2131100152;

    public static final int textColorDoneProcess = 2131100153;

    public static final int textColorDrafProcess = 2131100154;

    public static final int textColorEditBottomSheet = 2131100155;

    public static final int textColorRejectProcess = 2131100157;

    public static final int textColorRunProcess = 2131100158;

    public static final int textDark = 2131100160;

    public static final int textGray = 2131100161;

    public static final int textGrayDark = 2131100162;

    public static final int textGreen = 2131100163;

    public static final int textHint = 2131100164;

    public static final int textNoData = 2131100165;

    public static final int textRed = 2131100166;

    public static final int textRed2 = 2131100167;

    public static final int textTitleMini = 2131100168;

    public static final int textWhiteBlur = 2131100169;

    public static final int text_color_share = 2131100170;

    public static final int text_description = 2131100171;

    public static final int text_green_background = 2131100174;

    public static final int text_orange = 2131100175;

    public static final int toastError = 2131100177;

    public static final int toastNormal = 2131100178;

    public static final int toastSuccess = 2131100179;

    public static final int toastWarning = 2131100180;

    public static final int transParent = 2131100183;

    public static final int transParent2 = 2131100184;

    public static final int un_read_blue_chat = 2131100185;

    public static final int white = 2131100188;

    public static final int whiteOpacity = 2131100189;

    public static final int white_opacity = 2131100190;

    public static final int white_opacity2 = 2131100191;

    public static final int window_background = 2131100192;

    public static final int yellow2 = 2131100194;

    private color() {}
  }

  public static final class dimen {
    public static final int _100sdp = 2131165184;

    public static final int _101sdp = 2131165185;

    public static final int _102sdp = 2131165186;

    public static final int _103sdp = 2131165187;

    public static final int _104sdp = 2131165188;

    public static final int _105sdp = 2131165189;

    public static final int _106sdp = 2131165190;

    public static final int _107sdp = 2131165191;

    public static final int _108sdp = 2131165192;

    public static final int _109sdp = 2131165193;

    public static final int _10sdp = 2131165194;

    public static final int _110sdp = 2131165195;

    public static final int _111sdp = 2131165196;

    public static final int _112sdp = 2131165197;

    public static final int _113sdp = 2131165198;

    public static final int _114sdp = 2131165199;

    public static final int _115sdp = 2131165200;

    public static final int _116sdp = 2131165201;

    public static final int _117sdp = 2131165202;

    public static final int _118sdp = 2131165203;

    public static final int _119sdp = 2131165204;

    public static final int _11sdp = 2131165205;

    public static final int _120sdp = 2131165206;

    public static final int _121sdp = 2131165207;

    public static final int _122sdp = 2131165208;

    public static final int _123sdp = 2131165209;

    public static final int _124sdp = 2131165210;

    public static final int _125sdp = 2131165211;

    public static final int _126sdp = 2131165212;

    public static final int _127sdp = 2131165213;

    public static final int _128sdp = 2131165214;

    public static final int _129sdp = 2131165215;

    public static final int _12sdp = 2131165216;

    public static final int _130sdp = 2131165217;

    public static final int _131sdp = 2131165218;

    public static final int _132sdp = 2131165219;

    public static final int _133sdp = 2131165220;

    public static final int _134sdp = 2131165221;

    public static final int _135sdp = 2131165222;

    public static final int _136sdp = 2131165223;

    public static final int _137sdp = 2131165224;

    public static final int _138sdp = 2131165225;

    public static final int _139sdp = 2131165226;

    public static final int _13sdp = 2131165227;

    public static final int _140sdp = 2131165228;

    public static final int _141sdp = 2131165229;

    public static final int _142sdp = 2131165230;

    public static final int _143sdp = 2131165231;

    public static final int _144sdp = 2131165232;

    public static final int _145sdp = 2131165233;

    public static final int _146sdp = 2131165234;

    public static final int _147sdp = 2131165235;

    public static final int _148sdp = 2131165236;

    public static final int _149sdp = 2131165237;

    public static final int _14sdp = 2131165238;

    public static final int _150sdp = 2131165239;

    public static final int _151sdp = 2131165240;

    public static final int _152sdp = 2131165241;

    public static final int _153sdp = 2131165242;

    public static final int _154sdp = 2131165243;

    public static final int _155sdp = 2131165244;

    public static final int _156sdp = 2131165245;

    public static final int _157sdp = 2131165246;

    public static final int _158sdp = 2131165247;

    public static final int _159sdp = 2131165248;

    public static final int _15sdp = 2131165249;

    public static final int _160sdp = 2131165250;

    public static final int _161sdp = 2131165251;

    public static final int _162sdp = 2131165252;

    public static final int _163sdp = 2131165253;

    public static final int _164sdp = 2131165254;

    public static final int _165sdp = 2131165255;

    public static final int _166sdp = 2131165256;

    public static final int _167sdp = 2131165257;

    public static final int _168sdp = 2131165258;

    public static final int _169sdp = 2131165259;

    public static final int _16sdp = 2131165260;

    public static final int _170sdp = 2131165261;

    public static final int _171sdp = 2131165262;

    public static final int _172sdp = 2131165263;

    public static final int _173sdp = 2131165264;

    public static final int _174sdp = 2131165265;

    public static final int _175sdp = 2131165266;

    public static final int _176sdp = 2131165267;

    public static final int _177sdp = 2131165268;

    public static final int _178sdp = 2131165269;

    public static final int _179sdp = 2131165270;

    public static final int _17sdp = 2131165271;

    public static final int _180sdp = 2131165272;

    public static final int _181sdp = 2131165273;

    public static final int _182sdp = 2131165274;

    public static final int _183sdp = 2131165275;

    public static final int _184sdp = 2131165276;

    public static final int _185sdp = 2131165277;

    public static final int _186sdp = 2131165278;

    public static final int _187sdp = 2131165279;

    public static final int _188sdp = 2131165280;

    public static final int _189sdp = 2131165281;

    public static final int _18sdp = 2131165282;

    public static final int _190sdp = 2131165283;

    public static final int _191sdp = 2131165284;

    public static final int _192sdp = 2131165285;

    public static final int _193sdp = 2131165286;

    public static final int _194sdp = 2131165287;

    public static final int _195sdp = 2131165288;

    public static final int _196sdp = 2131165289;

    public static final int _197sdp = 2131165290;

    public static final int _198sdp = 2131165291;

    public static final int _199sdp = 2131165292;

    public static final int _19sdp = 2131165293;

    public static final int _1sdp = 2131165294;

    public static final int _200sdp = 2131165295;

    public static final int _201sdp = 2131165296;

    public static final int _202sdp = 2131165297;

    public static final int _203sdp = 2131165298;

    public static final int _204sdp = 2131165299;

    public static final int _205sdp = 2131165300;

    public static final int _206sdp = 2131165301;

    public static final int _207sdp = 2131165302;

    public static final int _208sdp = 2131165303;

    public static final int _209sdp = 2131165304;

    public static final int _20sdp = 2131165305;

    public static final int _210sdp = 2131165306;

    public static final int _211sdp = 2131165307;

    public static final int _212sdp = 2131165308;

    public static final int _213sdp = 2131165309;

    public static final int _214sdp = 2131165310;

    public static final int _215sdp = 2131165311;

    public static final int _216sdp = 2131165312;

    public static final int _217sdp = 2131165313;

    public static final int _218sdp = 2131165314;

    public static final int _219sdp = 2131165315;

    public static final int _21sdp = 2131165316;

    public static final int _220sdp = 2131165317;

    public static final int _221sdp = 2131165318;

    public static final int _222sdp = 2131165319;

    public static final int _223sdp = 2131165320;

    public static final int _224sdp = 2131165321;

    public static final int _225sdp = 2131165322;

    public static final int _226sdp = 2131165323;

    public static final int _227sdp = 2131165324;

    public static final int _228sdp = 2131165325;

    public static final int _229sdp = 2131165326;

    public static final int _22sdp = 2131165327;

    public static final int _230sdp = 2131165328;

    public static final int _231sdp = 2131165329;

    public static final int _232sdp = 2131165330;

    public static final int _233sdp = 2131165331;

    public static final int _234sdp = 2131165332;

    public static final int _235sdp = 2131165333;

    public static final int _236sdp = 2131165334;

    public static final int _237sdp = 2131165335;

    public static final int _238sdp = 2131165336;

    public static final int _239sdp = 2131165337;

    public static final int _23sdp = 2131165338;

    public static final int _240sdp = 2131165339;

    public static final int _241sdp = 2131165340;

    public static final int _242sdp = 2131165341;

    public static final int _243sdp = 2131165342;

    public static final int _244sdp = 2131165343;

    public static final int _245sdp = 2131165344;

    public static final int _246sdp = 2131165345;

    public static final int _247sdp = 2131165346;

    public static final int _248sdp = 2131165347;

    public static final int _249sdp = 2131165348;

    public static final int _24sdp = 2131165349;

    public static final int _250sdp = 2131165350;

    public static final int _251sdp = 2131165351;

    public static final int _252sdp = 2131165352;

    public static final int _253sdp = 2131165353;

    public static final int _254sdp = 2131165354;

    public static final int _255sdp = 2131165355;

    public static final int _256sdp = 2131165356;

    public static final int _257sdp = 2131165357;

    public static final int _258sdp = 2131165358;

    public static final int _259sdp = 2131165359;

    public static final int _25sdp = 2131165360;

    public static final int _260sdp = 2131165361;

    public static final int _261sdp = 2131165362;

    public static final int _262sdp = 2131165363;

    public static final int _263sdp = 2131165364;

    public static final int _264sdp = 2131165365;

    public static final int _265sdp = 2131165366;

    public static final int _266sdp = 2131165367;

    public static final int _267sdp = 2131165368;

    public static final int _268sdp = 2131165369;

    public static final int _269sdp = 2131165370;

    public static final int _26sdp = 2131165371;

    public static final int _270sdp = 2131165372;

    public static final int _271sdp = 2131165373;

    public static final int _272sdp = 2131165374;

    public static final int _273sdp = 2131165375;

    public static final int _274sdp = 2131165376;

    public static final int _275sdp = 2131165377;

    public static final int _276sdp = 2131165378;

    public static final int _277sdp = 2131165379;

    public static final int _278sdp = 2131165380;

    public static final int _279sdp = 2131165381;

    public static final int _27sdp = 2131165382;

    public static final int _280sdp = 2131165383;

    public static final int _281sdp = 2131165384;

    public static final int _282sdp = 2131165385;

    public static final int _283sdp = 2131165386;

    public static final int _284sdp = 2131165387;

    public static final int _285sdp = 2131165388;

    public static final int _286sdp = 2131165389;

    public static final int _287sdp = 2131165390;

    public static final int _288sdp = 2131165391;

    public static final int _289sdp = 2131165392;

    public static final int _28sdp = 2131165393;

    public static final int _290sdp = 2131165394;

    public static final int _291sdp = 2131165395;

    public static final int _292sdp = 2131165396;

    public static final int _293sdp = 2131165397;

    public static final int _294sdp = 2131165398;

    public static final int _295sdp = 2131165399;

    public static final int _296sdp = 2131165400;

    public static final int _297sdp = 2131165401;

    public static final int _298sdp = 2131165402;

    public static final int _299sdp = 2131165403;

    public static final int _29sdp = 2131165404;

    public static final int _2sdp = 2131165405;

    public static final int _300sdp = 2131165406;

    public static final int _301sdp = 2131165407;

    public static final int _302sdp = 2131165408;

    public static final int _303sdp = 2131165409;

    public static final int _304sdp = 2131165410;

    public static final int _305sdp = 2131165411;

    public static final int _306sdp = 2131165412;

    public static final int _307sdp = 2131165413;

    public static final int _308sdp = 2131165414;

    public static final int _309sdp = 2131165415;

    public static final int _30sdp = 2131165416;

    public static final int _310sdp = 2131165417;

    public static final int _311sdp = 2131165418;

    public static final int _312sdp = 2131165419;

    public static final int _313sdp = 2131165420;

    public static final int _314sdp = 2131165421;

    public static final int _315sdp = 2131165422;

    public static final int _316sdp = 2131165423;

    public static final int _317sdp = 2131165424;

    public static final int _318sdp = 2131165425;

    public static final int _319sdp = 2131165426;

    public static final int _31sdp = 2131165427;

    public static final int _320sdp = 2131165428;

    public static final int _321sdp = 2131165429;

    public static final int _322sdp = 2131165430;

    public static final int _323sdp = 2131165431;

    public static final int _324sdp = 2131165432;

    public static final int _325sdp = 2131165433;

    public static final int _326sdp = 2131165434;

    public static final int _327sdp = 2131165435;

    public static final int _328sdp = 2131165436;

    public static final int _329sdp = 2131165437;

    public static final int _32sdp = 2131165438;

    public static final int _330sdp = 2131165439;

    public static final int _331sdp = 2131165440;

    public static final int _332sdp = 2131165441;

    public static final int _333sdp = 2131165442;

    public static final int _334sdp = 2131165443;

    public static final int _335sdp = 2131165444;

    public static final int _336sdp = 2131165445;

    public static final int _337sdp = 2131165446;

    public static final int _338sdp = 2131165447;

    public static final int _339sdp = 2131165448;

    public static final int _33sdp = 2131165449;

    public static final int _340sdp = 2131165450;

    public static final int _341sdp = 2131165451;

    public static final int _342sdp = 2131165452;

    public static final int _343sdp = 2131165453;

    public static final int _344sdp = 2131165454;

    public static final int _345sdp = 2131165455;

    public static final int _346sdp = 2131165456;

    public static final int _347sdp = 2131165457;

    public static final int _348sdp = 2131165458;

    public static final int _349sdp = 2131165459;

    public static final int _34sdp = 2131165460;

    public static final int _350sdp = 2131165461;

    public static final int _351sdp = 2131165462;

    public static final int _352sdp = 2131165463;

    public static final int _353sdp = 2131165464;

    public static final int _354sdp = 2131165465;

    public static final int _355sdp = 2131165466;

    public static final int _356sdp = 2131165467;

    public static final int _357sdp = 2131165468;

    public static final int _358sdp = 2131165469;

    public static final int _359sdp = 2131165470;

    public static final int _35sdp = 2131165471;

    public static final int _360sdp = 2131165472;

    public static final int _361sdp = 2131165473;

    public static final int _362sdp = 2131165474;

    public static final int _363sdp = 2131165475;

    public static final int _364sdp = 2131165476;

    public static final int _365sdp = 2131165477;

    public static final int _366sdp = 2131165478;

    public static final int _367sdp = 2131165479;

    public static final int _368sdp = 2131165480;

    public static final int _369sdp = 2131165481;

    public static final int _36sdp = 2131165482;

    public static final int _370sdp = 2131165483;

    public static final int _371sdp = 2131165484;

    public static final int _372sdp = 2131165485;

    public static final int _373sdp = 2131165486;

    public static final int _374sdp = 2131165487;

    public static final int _375sdp = 2131165488;

    public static final int _376sdp = 2131165489;

    public static final int _377sdp = 2131165490;

    public static final int _378sdp = 2131165491;

    public static final int _379sdp = 2131165492;

    public static final int _37sdp = 2131165493;

    public static final int _380sdp = 2131165494;

    public static final int _381sdp = 2131165495;

    public static final int _382sdp = 2131165496;

    public static final int _383sdp = 2131165497;

    public static final int _384sdp = 2131165498;

    public static final int _385sdp = 2131165499;

    public static final int _386sdp = 2131165500;

    public static final int _387sdp = 2131165501;

    public static final int _388sdp = 2131165502;

    public static final int _389sdp = 2131165503;

    public static final int _38sdp = 2131165504;

    public static final int _390sdp = 2131165505;

    public static final int _391sdp = 2131165506;

    public static final int _392sdp = 2131165507;

    public static final int _393sdp = 2131165508;

    public static final int _394sdp = 2131165509;

    public static final int _395sdp = 2131165510;

    public static final int _396sdp = 2131165511;

    public static final int _397sdp = 2131165512;

    public static final int _398sdp = 2131165513;

    public static final int _399sdp = 2131165514;

    public static final int _39sdp = 2131165515;

    public static final int _3sdp = 2131165516;

    public static final int _400sdp = 2131165517;

    public static final int _401sdp = 2131165518;

    public static final int _402sdp = 2131165519;

    public static final int _403sdp = 2131165520;

    public static final int _404sdp = 2131165521;

    public static final int _405sdp = 2131165522;

    public static final int _406sdp = 2131165523;

    public static final int _407sdp = 2131165524;

    public static final int _408sdp = 2131165525;

    public static final int _409sdp = 2131165526;

    public static final int _40sdp = 2131165527;

    public static final int _410sdp = 2131165528;

    public static final int _411sdp = 2131165529;

    public static final int _412sdp = 2131165530;

    public static final int _413sdp = 2131165531;

    public static final int _414sdp = 2131165532;

    public static final int _415sdp = 2131165533;

    public static final int _416sdp = 2131165534;

    public static final int _417sdp = 2131165535;

    public static final int _418sdp = 2131165536;

    public static final int _419sdp = 2131165537;

    public static final int _41sdp = 2131165538;

    public static final int _420sdp = 2131165539;

    public static final int _421sdp = 2131165540;

    public static final int _422sdp = 2131165541;

    public static final int _423sdp = 2131165542;

    public static final int _424sdp = 2131165543;

    public static final int _425sdp = 2131165544;

    public static final int _426sdp = 2131165545;

    public static final int _427sdp = 2131165546;

    public static final int _428sdp = 2131165547;

    public static final int _429sdp = 2131165548;

    public static final int _42sdp = 2131165549;

    public static final int _430sdp = 2131165550;

    public static final int _431sdp = 2131165551;

    public static final int _432sdp = 2131165552;

    public static final int _433sdp = 2131165553;

    public static final int _434sdp = 2131165554;

    public static final int _435sdp = 2131165555;

    public static final int _436sdp = 2131165556;

    public static final int _437sdp = 2131165557;

    public static final int _438sdp = 2131165558;

    public static final int _439sdp = 2131165559;

    public static final int _43sdp = 2131165560;

    public static final int _440sdp = 2131165561;

    public static final int _441sdp = 2131165562;

    public static final int _442sdp = 2131165563;

    public static final int _443sdp = 2131165564;

    public static final int _444sdp = 2131165565;

    public static final int _445sdp = 2131165566;

    public static final int _446sdp = 2131165567;

    public static final int _447sdp = 2131165568;

    public static final int _448sdp = 2131165569;

    public static final int _449sdp = 2131165570;

    public static final int _44sdp = 2131165571;

    public static final int _450sdp = 2131165572;

    public static final int _451sdp = 2131165573;

    public static final int _452sdp = 2131165574;

    public static final int _453sdp = 2131165575;

    public static final int _454sdp = 2131165576;

    public static final int _455sdp = 2131165577;

    public static final int _456sdp = 2131165578;

    public static final int _457sdp = 2131165579;

    public static final int _458sdp = 2131165580;

    public static final int _459sdp = 2131165581;

    public static final int _45sdp = 2131165582;

    public static final int _460sdp = 2131165583;

    public static final int _461sdp = 2131165584;

    public static final int _462sdp = 2131165585;

    public static final int _463sdp = 2131165586;

    public static final int _464sdp = 2131165587;

    public static final int _465sdp = 2131165588;

    public static final int _466sdp = 2131165589;

    public static final int _467sdp = 2131165590;

    public static final int _468sdp = 2131165591;

    public static final int _469sdp = 2131165592;

    public static final int _46sdp = 2131165593;

    public static final int _470sdp = 2131165594;

    public static final int _471sdp = 2131165595;

    public static final int _472sdp = 2131165596;

    public static final int _473sdp = 2131165597;

    public static final int _474sdp = 2131165598;

    public static final int _475sdp = 2131165599;

    public static final int _476sdp = 2131165600;

    public static final int _477sdp = 2131165601;

    public static final int _478sdp = 2131165602;

    public static final int _479sdp = 2131165603;

    public static final int _47sdp = 2131165604;

    public static final int _480sdp = 2131165605;

    public static final int _481sdp = 2131165606;

    public static final int _482sdp = 2131165607;

    public static final int _483sdp = 2131165608;

    public static final int _484sdp = 2131165609;

    public static final int _485sdp = 2131165610;

    public static final int _486sdp = 2131165611;

    public static final int _487sdp = 2131165612;

    public static final int _488sdp = 2131165613;

    public static final int _489sdp = 2131165614;

    public static final int _48sdp = 2131165615;

    public static final int _490sdp = 2131165616;

    public static final int _491sdp = 2131165617;

    public static final int _492sdp = 2131165618;

    public static final int _493sdp = 2131165619;

    public static final int _494sdp = 2131165620;

    public static final int _495sdp = 2131165621;

    public static final int _496sdp = 2131165622;

    public static final int _497sdp = 2131165623;

    public static final int _498sdp = 2131165624;

    public static final int _499sdp = 2131165625;

    public static final int _49sdp = 2131165626;

    public static final int _4sdp = 2131165627;

    public static final int _500sdp = 2131165628;

    public static final int _501sdp = 2131165629;

    public static final int _502sdp = 2131165630;

    public static final int _503sdp = 2131165631;

    public static final int _504sdp = 2131165632;

    public static final int _505sdp = 2131165633;

    public static final int _506sdp = 2131165634;

    public static final int _507sdp = 2131165635;

    public static final int _508sdp = 2131165636;

    public static final int _509sdp = 2131165637;

    public static final int _50sdp = 2131165638;

    public static final int _510sdp = 2131165639;

    public static final int _511sdp = 2131165640;

    public static final int _512sdp = 2131165641;

    public static final int _513sdp = 2131165642;

    public static final int _514sdp = 2131165643;

    public static final int _515sdp = 2131165644;

    public static final int _516sdp = 2131165645;

    public static final int _517sdp = 2131165646;

    public static final int _518sdp = 2131165647;

    public static final int _519sdp = 2131165648;

    public static final int _51sdp = 2131165649;

    public static final int _520sdp = 2131165650;

    public static final int _521sdp = 2131165651;

    public static final int _522sdp = 2131165652;

    public static final int _523sdp = 2131165653;

    public static final int _524sdp = 2131165654;

    public static final int _525sdp = 2131165655;

    public static final int _526sdp = 2131165656;

    public static final int _527sdp = 2131165657;

    public static final int _528sdp = 2131165658;

    public static final int _529sdp = 2131165659;

    public static final int _52sdp = 2131165660;

    public static final int _530sdp = 2131165661;

    public static final int _531sdp = 2131165662;

    public static final int _532sdp = 2131165663;

    public static final int _533sdp = 2131165664;

    public static final int _534sdp = 2131165665;

    public static final int _535sdp = 2131165666;

    public static final int _536sdp = 2131165667;

    public static final int _537sdp = 2131165668;

    public static final int _538sdp = 2131165669;

    public static final int _539sdp = 2131165670;

    public static final int _53sdp = 2131165671;

    public static final int _540sdp = 2131165672;

    public static final int _541sdp = 2131165673;

    public static final int _542sdp = 2131165674;

    public static final int _543sdp = 2131165675;

    public static final int _544sdp = 2131165676;

    public static final int _545sdp = 2131165677;

    public static final int _546sdp = 2131165678;

    public static final int _547sdp = 2131165679;

    public static final int _548sdp = 2131165680;

    public static final int _549sdp = 2131165681;

    public static final int _54sdp = 2131165682;

    public static final int _550sdp = 2131165683;

    public static final int _551sdp = 2131165684;

    public static final int _552sdp = 2131165685;

    public static final int _553sdp = 2131165686;

    public static final int _554sdp = 2131165687;

    public static final int _555sdp = 2131165688;

    public static final int _556sdp = 2131165689;

    public static final int _557sdp = 2131165690;

    public static final int _558sdp = 2131165691;

    public static final int _559sdp = 2131165692;

    public static final int _55sdp = 2131165693;

    public static final int _560sdp = 2131165694;

    public static final int _561sdp = 2131165695;

    public static final int _562sdp = 2131165696;

    public static final int _563sdp = 2131165697;

    public static final int _564sdp = 2131165698;

    public static final int _565sdp = 2131165699;

    public static final int _566sdp = 2131165700;

    public static final int _567sdp = 2131165701;

    public static final int _568sdp = 2131165702;

    public static final int _569sdp = 2131165703;

    public static final int _56sdp = 2131165704;

    public static final int _570sdp = 2131165705;

    public static final int _571sdp = 2131165706;

    public static final int _572sdp = 2131165707;

    public static final int _573sdp = 2131165708;

    public static final int _574sdp = 2131165709;

    public static final int _575sdp = 2131165710;

    public static final int _576sdp = 2131165711;

    public static final int _577sdp = 2131165712;

    public static final int _578sdp = 2131165713;

    public static final int _579sdp = 2131165714;

    public static final int _57sdp = 2131165715;

    public static final int _580sdp = 2131165716;

    public static final int _581sdp = 2131165717;

    public static final int _582sdp = 2131165718;

    public static final int _583sdp = 2131165719;

    public static final int _584sdp = 2131165720;

    public static final int _585sdp = 2131165721;

    public static final int _586sdp = 2131165722;

    public static final int _587sdp = 2131165723;

    public static final int _588sdp = 2131165724;

    public static final int _589sdp = 2131165725;

    public static final int _58sdp = 2131165726;

    public static final int _590sdp = 2131165727;

    public static final int _591sdp = 2131165728;

    public static final int _592sdp = 2131165729;

    public static final int _593sdp = 2131165730;

    public static final int _594sdp = 2131165731;

    public static final int _595sdp = 2131165732;

    public static final int _596sdp = 2131165733;

    public static final int _597sdp = 2131165734;

    public static final int _598sdp = 2131165735;

    public static final int _599sdp = 2131165736;

    public static final int _59sdp = 2131165737;

    public static final int _5sdp = 2131165738;

    public static final int _600sdp = 2131165739;

    public static final int _60sdp = 2131165740;

    public static final int _61sdp = 2131165741;

    public static final int _62sdp = 2131165742;

    public static final int _63sdp = 2131165743;

    public static final int _64sdp = 2131165744;

    public static final int _65sdp = 2131165745;

    public static final int _66sdp = 2131165746;

    public static final int _67sdp = 2131165747;

    public static final int _68sdp = 2131165748;

    public static final int _69sdp = 2131165749;

    public static final int _6sdp = 2131165750;

    public static final int _70sdp = 2131165751;

    public static final int _71sdp = 2131165752;

    public static final int _72sdp = 2131165753;

    public static final int _73sdp = 2131165754;

    public static final int _74sdp = 2131165755;

    public static final int _75sdp = 2131165756;

    public static final int _76sdp = 2131165757;

    public static final int _77sdp = 2131165758;

    public static final int _78sdp = 2131165759;

    public static final int _79sdp = 2131165760;

    public static final int _7sdp = 2131165761;

    public static final int _80sdp = 2131165762;

    public static final int _81sdp = 2131165763;

    public static final int _82sdp = 2131165764;

    public static final int _83sdp = 2131165765;

    public static final int _84sdp = 2131165766;

    public static final int _85sdp = 2131165767;

    public static final int _86sdp = 2131165768;

    public static final int _87sdp = 2131165769;

    public static final int _88sdp = 2131165770;

    public static final int _89sdp = 2131165771;

    public static final int _8sdp = 2131165772;

    public static final int _90sdp = 2131165773;

    public static final int _91sdp = 2131165774;

    public static final int _92sdp = 2131165775;

    public static final int _93sdp = 2131165776;

    public static final int _94sdp = 2131165777;

    public static final int _95sdp = 2131165778;

    public static final int _96sdp = 2131165779;

    public static final int _97sdp = 2131165780;

    public static final int _98sdp = 2131165781;

    public static final int _99sdp = 2131165782;

    public static final int _9sdp = 2131165783;

    public static final int action_bar_height = 2131165925;

    public static final int actionbar_height_new = 2131165927;

    public static final int album_image_size = 2131165931;

    public static final int avatar_medium = 2131165934;

    public static final int avatar_size = 2131165936;

    public static final int avatar_size_comment = 2131165937;

    public static final int avatar_small = 2131165938;

    public static final int avatar_tiny = 2131165939;

    public static final int bound_comment = 2131165942;

    public static final int button_height = 2131165943;

    public static final int emotion_size = 2131166021;

    public static final int fab_shadow_offset = 2131166027;

    public static final int font_size_normal = 2131166035;

    public static final int font_size_normal_normal = 2131166036;

    public static final int font_size_normal_small = 2131166037;

    public static final int font_size_normal_under = 2131166038;

    public static final int font_size_small = 2131166039;

    public static final int h_number_input = 2131166040;

    public static final int h_switch_button = 2131166041;

    public static final int header_height = 2131166043;

    public static final int height_title_size = 2131166044;

    public static final int icon_large = 2131166052;

    public static final int icon_medium = 2131166053;

    public static final int icon_normal = 2131166054;

    public static final int icon_small = 2131166055;

    public static final int icon_tiny = 2131166056;

    public static final int icon_xlarge = 2131166057;

    public static final int icon_xtiny = 2131166058;

    public static final int icon_xxlarge = 2131166059;

    public static final int icon_xxxlarge = 2131166061;

    public static final int icon_xxxxlarge = 2131166062;

    public static final int image_comment_height = 2131166063;

    public static final int iv_size_image_member = 2131166067;

    public static final int keyboard_height = 2131166068;

    public static final int letter_tile_size = 2131166069;

    public static final int line = 2131166070;

    public static final int margin_alphabet = 2131166071;

    public static final int margin_large = 2131166072;

    public static final int margin_medium = 2131166073;

    public static final int margin_medium_small = 2131166074;

    public static final int margin_normal = 2131166075;

    public static final int margin_normal_small = 2131166076;

    public static final int margin_small = 2131166077;

    public static final int margin_small_large = 2131166078;

    public static final int margin_tiny = 2131166079;

    public static final int padding_16dp = 2131166325;

    public static final int padding_button_text = 2131166326;

    public static final int padding_content = 2131166327;

    public static final int padding_extra_large = 2131166328;

    public static final int padding_image = 2131166329;

    public static final int padding_large = 2131166330;

    public static final int padding_layout = 2131166331;

    public static final int padding_medium = 2131166333;

    public static final int padding_normal = 2131166334;

    public static final int padding_normal_normal = 2131166335;

    public static final int padding_normal_under = 2131166336;

    public static final int padding_scroll_bottom = 2131166337;

    public static final int padding_small = 2131166338;

    public static final int padding_small_small = 2131166339;

    public static final int padding_small_under = 2131166340;

    public static final int padding_tiny = 2131166341;

    public static final int padding_xlayout = 2131166342;

    public static final int padding_xsmall = 2131166343;

    public static final int padding_xtiny = 2131166344;

    public static final int padding_xxlayout = 2131166345;

    public static final int padding_xxxlayout = 2131166346;

    public static final int popup_tag_width = 2131166347;

    public static final int radius_button = 2131166348;

    public static final int radius_large = 2131166349;

    public static final int radius_medium = 2131166350;

    public static final int radius_normal = 2131166351;

    public static final int radius_small = 2131166352;

    public static final int radius_tiny = 2131166353;

    public static final int radius_xlarge = 2131166354;

    public static final int radius_xxlarge = 2131166355;

    public static final int size_confetti = 2131166362;

    public static final int size_height_search_bar = 2131166363;

    public static final int text_large = 2131166381;

    public static final int text_meidum = 2131166382;

    public static final int text_normal = 2131166383;

    public static final int text_small = 2131166389;

    public static final int text_tiny = 2131166390;

    public static final int text_xlarge = 2131166391;

    public static final int text_xsmall = 2131166392;

    public static final int text_xxlarge = 2131166394;

    public static final int text_xxxlarge = 2131166395;

    public static final int tile_letter_font_size = 2131166396;

    public static final int w_switch_button = 2131166406;

    private dimen() {}
  }

  public static final class drawable {
    public static final int background_dot_stroke_coupon_gray_mpoint = 2131230884;

    public static final int background_dot_stroke_coupon_mpoint = 2131230885;

    public static final int background_dot_stroke_supplier_gray_mpoint = 2131230886;

    public static final int background_dot_stroke_supplier_mpoint = 2131230887;

    public static final int banner_cham_cong_mpoint = 2131230895;

    public static final int banner_chamcong_mpoint = 2131230896;

    public static final int banner_co_voucher_mpoint = 2131230897;

    public static final int banner_khong_uu_dai_cham_cong_mpoint = 2131230898;

    public static final int banner_khong_uu_dai_crm_mpoint = 2131230899;

    public static final int banner_khong_uu_dai_mpoint = 2131230900;

    public static final int banner_my_point_mpoint = 2131230901;

    public static final int bg_all_boder_mpoint = 2131230905;

    public static final int bg_boder_mpoint = 2131230921;

    public static final int bg_border_edittext_mpoint = 2131230923;

    public static final int bg_bottom_left_right_radius_mpoint = 2131230925;

    public static final int bg_buttom_voucher_copy_code_mpoint = 2131230926;

    public static final int bg_button_voucher_gray_mpoint = 2131230927;

    public static final int bg_button_voucher_mpoint = 2131230928;

    public static final int bg_coin_mpoint = 2131230943;

    public static final int bg_discount_voucher_mpoint = 2131230946;

    public static final int bg_gray_radius_5dp_mpoint = 2131230956;

    public static final int bg_mypoint_mpoint = 2131230974;

    public static final int bg_null_gray_icon_selector_mpoint = 2131230978;

    public static final int bg_point_mpoint = 2131230986;

    public static final int bg_radius_button_apply_mpoint = 2131230988;

    public static final int bg_radius_button_reset_mpoint = 2131230989;

    public static final int bg_radius_mpoint = 2131230991;

    public static final int bg_radius_white_mpoint = 2131230992;

    public static final int bg_search_color_line_custom_mpoint = 2131230999;

    public static final int bg_toast_error_mpoint = 2131231014;

    public static final int bg_toast_success_mpoint = 2131231015;

    public static final int bg_top_left_right_radius_mpoint = 2131231017;

    public static final int bg_top_radius_white_mpoint = 2131231019;

    public static final int bg_white_corner_radius_16_mpoint = 2131231023;

    public static final int bg_white_radius_small_selector_mpoint = 2131231031;

    public static final int bottom_sheet_bg_mpoint = 2131231049;

    public static final int circle_gray_selector_salary_v2_mpoint = 2131231083;

    public static final int circular_white_dot_mpoint = 2131231096;

    public static final int custom_background_dash_mpoint = 2131231123;

    public static final int custom_background_voucher_mpoint = 2131231124;

    public static final int custom_horizontal_line_gray_mpoint = 2131231125;

    public static final int custom_horizontal_line_mpoint = 2131231126;

    public static final int custom_vertical_line_gray_mpoint = 2131231131;

    public static final int custom_vertical_line_mpoint = 2131231132;

    public static final int gradient_progress_mpoint = 2131231147;

    public static final int ic__0px_calendar_time_mpoint = 2131231150;

    public static final int ic__0px_coin_mpoint = 2131231151;

    public static final int ic__0px_file_text_mpoint = 2131231152;

    public static final int ic__0px_search_mpoint = 2131231153;

    public static final int ic__24px_fill_calendar_event_mpoint = 2131231154;

    public static final int ic__4px_chevron_left_mpoint = 2131231155;

    public static final int ic__4px_coin_mpoint = 2131231156;

    public static final int ic__4px_copy_mpoint = 2131231157;

    public static final int ic__4px_exchange_mpoint = 2131231158;

    public static final int ic__4px_file_text_mpoint = 2131231159;

    public static final int ic__4px_filter_mpoint = 2131231160;

    public static final int ic__4px_gift_mpoint = 2131231161;

    public static final int ic__4px_giftbox_mpoint = 2131231162;

    public static final int ic__4px_history_mpoint = 2131231163;

    public static final int ic__4px_search_mpoint = 2131231164;

    public static final int ic__4px_share_mpoint = 2131231165;

    public static final int ic__4px_shopping_cart_mpoint = 2131231166;

    public static final int ic__4px_star_mpoint = 2131231167;

    public static final int ic__4px_ticket_mpoint = 2131231168;

    public static final int ic__4px_x_mpoint = 2131231169;

    public static final int ic__6px_calendar_time_mpoint = 2131231170;

    public static final int ic__6px_coin_mpoint = 2131231171;

    public static final int ic_alert_triangle_mpoint = 2131231197;

    public static final int ic_asset_1_mpoint = 2131231221;

    public static final int ic_back_mpoint = 2131231242;

    public static final int ic_back_round_mpoint = 2131231243;

    public static final int ic_back_v2_mpoint = 2131231244;

    public static final int ic_background_discount_mpoint = 2131231246;

    public static final int ic_baseline_calendar_today_24_mpoint = 2131231248;

    public static final int ic_baseline_content_copy_24_mpoint = 2131231249;

    public static final int ic_baseline_share_24_mpoint = 2131231254;

    public static final int ic_calendar_mpoint = 2131231264;

    public static final int ic_circle_check_mpoint = 2131231299;

    public static final int ic_clear_text_mpoint = 2131231301;

    public static final int ic_close_mpoint = 2131231311;

    public static final int ic_coin_mpoint = 2131231313;

    public static final int ic_coin_v2_mpoint = 2131231314;

    public static final int ic_dot_mpoint = 2131231340;

    public static final int ic_dot_title_mpoint = 2131231341;

    public static final int ic_ellipse_16172_mpoint = 2131231351;

    public static final int ic_empty_distribution_mpoint = 2131231354;

    public static final int ic_emty_mpoint = 2131231356;

    public static final int ic_file_text_mpoint_mpoint = 2131231368;

    public static final int ic_filter_mpoint = 2131231371;

    public static final int ic_get_voucher_success_mpoint = 2131231376;

    public static final int ic_gift_mpoint_mpoint = 2131231377;

    public static final int ic_header_bottom_sheet_gray_mpoint = 2131231388;

    public static final int ic_history_mpoint = 2131231391;

    public static final int ic_icon_crm_mpoint = 2131231395;

    public static final int ic_icon_messenger_mpoint = 2131231396;

    public static final int ic_icon_share_mpoint = 2131231397;

    public static final int ic_icon_zalo_mpoint = 2131231398;

    public static final int ic_logo_amis_mpoint = 2131231439;

    public static final int ic_nodata_mpoint = 2131231492;

    public static final int ic_not_enough_coin_mpoint = 2131231493;

    public static final int ic_path_36645_2_mpoint = 2131231510;

    public static final int ic_point_mpoint = 2131231518;

    public static final int ic_progress_done_mpoint = 2131231523;

    public static final int ic_radiobutton_unchecked_10_mpoint = 2131231532;

    public static final int ic_radiobutton_unchecked_12_mpoint = 2131231533;

    public static final int ic_search_mpoint = 2131231562;

    public static final int ic_share_mpoint = 2131231588;

    public static final int ic_star_mpoint = 2131231596;

    public static final int ic_test_mpoint = 2131231617;

    public static final int ic_ticket_24_mpoint = 2131231621;

    public static final int ic_ticket_mpoint = 2131231622;

    public static final int ic_ticket_v2_mpoint = 2131231623;

    public static final int img_amis_crm_mpoint = 2131231661;

    public static final int iv_program_rules_mpoint = 2131231668;

    public static final int iv_vertical_line_mpoint = 2131231669;

    public static final int line_vertical_gray_mpoint = 2131231672;

    public static final int ripple_all_border_mpoint = 2131231725;

    public static final int selector_border_white_8dp_mpoint = 2131231735;

    public static final int selector_button_gray_mpoint = 2131231737;

    public static final int style_border_toast_mpoint = 2131231753;

    public static final int test_mpoint = 2131231762;

    public static final int view_button_selector_grey_mpoint = 2131231769;

    private drawable() {}
  }

  public static final class font {
    public static final int pro_bold = 2131296256;

    public static final int pro_medium = 2131296257;

    public static final int pro_regular = 2131296258;

    public static final int pro_semi_bold = 2131296259;

    public static final int roboto_bold = 2131296262;

    public static final int roboto_light = 2131296265;

    public static final int roboto_medium = 2131296267;

    public static final int roboto_regular = 2131296269;

    public static final int roboto_thin = 2131296270;

    private font() {}
  }

  public static final class id {
    public static final int clContainer = 2131362034;

    public static final int cvContainer = 2131362088;

    public static final int day_view_adapter_class = 2131362102;

    public static final int friday = 2131362247;

    public static final int frmContainerDetail = 2131362254;

    public static final int imgTop = 2131362315;

    public static final int ivCalendar = 2131362382;

    public static final int ivCheck = 2131362390;

    public static final int ivCoin = 2131362410;

    public static final int ivEmty = 2131362440;

    public static final int ivNoData = 2131362490;

    public static final int ivVoucherApp = 2131362569;

    public static final int length_long = 2131362592;

    public static final int length_short = 2131362593;

    public static final int llContent = 2131362626;

    public static final int llTop = 2131362669;

    public static final int lnMain = 2131362808;

    public static final int monday = 2131362941;

    public static final int nsvDetail = 2131362997;

    public static final int nsvMyPoint = 2131362998;

    public static final int progress_bar = 2131363040;

    public static final int rlMain = 2131363189;

    public static final int rlMyPoint = 2131363192;

    public static final int rlToolbar = 2131363246;

    public static final int rlTop = 2131363247;

    public static final int saturday = 2131363327;

    public static final int sunday = 2131363420;

    public static final int thursday = 2131363501;

    public static final int tuesday = 2131363533;

    public static final int tvFilterVoucher = 2131363700;

    public static final int tvPointAccumulation = 2131363789;

    public static final int tvTitleToolbar = 2131363957;

    public static final int vDottedLine = 2131364012;

    public static final int vLine = 2131364014;

    public static final int view1 = 2131364035;

    public static final int view2 = 2131364036;

    public static final int viewStatusBar = 2131364057;

    public static final int wednesday = 2131364077;

    public static final int cvVoucher = 2131362097;

    public static final int etMaximum = 2131362193;

    public static final int etMinimum = 2131362194;

    public static final int etSearch = 2131362198;

    public static final int frContainer = 2131362241;

    public static final int frMain = 2131362243;

    public static final int frmContainer = 2131362251;

    public static final int frmContainerMyPoint = 2131362256;

    public static final int frmContainerMyVoucher = 2131362257;

    public static final int imageView = 2131362305;

    public static final int ivBack = 2131362371;

    public static final int ivClear = 2131362403;

    public static final int ivClose = 2131362408;

    public static final int ivCopyLinkShare = 2131362421;

    public static final int ivDelete = 2131362425;

    public static final int ivDone = 2131362427;

    public static final int ivFilter = 2131362446;

    public static final int ivHistoryPoint = 2131362461;

    public static final int ivIcon = 2131362462;

    public static final int ivMessenger = 2131362479;

    public static final int ivPointOrId = 2131362499;

    public static final int ivSearch = 2131362527;

    public static final int ivSearchIcon = 2131362528;

    public static final int ivSelect = 2131362529;

    public static final int ivShare = 2131362539;

    public static final int ivVoucher = 2131362568;

    public static final int ivVoucherV1 = 2131362570;

    public static final int ivZalo = 2131362572;

    public static final int llAnotherVoucher = 2131362617;

    public static final int llBtn = 2131362619;

    public static final int llConditions = 2131362623;

    public static final int llConfirm = 2131362624;

    public static final int llContainer = 2131362625;

    public static final int llData = 2131362628;

    public static final int llEmty = 2131362634;

    public static final int llHistory = 2131362635;

    public static final int llMain = 2131362641;

    public static final int llPoint = 2131362651;

    public static final int llProgramRules = 2131362652;

    public static final int llShareWithVoucher = 2131362660;

    public static final int llTittle = 2131362668;

    public static final int lnContainSearchView = 2131362734;

    public static final int message = 2131362937;

    public static final int nsv = 2131362995;

    public static final int rlContainer = 2131363146;

    public static final int rlContainerSearch = 2131363147;

    public static final int rlLinkShare = 2131363186;

    public static final int rlNoData = 2131363193;

    public static final int rlProgress = 2131363205;

    public static final int rlPromotion = 2131363208;

    public static final int rlSearch = 2131363219;

    public static final int rlShareWithVoucher = 2131363226;

    public static final int rlShimmer = 2131363227;

    public static final int rvConditions = 2131363290;

    public static final int rvData = 2131363293;

    public static final int rvDataVoucher = 2131363294;

    public static final int rvHistory = 2131363299;

    public static final int rvModule = 2131363307;

    public static final int searchView = 2131363341;

    public static final int sflShimmerHistoryPoint = 2131363362;

    public static final int srlData = 2131363402;

    public static final int srlMain = 2131363403;

    public static final int swipeRefreshLayout = 2131363446;

    public static final int tabCustomize = 2131363453;

    public static final int textView = 2131363489;

    public static final int tvAccomplished = 2131363542;

    public static final int tvAgree = 2131363558;

    public static final int tvApply = 2131363562;

    public static final int tvCalendar = 2131363581;

    public static final int tvCancel = 2131363584;

    public static final int tvClearHistory = 2131363603;

    public static final int tvClose = 2131363605;

    public static final int tvCopy = 2131363626;

    public static final int tvDateTime = 2131363645;

    public static final int tvDes = 2131363664;

    public static final int tvExpiredPoint = 2131363695;

    public static final int tvExpiredTime = 2131363696;

    public static final int tvGetNow = 2131363707;

    public static final int tvGetVoucher = 2131363708;

    public static final int tvIdVoucher = 2131363717;

    public static final int tvInstalled = 2131363722;

    public static final int tvLinkShare = 2131363730;

    public static final int tvMessageToast = 2131363738;

    public static final int tvMoneyCoin = 2131363739;

    public static final int tvNameApp = 2131363743;

    public static final int tvNotInstalled = 2131363765;

    public static final int tvPoint = 2131363788;

    public static final int tvReset = 2131363829;

    public static final int tvRules4 = 2131363833;

    public static final int tvSeeMore = 2131363840;

    public static final int tvSelectProducts = 2131363845;

    public static final int tvShare = 2131363857;

    public static final int tvStep1 = 2131363876;

    public static final int tvStep2 = 2131363877;

    public static final int tvStep3 = 2131363878;

    public static final int tvTimeHistoryPoints = 2131363917;

    public static final int tvTitle = 2131363924;

    public static final int tvTitleHistoryPoints = 2131363935;

    public static final int tvTitleIcon = 2131363936;

    public static final int tvTitleShareWithVoucher = 2131363947;

    public static final int tvTittle = 2131363958;

    public static final int tvTotalPoint = 2131363964;

    public static final int tvView = 2131363981;

    public static final int tvViewMore = 2131363986;

    public static final int tvViewMoreHis = 2131363987;

    public static final int view = 2131364034;

    public static final int viewBanner = 2131364037;

    public static final int viewStatus = 2131364056;

    public static final int vpVoucher = 2131364075;

    private id() {}
  }

  public static final class integer {
    public static final int default_transaction_animation_duration = 2131427334;

    public static final int shimmer_duration = 2131427356;

    private integer() {}
  }

  public static final class layout {
    public static final int activity_detail_voucher = 2131558433;

    public static final int activity_main_point = 2131558439;

    public static final int bottom_sheet_filter_voucher = 2131558462;

    public static final int bottom_sheet_select_product = 2131558466;

    public static final int confirm_get_voucher_dialog = 2131558493;

    public static final int custom_button = 2131558497;

    public static final int custom_search = 2131558501;

    public static final int custom_toast = 2131558502;

    public static final int custom_toast_error = 2131558503;

    public static final int custom_toast_success = 2131558504;

    public static final int detail_voucher_fragment = 2131558522;

    public static final int dialog_download_app = 2131558546;

    public static final int dialog_duplicate_attendance = 2131558547;

    public static final int fragment_all_voucher = 2131558594;

    public static final int fragment_history_accumulate_points = 2131558615;

    public static final int fragment_program_rules = 2131558632;

    public static final int fragment_referrals = 2131558642;

    public static final int get_voucher_bottom_sheet = 2131558673;

    public static final int get_voucher_dialog = 2131558674;

    public static final int item_app = 2131558682;

    public static final int item_history = 2131558733;

    public static final int item_history_accumulate_points = 2131558734;

    public static final int item_history_points = 2131558737;

    public static final int item_module = 2131558758;

    public static final int item_promotion_shimmer = 2131558783;

    public static final int item_shimmer_history_point = 2131558816;

    public static final int item_shimmer_referrals = 2131558817;

    public static final int item_voucher = 2131558855;

    public static final int item_voucher_horizontal = 2131558856;

    public static final int item_voucher_share = 2131558857;

    public static final int item_voucher_small = 2131558858;

    public static final int item_voucher_small_shimmer = 2131558859;

    public static final int item_voucher_v2 = 2131558860;

    public static final int items_conditions = 2131558864;

    public static final int main_point_fragment = 2131558880;

    public static final int my_point_fragment = 2131558927;

    public static final int my_voucher_fragment = 2131558928;

    public static final int not_used_voucher_fragment = 2131558929;

    public static final int progress_dialog = 2131558954;

    public static final int search_fragment = 2131558956;

    public static final int view_search = 2131558986;

    public static final int view_shimmer_promotion = 2131558991;

    public static final int view_voucher_small_shimmer = 2131558996;

    private layout() {}
  }

  public static final class string {
    public static final int accomplished = 2131820585;

    public static final int according_to_the_change_point_in_the_range = 2131820586;

    public static final int agree = 2131820668;

    public static final int all_voucher = 2131820678;

    public static final int another_offer = 2131820683;

    public static final int apply = 2131820686;

    public static final int by_product = 2131820740;

    public static final int cancel = 2131820745;

    public static final int clear_history_search = 2131820853;

    public static final int close = 2131820859;

    public static final int conditions_apply = 2131820896;

    public static final int confirm_description_get_voucher = 2131820902;

    public static final int confirm_get_voucher = 2131820903;

    public static final int copy_code = 2131820914;

    public static final int copy_link_success = 2131820916;

    public static final int copy_voucher_code_success = 2131820919;

    public static final int copyright = 2131820920;

    public static final int exchan_points = 2131821063;

    public static final int expired_point_date = 2131821064;

    public static final int expired_voucher = 2131821065;

    public static final int expired_voucher_v2 = 2131821066;

    public static final int filter_voucher = 2131821080;

    public static final int friend_payment = 2131821099;

    public static final int friend_payment_v2 = 2131821100;

    public static final int friend_payment_v3 = 2131821101;

    public static final int friends_share = 2131821102;

    public static final int friends_share_v2 = 2131821103;

    public static final int get_now = 2131821111;

    public static final int get_voucher_success = 2131821113;

    public static final int get_voucher_success_decription = 2131821114;

    public static final int history_accumulate_points = 2131821138;

    public static final int history_minus_point = 2131821141;

    public static final int history_plus_point = 2131821142;

    public static final int history_promotion = 2131821143;

    public static final int history_promotion_v1 = 2131821144;

    public static final int history_promotion_v2 = 2131821145;

    public static final int history_purchase = 2131821146;

    public static final int installed_messenger = 2131821165;

    public static final int installed_zalo = 2131821166;

    public static final int introduction_earn_points = 2131821175;

    public static final int invalid_promotion = 2131821177;

    public static final int invalid_user = 2131821178;

    public static final int invalid_voucher = 2131821179;

    public static final int latest_history_search = 2131821196;

    public static final int max_greater_than_min = 2131821295;

    public static final int maximum = 2131821296;

    public static final int minimum = 2131821306;

    public static final int my_point_tittle = 2131821356;

    public static final int my_voucher = 2131821357;

    public static final int need_network = 2131821365;

    public static final int no_data = 2131821369;

    public static final int not_enough_coin_des = 2131821387;

    public static final int not_enough_coin_tittle = 2131821388;

    public static final int not_installed_messenger = 2131821389;

    public static final int not_installed_zalo = 2131821390;

    public static final int not_use_voucher = 2131821393;

    public static final int not_use_voucher_v2 = 2131821394;

    public static final int notification = 2131821395;

    public static final int notify_get_voucher_fail = 2131821398;

    public static final int point = 2131821458;

    public static final int product_payment = 2131821468;

    public static final int product_payment_v2 = 2131821469;

    public static final int program_rules = 2131821470;

    public static final int program_rules_v2 = 2131821471;

    public static final int promotion_date = 2131821497;

    public static final int promotion_error = 2131821498;

    public static final int promotion_not_active = 2131821499;

    public static final int promotion_not_allow_exchange = 2131821500;

    public static final int promotion_not_enough_point = 2131821501;

    public static final int promotion_not_expired = 2131821502;

    public static final int promotion_not_found = 2131821503;

    public static final int purchase_rule = 2131821507;

    public static final int redeem_vouchers = 2131821525;

    public static final int reset = 2131821563;

    public static final int rule_v1 = 2131821572;

    public static final int rule_v2 = 2131821573;

    public static final int rule_v3 = 2131821574;

    public static final int rule_v4 = 2131821575;

    public static final int rule_v5 = 2131821576;

    public static final int rule_v6 = 2131821577;

    public static final int search = 2131821584;

    public static final int search_hint = 2131821590;

    public static final int see_more = 2131821603;

    public static final int select_number_product = 2131821611;

    public static final int select_product = 2131821615;

    public static final int share = 2131821645;

    public static final int share_via = 2131821646;

    public static final int share_with_ref = 2131821647;

    public static final int share_with_voucher = 2131821648;

    public static final int steps_to_get_the_offer = 2131821683;

    public static final int steps_to_get_the_offer_type2 = 2131821684;

    public static final int total_point = 2131821958;

    public static final int total_point_had = 2131821959;

    public static final int used_voucher = 2131822008;

    public static final int used_voucher_v2 = 2131822009;

    public static final int view_more = 2131822028;

    public static final int view_voucher = 2131822033;

    private string() {}
  }

  public static final class style {
    public static final int AppTabLayoutNewsStyle = 2131886089;

    public static final int AppTabTextAppearance2 = 2131886090;

    public static final int AppTabTextAppearanceAuthorProfile = 2131886091;

    public static final int AppTheme = 2131886092;

    public static final int AppTheme2 = 2131886095;

    public static final int AppThemeDark = 2131886096;

    public static final int BottomSheetDialog = 2131886317;

    public static final int BottomSheetDialogV2 = 2131886320;

    public static final int BottomSheetNormal = 2131886321;

    public static final int ButtonBluePrimaryTextWhite = 2131886323;

    public static final int ButtonBlueTextLightWhite = 2131886325;

    public static final int ButtonBlueTextWhite = 2131886326;

    public static final int ButtonGray = 2131886327;

    public static final int ButtonGrayProcess = 2131886328;

    public static final int ButtonWhite = 2131886331;

    public static final int ButtonWhiteProcess = 2131886332;

    public static final int CustomActivityAnimation = 2131886343;

    public static final int EmotionStyle = 2131886345;

    public static final int FullScreenTransparentStatus = 2131886347;

    public static final int IconButton = 2131886350;

    public static final int IconButtonSmall = 2131886351;

    public static final int SecurityCodeButtonStyle = 2131886393;

    public static final int SmeAppTheme = 2131886415;

    public static final int StateButtonCLickV2 = 2131886416;

    public static final int StateButtonSelectorStyle = 2131886417;

    public static final int StyleLoadingView = 2131886419;

    public static final int TabLayout = 2131886421;

    public static final int TabLayoutStyle = 2131886422;

    public static final int TabLayoutV2 = 2131886423;

    public static final int TextLarge = 2131886525;

    public static final int TextLargeBlue = 2131886526;

    public static final int TextLargeBlueBold = 2131886527;

    public static final int TextLargeBlueV2 = 2131886528;

    public static final int TextLargeBold = 2131886529;

    public static final int TextLargeGray = 2131886530;

    public static final int TextLargeGrayBold = 2131886531;

    public static final int TextLargeMedium = 2131886532;

    public static final int TextLargeWhite = 2131886533;

    public static final int TextLargeWhiteBold = 2131886534;

    public static final int TextMedium = 2131886535;

    public static final int TextMediumBlue = 2131886536;

    public static final int TextMediumBlueBold = 2131886537;

    public static final int TextMediumBold = 2131886538;

    public static final int TextMediumGray = 2131886539;

    public static final int TextMediumGrayBold = 2131886540;

    public static final int TextMediumMedium = 2131886541;

    public static final int TextMediumWhite = 2131886542;

    public static final int TextMediumWhiteBold = 2131886543;

    public static final int TextNormal = 2131886544;

    public static final int TextNormalBlue = 2131886545;

    public static final int TextNormalBlueBold = 2131886546;

    public static final int TextNormalBlueBoldV2 = 2131886547;

    public static final int TextNormalBlueMedium = 2131886548;

    public static final int TextNormalBlueV2 = 2131886549;

    public static final int TextNormalBold = 2131886550;

    public static final int TextNormalGray = 2131886551;

    public static final int TextNormalMedium = 2131886554;

    public static final int TextNormalWhite = 2131886555;

    public static final int TextNormalWhiteBold = 2131886556;

    public static final int TextNormalWhiteMedium = 2131886557;

    public static final int TextSmall = 2131886558;

    public static final int TextSmallBlue = 2131886559;

    public static final int TextSmallGray = 2131886562;

    public static final int TextSmallWhite = 2131886564;

    public static final int TextSmallWhiteBold = 2131886565;

    public static final int TextStyle = 2131886566;

    public static final int TextTiny = 2131886567;

    public static final int TextTinyWhite = 2131886573;

    public static final int TextXLarge = 2131886575;

    public static final int TextXLargeBold = 2131886578;

    public static final int TextXLargeMedium = 2131886581;

    public static final int TextXLargeWhite = 2131886582;

    public static final int TextXLargeWhiteBold = 2131886583;

    public static final int TextXXLarge = 2131886584;

    public static final int TextXXLargeBold = 2131886587;

    public static final int TextXXLargeMedium = 2131886590;

    public static final int TextXXLargeWhite = 2131886591;

    public static final int TextXXLargeWhiteBold = 2131886592;

    public static final int TextXXXLarge = 2131886593;

    public static final int TextXXXLargeBold = 2131886596;

    public static final int TextXXXLargeMedium = 2131886599;

    public static final int TextXXXLargeWhite = 2131886600;

    public static final int TextXXXLargeWhiteBold = 2131886601;

    public static final int Theme_AppCompat_Translucent = 2131886624;

    public static final int ToolbarSubtitle = 2131886729;

    public static final int ToolbarTitle = 2131886730;

    public static final int bottomSheetStyleWrapper = 2131886938;

    public static final int bottomSheetStyleWrapperNormal = 2131886939;

    private style() {}
  }

  public static final class styleable {
    public static final int[] AvatarView = new int[] {
      16842901, 2130968648, 2130968649, 2130968650, 2130968651
    };

    public static final int AvatarView_android_textSize = 0;

    public static final int AvatarView_avatarViewIsFontLargeOrNormal = 1;

    public static final int AvatarView_avatarViewText = 2;

    public static final int AvatarView_avatarViewTextBackground = 3;

    public static final int AvatarView_avatarViewTextColor = 4;

    public static final int[] ChipView = new int[] {
      2130968647, 2130968654, 2130968961, 2130968962, 2130968963, 2130969113, 2130969231, 2130969233
    };

    public static final int ChipView_avatarIcon = 0;

    public static final int ChipView_backgroundColor = 1;

    public static final int ChipView_deletable = 2;

    public static final int ChipView_deleteIcon = 3;

    public static final int ChipView_deleteIconColor = 4;

    public static final int ChipView_hasAvatarIcon = 5;

    public static final int ChipView_label = 6;

    public static final int ChipView_labelColor = 7;

    public static final int[] ChipsInput = new int[] {
      2130968785, 2130968786, 2130968787, 2130968788, 2130968789, 2130968790, 2130968791,
      2130968792, 2130968793, 2130969059, 2130969060, 2130969153, 2130969154, 2130969407,
      2130969632, 2130969788
    };

    public static final int ChipsInput_chip_backgroundColor = 0;

    public static final int ChipsInput_chip_deletable = 1;

    public static final int ChipsInput_chip_deleteIcon = 2;

    public static final int ChipsInput_chip_deleteIconColor = 3;

    public static final int ChipsInput_chip_detailed_backgroundColor = 4;

    public static final int ChipsInput_chip_detailed_deleteIconColor = 5;

    public static final int ChipsInput_chip_detailed_textColor = 6;

    public static final int ChipsInput_chip_hasAvatarIcon = 7;

    public static final int ChipsInput_chip_labelColor = 8;

    public static final int ChipsInput_filterable_list_backgroundColor = 9;

    public static final int ChipsInput_filterable_list_textColor = 10;

    public static final int ChipsInput_hintChip = 11;

    public static final int ChipsInput_hintColor = 12;

    public static final int ChipsInput_maxRows = 13;

    public static final int ChipsInput_showChipDetailed = 14;

    public static final int ChipsInput_textColor = 15;

    public static final int[] CircleImageView = new int[] {
      2130968691, 2130968692, 2130968693
    };

    public static final int CircleImageView_border_color = 0;

    public static final int CircleImageView_border_overlay = 1;

    public static final int CircleImageView_border_width = 2;

    public static final int[] CustomButton = new int[] {
      2130968576, 2130968577, 2130968653, 2130969785
    };

    public static final int CustomButton_Cb_textColor = 0;

    public static final int CustomButton_Cb_textSize = 1;

    public static final int CustomButton_backgroundButton = 2;

    public static final int CustomButton_textButton = 3;

    public static final int[] CustomItemProcess = new int[] {
      2130969178, 2130969179, 2130969648, 2130969808, 2130969811, 2130969938, 2130969939
    };

    public static final int CustomItemProcess_icon_left = 0;

    public static final int CustomItemProcess_icon_right = 1;

    public static final int CustomItemProcess_show_line_bottom = 2;

    public static final int CustomItemProcess_text_content = 3;

    public static final int CustomItemProcess_text_right = 4;

    public static final int CustomItemProcess_visible_right_text = 5;

    public static final int CustomItemProcess_visible_separator = 6;

    public static final int[] CustomSearchView = new int[] {
      16843296, 16843364, 2130968664, 2130969007, 2130969158, 2130969202
    };

    public static final int CustomSearchView_android_imeOptions = 1;

    public static final int CustomSearchView_android_inputType = 0;

    public static final int CustomSearchView_background_color = 2;

    public static final int CustomSearchView_enable_input = 3;

    public static final int CustomSearchView_hint_text = 4;

    public static final int CustomSearchView_isShowIconSearch = 5;

    public static final int[] CustomTextView = new int[] {
      2130968883, 2130969114, 2130969138, 2130969139, 2130969151, 2130969557, 2130969670,
      2130969677, 2130969754, 2130969907, 2130969930
    };

    public static final int CustomTextView_content_color = 0;

    public static final int CustomTextView_header = 1;

    public static final int CustomTextView_header_color = 2;

    public static final int CustomTextView_header_visible = 3;

    public static final int CustomTextView_hint = 4;

    public static final int CustomTextView_rootBackGround = 5;

    public static final int CustomTextView_src = 6;

    public static final int CustomTextView_srcRight = 7;

    public static final int CustomTextView_text = 8;

    public static final int CustomTextView_tv2 = 9;

    public static final int CustomTextView_visible_enable = 10;

    public static final int[] CustomToolbar = new int[] {
      2130968831, 2130968832, 2130968848, 2130968849, 2130968850, 2130969005, 2130969006,
      2130969201, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969787,
      2130969791, 2130969805
    };

    public static final int CustomToolbar_colorImageLeft = 0;

    public static final int CustomToolbar_colorImageRight = 1;

    public static final int CustomToolbar_colorTextCenter = 2;

    public static final int CustomToolbar_colorTextRight = 3;

    public static final int CustomToolbar_colorToolbar = 4;

    public static final int CustomToolbar_enableImageLeft = 5;

    public static final int CustomToolbar_enableImageRight = 6;

    public static final int CustomToolbar_isShowChoose = 7;

    public static final int CustomToolbar_srcCustomLeft = 8;

    public static final int CustomToolbar_srcCustomLeftSecond = 9;

    public static final int CustomToolbar_srcCustomRight = 10;

    public static final int CustomToolbar_srcCustomRightSecond = 11;

    public static final int CustomToolbar_srcImageCircle = 12;

    public static final int CustomToolbar_textChoose = 13;

    public static final int CustomToolbar_textCustom = 14;

    public static final int CustomToolbar_textRight = 15;

    public static final int[] DashedCircularProgress = new int[] {
      2130968673, 2130968996, 2130969045, 2130969397, 2130969416, 2130969526, 2130969527, 2130969528
    };

    public static final int DashedCircularProgress_base_color = 0;

    public static final int DashedCircularProgress_duration = 1;

    public static final int DashedCircularProgress_external_color = 2;

    public static final int DashedCircularProgress_max = 3;

    public static final int DashedCircularProgress_min = 4;

    public static final int DashedCircularProgress_progress_color = 5;

    public static final int DashedCircularProgress_progress_icon = 6;

    public static final int DashedCircularProgress_progress_stroke_width = 7;

    public static final int[] ExtEditText = new int[] {
      16843087, 16843088, 16843091, 16843092, 16843104, 16843296, 16843364, 2130969146, 2130969702
    };

    public static final int ExtEditText_android_hint = 1;

    public static final int ExtEditText_android_imeOptions = 6;

    public static final int ExtEditText_android_inputType = 5;

    public static final int ExtEditText_android_lines = 3;

    public static final int ExtEditText_android_maxLength = 4;

    public static final int ExtEditText_android_maxLines = 2;

    public static final int ExtEditText_android_text = 0;

    public static final int ExtEditText_hideIconClear = 7;

    public static final int ExtEditText_style = 8;

    public static final int[] ExtRecyclerView = new int[] {
      2130969562, 2130969563, 2130969564, 2130969565
    };

    public static final int ExtRecyclerView_rvNoDataMessage = 0;

    public static final int ExtRecyclerView_rvPaddingBottomScrolling = 1;

    public static final int ExtRecyclerView_rvScrollbarVisible = 2;

    public static final int ExtRecyclerView_rvSwipeRefreshIndicatorColor = 3;

    public static final int[] FooterItemView = new int[] {
      2130969098, 2130969099, 2130969100, 2130969101, 2130969102
    };

    public static final int FooterItemView_footerItemColorActive = 0;

    public static final int FooterItemView_footerItemColorNormal = 1;

    public static final int FooterItemView_footerItemIcon = 2;

    public static final int FooterItemView_footerItemIconActive = 3;

    public static final int FooterItemView_footerItemText = 4;

    public static final int[] MaxHeightScrollView = new int[] {
      2130969402
    };

    public static final int MaxHeightScrollView_maxHeight = 0;

    public static final int[] MaxWidthLinearLayout = new int[] {
      2130969409
    };

    public static final int MaxWidthLinearLayout_maxWidth = 0;

    public static final int[] SegmentTextView = new int[] {
      2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701
    };

    public static final int SegmentTextView_stvTextCenter = 0;

    public static final int SegmentTextView_stvTextColorActive = 1;

    public static final int SegmentTextView_stvTextLeft = 2;

    public static final int SegmentTextView_stvTextRight = 3;

    public static final int SegmentTextView_stvVisibleCenter = 4;

    public static final int SegmentTextView_stvVisibleText = 5;

    public static final int[] ShiftCalendarView = new int[] {
      16842964, 2130969889, 2130969890, 2130969891, 2130969892, 2130969893, 2130969895, 2130969905
    };

    public static final int ShiftCalendarView_android_background = 0;

    public static final int ShiftCalendarView_tsquare_dayBackground = 1;

    public static final int ShiftCalendarView_tsquare_dayTextColor = 2;

    public static final int ShiftCalendarView_tsquare_displayHeader = 3;

    public static final int ShiftCalendarView_tsquare_dividerColor = 4;

    public static final int ShiftCalendarView_tsquare_headerTextColor = 5;

    public static final int ShiftCalendarView_tsquare_orientation_horizontal = 6;

    public static final int ShiftCalendarView_tsquare_titleTextColor = 7;

    public static final int[] SmeSearchView = new int[] {
      2130969590
    };

    public static final int SmeSearchView_searchHint = 0;

    public static final int[] TabCustomize = new int[] {
      2130969719, 2130969721, 2130969742, 2130969747, 2130969748
    };

    public static final int TabCustomize_tabBackground = 0;

    public static final int TabCustomize_tabCount = 1;

    public static final int TabCustomize_tabSelect = 2;

    public static final int TabCustomize_tabTextColorDefault = 3;

    public static final int TabCustomize_tabTextColorSelected = 4;

    public static final int[] TextViewWithRadioButton = new int[] {
      2130968960, 2130969647, 2130969810, 2130969841
    };

    public static final int TextViewWithRadioButton_default_toggle_status2 = 0;

    public static final int TextViewWithRadioButton_show_description2 = 1;

    public static final int TextViewWithRadioButton_text_description2 = 2;

    public static final int TextViewWithRadioButton_title2 = 3;

    public static final int[] TextViewWithTitle = new int[] {
      2130969640, 2130969650, 2130969808, 2130969815
    };

    public static final int TextViewWithTitle_showIconNavigate = 0;

    public static final int TextViewWithTitle_show_red_star = 1;

    public static final int TextViewWithTitle_text_content = 2;

    public static final int TextViewWithTitle_text_title = 3;

    public static final int[] TextViewWithToggle = new int[] {
      2130968959, 2130969646, 2130969809, 2130969840
    };

    public static final int TextViewWithToggle_default_toggle_status = 0;

    public static final int TextViewWithToggle_show_description = 1;

    public static final int TextViewWithToggle_text_description = 2;

    public static final int TextViewWithToggle_title = 3;

    public static final int[] WeekHeaderView = new int[] {
      2130969063, 2130969115, 2130969117, 2130969120, 2130969121, 2130969122, 2130969123,
      2130969124, 2130969125, 2130969126, 2130969128, 2130969129, 2130969130, 2130969131,
      2130969133, 2130969135, 2130969136
    };

    public static final int WeekHeaderView_firstDayOfWeek2 = 0;

    public static final int WeekHeaderView_headerBackgroundColor = 1;

    public static final int WeekHeaderView_headerColumnGap = 2;

    public static final int WeekHeaderView_headerDayLabelNormalTextColor = 3;

    public static final int WeekHeaderView_headerDayLabelTextSize = 4;

    public static final int WeekHeaderView_headerDayLabelTodayTextColor = 5;

    public static final int WeekHeaderView_headerFocusBackgroundColor = 6;

    public static final int WeekHeaderView_headerFocusSameDayBackgroundColor = 7;

    public static final int WeekHeaderView_headerFocusSameDayTextColor = 8;

    public static final int WeekHeaderView_headerFocusTextColor = 9;

    public static final int WeekHeaderView_headerPaddingBottom = 10;

    public static final int WeekHeaderView_headerPaddingLeft = 11;

    public static final int WeekHeaderView_headerPaddingRight = 12;

    public static final int WeekHeaderView_headerPaddingTop = 13;

    public static final int WeekHeaderView_headerRowGap = 14;

    public static final int WeekHeaderView_headerWeekLabelTextColor = 15;

    public static final int WeekHeaderView_headerWeekLabelTextSize = 16;

    public static final int[] WeekView = new int[] {
      2130968857, 2130968949, 2130968951, 2130969026, 2130969027, 2130969028, 2130969029,
      2130969030, 2130969062, 2130969106, 2130969107, 2130969116, 2130969118, 2130969119,
      2130969132, 2130969134, 2130969161, 2130969163, 2130969164, 2130969165, 2130969403,
      2130969419, 2130969468, 2130969469, 2130969470, 2130969482, 2130969500, 2130969501,
      2130969634, 2130969635, 2130969642, 2130969806, 2130969856, 2130969857, 2130969922,
      2130969960
    };

    public static final int WeekView_columnGap = 0;

    public static final int WeekView_dayBackgroundColor = 1;

    public static final int WeekView_dayNameLength = 2;

    public static final int WeekView_eventCornerRadius = 3;

    public static final int WeekView_eventMarginVertical = 4;

    public static final int WeekView_eventPadding = 5;

    public static final int WeekView_eventTextColor = 6;

    public static final int WeekView_eventTextSize = 7;

    public static final int WeekView_firstDayOfWeek = 8;

    public static final int WeekView_futureBackgroundColor = 9;

    public static final int WeekView_futureWeekendBackgroundColor = 10;

    public static final int WeekView_headerColumnBackground = 11;

    public static final int WeekView_headerColumnPadding = 12;

    public static final int WeekView_headerColumnTextColor = 13;

    public static final int WeekView_headerRowBackgroundColor = 14;

    public static final int WeekView_headerRowPadding = 15;

    public static final int WeekView_horizontalFlingEnabled = 16;

    public static final int WeekView_hourHeight = 17;

    public static final int WeekView_hourSeparatorColor = 18;

    public static final int WeekView_hourSeparatorHeight = 19;

    public static final int WeekView_maxHourHeight = 20;

    public static final int WeekView_minHourHeight = 21;

    public static final int WeekView_noOfVisibleDays = 22;

    public static final int WeekView_nowLineColor = 23;

    public static final int WeekView_nowLineThickness = 24;

    public static final int WeekView_overlappingEventGap = 25;

    public static final int WeekView_pastBackgroundColor = 26;

    public static final int WeekView_pastWeekendBackgroundColor = 27;

    public static final int WeekView_showDistinctPastFutureColor = 28;

    public static final int WeekView_showDistinctWeekendColor = 29;

    public static final int WeekView_showNowLine = 30;

    public static final int WeekView_textSize = 31;

    public static final int WeekView_todayBackgroundColor = 32;

    public static final int WeekView_todayHeaderTextColor = 33;

    public static final int WeekView_verticalFlingEnabled = 34;

    public static final int WeekView_xScrollingSpeed = 35;

    public static final int[] calendar_cell = new int[] {
      2130969894, 2130969896, 2130969897, 2130969898, 2130969899, 2130969900, 2130969901, 2130969902, 2130969903, 2130969904
    };

    public static final int calendar_cell_tsquare_is_sunday = 0;

    public static final int calendar_cell_tsquare_state_current_month = 1;

    public static final int calendar_cell_tsquare_state_deactivated = 2;

    public static final int calendar_cell_tsquare_state_highlighted = 3;

    public static final int calendar_cell_tsquare_state_range_first = 4;

    public static final int calendar_cell_tsquare_state_range_last = 5;

    public static final int calendar_cell_tsquare_state_range_middle = 6;

    public static final int calendar_cell_tsquare_state_selectable = 7;

    public static final int calendar_cell_tsquare_state_today = 8;

    public static final int calendar_cell_tsquare_state_unavailable = 9;

    private styleable() {}
  }
}
