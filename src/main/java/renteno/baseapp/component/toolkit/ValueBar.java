/*
 * A horizontal bar built from a nine-patch background, an icon and a centred value label. The
 * background and label widths follow the component width, through setWidth and again on every
 * draw. updateValue only changes the label text.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class ValueBar extends BaseComponent {

    public static final float FONT_SIZE = 0.2f;
    protected Image backImage;
    protected Image iconImage;
    protected Label valueLabel;

    /**
     * The icon and background are looked up under "control/" plus the given names in the asset
     * atlas.
     */
    public ValueBar(BaseAssets assets, float width, String iconImageName, String backImageName) {
        super(assets);

        // Runs before backImage exists, which is why setWidth guards against null.
        setWidth(width);

        // Create background image.
        addActor(backImage = new Image(new NinePatch(assets.getAtlas().createPatch("control/" + backImageName))));
        backImage.setWidth(width);

        // Create icon image.
        addActor(iconImage = new Image(assets.getAtlas().findRegion("control/" + iconImageName)));
        // Lowers the icon by 4 units relative to the background.
        iconImage.moveBy(0,-4);

        // Create value label.
        addActor(valueLabel = new Label("",assets.getSkin(),"value_bar"));
        // Taking the background's height lets the label's text line up within the bar vertically.
        valueLabel.setHeight(backImage.getHeight());
        valueLabel.moveBy(0,2);

    }

    @Override
    public void setWidth(float width) {
        super.setWidth(width);
        if (backImage != null) {
            backImage.setWidth(width);
        }
    }

    @Override
    public void draw(Batch batch, float alpha) {
        super.draw(batch, alpha);
        // Pulls the background back to the component width on every frame, even when the width was
        // changed without going through this class's setWidth.
        backImage.setWidth(getWidth());
        valueLabel.setWidth(backImage.getWidth());
    }

    @Override
    public float getHeight() {
        // The component height is taken from the background alone.
        return backImage.getHeight();
    }

    public void updateValue(String value) {
        Utils.updateLabelWithCenterText(valueLabel,value,FONT_SIZE);
    }

}
