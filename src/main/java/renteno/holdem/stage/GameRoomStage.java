/*
 * Drives the poker table screen for one game room. It registers itself with the network manager
 * for server events and turns table state pushes into a local Table model. Those pushes then
 * update the seat widgets, the pot label, the community cards and the status label. It also sends
 * the local player's sit-down and betting requests back through the manager. The first push builds
 * the Table and paints it as it stands; each later push is handled by game state, with timed
 * animations funneled through the actionQueue component. The fields table and mySeatId are the
 * shared state: table stays null until the first push and again after the local player leaves, and
 * mySeatId stays -1 while the local player has no seat.
 */
package renteno.holdem.stage;

import renteno.baseapp.BaseAssets;
import renteno.baseapp.component.BaseComponent;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.component.toolkit.ConfirmDialog;
import renteno.baseapp.component.toolkit.MessageDialog;
import renteno.baseapp.component.toolkit.Toast;
import renteno.baseapp.model.GameStatsData;
import renteno.baseapp.model.IServerEventHandler;
import renteno.baseapp.model.OnlineUserData;
import renteno.baseapp.model.ServerEvent;
import renteno.baseapp.model.UserAuthStateEnum;
import renteno.baseapp.net.Msg;
import renteno.baseapp.net.MsgDict;
import renteno.baseapp.util.D;
import renteno.baseapp.util.OpResult;
import renteno.baseapp.util.Point;
import renteno.baseapp.util.Utils;
import renteno.holdem.Manager;
import renteno.holdem.component.BuyInDialog;
import renteno.holdem.component.ChipLabel;
import renteno.holdem.component.CommunityCardHolder;
import renteno.holdem.component.PlayerActionBar;
import renteno.holdem.component.PlayerSeatHolder;
import renteno.holdem.model.ActionModel;
import renteno.holdem.model.CardModel;
import renteno.holdem.model.HandModel;
import renteno.holdem.model.HoldemGameState;
import renteno.holdem.model.PlayerActionHandler;
import renteno.holdem.model.PlayerModel;
import renteno.holdem.model.Table;
import renteno.holdem.model.TableStateUpdateModel;
import renteno.holdem.screen.MainScreen;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Logger;
import com.badlogic.gdx.utils.viewport.Viewport;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lombok.SneakyThrows;

import org.json.JSONException;

/**
 * Acts as the server event sink and as the PlayerActionHandler that seat widgets and the action
 * bar call back into, so all network-driven and user-driven table changes meet in this one class.
 */
public class GameRoomStage extends BaseStage implements IServerEventHandler, PlayerActionHandler {

    /**
     * Listens for changes on the exit button only; any other actor sharing this listener is
     * ignored.
     */
    private ChangeListener changeListener = new ChangeListener() {
        @Override
        public void changed(ChangeEvent event, Actor actor) {
            if (actor == exitButton) {
                // Exiting goes through the confirmation dialog, and only its Exit button asks the
                // manager to leave the room.
                confirmExitDialog.show(GameRoomStage.this);
            }
        }
    };

    /**
     * Font scale shared by every status label update, so the welcome text and later state texts
     * render at the same size.
     */
    private static final float TABLE_STATUS_LABEL_FONT_SIZE = 0.3f;
    /**
     * Passed unchanged to startWaitingAction for whichever seat is due to act, whether or not it
     * is the local player.
     */
    private static final int WAIT_FOR_ACTION_TIMEOUT = 10;
    private static final Logger LOGGER = new Logger(GameRoomStage.class.getSimpleName(), Logger.DEBUG);
    private Gson gson;

    /**
     * Network manager cast from the assets; it supplies server events, the local profile, and the
     * send methods for leaving, sitting down and acting.
     */
    private final Manager manager;
    /**
     * Seat index of the local player in 0..6, or -1 while not seated; hasMeSitDown and the action
     * bar update depend on it.
     */
    private int mySeatId = -1;
    /**
     * Local copy of the table built from the first state push and patched by later ones; null
     * before that push and after the local player leaves.
     */
    private Table table;

    // Stage elements
    private BaseComponent actionQueue;
    /**
     * Container for every table widget, centred on the stage and positioned against the table
     * image in draw.
     */
    private BaseComponent tableLayer;
    private TextButton exitButton;
    private Image tableImage;
    private ChipLabel potChipLabel;
    private CommunityCardHolder communityCardHolder;
    private Label tableStateLabel;
    /**
     * Indexed by seat id: the constructor adds holder i at list index i, so
     * playerSeats.get(seatId) always returns the holder for that seat.
     */
    private List<PlayerSeatHolder> playerSeats;
    private PlayerActionBar playerActionBar;

    // Dialogs
    private ConfirmDialog confirmExitDialog;

