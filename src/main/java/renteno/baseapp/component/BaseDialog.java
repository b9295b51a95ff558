/*
 * A title-less skinned dialog that, after each draw, places itself at the stage center plus a
 * configurable offset.
 */
package renteno.baseapp.component;

import renteno.baseapp.BaseAssets;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;

public class BaseDialog extends Dialog {
	private float offsetFromCenterX;
	private float offsetFromCenterY;

	public BaseDialog(BaseAssets assets, String skin) {
		super("", assets.getSkin(), skin);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		// The position is set after drawing, so a size or offset change shows from the next frame
		// on.
		setPosition(
				(getStage().getWidth() - getWidth()) / 2 + offsetFromCenterX,
				(getStage().getHeight() - getHeight()) / 2 + offsetFromCenterY);
	}

	public void setOffset(float offsetFromCenterX, float offsetFromCenterY) {
		this.offsetFromCenterX = offsetFromCenterX;
		this.offsetFromCenterY = offsetFromCenterY;
	}
}
