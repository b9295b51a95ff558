/*
 * Chip amount display made of a chip icon with a short money label placed below it. setValue picks
 * the icon tier from fixed thresholds and reformats the text. The reported size combines half the
 * icon width with the text width.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class ChipLabel extends BaseComponent {
    private Label textLabel;
    private Image iconImage;
    private int value;
    /**
     * 26x28 scaled by 1.2 gives a 31.2x33.6 icon.
     */
    private static final Vector2 ICON_SIZE = new Vector2(26, 28).scl(1.2f);

    public ChipLabel(BaseAssets assets, int value) {
        super(assets);
        textLabel = addActorAndCenterWithSize(new Label("", assets.getSkin(), "chip_label"), Vector2.Zero);
        iconImage = addActorAndCenterWithSize(new Image(assets.getAtlas().findRegion("icon/" + ChipIconLevel.chip_1.name())), ICON_SIZE);
        // Moves the text down by 35% of the icon height, about 11.8 units.
        textLabel.moveBy(0, -iconImage.getHeight() * .35f);
        setValue(value);
    }

    public void setValue(int value) {
        this.value = value;
        //select level
        ChipIconLevel chipIconLevel = ChipIconLevel.chip_1;
        // Scans tiers from the highest down and takes the first whose threshold the value strictly
        // exceeds: 300 gives chip_5, 25 gives chip_1, 26 gives chip_2, and values of 0 or below
        // keep chip_1.
        for (int i = ChipIconLevel.values().length - 1; i >= 0; i--) {
            if (value > ChipIconLevel.values()[i].max) {
                chipIconLevel = ChipIconLevel.values()[i];
                break;
            }
        }
        iconImage.setDrawable(new TextureRegionDrawable(assets.getAtlas().findRegion("icon/" + chipIconLevel.name())));
        Utils.updateLabelWithCenterText(textLabel, Utils.formatMoneyShort(value), .3f);
        // Label is 50 units wider than the text and 75% of the icon height, about 25.2.
        textLabel.setSize(textLabel.getGlyphLayout().width + 50, iconImage.getHeight() * .75f);
    }

    public int getValue() {
        return value;
    }

    @Override
    public float getWidth() {
        // Only half the icon counts, so a label with 60-wide text reports 15.6 + 60 = 75.6.
        return iconImage.getWidth() / 2f + textLabel.getGlyphLayout().width;
    }

    @Override
    public float getHeight() {
        return iconImage.getHeight();
    }

    private enum ChipIconLevel {
        chip_1(0),
        chip_2(25),
        chip_3(50),
        chip_4(100),
        chip_5(250),
        chip_6(500),
        chip_7(1000),
        chip_8(2500);
        /**
         * Acts as an exclusive lower bound for the tier, not an upper limit.
         */
        public final int max;

        ChipIconLevel(int max) {
            this.max = max;
        }
    }
}
