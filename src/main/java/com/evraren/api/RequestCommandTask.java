/*
 * Captures a store command, the product ids and an action. When run, it passes them with a new
 * RequestCommandCallback to the TstoreIAPPlugin singleton, and that callback routes the outcome to
 * Unity.
 */
package com.evraren.api;

import com.evraren.tsotreplugin.TstoreIAPPlugin;

class RequestCommandTask implements Runnable {

    private final TstoreIAPPlugin.TSTORE_COMMAND command;
    private final String[] productIdArray;
    private final TstoreIAPPlugin.TSTORE_ACTION action;
    RequestCommandTask(TstoreIAPPlugin.TSTORE_COMMAND command,String[] productIdArray, TstoreIAPPlugin.TSTORE_ACTION action) {
        this.command = command;
        this.productIdArray = productIdArray;
        this.action = action;
    }

    @Override
    public void run() {
        TstoreIAPPlugin.getInstance().requestCommand(command,productIdArray,action, new RequestCommandCallback(this));
    }
}
