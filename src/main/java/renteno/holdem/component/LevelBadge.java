/*
 * Small badge that shows a level string in a fixed 30 by 30 label styled
 * "player_level_badge_label". Each setLevel call centres the new text at scale 0.15.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class LevelBadge extends BaseComponent {
    private static final float FONT_SIZE = 0.15f;

    private static final Vector2 SIZE = new Vector2(30, 30);

    private Label levelLabel;

    public LevelBadge(BaseAssets assets) {
        super(assets);

        levelLabel = new Label("", assets.getSkin(), "player_level_badge_label");
        addActor(levelLabel);

        levelLabel.setSize(SIZE.x, SIZE.y);
        // Bottom-right alignment puts the label's bottom-right corner at the badge origin, so in
        // badge coordinates it spans x -30 to 0 and y 0 to 30.
        levelLabel.setPosition(0, 0, Align.bottomRight);
    }

    public void setLevel(String levelLabel) {
        Utils.updateLabelWithCenterText(this.levelLabel, levelLabel, FONT_SIZE);
    }
}
