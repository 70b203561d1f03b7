package Com.weldano.minit.common.dialog.model;

/**
 * Bundle keys and popup ids. Most notice ids are offsets from ID_POPUP_NOTI. For example,
 * ID_POPUP_NOTI_RATE_TWORLD is 20000000 + 1000 = 20001000.
 */
public class DialogInfo {
    // common - key ===============
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_NEED_FINISH = "needFinish";
    // progress
    public static final String KEY_URL = "url";
    public static final String KEY_VALUE = "value";
    public static final String KEY_CLASS_NAME = "className";

    // common - id ---------------------------------------------
    static public final int ID_POPUP_PROGRESS = 10001000;
    // 앱 공지사항/T-World구간 평가/두드림과 버튼
    public static final int ID_POPUP_NOTI = 20000000;
    // 앱 공지사항/T-World구간 평가
    public static final int ID_POPUP_NOTI_RATE_TWORLD = ID_POPUP_NOTI + 1000;
    // 세션 끊길시 평가
    public static final int ID_POPUP_NOTI_RATE_ACTIVITY = ID_POPUP_NOTI + 2000;
    // 앱 공지사항/T-WORLD에서 보기/잘못 입력한 비밀번호 입니다...(웹용)
    public static final int ID_POPUP_NOTI_MSG_WEB = ID_POPUP_NOTI + 3000;
    // 확인
    public static final int ID_POPUP_NOTI_MSG_WEB_BTN1 = ID_POPUP_NOTI + 3100;
    // 잘못 입력한 비밀번호 입니다.(앱용)
    public static final int ID_POPUP_NOTI_MSG_APP = ID_POPUP_NOTI + 5000;
    // "로그인 흐름"에서 사용(앱용)
    // 비밀 번호를 잘못 입력하셨습니다.
    public static final int ID_POPUP_NOTI_BTN1 = ID_POPUP_NOTI + 10000;
    // 앱 종료 확인
    public static final int ID_POPUP_CONFIRM_FINISH_APP = ID_POPUP_NOTI + 4000;
    
    /**
     * 20000000 + 7000 = 20007000. The offsets in use are 1000, 2000, 3000, 3100, 4000, 5000, 7000
     * and 10000. A new offset that repeats one of these gives two names the same id.
     */
    public static final int ID_POPUP_CONFIRM_MOTP_FINISH_APP = ID_POPUP_NOTI + 7000;

    /**
     * This is its own base, not an offset from ID_POPUP_NOTI. The notice ids reach at most
     * 20010000, so they stay well below it.
     */
    public static final int ID_POPUP_NOTI_RATE_MAP = 80000000;

    // ID_POPUP_TALERT_SET_INFO--------------------------------------------------------
    // E타임 설정 > 닫기 -> 아침/심야 알림받기를 위해서...!
    static public final int ID_POPUP_TALERT_SET_INFO = 90001000;

    // 비 회원 설정
    public static final int ID_POPUP_NOMEMBER_LOGIN_INFO = 30000000;

    // ID_POPUP_LOGIN_FAIL--------------------------------------------------------
    public static final int ID_POPUP_LOGIN_FAIL = 60000000;

    // ID_POPUP_INCORRECT_PASSWORD --------------------------------------------------
    // "비밀번호를 정확하게 입력해 주세요."
    public static final int ID_POPUP_INCORRECT_PASSWORD = 50000000;

    // ID_POPUP_CHOICE --------------------------------------------------
    public static final int ID_POPUP_CHOICE_SERVICE_LINE = 90002000;
    // 음성기록(재생/삭제)
    public static final int ID_POPUP_CHOICE_ITEM_VOICE = 90002100;
    // 텍스트기록(복사/삭제)
    public static final int ID_POPUP_CHOICE_ITEM_MESSAGE = 90002200;
    // 정보기록
    public static final int ID_POPUP_CHOICE_ITEM_DATA = 90002300;
    /**
     * These ids sit in the 9000xxxx block with the other choice, delete and progress ids. Each one
     * is spelled out in full, not derived from a base.
     */
    public static final int ID_POPUP_CHOICE_REFRESH_TIME = 90003000;
    public static final int ID_POPUP_CHOICE_TRANSPARENT = 90003100;
    public static final int ID_POPUP_CHOICE_DESIGN = 90003300;
    public static final int ID_POPUP_CHOICE_FONT_COLOR = 90003400;

    // ID_POPUP_DELETE --------------------------------------------------
    // 기록삭제 ALL
    public static final int ID_POPUP_DELETE_ALL = 90004000;
    // 기록삭제 ITEM
    public static final int ID_POPUP_DELETE_ITEM = 90005000;


    // progress popup
    public static final int ID_POPUP_PROGRESS_LOADPAGE = 90000000;
}
