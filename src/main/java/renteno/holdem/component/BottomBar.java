/*
 * Bottom HUD strip holding a background image, the player's avatar, a leaderboard button and a
 * chat-rooms button. Layout is recomputed on every draw from the stage size, so the bar follows
 * resizes without a separate resize hook. Button presses go through one shared ChangeListener that
 * calls MainScreen, while clicking the avatar opens a profile dialog for the player's own uid.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.component.toolkit.PlayerProfileDialog;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.model.MyBasicProfile;
import renteno.baseapp.util.D;
import renteno.holdem.Manager;
import renteno.holdem.screen.MainScreen;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class BottomBar extends BaseComponent {
    public static final float FONT_SIZE = 0.2f;
    private final Manager manager;
    private static final int INNER_Y_OFFSET = 40;
    private static final int INNER_MARGIN = INNER_Y_OFFSET + 30;

    private Image bottomBarImage;
    private SmartImage avatarImage;
    private Button bottomInfoButton, leaderboardButton;
    private TextButton chatRoomListButton;

    private ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            // Both casts assume the bar sits on a BaseStage whose screen is MainScreen; on any
            // other stage or screen this throws ClassCastException.
            if (actor == leaderboardButton) {
                ((MainScreen) ((BaseStage) getStage()).getScreen()).showLeaderboard();
            } else if (actor == chatRoomListButton) {
                ((MainScreen) ((BaseStage) getStage()).getScreen()).showChatRoom();
            }
        }
    };

    public BottomBar(BaseAssets assets) {
        super(assets);

        // The cast assumes the net manager is this game's Manager, which AppMain creates.
        manager = (Manager) assets.getNetManager();

        //background
        bottomBarImage = new Image(assets.getAtlas().findRegion("bottom_bar_bg"));
        this.addActor(bottomBarImage);

        //Inner Image
        avatarImage = new SmartImage(new TextureRegionDrawable(assets.getAtlas().findRegion("control/default_avatar")));
        this.addActor(avatarImage);

        avatarImage.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // The uid is read at click time, so the dialog follows the latest profile held by
                // the manager.
                new PlayerProfileDialog(assets, manager.getMyBasicProfile().getUid())
                        .show(getStage());
            }
        });

        //inner button
        bottomInfoButton = new Button(assets.getSkin(), "bottom_info_button");
        bottomInfoButton.addListener(changeListener);

        //Leaderboard button
        leaderboardButton = new Button(assets.getSkin(), "leaderboard_button");
        leaderboardButton.addListener(changeListener);
        this.addActor(leaderboardButton);

        //chat rooms
        chatRoomListButton = new TextButton("chat rooms", assets.getSkin(), "green_button");
        chatRoomListButton.addListener(changeListener);
        this.addActor(chatRoomListButton);
    }

    @Override
    public float getHeight() {
        // Follows the background image, which draw resizes to 15% of the stage height; before the
        // first draw it is the region's own height.
        return bottomBarImage.getHeight();
    }

    @Override
    public float getWidth() {
        // Returns 0 until the bar is on a stage; draw itself calls getStage() directly, so it must
        // not run off-stage.
        return getStage() == null ? 0 : getStage().getWidth();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Sizes are set after super.draw, so any change shows on the next frame; e.g. on a
        // 1280x720 stage the bar becomes 1280x108.
        bottomBarImage.setWidth(getStage().getWidth());
        bottomBarImage.setHeight(getStage().getHeight() * .15f);

        bottomInfoButton.setX((getWidth() - bottomInfoButton.getWidth()) / 2f);
        bottomInfoButton.setY(getHeight() * 0.10f);

        // With the 1280x108 example, the leaderboard button sits at x 960 and the chat button at x
        // 704, both at y 21.6.
        leaderboardButton.setX(0.75f * getWidth());
        leaderboardButton.setY(getHeight() * 0.2f);
        chatRoomListButton.setPosition(0.55f * getWidth(), getHeight() * 0.2f);

        // Avatar is a square 80% of the bar height, 86.4 in the 1280x720 example, placed at x 64.
        avatarImage.setSize(bottomBarImage.getHeight() * .8f, bottomBarImage.getHeight() * .8f);
        avatarImage.setPosition(getWidth() * 0.05f, getHeight() * 0.2f);

    }

    public void updateProfile(MyBasicProfile data) {
        // Loads the avatar from the URL built from the profile's avatar field, replacing the
        // default avatar image.
        avatarImage.loadUrl(D.getAvatarURL(data.getAvatar()));
    }

}
