/*
 * Wraps an actor in a group that starts invisible 50 units low, then after a delay rises back 50
 * units while fading in and out, and finally removes itself.
 */
package renteno.baseapp.animation;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class FloatingUp extends BaseComponent {
	private Actor component;

	public FloatingUp(BaseAssets assets, float delay, Actor component,
			float duration) {
		super(assets);
		this.component = component;
		addActor(component);
		getColor().a = 0;
		moveBy(0, -50);

		// The fades use quarters of duration so they end with the move: for duration 2, fade in
		// 0.5s, hold 1s, fade out 0.5s, while the rise lasts 2s.
		this.addAction(Actions.sequence(Actions.delay(delay),
				Actions.parallel(Actions.moveBy(0, 50, duration), Actions.sequence(
						Actions.fadeIn(duration / 4), Actions.delay(duration / 2),
						Actions.fadeOut(duration / 4))), Actions.removeActor()));
	}

	@Override
	public float getWidth() {
		return component.getWidth();
	}
}
