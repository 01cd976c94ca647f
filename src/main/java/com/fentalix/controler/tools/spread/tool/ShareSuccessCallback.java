package com.fentalix.controler.tools.spread.tool;

public interface ShareSuccessCallback {

	public void onShareSucceeded(int shareId);
}
