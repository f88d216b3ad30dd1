/*
 * Maps integer message ids to user-facing text in Korean, English, Chinese or Japanese. The public
 * constants are indexes into four parallel string arrays, and getString picks one array from the
 * language reported by BridetroUserInfoClass and returns the entry at that index. The arrays must
 * stay aligned: the same index has to hold the same message in every language, and every constant
 * must be a valid index in all four.
 */
package com.evraren.internal;

public class BridetroString {
	/**
	 * Ids run from 0 to 37 with no gaps, covering all 38 entries of each table. A new message
	 * needs a new constant here and an entry appended at the same position in ko, en, zh and ja;
	 * otherwise the lookup for it throws and getString returns null.
	 */
	public static final int se_str_OK = 0;			// 확인
	public static final int se_str_CANCEL = 1;		// 취소
	public static final int se_str_ERROR = 2;		// 에러
	public static final int se_str_CLOSE = 3;		// 닫기
	public static final int se_str_RETRY = 4;		// 재시도
	public static final int se_str_CANNOT_SEND_SMS = 5; // SMS를 보낼 수 없는 단말입니다.
	public static final int se_str_SUCCESS_SEND_SMS = 6; // SMS 보내기 성공
	public static final int se_str_FAIL_SEND_SMS = 7; // SMS 보내기 실패
	public static final int se_str_CHECK_USIM = 8; // USIM을 확인해주세요.
	public static final int se_str_INVALID_PARAMETER = 9; // 파라미터 정보가 부족하거나 잘못되었습니다.
	public static final int se_str_USER_CANCEL = 10; // 사용자 취소
	public static final int se_str_REQUEST_IN_PROGRESS = 11; // 요청이 처리중입니다.
	public static final int se_str_UNKNOWN_ERROR = 12; // 알 수 없는 오류가 발생하였습니다.
	public static final int se_str_HTTP_REQUEST_FAIL = 13; // 서버에 연결할 수 없습니다.
	/**
	 * The text for this id carries a %1$d placeholder in every table, so callers must pass the
	 * result through a formatter such as String.format with an integer; for example, -2 in English
	 * gives "Page loading error. (Error code:-2)".
	 */
	public static final int se_str_WEBVIEW_ERROR_MSG = 14; // 페이지 로딩중 오류가 발생을 하였습니다(오류코드:%1$d)
	public static final int se_str_CAMERA = 15; // 사진촬영
	public static final int se_str_GALLERY = 16; // 앨범에서 사진선택
	public static final int se_str_DELETE = 17; // 삭제
	public static final int se_str_REQUEST_SUCCESS = 18; // 시스템 요청 성공
	public static final int se_str_RESEND_AUTH_EMAIL = 19; // 인증 메일 재발송
	public static final int se_str_RESEND_AUTH_EMAIL_MSG = 20; // 이메일 계정확인을 위한 메일을 재발송 하시겠습니까?
	public static final int se_str_NETWORK_ERROR = 21; // 네트워크 오류가 발생을 하였습니다
	/**
	 * Ids 22 to 25 hold the same English sentences in all four tables, so these messages appear in
	 * English whatever the user language is.
	 */
	public static final int gamehelper_sign_in_failed = 22;
	public static final int gamehelper_app_misconfigured = 23;
	public static final int gamehelper_license_failed = 24;
	public static final int gamehelper_unknown_error = 25;
	public static final int se_str_CAUTION = 26; // 주의
	/**
	 * The Korean, English and Japanese texts for this id contain a %s placeholder, which the
	 * caller fills with String.format before display.
	 */
	public static final int se_str_desc_CHANGE_ACCOUNT = 27;
	public static final int se_str_CANCEL_CHANGE_ACCOUNT = 28;
	public static final int se_str_BLOCKED_NUMBER = 29;
	public static final int se_str_IAB_NOT_INT = 30; // IAB가 초기화되지 않았습니다.
	public static final int se_str_GP_NOT_INT = 31; // Google Play Game 이 초기화되지 않았습니다.
	public static final int se_str_GP_LOGIN_SUCCESS = 32; // Google Play Game 로그인 성공.
	public static final int se_str_GP_LOGIN_FAIL = 33; // Google Play Game 로그인 실패.
	public static final int se_str_EVENT_DO_NOT_SHOW_TODAY = 34; // 오늘은 그만보기
	public static final int se_str_EVENT_LIST_TITLE = 35; // 이벤트
	public static final int se_str_CONNECT_OTHER_GP = 36; // 다른 google 계정 연결
	public static final int se_str_GP_FORCE_LOGIN = 37; // 원활한 게임 진행을 위하여 Google Play Game 로그인이 필요합니다.

    
	/**
	 * Korean table, chosen only when the language equals "ko" ignoring case; position i holds the
	 * text for the constant whose value is i.
	 */
	private static final String ko[] = { "확인", // 0
		"취소", // 1
		"에러", // 2
		"닫기", // 3
		"재시도", // 4
		"SMS를 보낼 수 없는 단말입니다.", // 5
		"SMS 보내기 성공", // 6
		"SMS 보내기 실패", // 7
		"USIM을 확인해주세요.", // 8
		"파라미터 정보가 부족하거나 잘못되었습니다.", // 9
		"사용자 취소", // 10
		"요청이 처리중입니다.", // 11
		"알 수 없는 오류가 발생하였습니다.", // 12
		"서버에 연결할 수 없습니다.", // 13
		"페이지 로딩중 오류가 발생을 하였습니다(오류코드:%1$d)", // 14
		"사진촬영", // 15
		"앨범에서 사진선택", // 16
		"삭제", // 17
		"시스템 요청 성공", //18
		"인증 메일 재발송", //19
		"이메일 계정확인을 위한 메일을 재발송 하시겠습니까?", //20
		"네트워크 오류가 발생을 하였습니다", //21
		"Failed to sign in. Please check your network connection and try again.", //22
		"The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.",
		"License check failed.", //24
		"Unknown error.", //25
		"주의", //26
		"%s 계정에 기존 플레이 데이터가 저장되어 있습니다.\n이어서 플레이 하시겠습니까?\n\n*확인을 누르시면 현재 플레이 중인 데이터는 저장되지 않습니다.", //27
		"계정 이메일 변경 취소", //28
		"유효하지 않은 전화번호 입니다.", // 29
		"IAB가 초기화 되지 않앗습니다.", // 30 IAB_NOT_INT_ERROR
	"Google Play Game 이 초기화 되지 않았습니다.", // 31 GP_NOT_INT_ERROR
	"Google Play Game 로그인 성공.", // 32 GP_LOGIN_SUCCESS
	"Google Play Game 로그인 실패.", // 33 GP_LOGIN_FAIL
	"오늘은 그만보기", // 34 EVENT_DO_NOT_TODAY
	"이벤트", // 35 EVENT_LIST_TITLE
	"다른 google 계정 연결", // 36 연결 다른 계정 로그인
	"원활한 게임 진행을 위하여 Google Play Game 로그인이 필요합니다." // 37 google 계정 연결
	};
	
