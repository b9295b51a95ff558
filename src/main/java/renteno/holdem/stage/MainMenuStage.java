/*
 * Builds the main menu: a raining-coins backdrop, top and bottom bars, and three stake buttons
 * laid out again on every draw. Clicking a stake button preloads an ad, sends a room-list request
 * for that button's match type and shows a loading dialog. When the server replies with a room
 * that has a free seat, the stage asks the manager to join it. Once the manager reports the user
 * is in a room, the dialog is hidden and the screen switches to the game room. Server events also
 * refresh the bars and send the user back to login when the connection is lost, while show() and
 * the ad callback share lastAdsShown to space ads at least three minutes apart.
 */
package renteno.holdem.stage;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.ads.AdsListener;
import renteno.baseapp.animation.RainingCoinsEffect;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.component.toolkit.LoadingDialog;
import renteno.baseapp.component.toolkit.MessageDialog;
import renteno.baseapp.dao.UserDAO;
import renteno.baseapp.model.GameStatsData;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.MyBasicProfile;
import renteno.baseapp.model.MyValueProfile;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserAuthStateEnum;
import renteno.baseapp.model.UserGameRoomState;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.Size;
import renteno.holdem.Assets;
import renteno.holdem.Manager;
import renteno.holdem.component.BottomBar;
import renteno.holdem.component.TopBar;
import renteno.holdem.model.GameRoom;
import renteno.holdem.screen.MainScreen;
import renteno.holdem.utils.AppStrings;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.Viewport;

import org.json.JSONObject;

import lombok.SneakyThrows;

/**
 * Main menu stage, shows the top and bottom bars and the table buttons
 */
public class MainMenuStage extends BaseStage implements IServerEventHandler, AdsListener {

    /**
     * Compared with the first string of a claim-reward message.
     */
    private static final String ADS_REWARD_TYPE = "holdem_ads_reward";
    /**
     * Label scale applied to each of the three table buttons.
     */
    private static final float TABLE_BUTTON_FONT_SIZE = 0.25f;
    /**
     * Padding above the label cell, which pushes the stake text down inside each button.
     */
    private static final float TABLE_BUTTON_PAD_TOP = 150f;
    /**
     * Width 380 and height 435 given to each table button when it is added.
     */
    private static final Size TABLE_BUTTON_SIZE = new Size(380, 435);

    private final Manager manager;
    private final UserDAO userDAO;
    private TopBar topBar;
    private BottomBar bottomBar;
    private TextButton tableAButton;
    private TextButton tableBButton;
    private TextButton tableCButton;
    /**
     * Wall-clock milliseconds of the last ad closed or of the first show(); zero means show() has
     * not run yet.
     */
    private long lastAdsShown;
    /**
     * Dialog from the most recent room-list request; each click replaces it, and it is hidden when
     * the InRoom state arrives.
     */
    private Dialog loadingDialog;