    /**
     * Re-applies the layout on every frame, so a resized stage is picked up without any separate
     * resize handling.
     */
    @Override
    public void draw() {
        // Positions set below take effect from the next frame, because this frame has already been
        // drawn with the previous positions.
        super.draw();
        playerActionBar.setPosition(0, 10);
        exitButton.setPosition(getWidth() - exitButton.getWidth() - 10, getHeight() - exitButton.getHeight() - 10);
        center(tableLayer);
        // Table image fills 90 percent of the stage width and 80 percent of its height, nudged up
        // by 10; the pot, cards and status label offsets below are relative to the table layer
        // centre.
        tableLayer.centerWithSizeAndOffset(tableImage, getWidth() * 0.9f, getHeight() * 0.8f, 0, 10);
        tableLayer.centerWithOffset(potChipLabel, -40, 120);
        tableLayer.centerWithOffset(communityCardHolder, 0, 40);
        tableLayer.centerWithOffset(tableStateLabel, 0, -35);
    }

    /**
     * Builds the whole widget tree once and registers for server events before any widget exists,
     * so the table must not be touched until the first state push arrives.
     */
    public GameRoomStage(String name, BaseAssets assets, Viewport viewport) {
        super(name, assets, viewport);
        setDebugUnderMouse(assets.getConfigManager().getBoolean("debug_graphics", false));
        gson = new Gson();

        manager = (Manager)assets.getNetManager();
        // From here on handleServerEvent receives every server event the manager dispatches.
        manager.addServerEventHandler(this);

        // Actors are drawn in the order they are added, so actionQueue goes first, the table layer
        // second, and the exit button and action bar end up on top.
        actionQueue = addActorAndCenter(new BaseComponent(assets) {});
        tableLayer = addActorAndCenter(new BaseComponent(assets) {});

        exitButton = new TextButton("Exit", assets.getSkin(), "red_square_button");
        addActor(exitButton);
        exitButton.setSize(50, 50);
        exitButton.getLabel().setFontScale(0.3f);
        exitButton.addListener(changeListener);

        tableImage = new Image(assets.getAtlas().findRegion("table"));
        tableLayer.addActorAndCenter(tableImage);

        potChipLabel = tableLayer.addActorAndCenter(new ChipLabel(assets, 0));
        communityCardHolder = tableLayer.addActorAndCenter(new CommunityCardHolder(assets));
        tableStateLabel = tableLayer.addActorAndCenterWithSize(new Label("", assets.getSkin(), "table_status_label"), 400, 26);

        playerSeats = new ArrayList<PlayerSeatHolder>();
        // Seven seats are created in seat-id order so list index and seat id match.
        for (int i = 0; i < 7; i++) {
            PlayerSeatHolder playerSeatHolder = new PlayerSeatHolder(assets, this, i);
            playerSeats.add(playerSeatHolder);
        }

        // Add order matters for overlapping.
        int[] seatAddOrder = new int[]{3, 4, 2, 5, 1, 0, 6};
        // Seats added later draw over earlier ones, so the middle seats 3 and 4 go first and the
        // edge seats 0 and 6 last, on top of their neighbours.
        for (int orderId : seatAddOrder) {
            tableLayer.addActorAndCenter(playerSeats.get(orderId));
            // Every seat lays itself out for a seven-seat table, and reset(true) runs before any
            // player data exists.
            playerSeats.get(orderId).updatePosition(7);
            playerSeats.get(orderId).reset(true);
        }

        playerActionBar = new PlayerActionBar(assets, this);
        addActor(playerActionBar);

        // Cancel is given no action, so it only closes the dialog.
        confirmExitDialog = new ConfirmDialog(assets, "Do you want to exit the table?\nYour coins on table will be returned to your account.", "Exit", new Runnable() {
            @Override
            public void run() {
                manager.leaveGameRoom();
            }
        }, "Cancel", null);
    }

