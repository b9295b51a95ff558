/*
 * Builds the header strip of the table screen: a background image, a level and experience bar, a
 * coin bar with a BUY button, and an Exit button. Sizes and positions are recomputed from the
 * stage on every draw, so the layout follows the stage size once the component is on a stage. Exit
 * opens a confirmation dialog whose confirm action logs out through the Manager and then quits the
 * app, while updateGameStats and updateValueProfile push new level and coin values into the two
 * bars.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.component.toolkit.ConfirmDialog;
import renteno.baseapp.component.toolkit.UserLevelExpBar;
import renteno.baseapp.component.toolkit.ValueBar;
import renteno.baseapp.model.GameStatsData;
import renteno.baseapp.model.MyValueProfile;
import renteno.baseapp.util.Utils;
import renteno.holdem.Manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;

public class TopBar extends BaseComponent {

    public static final float FONT_SIZE = 0.2f;
    private static final int INNER_MARGIN = 70;
    private static final int INNER_Y_OFFSET = 45;

    /**
     * Shared listener that reacts only to the Exit button; changes from any other actor are
     * ignored.
     */
    private final ChangeListener changeListener = new ChangeListener() {

        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor == exitButton) {
                confirmExitDialog.show(getStage());
            }
        }
    };
    private final Manager manager;

    private Image topBarImage;
    private UserLevelExpBar userLevelExpBar;
    private ValueBar userCoinBar;
    private TextButton storeButton;
    private TextButton exitButton;
    private ConfirmDialog confirmExitDialog;

    public TopBar(BaseAssets assets) {
        super(assets);

        // The assets' network manager is cast to Manager, so any other manager type fails here
        // with ClassCastException.
        manager = (Manager) assets.getNetManager();
        // getWidth reads the stage width, or 0 while no stage is attached; draw resets the real
        // widths later anyway.
        final float screenWidth = getWidth();

        topBarImage = new Image(assets.getAtlas().findRegion("top_bar_bg"));
        addActor(topBarImage);

        userLevelExpBar = new UserLevelExpBar(assets, screenWidth * 0.3f);
        addActor(userLevelExpBar);

        userCoinBar = new ValueBar(assets, screenWidth * 0.3f, "icon_coin", "top_progress_bar_bg");
        addActor(userCoinBar);
        // Shows a placeholder until updateValueProfile supplies the cash amount.
        userCoinBar.updateValue("Loading");

        storeButton = new TextButton("BUY", assets.getSkin(), "purchase_green_small_button");
        addActor(storeButton);
        // Matches the coin bar height so the button lines up with it.
        storeButton.setSize(100f, userCoinBar.getHeight());
        storeButton.getLabel().setFontScale(0.18f);
        storeButton.addListener(new ChangeListener() {

            @Override
            public void changed(ChangeEvent event, Actor actor) {
            }
        });

        exitButton = new TextButton("Exit", assets.getSkin(), "red_square_button");
        addActor(exitButton);
        exitButton.setSize(50, 50);
        exitButton.getLabel().setFontScale(0.3f);
        exitButton.addListener(changeListener);

        // The dialog is built once and reused; only the Exit listener shows it.
        confirmExitDialog = new ConfirmDialog(assets, "Do you want to exit the game?", "Exit", new Runnable() {

            @Override
            public void run() {
                manager.sendLogout();

                try {
                    // Waits 200 ms after sending the logout before the app exits.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }

                Gdx.app.exit();
            }
        }, "Cancel", null);
    }

    @Override
    public float getHeight() {
        // Tracks the image, which draw sizes to 15% of the stage height.
        return topBarImage.getHeight();
    }

    @Override
    public float getWidth() {
        return getStage() == null ? 0 : getStage().getWidth();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Example with an 800-wide stage: the exp bar is 280 wide at x 120, the coin bar sits at
        // 120 + 280 + 70 = 470, and the BUY button at 470 + 280 - 30 = 720, over the coin bar's
        // last 30 pixels.
        userLevelExpBar.setWidth(getWidth() * 0.35f);
        userLevelExpBar.setPosition(getWidth() * 0.15f, INNER_Y_OFFSET);

        userCoinBar.setWidth(getWidth() * 0.35f);
        userCoinBar.setPosition(userLevelExpBar.getX() + userLevelExpBar.getWidth() + INNER_MARGIN, userLevelExpBar.getY());

        storeButton.setPosition(userCoinBar.getX() + userCoinBar.getWidth() - 30, userCoinBar.getY());

        // Unlike getWidth, this calls getStage() directly, so draw needs the component to be on a
        // stage.
        topBarImage.setWidth(getStage().getWidth());
        topBarImage.setHeight(getStage().getHeight() * 0.15f);

        // Pins Exit 10 pixels in from the image's right and top edges.
        exitButton.setPosition(topBarImage.getWidth() - exitButton.getWidth() - 10, topBarImage.getHeight() - exitButton.getHeight() - 10);
    }

    public void updateGameStats(GameStatsData myGameStatsData) {
        userLevelExpBar.setValue(myGameStatsData.getLevel(), myGameStatsData.getScoreToNext(), myGameStatsData.getScoreTotalNext());
    }

    public void updateValueProfile(MyValueProfile myValueProfile) {
        userCoinBar.updateValue(Utils.formatMoney(Float.valueOf(myValueProfile.getCash())));
    }
}
