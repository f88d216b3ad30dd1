/*
 * Starts a query for the registered phone info, answering through a fresh
 * QueryRegistedPhoneInfoListener.
 */
package com.evraren.api;

class QueryRegistedPhoneInfoTask implements Runnable{

    QueryRegistedPhoneInfoTask(){

    }

    @Override
    public void run() {
        EvraRenBridge.mBridetro.queryRegistedPhoneInfo(new QueryRegistedPhoneInfoListener(this));
    }
}