    /**
     * Single entry point for server events; SneakyThrows lets checked exceptions from the calls
     * below propagate without a throws clause.
     */
    @Override
    @SneakyThrows
    public void handleServerEvent(ServerEvent serverEvent) {
        // Auth changes end here whatever their value. Only ErrorAndWillOffline on a stage attached
        // to a screen shows the dialog that leads back to the login screen.
        if (serverEvent.getType() == ServerEvent.ServerEventEnum.AuthStateChanged) {
            UserAuthStateEnum state = (UserAuthStateEnum)serverEvent.getData();
            if (hasScreen() && state == UserAuthStateEnum.ErrorAndWillOffline) {
                new MessageDialog(assets, "Connection lost. Please sign-in again. " +
                        "Your unused coins on the table will be moved back to your account.",
                        new Runnable() {
                    @Override
                    public void run() {
                        ((MainScreen)getScreen()).showLogin();
                    }
                }).show(this);
            }
            return;
        }

        // Every branch below keys on the received message type; types not listed are ignored.
        if (serverEvent.getType() == ServerEvent.ServerEventEnum.MsgRecvd) {
            Msg msg = (Msg)serverEvent.getData();
            // Expects table to already hold a state push, since its seats are scanned without a
            // null check. The leaving player is matched by the uid in the first message string.
            if (msg.GetType() == MsgDict.S_LEAVE_GAME_ROOM) { // player left table
                PlayerModel leavingPlayerModel = null;
                for (PlayerModel player : table.getSeats()) {
                    if (player != null && player.uid.equals(msg.GetMsgStringAt(0))) {
                        leavingPlayerModel = player;
                        break;
                    }
                }

                // Clears the leaver's seat widget and its slot in the table model. The reset flag
                // is true while the local player is still unseated.
                if (leavingPlayerModel != null && leavingPlayerModel.seatId >= 0) {
                    playerSeats.get(leavingPlayerModel.seatId).reset(!hasMeSitDown());
                    playerSeats.get(leavingPlayerModel.seatId).clearData();
                    table.getSeats()[leavingPlayerModel.seatId] = null;
                }

                // When the leaver is the local player, all local table state is dropped so the
                // next state push rebuilds the table from scratch. Every seat is reset and the
                // main menu is shown.
                if (manager.getMyBasicProfile().getUid().equals(msg.GetMsgStringAt(0))) {
                    table = null;
                    mySeatId = -1;
                    for (PlayerSeatHolder playerSeat : playerSeats) {
                        playerSeat.reset(true);
                        playerSeat.clearData();
                    }
                    ((MainScreen)screen).showMainMenu();
                }
            } else if (msg.GetType() == 12370) { // table state push
                // The first message string holds the JSON table state, parsed with Gson into
                // TableStateUpdateModel.
                TableStateUpdateModel msgModel = gson.fromJson(msg.GetMsgStringAt(0), TableStateUpdateModel.class);
                // First push after entering: paint the state as it is, with no animations. Any
                // state not listed in the switch, including the stateless sit-in state, throws
                // IllegalStateException.
                if (table == null) {
                    table = new Table(msgModel);
                    // A fresh table always starts unseated; the local seat is learned from a later
                    // sit-in push.
                    mySeatId = -1;

                    // Show the pot only for states which have one.
                    switch (msgModel.state.state) {
                        case HoldemGameState.State_WaitForStart:
                            Utils.hide(potChipLabel);
                            break;
                        case HoldemGameState.State_WillPlayPreFlop:
                        case HoldemGameState.State_DidDealPreFlopCards:
                        case HoldemGameState.State_WaitForPlayerToBetPreFlop:
                            Utils.hide(potChipLabel);
                            break;
                        // In the WillPlay states the pot already holds this street's bets. So the
                        // label shows the pot and the per-player bets are cleared to avoid
                        // counting them twice in front of the seats.
                        case HoldemGameState.State_WillPlayFlop:
                        case HoldemGameState.State_WillPlayTurn:
                        case HoldemGameState.State_WillPlayRiver:
                        case HoldemGameState.State_WillPlayShowdown:
                        case HoldemGameState.State_WillAnnounceLastPlayerAsWinner:
                            Utils.show(potChipLabel);
                            potChipLabel.setValue(table.getPot());
                            table.resetPlayerBets();
                            break;
                        case HoldemGameState.State_DidDealFlopCards:
                        case HoldemGameState.State_WaitForPlayerToBetFlop:
                        case HoldemGameState.State_DidDealTurnCards:
                        case HoldemGameState.State_WaitForPlayerToBetTurn:
                        case HoldemGameState.State_DidDealRiverCards:
                        case HoldemGameState.State_WaitForPlayerToBetRiver:
                            Utils.show(potChipLabel);
                            potChipLabel.setValue(table.getPot());
                            break;
                        default:
                            throw new IllegalStateException();
                    }

                    for (PlayerModel player : table.getSeats()) {
                        if (player == null) {
                            continue;
                        }

                        // Relies on the numeric ordering of the state constants: from
                        // DidDealPreFlopCards onward, hole cards exist. Each player still in the
                        // hand gets cards shown without values, since only the server knows them.
                        if (msgModel.state.state >= HoldemGameState.State_DidDealPreFlopCards) {
                            if (player.state == PlayerModel.State_Gaming) {
                                playerSeats.get(player.seatId).setCards(false);
                            }
                        }

                        playerSeats.get(player.seatId).updatePlayerModel(player);
                        playerSeats.get(player.seatId).setDealer(player.seatId == table.getDealerSeatId());
                    }

                    // A table with no hand yet gets an empty community card row.
                    if (table.getHand() != null) {
                        communityCardHolder.setCards(table.getHand().cards.toArray(new CardModel[0]));
                    }
                    else {
                        communityCardHolder.setCards();
                    }

                    Utils.updateLabelWithCenterText(tableStateLabel, "Welcome!", TABLE_STATUS_LABEL_FONT_SIZE);
                    playerActionBar.reset();
                    LOGGER.debug(table.print());
                } else {
                    // Sit in
                    if (msgModel.state.state == HoldemGameState.State_Stateless_Player_SitIn) {
                        if (msgModel.players == null || msgModel.players.size() <= 0) {
                            LOGGER.error("Bad formated State_Stateless_Player_SitIn msg: no players included.");
                            return;
                        }

                        PlayerModel player = msgModel.players.get(0);
                        table.updatePlayer(player);
                        playerSeats.get(player.seatId).updatePlayerModel(player);
                        if (player.uid.equals(manager.getMyBasicProfile().getUid())) {
                            // mySeatId is set before the loop, so hasMeSitDown is already true and
                            // every empty seat is reset with false.
                            mySeatId = player.seatId;

                            for (PlayerSeatHolder playerSeat : playerSeats) {
                                if (table.getSeats()[playerSeat.getSeatId()] == null) {
                                    playerSeat.reset(!hasMeSitDown());
                                }
                            }
                            LOGGER.debug("Successfully sit down================");
                        }
                        return;
                    }

                    // If receive a new state, we will clear all previous actions already done.
                    actionQueue.clearActions();

                    // Make sure the community cards are shown at their final positions.
                    communityCardHolder.showCardImagesAtFinalPositions();

                    // Show new round state
                    showTableStatus(msgModel);

                    // The pushed state picks how the model is patched and which animations are
                    // queued; unlisted states only update the status text and the action bar.
                    switch (msgModel.state.state) {
                        // End of a round: reveal the remaining community cards, pay out the pot
                        // and mark seats finished.
                        case HoldemGameState.State_WaitForStart: {
                            table.updateBasicData(msgModel);

                            // If dealer has added cards, duplicate these cards to our community card holder as well.
                            if (msgModel.prevState.state == HoldemGameState.State_WillPlayShowdown) {
                                actionQueue.queueAction(communityCardHolder.updateCards(
                                        msgModel.hand.cards.toArray(new CardModel[0])));
                            }
                            // One second pause so the board is visible before any payout animation
                            // in the queue starts.
                            actionQueue.queueAction(Actions.delay(1.0f));

                            // A seat counts as a winner when its coinOnTable grew. For example,
                            // old 500 and new 800 gives change 300. winnerSeatIds keeps the
                            // show-down winners. A drop in coins is treated as broken local data
                            // and throws.
                            Set<Integer> winnerSeatIds = new HashSet<Integer>();
                            // Each incoming player must already sit in the table model at the same
                            // seat, since the old model is read without a null check.
                            for (PlayerModel newPlayerModel : msgModel.players) {
                                if (newPlayerModel == null) {
                                    continue;
                                }

                                PlayerModel oldPlayerModel = table.getSeats()[newPlayerModel.seatId];
                                if (oldPlayerModel.coinOnTable > newPlayerModel.coinOnTable) {
                                    throw new RuntimeException("Local player data error: server side player has less coins than local. Server:"
                                            + newPlayerModel.print() + " Local:" + oldPlayerModel.print());
                                }

                                final int change = newPlayerModel.coinOnTable - oldPlayerModel.coinOnTable;
                                // Only show-down winners are recorded, meaning coins gained plus a
                                // revealed hand value; a last-player win has hand value 0 and is
                                // left out.
                                if (change > 0 && newPlayerModel.handValue > 0) {
                                    winnerSeatIds.add(newPlayerModel.seatId);
                                }

                                // Animate hand reveal
                                if (newPlayerModel.handValue > 0) {
                                    if (change > 0) {
                                        LOGGER.debug("Player [" + newPlayerModel.uid + "] won coins:" + change + " with hand:" + D.toHex(newPlayerModel.handValue));

                                        final PlayerSeatHolder playerSeat = playerSeats.get(newPlayerModel.seatId);
                                        final String currentPlayerUid = newPlayerModel.uid;
                                        final int playerHandValue = newPlayerModel.handValue;
                                        // Copies are taken now because the table and player models
                                        // are replaced below, before the queued step runs.
                                        final List<CardModel> allTableCards = new ArrayList<CardModel>(table.getHand().cards);
                                        final List<CardModel> playerCards = new ArrayList<CardModel>(newPlayerModel.hand.cards);

                                        actionQueue.queueAction(Actions.sequence(Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Subtracts this winner's share from the displayed
                                                // pot; for example a pot of 1000 and a change of 300
                                                // leaves 700, and the label hides only when it
                                                // reaches 0 or below.
                                                potChipLabel.setValue(potChipLabel.getValue() - change);
                                                if (potChipLabel.getValue() <= 0) {
                                                    Utils.hide(potChipLabel);
                                                }

                                                // The seat may have changed hands by the time the
                                                // queued step runs, so chips and cards are shown
                                                // only if the same uid still sits there.
                                                if (currentPlayerUid.equals(playerSeat.getUid())) {
                                                    ChipLabel chipLabel = new ChipLabel(assets, change);
                                                    tableLayer.addActor(chipLabel);
                                                    chipLabel.setPosition(potChipLabel.getX(), potChipLabel.getY());

                                                    Point toPosition = playerSeat.getChipPosition();
                                                    // The chip label starts at the pot, travels to the
                                                    // seat's chip point in seat-relative coordinates
                                                    // over 0.5 seconds, stays 3 seconds, then removes
                                                    // itself.
                                                    chipLabel.addAction(Actions.sequence(Actions.moveTo(toPosition.getX() + playerSeat.getX(), toPosition.getY() + playerSeat.getY(), 0.5f),
                                                            Actions.delay(3),
                                                            Actions.removeActor()
                                                    ));

                                                    // Shows the winner's two hole cards.
                                                    // translateHandValue then derives the hand type and
                                                    // highlighted cards from the packed hand value plus
                                                    // the board and hole cards.
                                                    playerSeat.setCards(false, playerCards.toArray(new CardModel[2]));
                                                    HandModel.HandValueResult handValueResult = HandModel.translateHandValue(playerHandValue, allTableCards, playerCards);
                                                    playerSeat.showHandValueResult(handValueResult);
                                                    communityCardHolder.showHandValueResult(handValueResult);
                                                    String handValueString;
                                                    // Hand type codes 0 to 8 map to hand names from
                                                    // weakest to strongest; any other code throws.
                                                    switch (handValueResult.type) {
                                                        case 0:
                                                            handValueString = "High Card";
                                                            break;
                                                        case 1:
                                                            handValueString = "One Pair";
                                                            break;
                                                        case 2:
                                                            handValueString = "Two Pairs";
                                                            break;
                                                        case 3:
                                                            handValueString = "Three of a Kind";
                                                            break;
                                                        case 4:
                                                            handValueString = "Straight";
                                                            break;
                                                        case 5:
                                                            handValueString = "Flush";
                                                            break;
                                                        case 6:
                                                            handValueString = "Full House";
                                                            break;
                                                        case 7:
                                                            handValueString = "Four of a Kind";
                                                            break;
                                                        case 8:
                                                            handValueString = "Straight Flush";
                                                            break;
                                                        default:
                                                            throw new IllegalStateException();
                                                    }

                                                    showTableStatus(handValueString);
                                                }
                                            }
                                        }), Actions.delay(3), Actions.run(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (currentPlayerUid.equals(playerSeat.getUid())) {
                                                    playerSeat.setFinishedForThisRound();
                                                }
                                            }
                                        })));
                                    }
                                } else if (change > 0) {
                                    // Animate winner

                                    potChipLabel.setValue(potChipLabel.getValue() - change);
                                    if (potChipLabel.getValue() <= 0) {
                                        Utils.hide(potChipLabel);
                                    }
                                    PlayerSeatHolder playerSeat = playerSeats.get(newPlayerModel.seatId);
                                    ChipLabel chipLabel = new ChipLabel(assets, change);
                                    tableLayer.addActor(chipLabel);
                                    chipLabel.setPosition(potChipLabel.getX(), potChipLabel.getY());

                                    Point toPosition = playerSeat.getChipPosition();
                                    chipLabel.addAction(Actions.sequence(Actions.moveTo(toPosition.getX() + playerSeat.getX(), toPosition.getY() + playerSeat.getY(), 0.5f),
                                            Actions.delay(3),
                                            Actions.removeActor()
                                    ));

                                    LOGGER.debug("Player [" + newPlayerModel.uid + "] won coins:" + change + " as the last player.");
                                }

                                // The model and seat widget are refreshed at once, but the seat's
                                // action display joins the queue behind the payout steps.
                                table.updatePlayer(newPlayerModel);
                                playerSeats.get(newPlayerModel.seatId).updatePlayerModel(newPlayerModel);
                                actionQueue.queueAction(playerSeats.get(newPlayerModel.seatId).updatePlayerAction(newPlayerModel.action));
                            }

                            // Seats that did not win at the show-down are marked finished at
                            // once. Show-down winners are marked later from their queued action.
                            for (int i = 0; i < table.getSeats().length; i++) {
                                // Non-winners are marked finished now, while show-down winners are
                                // marked finished by their queued step. Last-player winners are
                                // finished here, since they are not in the set.
                                if (!winnerSeatIds.contains(i)) {
                                    playerSeats.get(i).setFinishedForThisRound();
                                }
                            }

                            LOGGER.debug(table.print());
                            break;
                        }

