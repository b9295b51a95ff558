/*
 * Shows a bet amount as a formatted label plus piles of chip images. setChipValue removes the
 * previous chips and shadows, splits the amount into chips greedily from the largest denomination
 * down, then lays them out in stacks of five with a shadow under each stack.
 */
package renteno.baseapp.component.toolkit;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public class ChipStack extends BaseComponent {
    private List<Image> chipImages = new ArrayList<Image>();
    private List<Image> chipShadowImages = new ArrayList<Image>();
    private List<ChipInfo> chipInfos = ChipInfo.getChipValuesBeginningWith(1);
    private Label label;

    public ChipStack(BaseAssets assets) {
        super(assets);
        label = addActorAndCenterWithSize(new Label("", assets.getSkin(), "slot_bet_label"), Vector2.Zero);
        label.setFontScale(0.25f);
        label.setAlignment(Align.right);
        label.moveBy(-30, -20);
    }

    public void setChipValue(long bet) {
        label.setText(Utils.formatMoneyShort(bet));
        label.layout();
        for (Image image : chipShadowImages) {
            image.remove();
        }
        chipShadowImages.clear();
        for (Image image : chipImages) {
            image.remove();
        }
        long currentBet = bet;
        chipImages.clear();
        // Greedy split over all twelve denominations, largest first: 2630 yields one 2k, one 500,
        // one 100, one 20 and two 5 chips. A negative bet fails the loop test at once and produces
        // no chips.
        for (int j = chipInfos.size() - 1; j >= 0 && currentBet >= 0; j--) {
            long chipValue = chipInfos.get(j).getChipValueEnum().getValue();
            if (currentBet >= chipValue) {
                long numberOfChips = currentBet / chipValue;
                for (int i = 0; i < numberOfChips; i++) {
                    chipImages.add(new Image(assets.getAtlas().findRegion("control/" + chipInfos.get(j).getChipValueEnum().getTexture())));
                }
                currentBet %= chipValue;
            }
        }
        int stackXOffset = 48, stackYOffset = 5;
        int numberOfChipsInLastStack = chipImages.size() % 5;
        // Six chips give 6 % 5 = 1 left over and 6 / 5 + 1 = 2 stacks: five chips, then one.
        int numberOfStacks = chipImages.size() / 5 + (numberOfChipsInLastStack > 0 ? 1 : 0);
        for (int stackId = 0, chipImageId = 0; stackId < numberOfStacks; stackId++) {
            // Stacks fill two per row, and each later row shifts 24 right and 25 down. Within a
            // stack chips climb 5 units each, so the first, largest chip sits at the bottom.
            int row = stackId / 2, col = stackId % 2;
            Image chipShadow = addActorAndCenter(new Image(assets.getAtlas().findRegion("control/chip_shadow")));
            chipShadow.setScale(0.36f, 0.3f);
            chipShadow.moveBy(col * stackXOffset + row * stackXOffset / 2 + 2, -3 - row * stackYOffset * 5 - 20);
            chipShadowImages.add(chipShadow);
            for (int i = 0; i < (stackId == numberOfStacks - 1 && numberOfChipsInLastStack > 0 ? numberOfChipsInLastStack : 5); i++, chipImageId++) {
                Image chipImage = addActorAndCenter(chipImages.get(chipImageId));
                chipImage.setScale(0.36f, 0.3f);
                chipImage.moveBy(col * stackXOffset + row * stackXOffset / 2, i * stackYOffset - row * stackYOffset * 5 - 20);
            }
        }
    }
}
