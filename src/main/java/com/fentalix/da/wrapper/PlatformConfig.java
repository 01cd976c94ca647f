package com.fentalix.da.wrapper;

/** The ids the app has at the ad platform. */
public class PlatformConfig {
	final String appId;
	final String channelId;

	public PlatformConfig(String appId, String channelId) {
		this.appId = appId;
		this.channelId = channelId;
	}
}
