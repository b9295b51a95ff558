/*
 * Base libGDX Game that keeps the config, social, store and ads adapters handed in by the launcher
 * and leaves the shared assets for a subclass to assign. Each frame renders the current screen and
 * then lets the user data store flush pending changes.
 */
package renteno.baseapp;

import renteno.baseapp.adapter.SocialAdapter;
import renteno.baseapp.ads.AdsAdapter;
import renteno.baseapp.config.ConfigManager;
import renteno.baseapp.store.PlatformStoreAdapter;

import com.badlogic.gdx.Game;

public abstract class BaseAppMain extends Game {

    protected BaseAssets assets;

    protected final ConfigManager configManager;
    protected final SocialAdapter socialAdapter;
    protected final PlatformStoreAdapter platformStoreAdapter;
    protected final AdsAdapter adsAdapter;

    public BaseAppMain(ConfigManager configManager, SocialAdapter socialAdapter, PlatformStoreAdapter platformStoreAdapter, AdsAdapter adsAdapter) {
        super();
        this.configManager = configManager;
        this.socialAdapter = socialAdapter;
        this.platformStoreAdapter = platformStoreAdapter;
        this.adsAdapter = adsAdapter;
    }

    @Override
    public void dispose() {
        super.dispose();
        if (assets != null) {
            assets.dispose();
        }
    }

    @Override
    public void render() {
        super.render();
        // Runs after the screen has rendered and has no null check, so assets must be set before
        // the first frame.
        assets.getUserDAO().flushIfNeeded();
    }

}
