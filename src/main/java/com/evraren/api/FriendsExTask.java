/*
 * Requests the extended friends list, with a new FriendsExListener receiving the reply.
 */
package com.evraren.api;

class FriendsExTask implements Runnable {

    FriendsExTask() {
    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.getFriendsEX(new FriendsExListener(this));
    }
}
