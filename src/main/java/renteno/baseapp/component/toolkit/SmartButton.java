/*
 * A TextButton that can draw a rotating glow image behind itself. showGlow and hideGlow only flip
 * a flag, and draw reads that flag on each frame.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

public class SmartButton extends TextButton {
    private Image glowImage;
    private boolean showGlow;

    public SmartButton(BaseAssets assets, String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        glowImage = new Image(assets.getAtlas().findRegion("control/glow_1_bg"));
        showGlow = false;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // The glow is drawn before the button so it sits underneath. Its bounds are reset to the
        // button's on every frame, so it follows moves and resizes. The 1.4 scale about the centre
        // lets it show around the edges, and it turns one degree per drawn frame while visible.
        if (showGlow) {
            glowImage.setBounds(getX(), getY(), getWidth(), getHeight());
            glowImage.setOrigin(Align.center);
            glowImage.rotateBy(1);
            glowImage.setScale(1.4f);
            glowImage.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
    }

    public void showGlow() {
        showGlow = true;
    }

    public void hideGlow() {
        showGlow = false;
    }
}