                        // Start of a new hand: clear the board and pot, rebuild seats from the
                        // pushed player list, then play the blinds.
                        case HoldemGameState.State_WillPlayPreFlop: {
                            table.updateBasicData(msgModel);

                            // Hide pot label.
                            Utils.hide(potChipLabel);
                            communityCardHolder.clearCards();

                            int smallBlindSeatId = -1;
                            int bigBlindSeatId = -1;
                            // Here players is indexed by seat id and includes null entries for
                            // empty seats, so index i is seat i.
                            for (int i = 0; i < msgModel.players.size(); i++) {
                                PlayerModel player = msgModel.players.get(i);
                                if (player == null) {
                                    // A seat that was occupied locally but is now null has been
                                    // vacated.
                                    if (table.getSeats()[i] != null) {
                                        // If the vacated seat was the local player's, mySeatId
                                        // becomes -1 before the reset below, so that reset and
                                        // later ones see the player as unseated.
                                        if (table.getSeats()[i].uid.equals(manager.getMyBasicProfile().getUid())) {
                                            mySeatId = -1;
                                            playerActionBar.reset();
                                        }

                                        playerSeats.get(i).reset(!hasMeSitDown());
                                        playerSeats.get(i).clearData();
                                    }
                                } else {
                                    playerSeats.get(i).reset(!hasMeSitDown());
                                    playerSeats.get(i).updatePlayerModel(player);
                                    if (player.action != null) {
                                        if (player.action.type == ActionModel.SmallBlind) {
                                            smallBlindSeatId = i;
                                        } else if (player.action.type == ActionModel.BigBlind) {
                                            bigBlindSeatId = i;
                                        }
                                    }
                                    playerSeats.get(i).setDealer(player.seatId == table.getDealerSeatId());
                                }
                                // The table model's seat array is overwritten slot by slot with
                                // the pushed list, nulls included.
                                table.getSeats()[i] = player;
                            }

                            // Perform blind bet actions.
                            if (smallBlindSeatId < 0 || bigBlindSeatId < 0) {
                                throw new RuntimeException("Wrong blinds seat id.");
                            }

                            // Small blind is queued before big blind so the bets animate in
                            // betting order.
                            actionQueue.queueAction(playerSeats.get(smallBlindSeatId).updatePlayerAction(msgModel.players.get(smallBlindSeatId).action));
                            actionQueue.queueAction(playerSeats.get(bigBlindSeatId).updatePlayerAction(msgModel.players.get(bigBlindSeatId).action));
                            LOGGER.debug(table.print());
                            break;
                        }

