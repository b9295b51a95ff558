/*
 * Text button with a checkbox image that mirrors its checked state, so a choice can be ticked in
 * advance. The constructor adds a change listener, ahead of any listener the owner adds, that
 * swaps the image between the checked and unchecked atlas regions. By default scene2d fires change
 * events for setChecked calls made in code, so the image also follows unchecking done by the
 * owner. Each frame, act halves the alpha of the label and checkbox while the button is disabled.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class PlayerActionButton extends TextButton {
    private Image checkImage;
    private BaseAssets assets;

    public PlayerActionButton(BaseAssets assets, String text, Skin skin, String styleName) {
        super(text, skin, styleName);
        this.assets = assets;

        checkImage = new Image(assets.getAtlas().findRegion("control/checkbox"));
        addActor(checkImage);
        checkImage.setSize(30, 35);
        // Centring the image at (25, 35) places the box near the left edge, outside the button's
        // table layout.
        checkImage.setPosition(25, 35, Align.center);

        addListener(changeListener);
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        if (isDisabled()) {
            getLabel().getColor().a = 0.5f;
            checkImage.getColor().a = 0.5f;
        } else {
            getLabel().getColor().a = 1f;
            checkImage.getColor().a = 1f;
        }
    }

    private ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (isChecked()) {
                checkImage.setDrawable(new TextureRegionDrawable(assets.getAtlas().findRegion("control/checkbox_checked")));
            } else {
                checkImage.setDrawable(new TextureRegionDrawable(assets.getAtlas().findRegion("control/checkbox")));
            }
        }
    };

    public void setCheckVisible(boolean visible) {
        // Hides only the image; the button still toggles its checked state.
        checkImage.setVisible(visible);
    }
}
