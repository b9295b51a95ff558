/*
 * Image that shows one playing card from the texture atlas, picked by suit and rank index, or the
 * card back when no card is given. update can be called again to change the shown card.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.holdem.model.CardModel;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class CardImage extends Image {
    private final BaseAssets assets;
    /**
     * Filled with suit name then rank name, e.g. suit 2 and rank 8 give "card/card_hearts_10".
     */
    private static final String cardNameFormat = "card/card_%s_%s";
    private static final String[] SUIT_NAMES = new String[]{
            "clubs",
            "diamonds",
            "hearts",
            "spades"
    };
    /**
     * Rank index 0 maps to "2" and index 12 to "1", so the valid rank range is 0 to 12.
     */
    private static final String[] RANK_NAMES = new String[]{
            "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "1"
    };

    public CardImage(BaseAssets assets, CardModel card) {
        this.assets = assets;
        update(card);
    }

    public CardImage(BaseAssets assets) {
        this(assets, null);
    }

    public void update(CardModel card) {
        if (card == null) {
            // A null card shows the back, which is also what the one-argument constructor
            // displays.
            setDrawable(new TextureRegionDrawable(assets.getAtlas().findRegion("card/card_back")));
        } else {
            // A suit outside 0 to 3 or a rank outside 0 to 12 throws
            // ArrayIndexOutOfBoundsException.
            setDrawable(
                    new TextureRegionDrawable(
                            assets.getAtlas().findRegion(
                                    String.format(cardNameFormat, SUIT_NAMES[card.suit], RANK_NAMES[card.rank]))));
        }
    }
}