                        // Deal notifications: board cards for flop, turn and river, and hole cards
                        // for the pre-flop deal.
                        case HoldemGameState.State_DidDealPreFlopCards:
                        case HoldemGameState.State_DidDealFlopCards:
                        case HoldemGameState.State_DidDealTurnCards:
                        case HoldemGameState.State_DidDealRiverCards: {
                            table.updateBasicData(msgModel);

                            switch (msgModel.state.state) {
                                case HoldemGameState.State_DidDealFlopCards:
                                case HoldemGameState.State_DidDealTurnCards:
                                case HoldemGameState.State_DidDealRiverCards:
                                    // For flop, turn and river, the full board from the push is
                                    // handed to the holder and the returned animation is queued.
                                    actionQueue.queueAction(communityCardHolder.updateCards(msgModel.hand.cards.toArray(new CardModel[0])));
                                    break;
                                default:
                                    break;
                            }

                            // Hole cards are dealt only on the direct step from WillPlayPreFlop to
                            // DidDealPreFlopCards, so a repeated or out-of-order push does not
                            // deal again.
                            if (msgModel.prevState.state == HoldemGameState.State_WillPlayPreFlop
                                    && msgModel.state.state == HoldemGameState.State_DidDealPreFlopCards) {
                                if (msgModel.players != null) {
                                    for (PlayerModel player : msgModel.players) {
                                        table.updatePlayer(player);
                                    }
                                }

                                for (PlayerModel player : table.getSeats()) {
                                    if (player == null) {
                                        continue;
                                    }

                                    // Only the local player's seat is given card values; every
                                    // other player still in the hand gets cards without values.
                                    if (player.uid.equals(manager.getMyBasicProfile().getUid()) && player.hand != null) {
                                        playerSeats.get(player.seatId).setCards(true, player.hand.cards.toArray(new CardModel[0]));
                                    }
                                    else {
                                        if (player.state == PlayerModel.State_Gaming) {
                                            playerSeats.get(player.seatId).setCards(true);
                                        }
                                    }
                                }
                            }

                            LOGGER.debug(table.print());
                            break;
                        }

