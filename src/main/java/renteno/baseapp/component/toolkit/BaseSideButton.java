/*
 * Builds a round side button from three centered layers: a 140x140 glow image, the reward button
 * background and a 140x100 caption label. The glow starts hidden at half alpha and turns one
 * degree on every act call, shown or not, so it is already rotated when setGlowVisible reveals it.
 * Subclasses set the caption through setLabelText at font scale 0.16.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class BaseSideButton extends BaseComponent {
    private static final float LABEL_FONT_SIZE = 0.16f;
    private Image glowImage;
    private Label label;

    public BaseSideButton(BaseAssets assets) {
        super(assets);
        glowImage = addActorAndCenterWithSize(new Image(assets.getAtlas().findRegion("control/glow_2_bg")), 140, 140);
        glowImage.getColor().a = 0.5f;
        glowImage.setVisible(false);
        addActorAndCenter(new Image(assets.getAtlas().findRegion("control/button_reward_bg")));
        label = addActorAndCenterWithSize(new Label("", assets.getSkin(), "reward_button_label"), 140, 100);
        label.moveBy(0, -60);
    }

    protected void setLabelText(String text) {
        Utils.updateLabelWithCenterText(label, text, LABEL_FONT_SIZE);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        glowImage.rotateBy(1);
    }

    public void setGlowVisible(boolean visible) {
        glowImage.setVisible(visible);
    }
}