    /**
     * One listener shared by all three buttons; it picks the match type by the identity of the
     * actor that changed.
     */
    private ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor == tableAButton) {
                // a for level 1
                getGameRoomList("2#NO_LIMIT");
            } else if (actor == tableBButton) {
                // b for level 2
                getGameRoomList("10#NO_LIMIT");
            } else if (actor == tableCButton) {
                // c for level 3
                getGameRoomList("100#NO_LIMIT");
            }
        }
    };

    public MainMenuStage(String name, BaseAssets assets, Viewport viewport) {
        super(name, assets, viewport);

        // Outlines actors under the mouse when the config flag is set; defaults to false.
        setDebugUnderMouse(assets.getConfigManager().getBoolean(AppStrings.debug_graphics, false));

        // add raining coins effects
        addActorAndCenter(new RainingCoinsEffect(assets));

        // Registering here means server events reach this stage from construction onward.
        manager = (Manager) assets.getNetManager();
        manager.addServerEventHandler(this);
        userDAO = ((Assets) assets).getUserDAO();

        //add topbar
        topBar = addActorAndCenter(new TopBar(assets));
        bottomBar = addActorAndCenter(new BottomBar(assets));

        // table buttons
        tableAButton = addActorAndCenterWithSize(new TextButton("$1 / $2\nStakes", assets.getSkin(), "table_a_button"),
                                                 TABLE_BUTTON_SIZE.getWidth(), TABLE_BUTTON_SIZE.getHeight());
        // Cell 0 of the button's table holds its label.
        tableAButton.getCells().get(0).padTop(TABLE_BUTTON_PAD_TOP);
        tableAButton.getLabel().setFontScale(TABLE_BUTTON_FONT_SIZE);
        tableAButton.addListener(changeListener);

        tableBButton = addActorAndCenterWithSize(new TextButton("$5 / $10\nStakes", assets.getSkin(), "table_b_button"),
                                                 TABLE_BUTTON_SIZE.getWidth(), TABLE_BUTTON_SIZE.getHeight());
        tableBButton.getCells().get(0).padTop(TABLE_BUTTON_PAD_TOP);
        tableBButton.getLabel().setFontScale(TABLE_BUTTON_FONT_SIZE);
        tableBButton.addListener(changeListener);

        tableCButton = addActorAndCenterWithSize(new TextButton("$50 / $100\nStakes", assets.getSkin(), "table_c_button"),
                                                 TABLE_BUTTON_SIZE.getWidth(), TABLE_BUTTON_SIZE.getHeight());
        tableCButton.getCells().get(0).padTop(TABLE_BUTTON_PAD_TOP);
        tableCButton.getLabel().setFontScale(TABLE_BUTTON_FONT_SIZE);
        tableCButton.addListener(changeListener);
    }

    /**
     * Lets checked exceptions from the JSON calls propagate without a throws clause.
     */
    @SneakyThrows
    private void getGameRoomList(String matchType) {
        assets.getAdsAdapter().load();

        // For example, the middle button sends {"matchType":"10#NO_LIMIT"}.
        JSONObject json = new JSONObject();
        json.put("matchType", matchType);
        manager.sendGetGameRoomList(json.toString());
        loadingDialog = (new LoadingDialog(assets)).show(this);
    }

    private void joinGameRoom(GameRoom gameRoom) {
        if (!manager.joinGameRoom(gameRoom)) {
        }
    }

    @Override
    public void handleServerEvent(ServerEvent ev) {
        // Event types not listed here are ignored.
        switch (ev.getType()) {
            case AuthStateChanged: {
                UserAuthStateEnum userAuthState = (UserAuthStateEnum) ev.getData();
                // Only prompts while attached to a screen, because the dialog callback casts
                // getScreen() to MainScreen.
                if (hasScreen()) {
                    if (userAuthState == UserAuthStateEnum.ErrorAndWillOffline) {
                        new MessageDialog(assets, "Connection lost. Please sign-in again.", new Runnable() {
                            @Override
                            public void run() {
                                ((MainScreen) getScreen()).showLogin();
                            }
                        }).show(this);
                    }
                }
                break;
            }
            case MyGameStatsChanged: {
                GameStatsData gameStats = (GameStatsData) ev.getData();
                topBar.updateGameStats(gameStats);
                break;
            }
            case MyBasicProfileChanged: {
                MyBasicProfile basicProfile = (MyBasicProfile) ev.getData();
                bottomBar.updateProfile(basicProfile);
                break;
            }
            case MyValueProfileChanged: {
                MyValueProfile valueProfile = (MyValueProfile) ev.getData();
                topBar.updateValueProfile(valueProfile);
                break;
            }
            case MsgRecvd: {
                Msg msg = (Msg) ev.getData();
                switch (msg.GetType()) {
                    case MsgDict.S_GET_GAME_ROOM_LIST: {
                        GameRoom room = new GameRoom(msg.GetMsgStrings());
                        // Player counts arrive as strings, and the join is tried only if a seat is
                        // free. For example, 5 of 6 joins, while 6 of 6 does nothing and the
                        // loading dialog stays up. Non-numeric counts throw NumberFormatException.
                        if (Integer.parseInt(room.getCurrentPlayerNumber()) < Integer.parseInt(room.getMaxPlayerNumber())) {
                            joinGameRoom(room);
                        }
                        break;
                    }
                    case MsgDict.S_CLAIM_REWARD: {
                        String adsType = msg.GetMsgStringAt(0);
                        if (ADS_REWARD_TYPE.equals(adsType)) {
                        }
                        break;
                    }
                }

                break;
            }
            case GameRoomStateChanged: {
                // Other room states leave the loading dialog open.
                if (manager.getUserGameRoomState().getType() == UserGameRoomState.UserGameRoomStateEnum.InRoom) {
                    loadingDialog.hide();
                    ((MainScreen) screen).showGameRoom();
                }
                break;
            }
        }
    }

    @Override
    public void show() {
        // Binds the ad listener again on each show so ad callbacks reach this stage.
        assets.getAdsAdapter().setListener(this);

        // The first show only records the time and preloads, so no ad appears on the first visit.
        // Later, 3*60*1000 = 180000 ms must pass: returning 200000 ms after the last ad shows one,
        // while returning after 100000 ms shows none.
        if (lastAdsShown == 0) {
            lastAdsShown = System.currentTimeMillis();

            assets.getAdsAdapter().load();
        } else if (System.currentTimeMillis() - lastAdsShown > 3 * 60 * 1000) {
            // Interval must be at least 3 min
            assets.getAdsAdapter().show();
        }
    }

    @Override
    public void draw() {
        // The bars and buttons are placed from the stage size on every frame, so the layout
        // follows viewport changes.
        super.draw();

        float width = getWidth();
        float height = getHeight();

        // The top bar is aligned to the top edge and the bottom bar to the bottom, both shifted
        // left by half the width.
        centerWithOffset(topBar, -width / 2, height / 2 - topBar.getHeight());
        centerWithOffset(bottomBar, -width / 2, -height / 2);

        center(tableBButton);
        // The side buttons sit width/3.2 from the centre, so at width 1280 that is 400 units on
        // each side of the middle button.
        centerWithOffset(tableAButton, -width/3.2f, 0);
        centerWithOffset(tableCButton, width/3.2f, 0);
    }

    @Override
    public void onAdsOpenComplete(long duration, boolean clicked) {
        // The interval restarts when the ad closes, not when it opened.
        lastAdsShown = System.currentTimeMillis();

        // Re-load ads for next time
        assets.getAdsAdapter().load();
    }

    @Override
    public void onAdsLoaded() {

    }

    @Override
    public void onAdsFailedToLoad() {

    }
}
