/*
 * Shows a Facebook requests dialog on the current Unity activity, using the active session and the
 * given params, and reports the result through the UnityMessage. On completion, a missing
 * "request" value counts as a cancellation. Otherwise one invitation statistic is sent and every
 * returned key is copied into the response. Any Exception or Error thrown while building or
 * showing the dialog is reported as "Facebook SDK not found."
 */
package com.evraren.api;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.widget.WebDialog;
import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import java.util.Iterator;

class AppRequestTask
implements Runnable {
    private final Bundle params;
    private final EvraRenBridge.UnityMessage response;

    AppRequestTask(Bundle bundle, EvraRenBridge.UnityMessage unityMessage) {
        this.params = bundle;
        this.response = unityMessage;
    }

    @Override
    public void run() {
        try {
            WebDialog requestsDialog = new WebDialog.RequestsDialogBuilder(UnityPlayer.currentActivity, Session.getActiveSession(), this.params).setOnCompleteListener(new WebDialog.OnCompleteListener(){

                @Override
                public void onComplete(Bundle values, FacebookException error) {
                    BridetroLog.d("EvraRenBridge", "RequestDialogComplete");
                    if (error == null) {
                        if (values != null) {
                            String requestId = values.getString("request");
                            // A null request id means the dialog closed without sending anything.
                            // The response then carries only errorMessage, and the method returns
                            // before any values are copied.
                            if (requestId == null) {
                                response.put("errorMessage", "request canceled");
                                response.send();
                                return;
                            } else {
                                BridetroLog.i("EvraRenBridge", "facebook invite log sent");
                                // Each dialog that returns a request id sends one INVITATION
                                // statistic tagged "facebook" through the shared bridge instance.
                                EvraRenBridge.mBridetro.sendStatisticsCode(Bridetro.STATISTIC_TYPE.INVITATION, "facebook");
                            }
                        }
                        // Every key in the dialog result, including "request", is forwarded as a
                        // string value.
                        Iterator<String> iterator = values.keySet().iterator();
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            response.put(key, values.getString(key));
                        }
                        response.send();
                    } else {
                        response.put("errorMessage", "error:" + error.toString());
                        response.send();
                    }
                }
            }).build();
            requestsDialog.show();
        }
        catch (Exception e) {
            e.printStackTrace();
            this.response.put("errorMessage", "Facebook SDK not found.");
            this.response.send();
        }
        catch (Error e) {
            e.printStackTrace();
            this.response.put("errorMessage", "Facebook SDK not found.");
            this.response.send();
        }
    }

}
