package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The launcher's start: the main screen as the welcome screen opens it (its extras handed on), then gone. */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, MainActivity.class).putExtras(getIntent()).putExtra("com.from.class", "welcome_activity"));
		finish();
	}
}
