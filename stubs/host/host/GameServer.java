// Part of the stand-in game servers (see Servers): the game server. Accounts live in its memory;
// every reply follows from what the client sent. A connection that does not end signed in is
// ended after the reply, so that the client's next try connects anew.
package host;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import renteno.baseapp.net.Msg;

public class GameServer implements Peer.Handler {
    public static final long STARTING_CASH = 10000;

    public static class Account {
        public final String uid, email, pwHash, display, avatar;
        public long cash = STARTING_CASH;
        public int level = 1;
        public long score;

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
    private int nextUid = 1001;

    GameServer(String avatarUrl) {
        this.avatarUrl = avatarUrl;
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

    /** Ends the connections of an account, as a server that lost them would. */
    public void drop(String email) {
        signedIn.forEach((peer, account) -> {
            if (account.email.equals(email)) {
                peer.close();
            }
        });
    }

    @Override
    public synchronized void handle(Peer peer, Msg msg) {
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
        }
    }

    private void signIn(Peer peer, Account account, String gid) {
        signedIn.put(peer, account);
        peer.send(1792);
        peer.send(2063, account.uid, account.display, account.avatar, account.email);
        peer.send(2065, "" + account.level, "0", "100", "" + account.cash, "0");
        peer.send(2067, gid, account.uid, "" + account.level, "" + account.score, "" + account.scoreTotalNext());
    }

    @Override
    public void closed(Peer peer) {
        signedIn.remove(peer);
    }
}
