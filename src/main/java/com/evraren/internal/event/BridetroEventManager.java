/*
 * Filters a list of event banners, opens one dialog per remaining banner and coordinates when
 * those dialogs appear. The constructor drops banners the user marked as hidden for today, counts
 * the rest and sorts them by priority. show then creates a list page or a popup page for each
 * banner on the UI thread. Every page reports its load and its close to mInternalListener, which
 * keeps counters shared across all pages. Once all pages have loaded, the popups are revealed with
 * staggered delays, and the list page appears only after every popup has been closed, or right
 * away if there are no popups.
 */
package com.evraren.internal.event;

import android.app.Activity;

import com.evraren.api.SharedUtil;
import com.evraren.internal.DeviceUtils;
import com.evraren.internal.util.Util;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BridetroEventManager {
    public static String TAG = "BridetroEventManager";

    private Activity mActivity = null;

    private boolean mIsShowOption = true;

    /**
     * Holds the banners left after filtering, ordered by priority; show reads from it.
     */
    private JSONArray mEventPopupListArray = null;

    /**
     * Holds the list page that show created last; it is revealed after the popups are closed.
     */
    private BridetroEventListPage mEventListPage = null;
    /**
     * Popup pages in creation order, keyed by their position in mEventPopupListArray; that
     * insertion order sets the reveal delays in onLoad.
     */
    private LinkedHashMap<Integer, BridetroEventPopupPage> mEventPopupPageList = null;

    /**
     * Counts onLoad calls so far; onLoad compares it with mShownEventNumber.
     */
    private int mEventDidFinishCount = 0;
    /**
     * Counts popup closes; onFinish compares it with the size of mEventPopupPageList.
     */
    private int mDidClosePopupCount = 0;
    /**
     * Counts the banners that passed the filter, list or not, which equals the number of dialogs
     * that show creates.
     */
    private int mShownEventNumber = 0;

    /**
     * Holds the ids of banners whose pages reported success; show creates it fresh.
     */
    private HashMap<Integer, Boolean> mLoadedBannerIds = null;

    SharedUtil mSharedUtil;

    public BridetroEventManager(Activity activity, JSONArray eventArray, boolean isShowOption) {
        mActivity = activity;
        mIsShowOption = isShowOption;

        mEventPopupListArray = new JSONArray();      // 표시할 이벤트 목록 (오늘 보지 않기로 한 배너 제외)

        mSharedUtil = SharedUtil.getInstance(mActivity);
        mEventPopupPageList = new LinkedHashMap<>();

        int eventLength = eventArray.length();
        for (int i=0; i<eventLength; i++) {
            JSONObject event = eventArray.optJSONObject(i);

            if (event != null) {
                // A missing banner_id becomes -1, and isUnStopShowEvent never hides a negative id.
                int bannerId = event.optInt("banner_id", -1);

                if (isUnStopShowEvent(bannerId)) {
                    mEventPopupListArray.put(event);

                    String bannerType = event.optString("banner_type_namne");

                    if ("list".equals(bannerType)) {
                        ++mShownEventNumber;
                    } else { // 목록형과 그 외 배너를 동일하게 처리
                        ++mShownEventNumber;
                    }
                }
            }
        }

        if (mEventPopupListArray.length() > 1) {
            // The comparator puts lower priority values first, so priorities 3, 1, 2 become 1, 2,
            // 3; a missing priority counts as 0.
            mEventPopupListArray = Util.sortJSONArray(mEventPopupListArray, new Comparator() {
                @Override
                public int compare(Object a, Object b) {
                    JSONObject ja = (JSONObject) a;
                    JSONObject jb = (JSONObject) b;
                    return ja.optInt("priority") - jb.optInt("priority");
                }
            });
        }
    }

    /**
     * Returns false only when the banner has a stored hide mark equal to today's yyyyMMdd string,
     * which onFinish writes. A mark from an earlier day no longer matches, so the banner shows
     * again.
     */
    private boolean isUnStopShowEvent(int bannerId) {
        boolean result = true;
        if (bannerId >= 0) {
            String bannerBeginDate = mSharedUtil.getStopShowEventId(String.valueOf(bannerId));
            if (bannerBeginDate != null) {
                String curDate = new SimpleDateFormat("yyyyMMdd", DeviceUtils.getLocale()).format(new Date());
                if (curDate.equals(bannerBeginDate)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Opens nothing when there is no activity or no banner left. Otherwise it creates every dialog
     * on the UI thread, and each one stays hidden until the listener reveals it.
     */
    public void show() {
        if (mActivity == null || mEventPopupListArray == null) {
            return;
        }

        final int size = mEventPopupListArray.length();

        if (size < 1) {
            return;
        }

        // Created before any page exists, because onLoad writes into it.
        mLoadedBannerIds = new HashMap<>();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An exception stops any further dialogs from being created in this call, while
                // the dialogs already shown stay open.
                try {
                    for (int i=0; i<size; i++) {
                        JSONObject banner = mEventPopupListArray.optJSONObject(i);
                        String url = banner.optString("banner_url");
                        int bannerId = banner.optInt("banner_id");
                        String type = banner.optString("banner_type_name");
                        int priority = banner.optInt("priority");

                        if("list".equals(type)) {
                            boolean isProgressBarShow = false;
                            if (size == 1) {    // 배너 1개일때만 프로그레스바 보여줌
                                isProgressBarShow = true;
                            }

                            mEventListPage = new BridetroEventListPage(mActivity, url, bannerId, mIsShowOption, priority, isProgressBarShow, mInternalListener);
                            mEventListPage.show();
                        } else {
                            BridetroEventPopupPage popupPage = new BridetroEventPopupPage(mActivity, url, bannerId, mIsShowOption, priority, mInternalListener);
                            // Keyed by position, so popups that share a banner id (or lack one)
                            // are all kept, revealed and counted.
                            mEventPopupPageList.put(i, popupPage);
                            popupPage.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by all pages; both methods are synchronized on this listener, so updates to the
     * shared counters from different pages do not interleave.
     */
    BridetroEventPopupListener mInternalListener = new BridetroEventPopupListener() {
        @Override
        synchronized public void onFinish(int bannerId, boolean isChecked, boolean isList) {
            // The checkbox mark stores today's date under the banner id, and isUnStopShowEvent
            // compares against it the next time a manager is built.
            if (isChecked) {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", DeviceUtils.getLocale());
                java.util.Date date = new java.util.Date();
                mSharedUtil.putStopShowEventId(String.valueOf(bannerId), format.format(date));
            }

            if (!isList) {
                ++mDidClosePopupCount;

                // With two popups, the list page appears after the second close; a list page's own
                // close never reaches this count.
                if (mDidClosePopupCount == mEventPopupPageList.size()) {
                    if (mEventListPage != null) mEventListPage.setVisibility(true);
                }
            }
        }

        @Override
        synchronized public void onLoad(int bannerId, boolean isSuccess) {
            ++mEventDidFinishCount;

            if (isSuccess) mLoadedBannerIds.put(bannerId, isSuccess);

            // The reveal starts only after every created page has reported once.
            if (mEventDidFinishCount == mShownEventNumber) {
                if (mEventPopupPageList.size() > 0) {
                    Iterator<Integer> iterator = mEventPopupPageList.keySet().iterator();
                    // Earlier popups wait longer: with three popups the first gets index 2 (300
                    // ms), the second 1 (150 ms) and the last 0, so they appear from last to
                    // first.
                    int index = mEventPopupPageList.size()-1;
                    while      (iterator.hasNext()) {
                        int keyName = iterator.next();
                        BridetroEventPopupPage page = mEventPopupPageList.get(keyName);
                        page.setVisibility(true, index);
                        --index;
                    }
                } else {
                    // With no popups, the list page is revealed as soon as loading completes.
                    if (mEventListPage != null) mEventListPage.setVisibility(true);
                }
            }
        }
    };

    /**
     * Callbacks from the dialogs: onFinish on each close, with the checkbox state and whether it
     * came from a list page, and onLoad once per page, with its load result.
     */
    public interface BridetroEventPopupListener {
        void onFinish(int bannerId, boolean isChecked, boolean isList);
        void onLoad(int bannerId, boolean isSuccess);
    }
}
