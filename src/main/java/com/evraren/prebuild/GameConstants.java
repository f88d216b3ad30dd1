package com.evraren.prebuild;

public class GameConstants {
	/**
	 * ############################################################### 게임개발자가
	 * 개별적으로 설정하는 값
	 * ###############################################################
	 */
    // TODO: 게임 개발자가 개별적으로 수정을 해야하는 값

	/**
	 * Google Cloud Messaging 을 이용한 푸시 서비스 처리시 구글로 부터 받은 PROJECT_ID 를 설정한다.
	 * 전달 받은 PROJECT_ID 를 아래 PROJECT_ID 에 설정해야 한다.
	 */
	public static String PROJECT_ID = "YOUR_PROJECT_ID"; // TODO:원하는 프로젝트명을 설정해 준다.

	/**
	 * ############################################################### Bridetro SDK
	 * 선택 옵션값 설정
	 * ###############################################################
	 */
	// TODO: 게임 개발자가 Bridetro SDK 에서 제공하는 서비스를 이용할 것인지에 대한 세팅값들

	/**
	 * GCM(Google Cloud Messaging) 을 이용한 푸시 서비스 사용 여부. true 면 서비스를 사용한다.
	 */
	public static boolean USE_PUSH_SERVICE = true;

	/**
	 * Bridetro SDK 수신 메시지창과 게임 로직을 이용한 수신 메시지창을 선택
	 */
	public static boolean USE_SDK_PUSH = true;

	/**
	 * 게임 플레이 중 알림 표시 안 함 여부
	 */
	public static boolean NOT_NOTIFICATION_IN_PLAYING = true;

}
