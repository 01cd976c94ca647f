/*
 * Builds the view for one entry in one of two ways. If the entry intent's "match" extra is "tool",
 * it builds a built-in tool view chosen by the entry text. Otherwise it builds a title-and-icon
 * item that opens the entry when clicked. When the icon bitmap is not yet available, a broadcast
 * receiver waits for the image-loaded action carrying this entry's id, sets the image and
 * unregisters itself. Callers take the view with detachView and read empty to learn whether a tool
 * entry produced nothing to show.
 */
package com.fentalix.entrance.view.freedom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.entrance.toolview.CleanEntryView;
import com.fentalix.entrance.toolview.GprsEntryView;
import com.fentalix.entrance.toolview.JumpEntryView;
import com.fentalix.entrance.toolview.LenovoCleanEntryView;
import com.fentalix.entrance.toolview.LightEntryView;
import com.fentalix.entrance.toolview.WifiEntryView;
import com.fentalix.entrance.toolview.ad.BannerGgView;
import com.fentalix.entrance.toolview.ad.PopGgView;
import com.fentalix.tool.ResourceUtil;

/**
 * 功    能：自由模式中的每一项View，分为内置工具和普通查找到的入口 
 */
public final class EntranceItemView {
	/**
	 * Inflated root view, held only until detachView hands it out.
	 */
	private View itemView;
	Entry entry;
	
	public EntranceItemView (Context context, Entry entry) {
		this.entry = entry;
		
		// Uses the fixed layout key; the other constructor is the same except that the caller
		// names the layout.
		itemView = View.inflate(context, ResourceUtil.getLayoutId(context, "mobi_h_entrance_item"), null);
		bindEntry(entry, context);
	}
	
	public EntranceItemView(Context context, Entry entry, String layoutKey) {
		this.entry = entry;
		
		itemView = View.inflate(context, ResourceUtil.getLayoutId(context, layoutKey), null);
		bindEntry(entry, context);
	}
	
	/**
	 * Written only on the tool path, so it stays false for ordinary entries.
	 */
	public boolean empty;
	/**
     * 数据绑定到View上面去
     */
	private void bindEntry(final Entry entry, final Context context) {
		// The null check comes first so that an intent without a "match" extra falls through to
		// the ordinary-entry branch.
		if (entry.getIntent().getStringExtra("match") != null && entry.getIntent().getStringExtra("match").equals("tool")) {
			LinearLayout toolView = null;
			// Entry text must not be null here, since equals is called on it; text matching none
			// of the names below leaves toolView null and marks the item empty.
			String id = entry.getText();
			if (id.equals("clean")) {
				toolView = new CleanEntryView(context);
			} else if (id.equals("jump")) {
				toolView = new JumpEntryView(context, entry);
			} else if (id.equals("light")) {
				toolView = new LightEntryView(context);
			} else if (id.equals("mobiledata")) {
				toolView = new GprsEntryView(context);
			} else if (id.equals("wifi")) {
				toolView = new WifiEntryView(context);
			} else if (id.equals("lenovo_clean")) {
				toolView = new LenovoCleanEntryView(context);
			} else if (id.equals("pop_gg")) {
				toolView = new PopGgView(context);
				// Ad views that report nothing to show are dropped, so the item is flagged empty
				// instead of holding a blank view.
				if (((PopGgView)toolView).isEmpty()) {
					toolView = null;
				}
			} else if (id.equals("banner_gg")) {
				toolView = new BannerGgView(context);
				if (((BannerGgView)toolView).isEmpty()) {
					toolView = null;
				}
			}
			
			if (toolView == null) {
				empty = true;
			} else {
				empty = false;
				
				// The tool view fills the item's container in both directions.
				LinearLayout layout = (LinearLayout) itemView.findViewById(ResourceUtil.getViewId(context, "entrance_item_layout"));
				layout.addView(toolView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			}
		
		} else {
			//设置标题
	        final TextView titleView = (TextView)itemView.findViewById(ResourceUtil.getViewId(context, "entrance_item_text"));
			final ImageView imageView = (ImageView)itemView.findViewById(ResourceUtil.getViewId(context, "entrance_item_image"));
			
	        // A null title leaves whatever text the layout already holds.
	        if (entry.getText() != null) {
	        	titleView.setText(entry.getText());
	        }
	        
	        Bitmap bitmap = entry.getRealImage(context);
	        if (bitmap != null) {
	        	imageView.setImageBitmap(bitmap);
	        	imageView.setVisibility(View.VISIBLE);
	        } else {
	        	// No bitmap yet, so the item waits for the image-loaded broadcast instead of
	        	// showing an icon now.
	        	IntentFilter intentFilter = new IntentFilter(EntryManager.ACTION_IMAGE_LOADED);
	        	imageReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (intent.getAction().equals(EntryManager.ACTION_IMAGE_LOADED)) {
							// The broadcast goes to every waiting item, so only the one whose
							// entry id matches reacts; the intent must carry an "id" extra, since
							// equals is called on it.
							if (intent.getStringExtra("id").equals(EntranceItemView.this.entry.getId())) {
								Bitmap bitmap = EntranceItemView.this.entry.getRealImage(context);
				        		if (bitmap != null) {
				        			imageView.setImageBitmap(bitmap);
				        		}
				        		// The receiver unregisters after the first matching broadcast;
				        		// nulling the field keeps a second delivery from unregistering it
				        		// twice.
				        		if (imageReceiver != null) {
				        			context.unregisterReceiver(imageReceiver);
				        			imageReceiver = null;
				        		}
							}
			        	}
					}
				};
	        	// Stays registered on this context until a matching broadcast arrives.
	        	context.registerReceiver(imageReceiver, intentFilter);
			}
	        
	        // Only ordinary entries get this click listener; tool views are added without one.
	        itemView.setOnClickListener(new ItemClickListener(this, context, entry));
		}
        
	}
	
	/**
	 * Non-null only while the item is waiting for its image.
	 */
	BroadcastReceiver imageReceiver;
	
	/**
     * 返回条目View并释放引用
     */
    public View detachView () {
    	// A second call returns null because the reference is cleared here.
    	View v = itemView;
    	itemView = null;
    	return v; 
    }
}
