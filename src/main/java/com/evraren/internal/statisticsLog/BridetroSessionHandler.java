/*
 * Runs the periodic session log. startSession sets the session number and saves a "start" entry,
 * then posts message 0 to a Handler. While the app runs, each message saves a "session" entry and
 * reposts itself. stopSession runs when called directly or when a message finds the app no longer
 * running. It saves "stop", removes pending messages and records the stop time.
 */
package com.evraren.internal.statisticsLog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evraren.api.SharedUtil;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.util.Util;

public class BridetroSessionHandler {
    /**
     * 세션 로그를 보내는 interval(ms).
     */
    private final long SESSION_GAP = 10000;

    private static BridetroSessionHandler sBridetroSessionHandler = null;
    private boolean mIsRunning = false;
    private SessionHandler mSessionHandler = null;

    public BridetroSessionHandler() {
    }

    public static BridetroSessionHandler getInstance() {
        if (sBridetroSessionHandler == null) {
            sBridetroSessionHandler = new BridetroSessionHandler();
        }

        return sBridetroSessionHandler;
    }

    /**
     * 세션 로그를 보내는 thread를 시작한다.
     */
    public void startSession() {
        // A call while a session is already running does nothing, so there is never a second
        // "start" entry or a second message chain.
        if ((mIsRunning == false) && (mSessionHandler == null)) {
            mIsRunning = true;

            // False keeps the current number unless none exists or the last stop was longer ago
            // than the interval (10 s by default).
            BridetroLogClass.getInstance().setSessionNo(false);
            BridetroLogClass.getInstance().SaveToLogCache("start", null, null);

            // Handler() binds to the calling thread's Looper, so that thread needs one.
            mSessionHandler = new SessionHandler();
            BridetroSystemPopup.getInstance().checkSystemPopup();
            mSessionHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * 세션 종료와 관련된 세션 로그를 보낸다.
     *
     * @param isForceStop 세션 로그를 보내는 thread를 강제 종료 여부.
     */
    public synchronized void stopSession(boolean isForceStop) {
        if ((mIsRunning == true) && (mSessionHandler != null)) {
            // Without force, a stop is ignored while the app still counts as running.
            if (!isRunningApp() || isForceStop) {

                mIsRunning = false;

                if (mSessionHandler != null) {
                    BridetroLogClass.getInstance().SaveToLogCache("stop", null, null);

                    // Removing message 0 ends the chain, and clearing the field keeps a message
                    // already being handled from reposting.
                    mSessionHandler.removeMessages(0);
                    mSessionHandler = null;

                    Context context = InternalContext.getInstance().getApplicationContext();
                    SharedUtil shared = SharedUtil.getInstance(context);
                    shared.putLastOnStopTime();
                }
            }
        } else {
            mIsRunning = false;
            mSessionHandler = null;
        }
    }

    /**
     * 백그라운드에 있다가 포그라우드로 돌아왔음을 알리고 세션 로그를 보낸다.
     */
    public void forceStartSession() {
        if (isRunningApp()) {
            startSession();
        }
    }

    /**
     * 주기적으로 세션 로그를 보낸다.
     */
    private void sendSessionLog() {
        BridetroSystemPopup.getInstance().checkSystemPopup();
        String session = BridetroLogClass.getInstance().getSessionNo();
        BridetroLogClass.getInstance().SaveToLogCache("session", session, null);
    }

    /**
     * 어플리케이션이 실행 중인지에 대해서 체크한다.
     *
     * @return 어플리케이션이 실행 중이라면 true, 아니라면 false를 반환.
     */
    private boolean isRunningApp() {
        boolean isRunning = false;

        Context context = InternalContext.getInstance().getApplicationContext();

        if (context != null) {
            // A null context counts as not running, so the next message stops the session.
            isRunning = Util.isRunningApp(context);
        }

        return isRunning;
    }

    private class SessionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (isRunningApp()) {
                        sendSessionLog(); // 세션 로그를 보낸다.

                        if (mSessionHandler != null) {
                            mSessionHandler.sendEmptyMessageDelayed(0, SESSION_GAP);
                        }
                    } else {
                        stopSession(true);
                    }
                    break;
            }

            super.handleMessage(msg);
        }
    }
}
