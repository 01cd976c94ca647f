/*
 * Declares a permission name as a string constant that code can refer to.
 */
package com.fentalix.livewallpaper.hzw;

public final class Manifest {
    public static final class permission {
        public static final String GET_QRCODE_INFO="com.tencent.mm.permission.GET_QRCODE_INFO";
    }
}