                        // Betting turns: apply pushed player actions, then start the countdown on
                        // the seat whose turn it is.
                        case HoldemGameState.State_WaitForPlayerToBetPreFlop:
                        case HoldemGameState.State_WaitForPlayerToBetFlop:
                        case HoldemGameState.State_WaitForPlayerToBetTurn:
                        case HoldemGameState.State_WaitForPlayerToBetRiver: {
                            table.updateBasicData(msgModel);

                            if (msgModel.players != null) {
                                for (PlayerModel player : msgModel.players) {
                                    table.updatePlayer(player);
                                    playerSeats.get(player.seatId).updatePlayerModel(player);
                                    // Each pushed player's action is queued, so several actions in
                                    // one push animate one after another.
                                    actionQueue.queueAction(playerSeats.get(player.seatId).updatePlayerAction(player.action));
                                }
                            }

                            // The actor's seat is looked up in the table model after the player
                            // updates above, so a player just added by this push is found.
                            if (msgModel.actor != null) {
                                if (table.getSeats()[msgModel.actor.seatId].uid.equals(manager.getMyBasicProfile().getUid())) {
                                    List<ActionModel> allowedActions = msgModel.actor.allowedActions;
                                    playerSeats.get(msgModel.actor.seatId).startWaitingAction(WAIT_FOR_ACTION_TIMEOUT);
                                }
                                else {
                                    playerSeats.get(msgModel.actor.seatId).startWaitingAction(WAIT_FOR_ACTION_TIMEOUT);
                                }
                            }
                            LOGGER.debug(table.print());
                            break;
                        }

