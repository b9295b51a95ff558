/*
 * Layers two copies of one glow image, both shifted 20 units down with different scales and
 * alphas, and spins them at different rates.
 */
package renteno.baseapp.animation;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RotatingGlowEffect extends BaseComponent {
    private Image glowB;

    private Image glowA;

	public RotatingGlowEffect(BaseAssets assets) {
		super(assets);
        glowA = addActorAndCenter(new Image(assets.getAtlas()
                .findRegion("control/glow_1_bg")));
        glowA.getColor().a = 0.60f;
        glowA.moveBy(0, -20);
        glowA.setScale(1.1f);

        glowB = addActorAndCenter(new Image(assets.getAtlas()
                .findRegion("control/glow_1_bg")));
        glowB.getColor().a = 0;
        glowB.moveBy(0, -20);
        glowB.setScale(0.8f);
	}

	@Override public void act(float delta) {
		super.act(delta);

        // Rotation is a fixed amount per frame rather than scaled by delta, so spin speed tracks
        // frame rate: at 60 fps glowA turns 6 degrees per second.
        glowA.rotateBy(0.1f);
        glowB.rotateBy(0.3f);
	}
}
