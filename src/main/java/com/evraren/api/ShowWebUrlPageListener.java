/*
 * Listener handed to showWebURLPage; both callbacks have empty bodies, so the page's outcome is
 * not forwarded to Unity.
 */
package com.evraren.api;

import org.json.JSONObject;

class ShowWebUrlPageListener implements Bridetro.BridetroResponseListener {
    final ShowWebUrlPageTask outer;

    ShowWebUrlPageListener(ShowWebUrlPageTask showWebUrlPageTask) {
        this.outer = showWebUrlPageTask;
    }

    @Override
    public void onSuccess(int statusCode, int bridetroStatusCode, JSONObject data) {

    }

    @Override
    public void onError(int statusCode, int bridetroStatusCode, JSONObject data) {

    }
}
