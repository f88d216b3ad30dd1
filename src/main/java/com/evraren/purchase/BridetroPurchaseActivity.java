/*
 * Short-lived activity that the SDK starts to run one task chosen by the com.evraren.PURPOSE
 * extra: an in-app purchase through BridetroIabHelper, Google sign-in through the game helper, or
 * a maintenance popup whose button opens a URL or requests a restart. onCreate picks the task, and
 * onActivityResult routes returned results by the same type. onStart and onStop open and close a
 * statistics session each time the activity becomes visible or hidden. If BridetroManager yields
 * no Bridetro instance, the activity finishes before any task starts.
 */
package com.evraren.purchase;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.evraren.api.Bridetro;
import com.evraren.api.BridetroManager;
import com.evraren.internal.BridetroAppInfoClass;
import com.evraren.internal.BridetroSystemPopup;
import com.evraren.internal.statisticsLog.BridetroSessionHandler;
import com.evraren.internal.util.BridetroLog;
import com.evraren.purchase.google.IabResult;
import com.evraren.purchase.google.Purchase;
import com.evraren.purchase.google.BridetroIabHelper;

public class BridetroPurchaseActivity extends Activity {
	/**
	 * Set to the instance that got past the Bridetro check in onCreate.
	 */
	public static Activity sActivity = null;
	private static final String TAG = "BridetroPurchaseActivity";
	static final int PURCHASE_REQUEST_CODE = 16571;

	String mItemType;
	String mSku;
	String mPayload;
	Bridetro mBridetro;
	int mActivityType;

	BridetroIabHelper mBridetroIabHelper;
	AlertDialog mAlert = null;

	Bridetro.BridetroIabPurchaseListener mBridetroIabPurchaseListener;
	/**
	 * Set when the popup button opens a URL; it stops onStart from reshowing the popup and makes
	 * onResume send the restart and finish.
	 */
	private boolean mIsGotoUrl = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BridetroLog.d(TAG, "oncreate");

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		String gameClientId;
		String gameSecretKey;

		BridetroAppInfoClass appInfoClass = BridetroAppInfoClass.getInstance();
		gameClientId = appInfoClass.getGameClientId();
		gameSecretKey = appInfoClass.getGameSecretKey();

		mBridetro = BridetroManager.getBridetro(null, gameClientId, gameSecretKey);

