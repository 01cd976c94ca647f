package com.fentalix.controler.tools.spread;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.spread.bean.ShareData;
import com.fentalix.controler.tools.spread.model.SpreadItem;
import com.fentalix.controler.tools.spread.view.ShareCallback;
import com.fentalix.controler.tools.spread.view.ShareView;

/** Shares a text in the app's own list of share targets, or through the system chooser. */
public final class ShareManager {
	private static ShareManager instance;
	private Context context;

	public static ShareManager getInstance(Context context) {
		if (instance == null)
			instance = new ShareManager();
		instance.context = context;
		return instance;
	}

	/** inList: the app's own list, else the system chooser; type and extra are not used. */
	public void share(ShareData data, int type, boolean inList, int extra) {
		if (inList) {
			showList(data, true);
			return;
		}
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_SUBJECT, data.title).putExtra(Intent.EXTRA_TEXT, data.text);
		context.startActivity(Intent.createChooser(send, data.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}

	/** A dialog with the item's picture, its title and the share targets; a tap closes it. */
	void showList(ShareData data, boolean sound) {
		final Dialog dialog = new Dialog(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		if (data instanceof SpreadItem && ((SpreadItem) data).getIcon() != null) {
			ImageView icon = new ImageView(context);
			icon.setImageBitmap(((SpreadItem) data).getIcon());
			root.addView(icon, new LinearLayout.LayoutParams(-1, 240));
		}
		TextView title = new TextView(context);
		title.setText(data.title);
		title.setTextSize(20);
		title.setPadding(32, 24, 32, 0);
		root.addView(title);
		ShareView shareView = new ShareView(context);
		shareView.init(context);
		shareView.setShareData(data);
		shareView.setShareCallback(new ShareCallback() {
			public void onClick(int id) {
				dialog.dismiss();
			}

			public void onShareSuccess(int id) {
			}
		});
		for (int i = 0; i < shareView.getChildCount(); i++)
			shareView.getChildAt(i).setSoundEffectsEnabled(sound);
		root.addView(shareView);
		dialog.setContentView(root);
		dialog.show();
	}
}
