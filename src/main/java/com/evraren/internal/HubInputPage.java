package com.evraren.internal;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evraren.internal.statisticsLog.BridetroSessionHandler;

/**
 * Activity whose visible period is bracketed by a statistics session.
 */
public class HubInputPage extends Activity implements View.OnClickListener {
	public static final String TAG = "InputPage";

	private String mRequestInputBoxID = null;

	private EditText mInputEdit = null;

	String mStrTitleString = null;
	String mStrPlaceholderString = null;
	String mStrInputType = null;
	String mStrInputValueString = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onStart() {
		// The session starts before super.onStart runs.
		BridetroSessionHandler.getInstance().startSession();
		super.onStart();
	}
	@Override
	protected void onStop() {
		// The session stops before super.onStop runs. This pairs with the startSession call in
		// onStart.
		BridetroSessionHandler.getInstance().stopSession(false);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
	}


	/**
	 * Looks up a resource by name in this package. getIdentifier returns 0 when the resource does
	 * not exist.
	 */
	private int getResId(String strName, String strType) {
		return getResources().getIdentifier(strName, strType, getPackageName());
	}

}
