/*
 * Records a spoken phrase as a new password. After inflation it wires the microphone view and
 * shows the prompt. A tap creates the recognizer on first use and starts free-form listening. The
 * first recognition result goes to the callback after the prompt is reset. A recognizer error, or
 * a result with no phrases, shows a retry prompt instead. The recognizer is destroyed and cleared
 * when the view leaves the window, so a later tap creates a new one.
 */
package com.fentalix.screensaver.view.content.view.voice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.tool.ResourceUtil;

import java.util.ArrayList;

/** The voice lock's input pane: a tap on the microphone listens, and the first phrase heard is the password. */
public class VoiceInPutView extends LinearLayout implements View.OnClickListener, RecognitionListener {
	/**
	 * Package-visible prompt, also restored by reset.
	 */
	static final String PROMPT = "点击话筒，说出新的语音密码";
	private TextView promptText;
	private SpeechRecognizer recognizer;
	private OnVoicePasswordListener callback;

	public VoiceInPutView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		promptText = (TextView) findViewById(ResourceUtil.getViewId(getContext(), "voice_input_text_prompt"));
		findViewById(ResourceUtil.getViewId(getContext(), "voice_input_image_microphone")).setOnClickListener(this);
		// Here reset only sets the prompt, since no recognizer exists yet.
		reset();
	}

	public void setCallback(OnVoicePasswordListener callback) {
		this.callback = callback;
	}

	/**
	 * Stops any listening in progress before restoring the prompt.
	 */
	public void reset() {
		if (recognizer != null)
			recognizer.cancel();
		promptText.setText(PROMPT);
	}

	@Override
	public void onClick(View v) {
		// Created lazily and reused across taps; setCallback must have been called before a result
		// arrives.
		if (recognizer == null) {
			recognizer = SpeechRecognizer.createSpeechRecognizer(getContext());
			recognizer.setRecognitionListener(this);
		}
		promptText.setText("请说出语音密码…");
		recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
				.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
	}

	@Override
	public void onResults(Bundle results) {
		// The recognizer orders this list best match first, so index 0 is taken as the phrase.
		ArrayList heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
		if (heard == null || heard.isEmpty()) {
			// An empty result reuses the error path, so the user sees the same retry prompt.
			onError(SpeechRecognizer.ERROR_NO_MATCH);
			return;
		}
		// Reset runs before the callback, so the prompt is back in place whatever the callback
		// does.
		reset();
		callback.onPasswordSet((String) heard.get(0));
	}

	@Override
	public void onError(int error) {
		promptText.setText("没有听清，请点击话筒再说一次");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (recognizer != null)
			recognizer.destroy();
		// Cleared so onClick builds a fresh recognizer if the view is attached again.
		recognizer = null;
	}

	/**
	 * This and the remaining listener methods are required by RecognitionListener and do nothing
	 * here.
	 */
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
