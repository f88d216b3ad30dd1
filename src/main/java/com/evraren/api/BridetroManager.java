/*
 * Caches Bridetro instances in a static map keyed by client id. The first request for an id
 * creates the instance, sets the application context, stores the id and secret in
 * BridetroAppInfoClass and initializes DeviceUtils. SharedUtil's data is cleared when the new id
 * differs from the stored one. The other static methods toggle debug logging, pass through the
 * stored app info and the GameConstants push settings, and hand a popup listener to
 * BridetroSystemPopup.
 */
package com.evraren.api;

import android.content.Context;

import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.util.BridetroLog;
import com.evraren.prebuild.GameConstants;

import java.util.HashMap;

/**
 * Keeps one Bridetro instance per client id for the process, and records the active client id and
 * secret.
 */
public class BridetroManager {
    /**
     * Created lazily by the first getBridetro call; entries are never removed.
     */
    private static HashMap<String, Bridetro> mInstanceHash;
    private static boolean mEnableDebug;

    public static String getGameClientId() {
        return BridetroAppInfoClass.getInstance().getGameClientId();
    }

    public static void setDebugLog(boolean enable) {
        // The flag is kept for getDebugLog and also switches BridetroLog's debug mode.
        mEnableDebug = enable;
        BridetroLog.setDebugMode(enable);
    }

    public static boolean getDebugLog() {
        return mEnableDebug;
    }

    public static String getGameSecretKey() {
        return BridetroAppInfoClass.getInstance().getGameSecretKey();
    }

    public static String getGameGCMProjectId() {
        return GameConstants.PROJECT_ID;
    }

    public static void setGameGCMProjectId(String projectId) {
    }

    public static boolean hasGameGCMProjectId() {
        return GameConstants.USE_PUSH_SERVICE;
    }

    public static void setSystemPopupListener(Bridetro.BridetroResponseListener listener) {
        BridetroSystemPopup.getInstance().setSystemPopupListener(listener);
    }

    public static Bridetro getBridetro(Context context, String clientId, String clientSecretKey) {
        Bridetro bridetro;
        if (mInstanceHash == null) {
            mInstanceHash = new HashMap<>();
        }
        if ((bridetro = mInstanceHash.get(clientId)) == null) {
            // With no context nothing is created or cached, so null is returned and a later call
            // that has a context can still create the instance.
            if (context == null) {
                bridetro = null;
            } else {
                bridetro = new Bridetro(context, clientId, clientSecretKey);
                mInstanceHash.put(clientId, bridetro);
                InternalContext.getInstance().setApplicationContext(context);
                BridetroAppInfoClass appInfoClass = BridetroAppInfoClass.getInstance();
                // The comparison runs before the new id is stored. For example, stored "A" with
                // requested "B" clears SharedUtil, then stores "B". Requesting "A" again in a new
                // process does not clear it.
                if (!clientId.equals(appInfoClass.getGameClientId())) {
                    SharedUtil sharedUtil = SharedUtil.getInstance(context);
                    sharedUtil.clear();
                }
                appInfoClass.setGameClientId(clientId);
                appInfoClass.setGameSecretkey(clientSecretKey);
                DeviceUtils.initialize(context);
            }
        }
        return bridetro;
    }
}
