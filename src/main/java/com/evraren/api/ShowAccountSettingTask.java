/*
 * Opens the account-setting flow through mBridetro; ShowAccountSettingListener reports back.
 */
package com.evraren.api;

class ShowAccountSettingTask implements Runnable {
    @Override
    public void run() {
        EvraRenBridge.mBridetro.showAccountSetting(
                new ShowAccountSettingListener(this)
        );
    }
}
