/*
 * Content of NetworkDialog. It fills ConnectErrView's message and two buttons with fixed text and
 * handles their clicks. Cancel closes the owning dialog, and settings sends a broadcast and then
 * opens the wireless settings. Network changes are ignored.
 */
package com.fentalix.tool.view;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.TextView;

/* 
 * 网络异常的view
 *
 */	
final class NetworkErrView extends ConnectErrView {

	private NetworkDialog dialog;
	NetworkErrView(NetworkDialog dialog,Context context){
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final void onNetworkChange(boolean isWifi) {
	}

	@Override
	public final void onCancelClick() {
		dialog.cancel();
	}

	@Override
	public final void initViews(TextView message, Button settingButton, Button cancelButton) {
		message.setText("网络未连接");
		settingButton.setText("设置");
		cancelButton.setText("取消");
	}

	@Override
	public final void onSettingClick() {
		//跳转到设置页面
		Intent action=new Intent();
		// The broadcast goes out before the settings screen opens. The dialog is not cancelled
		// here, so it is still open on return.
		action.setAction("com.fentalix.entrance.da_activity.reflase");
		getContext().sendBroadcast(action);
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		getContext().startActivity(intent);
	}  
}
