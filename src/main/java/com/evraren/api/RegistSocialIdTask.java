/*
 * Registers the stored id as a facebook social id through mBridetro, with a new
 * RegistSocialIdListener relaying the outcome.
 */
package com.evraren.api;

class RegistSocialIdTask implements Runnable {
	private final String socialId;

	RegistSocialIdTask(String socialId) {
		this.socialId = socialId;
	}

	public void run() {
		EvraRenBridge.mBridetro.registSocialId("facebook",
				socialId, new RegistSocialIdListener(this));
	}
	
}
