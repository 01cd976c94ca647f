/*
 * Lets the user draw an unlock pattern and, on Next, stores it as the lock screen's nine-point
 * password. onCreate hands this activity to a LockPatternSetListener on the pattern view and to a
 * LockPatternCancelListener on the back view. The fields are package-visible, so such helpers can
 * read and change them. The father_change extra decides whether saving also switches the active
 * password group.
 */
package com.fentalix.screensaver.view.content.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.saver.extend.LockPatternModuleSaver;
import com.fentalix.tool.ResourceUtil;
import com.tendcloud.tenddata.TCAgent;

public class LockPatternSetActivity extends Activity implements View.OnClickListener {
	TextView hintText;
	View nextButton;
	String pattern;
	LockPatternModuleSaver patternView;
	private boolean fatherChange = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId(this, "activity_lock_pattern_set"));
		hintText = (TextView) findViewById(ResourceUtil.getViewId(this, "lock_pattern_set_hint"));
		hintText.setText("绘制解锁图案");
		patternView = (LockPatternModuleSaver) findViewById(ResourceUtil.getViewId(this, "lock_pattern_set_pattern"));
		patternView.setOnPatternListener(new LockPatternSetListener(this));
		nextButton = findViewById(ResourceUtil.getViewId(this, "lock_pattern_set_next"));
		// Next starts disabled, so onClick cannot store a pattern before something enables the
		// button.
		nextButton.setEnabled(false);
		nextButton.setOnClickListener(this);
		fatherChange = getIntent().getBooleanExtra("father_change", false);
		findViewById(ResourceUtil.getViewId(this, "lock_pattern_set_back")).setOnClickListener(new LockPatternCancelListener(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
	}

	/** Next: the pattern becomes the lock screen's, as PasswordNumberActivity does for digits. */
	@Override
	public void onClick(View v) {
		// putString stores the pattern. The group key is written with saveString only when
		// father_change was true, so otherwise the active password type stays as it was.
		SettingsManager.getInstance(this).putString("lock_password_nine", pattern);
		if (fatherChange) {
			SettingsManager.getInstance(this).saveString("lock_password_group", "lock_password_nine");
		}
		Toast.makeText(this, "图案密码设置成功", Toast.LENGTH_SHORT).show();
		finish();
	}
}
