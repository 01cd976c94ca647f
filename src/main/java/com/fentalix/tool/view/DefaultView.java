package com.fentalix.tool.view;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.tool.ResourceUtil;

/**
 * The music panel in the lock's shortcut bar: previous, play/pause and next go as media keys to the
 * player in use; the middle button shows whether music plays. With the widget player chosen
 * (MusicPlugIn, DaWidgetActivity) and its widget there, the panel shows that widget instead.
 */
public class DefaultView extends LinearLayout implements View.OnClickListener {
	private final AudioManager audioManager;
	private final LinearLayout content;
	private final Button previousButton;
	private final Button playButton;
	private final Button nextButton;
	private boolean playing;
	private boolean resumed;
	private OnViewChangeListener listener;
	private AppWidgetHost widgetHost;
	private final Runnable refresher = new Runnable() {
		public void run() {
			showPlaying(audioManager.isMusicActive());
			if (resumed)
				postDelayed(this, 1000);
		}
	};

	/** Hears when the panel's shown state changes. */
	public interface OnViewChangeListener {
		void onViewChanged();
	}

	public DefaultView(Context context) {
		super(context);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		content = new LinearLayout(context);
		previousButton = button("music_previous");
		playButton = button("music_play");
		nextButton = button("music_next");
		int widgetId = context.getSharedPreferences("widget_info", Context.MODE_PRIVATE).getInt("widgetId", -1);
		AppWidgetProviderInfo widget = widgetId == -1 ? null : AppWidgetManager.getInstance(context).getAppWidgetInfo(widgetId);
		if (widget != null && Boolean.TRUE.equals(SettingsManager.getInstance(context).getBoolean("music_widget_player"))) {
			// the host of DaWidgetActivity, which allocated the id
			widgetHost = new AppWidgetHost(context.getApplicationContext(), 1024);
			content.removeAllViews();
			content.addView(widgetHost.createView(context.getApplicationContext(), widgetId, widget), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private Button button(String text) {
		Button button = new Button(getContext());
		button.setText(ResourceUtil.getStringId(getContext(), text));
		button.setOnClickListener(this);
		content.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	@Override
	public void onClick(View v) {
		int key = v == previousButton ? KeyEvent.KEYCODE_MEDIA_PREVIOUS : v == nextButton ? KeyEvent.KEYCODE_MEDIA_NEXT : KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE;
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
		audioManager.dispatchMediaKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
		if (resumed) {
			removeCallbacks(refresher);
			postDelayed(refresher, 300);
		}
	}

	private void showPlaying(boolean active) {
		if (active == playing)
			return;
		playing = active;
		playButton.setText(ResourceUtil.getStringId(getContext(), active ? "music_pause" : "music_play"));
		changed();
	}

	private void changed() {
		if (listener != null)
			listener.onViewChanged();
	}

	/** Shows or hides the panel's buttons. */
	public void setViewVisibility(int visibility) {
		content.setVisibility(visibility);
		changed();
	}

	public void setListener(OnViewChangeListener listener) {
		this.listener = listener;
	}

	public void resume() {
		resumed = true;
		if (widgetHost != null)
			widgetHost.startListening();
		removeCallbacks(refresher);
		refresher.run();
	}

	public void pause() {
		resumed = false;
		if (widgetHost != null)
			widgetHost.stopListening();
		removeCallbacks(refresher);
	}

	public void reset() {
		showPlaying(false);
	}
}
