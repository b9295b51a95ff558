/*
 * Draws one seat at a poker table as a scene2d group. The seat holds an avatar, name and cash
 * labels, a level badge, a dealer icon, a countdown ring, a bet chip stack and two hole cards, or
 * shows a Sit button while the seat is empty. Callers push state in through updatePlayerModel,
 * updatePlayerBasicProfile and updatePlayerGameStats, and clicks on the Sit button or the avatar
 * go out through the PlayerActionHandler or a profile dialog. startWaitingAction arms a timer that
 * act advances each frame, and updatePlayerAction or reset stops it. setCards needs cardPosition,
 * which only updatePosition sets, and it needs the seat to be on a stage.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.animation.FloatingUp;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.component.toolkit.PlayerProfileDialog;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.model.GameStatsData;
import renteno.baseapp.model.OnlineUserData;
import renteno.baseapp.util.D;
import renteno.baseapp.util.Point;
import renteno.baseapp.util.Utils;
import renteno.holdem.model.ActionModel;
import renteno.holdem.model.CardModel;
import renteno.holdem.model.HandModel;
import renteno.holdem.model.PlayerActionHandler;
import renteno.holdem.model.PlayerModel;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

/**
 * Children are centred on the seat by addActorAndCenter*, so each offset in this class is measured
 * from the seat's centre.
 */
public class PlayerSeatHolder extends BaseComponent {
    private static final float CHIP_STACK_SCALE = 0.8f;
    private static final float FOLD_CARD_SCALE = 0.6f;
    private static final float CASH_FONT_SIZE = 0.25f;
    private static final float NAME_FONT_SIZE = 0.25f;
    private static final float MOVE_BET_TO_POT_DURATION = 0.4f;

    /**
     * The seat's fixed footprint; getWidth and getHeight report it whatever the children's bounds,
     * and the label, card and chip offsets are derived from it.
     */
    private static final Vector2 BG_SIZE = new Vector2(120, 180);
    private static final Vector2 AVATAR_SIZE = new Vector2(120, 120);
    /**
     * Size of a card back: (70, 94) scaled by 0.6 gives (42, 56.4).
     */
    private static final Vector2 CARD_SIZE = new Vector2(70, 94).scl(FOLD_CARD_SCALE);

    private final int seatId;
    private final PlayerActionHandler playerActionHandler;

    private String uid;
    private SmartImage avatarImage;
    private TextButton sitDownButton;
    private LevelBadge levelBadge;
    private Label nameLabel;
    private Label cashLabel;
    private ProgressCircle waitingActionProgress;
    private Image dealerIconImage;
    private ChipLabel betChipStack;
    /**
     * Set only by updatePosition; it is the centre of the first card in seat-local coordinates.
     */
    private Vector2 cardPosition;
    private CardImage cardOne;
    private CardImage cardTwo;
    private OnlineUserData onlineUserData;
    private GameStatsData gameStatsData;

    /**
     * Countdown state driven by act; isWaitingAction gates the whole update.
     */
    private float totalActionWaitTime;
    private boolean isWaitingAction;
    private float elapsedActionWaitTime;

