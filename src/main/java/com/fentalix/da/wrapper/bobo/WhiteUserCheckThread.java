/*
 * Fetches the IS_WHITE_USER config on its own thread and discards the value; any exception is
 * printed and the thread ends. initPoints starts it once a points request is sent.
 */
package com.fentalix.da.wrapper.bobo;

import com.fentalix.AppConnect;

final class WhiteUserCheckThread extends Thread {
    private SubDaPlatform platform;
    
    WhiteUserCheckThread(SubDaPlatform platform) { 
        this.platform = platform;
    }
    
    @Override
    public final void run() {
        // 在后台预先拉取白名单配置
        try {
            AppConnect.getInstance(platform.getContext()).getConfig("IS_WHITE_USER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
