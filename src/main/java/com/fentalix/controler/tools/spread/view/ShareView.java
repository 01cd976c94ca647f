/*
 * Builds a vertical list of tappable text rows, one per label from ShareTool, and keeps the title
 * and text to be shared. Callers must call init after construction, because neither constructor
 * adds any rows. setShareInfo or setShareData then fills in the title and content.
 */
package com.fentalix.controler.tools.spread.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.spread.bean.ShareData;
import com.fentalix.controler.tools.spread.factory.ShareDataFactory;
import com.fentalix.controler.tools.spread.tool.ShareTool;

import java.util.List;

/** One row per share target; a tap shares shareTitle and shareContent with that target. */
public class ShareView extends LinearLayout {
	ShareTool shareTool;
	String shareTitle;
	String shareContent;
	ShareCallback shareCallback;

	public ShareView(Context context) {
		super(context);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void init(Context context) {
		setOrientation(VERTICAL);
		// ShareTool is created here and no views are removed first, so calling init twice makes a
		// second tool and appends a second set of rows.
		shareTool = new ShareTool(context, new ShareSuccessHandler(this));
		final ShareClickCallback click = new ShareClickHandler(this);
		List labels = shareTool.getLabels();
		for (int i = 0; i < labels.size(); i++) {
			// Copied into a final local so each listener keeps its own row position: the third row
			// reports 2.
			final int index = i;
			TextView row = new TextView(context);
			row.setText((String) labels.get(i));
			// setTextSize(float) takes scaled pixels, while setPadding takes raw pixels.
			row.setTextSize(20);
			row.setPadding(32, 24, 32, 24);
			row.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					click.onItemSelected(index);
				}
			});
			addView(row);
		}
	}

	/** The app's name and the template's text; type is not used. */
	public void setShareInfo(String key, int type) {
		setShareData(new ShareDataFactory(getContext()).create(key, ""));
	}

	public void setShareData(ShareData data) {
		shareTitle = data.title;
		shareContent = data.text;
	}

	public void setShareCallback(ShareCallback callback) {
		shareCallback = callback;
	}
}
