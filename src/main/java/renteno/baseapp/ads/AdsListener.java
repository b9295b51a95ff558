/*
 * Callbacks for an ad's load outcome and an opened ad's duration and click.
 */
package renteno.baseapp.ads;

public interface AdsListener {
	void onAdsOpenComplete(long adsOpenTime, boolean hasClick);
	void onAdsFailedToLoad();
	void onAdsLoaded();
}
