/*
 * While attached to a stage, refills the on-screen coins on every act call until 21 are falling.
 * Each coin spawns above the top at a random x and falls past the bottom. At the end of its fall
 * it decrements the count and removes itself.
 */
package renteno.baseapp.animation;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class RainingCoinsEffect extends BaseComponent {
	private static final int TOTAL_COINS = 20;
	private int coinCount = 0;
	private boolean hasInit = false;

	public RainingCoinsEffect(BaseAssets assets) {
		super(assets);
	}

	@Override
	public void act(float delta) {
		if (getStage() != null) {
			final float width = getStage().getViewport().getWorldWidth();
			final float height = getStage().getViewport().getWorldHeight();
			while (coinCount <= TOTAL_COINS) {
				Image coin = addActorAndCenter(new Image(assets.getAtlas()
						.findRegion("control/icon_coin")));
				coin.setScale(MathUtils.random(0.2f, 0.9f));
				// Alpha follows scale, and fall time is 2 / scale, so small coins are fainter and
				// slower: scale 0.5 gives alpha 0.5 and a 4s fall.
				coin.getColor().a = coin.getScaleX();
				coin.setPosition(MathUtils.random(-width / 2, width / 2),
						height / 2 + 100);

				Action action = Actions.sequence(
						Actions.moveBy(0, -height - 200, 2.0f / coin.getScaleX(),
								Interpolation.pow2In), Actions.run(new Runnable() {
							@Override
							public void run() {
								coinCount--;
							}
						}), Actions.removeActor());
				coin.addAction(action);

				if (!hasInit) {
					// Only on the first fill, each coin is advanced by a random whole 0, 1 or 2
					// seconds, so the first coins do not fall in one row.
					action.act(MathUtils.random(0, 2));
				}

				coinCount++;
			}
			hasInit = true;
		}
		super.act(delta);
	}
}
