/*
 * Shared game core that wires the platform services into the game and opens the main screen.
 * create sets the log level from the config, starts ad loading, wraps the platform store in a
 * Store when one is given, reads server endpoints from the i18n bundle, builds the Assets holder
 * with a network Manager, and then shows MainScreen. resume forwards the resume to whichever
 * screen is current.
 */
package renteno.holdem;

import renteno.baseapp.BaseAppMain;
import renteno.baseapp.BaseManager;
import renteno.baseapp.adapter.SocialAdapter;
import renteno.baseapp.ads.AdsAdapter;
import renteno.baseapp.component.BaseScreen;
import renteno.baseapp.config.ConfigManager;
import renteno.baseapp.dao.UserDAO;
import renteno.baseapp.net.AppNetWorkerContext;
import renteno.baseapp.net.InfoNetWorkerContext;
import renteno.baseapp.sound.AudioManager;
import renteno.baseapp.store.PlatformStoreAdapter;
import renteno.holdem.screen.MainScreen;
import renteno.holdem.store.Store;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.utils.I18NBundle;

import java.util.Locale;

public class AppMain extends BaseAppMain {
    private MainScreen mainScreen;

    public AppMain(ConfigManager configManager, SocialAdapter socialAdapter, PlatformStoreAdapter platformStoreAdapter, AdsAdapter adsAdapter) {
        super(configManager, socialAdapter, platformStoreAdapter, adsAdapter);
    }

    @Override
    public void create() {
        if (configManager.getBoolean("isDebugBuild")) {
            Gdx.app.setLogLevel(Application.LOG_DEBUG);
        } else {
            Gdx.app.setLogLevel(Application.LOG_ERROR);
        }
        if (socialAdapter != null) {
        }

        // adsAdapter is used without a null check, so every launcher must pass a non-null one.
        adsAdapter.load();

        // Stays null when no platform store adapter is given; Assets accepts a null store.
        Store store = null;
        if (platformStoreAdapter != null) {
            store = new Store(platformStoreAdapter);
        }

        // Always loaded with Locale.US, so the bundle acts as the source of settings such as gid,
        // hosts and ports whatever the device language.
        I18NBundle i18NBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/bundle"), Locale.US);
        configManager.set("debug_graphics", false);

        BaseManager.Config managerConfig = new BaseManager.Config(i18NBundle.get("gid"));
        // The port entries go through Integer.parseInt, so a non-numeric value makes create throw
        // NumberFormatException before any screen is set.
        this.assets = new Assets(
                configManager,
                i18NBundle,
                new AssetManager(),
                new AudioManager(),
                socialAdapter,
                new Manager(
                        managerConfig,
                        new AppNetWorkerContext(i18NBundle.get("game_url"), Integer.parseInt(i18NBundle.get("game_port"))),
                        new InfoNetWorkerContext(i18NBundle.get("info_url"), Integer.parseInt(i18NBundle.get("info_port")))
                ),
                new UserDAO(),
                adsAdapter,
                store);

        // Catching the back key stops it from leaving the app by default, so screens can handle it
        // themselves.
        Gdx.input.setCatchBackKey(true);
        this.mainScreen = new MainScreen(this, assets);
        this.setScreen(mainScreen);
    }

    @Override
    public void resume() {
        super.resume();

        // The cast assumes every screen set on this game is a BaseScreen; any other type throws
        // ClassCastException here.
        BaseScreen screen = (BaseScreen) getScreen();
        if (screen != null) {
            screen.resume();
        }
    }
}
