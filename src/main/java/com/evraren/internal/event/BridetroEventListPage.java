/*
 * Shows a full-screen translucent dialog with a WebView that loads one list-type event banner. The
 * dialog has a title bar, a close control and an optional "do not show today" checkbox row. The
 * content stays hidden, with an optional progress bar shown, until the owning manager calls
 * setVisibility(true). Load results go from the WebViewClient through reportLoad to the listener's
 * onLoad, once per dialog. A close goes through mCloseClickListener to onFinish with isList set to
 * true, and then the dialog dismisses. Page script can call into the host through the object
 * registered under the name banner.
 */
package com.evraren.internal.event;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evraren.api.Bridetro;
import com.evraren.api.BridetroManager;
import com.evraren.internal.BridetroString;

import org.json.JSONObject;

public class BridetroEventListPage extends Dialog {
    public static final String TAG = "EventListPage";

    private Context mContext;
    private String mUrl;
    /**
     * When true, the bottom checkbox row is made visible and its checked state is passed to
     * onFinish; when false, onFinish always receives false.
     */
    private boolean mIsShowOption = true;
    /**
     * The manager sets this only when exactly one banner is shown; when false, setVisibility
     * leaves the progress bar untouched.
     */
    private boolean mIsProgressBarShow = true;
    private int mBannerId;
    private BridetroEventManager.BridetroEventPopupListener mListener = null;
    /**
     * Guards reportLoad so that a page which errors and then finishes, or finishes again after
     * in-dialog navigation, adds to the manager's count only once.
     */
    private boolean mIsLoadReported = false;

    private Bridetro mBridetro;
    private WebView mWebView;
    private ImageView mCloseBtn;
    private CheckBox mCheckBox;
    private TextView mNoSeeTextView;

    /**
     * The listener must be non-null, because reportLoad and the close handler call it without a
     * check.
     */
    public BridetroEventListPage(Context context, String url, int id, boolean isShowOption, int priority, boolean isProgressBarShow, BridetroEventManager.BridetroEventPopupListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        mIsShowOption = isShowOption;
        mUrl = url;
        mBannerId = id;
        mListener = listener;
        mIsProgressBarShow = isProgressBarShow;
    }

