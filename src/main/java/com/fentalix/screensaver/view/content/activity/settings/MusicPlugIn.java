/*
 * Dialog-width screen for choosing between a local player and a widget-based one, and for
 * downloading an item through BaseDetailDaActivity. onCreate wires the radio group to
 * PlayerModeListener and the confirm layout to ConfirmClickListener, and configures the base-class
 * download before calling super.onCreate. onResume reads the player type and the saved widget id
 * in the widget_info preferences. From these it picks the checked radio and decides which of the
 * install and confirm layouts is shown. Download results that arrive after the button press go to
 * a WidgetInstallHandler.
 */
package com.fentalix.screensaver.view.content.activity.settings;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentalix.entrance.tools.WidgetHelper;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.tool.view.BaseDetailDaActivity;

public class MusicPlugIn extends BaseDetailDaActivity{

	@Override
	public void onDownloadPause() {
		
	}

	@Override
	public void onDownloadRefresh(int position) {
		
	}

	@Override
	public void onDownloadStart() {
		
	}

	@Override
	public void onDownloadOver(int result) {
		
		// enabled turns false on the first button press; only then does result 0 send message 3
		// and result 13 send message 4, while other results send nothing.
		if (!enabled) {
			if (result == 0) {
				Message msg = handler.obtainMessage();
				msg.what = 3;
				handler.sendMessage(msg);

			} else if (result == 13) {
				Message msg = handler.obtainMessage();
				msg.what = 4;
				handler.sendMessage(msg);
			}
		}
		
	}
	
	private Handler handler = new WidgetInstallHandler(MusicPlugIn.this);
	private boolean enabled = true;
	RelativeLayout localLayout;
	RelativeLayout sureLayout;
	private RadioGroup radioGroup;
	RadioButton localRadio;
	RadioButton ttdtRadio;
	TextView installText;

	@Override
	public void onButtonClick() {
		enabled = false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(ResourceUtil.getLayoutId(this,"activity_music_plug"));
		Display display = getWindowManager().getDefaultDisplay();
		LayoutParams layoutParams = getWindow().getAttributes();
		// 90 percent of the display width, truncated: a display 720 pixels wide gives 648.
		layoutParams.width = (int) (display.getWidth() * 0.9);
		widgetHelper = new WidgetHelper();
		
		localLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "music_plug_layout_btn"));
		sureLayout = (RelativeLayout) findViewById(ResourceUtil.getViewId(this, "music_plug_layout_btn_sure"));
		installText = (TextView) findViewById(ResourceUtil.getViewId(this, "music_plug_install_text"));
		radioGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "music_plug_radiogroup"));
		localRadio = (RadioButton) findViewById(ResourceUtil.getViewId(this, "music_plug_radiobtn_local"));
		ttdtRadio = (RadioButton) findViewById(ResourceUtil.getViewId(this, "music_plug_radiobtn_ttdt"));
		
		radioGroup.setOnCheckedChangeListener(new PlayerModeListener(this));
		sureLayout.setOnClickListener(new ConfirmClickListener(this));
		
		setDownloadListener(null, this);
		setWifiDown(true, this);
		requestData("45", this);
		setButtonText(localLayout,installText,this);
		
		
		// super.onCreate runs after the views and download settings are in place.
		super.onCreate(savedInstanceState);
	}
	WidgetHelper widgetHelper;
	
	 @Override
	protected void onResume() {
		 super.onResume();
		 
		 // For player type 0, the checked radio follows whether the saved widget still exists, and
		 // the confirm layout replaces the install layout.
		 if (WidgetHelper.getPlayerType(getApplicationContext()) == 0) {
			 // the saved widget id counts only while the widget still exists
			 Context applicationContext = getApplicationContext();
			 // -1 is the default when no id is stored and is treated as no widget, so
			 // getAppWidgetInfo is not asked about it.
			 int widgetId = applicationContext.getSharedPreferences("widget_info", Context.MODE_PRIVATE).getInt("widgetId", -1);
			 boolean isWidgetExists = widgetId != -1 && AppWidgetManager.getInstance(applicationContext).getAppWidgetInfo(widgetId) != null;
			 if (isWidgetExists) {
				 ttdtRadio.setChecked(true);
				localRadio.setChecked(false);
			} else {
				ttdtRadio.setChecked(false);
				localRadio.setChecked(true);
			}
			 localLayout.setVisibility(View.GONE);
			 sureLayout.setVisibility(View.VISIBLE);
		}else{
			// For any other player type the stored id is reset to -1; commit writes synchronously
			// before the layouts are chosen.
			SharedPreferences.Editor editor = getApplicationContext().getSharedPreferences("widget_info", Context.MODE_PRIVATE).edit();
			editor.putInt("widgetId", -1);
			editor.commit();
			if(localRadio.isChecked()){
				localLayout.setVisibility(View.GONE);
				 sureLayout.setVisibility(View.VISIBLE);
			}else{
				localLayout.setVisibility(View.VISIBLE);
				sureLayout.setVisibility(View.GONE);
			}
			
		}
	}
}
