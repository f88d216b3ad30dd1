/*
 * Holds string keys, numeric result codes and the full request URLs of the hub HTTP API. Each URL
 * joins four parts: the base from IDP_SERVER at HUB_SRV_IDX, a service segment, the version from
 * CONTEXT_VER at HUB_VER_IDX, and an endpoint path. Two callback URLs take their base from
 * HTTP_IDP_SERVER instead. Java runs static initializers in textual order and rejects simple-name
 * forward references, so the indexes and arrays must stay above every URL field that reads them.
 */
package com.evraren.api;

/**
 * Every URL below is assembled once, when this class initializes, from the arrays and indexes
 * declared above it. The system properties evraren.hub and evraren.hub.http, read then, point
 * the hub (index 3) at another server.
 */
public class Constants {
	/**
	 * LOCAL_PROJECT_ID and KEY_LOCAL_PROJECT_ID are different strings, so they never match each
	 * other in a string comparison.
	 */
	public static final String LOCAL_PROJECT_ID 					= "PROJECT_ID";
	public static final String KEY_LOCAL_PROJECT_ID					= "project_id";
	public static final String ALARM_ID								= "ALARM_ID";
	/**
	 * GAME_FRIENDS_INFO, APP_FRIENDS_INFO and HUB_FRIENDS_INFO are all distinct, and none equals
	 * PREF_FRIENDS below.
	 */
	public static final String GAME_FRIENDS_INFO					= "friends_info";
	public static final String APP_FRIENDS_INFO						= "app_friends_info";
	public static final String INVITATION_LIST						= "invitation_list";
	public static final String HUB_FRIENDS_INFO						= "hub_friends_info";
	public static final String DONT_SHOW_EVENT_POPUP_ID 			= "DONT_SHOW_EVENT_POPUP_ID";
	public static final String DONT_SHOW_EVENT_LIST_ID				= "DONT_SHOW_EVENT_LIST_ID";
	public static final String PREF_FRIENDS							= "friends";

	/**
	 * Result codes the bridge tells apart: logout variants, SMS code and phone number errors.
	 */
	public static final int BRIDETRO_350 = 350;
	public static final int BRIDETRO_351 = 351;
	/**
	 * These bare integers do not coincide with any code in BridetroError: 350 to 802 fall between
	 * that class's 40, 600 and 900-series values.
	 */
	public static final int BRIDETRO_700 = 700;
	public static final int BRIDETRO_721 = 721;
	public static final int BRIDETRO_760 = 760;
	public static final int BRIDETRO_801 = 801;
	public static final int BRIDETRO_802 = 802;
	
	/**
	 * Index 0 selects "v1", so every versioned URL below contains /v1/. Setting it to 1 switches
	 * them all to "v2" at once. Any value past 1 throws ArrayIndexOutOfBoundsException during
	 * class initialization.
	 */
	public static final int HUB_VER_IDX = 0;
	/**
	 * Slot 3 is the last one in both server arrays and the only one read from a system property,
	 * so those properties decide the host of every URL below. Valid values are 0 to 3.
	 */
	public static final int HUB_SRV_IDX = 3;
	
	/**
	 * Slots 0 to 2 are fixed. The array stays writable, but replacing an element after
	 * initialization leaves the URL strings already built unchanged.
	 */
	public static final String IDP_SERVER[] = new String[] {
		"https://id.hub.example", 
		"https://auth.hub.example", 
		"https://auth-s2.hub.example", 
		System.getProperty("evraren.hub", "https://api.hub.example")
	};
	
	/**
	 * Only QIHOO_PAY_CALLBACK and ND_PAY_CALLBACK read this array, so evraren.hub.http affects
	 * just those two and evraren.hub does not reach them.
	 */
	public static final String HTTP_IDP_SERVER[] = new String[] {
		"http://id.hub.example", 
		"http://auth.hub.example", 
		"http://auth-s2.hub.example", 
		System.getProperty("evraren.hub.http", "http://api.hub.example")
	};
	
	/**
	 * A new entry here goes unused until HUB_VER_IDX points at it.
	 */
	public static final String CONTEXT_VER[] = new String[] {
		"v1",
		"v2"
	};
	
