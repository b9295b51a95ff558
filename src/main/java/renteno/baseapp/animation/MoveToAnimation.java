/*
 * Animates a group holding a centered actor to a target position, optionally scaling and fading it
 * at the same time, then removes the group. The builder collects the settings, and build rejects a
 * missing assets, actor or target, or a non-positive duration. The constructor queues the optional
 * before runnable, then the parallel move, scale and alpha step, then the optional after runnable,
 * then the removal, each waiting for the previous one through queueAction.
 */
package renteno.baseapp.animation;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;

public class MoveToAnimation extends BaseComponent {
	private Actor actor;
	private float duration;
	private float toScale;
	private float toAlpha;
	private Vector2 toVector;
	private Runnable after;
	private Runnable before;

	public static class MoveToAnimationBuilder {
		private BaseAssets assets;
		private Actor actor;
		private float duration;
		private float toScale;
		private float toAlpha;
		private Vector2 toVector;
		private Runnable after;
		private Runnable before;

		public MoveToAnimationBuilder(BaseAssets assets) {
			// -1 marks scale and alpha as unset; the constructor adds those steps only when the
			// value is zero or more.
			toScale = -1;
			toAlpha = -1;
			this.assets = assets;
		}

		public MoveToAnimationBuilder toScale(float scale) {
			toScale = scale;
			return this;
		}

		public MoveToAnimationBuilder toAlpha(float alpha) {
			toAlpha = alpha;
			return this;
		}

		public MoveToAnimationBuilder forActor(Actor actor) {
			this.actor = actor;
			return this;
		}

		public MoveToAnimationBuilder after(Runnable runnable) {
			after = runnable;
			return this;
		}

		public MoveToAnimationBuilder before(Runnable runnable) {
			before = runnable;
			return this;
		}

		public MoveToAnimationBuilder duration(float duration) {
			this.duration = duration;
			return this;
		}

		public MoveToAnimationBuilder to(float x, float y) {
			this.toVector = new Vector2(x, y);
			return this;
		}

		public MoveToAnimationBuilder to(Vector2 vector) {
			// Copies the vector so later changes to the caller's instance do not move the target.
			this.toVector = new Vector2(vector);
			return this;
		}

		public MoveToAnimation build() {
			if (this.assets == null ||
					this.actor == null
					|| this.duration <= 0 || this.toVector == null)
				throw new RuntimeException("Bad builder.");
			return new MoveToAnimation(this);
		}
	}

	private MoveToAnimation(MoveToAnimationBuilder builder) {
		super(builder.assets);
		this.actor = builder.actor;
		this.duration = builder.duration;
		this.toScale = builder.toScale;
		this.toAlpha = builder.toAlpha;
		this.toVector = builder.toVector;
		this.after = builder.after;
		this.before = builder.before;

		addActorAndCenter(actor);

		if (before != null) {
			queueAction(Actions.run(before));
		}

		ParallelAction parallelAction = Actions.parallel();
		parallelAction.addAction(Actions.moveTo(toVector.x, toVector.y,
				duration));
		if (toScale >= 0) {
			// Uses BaseComponent.scaleTo, so the target scale is multiplied by this group's base
			// scale.
			parallelAction.addAction(scaleTo(toScale, toScale, duration));
		}
		if (toAlpha >= 0) {
			parallelAction.addAction(Actions.alpha(toAlpha, duration));
		}
		queueAction(parallelAction);

		if (after != null) {
			queueAction(Actions.run(after));
		}

		// Removing this group also takes the animated actor off the stage with it.
		queueAction(Actions.removeActor(this));
	}
}
