package com.fentalix;

/** Stand-in for the ad SDK's points callback (the SDK can't be had). */
public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String error);
}
