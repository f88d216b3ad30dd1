package com.evraren.internal.statisticsLog;

import android.content.Context;

import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.api.SharedUtil;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.InternalContext;
import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroUserInfoClass;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridetroLogClass {
    private static BridetroLogClass sInstance = null;

    private long mSessionInterval = 10000;
    private String mPurchaseId = null;
    private String mSessionNo = null;

    private BridetroLogCacheClass mBridetroLogCacheClass = null;

    private Timer mSendLogTimer = null;
    private boolean mIsSendingLog = false;
    private boolean mIsSavingLog = false;

    private BridetroLogClass() {
        mBridetroLogCacheClass = new BridetroLogCacheClass();

        if (mSendLogTimer != null) {
            mSendLogTimer.cancel();
            mSendLogTimer = null;
        }
    }

    public static BridetroLogClass getInstance() {
        if (sInstance == null) {
            sInstance = new BridetroLogClass();
        }

        return sInstance;
    }

    public void SaveToLogCache(String _case, String _id, String _eventId) {
        SaveToLogCache(LogStringFormat(_case, _id, _eventId));
    }

    public void SaveToLogCache(final String _log) {
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                synchronized (mBridetroLogCacheClass) {
                    while (mIsSendingLog || mIsSavingLog) {
                        try {
                            mBridetroLogCacheClass.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    mIsSavingLog = true;

                    if (mSendLogTimer != null) {
                        mSendLogTimer.cancel();
                        mSendLogTimer = null;
                    }

                    try {
                        String log = URLEncoder.encode(_log + "\r\n", "utf-8")
                                + ";";
                        mBridetroLogCacheClass.setLogCache(log, true);

                        mSendLogTimer = new Timer();
                        mSendLogTimer.schedule(new SendLogTimer(), 1000);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } finally {
                        mIsSavingLog = false;
                        mBridetroLogCacheClass.notifyAll();
                    }
                }
            }
        });

        t.start();
    }

    public synchronized String LogStringFormat(String _case, String _id,
                                               String _eventId) {
        StringBuilder sendDataBuilder = new StringBuilder();
        BridetroUserInfoClass userInfo = BridetroUserInfoClass
                .getInstance();
        sendDataBuilder.append(String.valueOf(System.currentTimeMillis())).append("\u0001");
        sendDataBuilder.append(LogNullCheck(_case)).append("\u0001");
        sendDataBuilder.append(LogNullCheck(_id)).append("\u0001");
        sendDataBuilder.append(LogNullCheck(userInfo.getUserId())).append("\u0001");
        sendDataBuilder.append(LogNullCheck(BridetroAppInfoClass.getInstance().getGameClientId())).append("\u0001");
        sendDataBuilder.append(LogNullCheck(userInfo.getUserGender())).append("\u0001");
        sendDataBuilder.append(userInfo.getUserAge() < 1 ? "none" : String.valueOf(userInfo.getUserAge())).append("\u0001");
        sendDataBuilder.append(LogNullCheck(userInfo.getCountry())).append("\u0001");
        sendDataBuilder.append(LogNullCheck(DeviceUtils.getOsVersion())).append("\u0001");
        sendDataBuilder.append(BridetroAppInfoClass.getInstance().getAppVersion()).append("\u0001");
        sendDataBuilder.append(LogNullCheck(DeviceUtils.getDevice_model())).append("\u0001");
        if ("market_info".equals(_case) ||
                "purchase".equals(_case) ||
                "sales".equals(_case) ||
                "delivered".equals(_case) ||
                "vpurchase".equals(_case)||
                "vsales".equals(_case)) {
            sendDataBuilder.append(mPurchaseId).append("\u0001");
        } else {
            sendDataBuilder.append(LogNullCheck(getSessionNo())).append("\u0001");
        }

        if (_eventId == null) {
            sendDataBuilder.append(BridetroAppInfoClass.getInstance().getStoreType())
                    .append("\u0001");
        } else {
            sendDataBuilder.append(_eventId).append("\u0001");
        }

        sendDataBuilder.append(
                LogNullCheck(BridetroUserInfoClass.getInstance().getUtmSource()));


        return sendDataBuilder.toString();
    }

    private void CachedLogSend() {
        synchronized (mBridetroLogCacheClass) {
            mIsSendingLog = true;

            String cache = mBridetroLogCacheClass.getLogCache();
            // No cache (no storage) or an empty one: nothing to send, and later writes go on.
            if (cache == null || cache.length() == 0) {
                mIsSendingLog = false;
                return;
            }

            // drop the trailing ";" separator
            cache = cache.substring(0, cache.length() - 1);

            final ArrayList<String> restoreList = new ArrayList<String>(
                    Arrays.asList(cache.split(";")));
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < restoreList.size(); i++) {
                builder.append(restoreList.get(i));
            }

            cache = builder.toString();

            SendLog(cache, new Bridetro.BridetroResponseListener() {

                @Override
                public void onSuccess(int aHttpStatus, int aCallResult, JSONObject aResponseJson) {
                    synchronized (mBridetroLogCacheClass) {
                        if (aResponseJson != null) {
                            StringBuilder setStr = new StringBuilder();
                            JSONObject result = aResponseJson.optJSONObject("result");
                            JSONArray array = result.optJSONArray("Success");
                            // remove delivered entries by index, from the back so indices stay valid
                            for (int i = array.length() - 1; i > -1; --i) {
                                restoreList.remove(array.optInt(i));
                            }

                            for (int i = 0; i < restoreList.size(); i++) {
                                setStr.append(restoreList.get(i)).append(";");
                            }

                            mBridetroLogCacheClass.setLogCache(setStr.toString(), false);
                        }

                        mIsSendingLog = false;
                        mBridetroLogCacheClass.notifyAll();
                    }

                }

                @Override
                public void onError(int aHttpStatus, int aCallResult, JSONObject aResponseJson) {
                    synchronized (mBridetroLogCacheClass) {
                        mIsSendingLog = false;
                        mBridetroLogCacheClass.notifyAll();
                    }

                }

            });
        }
    }

    public void SendLog(String _unEncodedLog, final Bridetro.BridetroResponseListener listener) {

        JSONObject logParam = new JSONObject();
        JSONObject logArgs = new JSONObject();

        try {
            logArgs.put("clientTimeInMillis", System.currentTimeMillis());
            logArgs.put("arrLog", _unEncodedLog);

            logParam.put("object", Constants.ANALYTICS_LOG_EX_MULTI_URL);
            logParam.put("method", "POST");
            logParam.put("argument", logArgs);
        } catch (JSONException e) {
        }

        RequestHandler.getInstance().request(true, logParam, new ResponseListener() {

            @Override
            public void onResponse(String object, String requestId, int httpStatus, String resStr) {

                if ((httpStatus != 200) && (listener != null)) {
                    listener.onError(httpStatus, 1000, null);
                    return;
                }

                try {
                    JSONObject resJson = new JSONObject(resStr);

                    int error = resJson.optInt("error");
                    resJson.remove("error");

                    if (error == BridetroError.RESULT_CODE_SUCCESS) {
                        if (listener != null) {
                            listener.onSuccess(httpStatus, error,
                                    resJson);
                        }

                    } else {
                        if (listener != null) {
                            listener.onError(httpStatus, 1000, null);
                        }
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onError(httpStatus, 1000, null);
                    }
                    e.printStackTrace();
                }
            }

        });
    }

    private String LogNullCheck(String data) {
        if (data == null || "".equals(data)) {
            return "none";
        } else {
            return data;
        }
    }

    class SendLogTimer extends TimerTask {

        @Override
        public void run() {
            CachedLogSend();
        }

    }

    public void setPurchaseId(String _id) {
        mPurchaseId = _id;
    }

    public void forceSetSessionNo(String sessionNo) {
        mSessionNo = sessionNo;
    }

    public void setSessionNo(boolean isForce) {
        Context context = InternalContext.getInstance().getApplicationContext();
        SharedUtil sharedUtil = SharedUtil.getInstance(context);
        if((mSessionNo == null) || isForce || (Math.abs(System.currentTimeMillis() - sharedUtil.getLastOnStopTime()) > mSessionInterval)) {
            mSessionNo = String.valueOf(System.currentTimeMillis() / 1000) + DeviceUtils.getPhoneNumJointDevicedId();
        }
    }

    public String getPurchaseId() {
        return mPurchaseId;
    }

    public String getSessionNo() {
        return mSessionNo;
    }

    public void setSessionInterval(int sec) {
        mSessionInterval = sec * 1000;
    }
}