                        // End of a betting street: apply final actions, then sweep every seat's
                        // bet into the pot.
                        case HoldemGameState.State_WillPlayFlop:
                        case HoldemGameState.State_WillPlayTurn:
                        case HoldemGameState.State_WillPlayRiver:
                        case HoldemGameState.State_WillPlayShowdown:
                        case HoldemGameState.State_WillAnnounceLastPlayerAsWinner: {
                            table.updateBasicData(msgModel);

                            if (msgModel.players != null) {
                                for (PlayerModel player : msgModel.players) {
                                    if (player != null) {
                                        playerSeats.get(player.seatId).updatePlayerModel(player);
                                        actionQueue.queueAction(playerSeats.get(player.seatId).updatePlayerAction(player.action));
                                        table.updatePlayer(player);
                                    }
                                }
                            }

                            Utils.show(potChipLabel);
                            // The pot label is set from the table total before the bets visually
                            // move into it.
                            potChipLabel.setValue(table.getPot());
                            for (PlayerSeatHolder seat : playerSeats) {
                                // Every seat is swept, empty ones included with a null model.
                                // resetPlayerBets runs only after every seat's moveBetToPot call
                                // has received its player model.
                                seat.moveBetToPot(table.getSeats()[seat.getSeatId()], potChipLabel);
                            }
                            table.resetPlayerBets();
                            LOGGER.debug(table.print());
                            break;
                        }

