/*
 * Places a 40x40 icon and a text label side by side. Both are first centered, then the label is
 * moved to the icon's right. Width and height are reported from those two parts rather than from
 * the component's own bounds.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class IconValueLabel extends BaseComponent {
    private Image iconImage;
    private Label textLabel;

    public IconValueLabel(BaseAssets assets, String icon) {
        super(assets);
        iconImage = addActorAndCenterWithSize(new Image(assets.getAtlas().findRegion(icon)), 40, 40);
        textLabel = addActorAndCenterWithSize(new Label("", assets.getSkin(), "icon_value_label"), Vector2.Zero);
        textLabel.setFontScale(0.25f);
        // Moves the label half the icon width plus 10 to the right. For the 40-high icon the
        // vertical shift is zero.
        textLabel.moveBy(iconImage.getWidth() / 2 + 10, (iconImage.getHeight() - 40) / 2);
    }

    public void setText(String text) {
        textLabel.setText(text);
    }

    @Override
    public float getWidth() {
        return iconImage.getWidth() + 10 + textLabel.getGlyphLayout().width;
    }

    @Override
    public float getHeight() {
        return iconImage.getHeight();
    }
}
