/*
 * Groups integer result codes into two families: server codes in the 1000, 3000, 5000 and 6000
 * ranges, and sender codes below 1000, which can never equal a server code.
 */
package com.evraren.api;

public class BridetroError {

	public static final int RESULT_CODE_ERROR_BLOCK_REGIST_USER 	= 5103;
	public static final int RESULT_CODE_ERROR_DEACTIVATED_USER 	= 5102;
	public static final int RESULT_CODE_ERROR_ID_DUPPLICATE 		= 5101;
	public static final int RESULT_CODE_ERROR_NOT_FOUND 			= 5100;
	public static final int RESULT_CODE_ERROR_UNREGISTERED_USER 	= 5002;
	public static final int RESULT_CODE_ERROR_LOGIN_FAIL 			= 5001;
	/**
	 * Equals RESULT_CODE_ERROR_LOGIN_FAIL (5001), so a switch cannot list both as case labels, and
	 * a received 5001 matches either name.
	 */
	public static final int RESULT_CODE_SUCCESS_NOT_VERIFIED 			= 5001;
	public static final int RESULT_CODE_FAIL_AUTH_ERROR 			= 5000;
	public static final int RESULT_CODE_ERROR_UNREGISTERERD_SERVICE	= 5200;
	public static final int RESULT_CODE_ERROR_INVALIED_SAMLREQUEST	= 5201;
	
	public static final int RESULT_CODE_ERROR_DB_QUERY 			= 3300;
	public static final int RESULT_CODE_ERROR_INSUFFICIENT_PERMISSION = 3200;
	public static final int RESULT_CODE_ERROR_UNDER_MAINTENANCE 	= 3100;
	public static final int RESULT_CODE_ERROR_EXPIRED_TOKEN 		= 3401;
	public static final int RESULT_CODE_ERROR_INVALID_TOKEN 		= 3400;
	public static final int RESULT_CODE_ERROR_INTERNAL			 	= 3000;
	public static final int RESULT_CODE_ERROR_INVALID_REQUEST 		= 3001;
	
	/**
	 * 1000 lies outside every other range in this class, so testing for it cannot collide with an
	 * error code.
	 */
	public static final int RESULT_CODE_SUCCESS 					= 1000;
	
	public static final int RESULT_CODE_ERROR_NOT_FOUND_REC_INFO	= 6008;
	public static final int RESULT_CODE_ERROR_NOT_FOUND_MARKET_INFO	= 6007;
	public static final int RESULT_CODE_ERROR_NOT_SUPPORT_DEVICE	= 6006;
	public static final int RESULT_CODE_ERROR_REQUEST_AUTH_SERVICE	= 6005;
	public static final int RESULT_CODE_ERROR_RESPONSE_AUTH_SERVICE	= 6004;
	/**
	 * Declared last but highest in its group: the 6000 codes run from 6004 to 6009 with no gaps.
	 */
	public static final int RESULT_CODE_ERROR_CREATE_SHORT_URL		= 6009;

	// Sender Error Code
	public static final int SE_JSON_PARSE_ERROR = 40;
	/**
	 * SE_JSON_PARSE_ERROR (40) and SE_HTTP_ERROR (600) are the only sender codes outside the 900s.
	 */
	public static final int SE_HTTP_ERROR = 600;

	public static final int SE_USIM_NOT_AVAILABE = 900;
	public static final int SE_USER_LOGIN_CANCELED = 901;
	public static final int SE_PARAMETER_INVALID = 902;
	public static final int SE_SEND_SMS_FAILED = 903;
	/**
	 * UNKNOWN lacks the SE_ prefix but sits in the sender range; 905, 907 and 909 are not assigned
	 * here.
	 */
	public static final int UNKNOWN = 904;
	public static final int SE_CANCELE_REQUEST = 906;
	public static final int SE_BLOCKED_DEVICE = 908;
	public static final int SE_BRIDETRO_IAB_NOT_INIT = 910;
	public static final int SE_BRIDETRO_IAB_ERROR = 911;
	public static final int SE_BRIDETRO_GP_NOT_INIT = 912;
	public static final int SE_BRIDETRO_XMPP_NOT_CONNECTED = 913;
	/**
	 * Equal to SE_BRIDETRO_XMPP_NOT_CONNECTED; the same single-case-label limit applies.
	 */
	public static final int SE_BRIDETRO_NOT_IMPLEMENT = 913;
		
}
