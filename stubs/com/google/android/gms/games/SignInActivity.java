package com.google.android.gms.games;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for Google Play Games' sign-in screen (a sign-in service): asks the device's player to
 * sign in to the game. OK answers RESULT_OK, and the player counts as agreed on this device from
 * then on; Cancel (or Back) answers RESULT_CANCELED.
 */
public class SignInActivity extends Activity {
	/** Whether the device's player has agreed to sign in to the game. */
	public static boolean agreed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView text = new TextView(this);
		text.setText("Sign in to Google Play Games as " + Games.LOCAL_PLAYER + "?");
		layout.addView(text);
		layout.addView(button("OK", RESULT_OK));
		layout.addView(button("Cancel", RESULT_CANCELED));
		setContentView(layout);
	}

	private Button button(String text, final int result) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				agreed |= result == RESULT_OK;
				setResult(result);
				finish();
			}
		});
		return button;
	}
}
