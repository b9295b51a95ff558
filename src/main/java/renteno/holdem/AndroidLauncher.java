/*
 * Android entry point that builds the platform services (Google Play purchases, one interstitial
 * ad, device settings) and starts the shared game core with them. onCreate creates the Handler,
 * purchase manager and ad before handing them to AppMain, and the store adapter it passes reads
 * the purchase manager only when asked. showAds and loadAds post their work to that Handler, so
 * the ad is only touched on the thread that ran onCreate.
 */
package renteno.holdem;

import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;

import renteno.baseapp.android.ads.AndroidAdsAdapter;
import renteno.baseapp.config.ConfigManager;
import renteno.baseapp.store.PlatformStoreAdapter;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.android.googleplay.AndroidGooglePlayPurchaseManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AndroidLauncher extends AndroidApplication {
	private AndroidGooglePlayPurchaseManager purchaseManager;
	/**
	 * Request code handed to the purchase manager to tag the activity results of its purchase
	 * flow.
	 */
	private static final int PurchaseActivityRequestCode = 100;
	private InterstitialAd adView;
	private Handler handler;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bound to the thread running onCreate, so work posted by showAds and loadAds runs there
		// even when they are called from another thread.
		handler = new Handler();

		purchaseManager = new AndroidGooglePlayPurchaseManager(this, PurchaseActivityRequestCode);

		AndroidAdsAdapter adsAdapter = new AndroidAdsAdapter(this);
		adView = new InterstitialAd(this);
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		adView.setAdListener(adsAdapter);

		ConfigManager configManager = new ConfigManager();
		try {
			// "phone" is the telephony service name; reading the device id needs phone-state
			// permission, and when that is refused the SecurityException branch stores a fixed
			// placeholder instead.
			TelephonyManager telephonyManager = ((TelephonyManager) getSystemService("phone"));
			configManager.set("deviceId", telephonyManager.getDeviceId());
		} catch (SecurityException e) {
			configManager.set("deviceId", "android_device_id");
		}
		configManager.set("deviceType", "android");
		// With false here, AppMain.create sets the log level to errors only.
		configManager.set("isDebugBuild", false);

		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		configuration.useImmersiveMode = true;
		initialize(new AppMain(configManager, null, new PlatformStoreAdapter() {
			@Override
			public String getStoreType() {
				return purchaseManager.storeName();
			}

			@Override
			public String getStoreKey() {
				return getString(R.string.IAPKey);
			}

			@Override
			public PurchaseManager getPurchaseManager() {
				return purchaseManager;
			}
		}, adsAdapter), configuration);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	public void showAds() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// When no ad has finished loading, nothing is shown, so loadAds must have been
				// called and completed first.
				if (adView.isLoaded()) {
					adView.show();
				}
			}
		});
	}

	public void loadAds() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				adView.loadAd(new AdRequest.Builder().build());
			}
		});
	}
}
