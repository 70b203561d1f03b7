/*
 * Maps each view name to one int identifier through public static fields, with no methods, so
 * every use is a direct field read such as MinitViewIds.webView. Fields are listed in
 * character-code order of their names and the values rise strictly in that same order, which means
 * no two fields here share a value. Values run from 2131361843 to 2131362719, entirely below the
 * 2131558430 to 2131558593 span of MinitLayoutIds, so a view id and a layout id never collide.
 */
package com.weldano.minit;

/**
 * None of the fields is final, so they are not compile-time constants: each read fetches the
 * current value from this class, a reassignment anywhere is seen by all later readers, and code
 * branching on these ids needs if-else comparisons instead of switch case labels.
 */
public final class MinitViewIds {
    /**
     * The four actionFinish ids take consecutive values, 2131361843 to 2131361846, yet the next
     * field, address_list_item_bg, jumps to 2131361867, showing that adjacent names do not imply
     * adjacent values.
     */
    public static int actionFinishClose = 2131361843;
    public static int actionFinishIcon = 2131361844;
    public static int actionFinishLayout = 2131361845;
    public static int actionFinishText = 2131361846;
    public static int address_list_item_bg = 2131361867;
    public static int aiButton = 2131361870;
    public static int aiButtonArea = 2131361871;
    public static int aiView = 2131361872;
    public static int alpha = 2131361876;
    public static int alphaPercentage = 2131361877;
    /**
     * authCode1 to authCode3 are consecutive here (2131361884, 2131361885, 2131361886), yet runs
     * elsewhere have gaps, so code needing one of them should read that field by name rather than
     * add an offset to authCode1.
     */
    public static int authCode1 = 2131361884;
    public static int authCode2 = 2131361885;
    public static int authCode3 = 2131361886;
    public static int back = 2131361892;
    public static int backHistory = 2131361893;
    public static int background = 2131361894;
    public static int banner = 2131361896;
    public static int bannerBg = 2131361897;
    public static int bannerImageLayout = 2131361898;
    public static int bannerLayout = 2131361899;
    public static int bgView = 2131361904;
    /**
     * Each bottomBackground position, Left, Center and Right, has its own separate Shadow id, six
     * values in all from 2131361907 to 2131361912.
     */
    public static int bottomBackgroundCenter = 2131361907;
    public static int bottomBackgroundCenterShadow = 2131361908;
    public static int bottomBackgroundLeft = 2131361909;
    public static int bottomBackgroundLeftShadow = 2131361910;
    public static int bottomBackgroundRight = 2131361911;
    public static int bottomBackgroundRightShadow = 2131361912;
    public static int bottomContainer = 2131361913;
    public static int bottomDimView = 2131361914;
    public static int bottomJoinButton = 2131361915;
    public static int bottomJoinButtonText = 2131361916;
    public static int bottomLayout = 2131361917;
    public static int bottomLoginButton = 2131361918;
    public static int bottomLoginButtonText = 2131361919;
    public static int bottomNavigation = 2131361920;
    public static int bottomRegisterLine = 2131361921;
    public static int bottomSheet = 2131361922;
    /**
     * bottomSheet is 2131361922 but bottomSheetTopArea is 2131361924; no field in this class holds
     * the skipped value, another case where neighbouring names are not one apart.
     */
    public static int bottomSheetTopArea = 2131361924;
    public static int bottomSheetWebView = 2131361925;
    public static int bottomSimpleLoginButton = 2131361926;
    public static int bottomSimpleLoginButtonText = 2131361927;
    public static int bottomToolBar = 2131361928;
    public static int btnAreaLayout = 2131361936;
    public static int buttonImageView = 2131361944;
    public static int buttonLayout = 2131361945;
    public static int buttonTextView = 2131361947;
    public static int callLimitSideText = 2131361948;
    public static int callLimitText = 2131361949;
    public static int cancel = 2131361953;
    public static int centerButton = 2131361960;
    public static int centerFocusView = 2131361962;
    public static int centerFrameView = 2131361963;
    public static int certLastdate = 2131361967;
    public static int certName = 2131361968;
    public static int certNumber = 2131361969;
    public static int certOrg = 2131361970;
    public static int checkBox = 2131361973;
    public static int checkBoxImage = 2131361974;
    public static int checkBoxLayout = 2131361975;
    public static int checkBoxTitle = 2131361976;
    public static int circleTitleNameBg = 2131361985;
    /**
     * close, closeButton and closeImageView are three separate ids (2131361991, 2131361993,
     * 2131361994), not aliases, so swapping one name for another targets a different view.
     */
    public static int close = 2131361991;
    public static int closeButton = 2131361993;
    public static int closeImageView = 2131361994;
    public static int confirm = 2131361998;
    public static int container = 2131362000;
    public static int contentLayout = 2131362003;
    public static int coverBackground = 2131362010;
    public static int coverView = 2131362011;
    public static int coverViewShadow = 2131362012;
    public static int dataEntityLayout = 2131362025;
    public static int dataLimit = 2131362026;
    public static int dataProgressLayout = 2131362027;
    public static int dataTextDisplayView = 2131362028;
    public static int dataUnit = 2131362029;
    public static int decoratedBarcodeView = 2131362034;
    public static int displayEntityView = 2131362051;
    public static int displayName = 2131362052;
    public static int displayName2 = 2131362053;
    public static int displayText = 2131362054;
    public static int div = 2131362055;
    public static int emptyGuide = 2131362073;
    public static int emptyNPKI = 2131362074;
    public static int eugazer = 2131362079;
    public static int exitNPKIList = 2131362080;
    public static int familyDataProgress = 2131362085;
    public static int finish = 2131362097;
    public static int finishApp = 2131362098;
    public static int forwardHistory = 2131362108;
    public static int gman = 2131362114;
    public static int guideline1 = 2131362126;
    public static int headerLayout = 2131362129;
    public static int headerTitle = 2131362130;
    public static int homeButton = 2131362136;
    public static int iconCall = 2131362139;
    public static int iconMyData = 2131362140;
    /**
     * iconSMS and iconSms differ only in letter case yet hold different values, 2131362141 and
     * 2131362142; Java names are case-sensitive, so the wrong spelling still compiles and reads
     * the other id.
     */
    public static int iconSMS = 2131362141;
    public static int iconSms = 2131362142;
    public static int iconVoice = 2131362143;
    public static int image = 2131362149;
    public static int importCert = 2131362150;
    public static int infoLayout = 2131362152;
    public static int infoText = 2131362153;
    public static int innerWebView = 2131362154;
    public static int intputId = 2131362155;
    public static int introImg = 2131362159;
    public static int introImgLayout = 2131362160;
    public static int introLayout = 2131362161;
    public static int introView = 2131362162;
    public static int isSelected = 2131362165;
    public static int istus = 2131362166;
    public static int kkiruru = 2131362176;
    public static int leftDimView = 2131362181;
    public static int limitCount = 2131362184;
    public static int limitSmsName = 2131362185;
    public static int line_bottom = 2131362190;
    public static int line_top = 2131362191;
    public static int listView = 2131362194;
    public static int loginDownArrow = 2131362199;
    public static int loginGuide = 2131362200;
    public static int loginLeftMainText = 2131362201;
    public static int loginRightContainer = 2131362202;
    public static int loginRightHighlightText = 2131362203;
    public static int loginRightText = 2131362204;
    public static int loginRightTextLine = 2131362205;
    public static int loginView = 2131362206;
    public static int lottieView = 2131362207;
    public static int mainWebView = 2131362219;
    public static int mcpdragon = 2131362241;
    public static int menuButton = 2131362242;
    public static int messageLayout = 2131362244;
    public static int messageTxt = 2131362245;
    public static int moveToWidgetSetting = 2131362255;
    public static int myButton = 2131362280;
    public static int myDataProgress = 2131362281;
    public static int myTabButton = 2131362282;
    public static int myText = 2131362283;
    public static int myUpArrow = 2131362284;
    public static int name = 2131362285;
    public static int needRegisterText = 2131362294;
    public static int next = 2131362297;
    public static int noRegisteredLineText = 2131362299;
    public static int notLoginView = 2131362305;
    public static int npkiGuide2 = 2131362309;
    public static int npkiGuide3 = 2131362310;
    public static int npkiGuide4 = 2131362311;
    public static int npkiGuide5 = 2131362312;
    public static int npkiList = 2131362313;
    public static int npkiListLayout = 2131362314;
    public static int npkiSubmit = 2131362315;
    public static int nudgeIcon = 2131362316;
    public static int nudgeLayout = 2131362317;
    public static int nudgeMsgLayout = 2131362318;
    public static int nudgeViewGroup = 2131362319;
    /**
     * onlyWiredText without a suffix is its own id, 2131362325, separate from onlyWiredText1 and
     * onlyWiredText2 at 2131362326 and 2131362327.
     */
    public static int onlyWiredText = 2131362325;
    public static int onlyWiredText1 = 2131362326;
    public static int onlyWiredText2 = 2131362327;
    public static int otherBrowser = 2131362329;
    public static int phoneNickname = 2131362346;
    public static int phoneNumber = 2131362347;
    public static int pngImage = 2131362349;
    public static int popupClose = 2131362350;
    public static int progress = 2131362356;
    public static int progressBar = 2131362357;
    public static int progressBg = 2131362358;
    /**
     * progress and its three suffixed variants are four different ids with consecutive values,
     * 2131362356 to 2131362359.
     */
    public static int progressLayout = 2131362359;
    public static int realTid = 2131362365;
    public static int reloadWidgetByData = 2131362368;
    public static int reloadWidgetBySMS = 2131362369;
    public static int reloadWidgetByVoice = 2131362370;
    public static int removeCert = 2131362371;
    public static int removeFinishLayout = 2131362372;
    public static int removeImage = 2131362373;
    public static int resultContainer = 2131362376;
    public static int rightDimView = 2131362380;
    public static int scrollLayout = 2131362395;
    public static int scrollViewShadow = 2131362397;
    /**
     * Every secure_ field from here through secure_txv_toptitle fills an unbroken run of 70
     * values, 2131362409 to 2131362478, one per name in sorted order.
     */
    public static int secure_btn_OK = 2131362409;
    public static int secure_btn_OK2 = 2131362410;
    public static int secure_btn_bskey = 2131362411;
    public static int secure_btn_cancel = 2131362412;
    public static int secure_btn_char1_key0 = 2131362413;
    public static int secure_btn_char1_key1 = 2131362414;
    /**
     * Names sort as text, not as numbers, so secure_btn_char1_key10 (2131362415) sits between key1
     * (2131362414) and key2 (2131362416). The digit in a key name is therefore not its offset from
     * key0, and the same pattern repeats in the char2 group and the unprefixed key group.
     */
    public static int secure_btn_char1_key10 = 2131362415;
    public static int secure_btn_char1_key2 = 2131362416;
    public static int secure_btn_char1_key3 = 2131362417;
    public static int secure_btn_char1_key4 = 2131362418;
    public static int secure_btn_char1_key5 = 2131362419;
    public static int secure_btn_char1_key6 = 2131362420;
    public static int secure_btn_char1_key7 = 2131362421;
    public static int secure_btn_char1_key8 = 2131362422;
    public static int secure_btn_char1_key9 = 2131362423;
    public static int secure_btn_char2_key0 = 2131362424;
    public static int secure_btn_char2_key1 = 2131362425;
    public static int secure_btn_char2_key10 = 2131362426;
    public static int secure_btn_char2_key2 = 2131362427;
    public static int secure_btn_char2_key3 = 2131362428;
    public static int secure_btn_char2_key4 = 2131362429;
    public static int secure_btn_char2_key5 = 2131362430;
    public static int secure_btn_char2_key6 = 2131362431;
    public static int secure_btn_char2_key7 = 2131362432;
    public static int secure_btn_char2_key8 = 2131362433;
    public static int secure_btn_char2_key9 = 2131362434;
    /**
     * The char3 group differs from char1 and char2. It has key0 to key7 plus
     * secure_btn_char3_bskey and secure_btn_char3_upperkey, while char1 and char2 each have key0
     * to key10, so the groups do not share one set of names.
     */
    public static int secure_btn_char3_bskey = 2131362435;
    public static int secure_btn_char3_key0 = 2131362436;
    public static int secure_btn_char3_key1 = 2131362437;
    public static int secure_btn_char3_key2 = 2131362438;
    public static int secure_btn_char3_key3 = 2131362439;
    public static int secure_btn_char3_key4 = 2131362440;
    public static int secure_btn_char3_key5 = 2131362441;
    public static int secure_btn_char3_key6 = 2131362442;
    public static int secure_btn_char3_key7 = 2131362443;
    public static int secure_btn_char3_upperkey = 2131362444;
    public static int secure_btn_clear = 2131362445;
    /**
     * secure_btn_key0 to secure_btn_key10 are eleven ids apart from the char groups, valued
     * 2131362446 to 2131362456 in sorted-name order.
     */
    public static int secure_btn_key0 = 2131362446;
    public static int secure_btn_key1 = 2131362447;
    public static int secure_btn_key10 = 2131362448;
    public static int secure_btn_key2 = 2131362449;
    public static int secure_btn_key3 = 2131362450;
    public static int secure_btn_key4 = 2131362451;
    public static int secure_btn_key5 = 2131362452;
    public static int secure_btn_key6 = 2131362453;
    public static int secure_btn_key7 = 2131362454;
    public static int secure_btn_key8 = 2131362455;
    public static int secure_btn_key9 = 2131362456;
    public static int secure_btn_rearrange = 2131362457;
    public static int secure_btn_shift = 2131362458;
    public static int secure_btn_space = 2131362459;
    public static int secure_frmlayout_toptitle = 2131362460;
    public static int secure_imgview_text_icon = 2131362461;
    public static int secure_inputPasswd = 2131362462;
    /**
     * This view id, 2131362463, shares its name with MinitLayoutIds.secure_keypad (2131558564), so
     * code must qualify it with the class to get the intended value.
     */
    public static int secure_keypad = 2131362463;
    public static int secure_layout_empty = 2131362464;
    public static int secure_layout_keyboard = 2131362465;
    public static int secure_layout_numpad = 2131362466;
    public static int secure_layout_toptitle = 2131362467;
    public static int secure_linear_123 = 2131362468;
    public static int secure_linear_char1 = 2131362469;
    public static int secure_linear_char2 = 2131362470;
    public static int secure_linear_char3 = 2131362471;
    public static int secure_linear_char4 = 2131362472;
    public static int secure_linear_num = 2131362473;
    public static int secure_main_text = 2131362474;
    public static int secure_txv_char_count = 2131362475;
    public static int secure_txv_num_count = 2131362476;
    public static int secure_txv_subtitle = 2131362477;
    public static int secure_txv_toptitle = 2131362478;
    public static int selectDisplayDataText = 2131362479;
    public static int selectDisplaySmsText = 2131362480;
    /**
     * The selectDisplay ids for Data, Sms and Voice (2131362479 to 2131362481) follow
     * secure_txv_toptitle directly, with no gap after the secure_ run.
     */
    public static int selectDisplayVoiceText = 2131362481;
    public static int selectPhoneLineText = 2131362482;
    public static int selectSkin = 2131362483;
    /**
     * Sorting is by character code, uppercase before underscore before lowercase. That is why
     * select_image (2131362485) comes after selectSkin (2131362483) and before selectedPhoneLine
     * (2131362487).
     */
    public static int select_image = 2131362485;
    public static int selectedPhoneLine = 2131362487;
    public static int selectedWiredText1 = 2131362488;
    public static int selectedWiredText2 = 2131362489;
    public static int shopButton = 2131362493;
    public static int sideSMSLayout = 2131362498;
    public static int sideView = 2131362499;
    public static int sideVoiceLayout = 2131362500;
    public static int simpleBannerView = 2131362501;
    public static int simpleWidget = 2131362502;
    public static int simpleWidgetBg = 2131362503;
    public static int skinBlack = 2131362506;
    public static int skinWhite = 2131362507;
    public static int smsEntityLayout = 2131362510;
    public static int smsLimitSideText = 2131362511;
    public static int smsLimitText = 2131362512;
    public static int smsProgressLayout = 2131362513;
    public static int smsTextDisplayView = 2131362514;
    public static int speratorLine = 2131362522;
    public static int speratorTitle = 2131362523;
    public static int speratorView = 2131362524;
    public static int ssoIdDelete = 2131362533;
    public static int standardIcon = 2131362535;
    public static int subText = 2131362544;
    /**
     * subText and subTxt are separate ids, 2131362544 and 2131362545, as are titleText and
     * titleTxt below.
     */
    public static int subTxt = 2131362545;
    public static int submit = 2131362550;
    public static int systemCheckMessage = 2131362553;
    public static int systemCheckTime = 2131362554;
    public static int systemCheckTitle = 2131362555;
    public static int tLogo = 2131362556;
    public static int tLogoView = 2131362557;
    public static int textData = 2131362578;
    public static int thanatosv = 2131362594;
    public static int tidBg = 2131362595;
    public static int tidLogin = 2131362596;
    public static int titleBar = 2131362599;
    public static int titleLayout = 2131362601;
    public static int titleName = 2131362602;
    public static int titleText = 2131362603;
    public static int titleTxt = 2131362604;
    /**
     * titlebar (2131362606) and titleBar (2131362599) differ only in case and point to separate
     * ids, as do underline and underLine further down.
     */
    public static int titlebar = 2131362606;
    public static int toolTipView = 2131362608;
    public static int topAreaLayout = 2131362610;
    public static int topDimView = 2131362611;
    public static int topMargin = 2131362612;
    public static int trainto = 2131362621;
    public static int tvNudge = 2131362630;
    public static int tvNudgeTitle = 2131362631;
    public static int underLine = 2131362645;
    public static int underline = 2131362646;
    public static int userID = 2131362651;
    public static int voiceEntityLayout = 2131362659;
    public static int voiceProgressLayout = 2131362660;
    public static int voiceTextDisplayView = 2131362661;
    /**
     * webView is distinct from mainWebView, innerWebView, bottomSheetWebView and
     * windowWebViewContainer, each with its own value, so the short name refers to one specific
     * view only.
     */
    public static int webView = 2131362663;
    /**
     * The widget ids from widget5GConditionText to widgetVoiceSelected fill 2131362667 to
     * 2131362699 without a gap, and windowWebViewContainer continues the run at 2131362700.
     */
    public static int widget5GConditionText = 2131362667;
    public static int widget5gBackground = 2131362668;
    public static int widget5gBackgroundIcon = 2131362669;
    public static int widgetCallIcon = 2131362670;
    public static int widgetContentLayout = 2131362671;
    public static int widgetDataSelected = 2131362672;
    public static int widgetErrorMessage = 2131362673;
    public static int widgetLayout = 2131362674;
    public static int widgetLoginBtn = 2131362675;
    public static int widgetLoginImg = 2131362676;
    public static int widgetLoginLayout = 2131362677;
    public static int widgetNotUsedImg = 2131362678;
    public static int widgetNotUsedLayout = 2131362679;
    public static int widgetNotUsedText = 2131362680;
    public static int widgetNotice = 2131362681;
    public static int widgetNoticeConfirm = 2131362682;
    public static int widgetNoticeLayout = 2131362683;
    public static int widgetNoticeMessage = 2131362684;
    public static int widgetRefreshTimeLayout = 2131362685;
    public static int widgetRefreshTimeText = 2131362686;
    public static int widgetRefreshTimeView = 2131362687;
    public static int widgetSMSIcon = 2131362688;
    public static int widgetSetting = 2131362689;
    public static int widgetSettingView = 2131362690;
    public static int widgetSmsSelected = 2131362691;
    public static int widgetTip = 2131362692;
    public static int widgetUnerLine = 2131362693;
    public static int widgetUsedAmPm = 2131362694;
    public static int widgetUsedBtn = 2131362695;
    public static int widgetUsedLayout = 2131362696;
    public static int widgetUsedText = 2131362697;
    public static int widgetUsedTime = 2131362698;
    public static int widgetVoiceSelected = 2131362699;
    public static int windowWebViewContainer = 2131362700;
    public static int worms112 = 2131362703;
    /**
     * The zxing_ ids are not contiguous: zxing_barcode_surface is 2131362709 while the next,
     * zxing_status_view, is 2131362718.
     */
    public static int zxing_barcode_surface = 2131362709;
    public static int zxing_status_view = 2131362718;
    /**
     * zxing_viewfinder_view has the largest value, 2131362719, and is last by name, matching the
     * rule every line here follows that values rise with name order. A new field placed out of
     * that order would break the pattern the rest of the class keeps.
     */
    public static int zxing_viewfinder_view = 2131362719;
}
