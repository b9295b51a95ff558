/*
 * Builds an action that fades an actor out and back in, each half taking duration seconds.
 */
package renteno.baseapp.animation;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class Flash {
	public static Action withDuration(float duration) {
		return Actions.sequence(Actions.fadeOut(duration), Actions.fadeIn(duration));
	}
}
