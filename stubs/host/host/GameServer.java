// Part of the stand-in game servers (see Servers): the game server. Accounts live in its memory;
// every reply follows from what the client sent. A connection that does not end signed in is
// ended after the reply, so that the client's next try connects anew.
package host;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import renteno.baseapp.net.Msg;
import renteno.baseapp.util.OpResult;
import renteno.holdem.model.ActionModel;

public class GameServer implements Peer.Handler {
    public static final long STARTING_CASH = 10000;

    public static class Account {
        public final String uid, email, pwHash, display, avatar;
        public long cash = STARTING_CASH;
        public int level = 1;
        public long score;
        /** When each hand won ended, and the coins it won. */
        public final List<long[]> wins = new ArrayList<>();
        final Map<String, Long> rewardAt = new HashMap<>();

        Account(String uid, String email, String pwHash, String display, String avatar) {
            this.uid = uid;
            this.email = email;
            this.pwHash = pwHash;
            this.display = display;
            this.avatar = avatar;
        }

        /** Each level takes 100 points more than the one before. */
        long scoreTotalNext() {
            return 100L * level;
        }
    }

    private final String avatarUrl;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<Peer, Account> signedIn = new ConcurrentHashMap<>();
    /** One table a stake, keyed by its id; the menu asks for them as "bigBlind#NO_LIMIT". */
    public final Map<String, HoldemTable> tables = new LinkedHashMap<>();
    private final Map<Peer, HoldemTable> inRoom = new HashMap<>();
    private final Map<Peer, String> inChat = new HashMap<>();
    /** How long a timed reward takes to come again, and what it pays. */
    public volatile long rewardMillis = 60 * 60 * 1000;
    public static final long REWARD_COINS = 500;
    private String gid = "";
    private int nextUid = 1001;

    GameServer(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        String[] names = {"Ava", "Ben", "Cleo"};
        int[] bigBlinds = {2, 10, 100};
        for (int i = 0; i < bigBlinds.length; i++) {
            HoldemTable table = new HoldemTable(this, "table-" + bigBlinds[i], "$" + bigBlinds[i] / 2 + " / $" + bigBlinds[i], bigBlinds[i]);
            Account own = register(names[i].toLowerCase() + "@tables", "", names[i] + " (table)");
            table.seats[0] = new HoldemTable.Seat(own, null, 100 * bigBlinds[i]);
            tables.put(table.id, table);
        }
    }

    public synchronized Account account(String email) {
        return accounts.get(email);
    }

    public synchronized Account register(String email, String pwHash, String display) {
        String uid = "" + nextUid++;
        Account account = new Account(uid, email, pwHash, display, avatarUrl + uid + ".png");
        accounts.put(email, account);
        return account;
    }

    public boolean online(String email) {
        return signedIn.values().stream().anyMatch(account -> account.email.equals(email));
    }

    void dropAll() {
        signedIn.keySet().forEach(Peer::close);
    }

    /** Ends the connections of an account, as a server that lost them would. */
    public void drop(String email) {
        signedIn.forEach((peer, account) -> {
            if (account.email.equals(email)) {
                peer.close();
            }
        });
    }