	/**
	 * Worked example: the slot 3 base is followed by /account/idp/v1/friend/user. The suffix is
	 * appended with no separator check, so a property value ending in a slash yields a double
	 * slash.
	 */
	public static final String QUERY_FRIEND_CONTACTS 	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/user";
	/**
	 * This and GET_GAME_FRIENDS below resolve to the identical string, so comparing URLs cannot
	 * tell the two apart.
	 */
	public static final String SET_FRIEND_CONTACTS 	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend";
	
	public static final String GET_APP_FRIENDS			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/app";
	public static final String GET_GAME_FRIENDS			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend";
	public static final String GET_FRIEND_REQUEST_LIST	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/invite/list";
	public static final String REQUEST_GAME_FRIEND		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/invite";
	public static final String ACCEPT_FRIEND			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/accept";
	public static final String REFUSE_FRIEND			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/refuse";
	
	/**
	 * The /m/auth/ endpoints here differ from the /auth/ group further down only by the extra m
	 * segment.
	 */
	public static final String LOGIN_URL 				= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/login";
	public static final String REGIST_URL 				= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/regist";
	public static final String REGIST_NICKNAME_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/regist/nickname";
	
	public static final String LOGIN_DETAIL_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/login_detail";
	public static final String EMAIL_URL 				= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/email";
	
	public static final String EXTERNAL_CHECK_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/external/check";
	public static final String EXTERNAL_STATUS_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/external/status_ex";
	public static final String EXTERNAL_REGIST_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/external/regist";
	
	public static final String OLD_USER_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/olduser";
	
	/**
	 * EMAIL_LOGIN_URL ends in /auth/login while LOGIN_URL ends in /m/auth/login, so the two are
	 * distinct endpoints despite sharing their last segment.
	 */
	public static final String EMAIL_LOGIN_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/auth/login";
	public static final String JOIN_EMAIL_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/auth/join";
	public static final String JOIN_DETAIL_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/auth/join_detail";
	public static final String REFRESH_URL 				= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/auth/refresh";
	
	public static final String LOGOUT_URL 				= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/auth/logout";
	
	/**
	 * PROFILE_PIC_REMOVE_URL is PROFILE_PIC_UPLOAD_URL plus /remove, so a prefix match on the
	 * upload URL also matches removal. The same holds for UNREGISTER_URL and LIMIT_DATE_URL.
	 */
	public static final String PROFILE_PAGE_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/modify";
	public static final String USER_INFO_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/modify/userinfo";
	public static final String MODIFY_NICK_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/modify/nickname";
	public static final String PROFILE_PIC_UPLOAD_URL 	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/modify/userinfo/picture";
	public static final String PROFILE_PIC_REMOVE_URL 	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/modify/userinfo/picture/remove";
	
	public static final String UNREGISTER_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/leave";
	public static final String LIMIT_DATE_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/leave/limitdate";
	
	public static final String REGIST_SOCIAL_ID_URL		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friend/social";
	public static final String INVITATION_URL			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/reward/url/invitation";
	
	public static final String REWARD_CODE_URL			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/reward/code";
	
	public static final String GET_SMS_AUTH_CODE_URL	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/message/sendcode";
	public static final String VERIFY_SMS_AUTH_CODE_URL	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/message/verifycode";
	
	/**
	 * Uses /account/iap/ in place of /account/idp/. EXTERNAL_RECIPT_URL and the two callback URLs
	 * further down do the same.
	 */
	public static final String PURCHASE_LOG_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/iap/" + CONTEXT_VER[HUB_VER_IDX] + "/purchase/logs";

	public static final String GET_NOTICE_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/board/notice";
	public static final String GET_LAST_ARTICLE_TIME 	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/board/article/lasttime";
	
	public static final String GET_BANNER_URL 			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/event/banner/list";
	public static final String GET_BANNER_EX_URL 		= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/event/banner/listEx";
	
	/**
	 * Built from the base alone, with no service or version segment, so HUB_VER_IDX has no effect
	 * on it. GET_TIMELINE_DOMAIN is built the same way.
	 */
	public static final String FIND_RECOMMEND_CODE_RULE_URL = IDP_SERVER[HUB_SRV_IDX] + "/get_sms_code_rule";
	
	public static final String GET_LAST_CLAN_ARTICLE_TIME 	= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/clan/board/article/lasttime";
	
	public static final String GET_TIMELINE_CATEGORY = IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/clan/timeline/category";
	
