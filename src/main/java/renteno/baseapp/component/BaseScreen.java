/*
 * Keeps a list of stages and an input multiplexer in step. addStage attaches a stage to this
 * screen, puts it at the front of the multiplexer, and sizes and shows it at once. removeAllStages
 * hides and detaches every stage and empties both. render clears to black, then acts and draws
 * each stage over the one before, while resize and resume are passed on to every stage.
 */
package renteno.baseapp.component;

import renteno.baseapp.BaseAppMain;
import renteno.baseapp.BaseAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen holding stages, acted and drawn in the order they were added. The last added stage gets
 * the input first.
 */
public abstract class BaseScreen extends ScreenAdapter {
	protected final BaseAppMain app;
	protected final BaseAssets assets;
	private final List<BaseStage> stages = new ArrayList<>();
	private final InputMultiplexer inputMultiplexer = new InputMultiplexer();

	public BaseScreen(BaseAppMain app, BaseAssets assets) {
		this.app = app;
		this.assets = assets;
	}

	@Override
	public void show() {
		// The multiplexer becomes the input processor only when the screen is shown, and stages
		// added later reach input through it without another call.
		Gdx.input.setInputProcessor(inputMultiplexer);
	}

	public void addStage(BaseStage stage) {
		stage.setScreen(this);
		stages.add(stage);
		inputMultiplexer.addProcessor(0, stage);
		// A stage added while the screen is already up gets the current window size at once
		// instead of waiting for the next resize.
		stage.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
		stage.show();
	}

	public void removeAllStages() {
		for (BaseStage stage : stages) {
			stage.hide();
			stage.setScreen(null);
		}
		stages.clear();
		inputMultiplexer.clear();
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		// The loop runs over a copy, so a stage that adds or removes stages while acting does not
		// make it throw ConcurrentModificationException.
		for (BaseStage stage : new ArrayList<>(stages)) {
			stage.act(delta);
			stage.draw();
		}
	}

	@Override
	public void resize(int width, int height) {
		for (BaseStage stage : stages) {
			stage.resize(width, height);
		}
	}

	@Override
	public void resume() {
		for (BaseStage stage : stages) {
			stage.resume();
		}
	}
}