    @Override
    public synchronized void handle(Peer peer, Msg msg) throws Exception {
        String[] data = msg.GetMsgStrings();
        switch (msg.GetType()) {
            case 8208: // sign up [email, pwHash, displayName, gid, ...]
                if (accounts.containsKey(data[0])) {
                    peer.send(8210, "exist");
                    peer.close();
                } else {
                    peer.send(8210, "done");
                    signIn(peer, register(data[0], data[1], data[2]), data[3]);
                }
                break;
            case 1536: { // sign in [email, pwHash, gid, ...]
                Account account = accounts.get(data[0]);
                if (account == null || !account.pwHash.equals(data[1])) {
                    peer.send(1024, "incorrect");
                    peer.close();
                } else {
                    signIn(peer, account, data[2]);
                }
                break;
            }
            case 4515: // recover account [email]
                peer.send(4516, accounts.containsKey(data[0]) ? "done" : "not found");
                peer.close();
                break;
            case 256: // logout
                peer.close();
                break;
            case 2056: { // full profile [uid]
                Account account = byUid(data[0]);
                if (account != null) {
                    peer.send(2059, gid, account.uid, account.avatar, account.display, "" + account.level, "0", "100",
                            "" + account.cash, "0", "", "");
                    peer.send(2068, stats(account));
                }
                break;
            }
            case 2336: { // room list [{"matchType":"bigBlind#NO_LIMIT"}]
                String matchType = new JSONObject(data[0]).getString("matchType");
                for (HoldemTable table : tables.values()) {
                    if (matchType.equals(table.bigBlind + "#NO_LIMIT")) {
                        peer.send(2337, room(table));
                    }
                }
                break;
            }
            case 4133: { // join room [roomId, password]
                HoldemTable table = tables.get(data[0]);
                if (table == null || inRoom.containsKey(peer)) {
                    peer.send(4134, "failed");
                    break;
                }
                String[] room = room(table);
                String[] reply = new String[room.length + 1];
                reply[0] = "success";
                System.arraycopy(room, 0, reply, 1, room.length);
                peer.send(4134, reply);
                inRoom.put(peer, table);
                table.members.add(peer);
                table.pushTo(peer);
                for (HoldemTable.Seat seat : table.seats) {
                    if (seat != null) {
                        peer.send(4369, seat.account.uid, seat.account.display, seat.account.avatar);
                        peer.send(4370, stats(seat.account));
                    }
                }
                break;
            }
            case 4097: // leave room
                leaveRoom(peer);
                break;
            case 12375: { // sit down [roomId, buyIn, seatId]
                Account account = signedIn.get(peer);
                HoldemTable table = tables.get(data[0]);
                int buyIn = Integer.parseInt(data[1]);
                int seatId = Integer.parseInt(data[2]);
                String refusal = table == null || inRoom.get(peer) != table ? "You are not in this room."
                        : seatId < 0 || seatId >= HoldemTable.SEATS || table.seats[seatId] != null ? "The seat is taken."
                        : table.seatOf(account.uid) != null ? "You are seated already."
                        : buyIn < 20 * table.bigBlind || buyIn > 100 * table.bigBlind ? "The buy-in must be 20 to 100 big blinds."
                        : buyIn > account.cash ? "You do not have enough coins." : null;
                if (refusal != null) {
                    peer.send(12376, OpResult.ofFailed().info(refusal).toString());
                    break;
                }
                account.cash -= buyIn;
                peer.send(4455, "", "", "" + account.cash);
                table.sit(seatId, account, peer, buyIn);
                for (Peer member : table.members) {
                    member.send(4369, account.uid, account.display, account.avatar);
                    member.send(4370, stats(account));
                }
                peer.send(12376, OpResult.ofSucceeded().toString());
                break;
            }
            case 4400: { // rank [daily|weekly|monthly|"", score|coin]
                rank(peer, signedIn.get(peer), data[0], data[1]);
                break;
            }
            case 4135: { // join chat room [roomId, password]
                Account account = signedIn.get(peer);
                inChat.put(peer, data[0]);
                long members = inChat.values().stream().filter(data[0]::equals).count();
                peer.send(4136, "success", "Chat " + data[0], data[0], "", "", "100", "" + members, "", "n", "12293");
                chat(data[0], account, account.display + " joined the room.");
                break;
            }
            case 4099: { // leave chat room
                String roomId = inChat.remove(peer);
                peer.send(4100);
                if (roomId != null) {
                    chat(roomId, signedIn.get(peer), signedIn.get(peer).display + " left the room.");
                }
                break;
            }
            case 12400: { // time to reward [type]
                Account account = signedIn.get(peer);
                long left = account.rewardAt.computeIfAbsent(data[0], type -> System.currentTimeMillis() + rewardMillis)
                        - System.currentTimeMillis();
                peer.send(12402, data[0], "" + Math.max(0, left));
                break;
            }
            case 12404: { // claim reward [type]
                Account account = signedIn.get(peer);
                Long at = account.rewardAt.get(data[0]);
                if (at != null && at <= System.currentTimeMillis()) {
                    account.rewardAt.put(data[0], System.currentTimeMillis() + rewardMillis);
                    account.cash += REWARD_COINS;
                    peer.send(4455, "", "", "" + account.cash);
                    peer.send(12406, data[0]);
                }
                break;
            }
            case 12378: { // action [ActionModel json]
                HoldemTable table = inRoom.get(peer);
                if (table != null) {
                    table.act(peer, new Gson().fromJson(data[0], ActionModel.class));
                }
                break;
            }
        }
    }

