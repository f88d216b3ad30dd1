/*
 * Activity that shows a title, one text field and an OK button built in code from intent extras,
 * then returns the edited text to its caller. onCreate reads the extras and configures the field;
 * onClick packs the text together with the unchanged request_input_box_id into the result and
 * finishes, so the caller can tell which box the reply belongs to. onStart and onStop start and
 * stop a BridetroSessionHandler session for each period the screen is started.
 */
package com.evraren.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evraren.internal.statisticsLog.BridetroSessionHandler;

public class HubInputPage extends Activity implements View.OnClickListener {
	public static final String TAG = "InputPage";

	/**
	 * Opaque ID from the launching intent, echoed back unchanged in the result.
	 */
	private String mRequestInputBoxID = null;

	private EditText mInputEdit = null;

	String mStrTitleString = null;
	String mStrPlaceholderString = null;
	String mStrInputType = null;
	String mStrInputValueString = null;

	/**
	 * Shows the title and one input of the given type ("password", "email", "number", else text)
	 * holding the given value, and an OK button that returns the value.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		mStrTitleString = intent.getStringExtra("title_text");
		mStrPlaceholderString = intent.getStringExtra("input_placeholder_text");
		mStrInputType = intent.getStringExtra("input_type");
		mStrInputValueString = intent.getStringExtra("input_value");
		mRequestInputBoxID = intent.getStringExtra("request_input_box_id");

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(mStrTitleString);
		layout.addView(title);
		mInputEdit = new EditText(this);
		mInputEdit.setHint(mStrPlaceholderString);
		// A missing or unrecognised input_type falls through to plain text, since
		// "password".equals(null) is false.
		if ("password".equals(mStrInputType)) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if ("email".equals(mStrInputType)) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		} else if ("number".equals(mStrInputType)) {
			mInputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			mInputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
		}
		mInputEdit.setText(mStrInputValueString);
		layout.addView(mInputEdit);
		Button ok = new Button(this);
		ok.setText(BridetroString.getString(BridetroString.se_str_OK));
		ok.setOnClickListener(this);
		layout.addView(ok);
		setContentView(layout);
	}
	
	@Override
	protected void onStart() {
		// The session starts before the superclass call here and stops before super.onStop, so it
		// spans the time the screen is started.
		BridetroSessionHandler.getInstance().startSession();
		super.onStart();
	}
	@Override
	protected void onStop() {
		BridetroSessionHandler.getInstance().stopSession(false);
		super.onStop();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onClick(View v) {
		// The OK button is the only view with this listener, so any click returns RESULT_OK with
		// the current text; the request ID is null if the launching intent omitted it.
		Intent data = new Intent();
		data.putExtra("input_value", mInputEdit.getText().toString());
		data.putExtra("request_input_box_id", mRequestInputBoxID);
		setResult(RESULT_OK, data);
		finish();
	}


	/**
	 * Looks up a resource ID by name and type in this app's package; getIdentifier returns 0 when
	 * no such resource exists.
	 */
	private int getResId(String strName, String strType) {
		return getResources().getIdentifier(strName, strType, getPackageName());
	}

}
