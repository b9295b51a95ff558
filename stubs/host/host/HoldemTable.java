// Part of the stand-in game server (see Servers): one no-limit hold'em table of seven seats. It
// shuffles for real, takes blinds and bets by the rules of no-limit hold'em, splits the pots
// (side pots too) by HandEvaluator at show-down, and pushes its state (12370) in the shapes that
// GameRoomStage, Table and PlayerActionBar read. Its own player always checks or calls.
package host;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import renteno.holdem.model.ActionModel;
import renteno.holdem.model.ActorModel;
import renteno.holdem.model.CardModel;
import renteno.holdem.model.HandModel;
import renteno.holdem.model.PlayerModel;
import renteno.holdem.model.StateModel;
import renteno.holdem.model.TableStateUpdateModel;

public class HoldemTable {
    public static final int SEATS = 7;
    static final long STEP_MILLIS = 300, NEXT_HAND_MILLIS = 3000;
    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "tables");
        thread.setDaemon(true);
        return thread;
    });
    private static final Gson GSON = new Gson();

    public static class Seat {
        final GameServer.Account account;
        final Peer peer; // null for the table's own player
        int coins, startCoins, bet, contributed, state = PlayerModel.State_SitIn, handValue;
        List<CardModel> hole;
        ActionModel action;
        boolean acted, won;

        Seat(GameServer.Account account, Peer peer, int coins) {
            this.account = account;
            this.peer = peer;
            this.coins = coins;
        }

        boolean inHand() {
            return state == PlayerModel.State_Gaming && (action == null || action.type != ActionModel.Fold);
        }

        boolean canAct() {
            return inHand() && coins > 0;
        }
    }

    public final String id, name;
    public final int bigBlind;
    private final GameServer server;
    final Seat[] seats = new Seat[SEATS];
    final Set<Peer> members = new LinkedHashSet<>();
    private int state = 1, prevState = 1, dealer = -1, bet, minRaise, actor = -1, hand, dead;
    private List<CardModel> board = new ArrayList<>(), deck = new ArrayList<>();

    HoldemTable(GameServer server, String id, String name, int bigBlind) {
        this.server = server;
        this.id = id;
        this.name = name;
        this.bigBlind = bigBlind;
    }

    public int seated() {
        return (int) Arrays.stream(seats).filter(seat -> seat != null).count();
    }

    public Seat seatOf(String uid) {
        for (Seat seat : seats) {
            if (seat != null && seat.account.uid.equals(uid)) {
                return seat;
            }
        }
        return null;
    }

    /** Seats a player; the sit-in push goes to every member. */
    void sit(int seatId, GameServer.Account account, Peer peer, int coins) {
        Seat seat = seats[seatId] = new Seat(account, peer, coins);
        pushAll(2, Collections.singletonList(seat));
        if (state == 1) {
            later(NEXT_HAND_MILLIS, this::startHand);
        }
    }

    /** Takes a player off the table, folding a hand in play; returns the coins left. */
    int stand(Seat seat) {
        int seatId = Arrays.asList(seats).indexOf(seat);
        seats[seatId] = null;
        dead += seat.contributed;
        if (seatId == actor) {
            seat.state = PlayerModel.State_Watching;
            afterAction();
        }
        return seat.coins;
    }

    /** The first push a member gets: the whole table as it stands. */
    void pushTo(Peer peer) {
        send(peer, state, prevState, bySeat());
    }

    // ---- the hand ----

    private void startHand() {
        if (state != 1 || dealable().size() < 2) {
            return;
        }
        hand++;
        for (Seat seat : seats) {
            if (seat != null) {
                if (seat.peer == null && seat.coins < bigBlind) {
                    seat.coins = 100 * bigBlind; // the table's own player buys in again
                }
                seat.bet = seat.contributed = seat.handValue = 0;
                seat.startCoins = seat.coins;
                seat.action = null;
                seat.won = false;
                seat.hole = null;
                seat.state = seat.coins > 0 ? PlayerModel.State_Gaming : PlayerModel.State_SitIn;
            }
        }
        dealer = next(dealer, s -> s.state == PlayerModel.State_Gaming);
        deck = new ArrayList<>();
        for (int suit = 0; suit < 4; suit++)
            for (int rank = 0; rank < 13; rank++)
                deck.add(card(rank, suit));
        Collections.shuffle(deck);
        board = new ArrayList<>();
        // heads-up, the dealer takes the small blind
        int small = dealable().size() == 2 ? dealer : next(dealer, s -> s.state == PlayerModel.State_Gaming);
        int big = next(small, s -> s.state == PlayerModel.State_Gaming);
        put(seats[small], Math.min(bigBlind / 2, seats[small].coins), ActionModel.SmallBlind);
        put(seats[big], Math.min(bigBlind, seats[big].coins), ActionModel.BigBlind);
        bet = bigBlind;
        minRaise = bigBlind;
        move(11, bySeat());
        for (Seat seat : seats) {
            if (seat != null && seat.state == PlayerModel.State_Gaming) {
                seat.hole = new ArrayList<>(Arrays.asList(deck.remove(0), deck.remove(0)));
            }
        }
        int first = next(big, Seat::canAct);
        later(STEP_MILLIS, () -> {
            move(15, null);
            later(STEP_MILLIS, () -> startBetting(21, first));
        });
    }

    private void startBetting(int bettingState, int first) {
        for (Seat seat : seats) {
            if (seat != null) {
                seat.acted = false;
            }
        }
        actor = first;
        if (roundDone()) {
            actor = -1;
            endRound(bettingState);
        } else {
            move(bettingState, new ArrayList<>());
            actIfOwn();
        }
    }

    /** Handles the actor's action (12378); anything else is ignored. */
    void act(Peer peer, ActionModel action) {
        if (actor < 0 || seats[actor] == null || seats[actor].peer != peer || state % 10 != 1 || state < 21) {
            return;
        }
        apply(seats[actor], action);
    }

    private void apply(Seat seat, ActionModel action) {
        int toCall = bet - seat.bet;
        switch (action.type) {
            case ActionModel.Fold:
                seat.action = action(ActionModel.Fold, 0);
                break;
            case ActionModel.Check:
                if (toCall > 0) {
                    return;
                }
                seat.action = action(ActionModel.Check, 0);
                break;
            case ActionModel.Call:
                put(seat, Math.min(toCall, seat.coins), ActionModel.Call);
                break;
            case ActionModel.Bet:
            case ActionModel.Raise: {
                int raise = action.type == ActionModel.Bet ? action.amount - toCall : action.amount;
                int chips = Math.min(toCall + Math.max(raise, minRaise), seat.coins);
                put(seat, chips, action.type == ActionModel.Bet && bet == 0 ? ActionModel.Bet : ActionModel.Raise);
                if (seat.bet > bet) {
                    if (seat.bet - bet >= minRaise) {
                        minRaise = seat.bet - bet;
                    }
                    bet = seat.bet;
                    for (Seat other : seats) {
                        if (other != null && other != seat) {
                            other.acted = false;
                        }
                    }
                }
                break;
            }
            default:
                return;
        }
        seat.acted = true;
        afterAction();
    }

    private void afterAction() {
        List<PlayerModel> acted = new ArrayList<>();
        if (actor >= 0 && seats[actor] != null) {
            acted.add(model(seats[actor], null));
        }
        int bettingState = state;
        if (inHand().size() <= 1 || roundDone()) {
            actor = -1;
            move(bettingState, acted);
            later(STEP_MILLIS, () -> endRound(bettingState));
        } else {
            actor = next(actor, seat -> seat.canAct() && (!seat.acted || seat.bet < bet));
            move(bettingState, acted);
            actIfOwn();
        }
    }

    /** Done when nobody is left to act: all who can have acted and matched the bet. */
    private boolean roundDone() {
        List<Seat> canAct = new ArrayList<>();
        for (Seat seat : seats) {
            if (seat != null && seat.canAct()) {
                canAct.add(seat);
            }
        }
        if (inHand().size() < 2 || canAct.isEmpty() || canAct.size() == 1 && canAct.get(0).bet >= bet) {
            return true;
        }
        return canAct.stream().allMatch(seat -> seat.acted && seat.bet >= bet);
    }

    private void endRound(int bettingState) {
        for (Seat seat : seats) {
            if (seat != null) {
                seat.bet = 0;
            }
        }
        bet = 0;
        minRaise = bigBlind;
        if (inHand().size() == 1) {
            move(101, null);
            later(STEP_MILLIS, () -> finish(false));
        } else if (bettingState == 81) {
            move(91, null);
            later(STEP_MILLIS, () -> finish(true));
        } else {
            int street = bettingState + 10; // 31, 51 or 71
            move(street, null);
            later(STEP_MILLIS, () -> {
                deck.remove(0); // burn
                for (int i = street == 31 ? 3 : 1; i > 0; i--) {
                    board.add(deck.remove(0));
                }
                move(street + 4, null);
                later(STEP_MILLIS, () -> startBetting(street + 10, next(dealer, Seat::canAct)));
            });
        }
    }

    private void finish(boolean showDown) {
        List<Seat> live = inHand();
        if (showDown) {
            for (Seat seat : live) {
                List<CardModel> seven = new ArrayList<>(board);
                seven.addAll(seat.hole);
                seat.handValue = HandEvaluator.best(seven);
            }
        }
        // each level of contribution makes a pot, shared by the best live hands that paid into it
        int paid = 0;
        while (true) {
            int level = Integer.MAX_VALUE;
            for (Seat seat : seats) {
                if (seat != null && seat.contributed > paid) {
                    level = Math.min(level, seat.contributed);
                }
            }
            if (level == Integer.MAX_VALUE) {
                break;
            }
            int pot = paid == 0 ? dead : 0;
            for (Seat seat : seats) {
                if (seat != null) {
                    pot += Math.max(0, Math.min(seat.contributed, level) - paid);
                }
            }
            List<Seat> winners = new ArrayList<>();
            int best = -1;
            for (Seat seat : live) {
                if (seat.contributed >= level) {
                    if (seat.handValue > best) {
                        winners.clear();
                        best = seat.handValue;
                    }
                    if (seat.handValue == best) {
                        winners.add(seat);
                    }
                }
            }
            if (winners.isEmpty()) {
                winners.addAll(live); // what only the folded paid goes to those still in
            }
            for (int i = 0; i < winners.size(); i++) {
                winners.get(i).coins += pot / winners.size() + (i < pot % winners.size() ? 1 : 0);
                winners.get(i).won = true;
            }
            paid = level;
        }
        List<PlayerModel> results = new ArrayList<>();
        for (Seat seat : seats) {
            if (seat != null) {
                PlayerModel model = model(seat, null);
                if (showDown && seat.won) {
                    model.handValue = seat.handValue;
                    model.hand = hand(seat.hole);
                } else {
                    model.handValue = 0;
                }
                results.add(model);
                if (seat.coins > seat.startCoins) {
                    server.won(seat.account, seat.peer, seat.coins - seat.startCoins);
                }
            }
        }
        actor = -1;
        dead = 0;
        move(1, results);
        later(NEXT_HAND_MILLIS, this::startHand);
    }

    private void actIfOwn() {
        Seat seat = seats[actor];
        if (seat != null && seat.peer == null) {
            int forHand = hand, forState = state;
            later(STEP_MILLIS, () -> {
                if (hand == forHand && state == forState && seats[actor] == seat) {
                    apply(seat, action(bet > seat.bet ? ActionModel.Call : ActionModel.Check, 0));
                }
            });
        }
    }

    // ---- helpers ----

    private void put(Seat seat, int chips, int type) {
        seat.coins -= chips;
        seat.bet += chips;
        seat.contributed += chips;
        seat.action = action(seat.coins == 0 && type != ActionModel.SmallBlind && type != ActionModel.BigBlind ? ActionModel.AllIn : type, chips);
    }

    private List<Seat> dealable() {
        List<Seat> list = new ArrayList<>();
        for (Seat seat : seats) {
            if (seat != null && (seat.coins > 0 || seat.peer == null)) {
                list.add(seat);
            }
        }
        return list;
    }

    private List<Seat> inHand() {
        List<Seat> list = new ArrayList<>();
        for (Seat seat : seats) {
            if (seat != null && seat.inHand()) {
                list.add(seat);
            }
        }
        return list;
    }

    private int next(int from, java.util.function.Predicate<Seat> test) {
        for (int i = 1; i <= SEATS; i++) {
            int seatId = (from + i + SEATS) % SEATS;
            if (seats[seatId] != null && test.test(seats[seatId])) {
                return seatId;
            }
        }
        return -1;
    }

    private List<PlayerModel> bySeat() {
        List<PlayerModel> list = new ArrayList<>();
        for (Seat seat : seats) {
            list.add(seat == null ? null : model(seat, null));
        }
        return list;
    }

    private void move(int newState, List<PlayerModel> players) {
        prevState = state;
        state = newState;
        for (Peer peer : members) {
            send(peer, state, prevState, newState == 15 ? holeCards(peer) : players);
        }
    }

    private void pushAll(int pushState, List<Seat> players) {
        for (Peer peer : members) {
            List<PlayerModel> list = new ArrayList<>();
            for (Seat seat : players) {
                list.add(model(seat, peer));
            }
            send(peer, pushState, state, list);
        }
    }

    /** The hole cards push: only the asker's own cards carry values. */
    private List<PlayerModel> holeCards(Peer peer) {
        List<PlayerModel> list = new ArrayList<>();
        for (Seat seat : seats) {
            if (seat != null && seat.state == PlayerModel.State_Gaming) {
                list.add(model(seat, peer));
            }
        }
        return list;
    }

    private void send(Peer peer, int pushState, int pushPrevState, List<PlayerModel> players) {
        TableStateUpdateModel model = new TableStateUpdateModel();
        model.tableType = "NO_LIMIT";
        model.totalSeats = SEATS;
        model.players = players;
        model.dealerSeatId = dealer;
        model.prevState = new StateModel(pushPrevState, null);
        model.state = new StateModel(pushState, null);
        model.bet = bet;
        model.bigBlind = bigBlind;
        model.hand = hand(board);
        model.pot = dead;
        for (Seat seat : seats) {
            model.pot += seat == null ? 0 : seat.contributed;
        }
        if (actor >= 0 && seats[actor] != null && pushState % 10 == 1 && pushState >= 21 && pushState <= 81) {
            Seat seat = seats[actor];
            int toCall = bet - seat.bet;
            model.actor = new ActorModel();
            model.actor.seatId = actor;
            model.actor.allowedActions = new ArrayList<>();
            model.actor.allowedActions.add(action(ActionModel.Fold, 0));
            model.actor.allowedActions.add(action(toCall > 0 ? ActionModel.Call : ActionModel.Check, 0));
            if (seat.coins > toCall) {
                model.actor.allowedActions.add(action(bet == 0 ? ActionModel.Bet : ActionModel.Raise, 0));
            }
            model.minBet = Math.min(bet == 0 ? bigBlind : toCall + minRaise, seat.coins);
        }
        peer.send(12370, GSON.toJson(model));
    }

    private PlayerModel model(Seat seat, Peer asker) {
        PlayerModel model = new PlayerModel();
        model.seatId = Arrays.asList(seats).indexOf(seat);
        model.uid = seat.account.uid;
        model.coinOnTable = seat.coins;
        model.state = seat.state;
        model.bet = seat.bet;
        model.action = seat.action;
        if (asker != null && seat.peer == asker && seat.hole != null) {
            model.hand = hand(seat.hole);
        }
        return model;
    }

    private static HandModel hand(List<CardModel> cards) {
        HandModel hand = new HandModel();
        hand.cards = new ArrayList<>(cards);
        return hand;
    }

    private static CardModel card(int rank, int suit) {
        CardModel card = new CardModel();
        card.rank = rank;
        card.suit = suit;
        return card;
    }

    private static ActionModel action(int type, int amount) {
        ActionModel action = new ActionModel();
        action.type = type;
        action.amount = amount;
        return action;
    }

    private void later(long millis, Runnable step) {
        TIMER.schedule(() -> {
            synchronized (server) {
                step.run();
            }
        }, millis, TimeUnit.MILLISECONDS);
    }
}