                        default:
                            break;
                    }

                    // Refreshes the action bar after every handled state, but only while the local
                    // player has a seat.
                    if (mySeatId >= 0) {
                        playerActionBar.update(mySeatId, table);
                    }
                }
            }
            else if (msg.GetType() == MsgDict.S_GET_OPPONENT_INFO) { // player basic profile
                // Profile replies are matched to a seat by uid; only the first matching seat is
                // updated.
                OnlineUserData detail = new OnlineUserData(msg.GetMsgStrings());
                for (PlayerSeatHolder seat : playerSeats) {
                    if (seat == null) {
                        continue;
                    }

                    if (detail.getUid().equals(seat.getUid())) {
                        seat.updatePlayerBasicProfile(detail);
                        break;
                    }
                }
            }
            else if (msg.GetType() == MsgDict.S_GET_OPPONENT_STATS) { // player game stats
                // Stats replies follow the same uid matching as profile replies.
                GameStatsData stats = new GameStatsData(msg.GetMsgStrings());
                for (PlayerSeatHolder seat : playerSeats) {
                    if (seat == null) {
                        continue;
                    }

                    if (stats.getUid().equals(seat.getUid())) {
                        seat.updatePlayerGameStats(stats);
                        break;
                    }
                }
            } else if (msg.GetType() == MsgDict.S_CHANGE_SCORE) { // player score changed
                // Score changes are shown only on the local player's seat, and only while seated;
                // the change text is passed on as received.
                if (hasMeSitDown()) {
                    String change = msg.GetMsgStringAt(0);
                    String reason = msg.GetMsgStringAt(1);

                    actionQueue.queueAction(playerSeats.get(mySeatId).showScoreChangeAction(change));
                }
            } else if (msg.GetType() == 12376) { // sit down result
                // A failed sit-down result shows its info text in a toast; success needs no
                // handling here, since the sit-in state push updates the seat.
                OpResult result = OpResult.from(msg.GetMsgStringAt(0));
                if (result.hasFailed()) {
                    new Toast(assets, result.getInfo()).show(this);
                }
            }
        }
    }

    /**
     * Maps the pushed state to the status text. In the flop, turn and river betting states a zero
     * bet reads Check, while pre-flop always reads Call to the formatted bet. Any other state
     * throws IllegalStateException.
     */
    private void showTableStatus(TableStateUpdateModel model) {
        String string;
        switch (model.state.state) {
            case HoldemGameState.State_WaitForStart:
                string = "Round is Over.";
                break;
            case HoldemGameState.State_WillPlayPreFlop:
                string = "Pre-Flop";
                break;
            case HoldemGameState.State_DidDealPreFlopCards:
                string = "Dealing Hole Cards.";
                break;
            case HoldemGameState.State_WaitForPlayerToBetPreFlop:
                string = "Raise Or Call to " + Utils.formatMoneyShort(model.bet) + ".";
                break;
            case HoldemGameState.State_WillPlayFlop:
                string = "Flop";
                break;
            case HoldemGameState.State_DidDealFlopCards:
                string = "Dealing Flop Cards.";
                break;
            case HoldemGameState.State_WaitForPlayerToBetFlop:
                string = "Raise Or "
                        + (model.bet > 0 ? "Call to " + Utils.formatMoneyShort(model.bet) + "." : "Check.");
                break;
            case HoldemGameState.State_WillPlayTurn:
                string = "Turn";
                break;
            case HoldemGameState.State_DidDealTurnCards:
                string = "Dealing Turn Card.";
                break;
            case HoldemGameState.State_WaitForPlayerToBetTurn:
                string = "Raise Or "
                        + (model.bet > 0 ? "Call to " + Utils.formatMoneyShort(model.bet) + "." : "Check.");
                break;
            case HoldemGameState.State_WillPlayRiver:
                string = "River";
                break;
            case HoldemGameState.State_DidDealRiverCards:
                string = "Dealing River Card.";
                break;
            case HoldemGameState.State_WaitForPlayerToBetRiver:
                string = "Raise Or "
                        + (model.bet > 0 ? "Call to " + Utils.formatMoneyShort(model.bet) + "." : "Check.");
                break;
            case HoldemGameState.State_WillPlayShowdown:
                string = "Show-Down";
                break;
            case HoldemGameState.State_WillAnnounceLastPlayerAsWinner:
                string = "Last Player Win!";
                break;
            default:
                throw new IllegalStateException();
        }

        showTableStatus(string);
    }

    /**
     * Alpha is forced to 0 before the fade so every new text fades in over 0.4 seconds, even while
     * a previous fade is still running.
     */
    private void showTableStatus(String text) {
        Utils.updateLabelWithCenterText(tableStateLabel, text, TABLE_STATUS_LABEL_FONT_SIZE);
        tableStateLabel.getColor().a = 0f;
        tableStateLabel.addAction(Actions.fadeIn(0.4f));
    }

    /**
     * Only logs the result's info text; a JSONException from reading it is printed and swallowed.
     */
    public void onSitDown(OpResult opResult) {
        try {
            LOGGER.debug("Cannot sit down:" + opResult.getInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards a player action to the server as Gson JSON only while the table is in one of the
     * four betting states; at any other time the action is dropped.
     */
    @Override
    public void onAction(ActionModel action) {
        switch (table.getState().state) {
            case HoldemGameState.State_WaitForPlayerToBetPreFlop:
            case HoldemGameState.State_WaitForPlayerToBetFlop:
            case HoldemGameState.State_WaitForPlayerToBetTurn:
            case HoldemGameState.State_WaitForPlayerToBetRiver:
                manager.sendPlayerAction(gson.toJson(action));
                break;
            default:
                break;
        }
    }

    /**
     * Checks the buy-in range before offering the dialog. The range is 20 to 100 big blinds,
     * capped at the player's cash; for example a big blind of 50 gives 1000 to 5000, and cash of
     * 3000 lowers the maximum to 3000.
     */
    @Override
    public void onSitDown(int seatId) {
        int minimal = table.getBigBlind() * 20;
        int maximal = table.getBigBlind() * 100;
        // Cash comes from the profile as a string and is parsed with Integer.valueOf, which throws
        // NumberFormatException on non-numeric text.
        int cash = Integer.valueOf(manager.getMyValueProfile().getCash());
        // Below the minimum no dialog is offered; for example cash of 800 against a minimum of
        // 1000 only shows the message.
        if (cash < minimal) {
            new MessageDialog(assets, "You need at least " + minimal + " coins to sit down.").show(this);
        } else {
            if (cash < maximal) {
                maximal = cash;
            }
            new BuyInDialog(assets, new BuyInDialog.BuyInHandler() {
                @Override
                public void onBuyIn(int buyInCoins) {
                    // Sends the seat and chosen buy-in; the outcome arrives later as a sit-down
                    // result message and, on success, a sit-in state push.
                    manager.sendSitDown(seatId, buyInCoins);
                }
            }, minimal, maximal).show(this);
        }
    }

    /**
     * True once a sit-in push has set the local seat, and false again after leaving or losing the
     * seat at the start of a new hand.
     */
    private boolean hasMeSitDown() {
        return mySeatId >= 0;
    }
}
