/*
 * Bridges Google Mobile Ads AdListener callbacks to the game's AdsListener, while show and load
 * are forwarded to the launcher. onAdOpened clears the click flag and records the open time,
 * onAdLeftApplication sets the flag, and onAdClosed turns both into an elapsed time and a clicked
 * result. Each listener call is posted to the libGDX render thread, so AdsListener code runs there
 * rather than on the thread the SDK calls back on.
 */
package renteno.baseapp.android.ads;

import android.os.SystemClock;

import renteno.baseapp.ads.AdsAdapter;
import renteno.baseapp.ads.AdsListener;
import renteno.holdem.AndroidLauncher;

import com.badlogic.gdx.Gdx;
import com.google.android.gms.ads.AdListener;

public class AndroidAdsAdapter extends AdListener implements AdsAdapter {
	private final AndroidLauncher androidLauncher;
	private boolean hasLeftApp;
	private long adsOpenTime;
	private AdsListener adsListener;

	public AndroidAdsAdapter(AndroidLauncher androidLauncher) {
		this.androidLauncher = androidLauncher;
	}

	@Override
	public void show() {
		androidLauncher.showAds();
	}

	@Override
	public void load() {
		androidLauncher.loadAds();
	}

	@Override
	public void hide() {
	}

	@Override
	public void setListener(AdsListener adsListener) {
		this.adsListener = adsListener;
	}

	@Override
	public void onAdClosed() {
		// Both values are captured before posting, so they describe this close even if another ad
		// opens before the runnable runs.
		final long elapsedTime = SystemClock.uptimeMillis() - adsOpenTime;
		final boolean hasUserClickedAds = hasLeftApp;

		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (adsListener != null) {
					adsListener.onAdsOpenComplete(elapsedTime,
							hasUserClickedAds);
				}
			}
		});
	}

	@Override
	public void onAdLeftApplication() {
		hasLeftApp = true;
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (adsListener != null) {
					adsListener.onAdsFailedToLoad();
				}
			}
		});
	}

	@Override
	public void onAdLoaded() {
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				if (adsListener != null) {
					adsListener.onAdsLoaded();
				}
			}
		});
	}

	@Override
	public void onAdOpened() {
		hasLeftApp = false;
		adsOpenTime = SystemClock.uptimeMillis();
	}
}