    /**
     * Looks up the container and the progress bar by resource name on each call, so it must run
     * after setContentView. onCreate calls it with false, and the manager calls it with true once
     * loading or the popup closes are complete.
     */
    public void setVisibility(boolean isVisible) {
        int id = mContext.getResources().getIdentifier("evraren_event_list_total", "id", mContext.getPackageName());
        RelativeLayout totalLayout = (RelativeLayout) findViewById(id);

        id = mContext.getResources().getIdentifier("evraren_event_list_progressbar", "id", mContext.getPackageName());
        ProgressBar progressBar = (ProgressBar) findViewById(id);

        // Content and spinner are set as opposites: visible content hides the spinner and hidden
        // content shows it, but only when this page owns the spinner.
        if (isVisible) {
            totalLayout.setVisibility(View.VISIBLE);
            if (mIsProgressBarShow) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        } else {
            totalLayout.setVisibility(View.INVISIBLE);
            if (mIsProgressBarShow) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Only the first finish or error is reported: the manager counts one load a banner. */
    private void reportLoad(boolean isLoaded) {
        if (!mIsLoadReported) {
            mIsLoadReported = true;
            mListener.onLoad(mBannerId, isLoaded);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The script bridge checks this field for null before each call.
        mBridetro = BridetroManager.getBridetro(null, BridetroManager.getGameClientId(), BridetroManager.getGameSecretKey());

        // Resources are resolved by name in the host app's package at runtime, so this layout and
        // every id below must exist there under these exact names.
        int id = mContext.getResources().getIdentifier("se_event_list_dialog", "layout", mContext.getPackageName());
        setContentView(id);

        // Keeps the content hidden until the manager reveals it, which can happen well after this
        // page has finished loading.
        setVisibility(false);

        id = mContext.getResources().getIdentifier("evraren_event_list_webview", "id", mContext.getPackageName());
        mWebView = (WebView)findViewById(id);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The manager's shared load counter decides when all dialogs are revealed.
                reportLoad(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this dialog's WebView, and returning true stops
                // any hand-off to another app; later page finishes still reach reportLoad but are
                // ignored there.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                reportLoad(true);
                view.clearHistory();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means a page with a certificate error is never shown.
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Script alerts become a native dialog that cannot be cancelled, so result.confirm
                // runs only from the OK button and the page script waits until then.
                new AlertDialog.Builder(mContext)
                        .setMessage(message)
                        .setPositiveButton(android.R.string.ok, new AlertDialog.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                result.confirm();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
                // Returning true tells the WebView that the alert is handled here, so it shows
                // none of its own.
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

        });
        // Page script reaches EventBannerObject as window.banner, and only its methods marked
        // @JavascriptInterface can be called.
        mWebView.addJavascriptInterface(new EventBannerObject(), "banner");
        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be enabled for the banner bridge and the alert handling to have any
        // effect.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.loadUrl(mUrl);

        /* 상단 TITLE 영역 */
        id = mContext.getResources().getIdentifier("evraren_event_list_title", "id", mContext.getPackageName());

        /* WEBVIEW */
        RelativeLayout.LayoutParams webViewRelParam = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Anchors the WebView below the title bar whose id was resolved just above, so it fills
        // the rest of the dialog.
        webViewRelParam.addRule(RelativeLayout.BELOW, id);
        mWebView.setLayoutParams(webViewRelParam);

        /* 하단 체크박스 영역 */
        if (mIsShowOption) {
            id = mContext.getResources().getIdentifier("evraren_event_list_bottom", "id", mContext.getPackageName());
            RelativeLayout bottomLayout = (RelativeLayout) findViewById(id);
            bottomLayout.setVisibility(View.VISIBLE);
        }

        id = mContext.getResources().getIdentifier("evraren_event_list_title_text", "id", mContext.getPackageName());
        TextView titleTextView = (TextView) findViewById(id);
        titleTextView.setText(BridetroString.getString(BridetroString.se_str_EVENT_LIST_TITLE));

        id = mContext.getResources().getIdentifier("evraren_event_list_checkbox_text", "id", mContext.getPackageName());
        mNoSeeTextView = (TextView) findViewById(id);
        mNoSeeTextView.setText(BridetroString.getString(BridetroString.se_str_EVENT_DO_NOT_SHOW_TODAY));
        // Tapping the label toggles the separate checkbox, so the text works as part of the
        // control.
        mNoSeeTextView.setOnClickListener(mChkBoxClickListener);

        id = mContext.getResources().getIdentifier("evraren_event_list_close_layout", "id", mContext.getPackageName());
        RelativeLayout closeLayout = (RelativeLayout)findViewById(id);
        // Both the surrounding layout and the icon close the dialog, which gives the control a
        // larger touch area.
        closeLayout.setOnClickListener(mCloseClickListener);
        id = mContext.getResources().getIdentifier("evraren_event_list_close", "id", mContext.getPackageName());
        mCloseBtn = (ImageView)findViewById(id);
        mCloseBtn.setOnClickListener(mCloseClickListener);

        id = mContext.getResources().getIdentifier("evraren_event_list_checkbox", "id", mContext.getPackageName());
        mCheckBox = (CheckBox)findViewById(id);
    }

    /**
     * Left empty so the back key cannot dismiss the dialog; closing goes only through
     * mCloseClickListener, which is the only path that reports onFinish to the manager.
     */
    @SuppressWarnings("unused")
    @Override
    public void onBackPressed() {
        // 뒤로가기 키는 무시
    }

    /**
     * Reports the close with isList set to true. The manager uses this only to save the checkbox
     * mark and does not count it as a popup close. The dialog dismisses afterwards.
     */
    View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (mIsShowOption) {
                mListener.onFinish(mBannerId, mCheckBox.isChecked(), true);
            } else {
                mListener.onFinish(mBannerId, false, true);
            }

            dismiss();
        }
    };

    View.OnClickListener mChkBoxClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if(mCheckBox.isChecked()) {
                mCheckBox.setChecked(false);
            } else {
                mCheckBox.setChecked(true);
            }
        }
    };

    /**
     * Bridge for page script. Its calls arrive on a WebView background thread and are handed to
     * mBridetro, and both the success and error responses are ignored.
     */
    private class EventBannerObject {
        @JavascriptInterface
        public void getArticle(int articleId) {
            if(mBridetro != null) {
                // For example, script calling banner.getArticle(12) passes 12 as articleId to
                // showArticleContentPage, and the result is discarded.
                mBridetro.showArticleContentPage(0, articleId, new Bridetro.BridetroResponseListener() {
                    @Override
                    public void onSuccess(int HTTPStatus, int BridetroResultCode, JSONObject resultObj) {
                    }

                    @Override
                    public void onError(int HTTPStatus, int BridetroResultCode, JSONObject resultObj) {
                    }
                });
            }
        }
        @JavascriptInterface
        public void getUrl(String openUrl) {
            // Does nothing when mBridetro is null; the response is ignored.
            if(mBridetro != null) {
                mBridetro.showWebURLPage(openUrl, new Bridetro.BridetroResponseListener() {
                    @Override
                    public void onSuccess(int HTTPStatus, int BridetroResultCode, JSONObject resultObj) {
                    }

                    @Override
                    public void onError(int HTTPStatus, int BridetroResultCode, JSONObject resultObj) {
                    }
                });
            }
        }
    }
}