    /** A chat line to every member of a chat room, with the sender's name and avatar. */
    private void chat(String roomId, Account from, String text) {
        inChat.forEach((member, room) -> {
            if (room.equals(roomId)) {
                member.send(2561, from.uid, text, from.display, from.avatar, gid, "" + from.level, "" + from.cash, "0", "");
            }
        });
    }

    /**
     * The asker's own row, then the 50 best: score boards by the score won in the period, the coin
     * board by cash. Rank 0 means not ranked.
     */
    private void rank(Peer peer, Account asker, String period, String type) {
        long since = System.currentTimeMillis() - ("daily".equals(period) ? 1L : "weekly".equals(period) ? 7L : 30L) * 24 * 3600 * 1000;
        Map<Account, long[]> boards = new HashMap<>(); // score and wins in the period
        for (Account account : accounts.values()) {
            long[] sum = new long[2];
            for (long[] win : account.wins) {
                if (win[0] >= since) {
                    sum[0] += win[1];
                    sum[1]++;
                }
            }
            boards.put(account, sum);
        }
        boolean coin = "coin".equals(type);
        List<Account> ranked = new ArrayList<>();
        for (Account account : accounts.values()) {
            if (coin || boards.get(account)[0] > 0) {
                ranked.add(account);
            }
        }
        ranked.sort(Comparator.comparingLong(account -> -(coin ? account.cash : boards.get(account)[0])));
        List<Account> rows = new ArrayList<>();
        rows.add(asker);
        rows.addAll(ranked.subList(0, Math.min(50, ranked.size())));
        for (Account account : rows) {
            long[] board = boards.get(account);
            peer.send(4402, type + "-" + period, "" + (ranked.indexOf(account) + 1), account.uid, account.display, account.avatar,
                    "" + account.level, "" + board[0], "" + account.cash, "" + board[1], "0", "0", "0", "0");
        }
        peer.send(4401);
    }

    /** Takes a member out of its room, returning the coins on the table to the account. */
    private void leaveRoom(Peer peer) {
        HoldemTable table = inRoom.remove(peer);
        Account account = signedIn.get(peer);
        if (table == null || account == null) {
            return;
        }
        HoldemTable.Seat seat = table.seatOf(account.uid);
        if (seat != null) {
            account.cash += table.stand(seat);
            peer.send(4455, "", "", "" + account.cash);
        }
        for (Peer member : table.members) {
            member.send(4098, account.uid);
        }
        table.members.remove(peer);
    }

    /** The table's own player stands up and leaves. */
    public synchronized void ownPlayerLeaves(String tableId) {
        HoldemTable table = tables.get(tableId);
        HoldemTable.Seat seat = table.seats[0];
        table.stand(seat);
        for (Peer member : table.members) {
            member.send(4098, seat.account.uid);
        }
    }

    /** Called by a table for a player who won coins in a hand: the win adds to the score. */
    void won(Account account, Peer peer, int coins) {
        account.wins.add(new long[]{System.currentTimeMillis(), coins});
        account.score += coins;
        while (account.score >= account.scoreTotalNext()) {
            account.score -= account.scoreTotalNext();
            account.level++;
        }
        if (peer != null) {
            peer.send(4453, "" + coins, "win", "" + account.level, "" + account.score, "" + account.scoreTotalNext());
        }
    }

    private Account byUid(String uid) {
        return accounts.values().stream().filter(account -> account.uid.equals(uid)).findFirst().orElse(null);
    }

    private String[] stats(Account account) {
        return new String[]{gid, account.uid, "" + account.level, "" + account.score, "" + account.scoreTotalNext()};
    }

    private static String[] room(HoldemTable table) {
        return new String[]{table.name, table.id, "", "" + HoldemTable.SEATS, "2", "" + table.seated(), "", "n", "12288"};
    }

    private void signIn(Peer peer, Account account, String gid) {
        this.gid = gid;
        signedIn.put(peer, account);
        peer.send(1792);
        peer.send(2063, account.uid, account.display, account.avatar, account.email);
        peer.send(2065, "" + account.level, "0", "100", "" + account.cash, "0");
        peer.send(2067, stats(account));
    }

    @Override
    public synchronized void closed(Peer peer) {
        leaveRoom(peer);
        inChat.remove(peer);
        signedIn.remove(peer);
    }
}
