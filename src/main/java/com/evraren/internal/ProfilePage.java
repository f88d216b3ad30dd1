/*
 * Hosts a full-screen WebView that loads a bundled HTML page and exposes a Bridge object to its
 * scripts as "hubBridge". Requests coming back through the Bridge.BridgeClient methods are carried
 * out natively: dialogs, toasts, a spinner, a text input page, sign-in, token and nickname
 * updates, file deletion and results for the SDK listener. Image selection is the longest path.
 * showDialog picks profile or article mode, the chooser starts camera, gallery or crop activities,
 * and onActivityResult chains their results. The image is then uploaded through RequestHandler or
 * handed to the page as Base64. Asynchronous answers reach the page through
 * mBridge.onJavaScriptResult under the name kept in mJavaScriptCallback, which sendResultToScript
 * clears once a final result goes out.
 */
package com.evraren.internal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evraren.api.Constants;
import com.evraren.api.Bridetro;
import com.evraren.api.BridetroError;
import com.evraren.api.BridetroManager;
import com.evraren.internal.content.Bridge;
import com.evraren.internal.request.RequestHandler;
import com.evraren.internal.request.ResponseListener;
import com.evraren.internal.statisticsLog.BridetroSessionHandler;
import com.evraren.internal.util.HubExternalPath;
import com.evraren.internal.util.BridetroLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The annotation silences the lint warning for the setJavaScriptEnabled(true) call in setWebView.
 */
@SuppressLint("SetJavaScriptEnabled")
public class ProfilePage extends Activity implements Bridge.BridgeClient {
	public static final String TAG = "ProfilePage";

	/**
	 * Intent extra keys read in onCreate; EXTRA_START_PARAM carries a JSON object as a string,
	 * which getStartParam later returns to the page.
	 */
	public static final String EXTRA_START_PARAM = "extra_start_param";
	public static final String EXTRA_IS_PLUGIN_PAGE = "extra_is_plugin_page";
	public static final String EXTRA_IS_ARTICLE_PAGE = "extra_is_article_page";

	/**
	 * Parsed start parameter; stays null when the extra is missing or is not valid JSON.
	 */
	private JSONObject mStartParam = null;

	private Bridetro mBridetro;
	private ProgressBar mProgressCircle = null;

	/**
	 * Static, so the value written by setStartOnUnity is shared by every instance and outlives any
	 * one activity.
	 */
	private static boolean mIsStartOnUnity = false;

	/**
	 * Internal status codes for sendResultToScript, negative so they never collide with an HTTP
	 * status such as 200. SUCCESS marks an interim result that keeps the callback; FAIL marks a
	 * final failure that clears it.
	 */
	private static final int JAVASCRIPT_RESPONSE_SUCCESS = -1000;
	private static final int JAVASCRIPT_RESPONSE_FAIL = -900;

	/**
	 * Name of the page callback awaiting an image or input result; there is one slot, so starting
	 * a new flow overwrites a pending name.
	 */
	private String mJavaScriptCallback = null;

	/**
	 * Request codes for startActivityForResult, consecutive from 1000: capture 1000, album 1001,
	 * crop 1002, input page 1003, article crop 1004. onActivityResult switches on them.
	 */
	private final static int REQUEST_PROFILE_CAPTURE = 1000;
	private final static int PICK_FROM_ALBUM = REQUEST_PROFILE_CAPTURE + 1;
	private final static int RESIZING_IMAGE = PICK_FROM_ALBUM + 1;
	private final static int REQUEST_HUB_INPUT_PAGE = RESIZING_IMAGE + 1;
	private final static int RESIZING_TEMP_IMAGE = REQUEST_HUB_INPUT_PAGE + 1;
	/**
	 * True for a profile image flow, false for an article image flow. Set in showDialog and read
	 * by the chooser, getTempFile, resizeProfileImage and saveBitmap.
	 */
	private boolean mIsProfile;

	/**
	 * Base64 of the last JPEG saved in article mode, filled by saveBitmap and sent by
	 * uploadArticleImage.
	 */
	private String mBase64String;

	public interface ProfilePageSignUpListener {
		public void onSuccess();

		public void onClose();
	}

	/**
	 * Writes the static flag, so it can be called before any instance exists.
	 */
	public static void setStartOnUnity(boolean isStartOnUnity) {
		mIsStartOnUnity = isStartOnUnity;
	}

	private WebView mProfilePageWebView;
	/**
	 * Set on the first article-mode close, so repeated close calls start only one slide-out
	 * animation.
	 */
	private boolean isClosingPage = false;
	private boolean isArticlePage = false;
	private boolean isPluginPage = false;
	private ImageView mImageView;
	/**
	 * Path chosen by getTempFile. onActivityResult reads it back for RESIZING_TEMP_IMAGE because
	 * the crop activity's result carries no path.
	 */
	private String mTempPhotoFile = null;
	/**
	 * Background screenshot shown in article mode, recycled in finish.
	 */
	private Bitmap mBitmap;
	protected Bridge mBridge = null;

	/**
	 * The back key is handed to the page's own navigation through the bridge instead of finishing
	 * the activity; leaving the page is done by bridge calls such as close.
	 */
	@Override
	public void onBackPressed() {
		mBridge.hubNavigatiorBack();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		BridetroLog.d(TAG, "onSaveInstanceState");

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		BridetroLog.d(TAG, "onRestoreInstanceState");
	}

