/*
 * Declares ad show, load and hide operations plus one listener slot.
 */
package renteno.baseapp.ads;

public interface AdsAdapter {
	void show();
	void load();
	void hide();
	void setListener(AdsListener adsListener);
}
