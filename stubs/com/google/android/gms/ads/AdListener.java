// Stand-in for the ad service's listener (not rebuilt here): callers override what they need.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
