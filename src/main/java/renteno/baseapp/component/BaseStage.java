/*
 * A stage base that carries a name, the shared assets and an optional owning screen, with empty
 * show, hide and resume hooks for subclasses. Actors are centered on the stage's width and height.
 * The add helpers size and center an actor before adding it, so its position is computed from its
 * final size.
 */
package renteno.baseapp.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.Viewport;

public abstract class BaseStage extends Stage {
	protected final String name;
	protected final BaseAssets assets;
	protected BaseScreen screen;

	public BaseStage(String name, BaseAssets assets, Viewport viewport) {
		super(viewport);
		this.name = name;
		this.assets = assets;
	}

	public void resize(int width, int height) {
		// Passing true recenters the camera on the viewport's world on every resize.
		getViewport().update(width, height, true);
	}

	public void setScreen(BaseScreen screen) {
		this.screen = screen;
	}

	public BaseScreen getScreen() {
		return screen;
	}

	public boolean hasScreen() {
		return screen != null;
	}

	public void show() {

	}

	public void hide() {

	}

	public void resume() {
	}

	public <V extends Actor> V addActorAndCenter(V actor) {
		center(actor);
		super.addActor(actor);
		return actor;
	}

	public <V extends Actor> V addActorAndCenterWithSize(V actor, float width,
			float height) {
		actor.setSize(width, height);
		center(actor);
		super.addActor(actor);
		return actor;
	}

	public <V extends Actor> V addActorAndCenterWithSize(V actor, Vector2 size) {
		actor.setSize(size.x, size.y);
		center(actor);
		super.addActor(actor);
		return actor;
	}

	public <V extends Actor> void center(V actor) {
		// Uses the stage's world width and height, so the result follows the viewport's current
		// world size.
		Utils.centerAt(actor, getWidth() / 2, getHeight() / 2);
	}

	public <V extends Actor> void centerWithOffset(V actor, float x, float y) {
		center(actor);
		actor.moveBy(x, y);
	}

	public <V extends Actor> void centerWithSize(V actor, float width,
			float height) {
		actor.setSize(width, height);
		center(actor);
	}

	public <V extends Actor> void centerWithSizeAndOffset(V actor, float width,
			float height, float x, float y) {
		actor.setSize(width, height);
		center(actor);
		actor.moveBy(x, y);
	}
}
