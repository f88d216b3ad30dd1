/*
 * Each static method fetches the current Bridetro from EvraRenBridge and logs an error, doing
 * nothing else, if it is null. Otherwise it posts a Runnable to the current Unity activity's UI
 * thread, which calls the matching Bridetro achievement method with the same arguments. The
 * instance is kept in a static field that the Runnable reads when it runs, so a later call
 * replaces it for any Runnable still queued.
 */
package com.evraren.api;

import com.evraren.internal.util.BridetroLog;
import com.unity3d.player.UnityPlayer;

/**
 * Static entry points that Unity calls for Google Play Games achievements. Each one forwards to
 * the shared Bridetro instance on the UI thread.
 */
public class EvraRenGoogleBridge {
    private static final String TAG = "EvraRenGoogleBridge";
    /**
     * Overwritten on every call. The posted Runnables read this field at run time and do not
     * capture the value.
     */
    private static Bridetro mBridetro;

    public static void ShowGooglePlayGameAchieveMents(final int requestCode) {
        mBridetro = EvraRenBridge.getBridetro();
        if (mBridetro == null) {
            BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
        } else {
            // The Bridetro call is made on the UI thread of UnityPlayer.currentActivity, not on the
            // caller's thread. requestCode is passed through unchanged.
            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    // currentActivity is read again here at run time, so the activity used is the
                    // one current when the Runnable runs.
                    mBridetro.ShowGooglePlayGameAchieveMents(UnityPlayer.currentActivity, requestCode);
                }
            });
        }
    }

    /**
     * The increment happens on the UI thread after this method has returned, so the caller gets no
     * result or error from it.
     */
    public static void GooglePlayGameAchieveMentsIncrement(final String id, final int numSteps) {
        mBridetro = EvraRenBridge.getBridetro();
        if (mBridetro == null) {
            BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    mBridetro.GooglePlayGameAchieveMentsIncrement(id, numSteps);
                }
            });
        }
    }

    /**
     * Like the other calls, a null bridge only logs, so Unity gets no signal that the reveal was
     * skipped.
     */
    public static void GooglePlayGameAchieveMentsReveal(final String id) {
        mBridetro = EvraRenBridge.getBridetro();
        if (mBridetro == null) {
            BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    mBridetro.GooglePlayGameAchieveMentsReveal(id);
                }
            });
        }
    }

    /**
     * id and numSteps are captured as finals and reach Bridetro unchanged.
     */
    public static void GooglePlayGameAchieveMentsSetSteps(final String id, final int numSteps) {
        mBridetro = EvraRenBridge.getBridetro();
        if (mBridetro == null) {
            BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    mBridetro.GooglePlayGameAchieveMentsSetSteps(id, numSteps);
                }
            });
        }
    }

    /**
     * Unlock follows the same fetch, check and post order as the other achievement calls.
     */
    public static void GooglePlayGameAchieveMentsUnlock(final String id) {
        mBridetro = EvraRenBridge.getBridetro();
        if (mBridetro == null) {
            BridetroLog.e(TAG, "Error! . SDK not initialized.  call initialize.");
        } else {
            UnityPlayer.currentActivity.runOnUiThread(new Runnable(){

                @Override
                public void run() {
                    mBridetro.GooglePlayGameAchieveMentsUnlock(id);
                }
            });
        }
    }
}
