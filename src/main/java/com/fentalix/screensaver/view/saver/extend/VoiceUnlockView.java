package com.fentalix.screensaver.view.saver.extend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

/** The lock's voice pad: a tap on the microphone listens, and the stored phrase unlocks. */
public final class VoiceUnlockView implements View.OnClickListener, RecognitionListener {
	static final String PROMPT = "点击话筒，说出语音密码";
	private Context context;
	private View rootView;
	private TextView promptText;
	private View changeButton;
	private SpeechRecognizer recognizer;
	private String password;
	UnlockModeListener listener;

	public VoiceUnlockView(Context context) {
		this.context = context;
		rootView = View.inflate(context, ResourceUtil.getLayoutId(context, "layout_voice"), null);
		promptText = (TextView) rootView.findViewById(ResourceUtil.getId(context, "voice_text_prompt"));
		promptText.setText(PROMPT);
		rootView.findViewById(ResourceUtil.getId(context, "voice_image_microphone")).setOnClickListener(this);
		changeButton = rootView.findViewById(ResourceUtil.getId(context, "voice_btn_change"));
		changeButton.setOnClickListener(this);
	}

	public void setListener(UnlockModeListener listener) {
		this.listener = listener;
	}

	public View getView() {
		return rootView;
	}

	/** Re-reads the phrase; "change" shows when the backup password (1 pattern, 2 number) is stored. */
	public void refresh() {
		SettingsManager settings = SettingsManager.getInstance(context);
		password = settings.getPassword("lock_password_voice");
		int second = settings.getInt("lock_voice_second_pawwword");
		String backup = second == 1 ? "lock_password_nine" : second == 2 ? "lock_password_number" : null;
		changeButton.setVisibility(backup != null && !"".equals(settings.getPassword(backup)) ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v == changeButton) {
			if (listener != null)
				listener.changeUnlock();
			return;
		}
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(context);
			recognizer.setRecognitionListener(this);
		}
		promptText.setText("请说出语音密码…");
		recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
	}

	@Override
	public void onResults(Bundle results) {
		ArrayList heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (heard != null && heard.contains(password)) {
			if (listener != null)
				listener.onDeciphering();
		} else {
			onError(SpeechRecognizer.ERROR_NO_MATCH);
		}
	}

	@Override
	public void onError(int error) {
		clearInput();
		if (error == SpeechRecognizer.ERROR_NO_MATCH)
			Toast.makeText(context, "密码错误，请重试！", Toast.LENGTH_LONG).show();
	}

	public void stop() {
		if (recognizer != null)
			recognizer.cancel();
	}

	public void clearInput() {
		promptText.setText(PROMPT);
	}

	public void release() {
		if (recognizer != null)
			recognizer.destroy();
		recognizer = null;
		listener = null;
		rootView = null;
		context = null;
	}

	public void onReadyForSpeech(Bundle params) {
	}

	public void onBeginningOfSpeech() {
	}

	public void onRmsChanged(float rmsdB) {
	}

	public void onBufferReceived(byte[] buffer) {
	}

	public void onEndOfSpeech() {
	}

	public void onPartialResults(Bundle partialResults) {
	}

	public void onEvent(int eventType, Bundle params) {
	}
}