	/**
	 * requestWindowFeature must run before any content view is set, so the window setup comes
	 * first; the page runs full screen without the layout-in-screen flag.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

		// Plugin mode switches which bundled page setWebView loads.
		isPluginPage = getIntent().getBooleanExtra(EXTRA_IS_PLUGIN_PAGE, false);
		isArticlePage = getIntent()
				.getBooleanExtra(EXTRA_IS_ARTICLE_PAGE, false);
		isArticlePage = false;

		// A malformed start parameter is printed and ignored, leaving mStartParam null.
		String sParam = getIntent().getStringExtra(EXTRA_START_PARAM);
		if (sParam != null) {
			try {
				mStartParam = new JSONObject(sParam);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// The game's client id and secret key from the app info singleton select the Bridetro
		// instance used for listeners, sign-in and lifecycle forwarding.
		BridetroAppInfoClass appInfoClass = BridetroAppInfoClass.getInstance();
		final String clientId = appInfoClass.getGameClientId();
		final String secretKey = appInfoClass.getGameSecretKey();

		mBridetro = BridetroManager.getBridetro(this, clientId, secretKey);

		final LinearLayout layout = new LinearLayout(this);
		// Creates mProfilePageWebView and mBridge and starts loading; everything below expects
		// both to exist.
		setWebView(isPluginPage);

		// The spinner sits centred in its own full-screen RelativeLayout, added after the web view
		// so it draws on top. It stays hidden until a page load or showProgress reveals it.
		mProgressCircle = new ProgressBar(this, null, android.R.attr.progressBarStyleInverse);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

		final RelativeLayout progressLayout = new RelativeLayout(this);
		mProgressCircle.setLayoutParams(layoutParams);
		progressLayout.addView(mProgressCircle);
		mProgressCircle.setVisibility(android.widget.LinearLayout.INVISIBLE);

		// Article mode first shows the saved background screenshot, then adds the web view over it
		// from a task posted to the layout.
		if (isArticlePage) {
			mBitmap = BitmapFactory.decodeFile(HubExternalPath
					.getBackgroundScreenShotFilePath());
			if (null != mBitmap) {
				BridetroLog.i(TAG, "background bitmap is not null");
				mImageView = new ImageView(this);
				mImageView.setImageBitmap(mBitmap);
				setContentView(mImageView);
			}
			layout.post(new Runnable() {
				@Override
				public void run() {
					// The decor view's visible display frame gives the window area not covered by
					// system bars.
					Rect windowRect = new Rect();
					ProfilePage.this.getWindow().getDecorView()
							.getWindowVisibleDisplayFrame(windowRect);

					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
					layout.addView(mProfilePageWebView, param);
					// The top margin equals the visible frame's top, so the page starts below any
					// bar area.
					param.topMargin = windowRect.top;

					ProfilePage.this.addContentView(layout, param);
					// Slides the web view in from the right edge over 800 ms. For example, with
					// windowRect.right 1080 it starts 1080 px to the right and ends at 0.
					Animation animation = new TranslateAnimation(
							windowRect.right, 0, 0, 0);
					animation.setDuration(800);
					mProfilePageWebView
							.setAnimation(animation);

					ProfilePage.this.addContentView(progressLayout,
							new RelativeLayout.LayoutParams(
									LayoutParams.MATCH_PARENT,
									LayoutParams.MATCH_PARENT));
				}
			});
		}
		else {
			// Default mode: the web view fills a LinearLayout set as the content, and the spinner
			// layer is added over it.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			layout.addView(mProfilePageWebView, param);
			setContentView(layout);
			addContentView(progressLayout, new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Looks up a resource id by name and type in this app's package; Resources.getIdentifier
	 * returns 0 when nothing matches.
	 */
	public int getResId(String rName, String rType) {
		return getResources().getIdentifier(rName, rType, getPackageName());
	}

	@Override
	protected void onResume() {
		// Article mode suppresses the transition animation when the activity comes forward.
		if (isArticlePage) {
			overridePendingTransition(0, 0);
		}
		super.onResume();
	}

