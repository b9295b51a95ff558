/*
 * Shows the local player's fold, check, call and raise buttons along the bottom of the stage, plus
 * a vertical slider that opens above the raise button to pick an amount. On the player's turn,
 * update(mySeatId, table) either sends a pre-selected action or enables the buttons listed in the
 * actor's allowedActions. Otherwise it lets fold, check or call be ticked in advance through a
 * single-choice ButtonGroup. Button presses and updates share the turn flags and raiseOffset.
 * Every action sent through PlayerActionHandler is followed by reset(), which disables everything
 * until the next update.
 */
package renteno.holdem.component;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.util.Utils;
import renteno.holdem.model.ActionModel;
import renteno.holdem.model.HoldemGameState;
import renteno.holdem.model.PlayerActionHandler;
import renteno.holdem.model.PlayerModel;
import renteno.holdem.model.Table;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public class PlayerActionBar extends BaseComponent {
    private static final float FONT_SIZE = 0.4f;
    private static final float SLIDER_FONT_SIZE = 0.35f;
    private static final float PADDING = 5;

    private final PlayerActionHandler actionHandler;
    private PlayerActionButton checkFoldButton;
    private PlayerActionButton foldButton;
    private PlayerActionButton checkButton;
    private PlayerActionButton callButton;
    private PlayerActionButton raiseButton;
    private Image sliderBgImage;
    private TextButton sliderCloseButton;
    private Slider raiseSlider;
    private Label maxRaiseLabel;

    /**
     * Left-to-right order used by draw: check, call, fold, raise.
     */
    private List<PlayerActionButton> buttons;
    /**
     * Holds the pre-selected action. Raise is not in the group, so only fold, check or call can be
     * ticked before the player's turn.
     */
    private ButtonGroup<PlayerActionButton> buttonGroup;

    /**
     * True only while the local seat is the actor and has no pre-selection; only then do presses
     * send actions instead of toggling a pre-selection.
     */
    private boolean waitingForMyAction = false;
    /**
     * Decides whether confirming the slider sends ActionModel.Raise or ActionModel.Bet.
     */
    private boolean canRaise = false;
    /**
     * Once true, update stops enabling pre-selection buttons while it is not this seat's turn. A
     * new deal, a table bet above the seat's bet, or a confirmed raise clears it.
     */
    private boolean hasTakenActionInCurrentRound = false;
    /**
     * Chips needed to call when Raise was allowed; it is subtracted from the slider value so that
     * the sent amount counts only the part above the call.
     */
    private int raiseOffset;

    public PlayerActionBar(BaseAssets assets, PlayerActionHandler actionHandler) {
        super(assets);

        this.actionHandler = actionHandler;

        float screenWidth = getWidth();
        // Four buttons across with five gaps, so a width of 800 gives (800 - 25) / 4 = 193.75
        // each; draw recomputes this from the stage width every frame.
        Vector2 buttonSize = new Vector2((screenWidth - PADDING * 5) / 4f, 65);
        buttons = new ArrayList<>();

        buttonGroup = new ButtonGroup<>();
        // Zero or one button may be checked: the player can clear a pre-selection, and ticking one
        // unticks the others.
        buttonGroup.setMinCheckCount(0);
        buttonGroup.setMaxCheckCount(1);

        foldButton = addActorAndCenterWithSize(new PlayerActionButton(assets, "Fold", assets.getSkin(), "player_action_button"), buttonSize);
        foldButton.setDisabled(true);
        buttonGroup.add(foldButton);

        checkButton = addActorAndCenterWithSize(new PlayerActionButton(assets, "Check", assets.getSkin(), "player_action_button"), buttonSize);
        buttonGroup.add(checkButton);

        callButton = addActorAndCenterWithSize(new PlayerActionButton(assets, "Call Any", assets.getSkin(), "player_action_button"), buttonSize);
        buttonGroup.add(callButton);

        raiseButton = addActorAndCenterWithSize(new PlayerActionButton(assets, "Raise", assets.getSkin(), "player_action_button"), buttonSize);
        // Raise opens the slider instead of being pre-selected, so it shows no checkbox.
        raiseButton.setCheckVisible(false);

        buttons.add(checkButton);
        buttons.add(callButton);
        buttons.add(foldButton);
        buttons.add(raiseButton);

        for (TextButton button : buttons) {
            // Cell 0 is the label cell, because the checkbox image is added as a plain child
            // rather than as a cell; the padding lifts the text off the bottom edge.
            button.getCells().get(0).padBottom(10);
            button.getLabel().setFontScale(FONT_SIZE);
            // Each button now has two change listeners: its own checkbox listener from
            // PlayerActionButton, and this bar's listener.
            button.addListener(changeListener);
        }

        sliderBgImage = addActorAndCenterWithSize(new Image(assets.getAtlas().findRegion("bg/raisebar_bg")), raiseButton.getWidth() * 0.6f, 450);
        sliderBgImage.toBack();

        sliderCloseButton = addActorAndCenterWithSize(new TextButton(" X ", assets.getSkin(), "red_square_button"), 60, 60);
        sliderCloseButton.getLabel().setFontScale(0.3f);
        sliderCloseButton.addListener(changeListener);

        // Whenever Bet or Raise is allowed, update replaces this 0..100 range with the table's
        // minimum bet up to the seat's chips.
        raiseSlider = addActorAndCenterWithSize(new Slider(0, 100f, 10f, true, assets.getSkin(), "raise_bet_slider"), raiseButton.getWidth(), 350);
        raiseSlider.addListener(changeListener);

        maxRaiseLabel = addActorAndCenterWithSize(new Label("", assets.getSkin(), "max_raise_label"), sliderBgImage.getWidth(), 30);
        maxRaiseLabel.setPosition(
                sliderBgImage.getX() + (sliderBgImage.getWidth() - maxRaiseLabel.getWidth()) / 2f,
                sliderBgImage.getY() + sliderBgImage.getHeight() - maxRaiseLabel.getHeight() - 25,
                Align.bottomLeft);

        // Starts with the slider hidden and every button disabled and unticked.
        reset();
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        super.draw(batch, parentAlpha);

        // Layout is redone every frame from the stage width so the bar follows resizes; the sizes
        // set in the constructor serve only until the first draw.
        float buttonWidth = (getStage().getWidth() - PADDING * 5) / 4f;
        float buttonHeight = 65;
        float x = PADDING;
        for (TextButton button : buttons) {
            button.setSize(buttonWidth, buttonHeight);
            button.setPosition(x, PADDING, Align.bottomLeft);

            x += PADDING + buttonWidth;
        }

        sliderBgImage.setSize(raiseButton.getWidth() * 0.6f, 450);
        // The background is 60% as wide as the raise button and centred over it. It starts PADDING
        // below the button's top, so the two overlap slightly.
        sliderBgImage.setPosition(
                raiseButton.getX() + (raiseButton.getWidth() - sliderBgImage.getWidth()) / 2f,
                raiseButton.getY() + raiseButton.getHeight() - PADDING,
                Align.bottomLeft);

        // Centres the close button on the background's top-right corner.
        sliderCloseButton.setPosition(
                sliderBgImage.getX() + sliderBgImage.getWidth() - sliderCloseButton.getWidth() / 2f,
                sliderBgImage.getY() + sliderBgImage.getHeight() - sliderCloseButton.getHeight() / 2f);

        raiseSlider.setSize(raiseButton.getWidth(), 350);
        // The slider starts 30 above the raise button and is 350 tall, inside the 450-tall
        // background.
        raiseSlider.setPosition(
                raiseButton.getX(),
                raiseButton.getY() + raiseButton.getHeight() + 30,
                Align.bottomLeft);

        maxRaiseLabel.setSize(sliderBgImage.getWidth(), 30);
        // Centres the amount label horizontally, 25 below the top of the background.
        maxRaiseLabel.setPosition(
                sliderBgImage.getX() + (sliderBgImage.getWidth() - maxRaiseLabel.getWidth()) / 2f,
                sliderBgImage.getY() + sliderBgImage.getHeight() - maxRaiseLabel.getHeight() - 25,
                Align.bottomLeft);
    }

    // action types: 3 bet, 9 call, 11 check, 15 fold, 17 raise
    private ChangeListener changeListener = new ChangeListener() {
        // Raise takes two presses: the first opens the slider and the second sends the amount.
        // Fold, call and check send an action only while waitingForMyAction is true; at other
        // times a press just toggles the pre-selection in buttonGroup, which update sends once the
        // turn comes.
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor == raiseButton && waitingForMyAction) {
                if (raiseSlider.isVisible()) {
                    hideRaiseSlider();

                    if (canRaise) {
                        ActionModel actionModel = new ActionModel();
                        actionModel.type = ActionModel.Raise;
                        // Example: a table bet of 100 and an own bet of 40 give a raiseOffset of
                        // 60, so a slider value of 300 sends a raise of 240.
                        actionModel.amount = (int)raiseSlider.getValue() - raiseOffset;
                        actionHandler.onAction(actionModel);
                    } else {
                        ActionModel actionModel = new ActionModel();
                        actionModel.type = ActionModel.Bet;
                        // A bet sends the full slider value.
                        actionModel.amount = (int)raiseSlider.getValue();
                        actionHandler.onAction(actionModel);
                    }

                    didTakeAction();
                    // Set after didTakeAction so that the player can pre-select again in this
                    // round after betting or raising.
                    hasTakenActionInCurrentRound = false;
                } else {
                    showRaiseSlider();
                }
            }
            else if (actor == sliderCloseButton) {
                hideRaiseSlider();
            }
            else if (actor == raiseSlider) {
                Utils.updateLabelWithCenterText(maxRaiseLabel, Utils.formatMoneyShort(raiseSlider.getValue()), SLIDER_FONT_SIZE);

                if (raiseSlider.isVisible()) {
                    // update sets the slider maximum to the seat's chips, so confirming at the
                    // maximum means going all in.
                    if (raiseSlider.getValue() == raiseSlider.getMaxValue()) {
                        raiseButton.setText("All-In");
                    } else {
                        raiseButton.setText("Confirm");
                    }
                }
            }
            else if (actor == foldButton) {
                if (waitingForMyAction) {
                    ActionModel actionModel = new ActionModel();
                    actionModel.type = ActionModel.Fold;
                    actionHandler.onAction(actionModel);
                    didTakeAction();
                }
            }
            else if (actor == callButton) {
                if (waitingForMyAction) {
                    ActionModel actionModel = new ActionModel();
                    actionModel.type = ActionModel.Call;
                    actionHandler.onAction(actionModel);
                    didTakeAction();
                }
            }
            else if (actor == checkButton) {
                if (waitingForMyAction) {
                    ActionModel actionModel = new ActionModel();
                    actionModel.type = ActionModel.Check;
                    actionHandler.onAction(actionModel);
                    didTakeAction();
                }
            }
        }
    };

    private void hideRaiseSlider() {
        // Also restores the raise label, which slider moves change to Confirm or All-In.
        Utils.hide(raiseSlider, sliderBgImage, maxRaiseLabel, sliderCloseButton);
        raiseButton.setText("Raise");
    }

    private void showRaiseSlider() {
        Utils.show(raiseSlider, sliderBgImage, maxRaiseLabel, sliderCloseButton);
        // Each time the slider opens it starts again from the minimum amount.
        raiseSlider.setValue(raiseSlider.getMinValue());
    }

    /**
     * Clears any pre-selection along with the turn state; hasTakenActionInCurrentRound, canRaise
     * and raiseOffset keep their values.
     */
    public void reset() {
        waitingForMyAction = false;

        hideRaiseSlider();

        for (PlayerActionButton button : buttons) {
            button.setDisabled(true);
            button.setChecked(false);
            button.setCheckVisible(true);
        }

        callButton.setText("Call Any");
        raiseButton.setText("Raise");
        raiseButton.setCheckVisible(false);

        raiseSlider.setValue(raiseSlider.getMinValue());
    }

    public void didTakeAction() {
        // Every sent action ends here, so all buttons stay disabled until the next update.
        reset();
    }

    /**
     * Rebuilds the bar from the table. mySeatId must index a non-null entry of table.getSeats(),
     * because that seat's fields are read without checks.
     */
    public void update(int mySeatId, Table table) {
        waitingForMyAction = false;

        hideRaiseSlider();

        // reset
        for (PlayerActionButton button : buttons) {
            button.setDisabled(true);
            // Checkboxes show only while the local seat is not the actor, because on its own turn
            // a press acts at once.
            button.setCheckVisible(table.getActor() == null || mySeatId != table.getActor().seatId);
        }

        callButton.setText("Call Any");
        raiseButton.setText("Raise");
        raiseButton.setCheckVisible(false);

        PlayerModel playerModel = table.getSeats()[mySeatId];
        // A seat in State_SitIn, or whose last action is Fold, keeps every button disabled; its
        // ticks in buttonGroup are not cleared here.
        if (playerModel.state == PlayerModel.State_SitIn ||
            (playerModel.action != null && playerModel.action.type == ActionModel.Fold)) {
            return;
        }

        switch (table.getState().state) {
            case HoldemGameState.State_WaitForStart:
            case HoldemGameState.State_WillPlayPreFlop:
            case HoldemGameState.State_WillPlayFlop:
            case HoldemGameState.State_WillPlayTurn:
            case HoldemGameState.State_WillPlayRiver:
            case HoldemGameState.State_WillPlayShowdown:
            case HoldemGameState.State_WillAnnounceLastPlayerAsWinner:
                // Before a hand and between betting rounds, any pre-selection is dropped.
                reset();
                break;

            case HoldemGameState.State_DidDealPreFlopCards:
            case HoldemGameState.State_DidDealFlopCards:
            case HoldemGameState.State_DidDealTurnCards:
            case HoldemGameState.State_DidDealRiverCards: {
                // A new betting round opens pre-selection again, but the buttons stay disabled
                // until a waiting state arrives.
                hasTakenActionInCurrentRound = false;
                break;
            }

            case HoldemGameState.State_WaitForPlayerToBetPreFlop:
            case HoldemGameState.State_WaitForPlayerToBetFlop:
            case HoldemGameState.State_WaitForPlayerToBetTurn:
            case HoldemGameState.State_WaitForPlayerToBetRiver: {
                // Someone has bet more than this seat, so pre-selection opens again and a
                // pre-selected check no longer holds.
                if (table.getBet() > playerModel.bet) {
                    hasTakenActionInCurrentRound = false;
                    checkButton.setChecked(false);
                }

                if (table.getActor() != null && table.getActor().seatId == mySeatId) {
                    hasTakenActionInCurrentRound = true;

                    // A ticked button is sent straight away, without enabling anything.
                    PlayerActionButton selectedActionButton = buttonGroup.getChecked();

                    ActionModel action = new ActionModel();
                    if (selectedActionButton != null) {
                        if (selectedActionButton == foldButton) {
                            action.type = ActionModel.Fold;
                            actionHandler.onAction(action);
                        } else if (selectedActionButton == checkButton) {
                            action.type = ActionModel.Check;
                            actionHandler.onAction(action);
                        } else if (selectedActionButton == callButton) {
                            action.type = ActionModel.Call;
                            actionHandler.onAction(action);
                        } else {
                            // Raise is not in buttonGroup, so no other button can be checked here.
                            throw new IllegalStateException();
                        }
                        selectedActionButton.setChecked(false);
                        didTakeAction();
                    } else {
                        // With no pre-selection, only the actions in allowedActions are enabled.
                        waitingForMyAction = true;
                        for (ActionModel allowedAction : table.getActor().allowedActions) {
                            switch (allowedAction.type) {
                                case ActionModel.Bet: {
                                    // If both Bet and Raise are listed, whichever comes last sets
                                    // canRaise.
                                    canRaise = false;

                                    Utils.enable(raiseButton);

                                    // update raise slider
                                    raiseSlider.setRange(table.getMinBet(), playerModel.coinOnTable);
                                    raiseSlider.setValue(raiseSlider.getMinValue());
                                    break;
                                }

                                case ActionModel.Call: {
                                    // A call costs the table bet minus the seat's bet; if that
                                    // exceeds the seat's chips, the call is all in. Example: a
                                    // table bet of 200, an own bet of 50 and 100 chips give 150 >
                                    // 100, so the label reads All-In. Otherwise the label shows
                                    // the whole table bet, not the difference.
                                    if (((table.getBet() - playerModel.bet) > playerModel.coinOnTable)) {
                                        callButton.setText("All-In");
                                    } else {
                                        callButton.setText("Call " + Utils.formatMoneyShort(table.getBet()));
                                    }

                                    Utils.enable(callButton);
                                    break;
                                }

                                case ActionModel.Check: {
                                    Utils.enable(checkButton);
                                    break;
                                }

                                case ActionModel.Raise: {
                                    canRaise = true;

                                    Utils.enable(raiseButton);

                                    // update raise slider
                                    raiseSlider.setRange(table.getMinBet(), playerModel.coinOnTable);
                                    raiseSlider.setValue(raiseSlider.getMinValue());

                                    raiseOffset = table.getBet() - playerModel.bet;

                                    break;
                                }

                                case ActionModel.Fold: {
                                    Utils.enable(foldButton);
                                    break;
                                }

                                default:
                                    // Any other action type in allowedActions throws.
                                    throw new IllegalStateException();
                            }
                        }
                    }
                } else if (!hasTakenActionInCurrentRound) {
                    // The seat is not the actor and has not acted this round, so pre-selection is
                    // enabled. Fold is always offered.
                    Utils.enable(foldButton);

                    // Check is offered when nothing has been bet or the seat already matches the
                    // bet.
                    if (table.getBet() == 0 || playerModel.bet == table.getBet()) {
                        Utils.enable(checkButton);
                    }

                    // Call is offered only when the seat is behind the bet, with the same All-In
                    // rule as on the player's turn.
                    if (playerModel.bet < table.getBet()) {
                        Utils.enable(callButton);
                        if (((table.getBet() - playerModel.bet) > playerModel.coinOnTable)) {
                            callButton.setText("All-In");
                        } else {
                            callButton.setText("Call " + Utils.formatMoneyShort(table.getBet()));
                        }
                    }
                }
                break;
            }
        }
    }
}
