/*
 * Container for the app's shared services and UI resources, built once and handed to screens
 * through getters. The constructor stores the injected managers and adapters. It then blocks until
 * the texture atlas is loaded and builds the UI skin on top of it. dispose releases the loaded
 * resources together with the network and audio managers.
 */
package renteno.baseapp;

import renteno.baseapp.adapter.SocialAdapter;
import renteno.baseapp.ads.AdsAdapter;
import renteno.baseapp.config.ConfigManager;
import renteno.baseapp.dao.UserDAO;
import renteno.baseapp.sound.AudioManager;
import renteno.baseapp.store.BaseStore;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.I18NBundle;

public class BaseAssets {

    public static final String ATLAS_ASSET_FILE_NAME = "atlas/pack.atlas";
    public static final String SKIN_ASSET_FILE_NAME = "skin/skin.json";

    protected final AssetManager assetManager;
    protected final SocialAdapter socialAdapter;
    protected final BaseStore store;
    protected final AudioManager audioManager;
    protected final AdsAdapter adsAdapter;
    
    /**
     * Named netManager here but filled from the baseManager argument; the store field likewise
     * comes from inAppManager.
     */
    protected final BaseManager netManager;
    protected final UserDAO userDAO;
    protected final I18NBundle bundle;
    protected final ConfigManager configManager;

    protected final TextureAtlas atlas;
    protected final Skin skin;

    public BaseAssets(ConfigManager configManager, I18NBundle bundle, AssetManager assetManager,  AudioManager audioManager, SocialAdapter socialAdapter, BaseManager baseManager, UserDAO userDAO, AdsAdapter adsAdapter, BaseStore inAppManager) {
        this.assetManager = assetManager;
        this.socialAdapter = socialAdapter;
        this.store = inAppManager;
        this.audioManager = audioManager;
        this.adsAdapter = adsAdapter;

        this.netManager = baseManager;
        this.userDAO = userDAO;

        this.bundle = bundle;
        this.configManager = configManager;

        assetManager.load(ATLAS_ASSET_FILE_NAME, TextureAtlas.class);
        
        // finishLoading blocks until every queued asset is loaded, so the atlas can be fetched
        // right away; the skin needs it next to resolve its regions.
        assetManager.finishLoading();
        atlas = assetManager.get(ATLAS_ASSET_FILE_NAME, TextureAtlas.class);

        skin = new Skin(Gdx.files.internal(SKIN_ASSET_FILE_NAME), atlas);
        
    }

    public TextureAtlas getAtlas() {
        return this.atlas;
    }

    public Skin getSkin() {
        return this.skin;
    }

    public AssetManager getAssets() {
        return this.assetManager;
    }

    public BaseStore getStore() {
        return store;
    }

    public BaseManager getNetManager() {
        return netManager;
    }
    public AudioManager getAudioManager() {
        return audioManager;
    }

    public SocialAdapter getSocialAdapter() {
        return socialAdapter;
    }

    public AdsAdapter getAdsAdapter() {
        return adsAdapter;
    }

    public I18NBundle getBundle() {
        return this.bundle;
    }


    public ConfigManager getConfigManager() {
        return this.configManager;
    }

    public UserDAO getUserDAO() {
        return userDAO;
    }


    /**
     * Disposes the asset manager, atlas, skin, network manager and audio manager in that order;
     * the user DAO, adapters and bundle are not released here.
     */
    public void dispose() {
        assetManager.dispose();
        atlas.dispose();
        skin.dispose();
        netManager.dispose();
        audioManager.dispose();
    }

}