		// Here mActivityType stays 0, so onStart, onResume and onActivityResult skip every branch
		// that uses the null fields.
		if (mBridetro == null) {
			finish();
		} else {

			sActivity = this;
			mBridetroIabHelper = mBridetro.getBridetroIabHelper();
			mBridetroIabPurchaseListener = mBridetro.getBridetroIabPurchaseListener();

			Intent intent = getIntent();

			// 0: 없음, 1: 인앱 결제, 2: 구글 로그인, 3: 점검 팝업
			mActivityType = intent.getIntExtra("com.evraren.PURPOSE", 0);

			BridetroLog.d(TAG, "[onCreate] mActivityType : " + mActivityType);

			if (mActivityType == 1) {
				// When a purchase flow is already running, no second one is launched and the
				// activity stays open.
				if (mBridetroIabHelper.isAsyncInProgress()) {
					BridetroLog.d(TAG, "iab purchase in progress");
				} else {
					mSku = intent.getStringExtra("com.evraren.SKU");
					mItemType = intent.getStringExtra("com.evraren.ITEMTYPE");
					mPayload = intent.getStringExtra("com.evraren.PAYLOAD");

					mBridetroIabHelper.launchPurchaseFlow(this, mSku, mItemType, PURCHASE_REQUEST_CODE,
							new BridetroIabHelper.OnIabPurchaseFinishedListener() {
								@Override
								public void onIabPurchaseFinished(IabResult result, Purchase info) {
									// The game's purchase listener gets the result before the
									// activity closes.
									mBridetroIabPurchaseListener.onBridetroIabPurchase(result, info);
									finish();
								}
							}, mPayload);
				}
			} else if (mActivityType == 2) {

				boolean fromGoogleSignIn = intent.getBooleanExtra("com.evraren.GOOGLEEXTERNAL", false);
				// This activity is passed only when the GOOGLEEXTERNAL extra is true; otherwise
				// null is passed.
				Activity googleSignInActivity = fromGoogleSignIn ? this : null;

				mBridetro.setInternalActivityGoogleSignInListener(googleSignInActivity,
						new Bridetro.InternalActivityGoogleLoginListener() {

							@Override
							public void onSignIn() {
								// A connection attempt still in progress is dropped so the
								// user-initiated sign-in starts fresh.
								if (mBridetro.getBridetroGameHelper().isConnecting()) {
									mBridetro.getBridetroGameHelper().disconnect();
								}
								mBridetro.getBridetroGameHelper().beginUserInitiatedSignIn();
							}

							@Override
							public void onFinished() {
								finish();
							}
						});
			} else if (mActivityType == 3) {
				showInspectAlert();
			} else {
				finish();
			}
		}

	}

	private void showInspectAlert() {
		CharSequence titleText;

		titleText = getIntent().getStringExtra("com.evraren.inspect.TITLE");
		// title이 null 이면, 해당 앱의 라벨을 가져온다.
		if (titleText == null) {
			ApplicationInfo aInfo = getApplicationInfo();
			PackageManager pManager = getPackageManager();
			titleText = aInfo.loadLabel(pManager);
		}

		String contentText = getIntent().getStringExtra("com.evraren.inspect.CONTENT");
		String buttonText = getIntent().getStringExtra("com.evraren.inspect.BUTTON");
		final String popupUrl = getIntent().getStringExtra("com.evraren.inspect.URL");

		AlertDialog.Builder dlg = new AlertDialog.Builder(this);
		dlg.setTitle(titleText).setMessage(contentText).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				BridetroLog.d(TAG, "SystemPopup popupUrl : " + popupUrl);

				// popupUrl이 null이 아니면
				if (popupUrl != null) {
					mIsGotoUrl = true;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(popupUrl));
					// onActivityResult ignores results for type 3, so coming back from the URL is
					// detected in onResume through mIsGotoUrl instead.
					startActivityForResult(intent, 345690);
				} else {
					BridetroSystemPopup bridetroSystemPopup = BridetroSystemPopup.getInstance();
					bridetroSystemPopup.sendRestartListener();
					finish();
				}
			}
		}).setCancelable(false);

		// setCancelable(false) means back cannot dismiss the popup, so the button is the only way
		// out; the dialog is kept in mAlert for onStart and onStop.
		mAlert = dlg.create();
		mAlert.show();
	}

	@Override
	protected void onStart() {
		BridetroLog.d(TAG, "onstart");
		BridetroSessionHandler.getInstance().startSession();

		super.onStart();
		if (mActivityType == 2) {
			// The game helper's start callback runs only for the sign-in task.
			mBridetro.getBridetroGameHelper().onStart(this, false);
		}
		// the maintenance popup that onStop took down is shown again when the user returns
		if (mAlert != null && !mAlert.isShowing() && !mIsGotoUrl) {
			mAlert.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		BridetroLog.d(TAG, "onresume mIsGotoUrl : " + mIsGotoUrl);

		// Runs when the user comes back from the opened URL, so the restart is requested once the
		// popup's link has been visited.
		if ((mActivityType == 3) && (mIsGotoUrl)) {

			BridetroSystemPopup bridetroSystemPopup = BridetroSystemPopup.getInstance();
			bridetroSystemPopup.sendRestartListener();

			finish();
		}
	}

	@Override
	protected void onStop() {
		BridetroSessionHandler.getInstance().stopSession(false);
		super.onStop();
		if (mAlert != null && mAlert.isShowing()) {
			// cancel dismisses the dialog without firing the positive button.
			mAlert.cancel();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (mActivityType == 1) {
			// True means the helper consumed this result as part of its purchase flow, so the
			// superclass is not called.
			if (mBridetroIabHelper.handleActivityResult(requestCode, resultCode, data)) {
				return;
			} else {
				super.onActivityResult(requestCode, resultCode, data);
			}
		} else if (mActivityType == 2) {
			// Sign-in results go to Bridetro first and then to the superclass; type 3 results
			// reach neither.
			mBridetro.onActivityResult(requestCode, resultCode, data);
			super.onActivityResult(requestCode, resultCode, data);

		} else if (mActivityType != 3) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
