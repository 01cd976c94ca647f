package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.datacollect.DataCollector;
import com.fentalix.controler.tools.entry.ads.AdController;
import com.fentalix.entrance.view.EntranceDaActivity;
import com.fentalix.tool.ResourceUtil;

/**
 * 功能：入口类型的广告，点击进入广告详情
 */
public class EntryMatcherMyAds extends DefaultEntryMatcher
{
	
	private String moduleGgtj;
	
	public EntryMatcherMyAds(Context context)
	{
		super(context);
		// The module name is resolved once from the module_ggtj string resource and reused for
		// every recorded action.
		moduleGgtj= context.getString(ResourceUtil.getStringId(context, "module_ggtj"));
	}

	@Override
	public void toDo(Context context, Entry entry)
	{
		Intent i = new Intent(mContext, EntranceDaActivity.class);
		i.fillIn(entry.getIntent(), 0);
		context.startActivity(i);
		AdController cm = AdController.getInstance(mContext);
		
		// A missing or blank show_type falls back to "activity"; for example " " gives "activity",
		// while a non-blank value passes through unchanged.
		String adId =  entry.getIntent().getStringExtra("ad_id");
		// 设置广告ID及展示方式
		cm.setAd(adId, entry.getIntent().getStringExtra(
				"show_type") == null
				|| "".equals(entry.getIntent()
						.getStringExtra("show_type")
						.trim()) ? "activity"
				: entry.getIntent()
						.getStringExtra(
								"show_type"));
		DataCollector.getInstance(context).recordAction(moduleGgtj, adId, "open");
		DataCollector.getInstance(context).onEvent("ggtj", adId + "_ggxq");
	}
	
	@Override
	public void goToActivity(Context context, Entry entry)
	{
		Intent i = new Intent(mContext, EntranceDaActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
		
		AdController cm = AdController.getInstance(mContext);
		
		String adId =  entry.getIntent().getStringExtra("ad_id");
		// 设置广告ID及展示方式
		cm.setAd(adId, entry.getIntent().getStringExtra(
				"show_type") == null
				|| "".equals(entry.getIntent()
						.getStringExtra("show_type")
						.trim()) ? "activity"
				: entry.getIntent()
						.getStringExtra(
								"show_type"));
		DataCollector.getInstance(context).recordAction(moduleGgtj, adId, "open");
		DataCollector.getInstance(context).onEvent("ggtj", adId + "_ggxq");
		
	}
}
