/*
 * Shows a player's profile: avatar, name, level and experience bar, coin bar and uid. The dialog
 * registers itself as a server event handler when built and requests the full profile each time
 * show is called. It fills its widgets from the replies that match its uid, and remove unregisters
 * it. A click anywhere on the dialog hides it.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.BaseManager;
import renteno.baseapp.component.BaseDialog;
import renteno.baseapp.model.GameStatsData;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserFullProfileData;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.D;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class PlayerProfileDialog extends BaseDialog implements IServerEventHandler {
    private static final float WAIT_IMAGE_WIDTH = 100;
    private final BaseAssets assets;
    private final BaseManager netManager;
    private final String uid;
    private Label nameLabel;
    private Label uidLabel;
    private UserLevelExpBar userLevelExpBar;
    private ValueBar userCoinBar;
    private Table table;
    private SmartImage avatarImage;

    /**
     * Widgets start empty apart from the default avatar. They stay that way until a matching
     * S_UPDATE_USER_PROFILE or S_UPDATE_USER_GAME_STATS message arrives.
     */
    public PlayerProfileDialog(BaseAssets assets, String uid) {
        super(assets, "dark_dialog");
        this.assets = assets;
        this.netManager = assets.getNetManager();
        // Registered at construction, so it receives every server event until it is removed, not
        // only replies to its own request.
        netManager.addServerEventHandler(this);
        this.uid = uid;
        nameLabel = new Label("", assets.getSkin(), "profile_dialog_name_label");
        uidLabel = new Label("", assets.getSkin(), "profile_dialog_uid_label");
        userLevelExpBar = new UserLevelExpBar(assets, 400);
        userCoinBar = new ValueBar(assets, 400, "icon_coin", "top_progress_bar_bg");
        table = new Table();
        avatarImage = new SmartImage(new TextureRegionDrawable(assets.getAtlas().findRegion("control/default_avatar")));
        table.add(avatarImage).size(100, 100);
        table.add(nameLabel).size(250, 100);
        table.row();
        table.add(userLevelExpBar).colspan(2).padTop(10);
        table.row();
        table.add(userCoinBar).colspan(2).padTop(10);
        table.row();
        table.add(uidLabel).colspan(2);
        // Two-column layout: avatar and name on the first row, then the level bar, coin bar and
        // uid label, each spanning both columns, all padded 20 from the dialog edge.
        add(table).pad(20);
        addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                hide();
            }
        });
        pack();
    }

    @Override
    public Dialog show(Stage stage) {
        // The request goes out before the dialog is shown, and each show sends a new one. The
        // replies are handled in handleServerEvent, not here.
        netManager.sendGetUserFullProfile(uid);
        return super.show(stage);
    }

    @Override
    public boolean remove() {
        // Unregisters before the actor is detached. Until remove runs, the handler stays in the
        // net manager's list and keeps receiving events.
        netManager.removeServerEventHandler(this);
        return super.remove();
    }

    @Override
    public void handleServerEvent(ServerEvent serverEvent) {
        // Only MsgRecvd events are read; their data is cast to Msg, and other event types are
        // ignored.
        if (serverEvent.getType() == ServerEvent.ServerEventEnum.MsgRecvd) {
            Msg msg = ((Msg) serverEvent.getData());
            switch (msg.GetType()) {
                case MsgDict.S_UPDATE_USER_PROFILE: {
                    // Builds the profile from the message strings and, when it is this dialog's
                    // player, updates the avatar, name, cash and uid.
                    UserFullProfileData userFullProfileData = new UserFullProfileData(msg.GetMsgStrings());
                    if (!uid.equals(userFullProfileData.getUid())) {
                        break;
                    }
                    avatarImage.loadUrl(D.getAvatarURL(userFullProfileData.getAvatar()));
                    Utils.updateLabelWithCenterText(nameLabel, userFullProfileData.getDisplay(), 0.5f);
                    // Cash arrives as a string and is parsed with Float.valueOf, which throws
                    // NumberFormatException for text that is not a number.
                    userCoinBar.updateValue(Utils.formatMoney(Float.valueOf(userFullProfileData.getCash())));
                    // The uid shown is the one from the message, already checked equal to this
                    // dialog's uid.
                    Utils.updateLabelWithCenterText(uidLabel, "uid: " + userFullProfileData.getUid(), 0.3f);
                    break;
                }
                case MsgDict.S_UPDATE_USER_GAME_STATS: {
                    GameStatsData gameStatsData = new GameStatsData(msg.GetMsgStrings());
                    // Stats for other games or players are ignored. Only the entry whose gid
                    // matches this app's bundle and whose uid is this dialog's updates the level bar.
                    if (assets.getBundle().get("gid").equals(gameStatsData.getGid()) && uid.equals(gameStatsData.getUid())) {
                        userLevelExpBar.setValue(gameStatsData.getLevel(), gameStatsData.getScoreToNext(), gameStatsData.getScoreTotalNext());
                    }
                }
                // This break ends the game-stats case after its block, whether or not the stats
                // matched.
                break;
                default:
                    break;
            }
        }
    }
}
