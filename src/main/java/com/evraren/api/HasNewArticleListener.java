/*
 * Reduces the new-article check to a single flag and sends it to Unity's onHasNewArticle. Both
 * paths build {"result":{"isExist":…}}, attach the status through setBridetroStatus and send
 * directly on the calling thread, with no UI-thread post.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

class HasNewArticleListener implements Bridetro.BridetroResponseListener {
    final HasNewArticleTask outer;

    HasNewArticleListener(HasNewArticleTask outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        // A missing or non-boolean "result" yields false. For example, {"result":true} becomes
        // {"result":{"isExist":true}} before the status is added.
        boolean isExist = jsonObject.optBoolean("result", false);
        JSONObject ret = new JSONObject();
        JSONObject result = new JSONObject();

        try {
            ret.put("isExist", isExist);
            result.put("result", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onHasNewArticle", resultJson.toString());

    }

    @Override
    public void onError(int httpStatus, int bridetroStatus, JSONObject jsonObject) {
        BridetroLog.i("EvraRenBridge", "hasNewArticle requestfailed. status:"+bridetroStatus+"result:"+jsonObject.toString());
        JSONObject ret = new JSONObject();
        JSONObject result = new JSONObject();

        try {
            // Failure is reported as "no new article" rather than as the server body, so Unity can
            // still read isExist; only the attached status differs from a real negative answer.
            ret.put("isExist", false);
            result.put("result", ret);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject resultJson = EvraRenBridge.setBridetroStatus(bridetroStatus, result);
        UnityPlayer.UnitySendMessage(EvraRenBridge.mCallback, "onHasNewArticle", resultJson.toString());

    }
}