	@Override
	public void finish() {
		// The transition override after super.finish() removes the closing animation in article
		// mode. The image view is cleared before the bitmap is recycled, so no view is left
		// drawing recycled pixels.
		super.finish();

		if (isArticlePage) {
			overridePendingTransition(0, 0);
		}
		if (mImageView != null) {
			mImageView.setImageBitmap(null);
		}
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Runs 100 ms later and reads the orientation from the current resources rather than
		// newConfig. Any value other than portrait, including undefined, is reported to the page
		// as "landscape".
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {

				String orientationString;

				if (ProfilePage.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
					orientationString = "portrait";
				} else {
					orientationString = "landscape";
				}

				if (mBridge != null) {
					mBridge.onOrientationChange(orientationString);
				}

				BridetroLog.d(TAG, "onConfigurationChanged");

			}
		}, 100);
	}

	@SuppressLint("NewApi")
	private void setWebView(boolean isPluginPage) {
		// Bundled entry page; plugin mode swaps in the plugin index.
		String nativeLoadURL = "file:///android_asset/web/sdk/index.html";
		if (isPluginPage) {
			nativeLoadURL = "file:///android_asset/web/plugins/index.html";
		}
		mProfilePageWebView = new WebView(this);
		mProfilePageWebView.setVerticalScrollbarOverlay(true);
		mProfilePageWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {

				BridetroLog.i(TAG, "onPageFinished, url : " + url);

				// Any finished load hides the spinner, including one shown through showProgress.
				mProgressCircle.setVisibility(android.widget.LinearLayout.INVISIBLE);

				try {
					super.onPageFinished(view, url);
				} catch (Exception e) {
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

				BridetroLog.i(TAG, "onPageStarted, url : " + url);

				// Each page start shows the spinner until onPageFinished hides it again.
				mProgressCircle.setVisibility(android.widget.LinearLayout.VISIBLE);

				super.onPageStarted(view, url, favicon);

			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				BridetroLog.d(TAG, "shouldOverrideUrlLoading, url : " + url);
				// Only the bundled pages get the bridge; a remote site opens in the browser.
				if (url.startsWith("file:///android_asset/")) {
					view.loadUrl(url);
				} else {
					loadUrlWithBrowser(url);
				}
				// Returning true tells WebView the URL has been handled here in both branches.
				return true;
			}

			@Override
			public void onReceivedError(final WebView view, int errorCode,
					String description, final String failingUrl) {
				BridetroLog.e(TAG, "onReceivedError, errorCode : " + errorCode);
				super.onReceivedError(view, errorCode, description, failingUrl);

				// The failed page is replaced by a blank one and the history cleared. The dialog's
				// Retry reloads failingUrl on the UI thread, and Cancel finishes the activity.
				view.loadUrl("about:blank");
				view.clearHistory();

				String msg = String.format(BridetroString.getString(BridetroString.se_str_WEBVIEW_ERROR_MSG),
						errorCode);

				AlertDialog dialog = new AlertDialog.Builder(ProfilePage.this)
						.setMessage(msg)
						.setPositiveButton(BridetroString.getString(BridetroString.se_str_RETRY),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										ProfilePage.this
												.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														view.loadUrl(failingUrl);
													}
												});
									}
								})
						.setNegativeButton(BridetroString.getString(BridetroString.se_str_CANCEL),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										finish();
									}
								}).create();

				dialog.show();
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				BridetroLog.i(TAG, "onReceivedSslError");
				// cancel() refuses the load for any certificate error; no certificate error is
				// proceeded past.
				handler.cancel();
			}
		});

		mProfilePageWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					final JsResult result) {
				// JavaScript alert() becomes a native dialog that cannot be cancelled, so the OK
				// button's result.confirm() is how the page's script resumes. Returning true marks
				// the alert as handled.
				BridetroLog.d(TAG, "onJsAlert");

				AlertDialog dialogBuilder = new AlertDialog.Builder(
						ProfilePage.this)
						.setMessage(message)
						.setPositiveButton("OK",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										BridetroLog.d(TAG, "onclick");
										result.confirm();
									}
								}).setCancelable(false).create();

				dialogBuilder.show();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url,
					String message, final JsResult result) {
				// confirm() keeps WebView's default handling.
				return super.onJsConfirm(view, url, message, result);
			}
		});
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			mProfilePageWebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
		}

		// The Bridge is built with this activity as its BridgeClient and is registered as
		// window.hubBridge before the first load, so the page can reach it as soon as its scripts
		// run.
		mBridge = new Bridge(this);

		mProfilePageWebView.getSettings().setJavaScriptEnabled(true);
		// WebView stores neither passwords nor form data for these pages.
		mProfilePageWebView.getSettings().setSavePassword(false);
		mProfilePageWebView.getSettings().setSaveFormData(false);

		mProfilePageWebView.addJavascriptInterface(mBridge, "hubBridge");
		mProfilePageWebView.loadUrl(nativeLoadURL);
	}

	/**
	 * Builds a yes/no dialog whose every outcome answers the callback with type "dialog". Yes
	 * sends {"result":{"result":true}}; No and cancel send false. A non-empty param must be a JSON
	 * object string and is echoed back as "param", e.g. {"id":3} gives
	 * {"result":{"result":true,"param":{"id":3}}}. If param fails to parse, the swallowed
	 * exception skips ret.put, so an empty object goes out. A null callback or the string
	 * "undefined" is not answered.
	 */
	private void showYesNoDialog(String msg, final String callback,
			final String param) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(msg);
		dialog.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONObject ret = new JSONObject();
						JSONObject result = new JSONObject();
						try {
							result.put("result", true);
							if (null != param && 0 < param.length()) {
								JSONObject j_param = new JSONObject(param);
								result.put("param", j_param);
							}
							ret.put("result", result);
						} catch (JSONException e) {
						}
						if (mBridge != null && callback != null
								&& !"undefined".equals(callback)) {
							mBridge.onJavaScriptResult(callback, "dialog", ret);
						}
						dialog.dismiss();
					}
				});
		dialog.setNegativeButton(android.R.string.no,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						JSONObject ret = new JSONObject();
						JSONObject result = new JSONObject();
						try {
							result.put("result", false);
							if (null != param && 0 < param.length()) {
								JSONObject j_param = new JSONObject(param);
								result.put("param", j_param);
							}
							ret.put("result", result);
						} catch (JSONException e) {
						}
						if (mBridge != null && callback != null
								&& !"undefined".equals(callback)) {
							mBridge.onJavaScriptResult(callback, "dialog", ret);
						}
						dialog.dismiss();
					}
				});
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				JSONObject ret = new JSONObject();
				JSONObject result = new JSONObject();
				try {
					result.put("result", false);
					if (null != param && 0 < param.length()) {
						JSONObject j_param = new JSONObject(param);
						result.put("param", j_param);
					}
					ret.put("result", result);
				} catch (JSONException e) {
				}
				if (mBridge != null && callback != null
						&& !"undefined".equals(callback)) {
					mBridge.onJavaScriptResult(callback, "dialog", ret);
				}
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Answers the callback with a null payload whether the user presses OK or cancels the dialog.
	 */
	private void showOkDialog(String msg, final String callback) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(msg);
		dialog.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mBridge != null && callback != null
								&& !"undefined".equals(callback)) {
							mBridge.onJavaScriptResult(callback, "dialog", null);
						}
						dialog.dismiss();
					}
				});
		dialog.setCancelable(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				if (mBridge != null && callback != null
						&& !"undefined".equals(callback)) {
					mBridge.onJavaScriptResult(callback, "dialog", null);
				}
				dialog.dismiss();
			}

		});
		dialog.show();
	}

	/**
	 * Shows the image source chooser and stores the callback in mJavaScriptCallback for the flow
	 * that follows. Items are camera, gallery, delete (added unless imageurl is the empty string)
	 * and cancel, so count is 3 or 4. For example, article mode passes "" and gets three items,
	 * where index 2 is cancel.
	 */
	private void showProfileImageDialog(final String imageurl,
			final String callback) {

		mJavaScriptCallback = callback;

		BridetroLog.d(TAG, "[showProfileImageDialog] mJavaScriptCallback : "
				+ mJavaScriptCallback);
		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.select_dialog_item);
		arrayAdapter.add(BridetroString.getString(BridetroString.se_str_CAMERA));
		arrayAdapter.add(BridetroString.getString(BridetroString.se_str_GALLERY));
		if (!"".equals(imageurl)) {
			arrayAdapter.add(BridetroString.getString(BridetroString.se_str_DELETE));
		}
		arrayAdapter.add(BridetroString.getString(BridetroString.se_str_CANCEL));

		final int count = arrayAdapter.getCount();

		builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(final DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					// The camera writes the full picture to a fixed temp file in the profile
					// cache; onActivityResult reads that same path for REQUEST_PROFILE_CAPTURE.
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					String profileImagePath = HubExternalPath
							.getProfileImageCachePath(ProfilePage.this)
							+ "/temp";
					i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(profileImagePath)));
					i.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);

					startActivityForResult(i,
							REQUEST_PROFILE_CAPTURE);
					break;
				case 1:
					// Profile mode picks any image and crops it later in resizeProfileImage;
					// article mode asks the gallery to crop at once into a temp file.
					if (mIsProfile) {
						Intent getPhoto = new Intent(Intent.ACTION_PICK);
						getPhoto.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
						startActivityForResult(getPhoto, PICK_FROM_ALBUM);
					} else {
						// Without mounted external storage or a creatable file there is no temp
						// file, so the script gets a failure immediately.
						File tempFile = ProfilePage.this.getTempFile();
						if (tempFile == null) {
							sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
							break;
						}
						Intent intent = new Intent(
								Intent.ACTION_GET_CONTENT,
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						intent.setType("image/*");
						intent.putExtra("crop", "true");
						intent.putExtra("output",
								Uri.fromFile(tempFile));
						intent.putExtra("outputFormat",
								Bitmap.CompressFormat.JPEG.toString());
						startActivityForResult(intent, RESIZING_TEMP_IMAGE);
					}
					break;
				case 2:
					// With a delete entry the list has four items and index 2 is "delete"
					if (count > 3) {
						removePhotoFile();
					} else {
						sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
						dialog.dismiss();
					}
					break;
				// Index 3 exists only when the delete entry is present, and there it is cancel.
				case 3:
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
					dialog.dismiss();
					break;
				default:
					break;
				}

			}
		});

		builderSingle.setCancelable(true);
		// Dismissing the list without a choice counts as a failure and clears the callback.
		builderSingle.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {

				sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");

			}
		});
		builderSingle.show();

	}

	/**
	 * Lists resend-email, an optional revert entry and cancel; the callback gets
	 * {"result":{"index":n}} with the chosen index. Index 0 first opens a confirmation, which
	 * answers with index 0 and "positive" true for OK, or false for No or cancel. With the revert
	 * entry, choosing cancel sends index 2; without it, index 1. Cancelling the list itself sends
	 * index 2.
	 */
	private void showAccountInfoDialog(boolean isShowRevertMenu,
			final String callback) {

		BridetroLog.d(TAG,
				"[showAccountInfoDialog] mAccountEditCallback : " + callback);

		AlertDialog.Builder builderSingle = new AlertDialog.Builder(this);
		final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.select_dialog_item);

		arrayAdapter.add(BridetroString.getString(BridetroString.se_str_RESEND_AUTH_EMAIL));
		if (isShowRevertMenu) {
			arrayAdapter.add(BridetroString.getString(BridetroString.se_str_CANCEL_CHANGE_ACCOUNT));
		}
		arrayAdapter.add(BridetroString.getString(BridetroString.se_str_CANCEL));

		builderSingle.setAdapter(arrayAdapter,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									ProfilePage.this);

							AlertDialog dialog2 = builder
									.setTitle(BridetroString.getString(BridetroString.se_str_RESEND_AUTH_EMAIL))
									.setMessage(BridetroString.getString(BridetroString.se_str_RESEND_AUTH_EMAIL_MSG))
									.setPositiveButton(android.R.string.ok,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													JSONObject jsonIndex = new JSONObject();
													JSONObject jsonResult = new JSONObject();
													try {
														jsonIndex.put("index",
																0);
														jsonIndex.put(
																"positive",
																true);
														jsonResult.put("result",
																jsonIndex);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if (mBridge != null
															&& callback != null
															&& !"undefined"
																	.equals(callback)) {
														mBridge.onJavaScriptResult(
																callback,
																"dialog",
																jsonResult);
													}
												}
											})
									.setNegativeButton(android.R.string.no,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													JSONObject jsonIndex = new JSONObject();
													JSONObject jsonResult = new JSONObject();
													try {
														jsonIndex.put("index",
																0);
														jsonIndex.put(
																"positive",
																false);
														jsonResult.put("result",
																jsonIndex);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if (mBridge != null
															&& callback != null
															&& !"undefined"
																	.equals(callback)) {
														mBridge.onJavaScriptResult(
																callback,
																"dialog",
																jsonResult);
													}
												}
											})
									.setCancelable(true)
									.setOnCancelListener(
											new DialogInterface.OnCancelListener() {

												@Override
												public void onCancel(
														DialogInterface dialog) {
													JSONObject jsonIndex = new JSONObject();
													JSONObject jsonResult = new JSONObject();
													try {
														jsonIndex.put("index",
																0);
														jsonIndex.put(
																"positive",
																false);
														jsonResult.put("result",
																jsonIndex);
													} catch (JSONException e) {
														e.printStackTrace();
													}
													if (mBridge != null
															&& callback != null
															&& !"undefined"
																	.equals(callback)) {
														mBridge.onJavaScriptResult(
																callback,
																"dialog",
																jsonResult);
													}

												}
											}).create();

							dialog2.show();
						} else {
							JSONObject jsonIndex = new JSONObject();
							JSONObject jsonResult = new JSONObject();
							try {
								jsonIndex.put("index", which);
								jsonResult.put("result", jsonIndex);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (mBridge != null && callback != null
									&& !"undefined".equals(callback)) {
								mBridge.onJavaScriptResult(callback, "dialog",
										jsonResult);
							}
						}
					}
				});

		builderSingle.setCancelable(true);
		builderSingle.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				JSONObject jsonIndex = new JSONObject();
				JSONObject jsonResult = new JSONObject();
				try {
					jsonIndex.put("index", 2);
					jsonResult.put("result", jsonIndex);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (mBridge != null && callback != null
						&& !"undefined".equals(callback)) {
					mBridge.onJavaScriptResult(callback, "dialog", jsonResult);
				}
			}
		});
		builderSingle.show();
	}

	/**
	 * Delivers an image or input result to mJavaScriptCallback. Any status other than 200,
	 * including the internal codes and failed HTTP statuses, sends
	 * {"error":status,"result":response}. For 200 the body is parsed. A success code sends the new
	 * "profile_image" from its "result" object; any other code sends that code with an empty
	 * result; unparsable JSON sends 200 with an empty result.
	 */
	private void sendResultToScript(int status, String response) {
		if (status != 200) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("error", status);
				ret.put("result", response);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			BridetroLog.d(TAG, "ret : " + ret);
			if (mBridge != null && mJavaScriptCallback != null
					&& !"undefined".equals(mJavaScriptCallback)) {
				mBridge.onJavaScriptResult(mJavaScriptCallback, "dialog", ret);
			}

			// A progress notification keeps the callback for the final result
			if (status != JAVASCRIPT_RESPONSE_SUCCESS) {
				mJavaScriptCallback = null;
			}
		} else {
			try {
				JSONObject profileResp = new JSONObject(response);
				int error = profileResp.optInt("error");

				// For example, a body whose "error" is the success code and whose result is
				// {"profile_image":"x"} reaches the page as {"error":<that code>,"result":"x"},
				// and the callback is then cleared.
				if (BridetroError.RESULT_CODE_SUCCESS == error) {
					String reloadImage = profileResp.optJSONObject("result")
							.optString("profile_image");

					JSONObject ret = new JSONObject();
					ret.put("error", error);
					ret.put("result", reloadImage);
					if (mBridge != null && mJavaScriptCallback != null
							&& !"undefined".equals(mJavaScriptCallback)) {
						mBridge.onJavaScriptResult(mJavaScriptCallback,
								"dialog", ret);
					}
					mJavaScriptCallback = null;
				} else {
					JSONObject ret = new JSONObject();
					try {
						ret.put("error", error);
						ret.put("result", "");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (mBridge != null && mJavaScriptCallback != null
							&& !"undefined".equals(mJavaScriptCallback)) {
						mBridge.onJavaScriptResult(mJavaScriptCallback,
								"dialog", ret);
					}
					mJavaScriptCallback = null;
				}
			} catch (JSONException e) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("error", status);
					ret.put("result", "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				if (mBridge != null && mJavaScriptCallback != null
						&& !"undefined".equals(mJavaScriptCallback)) {
					mBridge.onJavaScriptResult(mJavaScriptCallback, "dialog",
							ret);
				}
				mJavaScriptCallback = null;
				e.printStackTrace();
			}

		}
	}

	/**
	 * Sends an interim progress notice, then posts a removal request with the x-profile header
	 * through RequestHandler. The response goes to sendResultToScript, which delivers the final
	 * result and clears the callback.
	 */
	private void removePhotoFile() {
		JSONObject param = new JSONObject();
		JSONObject header = new JSONObject();

		try {
			header.put("key", "x-profile");
			header.put("value", "v1n");

			param.put("object", Constants.PROFILE_PIC_REMOVE_URL);
			param.put("method", "POST");
			param.put("header", header);

			sendResultToScript(JAVASCRIPT_RESPONSE_SUCCESS, "");

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		RequestHandler.getInstance().request(true, param,
				new ResponseListener() {

					@Override
					public void onResponse(String object, String requestId,
							int status, String response) {
						sendResultToScript(status, response);
					}
				});
	}

	/**
	 * Returns a file at the current mode's image path, or null when external storage is not
	 * mounted or the file cannot be created. The path is kept in mTempPhotoFile because the crop
	 * result arrives later without it.
	 */
	private File getTempFile() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mTempPhotoFile = HubExternalPath.getProfileImagePath(this, mIsProfile);
			File f = new File(mTempPhotoFile);

			try {
				// createNewFile returns false for a file that already exists; that file is still
				// returned as it is.
				f.createNewFile();
				return f;
			} catch (IOException e1) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Profile mode sends the image to the system crop action for a 180 by 180 square (aspect 1:1),
	 * returned inline as a bitmap extra under RESIZING_IMAGE. Article mode crops through the
	 * gallery into the temp file and returns under RESIZING_TEMP_IMAGE.
	 */
	private void resizeProfileImage(Uri photo) {
		if (mIsProfile) {
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(photo, "image/*");
			intent.putExtra("outputX", 180);
			intent.putExtra("outputY", 180);
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("return-data", true);

			startActivityForResult(intent, RESIZING_IMAGE);
		} else {
			File tempFile = getTempFile();
			if (tempFile == null) {
				sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
				return;
			}
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("output", Uri.fromFile(tempFile));
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			startActivityForResult(intent, RESIZING_TEMP_IMAGE);
		}
	}

	/**
	 * Compresses the bitmap to JPEG at quality 100 in memory, keeps a Base64 copy in article mode,
	 * then writes the bytes to path. Returns the result of compress; null arguments give false,
	 * and exceptions inside the try are logged and give false. The logged size is width × height ×
	 * 4 bytes, e.g. 129600 for a 180 × 180 crop.
	 */
	public boolean saveBitmap(String path, Bitmap bitmap) throws IOException {
		if ((path == null) || (bitmap == null)) {
			return false;
		}
		BridetroLog.e(TAG, "saveBitmap() path " + path + " bitmap size " + bitmap.getWidth()*bitmap.getHeight()*4);
		boolean result = false;
		OutputStream stream = null;
		try {
			File saveFile = new File(path);
			// Creates the file if missing; FileOutputStream then truncates any existing content.
			saveFile.createNewFile();
			stream = new FileOutputStream(saveFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			result = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

			byte[] bytes = baos.toByteArray();

			if (!mIsProfile) {
				mBase64String = Base64.encodeToString(bytes, Base64.DEFAULT);
			}

			baos.writeTo(stream);

		} catch (Exception e) {
			BridetroLog.e(TAG, e.getMessage());
			result = false;
		} finally {
			if (stream != null) {
				try {
					stream.flush();
					stream.close();
				} catch (IOException e) {
					BridetroLog.e(TAG, e.getMessage());
				}
			}
		}

		return result;
	}

	/**
	 * Starts a statistics session and forwards the start to the SDK instance; onStop ends the
	 * session before the base call.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		BridetroSessionHandler.getInstance().startSession();
		mBridetro.onStart(this, false);
	}

	@Override
	protected void onStop() {
		BridetroSessionHandler.getInstance().stopSession(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Every result is first forwarded to the SDK instance, so it also sees these request codes.
	 * Any result other than RESULT_OK, such as the user backing out of the camera, sends a failure
	 * and clears the callback.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		BridetroLog.i(TAG, "onActivityResult requestCode:" + requestCode
				+ ", resultCode:" + resultCode);
		super.onActivityResult(requestCode, resultCode, data);

		mBridetro.onActivityResult(requestCode, resultCode, data);

		if (resultCode != Activity.RESULT_OK) {

			sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");

		} else {

			switch (requestCode) {

			// The captured file is copied into MediaStore and the temp file deleted; the returned
			// content URI then feeds the crop step. Any exception or out-of-memory error fails the
			// flow.
			case REQUEST_PROFILE_CAPTURE: {

				String profileImagePath = HubExternalPath.getProfileImageCachePath(this) + "/temp";
				File fi = new File(profileImagePath);
				Uri uri;

				try {
					uri=Uri.parse(android.provider.MediaStore.Images.Media.insertImage(getContentResolver(), fi.getAbsolutePath(), null, null));
					if(!fi.delete()) {
						BridetroLog.i(TAG,"Failed to delete profile image:" + fi);
					}

					if(null == uri)
					{
						break;
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
					break;
				}catch (java.lang.OutOfMemoryError e) {
					e.printStackTrace();
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
					break;
				}catch (Exception e) {
					e.printStackTrace();
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
					break;
				}

				BridetroLog.i(TAG, "REQUEST_PROFILE_CAPTURE URI:" + uri.toString());

				resizeProfileImage(uri);

				break;
			}

			case PICK_FROM_ALBUM: {

				if (data == null) {
					BridetroLog.e(TAG, "onActivityResult Intent is null.");
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
				} else {
					Uri photoImageUri = data.getData();

					resizeProfileImage(photoImageUri);
				}

				break;
			}

			case RESIZING_IMAGE: {
				BridetroLog.d(TAG, "RESIZING_IMAGE");

				if (data == null) {
					BridetroLog.e(TAG, "onActivityResult Intent is null.");
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
				} else {
					// The crop action returned the picture inline under "data". It is saved to the
					// profile path and uploaded, then recycled in finally whether or not saving
					// worked.
					Bitmap photo = data.getParcelableExtra("data");

					String profileImageFilePath;

					try {
						profileImageFilePath = HubExternalPath.getProfileImagePath(this, mIsProfile);

						boolean isSuccess = saveBitmap(profileImageFilePath,
								photo);

						if (isSuccess) {
							uploadPhotoFile(profileImageFilePath);
						} else {
							sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
						}

					} catch (IOException e) {
						BridetroLog.e(TAG, e.getMessage());
					} finally {
						if (photo != null) {
							photo.recycle();
							System.gc();
							System.gc();
						}
					}

				}

				break;
			}
			// The input page's two extras are wrapped as JSON and sent with the interim SUCCESS
			// code, so the callback stays stored. For example, the page receives
			// {"error":-1000,"result":"{\"input_value\":\"abc\",\"request_input_box_id\":\"n1\"}"}.
			case REQUEST_HUB_INPUT_PAGE: {

				if (data == null) {
					BridetroLog.e(TAG, "onActivityResult Intent is null.");
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
				} else {

					try {
						JSONObject json_result = new JSONObject();
						json_result.put("input_value",
								data.getStringExtra("input_value"));
						json_result.put("request_input_box_id",
								data.getStringExtra("request_input_box_id"));

						BridetroLog.i(TAG,
								"REQUEST_HUB_INPUT_PAGE RESULT_OK data : "
										+ json_result.toString());
						sendResultToScript(JAVASCRIPT_RESPONSE_SUCCESS,
								json_result.toString());

					} catch (JSONException e) {

						sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
					}

				}

				break;
			}
			// The gallery crop wrote into mTempPhotoFile. It is decoded and re-saved as JPEG,
			// which also fills mBase64String because this request code is only started with
			// mIsProfile false, and then handed to the page.
			case RESIZING_TEMP_IMAGE: {
				BridetroLog.d(TAG, "RESIZING_TEMP_IMAGE");
				String path = "";

				if (data == null) {
					BridetroLog.e(TAG, "onActivityResult Intent is null.");
					sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");
				} else {

					// A missing path is only logged; decodeFile then yields null, saveBitmap
					// returns false and the script gets a failure.
					if ("".equals(mTempPhotoFile) || mTempPhotoFile == null) {
						BridetroLog.d(TAG,"read picture failed");
					}

					path = mTempPhotoFile;
					BridetroLog.i(TAG, "onActivityResult RESIZING_TEMP_IMAGE path:" + path);

					Bitmap selectedImage = BitmapFactory.decodeFile(path);

					try {

						boolean isSuccess = saveBitmap(path, selectedImage);

						if (isSuccess) {
							uploadArticleImage(path);
						} else {
							sendResultToScript(JAVASCRIPT_RESPONSE_FAIL, "");

						}

					} catch (IOException e) {
						BridetroLog.e(TAG, e.getMessage());
					} finally {
						if (selectedImage != null) {
							selectedImage.recycle();
							System.gc();
							System.gc();
						}
					}
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * Hands the saved article image's path and its Base64 JPEG to the page with the success code;
	 * no network request is made here.
	 */
	private void uploadArticleImage(String filePath) {
		BridetroLog.d(TAG, "[uploadArticleImage] filePath : " + filePath);
		BridetroLog.d(TAG, "[uploadArticleImage] mBase64String : " + mBase64String);

		JSONObject result = new JSONObject();
		JSONObject ret = new JSONObject();
		try {
			result.put("filePath", filePath);
			result.put("base64encodedData", mBase64String);

			ret.put("error", BridetroError.RESULT_CODE_SUCCESS);
			ret.put("result", result);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		BridetroLog.d(TAG, "mJavaScriptCallback : " + mJavaScriptCallback);
		if (mBridge != null && mJavaScriptCallback != null
				&& !"undefined".equals(mJavaScriptCallback)) {
			mBridge.onJavaScriptResult(mJavaScriptCallback, "dialog", ret);
		}

	}

	/**
	 * Sends an interim progress notice, then uploads the file through
	 * RequestHandler.contentRequest with the x-profile header. sendResultToScript turns the
	 * response into the final result carrying the new image URL.
	 */
	private void uploadPhotoFile(String filePath) {

		if (filePath == null) {
			BridetroLog.e(TAG, "In uploadFile, filePath is invalid!");
		} else {
			JSONObject uploadParam = new JSONObject();
			JSONObject header = new JSONObject();

			try {
				header.put("key", "x-profile");
				header.put("value", "v1n");

				uploadParam.put("object", Constants.PROFILE_PIC_UPLOAD_URL);
				uploadParam.put("method", "POST");
				uploadParam.put("header", header);
				uploadParam.put("filePath", filePath);

				BridetroLog.d(TAG, "progress script call");
				sendResultToScript(JAVASCRIPT_RESPONSE_SUCCESS, "");

			} catch (JSONException e1) {
			}

			RequestHandler.getInstance().contentRequest(true, uploadParam,
					new ResponseListener() {

						@Override
						public void onResponse(String object, String requestId,
								int status, String response) {
							sendResultToScript(status, response);
						}
					});
		}
	}

	/**
	 * WebView must be driven from the UI thread, so loads requested through the bridge are posted
	 * there.
	 */
	@Override
	public void loadUrl(final String url) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				mProfilePageWebView.loadUrl(url);
			}
		});
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW, such as a browser.
	 */
	@Override
	public void loadUrlWithBrowser(String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}

	/**
	 * All five keys are required; getString throws for any missing one, which clears the callback
	 * and opens no page. Otherwise the values go to HubInputPage, whose result returns as
	 * REQUEST_HUB_INPUT_PAGE.
	 */
	@Override
	public void showInputUI(JSONObject argument, String callback) {
		try {
			String title_text = argument.getString("title_text");
			String input_placeholder_text = argument
					.getString("input_placeholder_text");
			String input_type = argument.getString("input_type");
			String input_value = argument.getString("input_value");
			String request_input_box_id = argument
					.getString("request_input_box_id");
			mJavaScriptCallback = callback;

			Intent intent = new Intent(this, HubInputPage.class);

			intent.putExtra("title_text", title_text);
			intent.putExtra("input_placeholder_text", input_placeholder_text);
			intent.putExtra("input_type", input_type);
			intent.putExtra("input_value", input_value);
			intent.putExtra("request_input_box_id", request_input_box_id);
			startActivityForResult(intent, REQUEST_HUB_INPUT_PAGE);

		} catch (JSONException e) {
			mJavaScriptCallback = null;
			e.printStackTrace();
		}

	}

	/**
	 * Type "show" reveals the spinner only when "cancelable" is true; any other type hides it. A
	 * missing key only prints the exception.
	 */
	@Override
	public void showProgress(JSONObject argument, String callback) {
		try {
			String type = argument.getString("type");

			BridetroLog.d(TAG, "showProgress() type:" + type);
			if (type.compareTo("show") == 0) {
				boolean cancelable = argument.getBoolean("cancelable");
				BridetroLog.d(TAG, "showProgress() show progress cancelable:" + cancelable);

				if (cancelable) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mProgressCircle.setVisibility(android.widget.LinearLayout.VISIBLE);
						}
					});
				}
			}
			else {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mProgressCircle.setVisibility(android.widget.LinearLayout.INVISIBLE);
					}
				});
			}
		}

		catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dispatches on "type" on the UI thread, so dialogs are built there whatever thread the bridge
	 * calls from. The two image types set mIsProfile before opening the same chooser; article mode
	 * passes an empty URL, so no delete entry appears. Unknown types do nothing and the callback
	 * is not answered.
	 */
	@Override
	public void showDialog(final JSONObject argument, final String callback) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				try {
					String type = argument.getString("type");
					if ("yesNo".equals(type)) {
						String param = null;
						if(argument.has("param")) {
							param = argument.getString("param");
						}
						showYesNoDialog(argument.getString("message"), callback, param);
					} else if ("ok".equals(type)) {
						showOkDialog(argument.getString("message"), callback);
					} else if ("profileImageSelect".equals(type)) {
						mIsProfile = true;
						showProfileImageDialog(argument.getString("imageUrl"), callback);
					} else if ("account".equals(type)) {
						showAccountInfoDialog(argument.getBoolean("is_show_revert_menu"), callback);
					} else if ("articleImageSelect".equals(type)) {
						mIsProfile = false;
						showProfileImageDialog("", callback);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	@Override
	public void showToast(final String msg) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Toast.makeText(ProfilePage.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	/**
	 * Default mode reports the closing to the SDK listener as a cancel error with {"result":10}
	 * and finishes. Article mode slides the page out to the right over 800 ms and finishes when
	 * the animation ends; isClosingPage turns later calls into no-ops.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void close() {
		if(!isArticlePage){
			Bridetro.BridetroResponseListener listener = mBridetro.getBridetroResponseListener();

			if (null != listener) {
				JSONObject result = new JSONObject();
				try {
					result.put("result", 10);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				listener.onError(200, BridetroError.SE_CANCELE_REQUEST, result);
			}
			finish();
		}
		else {
			if (!isClosingPage) {
				isClosingPage = true;
				Rect windowRect = new Rect();
				getWindow().getDecorView()
						.getWindowVisibleDisplayFrame(windowRect);
				// Reverse of the opening slide: from 0 to the right edge of the visible frame.
				Animation animation = new TranslateAnimation(0,
						windowRect.right, 0, 0);
				animation.setDuration(800);
				mProfilePageWebView.setAnimation(animation);
				animation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								finish();
							}
						});
			}
		}

	}

	/**
	 * Passes the page's result string to the SDK listener: as success when "error" equals the
	 * success code, as error otherwise. The HTTP status is reported as 200 either way, and a
	 * missing "error" reads as 0 through optInt.
	 */
	@Override
	public void webApiReturn(JSONObject argument) {
		Bridetro.BridetroResponseListener listener = mBridetro.getBridetroResponseListener();
		int error = argument.optInt("error");
		String result = argument.optString("result");
		JSONObject retJson = new JSONObject();
		try {
			retJson.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(error==BridetroError.RESULT_CODE_SUCCESS) {
			listener.onSuccess(200, error, retJson);
		} else {
			listener.onError(200, error, retJson);
		}
	}

	/**
	 * Stores both tokens in the user info singleton; optString stores an empty string for a
	 * missing key.
	 */
	@Override
	public void updateToken(JSONObject argument) {
		String accessToken = argument.optString("access_token");
		String refreshToken = argument.optString("refresh_token");
		BridetroUserInfoClass.getInstance().setAccessToken(accessToken);
		BridetroUserInfoClass.getInstance().setRefreshToken(refreshToken);
	}

	/**
	 * Only logs the creation flag; a missing "creation" or "user_id" key prints the exception.
	 */
	@Override
	@JavascriptInterface
	public void saveCreation(JSONObject argument) {
		try {
			boolean creation = argument.getBoolean("creation");
			argument.getString("user_id");
			BridetroLog.d(TAG, "[LogUtil] creation : " + creation);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the parsed start parameter, or null when none was given or it did not parse.
	 */
	@Override
	@JavascriptInterface
	public JSONObject getStartParam() {
		return mStartParam;
	}

	/**
	 * Deletes each listed path that isImageFileOfPage accepts and logs the outcome; any other path
	 * is skipped and logged as false.
	 */
	@Override
	@JavascriptInterface
	public void deleteFiles(JSONObject argument) {
		JSONArray fileList = argument.optJSONArray("fileList");

		int length = fileList.length();
		for (int i = 0; i < length; i++) {
			try {
				File file = new File(fileList.getString(i));
				BridetroLog.i("log", "delete File name:" + fileList.getString(i));

				if (!isImageFileOfPage(file)) {
					BridetroLog.i("log", "file delete result:" + false);
					continue;
				}

				boolean isSuccess = file.delete();
				BridetroLog.i("log", "file delete result:" + isSuccess);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Accepts a file only when its canonical path lies inside the parent directory of the profile
	 * or article image path. Canonical forms resolve ".." and symbolic links, and the trailing
	 * separator stops a sibling with the same prefix from matching. For example, with directory
	 * /d/img, /d/img/a.jpg passes, but /d/img2/a.jpg and /d/img/../x do not. An IOException yields
	 * false.
	 */
	private boolean isImageFileOfPage(File file) {
		try {
			String target = file.getCanonicalPath();
			String[] imagePaths = { HubExternalPath.getProfileImagePath(this, false),
					HubExternalPath.getProfileImagePath(this, true) };
			for (String imagePath : imagePaths) {
				if (imagePath == null) {
					continue;
				}
				File dir = new File(imagePath).getCanonicalFile().getParentFile();
				if (dir != null && target.startsWith(dir.getPath() + File.separator)) {
					return true;
				}
			}
		} catch (IOException e) {
			BridetroLog.e(TAG, e.getMessage());
		}
		return false;
	}

	/**
	 * Works as a toggle. When signed in to Google Play Games it signs out and, if that took
	 * effect, answers the callback with {"result":"logout"} as type "invoke"; otherwise it starts
	 * interactive sign-in. A successful sign-in reports success with {"result":0} to the SDK
	 * listener and finishes the activity.
	 */
	@Override
	@JavascriptInterface
	public void googleLogin(String callback) {
		if (true == mBridetro.GooglePlayGameIsSignedIn()) {

			BridetroLog.d(TAG,"GooglePlayGameSignOut");

			mBridetro.GooglePlayGameSignOut();

			if (false == mBridetro.GooglePlayGameIsSignedIn()) {
				JSONObject ret = new JSONObject();
				try {
					ret.put("result", "logout");
				} catch (JSONException e1) {
				}
				if (mBridge != null && callback != null
						&& !"undefined".equals(callback)) {
					mBridge.onJavaScriptResult(callback, "invoke", ret);
				}
			}
		}
		else {
			BridetroLog.d(TAG,"GooglePlayGameBeginUserInitiatedSignIn");

			Bridetro.BridetroResponseListener responseListener = new Bridetro.BridetroResponseListener() {

				@Override
				public void onSuccess(final int httpStatus, int bridetroStatus, JSONObject result) {
					Bridetro.BridetroResponseListener listener = mBridetro
							.getBridetroResponseListener();
					JSONObject resultObj = new JSONObject();
					try {
						resultObj.put("result", 0);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, resultObj);
					finish();
				}

				@Override
				public void onError(final int httpStatus, int bridetroStatus, JSONObject result) {
				}
			};
			mBridetro.GooglePlayGameBeginUserInitiatedSignIn(responseListener, false);
		}
	}

	/**
	 * Returns {"result":{"isLogin":"login" or "logout","nick_name":...}} synchronously, with the
	 * nickname read from the SDK's shared storage.
	 */
	@Override
	@JavascriptInterface
	public JSONObject guestProfileInit(String callback) {
		JSONObject ret = new JSONObject();
		JSONObject result = new JSONObject();
		if (mBridetro.GooglePlayGameIsSignedIn()) {
			try {
				ret.put("isLogin",  "login");
			} catch (JSONException e) {
			}
		}
		else {
			try {
				ret.put("isLogin",  "logout");
			} catch (JSONException e) {
			}
		}

		try {
			ret.put("nick_name",  mBridetro.getSharedUtil().getGuestNick());
			result.put("result", ret);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Stores the page's new nickname in the user info singleton; optString stores an empty string
	 * for a missing key.
	 */
	@Override
	@JavascriptInterface
	public void changeNick(JSONObject argument, String callback) {
		String nickname = argument.optString("nick_name");
		BridetroUserInfoClass.getInstance().setUserNick(nickname);
	}

	/**
	 * Forwards federation completion to the SDK with a listener that ignores both outcomes.
	 */
	@Override
	@JavascriptInterface
	public void onFederateComplete() {

		mBridetro.onFederateComplete(new Bridetro.BridetroResponseListener() {

			@Override
			public void onSuccess(int httpStatus, int bridetroStatus, JSONObject result) {
			}

			@Override
			public void onError(int httpStatus, int bridetroStatus, JSONObject result) {
			}
		});
	}

	/**
	 * Reports {"result":{"federate":"success"}} to the SDK listener and closes the page.
	 */
	@Override
	@JavascriptInterface
	public void onFederateClose() {
		Bridetro.BridetroResponseListener listener = mBridetro
				.getBridetroResponseListener();
		try {
			JSONObject result = new JSONObject();
			JSONObject retObj = new JSONObject();
			result.put("federate", "success");
			retObj.put("result", result);
			listener.onSuccess(200, BridetroError.RESULT_CODE_SUCCESS, retObj);
			finish();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
