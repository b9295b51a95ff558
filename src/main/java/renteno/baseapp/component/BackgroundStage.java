/*
 * A stage whose viewport is stretched to the window's current pixel size, filled with one atlas
 * image named by fileName.
 */
package renteno.baseapp.component;

import renteno.baseapp.BaseAssets;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

public class BackgroundStage extends BaseStage {
	private Image bgImage;
	
	public BackgroundStage(BaseAssets assets, String fileName) {
		super(BackgroundStage.class.getSimpleName(), assets, new ScalingViewport(Scaling.stretch, Gdx.graphics.getWidth(), Gdx.graphics.getHeight()));
		bgImage = new Image(assets.getAtlas().findRegion(fileName));
		// The image is sized to the whole stage before it is centered, so it covers the stage.
		bgImage.setBounds(0, 0, getWidth(), getHeight());
		addActorAndCenter(bgImage);
	}
}
