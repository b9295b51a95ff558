/*
 * Shows an icon-and-value label that, after delay seconds, rises 50 units back to its starting
 * position while fading in, holding and fading out, then removes itself from its parent.
 */
package renteno.baseapp.animation;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.component.toolkit.IconValueLabel;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FloatingUpIconValueLabel extends BaseComponent {
	private IconValueLabel coinChangeLabel;

	public FloatingUpIconValueLabel(BaseAssets assets, String coin,
			String text, float delay) {
		super(assets);

		// Each fade and the hold take 0.8s, so the 50-unit rise lasts 2.4s and ends exactly as the
		// fade-out does.
		final float duration = 0.8f;
		coinChangeLabel = new IconValueLabel(assets, coin);
		coinChangeLabel.setText(text);
		addActor(coinChangeLabel);
		getColor().a = 0;
		moveBy(0, -50);

		this.addAction(Actions.sequence(Actions.delay(delay),
				Actions.parallel(Actions.moveBy(0, 50, duration * 3), Actions.sequence(
						Actions.fadeIn(duration), Actions.delay(duration), Actions.fadeOut(duration))),
				Actions.removeActor()));
	}

	@Override
	public float getWidth() {
		return coinChangeLabel.getWidth();
	}
}
