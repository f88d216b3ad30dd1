/*
 * Shows a full-screen translucent dialog whose WebView loads one popup-type event banner, with a
 * close control and an optional "do not show today" checkbox. The content stays hidden behind a
 * progress bar until the manager calls setVisibility(true, index), which applies the change after
 * index times 150 ms. The page load is reported once to the listener's onLoad. Each close calls
 * onFinish with isList false, so the manager can count closed popups before it reveals the list
 * page.
 */
package com.evraren.internal.event;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evraren.api.Bridetro;
import com.evraren.api.BridetroManager;
import com.evraren.internal.BridetroString;

import org.json.JSONObject;

public class BridetroEventPopupPage extends Dialog {
    public static final String TAG = "EventPopupPage";

    private Context mContext;
    private String mUrl;
    /**
     * When false, the checkbox row is hidden and onFinish always receives false.
     */
    private boolean mIsShowOption = true;
    private int mBannerId;
    private BridetroEventManager.BridetroEventPopupListener mListener = null;
    /**
     * Guards reportLoad so that a page which errors and then finishes, or reloads through
     * in-dialog navigation, is counted only once.
     */
    private boolean mIsLoadReported = false;

    private WebView mWebView;
    private ImageButton mCloseBtn;
    private Bridetro mBridetro;
    private CheckBox mCheckBox;
    private RelativeLayout mCheckboxLayout;

    /**
     * The listener must be non-null, because reportLoad and the close handler call it without a
     * check.
     */
    public BridetroEventPopupPage(Context context, String url, int id, boolean isShowOption , int priority, BridetroEventManager.BridetroEventPopupListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        mContext = context;
        mUrl = url;
        mBannerId = id;
        mIsShowOption = isShowOption;
        mListener = listener;
    }

    /**
     * Posts the change through a Handler bound to the calling thread's looper, so it must be
     * called on a thread that has one. A delay of 2 waits 300 ms, and even a delay of 0 runs only
     * after the current message, so the call from onCreate takes effect after onCreate returns.
     */
    public void setVisibility(final boolean isVisible, int delay) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                int id = mContext.getResources().getIdentifier("evraren_event_popup_total", "id", mContext.getPackageName());
                RelativeLayout totalLayout = (RelativeLayout)findViewById(id);
                id = mContext.getResources().getIdentifier("evraren_event_popup_progressbar", "id", mContext.getPackageName());
                ProgressBar progressBar = (ProgressBar) findViewById(id);

                if (isVisible) {
                    totalLayout.setVisibility(View.VISIBLE);
                    // Unlike on the list page, the progress bar is always toggled here.
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    totalLayout.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        }, delay*150L);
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
        int id = mContext.getResources().getIdentifier("se_event_popup_dialog", "layout", mContext.getPackageName());
        setContentView(id);

        setVisibility(false, 0);

        id = mContext.getResources().getIdentifier("evraren_event_popup_webview", "id", mContext.getPackageName());
        mWebView = (WebView)findViewById(id);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                reportLoad(true);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays inside this dialog's WebView; later page finishes reach
                // reportLoad but are ignored there.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A failed load is still reported, so the manager's count of finished pages still
                // reaches its target and the other dialogs are revealed.
                reportLoad(false);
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
                // runs only from the OK button, and returning true below suppresses the WebView's
                // own alert.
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
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        // Both scroll bars are hidden here, while the list page hides only the horizontal one.
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.loadUrl(mUrl);

        /* 닫기버튼 */
        id = mContext.getResources().getIdentifier("evraren_event_popup_close_btn_layout", "id", mContext.getPackageName());
        RelativeLayout closeLayout = (RelativeLayout)findViewById(id);
        // Both the surrounding layout and the button close the dialog, which gives the control a
        // larger touch area.
        closeLayout.setOnClickListener(mCloseClickListener);
        id = mContext.getResources().getIdentifier("evraren_event_popup_close_btn", "id", mContext.getPackageName());
        mCloseBtn = (ImageButton)findViewById(id);
        mCloseBtn.setOnClickListener(mCloseClickListener);

        /* 체크박스 레이아웃 */
        id = mContext.getResources().getIdentifier("evraren_event_popup_checkbox", "id", mContext.getPackageName());
        mCheckBox = (CheckBox) findViewById(id);
        id = mContext.getResources().getIdentifier("evraren_event_popup_checkbox_layout", "id", mContext.getPackageName());
        mCheckboxLayout = (RelativeLayout)findViewById(id);

        // INVISIBLE rather than GONE keeps the row's space in the layout, so the rest of the
        // dialog does not shift with the option.
        if (mIsShowOption) {
            mCheckboxLayout.setVisibility(View.VISIBLE);
            // Tapping anywhere on the row toggles the checkbox.
            mCheckboxLayout.setOnClickListener(mChkBoxClickListener);
        } else {
            mCheckboxLayout.setVisibility(View.INVISIBLE);
        }

        /* 체크박스 TEXT */
        id = mContext.getResources().getIdentifier("evraren_event_popup_checkbox_text", "id", mContext.getPackageName());
        TextView textView = (TextView) findViewById(id);
        textView.setText(BridetroString.getString(BridetroString.se_str_EVENT_DO_NOT_SHOW_TODAY));
    }

    @SuppressWarnings("unused")
    @Override
    public void onBackPressed() {
        // 뒤로가기 키는 무시
    }

    /**
     * With isList false, the manager counts this close, and once every popup has closed it shows
     * the list page.
     */
    View.OnClickListener mCloseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            if (mIsShowOption) {
                mListener.onFinish(mBannerId, mCheckBox.isChecked(), false);
            } else {
                mListener.onFinish(mBannerId, false, false);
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
     * Bridge object for page script. Its methods run on WebView's background thread, and they do
     * nothing when mBridetro is null.
     */
    private class EventBannerObject {
        /**
         * For example, script calling banner.getArticle(7) passes 7 as articleId to
         * showArticleContentPage; the listener ignores both outcomes.
         */
        @JavascriptInterface
        public void getArticle(int articleId) {
            if(mBridetro != null) {
                mBridetro.showArticleContentPage(0, articleId, new Bridetro.BridetroResponseListener() {
                    @Override
                    public void onSuccess(int HTTPStatus, int BridetroResultCode, JSONObject args) {
                    }

                    @Override
                    public void onError(int HTTPStatus, int BridetroResultCode, JSONObject args) {
                    }
                });
            }
        }

        @JavascriptInterface
        public void getUrl(String openUrl) {
            if(mBridetro != null) {
                mBridetro.showWebURLPage(openUrl, new Bridetro.BridetroResponseListener() {
                    @Override
                    public void onSuccess(int HTTPStatus, int BridetroResultCode, JSONObject args) {
                    }

                    @Override
                    public void onError(int HTTPStatus, int BridetroResultCode, JSONObject args) {
                    }
                });
            }
        }
    }
}