    /**
     * English table, also used when the language is null or matches none of the other three
     * checks, so it must have an entry for every id.
     */
    private static final String en[] = {
       "Confirm", // 0
       "Cancel", // 1
		"Error", // 2
       "Close", // 3
       "Retry", // 4
		"Device does not support SMS.", // 5
		"SMS sending complete. ", // 6
		"SMS sending has been failed.", // 7
		"Please check USIM", // 8
		"Paraemeter info is insufficient or invalid", // 9
		"Cancel by user", // 10
		"Request in process.", // 11
		"Unknown error.", // 12
		"Cannot connect to server", // 13
		"Page loading error. (Error code:%1$d)", // 14
		"Take Photo", // 15
		"Select from Album", // 16
		"Delete", // 17
		"Request Success", // 18
		"Resend authentication email.", //19
		"Would you like to resend authentication email?", //20
		"Network Error has occurred.", //21
		"Failed to sign in. Please check your network connection and try again.", //22
		"The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.",
		"License check failed.", //24
		"Unknown error.", //25
		"Caution", //26
		"There is previous game data created with %s.\nDo you want to continue playing this game with this account?\n\n*If you select Confirm, the current game data will not be saved", //27
		"Cancel account email changing", //28
		"Invalid phone number", // 29
		"IAB has not been initialized", // 30 IAB_NOT_INT_ERROR
		"Google Play Game has not been initialized", // 31 GP_NOT_INT_ERROR
		"Google Play Game Login Succesful", // 32 GP_LOGIN_SUCCESS
		"Google Play Game Login Failed", // 33 GP_LOGIN_FAIL
		"See that's all for today", // 34 EVENT_DO_NOT_TODAY_MODADD
		"Event", // 35 EVENT_LIST_TITLE
		"Link other google play games account", // 36 연결 다른 계정 로그인
		"Please sign in again to load your game data." // 37 google 계정 연결
    };
    /**
     * Chinese table, chosen whenever the language string contains "zh" anywhere, so both "zh" and
     * regional forms such as "zh-TW" or "zh_CN" land here.
     */
    private static final String zh[] = {
       "确认", // 0
       "取消", // 1
		"错误", // 2
       "关闭", // 3
       "重试", // 4
		"无法发送SMS的终端", // 5
		"成功发送SMS", // 6
		"发送SMS失败", // 7
		"请重新确认USIM", // 8
		"缺少参数或错误", // 9
		"用户取消", // 10
		"正在处理请求", // 11
		"发生未知错误", // 12
		"无法连接到服务器", // 13
		"加载页面中发生了错误(错误代码:%1$d)", // 14
		"拍照", // 15
		"图库中选择照片", // 16
		"删除", // 17
		"系统请求成功", // 18
		"重新发送认证邮件", // 19
		"再次发送认证邮件", // 20
		"发生网络错误", // 21
		"Failed to sign in. Please check your network connection and try again.", //22
		"The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.",
		"License check failed.", //24
		"Unknown error.", //25
		"注意", //26
		"点击确认，转到google play关联的selvas账号", //27
		"取消修改邮箱", // 28
		"无效的电话号码", // 29
		"IAB未初始化", // 30 IAB_NOT_INT_ERROR
		"Google Play Game\u00a0未初始化", // 31 GP_NOT_INT_ERROR
		"Google Play Game 登录成功", // 32 GP_LOGIN_SUCCESS
		"Google Play Game 登录失败", // 33 GP_LOGIN_FAIL
		"今天不再显示", // 34 EVENT_DO_NOT_TODAY_MODADD
		"活动", // 35 EVENT_LIST_TITLE
		"连接其他google账户", // 36 연결 다른 계정 로그인
		"享受更流畅的服务，需要登录Google Play Games。" // 37 google 계정 연결
    };
    
