/*
 * Signs in against the test server and checks the main menu. It covers the top bar's level,
 * experience and cash, the avatar that replaces the default picture, exiting with logout and the
 * end of the network threads, and three ways a connection can end that each lead back to login.
 * Private fields of stages, of the network context and of the server's peers are read through
 * Ui.field to reach state the screens do not expose.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import host.GameServer;
import host.Peer;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.net.MsgId;
import renteno.baseapp.net.NetWorker;
import renteno.baseapp.net.NetWorkerContext;
import renteno.holdem.stage.LoginStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class MainMenuTest extends AppTest {
    @Test
    public void barsShowLevelExpCashAndAvatar() {
        register("gil@example.com", "pw");
        GameServer.Account account = servers.game.account("gil@example.com");
        // Level, score and cash are set on the server's account before sign-in, so the profile the
        // client loads carries them.
        account.level = 3;
        account.score = 30;
        account.cash = 2500;
        MainMenuStage menu = signIn("gil@example.com", "pw");
        Object topBar = Ui.field(menu, "topBar");
        Object expBar = Ui.field(topBar, "userLevelExpBar");
        // The label is filled in after the profile arrives, so it is polled before being asserted.
        device.frameUntil(() -> "30/300".contentEquals(Ui.<Label>field(expBar, "expBarLabel").getText()), 5000);
        assertEquals("30/300", Ui.<Label>field(expBar, "expBarLabel").getText().toString());
        assertEquals("3", Ui.<TextButton>field(expBar, "levelBadge").getText().toString());
        // Cash is shown with a dollar sign and a thousands separator.
        assertEquals("$2,500", Ui.<Label>field(Ui.field(topBar, "userCoinBar"), "valueLabel").getText().toString());
        SmartImage avatar = Ui.field(Ui.field(menu, "bottomBar"), "avatarImage");
        TextureRegionDrawable defaultAvatar = Ui.field(avatar, "defaultDrawable");
        // A reference comparison: the drawable is replaced once the avatar has loaded, and its
        // texture must differ from the default one.
        device.frameUntil(() -> avatar.getDrawable() != defaultAvatar, 5000);
        assertNotSame(defaultAvatar.getRegion().getTexture(), ((TextureRegionDrawable) avatar.getDrawable()).getRegion().getTexture());
    }

    @Test
    public void exitLogsOutAndQuits() {
        register("hal@example.com", "pw");
        signIn("hal@example.com", "pw");
        assertTrue(servers.game.online("hal@example.com"));
        tap("Exit");
        await("Do you want to exit the game?");
        // The second Exit is the dialog's confirm button, found by the same text.
        tap("Exit");
        device.frameUntil(() -> device.launcher.isFinishing(), 5000);
        assertTrue(device.launcher.isFinishing());
        device.frameUntil(() -> !servers.game.online("hal@example.com"), 5000);
        assertFalse(servers.game.online("hal@example.com"));

        // Android then destroys the app, and both network threads end, the offline ones too
        long netWorkers = netWorkerThreads();
        device.launcher.getApplicationListener().dispose();
        assertTrue(device.frameUntil(() -> netWorkerThreads() == netWorkers - 2, 5000));
    }

    private static long netWorkerThreads() {
        // Counts the live threads that have a NetWorker frame anywhere on their stack.
        return Thread.getAllStackTraces().values().stream().filter(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals(NetWorker.class.getName()))).count();
    }

    /**
     * Signs in again from the Sign In dialog, which still shows what was typed, and waits for the
     * menu's last "Connection lost" dialog to finish fading out.
     */
    private void signInAgain() {
        awaitStage(LoginStage.class);
        awaitVersionCheck();
        tap("Login");
        awaitStage(MainMenuStage.class);
        device.frameUntil(() -> Ui.find("Connection lost. Please sign-in again.") == null, 5000);
    }

    private Peer peer(String email) {
        // The server's signedIn map is keyed by peer. The peer of the first account with the email
        // is returned, and get throws if there is none.
        Map<Peer, GameServer.Account> signedIn = Ui.field(servers.game, "signedIn");
        return signedIn.entrySet().stream().filter(entry -> entry.getValue().email.equals(email)).findFirst().get().getKey();
    }

    @Test
    public void lostConnectionLeadsBackToLogin() throws Exception {
        register("ivy@example.com", "pw");
        signIn("ivy@example.com", "pw");
        // the server's answer to a trim request finds the sent messages cached: the connection stays
        NetWorkerContext context = Ui.assets().getNetManager().getAppNetWorkerContext();
        peer("ivy@example.com").send(4527, "" + (Ui.<MsgId>field(context, "remoteExpectedSendingMsgId").expectedId() - 1), "1");
        // Waits for the client to empty its cache of sent messages after the server's answer.
        device.frameUntil(() -> Ui.<List<?>>field(context, "cachedSentMsgs").isEmpty(), 5000);
        device.frameUntil(() -> Ui.find("Connection lost. Please sign-in again.") != null, 1000);
        // Waiting a full second without the Connection lost dialog appearing shows that the
        // connection survived.
        assertEquals(null, Ui.find("Connection lost. Please sign-in again."));

        // Dropping the account on the server side is what brings up the dialog.
        servers.game.drop("ivy@example.com");
        dismiss("Connection lost. Please sign-in again.");
        awaitStage(LoginStage.class);

        // more than 4 KB without an end tag ends the connection, and the next one starts afresh
        signInAgain();
        Peer peer = peer("ivy@example.com");
        byte[] noEndTag = new byte[5000];
        // Every byte is 'x' shifted by the cypher delta, so the client reads one long run of the
        // same character with no end tag.
        Arrays.fill(noEndTag, (byte) ('x' + NetWorker.CYPHER_DELTA));
        synchronized (peer) {
            Ui.<OutputStream>field(peer, "out").write(noEndTag);
        }
        dismiss("Connection lost. Please sign-in again.");
        signInAgain();

        // a reset connection
        Ui.<Socket>field(peer("ivy@example.com"), "socket").setSoLinger(true, 0);
        peer("ivy@example.com").close();
        dismiss("Connection lost. Please sign-in again.");
        awaitStage(LoginStage.class);
    }
}