	public static final String GET_TIMELINE_LIST = IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/clan/timeline/article/list";
	
	public static final String REGIST_TIMELINE = IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/clan/timeline/article/regist";
	
	public static final String GET_LAST_TIMELINE_TIME = IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/clan/timeline/article/lasttime";
	
	public static final String GET_TIMELINE_DOMAIN = IDP_SERVER[HUB_SRV_IDX] + "/images/chat_domain.html";
	
	public static final String INSPECT_SYSTEM_URL = IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/popup/system";
	
	public static final String QIHOO_LOGIN_URL = IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/360/login";
	
	public static final String EXTERNAL_RECIPT_URL				= IDP_SERVER[HUB_SRV_IDX] + "/account/iap/" + CONTEXT_VER[HUB_VER_IDX] + "/receipt";
	/**
	 * Its http base comes from HTTP_IDP_SERVER, so it follows evraren.hub.http. ND_PAY_CALLBACK on
	 * the next line differs only in its final segment.
	 */
	public static final String QIHOO_PAY_CALLBACK				= HTTP_IDP_SERVER[HUB_SRV_IDX] + "/account/iap/" + CONTEXT_VER[HUB_VER_IDX] + "/receipt/callback/360";
	public static final String ND_PAY_CALLBACK					= HTTP_IDP_SERVER[HUB_SRV_IDX] + "/account/iap/" + CONTEXT_VER[HUB_VER_IDX] + "/receipt/callback/91";
	public static final String FRIENDS_EX_PHONE_INFO			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friendEx/phone/info";
	public static final String FRIENDS_EX_PHONE_CHECK			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friendEx/phone/check";
	public static final String FRIENDS_EX_PHONE_REGIST			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friendEx/phone/regist";
	public static final String FRIENDS_EX_PHONE_COUNT			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friendEx/phone/count";
	/**
	 * This is the shared prefix of the four URLs above it, each of which adds one segment.
	 */
	public static final String FRIENDS_EX_PHONE					= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/friendEx/phone";
	
	public static final String DEVICE_INFO_AGREE_PAGE			= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/m/auth/agree";
	
	/**
	 * REGISTER_PUSH_ID_EX appends Ex to the final segment with no slash, so it is a sibling path
	 * rather than a child of REGISTER_PUSH_ID.
	 */
	public static final String REGISTER_PUSH_ID					= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/push/registerPushID";
	public static final String REGISTER_PUSH_ID_EX				= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/push/registerPushIDEx";
	public static final String GET_PUSH_ID_LIST					= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/push/getPushIDList";
	public static final String SEND_MESSAGE						= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/push/sendMessage";
	public static final String REJOIN_TIMESTAMP					= IDP_SERVER[HUB_SRV_IDX] + "/account/idp/" + CONTEXT_VER[HUB_VER_IDX] + "/push/rejoinTimestamp";
	
	
	public static final String VSTORE_PURCHASE					= IDP_SERVER[HUB_SRV_IDX] + "/vstore/" + CONTEXT_VER[HUB_VER_IDX] + "/purchase";
	public static final String VSTORE_PRODUCTS					= IDP_SERVER[HUB_SRV_IDX] + "/vstore/" + CONTEXT_VER[HUB_VER_IDX] + "/products";
	public static final String VSTORE_CHARGE					= IDP_SERVER[HUB_SRV_IDX] + "/vstore/" + CONTEXT_VER[HUB_VER_IDX] + "/charge";
	
	/**
	 * Statistics endpoints replace /account/idp/ with /statistics/ but keep the version segment.
	 * The multi variant extends the logsEx name with _multi instead of adding a path segment.
	 */
	public static final String ANALYTICS_LOG_URL				= IDP_SERVER[HUB_SRV_IDX] + "/statistics/" + CONTEXT_VER[HUB_VER_IDX] + "/logs";
	public static final String ANALYTICS_LOG_EX_URL				= IDP_SERVER[HUB_SRV_IDX] + "/statistics/" + CONTEXT_VER[HUB_VER_IDX] + "/logsEx";
	public static final String ANALYTICS_LOG_EX_MULTI_URL		= IDP_SERVER[HUB_SRV_IDX] + "/statistics/" + CONTEXT_VER[HUB_VER_IDX] + "/logsEx_multi";
}
