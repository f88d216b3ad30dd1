/*
 * Same flow as the general new-article check, but for one clan, reporting to Unity's
 * onHasNewClanArticle. Success copies the server's boolean into {"result":{"isExist":…}} and
 * failure forces false. Both attach the status with setBridetroStatus and send directly on the
 * calling thread.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class HasNewClanArticleListener implements Bridetro.BridetroResponseListener {
    final HasNewClanArticleTask outer;

    HasNewClanArticleListener(HasNewClanArticleTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        // The one-argument optBoolean also defaults to false, so an absent or unparsable "result"
        // reads as no new article.
        boolean isExist = jsonObject.optBoolean("result");
        JSONObject ret = new JSONObject();
        JSONObject result = new JSONObject();

        try {
            ret.put("isExist", isExist);
            result.put("result", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onHasNewClanArticle", resultJson.toString());

    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        BridetroLog.i("EvraRenBridge", "hasNewClanArticle requestfailed. status:"+bridetroStatus+"result:"+jsonObject.toString());
        JSONObject ret = new JSONObject();
        JSONObject result = new JSONObject();

        try {
            // The server body is only logged, not forwarded; Unity sees isExist false and must
            // rely on the attached status to tell a failure from "none".
            ret.put("isExist", false);
            result.put("result", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onHasNewClanArticle", resultJson.toString());

    }
}
