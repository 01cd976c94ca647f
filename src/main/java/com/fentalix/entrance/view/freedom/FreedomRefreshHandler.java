/*
 * Handles a message only while the view is refreshing, and picks which entries the view shows.
 * With pageSize 0, or with every entry fitting on one page, all entries are shown. Otherwise it
 * pages through allEntries every 5 seconds and swaps in the next page only once every icon on it
 * has loaded. If any icon is missing, it requests that image and calls waitForImages. It shares
 * shownEntries, lastShownEntries and the refreshing flag with the view.
 */
package com.fentalix.entrance.view.freedom;

import android.os.Handler;
import android.os.Message;

import com.fentalix.controler.tools.entry.match.Entry;

import java.util.ArrayList;

/**
 * 功    能：自由模式中的刷新Handler切图为了不让入口图标看起来跳动
 */
final class FreedomRefreshHandler extends Handler {
	private FreedomEntranceView view;

	FreedomRefreshHandler(FreedomEntranceView view) {
		this.view = view;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// When refreshing is false nothing is rescheduled, so the paging cycle stops.
		if (view.refreshing) {
			boolean readyExchange = true;
			if (view.pageSize == 0 || view.allEntries.size() <= view.pageSize) {//切换的先决条件
				view.shownEntries = view.allEntries;
			} else {
				// Rescheduled before the page is built, so a page that isn't ready is simply tried
				// again on the next round.
				view.refreshHandler.sendEmptyMessageDelayed(0, 5000);//下次继续切换
				if (view.shownEntries.size() == 0) {//第一次走这里
					for (int i = 0; i < view.pageSize; i ++) {
						Entry entry = view.allEntries.get(i);
						if (entry.imageIsExist(view.context)) {//判断图片是否加载完成
							view.shownEntries.add(entry);
						} else {//如果没有完成则申请下载
							entry.getRealImage(view.context);
							readyExchange = false;
						}
					}
					// A first page still loading is tried again whole, so the next round starts at it.
					if (!readyExchange) {
						view.shownEntries.clear();
					}
				} else {//第二次以后走这里
					// The next page starts after the last shown entry and wraps with the modulo.
					// For example, 7 entries, pageSize 3 and a last shown index of 5 give indices
					// 6, 0 and 1.
					int i = view.allEntries.indexOf(view.shownEntries.get(view.shownEntries.size() - 1));
					ArrayList<Entry> entries = new ArrayList<Entry>();
					for (int j = i + 1; j < view.pageSize + i + 1; j ++) {
						Entry entry = view.allEntries.get(j % view.allEntries.size());
						if (entry.imageIsExist(view.context)) {//判断图片是否加载完成
							entries.add(entry);
	 					} else {//如果没有完成则申请下载
	 						entry.getRealImage(view.context);
	 						readyExchange = false;
	 					}
					}
					
					if (readyExchange) {//如果图片全部加载完成，则切换
						view.lastShownEntries = view.shownEntries;
						view.shownEntries = entries;
					}
				}
			}

			if (readyExchange) {
				view.fillData();//重新填充数据
			} else {//否则等待
				view.waitForImages(true);
			}
		}
		super.handleMessage(msg);
	}

}
