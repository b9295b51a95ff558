/*
 * Row of up to five community cards laid out at fixed slots centered on the holder's origin.
 * setCards places the given cards at once, while updateCards appends only the cards not yet held
 * and returns an Action that flies them in from above the screen. clearCards resets the row
 * between matches, showHandValueResult dims cards that are not in the result, and
 * showCardImagesAtFinalPositions snaps any running animation to its end. cardModels is null until
 * setCards or clearCards runs, so one of them must come before updateCards or
 * showCardImagesAtFinalPositions.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.holdem.model.CardModel;
import renteno.holdem.model.HandModel;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommunityCardHolder extends BaseComponent {
    private static final int CARD_PADDING = 5;
    /**
     * 70x94 scaled by 1.2 gives 84x112.8 per card.
     */
    private static final Vector2 CARD_SIZE = new Vector2(70, 94).scl(1.2f);
    private final BaseAssets assets;
    private List<CardImage> cardImages;
    private Vector2[] cardPositions;
    private CardModel[] cardModels;

    public CommunityCardHolder(BaseAssets assets) {
        super(assets);
        this.assets = assets;
        cardImages = new ArrayList<CardImage>();
        cardPositions = new Vector2[5];
        // getWidth depends on cardPositions, which is why the array is allocated first: 5*84 + 4*5
        // = 440.
        float totalLength = getWidth();
        for (int i = 0; i < cardPositions.length; i++) {
            // Slot centers: x = -220 + 89i + 42, so slot 0 is at -178 and slot 4 at 178, symmetric
            // around 0.
            cardPositions[i] = new Vector2(-(totalLength / 2f) + (i * CARD_PADDING) + (i * CARD_SIZE.x) + (CARD_SIZE.x / 2f), 0);
        }
    }

    @Override
    public float getWidth() {
        return cardPositions.length * CARD_SIZE.x + (cardPositions.length - 1) * CARD_PADDING;
    }

    @Override
    public float getHeight() {
        return CARD_SIZE.y;
    }

    public void setCards(CardModel... cardValues) {
        // Removes every child actor, so leftover images from earlier calls are dropped.
        clear();
        cardImages.clear();

        this.cardModels = cardValues;
        //add cards with positions
        for (int i = 0; i < cardValues.length; i++) {
            CardModel card = cardValues[i];
            CardImage cardImage = new CardImage(assets, card);
            cardImages.add(cardImage);
            addActorAndCenterWithSize(cardImage, CARD_SIZE);
            cardImage.setPosition(cardPositions[i].x, cardPositions[i].y, Align.center);
        }
    }

    public Action updateCards(CardModel... cardValues) {

        Action resultAction;
        // Only growth animates; e.g. holding 3 and receiving 4 gives startIndex 3 and endIndex 4.
        if (cardValues.length > cardModels.length) {
            final int startIndex = cardModels.length;
            final int endIndex = cardValues.length;

            // The holder must be on a stage here; the stage size is read now, not when the action
            // runs.
            final float screenWidth = getStage().getWidth(), screenHeight = getStage().getHeight();
            // The models are updated before the animation runs, so a second call compares against
            // the new count.
            this.cardModels = cardValues;
            for (int i = startIndex; i < endIndex; i++) {
                CardModel card = cardValues[i];
                CardImage cardImage = new CardImage(assets, card);
                this.cardImages.add(cardImage);
            }
            //Animate cards from Deck center top
            final List<CardImage> cardImages = new ArrayList<CardImage>(this.cardImages);
            final Vector2[] cardPositions = Arrays.copyOf(this.cardPositions, this.cardPositions.length);
            // The trailing delay is the card count times 0.2s; for a flop the last card starts at
            // 0.4s and lands at 0.6s, exactly when the sequence ends.
            resultAction = Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            for (int i = startIndex; i < endIndex; i++) {
                                final CardImage cardImage = cardImages.get(i);
                                CommunityCardHolder.this.addActorAndCenterWithSize(cardImage, CARD_SIZE);
                                // The deck point is horizontally centered and 100 units above the
                                // top edge, converted into this holder's coordinates.
                                Vector2 deckStagePos = new Vector2(screenWidth / 2f, screenHeight + 100);
                                Vector2 deckLocalPos = CommunityCardHolder.this.stageToLocalCoordinates(deckStagePos);
                                cardImage.setPosition(deckLocalPos.x, deckLocalPos.y, Align.center);
                                // Starts turned -320 degrees and turns back +320 while moving, so
                                // each card ends at its previous rotation.
                                cardImage.rotateBy(-320f);
                                // Each card waits 0.2s per place after startIndex, so a flop lands
                                // its cards at 0s, 0.2s and 0.4s.
                                cardImage.addAction(
                                        Actions.sequence(
                                                Actions.delay((i - startIndex) * 0.2f),
                                                Actions.parallel(
                                                        Actions.moveToAligned(cardPositions[i].x, cardPositions[i].y, Align.center, 0.2f),
                                                        Actions.rotateBy(320, 0.2f))
                                        )
                                );
                            }
                        }
                    }),
                    Actions.delay((endIndex - startIndex) * 0.2f)
            );
        } else if (cardValues.length < cardModels.length) {
            // A shrinking card list means the row was not cleared since the last match.
            throw new IllegalStateException("Server has less cards than local. Forgot to call clearCards() on every match restart?");
        } else {
            // Equal counts give a zero delay so callers can always chain the returned Action.
            resultAction = Actions.delay(0);
        }
        return resultAction;
    }

    public void clearCards() {
        // An empty array makes the next updateCards animate every card from index 0.
        this.cardModels = new CardModel[0];
        for (CardImage cardImage : cardImages) {
            cardImage.remove();
        }
        this.cardImages.clear();
    }

    public void showHandValueResult(HandModel.HandValueResult handValueResult) {
        // tableResult must not be longer than the held images; false entries are drawn at 50%
        // brightness and true ones at full.
        for (int i = 0; i < handValueResult.tableResult.length; i++) {
            if (!handValueResult.tableResult[i]) {
                cardImages.get(i).setColor(0.5f, 0.5f, 0.5f, 1f);
            } else {
                cardImages.get(i).setColor(1f, 1f, 1f, 1f);
            }
        }
    }

    public void showCardImagesAtFinalPositions() {
        for (int i = 0; i < cardModels.length; i++) {
            CardImage cardImage = cardImages.get(i);
            // Stops any in-flight flight, adds the image if the animation runnable never added it,
            // and resets the rotation left mid-turn.
            cardImage.clearActions();
            addActorAndCenterWithSize(cardImage, CARD_SIZE);
            cardImage.setRotation(0f);
            cardImage.setPosition(cardPositions[i].x, cardPositions[i].y, Align.center);
        }
    }
}
