/*
 * Game-specific asset holder that passes every service it receives, unchanged, to BaseAssets.
 */
package renteno.holdem;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.BaseManager;
import renteno.baseapp.adapter.SocialAdapter;
import renteno.baseapp.ads.AdsAdapter;
import renteno.baseapp.config.ConfigManager;
import renteno.baseapp.dao.UserDAO;
import renteno.baseapp.sound.AudioManager;
import renteno.baseapp.store.BaseStore;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

public class Assets extends BaseAssets {

    /**
     * Both socialAdapter and store may be null, since AppMain passes them through unchecked.
     */
    public Assets(ConfigManager config,
                  I18NBundle i18NBundle,
                  AssetManager assetsManager,
                  AudioManager audioManager,
                  SocialAdapter socialAdapter,
                  BaseManager baseManager,
                  UserDAO userDAO,
                  AdsAdapter adsAdapter,
                  BaseStore store) {

        // Arguments go through in the same order they arrive, so null socialAdapter or store reach
        // BaseAssets as null.
        super(config, i18NBundle, assetsManager, audioManager, socialAdapter, baseManager, userDAO, adsAdapter, store);
    }
}