    /**
     * Japanese table, chosen only when the language equals "ja" ignoring case.
     */
    private static final String ja[] = {
       "確認", // 0
       "キャンセル", // 1
		"エラー", // 2
       "閉じる", // 3
       "再試行", // 4
		"SMSを送信できない端末です。", // 5
		"SMS転送完了", // 6
		"SMS送信失敗", // 7
		"USIMを確認してください。", // 8
		"パラメータ情報が不足しているか、誤りがあります。", // 9
		"使用者キャンセル", // 10
		"リクエストを処理中です。", // 11
		"不特定エラーが発生しました。", // 12
		"サーバーに接続できません。", // 13
		"ページのローディング中にエラーが発生しました。（エラーコード:%1$d）", // 14
		"撮影", // 15
		"アルバム", // 16
		"削除", // 17
		"システムリクエスト成功", // 18
		"認証Email再試行", // 19
		"Emailアカウント確認のためにEmailを再送信しますか？", // 20
		"ネットワークエラー発生しました。", // 21
		"Failed to sign in. Please check your network connection and try again.", //22
		"The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.",
		"License check failed.", //24
		"Unknown error.", //25
		"注意", //26
		"%s アカウントでプレイしますか？\n接続したアカウントのゲームデータでプレイすると現在ゲーム中のデータは保存されません。", //27
		"アカウントEmail変更をキャンセル", // 28
		"有効ではない電話番号です。", // 29
		"IABが初期化されていません。", // 30 IAB_NOT_INT_ERROR
		"Google Play Gameが初期化されていません。", // 31 GP_NOT_INT_ERROR
		"Google Play Gameログイン成功", // 32 GP_LOGIN_SUCCESS
		"Google Play Gameログイン失敗", // 33 GP_LOGIN_FAIL
		"今日だけ閉じる", // 34 EVENT_DO_NOT_TODAY
		"イベント", // 35 EVENT_LIST_TITLE
		"他のGoogleアカウント使用", // 36 연결 다른 계정 로그인
		"円滑なゲームプレイをするためにGoogle Play Gameログインが必要です。" // 37 google 계정 연결
    };

    /**
     * Returns the text for id in the current user language, or null if the lookup throws. It does
     * not fill placeholders, so ids 14 and 27 come back with their %1$d or %s still in place.
     */
    public static String getString(int id) {
        String string = null;
        String language = null;
        try {
			// The language is read on every call rather than cached, so a language change on the
			// user info object takes effect on the next lookup.
			language = BridetroUserInfoClass.getInstance().getLanguage();
			if (language == null) {
			    string = en[id];
			} else {
			    // The checks run in the order ko, zh, ja, with English last. Korean and Japanese
			    // need an exact two-letter value, so "ko-KR" falls through to English, while
			    // "zh-CN" gets Chinese because that branch uses indexOf.
			    if ("ko".equalsIgnoreCase(language)) {
				string = ko[id];
			    } else if ((language.indexOf("zh") > -1)) {
				string = zh[id];
			    } else if ("ja".equalsIgnoreCase(language)) {
				string = ja[id];
			    } else {
				string = en[id];
			    }
			}
		} catch (Exception e) {
			// An id outside 0 to 37 makes the array access throw ArrayIndexOutOfBoundsException.
			// That exception, or one from the user info lookup, is caught here: the trace is
			// printed and null is returned instead of propagating, so callers must handle null.
			e.printStackTrace();
		}
        
        return string;
    }
}