    public PlayerSeatHolder(final BaseAssets assets, final PlayerActionHandler playerActionHandler, final int seatId) {
        super(assets);

        this.seatId = seatId;
        this.playerActionHandler = playerActionHandler;
        avatarImage = addActorAndCenterWithSize(new SmartImage(new TextureRegionDrawable(assets.getAtlas().findRegion("control/default_avatar"))), AVATAR_SIZE);
        avatarImage.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                if (onlineUserData != null)
                    new PlayerProfileDialog(assets, onlineUserData.getUid()).show(getStage());
            }
        });
        sitDownButton = addActorAndCenterWithSize(new TextButton("Sit", assets.getSkin(), "sit_down_button"), 88, 67);
        sitDownButton.getLabel().setFontScale(0.3f);
        sitDownButton.addListener(new ClickListener() {
            @Override
            public void clicked(final InputEvent event, final float x, final float y) {
                playerActionHandler.onSitDown(seatId);
            }
        });
        levelBadge = addActorAndCenter(new LevelBadge(assets));
        // Places the badge's origin at the avatar's bottom-right corner.
        levelBadge.setPosition(avatarImage.getX() + avatarImage.getWidth(), avatarImage.getY());
        // The label is 120 wide and (180 - 120) / 2 = 30 tall, and the move of 60 + 15 = 75 puts
        // it in the strip just above the avatar.
        nameLabel = addActorAndCenterWithSize(new Label("", assets.getSkin(), "player_name_label"), (int) BG_SIZE.x, (int) ((BG_SIZE.y - AVATAR_SIZE.y) / 2f));
        nameLabel.moveBy(0, AVATAR_SIZE.y / 2f + nameLabel.getHeight() / 2f);
        nameLabel.setEllipsis(true);
        cashLabel = addActorAndCenterWithSize(new Label("", assets.getSkin(), "player_coin_label"), (int) BG_SIZE.x, (int) ((BG_SIZE.y - AVATAR_SIZE.y) / 2f));
        // Mirrors the name label, putting the cash label 75 below the centre in the strip under
        // the avatar.
        cashLabel.moveBy(0, -AVATAR_SIZE.y / 2f - cashLabel.getHeight() / 2);

        // The ring is 133 x 133, 13 larger than the background, so it frames the whole seat.
        waitingActionProgress = addActorAndCenterWithSize(new ProgressCircle(assets.getAtlas().findRegion("bg/user_seat_waiting_bg")), new Vector2(13, 13).add(BG_SIZE));
        waitingActionProgress.setColor(Color.YELLOW);
        dealerIconImage = addActorAndCenterWithSize(new Image(assets.getAtlas().findRegion("control/dealer_icon")), 25, 25);
        Utils.hide(dealerIconImage);
        // Starts at 0; updatePosition moves it beside the seat and updatePlayerModel shows it only
        // for a positive bet.
        betChipStack = addActorAndCenter(new ChipLabel(assets, 0));
    }

    @Override
    public void act(final float delta) {
        super.act(delta);

        if (isWaitingAction) {
            // The ratio is taken before delta is added, and the timer stops once elapsed reaches
            // the total, so the value shown stays below 1. Green falls as time passes, turning the
            // ring from yellow (1,1,0) toward red; at 15 s of 30 s green is 0.5.
            float percentWaited = elapsedActionWaitTime / totalActionWaitTime;
            waitingActionProgress.setColor(new Color(1, 1 - percentWaited, 0, 1));
            waitingActionProgress.setPercentage(percentWaited);

            elapsedActionWaitTime += delta;
            if (elapsedActionWaitTime >= totalActionWaitTime) {
                // The ring stays visible at its last fill; only updatePlayerAction or reset hide
                // it.
                isWaitingAction = false;
            }
        }
    }

    public void startWaitingAction(final float totalWaitTime) {
        Utils.show(waitingActionProgress);
        waitingActionProgress.setPercentage(0);
        totalActionWaitTime = totalWaitTime;
        elapsedActionWaitTime = 0;
        isWaitingAction = true;
    }

    /**
     * Always returns an Action so the caller can sequence it: floating text of the action type, or
     * a zero delay when there is no action.
     */
    public Action updatePlayerAction(final ActionModel action) {
        Utils.hide(waitingActionProgress);
        isWaitingAction = false;

        return action != null ? showFloatingUpTextAction(action.getType()) : Actions.delay(0);
    }

    public Action showScoreChangeAction(final String scoreChangeStr) {
        return showFloatingUpTextAction("Score +" + scoreChangeStr);
    }

    /**
     * The label is created only when the run step executes, not when the Action is built. The 1.2
     * s delay matches the value passed to FloatingUp, so a sequence waits until the text has
     * finished.
     */
    private Action showFloatingUpTextAction(final String text) {
        return Actions.sequence(
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        Label actionLabel = Utils.updateLabelWithCenterText(addActorAndCenter(new Label("", assets.getSkin(), "player_action_label")), text, 0.25f);
                        // Raises the text by 180 / 5 = 36 above the seat's centre.
                        actionLabel.moveBy(0, BG_SIZE.y / 5);
                        addActorAndCenter(new FloatingUp(assets, 0, actionLabel, 1.2f));
                    }
                }),
                Actions.delay(1.2f)
        );
    }

    private void setReadyForGame() {
        nameLabel.getColor().a = 1;
        cashLabel.getColor().a = 1;
        avatarImage.getColor().a = 1;
        levelBadge.getColor().a = 1;
    }


    /**
     * Halves the alpha of the profile widgets and greys the card colour to 0.5. The cards are
     * touched only when they exist, and setReadyForGame restores only the alpha.
     */
    private void setPendingNextGame() {
        float alphaPlus = 0.5f;
        nameLabel.getColor().a = alphaPlus;
        cashLabel.getColor().a = alphaPlus;
        avatarImage.getColor().a = alphaPlus;
        levelBadge.getColor().a = alphaPlus;
        if (cardOne != null) {
            cardOne.setColor(0.5f, 0.5f, 0.5f, 1);
            cardTwo.setColor(0.5f, 0.5f, 0.5f, 1);
        }
    }

    /**
     * Dereferences the argument, so it must not be null. A later updatePlayerModel that carries an
     * action overwrites the name label with the action type.
     */
    public void updatePlayerBasicProfile(final OnlineUserData onlineUserData) {
        this.onlineUserData = onlineUserData;
        avatarImage.loadUrl(D.getAvatarURL(onlineUserData.getAvatar()));
        Utils.updateLabelWithCenterText(nameLabel, onlineUserData.getDisplay(), 0.25f);

    }

    public void updatePlayerGameStats(final GameStatsData gameStatsData) {
        this.gameStatsData = gameStatsData;
        levelBadge.setLevel(gameStatsData.getLevel());
    }

    /**
     * A null model changes nothing. Otherwise the seat shows as occupied, the cash is refreshed,
     * and the seat is dimmed while the player is sitting in or has folded in the current game.
     */
    public void updatePlayerModel(final PlayerModel updatedPlayerModel) {
        if (updatedPlayerModel != null) {
            uid = updatedPlayerModel.uid;
            Utils.show(nameLabel, cashLabel, avatarImage, levelBadge);
            Utils.hide(sitDownButton);

            Utils.updateLabelWithCenterText(cashLabel, Utils.formatMoneyShort(updatedPlayerModel.coinOnTable), CASH_FONT_SIZE);
            // && binds tighter than ||, so this reads as (State_Gaming with a Fold) or State_SitIn.
            if (updatedPlayerModel.state == PlayerModel.State_Gaming && updatedPlayerModel.action != null
                    && updatedPlayerModel.action.type == ActionModel.Fold || updatedPlayerModel.state == PlayerModel.State_SitIn) {
                setPendingNextGame();
            } else {
                setReadyForGame();
            }

            // While an action exists the name label shows its type; otherwise it falls back to the
            // profile's display name, or to the uid when no profile has arrived.
            if (updatedPlayerModel.action != null) {
                Utils.updateLabelWithCenterText(nameLabel, updatedPlayerModel.action.getType(), NAME_FONT_SIZE);
                switch (updatedPlayerModel.action.type) {
                    case ActionModel.AllIn:
                    case ActionModel.Bet:
                    case ActionModel.BigBlind:
                    case ActionModel.SmallBlind:
                    case ActionModel.Call:
                    case ActionModel.Fold:
                    case ActionModel.Raise:
                        // Fold is listed so that a bet placed before folding stays visible until
                        // moveBetToPot collects it.
                        if (updatedPlayerModel.bet > 0) {
                            betChipStack.setValue(updatedPlayerModel.bet);
                            Utils.show(betChipStack);
                        } else {
                            Utils.hide(betChipStack);
                        }
                        break;
                    default:
                        Utils.hide(betChipStack);
                        break;
                }
            } else {
                Utils.updateLabelWithCenterText(nameLabel, onlineUserData != null ? onlineUserData.getDisplay() : updatedPlayerModel.uid, NAME_FONT_SIZE);
            }
        }
    }

    public void setFinishedForThisRound() {
        setPendingNextGame();
    }

    public void setDealer(final boolean isDealer) {
        if (isDealer) {
            Utils.show(dealerIconImage);
        } else {
            Utils.hide(dealerIconImage);
        }
    }

    /**
     * Hides all player widgets and stops the countdown but keeps uid and onlineUserData; clearData
     * clears those separately.
     */
    public void reset(final boolean showSitDownButton) {
        if (showSitDownButton) {
            Utils.show(sitDownButton);
        } else {
            Utils.hide(sitDownButton);
        }

        Utils.hide(waitingActionProgress);
        isWaitingAction = false;

        Utils.hide(dealerIconImage, nameLabel, cashLabel, levelBadge, betChipStack, avatarImage);
        clearCards();
    }

    public void clearData() {
        uid = null;
        onlineUserData = null;
        avatarImage.reset();
    }

    /**
     * Removes both card actors; because setCards checks cardOne, the next call builds fresh cards.
     */
    public void clearCards() {
        if (cardOne != null) {
            cardOne.remove();
            cardTwo.remove();
            cardOne = null;
        }
    }

    /**
     * Only a seven-seat table is laid out. Other counts leave the seat and chip stack where they
     * were and set only the default card position. moveBy is relative, so a second call shifts the
     * seat again.
     */
    public void updatePosition(final int numSeatOfTournament) {
        dealerIconImage.setPosition(BG_SIZE.x / 2, BG_SIZE.y / 2, Align.center);

        int offset = 10;
        // The default places the first card to the right of the seat: 60 + 5 + 21 = 86 on x, 0 on
        // y. Each case then nudges it 10 up or down.
        cardPosition = new Vector2(BG_SIZE.x / 2 + offset / 2f + CARD_SIZE.x * 0.5f, 0);

        // Seat layout for a seven-seat table
        if (numSeatOfTournament == 7)
            switch (seatId) {
                case 0:
                    this.moveBy(0, -150);
                    // Puts the chip stack 80 right and 70 up from the seat's centre.
                    betChipStack.moveBy(BG_SIZE.x / 2f + 20, BG_SIZE.y / 2f - 20);
                    cardPosition.add(0, -offset);
                    break;
                case 1:
                    this.moveBy(-300, -150);
                    betChipStack.moveBy(BG_SIZE.x / 2f + 20, BG_SIZE.y / 2f - 20);
                    cardPosition.add(0, -offset);
                    break;
                case 2:
                    this.moveBy(-470, 60);
                    betChipStack.moveBy(BG_SIZE.x / 2f + 20, -BG_SIZE.y / 2f + 20);
                    cardPosition.add(0, offset);
                    break;
                case 3:
                    this.moveBy(-270, 220);
                    betChipStack.moveBy(BG_SIZE.x / 2f + 20, -BG_SIZE.y / 2f + 20);
                    cardPosition.add(0, offset);
                    dealerIconImage.setPosition(BG_SIZE.x / 2, -BG_SIZE.y / 2, Align.center);
                    break;
                case 4:
                    this.moveBy(270, 220);
                    // The seats on the right side put the chip stack on the left instead: 160 left
                    // and 70 down.
                    betChipStack.moveBy(-BG_SIZE.x / 2 - 100, -BG_SIZE.y / 2f + 20);
                    cardPosition.add(0, offset);
                    dealerIconImage.setPosition(-BG_SIZE.x / 2, -BG_SIZE.y / 2, Align.center);
                    break;
                case 5:
                    this.moveBy(470, 60);
                    betChipStack.moveBy(-BG_SIZE.x / 2 - 100, -BG_SIZE.y / 2f + 20);
                    // Seat 5 puts its cards on the left: -60 - 42 = -102.
                    cardPosition = new Vector2(-BG_SIZE.x / 2 - CARD_SIZE.x, 0);
                    cardPosition.add(0, offset);
                    dealerIconImage.setPosition(-BG_SIZE.x / 2, BG_SIZE.y / 2, Align.center);
                    break;
                case 6:
                    this.moveBy(300, -150);
                    betChipStack.moveBy(BG_SIZE.x / 2f + 20, BG_SIZE.y / 2f - 20);
                    cardPosition.add(0, -offset);
                    dealerIconImage.setPosition(-BG_SIZE.x / 2, BG_SIZE.y / 2, Align.center);
                    break;
            }
    }

    public Point getChipPosition() {
        // Returned in this seat's local coordinates, as set by updatePosition.
        return new Point(betChipStack.getX(), betChipStack.getY());
    }

    /**
     * Does nothing for a null model or a zero bet. It sets position.bet to 0, so a repeat call for
     * the same model is skipped. The anchor's x and y are read in this seat's parent space before
     * being converted to local space.
     */
    public void moveBetToPot(final PlayerModel position, final Actor betDestAnchor) {
        if (!(position == null || position.bet == 0)) {
            final Vector2 destVector = parentToLocalCoordinates(new Vector2(betDestAnchor.getX(), betDestAnchor.getY()));

            Utils.hide(betChipStack);
            // A separate copy flies to the pot, so the seat's own stack can be hidden at once and
            // reused for the next bet.
            final ChipLabel movingChipStack = new ChipLabel(assets, position.bet);
            movingChipStack.setScale(CHIP_STACK_SCALE);
            addActor(movingChipStack);
            movingChipStack.setPosition(betChipStack.getX(), betChipStack.getY());
            // The flight starts only when the queued action runs. The 0.4 s delay keeps later
            // queued actions waiting until the copy arrives and removes itself.
            queueAction(Actions.sequence(
                    Actions.run(new Runnable() {
                        @Override
                        public void run() {
                            movingChipStack.addAction(Actions.sequence(
                                    Actions.moveTo(destVector.x, destVector.y, MOVE_BET_TO_POT_DURATION),
                                    Actions.removeActor()
                            ));
                        }
                    }),
                    Actions.delay(MOVE_BET_TO_POT_DURATION)
            ));
            position.bet = 0;
        }
    }

    /**
     * Builds the two cards only on the first call; later calls just change their faces.
     */
    public void setCards(final boolean hasAnimation, final CardModel... cards) {
        if (cardOne == null) {
            float fromAngle = -320;

            cardOne = addActorAndCenterWithSize(new CardImage(assets), CARD_SIZE);
            cardTwo = addActorAndCenterWithSize(new CardImage(assets), CARD_SIZE);

            float stageWidth = getStage().getWidth();
            float stageHeight = getStage().getHeight();
            if (hasAnimation) {
                float duration = 0.4f;
                // Cards are dealt from 100 above the top centre of the stage, converted into seat
                // space.
                Vector2 fromPosition = stageToLocalCoordinates(new Vector2(stageWidth / 2f, stageHeight + 100));

                cardOne.setPosition(fromPosition.x, fromPosition.y);
                cardOne.setRotation(fromAngle);
                // The first card turns by 320 + 5 from -320, ending at 5 degrees; the second turns
                // by 315, ending at -5. This matches the angles of the unanimated path.
                cardOne.addAction(Actions.parallel(Actions.moveToAligned(cardPosition.x, cardPosition.y, Align.center, duration), Actions.rotateBy(-fromAngle + 5, duration)));

                cardTwo.setPosition(fromPosition.x, fromPosition.y);
                cardTwo.setRotation(fromAngle);
                // The second card sits 42 * 0.6 = 25.2 to the right of the first, so the two
                // overlap.
                cardTwo.addAction(Actions.parallel(Actions.moveToAligned(cardPosition.x + CARD_SIZE.x * FOLD_CARD_SCALE, cardPosition.y, Align.center, duration), Actions.rotateBy(-fromAngle - 5, duration)));
            } else {
                cardOne.setPosition(cardPosition.x, cardPosition.y, Align.center);
                cardOne.setRotation(5);
                cardTwo.setPosition(cardPosition.x + CARD_SIZE.x * FOLD_CARD_SCALE, cardPosition.y, Align.center);
                cardTwo.setRotation(-5);
            }
        }

        // Faces change only for exactly two cards, which then show 0.6 larger than the backs.
        if (cards != null && cards.length == 2) {
            cardOne.update(cards[0]);
            cardOne.setScale(1 + FOLD_CARD_SCALE);
            cardTwo.update(cards[1]);
            cardTwo.setScale(1 + FOLD_CARD_SCALE);
        }
    }

    public int getSeatId() {
        return seatId;
    }

    @Override
    public float getWidth() {
        return BG_SIZE.x;
    }

    @Override
    public float getHeight() {
        return BG_SIZE.y;
    }

    /**
     * Both cards must exist. mul scales the current colour, so each false entry halves red, green
     * and blue again; two calls leave a losing card at 0.25.
     */
    public void showHandValueResult(final HandModel.HandValueResult handValueResult) {
        // Grey out one of card if the associated boolean value in handValueResult is false.
        if (!handValueResult.playerResult[0]) {
            cardOne.getColor().mul(0.5f, 0.5f, 0.5f, 1);
        } else {
            cardOne.getColor().mul(1f, 1f, 1f, 1);
        }
        if (!handValueResult.playerResult[1]) {
            cardTwo.getColor().mul(0.5f, 0.5f, 0.5f, 1);
        } else {
            cardTwo.getColor().mul(1f, 1f, 1f, 1);
        }
    }

    public String getUid() {
        return uid;
    }
}
