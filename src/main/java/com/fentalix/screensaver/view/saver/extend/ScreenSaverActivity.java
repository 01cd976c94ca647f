/*
 * Runs the lock screen on top of GlobalScreenActivity and decides how an unlock is confirmed.
 * onCreate finds the remind and blur views, and sets up the optional music view and slide-up quick
 * panel. It then builds the voice panel and/or a pattern or number panel according to
 * lock_password_group, and registers a receiver that finishes the activity on settings events.
 * When the base class reports an unlock through onPostUnlock, the intent is stored and a lock
 * panel is either slid or faded in, or onUnlock runs at once. The panels answer through
 * onDeciphering and onRestoreUnlock, while currentView tells the BlurView which layout to follow.
 */
package com.fentalix.screensaver.view.saver.extend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.lf.remind.message.MsgRemindView;
import com.fentalix.controler.tools.entry.bitmap.BitmapDecoder;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.content.VoiceUnlockManager;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.SSLayout;
import com.fentalix.screensaver.view.saver.core.GlobalScreenActivity;
import com.fentalix.screensaver.view.saver.display.DisplayInfo;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.DefaultView;
import com.fentalix.view.tools.BlurView;
import com.fentalix.view.tools.SlidePanel;
import com.fentalix.view.tools.SlidePanelListener;
import com.fentalix.view.tools.ViewAnimator;

public class ScreenSaverActivity extends GlobalScreenActivity implements UnlockListener, UnlockModeListener, SlidePanelListener {
	PasswordUnlockView passwordView;
	PatternUnlockView patternView;
	VoiceUnlockView voiceView;

	/**
	 * operationLayout is set only when music_switcher is on; slideTo and the touch handling check
	 * it for null to skip the quick panel.
	 */
	ContainerLayout operationLayout;
	ContainerLayout passwordLayout;
	ContainerLayout voiceLayout;

	MsgRemindView remindView;
	com.fentalix.view.tools.BlurView blurView;
	/**
	 * The layout the blur is currently targeting; it is overwritten before each fade or slide so
	 * that onPanelUpdate and the Runnables act on the right panel.
	 */
	View currentView;
	SlidePanel slidePanel = new SlidePanel();
	/**
	 * The intent saved by onPostUnlock; it is passed to onUnlock once a panel is solved or when no
	 * confirmation is needed.
	 */
	private Intent unlockIntent = null;
	DefaultView musicView = null;
	/**
	 * Registered on the application context in onCreate and unregistered in onDestroy.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// A finished screen setup reloads resources from the save path before finishing; a
			// settings refresh only finishes.
			if ("screen_set_finish".equals(action)) {
				loadScreenResource(ResourcePaths.getSavePath(ScreenSaverActivity.this));
				ScreenSaverActivity.this.finish();
			} else if(action.equals("action_settings_refresh")){
				ScreenSaverActivity.this.finish();
			}
		}
	};

/**
 * 测试图片显示。
 */
	private ImageView testImage;

	@Override
	public void beforeLaunch() {
		String savePath = ResourcePaths.getSavePath(this);
		getScreenResource();
		loadScreenResource(savePath);
		// The cache receives the screen resource only after loadScreenResource has run for the
		// save path.
		BitmapCache.getInstance().setScreenResource(getScreenResource());
	}

	@Override
	protected final com.fentalix.screensaver.view.saver.core.ScreenView createScreenView() {
		return new SaverScreenView(this);
	}

