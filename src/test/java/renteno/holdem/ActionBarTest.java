/*
 * Exercises PlayerActionBar against tables built from JSON. Each update gives the bar the local
 * seat and a table, and the tests read the bar's private buttons and slider to check which actions
 * are enabled, their labels, the slider range, and what ActionModel reaches the handler. Every
 * action the bar sends is recorded in sent, so the tests can tell whether a choice went out at
 * once, was held until the player's turn, or was dropped.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import renteno.holdem.component.PlayerActionBar;
import renteno.holdem.model.ActionModel;
import renteno.holdem.model.PlayerActionHandler;
import renteno.holdem.model.Table;
import renteno.holdem.model.TableStateUpdateModel;

import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.google.gson.Gson;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ActionBarTest extends AppTest {
    /**
     * Shared by every bar made in one test, which is why the second bar in the pre-select test is
     * still checked against a size of 1.
     */
    private final List<ActionModel> sent = new ArrayList<>();

    private PlayerActionBar bar() {
        return new PlayerActionBar(Ui.assets(), new PlayerActionHandler() {
            @Override
            public void onAction(ActionModel action) {
                sent.add(action);
            }

            @Override
            public void onSitDown(int seatId) {
            }
        });
    }

    /** Seat 0 is mine, seat 1 the other player's; the table bet is 20 and the actor is given. */
    private static Table table(int myCoins, int myBet, String myAction, int actor, String allowed) {
        // myAction is spliced raw into seat 0's JSON, so it is either empty or starts with a
        // comma. allowed is spliced into the actor's allowedActions list.
        return new Table(new Gson().fromJson("{tableType:NO_LIMIT,totalSeats:7,players:["
                + "{seatId:0,uid:me,coinOnTable:" + myCoins + ",state:3,bet:" + myBet + myAction + "},"
                + "{seatId:1,uid:other,coinOnTable:100,state:3,bet:20}],"
                + "prevState:{state:15},state:{state:21},bet:20,minBet:40,bigBlind:20,hand:{cards:[]},"
                + "actor:{seatId:" + actor + ",allowedActions:[" + allowed + "]}}", TableStateUpdateModel.class));
    }

    private static boolean enabled(PlayerActionBar bar, String button) {
        return !Ui.<TextButton>field(bar, button).isDisabled();
    }

    @Test
    public void onMyTurnTheAllowedActionsAreOffered() {
        PlayerActionBar bar = bar();
        // Seat 0 acts with 10 in against a table bet of 20, so fold, call and raise are enabled
        // and check stays off.
        bar.update(0, table(100, 10, "", 0, "{type:15},{type:9},{type:17}"));
        assertTrue(enabled(bar, "foldButton") && enabled(bar, "callButton") && enabled(bar, "raiseButton"));
        assertFalse(enabled(bar, "checkButton"));
        assertEquals("Call $20", Ui.<TextButton>field(bar, "callButton").getText().toString());
        Slider slider = Ui.field(bar, "raiseSlider");
        // The slider runs from the table's minBet of 40 up to the 100 coins seat 0 holds.
        assertEquals(40, slider.getMinValue(), 0);
        assertEquals(100, slider.getMaxValue(), 0);

        // a raise sends the slider value less what calling takes
        TextButton raise = Ui.field(bar, "raiseButton");
        // The first toggle does not send anything, as the single recorded action shows. Only the
        // second toggle, after the slider is set, sends the raise.
        raise.toggle();
        slider.setValue(60);
        raise.toggle();
        assertEquals(1, sent.size());
        assertEquals(ActionModel.Raise, sent.get(0).type);
        // Worked example: slider 60 minus the 10 still needed to reach the table bet of 20 gives
        // 50.
        assertEquals(50, sent.get(0).amount);

        // With only 5 coins left, fewer than the 10 still owed, the call button reads All-In.
        bar.update(0, table(5, 10, "", 0, "{type:15},{type:9}"));
        assertEquals("All-In", Ui.<TextButton>field(bar, "callButton").getText().toString());
    }

    @Test
    public void beforeMyTurnAnActionCanBePreSelectedAndIsSentWhenTheTurnComes() {
        PlayerActionBar bar = bar();
        // Seat 1 is acting, so fold and call can be chosen ahead of the turn, while check and
        // raise stay off.
        bar.update(0, table(100, 10, "", 1, "{type:15},{type:9},{type:17}"));
        assertTrue(enabled(bar, "foldButton") && enabled(bar, "callButton"));
        assertFalse(enabled(bar, "checkButton") || enabled(bar, "raiseButton"));
        // Once seat 0's bet matches the table's 20, check becomes selectable before the turn.
        // Checking it sends nothing yet.
        bar.update(0, table(100, 20, "", 1, "{type:15},{type:11},{type:17}"));
        assertTrue(enabled(bar, "checkButton"));
        Ui.<TextButton>field(bar, "checkButton").setChecked(true);
        assertTrue(sent.isEmpty());

        // When the turn passes to seat 0 with the same bets, the chosen check goes out at once and
        // the check button is disabled.
        bar.update(0, table(100, 20, "", 0, "{type:15},{type:11},{type:17}"));
        assertEquals(1, sent.size());
        assertEquals(ActionModel.Check, sent.get(0).type);
        assertFalse(enabled(bar, "checkButton"));

        // a check chosen before someone bets more is not sent: the turn waits for a choice
        PlayerActionBar next = bar();
        next.update(0, table(100, 20, "", 1, "{type:15},{type:11},{type:17}"));
        Ui.<TextButton>field(next, "checkButton").setChecked(true);
        // Seat 0's bet is now 10, below the table's 20, so the chosen check no longer fits.
        // Nothing more is sent and the bar waits for a choice.
        next.update(0, table(100, 10, "", 0, "{type:15},{type:9},{type:17}"));
        assertEquals(1, sent.size());
        assertTrue(Ui.<Boolean>field(next, "waitingForMyAction"));
    }

    @Test
    public void afterFoldingNothingIsOffered() {
        PlayerActionBar bar = bar();
        // Seat 0 already carries an action in its player record, and then no button is enabled
        // even on its own turn.
        bar.update(0, table(100, 10, ",action:{type:15}", 0, "{type:15},{type:9}"));
        assertFalse(enabled(bar, "foldButton") || enabled(bar, "callButton") || enabled(bar, "checkButton") || enabled(bar, "raiseButton"));
    }

    @Test(expected = IllegalStateException.class)
    public void anActionOutsideTheBarIsRefused() {
        // An allowed action type that the bar has no button for makes update throw
        // IllegalStateException.
        bar().update(0, table(100, 10, "", 0, "{type:5}"));
    }
}
