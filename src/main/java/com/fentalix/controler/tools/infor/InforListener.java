package com.fentalix.controler.tools.infor;

public interface InforListener {
	void onInforChanged(InforObject info);
}
