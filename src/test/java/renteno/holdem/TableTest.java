/*
 * Exercises the hold'em room for the $1 / $2 stake against a server table where a house player,
 * Ava, holds seat 0 from the start. Tests register an account, often adjust its server-side cash,
 * join through the main menu, then drive seating, buy-in, betting and leaving by taps. Meanwhile
 * they poll private stage fields through Ui.field and the server's accounts directly. Table
 * progress is followed by numeric state codes, with showDownDone marking the end of a hand. The
 * minimum buy-in of 40, that is 20 big blinds of $2, recurs throughout.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.GameServer;
import host.HoldemTable;
import renteno.holdem.component.BuyInDialog;
import renteno.holdem.component.CardImage;
import renteno.holdem.component.ChipLabel;
import renteno.holdem.component.CommunityCardHolder;
import renteno.holdem.component.PlayerActionBar;
import renteno.holdem.component.PlayerSeatHolder;
import renteno.holdem.model.ActionModel;
import renteno.holdem.model.CardModel;
import renteno.holdem.model.HandModel;
import renteno.holdem.model.Table;
import renteno.holdem.stage.GameRoomStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class TableTest extends AppTest {
    /**
     * These are the status-label texts accepted as a shown hand ranking after a show-down.
     */
    private static final List<String> HAND_NAMES = Arrays.asList("High Card", "One Pair", "Two Pairs", "Three of a Kind",
            "Straight", "Flush", "Full House", "Four of a Kind", "Straight Flush");

    private GameRoomStage join(String email) {
        register(email, "pw");
        return joinAs(email);
    }

    /** Signs in to an account the server has and picks the $1 / $2 table. */
    private GameRoomStage joinAs(String email) {
        // This returns only once Ava's seat label is on screen, so callers find seat 0 filled.
        signIn(email, "pw");
        tap("$1 / $2");
        GameRoomStage room = awaitStage(GameRoomStage.class);
        await("Ava (table)");
        return room;
    }

    /**
     * Seat holders are listed by seat id, so index 0 is Ava's seat.
     */
    private PlayerSeatHolder seat(GameRoomStage room, int seatId) {
        return Ui.<List<PlayerSeatHolder>>field(room, "playerSeats").get(seatId);
    }

    private Table table(GameRoomStage room) {
        return Ui.field(room, "table");
    }

    /**
     * This returns the seat id the room records; if none arrives within 5000 ms, it returns the
     * still-negative value.
     */
    private int sitDown(GameRoomStage room) {
        tap("Sit");
        await("Buy In:");
        tap("Accept");
        device.frameUntil(() -> (int) Ui.field(room, "mySeatId") >= 0, 5000);
        return Ui.field(room, "mySeatId");
    }

    /**
     * This is true once the current state code is 1 and the previous one was 91; the hand loop and
     * the all-in check use it as the end of a hand.
     */
    private boolean showDownDone(GameRoomStage room) {
        return table(room).getState().state == 1 && table(room).getPrevState().state == 91;
    }

    /**
     * Gives the name of the atlas region a card shows, such as card/card_back for a face-down
     * card.
     */
    private String cardName(CardImage card) {
        return ((TextureAtlas.AtlasRegion) ((TextureRegionDrawable) card.getDrawable()).getRegion()).name;
    }

    @Test
    public void stakeJoinsARoomShowingTheSeatedPlayer() {
        GameRoomStage room = join("jo@example.com");
        PlayerSeatHolder own = seat(room, 0);
        GameServer.Account ava = servers.game.account("ava@tables");
        assertEquals(ava.uid, own.getUid());
        Label level = Ui.field(Ui.field(own, "levelBadge"), "levelLabel");
        // The level label fills in later, so the test waits until it has text before comparing.
        device.frameUntil(() -> level.getText().length() > 0, 5000);
        assertEquals("1", level.getText().toString());
        device.tap(Ui.field(own, "avatarImage"));
        await("uid: " + ava.uid);
    }

    @Test
    public void sitDownTakesTheBuyIn() {
        GameRoomStage room = join("kim@example.com");
        int seatId = sitDown(room);
        await("Player kim");
        // table-2 is the server table behind the $1 / $2 stake that joinAs taps.
        HoldemTable table = servers.game.tables.get("table-2");
        assertEquals("kim@example.com", servers.game.account("kim@example.com").email);
        // The buy-in taken by default is 40, that is 20 big blinds of $2.
        assertEquals(GameServer.STARTING_CASH - 40, servers.game.account("kim@example.com").cash);
        assertEquals(servers.game.account("kim@example.com").uid, seat(room, seatId).getUid());
        // The two seated players are Ava and kim.
        assertTrue(table.seated() == 2);
    }

    @Test
    public void sitDownNeedsEnoughCash() {
        register("lee@example.com", "pw");
        // 30 is below the 40 minimum, so Sit shows the shortage message.
        servers.game.account("lee@example.com").cash = 30;
        joinAs("lee@example.com");
        tap("Sit");
        await("You need at least 40 coins to sit down.");
    }

    private Slider buyInSlider() {
        Actor dialog = await("Buy In:");
        // Climbs from the Buy In: label to its enclosing BuyInDialog; a label outside one ends
        // with getParent returning null and a NullPointerException.
        while (!(dialog instanceof BuyInDialog)) {
            dialog = dialog.getParent();
        }
        return Ui.field(dialog, "buyInSlider");
    }

    @Test
    public void buyInIsTwentyToHundredBigBlindsCappedByCash() {
        register("liz@example.com", "pw");
        servers.game.account("liz@example.com").cash = 150;
        joinAs("liz@example.com");
        tap("Sit");
        Slider slider = buyInSlider();
        // The minimum is 40 = 20 × $2. The maximum is 150 because cash of 150 is below 100 × $2 =
        // 200.
        assertEquals(40, slider.getMinValue(), 0);
        assertEquals(150, slider.getMaxValue(), 0);
        tap("Cancel");
        device.frameUntil(() -> Ui.find("Buy In:") == null, 5000);
        // Only the client's profile changes here and the server account still holds 150, so the
        // 200 maximum shows that the cap is read from the local profile.
        Ui.assets().getNetManager().getMyValueProfile().setCash("100000");
        tap("Sit");
        assertEquals(200, buyInSlider().getMaxValue(), 0);
    }

    @Test
    public void refusedSitDownShowsAToast() {
        register("max@example.com", "pw");
        joinAs("max@example.com");
        tap("Sit");
        await("Buy In:");
        // The client opened the dialog with enough cash; lowering it on the server makes only the
        // server refuse Accept, which the toast reports.
        servers.game.account("max@example.com").cash = 10;
        tap("Accept");
        await("You do not have enough coins.");
    }

    @Test
    public void handsPlayThroughShowDownFoldAndAllIn() {
        GameRoomStage room = join("ned@example.com");
        int me = sitDown(room);
        PlayerActionBar bar = Ui.field(room, "playerActionBar");
        Label status = Ui.field(room, "tableStateLabel");

        // hand 1: blinds, own hole cards shown, the other's backs; check or call to the show-down
        device.frameUntil(() -> table(room).getState().state == 11, 10000);
        assertEquals(3, table(room).getPot()); // the blinds, $1 and $2
        device.frameUntil(() -> table(room).getState().state == 21, 10000);
        // Own first hole card shows a face, while Ava's at seat 0 shows the back.
        assertFalse(cardName(Ui.field(seat(room, me), "cardOne")).equals("card/card_back"));
        assertEquals("card/card_back", cardName(Ui.field(seat(room, 0), "cardOne")));
        TextButton check = Ui.field(bar, "checkButton"), call = Ui.field(bar, "callButton");
        boolean preSelected = false;
        // The loop runs at most 50 rounds, each waiting up to 10 s, until the show-down finishes.
        for (int i = 0; i < 50 && !showDownDone(room); i++) {
            // This is a final copy for the lambda, since preSelected changes inside the loop.
            boolean wantsPreSelection = !preSelected;
            // Stops waiting at my turn or at the end of the hand. Until one pre-selection has been
            // made, it also stops as soon as Check becomes enabled early.
            device.frameUntil(() -> Ui.<Boolean>field(bar, "waitingForMyAction") || showDownDone(room)
                    || wantsPreSelection && !check.isDisabled(), 10000);
            if (Ui.<Boolean>field(bar, "waitingForMyAction")) {
                // Check when it is allowed, otherwise call the bet.
                device.tap(check.isDisabled() ? call : check);
            } else if (!showDownDone(room)) {
                // before the turn: pre-select Check, which the bar sends by itself when the turn comes
                device.tap(check);
                assertTrue(check.isChecked());
                // A pre-selection counts only once the server's table shows my seat's action as
                // Check.
                preSelected = device.frameUntil(() -> table(room).getSeats()[me].action != null
                        && table(room).getSeats()[me].action.type == ActionModel.Check, 5000);
                assertTrue(preSelected);
            }
        }
        // The hand must have reached its show-down with one pre-selected Check sent.
        assertTrue(preSelected && showDownDone(room));
        device.frameUntil(() -> HAND_NAMES.contains(status.getText().toString()), 5000);
        assertTrue(status.getText().toString(), HAND_NAMES.contains(status.getText().toString()));

        // hand 2: call or check pre-flop, then fold on the flop: the last player wins
        device.frameUntil(() -> table(room).getState().state == 11, 10000);
        // My turn may come at state 21 first or directly at 41; in the first case the test checks
        // or calls, then waits for 41.
        device.frameUntil(() -> table(room).getState().state == 41 && (boolean) Ui.field(bar, "waitingForMyAction")
                || table(room).getState().state == 21 && (boolean) Ui.field(bar, "waitingForMyAction"), 10000);
        if (table(room).getState().state == 21) {
            device.tap(check.isDisabled() ? call : check);
            device.frameUntil(() -> table(room).getState().state == 41 && (boolean) Ui.field(bar, "waitingForMyAction"), 10000);
        }
        // Three community cards are out when the fold is made.
        assertEquals(3, Ui.<Object[]>field(Ui.field(room, "communityCardHolder"), "cardModels").length);
        device.tap(Ui.field(bar, "foldButton"));
        assertTrue(device.frameUntil(() -> "Last Player Win!".contentEquals(status.getText()), 5000));
        device.frameUntil(() -> table(room).getState().state == 1, 5000);
        ChipLabel pot = Ui.field(room, "potChipLabel");
        // Apart from the pot label, no chip label with value 0 may remain on the table layer.
        assertFalse("no chip of nothing to the one who folded", Arrays.stream(Ui.<Group>field(room, "tableLayer").getChildren().toArray())
                .anyMatch(actor -> actor instanceof ChipLabel && actor != pot && ((ChipLabel) actor).getValue() == 0));

        // hand 3: raise all-in with the slider; the other calls
        device.frameUntil(() -> table(room).getState().state == 11, 10000);
        device.frameUntil(() -> (boolean) Ui.field(bar, "waitingForMyAction"), 10000);
        TextButton raise = Ui.field(bar, "raiseButton");
        device.tap(raise);
        Slider slider = Ui.field(bar, "raiseSlider");
        // Touches the slider at half its width and one unit below its top edge, after which the
        // raise button reads All-In.
        device.tap(slider, slider.getWidth() / 2, slider.getHeight() - 1);
        assertEquals("All-In", raise.getText().toString());
        device.tap(raise);
        assertTrue(device.frameUntil(() -> showDownDone(room), 10000));
        // After the all-in and the call, the hand ends holding five cards.
        assertEquals(5, table(room).getHand().cards.size());
    }

    @Test
    public void cardsKeepTheirPlacesAndSizes() {
        GameRoomStage room = join("pia@example.com");
        CommunityCardHolder board = Ui.field(room, "communityCardHolder");
        // a new board replaces the old one, so the first card dims, not one that has gone
        board.setCards(HandModelTest.cards("2c 3c 4c 5c 6c").toArray(new CardModel[0]));
        board.setCards(HandModelTest.cards("7d 8d 9d Td Jd").toArray(new CardModel[0]));
        HandModel.HandValueResult result = new HandModel.HandValueResult();
        // Only the first board card is marked false, so it is the one dimmed to a red of 0.5.
        result.tableResult = new boolean[]{false, true, true, true, true};
        board.showHandValueResult(result);
        assertEquals(0.5f, board.getChildren().get(0).getColor().r, 0);

        // skipping a deal leaves the cards upright at their slots
        board.clearCards();
        // One frame starts the deal before the skip below cuts it short.
        board.addAction(board.updateCards(HandModelTest.cards("2c 3c 4c").toArray(new CardModel[0])));
        device.frame();
        board.showCardImagesAtFinalPositions();
        // The condition is never true, so this simply draws about 62 frames, 1000 ms in 16 ms
        // steps, letting any leftover actions run before rotations are checked.
        device.frameUntil(() -> false, 1000);
        for (Actor card : board.getChildren()) {
            assertEquals(0, card.getRotation(), 0);
        }

        // a seat's cards shown again keep their size
        PlayerSeatHolder seat = seat(room, 0);
        seat.setCards(false, HandModelTest.cards("Ah Kh").toArray(new CardModel[0]));
        // This is the scale after the first showing; setting the same cards again must keep it.
        float shown = Ui.<CardImage>field(seat, "cardOne").getScaleX();
        seat.setCards(false, HandModelTest.cards("Ah Kh").toArray(new CardModel[0]));
        assertEquals(shown, Ui.<CardImage>field(seat, "cardOne").getScaleX(), 0);
    }

    @Test
    public void leavingReturnsTheCoinsAndClearsSeats() {
        GameRoomStage room = join("oz@example.com");
        // The server removes Ava, so seat 0 empties.
        servers.game.ownPlayerLeaves("table-2");
        device.frameUntil(() -> seat(room, 0).getUid() == null, 5000);
        assertEquals(null, seat(room, 0).getUid());
        // Sitting takes the 40 buy-in from the account.
        sitDown(room);
        assertEquals(GameServer.STARTING_CASH - 40, servers.game.account("oz@example.com").cash);
        // The first Exit asks for confirmation; the second, in the dialog, leaves the table.
        tap("Exit");
        await("Do you want to exit the table?");
        tap("Exit");
        awaitStage(MainMenuStage.class);
        // Leaving returns the unspent 40, restoring the starting cash.
        device.frameUntil(() -> servers.game.account("oz@example.com").cash == GameServer.STARTING_CASH, 5000);
        assertEquals(GameServer.STARTING_CASH, servers.game.account("oz@example.com").cash);
    }
}