	@Override
	public void changeUnlock() {
		if (null != voiceLayout) {
			currentView = voiceLayout;
			ViewAnimator.fadeOutAnimator(voiceLayout);
			blurView.setTarget(voiceLayout);
			ViewAnimator.fadeOutAnimator(blurView);
		}
		showLockView(true);
		Handler handler = new Handler();
		handler.postDelayed(new ChangeUnlockRunnable(this), 380);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below depends on the main layout; if it is null, no views, panels or receiver
		// are set up.
		if (null != getMainLayout()) {
			remindView = (MsgRemindView) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_remind"));
			remindView.setOnClickListener(new RemindClickListener(this));
			blurView = (BlurView) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_blur"));
			// The quick panel is built only when music_switcher is on. The music view is inserted
			// at index 0 of the operation layout, and the SlidePanel is attached between the
			// screen-saver layout and that layout, starting in state -1.
			if (SettingsManager.getInstance(this).getBoolean("music_switcher")) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				musicView = new DefaultView(this);
				musicView.setViewVisibility(View.GONE);
				musicView.setListener(new MusicViewListener(this));
				operationLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_operation"));
				operationLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OperationLayoutListener(this));
				operationLayout.addView(musicView, 0, params);
				slidePanel.attach(getScreenSaverLayout(), operationLayout);
				slidePanel.setListener(this);
				slidePanel.setState(-1);
				// The swipe-up hint shows on the first two creations only, counted as show_time in
				// user_sp: 0 shows the toast and stores 1, 1 shows it and stores 2, and 2 shows
				// nothing.
				SharedPreferences sp = getSharedPreferences("user_sp", MODE_PRIVATE);
				int showTime = sp.getInt("show_time", 0);
				if (showTime < 2) {
					Toast.makeText(this, "空白处向上滑拉出快捷栏哦！", Toast.LENGTH_LONG).show();
					showTime++;
					sp.edit().putInt("show_time", showTime).commit();
				}
			}
			// With voice as the primary lock, the voice panel is built and showLockView(true) may
			// add a pattern or number panel as a second step; otherwise showLockView(false) builds
			// only the panel matching the group.
			String group = SettingsManager.getInstance(this).getString("lock_password_group");
			if ("lock_password_voice".equals(group)) {
				showVoiceView();
				showLockView(true);
			} else {
				showLockView(false);
			}
			// In test mode, a square marker a tenth of the screen width wide is pinned to the
			// top-left corner; onNewIntent removes it once test mode is off.
			if(BitmapDecoder.isTestMode(getApplicationContext())){
				 testImage = new ImageView(this);
				 testImage.setImageResource(ResourceUtil.getDrawableId(this, "image_test"));
				 RelativeLayout viewGroup = (RelativeLayout) getMainLayout();
				 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DisplayInfo.screenWidth/10,DisplayInfo.screenWidth/10);
				 params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				 params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
				 viewGroup.addView(testImage, params);
			}
			IntentFilter filter = new IntentFilter("screen_set_finish");
			filter.addAction("action_settings_refresh");
			// Registered on the application context rather than the activity, so it must be
			// unregistered explicitly in onDestroy.
			getApplicationContext().registerReceiver(receiver, filter);
			Handler handler = new Handler();
			handler.postDelayed(new StartupRunnable(this), 2000);
		}
	}

	@Override
	public void onDeciphering() {
		onUnlock(unlockIntent);
	}

	@Override
	protected void onDestroy() {
		// Teardown runs before super.onDestroy. Each container loses its children and background
		// drawable, each unlock view and the slide panel release their references, and the
		// application-context receiver is unregistered, since it would otherwise outlive the
		// activity.
		musicView = null;
		if (operationLayout != null) {
			operationLayout.removeAllViews();
			operationLayout.setBackgroundDrawable(null);
		}
		if (passwordLayout != null) {
			passwordLayout.removeAllViews();
			passwordLayout.setBackgroundDrawable(null);
			OnGlobalLayoutListener listener = null;
			passwordLayout.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
		}
		if (voiceLayout != null) {
			voiceLayout.removeAllViews();
			voiceLayout.setBackgroundDrawable(null);
		}
		if (passwordView != null) {
			passwordView.release();
		}
		if (patternView != null) {
			patternView.release();
		}
		if (null != voiceView) {
			voiceView.release();
		}
		if (slidePanel != null) {
			slidePanel.release();
		}
		getApplicationContext().unregisterReceiver(receiver);
		if (null != blurView) {
			blurView.release();
		}
		currentView = null;
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Removes the test marker once test mode has been turned off; removal errors are ignored
		// and the field is cleared either way.
		if(testImage != null && !BitmapDecoder.isTestMode(getApplicationContext())){
			 try {
				getMainLayout().removeView(testImage);
			} catch (Exception e) {
				
			}
			testImage = null;
		}
	}

	@Override
	protected final void onUnlock(Intent intent) {
		super.onUnlock(intent);
		if (passwordLayout != null) {
			currentView = passwordLayout;
			blurView.setVisibility(View.GONE);
			passwordLayout.setVisibility(View.GONE);
		}
		// If both panels exist, the voice layout ends up as currentView because it is handled
		// second.
		if (voiceLayout != null) {
			currentView = voiceLayout;
			blurView.setVisibility(View.GONE);
			voiceLayout.setVisibility(View.GONE);
		}
		if (null != voiceView) {
			voiceView.stop();
		}
		if (null != blurView) {
			blurView.setSource(getScreenSaverLayout());
			if (null != currentView) {
				blurView.setTarget(currentView);
			}
		}
		remindView.dismiss();
		if (musicView != null) {
			musicView.reset();
			if (null != blurView && null != operationLayout) {
				slidePanel.setState(-1);
				currentView = operationLayout;
				slidePanel.reset();
				getScreenSaverLayout().setEnabled(true);
				blurView.setTarget(operationLayout);
				blurView.setVisibility(View.GONE);
				
			}
		}
	}

	@Override
	public void onPanelClosePrepare(SlidePanel panel) {

	}

	@Override
	public void onPanelClosed(SlidePanel panel) {
		runOnUiThread(new PanelClosedRunnable(this));
	}

	@Override
	public void onPanelOpenPrepare(SlidePanel panel) {
		runOnUiThread(new PanelOpenPrepareRunnable(this));
	}

	@Override
	public void onPanelOpened(SlidePanel panel) {
		runOnUiThread(new PanelOpenedRunnable(this));
	}

	@Override
	public void onPanelUpdate(int shownHeight) {
		blurView.setVisibility(View.VISIBLE);
		blurView.setTarget(currentView);
	}

	@Override
	public void onPostUnlock(Intent intent) {
		unlockIntent = intent;
		String group = SettingsManager.getInstance(this).getString("lock_password_group");
		if ("lock_password_voice".equals(group)) {

			if (VoiceUnlockManager.getInstance(this).isVoiceEnabled(this) && !"".equals(SettingsManager.getInstance(this).getPassword("lock_password_voice"))) {
				if (passwordLayout != null && View.VISIBLE == passwordLayout.getVisibility()) {
					currentView = passwordLayout;
					ViewAnimator.fadeOutAnimator(passwordLayout);
					blurView.setTarget(passwordLayout);
					ViewAnimator.fadeOutAnimator(blurView);
				}
				showVoiceView();
				// slideTo returns false when there is no quick panel or it is already in state 1;
				// the panel is then cleared and faded in here directly.
				boolean slid = slideTo(voiceLayout);
				if (!slid) {
					resetInput();
					currentView = voiceLayout;
					ViewAnimator.fadeInAnimator(voiceLayout);
					blurView.setTarget(voiceLayout);
					ViewAnimator.fadeInAnimator(blurView);
				}
			} else {
				// When lock_voice_second_pawwword is 0, or neither a pattern nor a number password
				// is stored, there is no fallback panel and onUnlock runs directly.
				if (0 != SettingsManager.getInstance(this).getInt("lock_voice_second_pawwword")) {
					if (!"".equals(SettingsManager.getInstance(this).getPassword("lock_password_nine")) || !"".equals(SettingsManager.getInstance(this).getPassword("lock_password_number"))) {
						// A visible voice panel is hidden at once, not faded, while the blur stays
						// visible for the password panel that follows.
						if (voiceLayout != null && View.VISIBLE == voiceLayout.getVisibility()) {
							voiceLayout.setVisibility(View.GONE);
							blurView.setVisibility(View.VISIBLE);
						}
						if (null == passwordLayout) {
							showLockView(true);
						}
						boolean slid = slideTo(passwordLayout);
						if (!slid) {
							resetInput();
							currentView = passwordLayout;
							ViewAnimator.fadeInAnimator(passwordLayout);
							blurView.setTarget(passwordLayout);
							ViewAnimator.fadeInAnimator(blurView);
						}
						// Refresh reloads the stored passwords, so a panel built earlier checks
						// against the current settings.
						if (passwordView != null) {
							passwordView.refresh();
						}
						if (patternView != null) {
							patternView.refresh();
						}
					} else {
						onUnlock(unlockIntent);
					}
				} else {
					onUnlock(unlockIntent);
				}
			}
		} else {
			// The group name itself is the password key: for group lock_password_nine, the pattern
			// password is read, the same key PatternUnlockView uses.
			if (passwordLayout != null && !"".equals(SettingsManager.getInstance(this).getPassword(group))) {
				if (voiceLayout != null) {
					ViewAnimator.fadeOutAnimator(voiceLayout);
					blurView.setTarget(voiceLayout);
					ViewAnimator.fadeOutAnimator(blurView);
				}
				boolean slid = slideTo(passwordLayout);
				if (!slid) {
					resetInput();
					currentView = passwordLayout;
					ViewAnimator.fadeInAnimator(passwordLayout);
					blurView.setTarget(passwordLayout);
					ViewAnimator.fadeInAnimator(blurView);
				}
			} else {
				onUnlock(unlockIntent);
			}
		}
	}

	@Override
	public void onRestoreUnlock() {
		if (null != voiceLayout) {
			if (null != passwordLayout && View.VISIBLE == passwordLayout.getVisibility()) {
				currentView = passwordLayout;
				ViewAnimator.fadeOutAnimator(passwordLayout);
				blurView.setTarget(passwordLayout);
				ViewAnimator.fadeOutAnimator(blurView);
				final Handler handler = new Handler();
				handler.postDelayed(new RestoreUnlockRunnable(this), 380);

			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Music playback and the reminder follow the activity's visibility: resumed here, and
		// paused in onStop, where the music view is also hidden.
		if (musicView != null) {
			musicView.resume();
		}
		if (null != remindView) {
			remindView.setPaused(false);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (null != musicView) {
			musicView.pause();
		}
		if (null != remindView) {
			remindView.setPaused(true);
		}
		if (musicView != null) {
			musicView.setViewVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled;
		if (event.getAction() == MotionEvent.ACTION_UP) {
			if (getScreenSaverLayout() != null && !getScreenSaverLayout().isEnabled()) {
				if (operationLayout != null && 0 == slidePanel.getState()) {
					currentView = operationLayout;
					slidePanel.close();
				}
				if (null != passwordLayout && View.VISIBLE == passwordLayout.getVisibility()) {
					currentView = passwordLayout;
					ViewAnimator.fadeOutAnimator(passwordLayout);
					blurView.setTarget(passwordLayout);
					ViewAnimator.fadeOutAnimator(blurView);
					try {
						// If the layout is not an SSLayout, the cast exception is swallowed and
						// resetLayout is skipped.
						SSLayout screenSaverLayout = (SSLayout) getScreenSaverLayout();
						screenSaverLayout.resetLayout();
					} catch (Exception e) {
					}
				}
				if (null != voiceLayout && View.VISIBLE == voiceLayout.getVisibility()) {
					currentView = voiceLayout;
					ViewAnimator.fadeOutAnimator(voiceLayout);
					blurView.setTarget(voiceLayout);
					ViewAnimator.fadeOutAnimator(blurView);
					try {
						SSLayout screenSaverLayout = (SSLayout) getScreenSaverLayout();
						screenSaverLayout.resetLayout();
					} catch (Exception e) {
					}
				}
				handled = true;
			} else {
				if (operationLayout != null && operationLayout.getHeight() > 100) {
					currentView = operationLayout;
					remindView.dismiss();
					// If neither the blur nor the operation layout is showing, the panel is set to
					// state -1 and the blur is retargeted before the touch is fed in.
					if (View.GONE == blurView.getVisibility() && View.VISIBLE != operationLayout.getVisibility()) {
						slidePanel.setState(-1);
						blurView.setTarget(operationLayout);
					}
					slidePanel.onTouch(event);
				}
				handled = super.onTouchEvent(event);
			}
		} else {
			if (operationLayout != null && operationLayout.getHeight() > 100) {
				currentView = operationLayout;
				remindView.dismiss();
				if (View.GONE == blurView.getVisibility() && View.VISIBLE != operationLayout.getVisibility()) {
					slidePanel.setState(-1);
					blurView.setTarget(operationLayout);
				}
				slidePanel.onTouch(event);
			} 
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	/**
	 * Clears only one panel, in the order pattern, number, voice; with both a pattern and a voice
	 * panel present, the voice input is left as it is.
	 */
	final void resetInput() {
		if (patternView != null) {
			patternView.resetPattern();
		} else if (passwordView != null) {
			passwordView.clearInput();
		} else if (null != voiceView) {
			voiceView.clearInput();
		}
	}

	/**
	 * When the quick panel exists and is not in state 1, this closes it, records v as currentView
	 * and shows v one second later through SlideToRunnable. It returns whether that path was
	 * taken, so callers can fade v in themselves when it was not.
	 */
	private boolean slideTo(View v) {
		boolean isSlided = false;
		if (operationLayout != null && 1 != slidePanel.getState()) {
			isSlided = true;
			currentView = v;
			slidePanel.close();
			Handler handler = new Handler();
			handler.postDelayed(new SlideToRunnable(this, v), 1000);
		}
		return isSlided;
	}

	/**
	 * Builds at most one password panel, and only while passwordLayout is null. The pattern panel
	 * is chosen when the group is the pattern lock or, with showVoice, the second-password setting
	 * is 1; the number panel when the group is the number lock or the setting is 2. Each also
	 * needs a non-empty stored password, so group lock_password_nine with an empty pattern
	 * password builds nothing and passwordLayout stays null.
	 */
	private void showLockView(boolean showVoice) {
		if (null == passwordLayout) {
			String group = SettingsManager.getInstance(this).getString("lock_password_group");
			if ("lock_password_nine".equals(group) || showVoice && 1 == SettingsManager.getInstance(this).getInt("lock_voice_second_pawwword")) {
				if (!"".equals(SettingsManager.getInstance(this).getPassword("lock_password_nine"))) {
					passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
					patternView = new PatternUnlockView(this);
					patternView.setListener(this);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					// Index 0 puts the panel beneath any other children of the container.
					passwordLayout.addView(patternView.getView(), 0, params);
					passwordLayout.invalidate();
					patternView.refresh();
				}
			} else if ("lock_password_number".equals(group) || showVoice && 2 == SettingsManager.getInstance(this).getInt("lock_voice_second_pawwword")) {
				if (!"".equals(SettingsManager.getInstance(this).getPassword("lock_password_number"))) {
					passwordLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_password"));
					passwordView = new PasswordUnlockView(this);
					passwordView.setListener(this);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					passwordLayout.addView(passwordView.getView(), 0, params);
					passwordLayout.invalidate();
					passwordView.refresh();

				}
			}
		}
	}

	/**
	 * Builds the voice panel only once; later calls find voiceLayout set and do nothing.
	 */
	private void showVoiceView() {
		if (null == voiceLayout) {
			voiceLayout = (ContainerLayout) getMainLayout().findViewById(ResourceUtil.getId(this, "screen_saver_layout_voice"));
			voiceView = new VoiceUnlockView(this);
			voiceView.setListener(this);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			voiceLayout.addView(voiceView.getView(), 0, params);
			voiceLayout.invalidate();
			voiceView.refresh();
		}
	}
}
