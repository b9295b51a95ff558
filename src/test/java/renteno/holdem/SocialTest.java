/*
 * Drives the signed-in app through its social screens (leaderboard, own profile and chat room)
 * against a game server whose accounts the tests edit directly before signing in. Each test
 * registers accounts, seeds server-side data such as wins, score or cash, signs in, then taps
 * through stages and draws frames until the expected labels or private fields appear. The rows
 * helper blocks until a named leaderboard tab has loaded, so assertions read the entries list only
 * after the title matches and the loading dialog has left the stage.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;

import host.GameServer;
import renteno.baseapp.component.toolkit.PlayerProfileDialog;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.model.BaseChatRoom;
import renteno.baseapp.model.LeaderboardEntryData;
import renteno.holdem.stage.ChatRoomStage;
import renteno.holdem.stage.LeaderboardStage;
import renteno.holdem.stage.MainMenuStage;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class SocialTest extends AppTest {
    /**
     * The wait's boolean result is ignored, so a tab that fails to load within 5000 ms shows up
     * later as a failing assertion on whatever entries the field then holds.
     */
    private List<LeaderboardEntryData> rows(LeaderboardStage board, String title) {
        Label titleLabel = Ui.field(board, "leaderboardTitleLabel");
        device.frameUntil(() -> title.contentEquals(titleLabel.getText())
                && Ui.<Actor>field(board, "loadingDialog").getStage() == null, 5000);
        return Ui.field(board, "leaderboardEntries");
    }

    @Test
    public void leaderboardRanksScoreAndCoinsWithTheOwnRowFirst() {
        long now = System.currentTimeMillis();
        register("pat@example.com", "pw");
        register("quinn@example.com", "pw");
        GameServer.Account quinn = servers.game.account("quinn@example.com");
        // Each win is {time in ms, score}: 80 an hour ago and 300 three days ago, so the daily tab
        // sees 80, the weekly 80 + 300 = 380 and the monthly two wins.
        quinn.wins.add(new long[]{now - 3600_000L, 80});
        quinn.wins.add(new long[]{now - 3 * 24 * 3600_000L, 300});
        // This is the larger cash of the two accounts, so quinn ranks 1 on the coin tab.
        quinn.cash = 99999;
        MainMenuStage menu = signIn("pat@example.com", "pw");
        device.tap(Ui.field(Ui.field(menu, "bottomBar"), "leaderboardButton"));
        LeaderboardStage board = awaitStage(LeaderboardStage.class);

        List<LeaderboardEntryData> rows = rows(board, "Daily Score Ranking");
        // Pat's own row sits at index 0 even though pat has nothing today, and quinn follows it.
        assertEquals(2, rows.size());
        assertEquals("0", rows.get(0).getRank()); // no score today
        assertEquals("Player pat", rows.get(0).getName());
        assertEquals(quinn.uid, rows.get(1).getUid());
        assertEquals("80", rows.get(1).getScore());
        // Pat has no daily score, so the own rank reads N/A.
        await("Your Rank: N/A");

        tap("Weekly Score Ranking");
        assertEquals("380", rows(board, "Weekly Score Ranking").get(1).getScore());
        tap("Monthly Score Ranking");
        assertEquals("2", rows(board, "Monthly Score Ranking").get(1).getWin());
        tap("Coin Ranking");
        rows = rows(board, "The 50 Richest Players");
        assertEquals(quinn.uid, rows.get(1).getUid());
        // Quinn is rank 1 while staying at index 1, below the own row.
        assertEquals("1", rows.get(1).getRank());
        await("Coins: 99999");

        tap("Player quinn");
        await("uid: " + quinn.uid);
        dismiss("uid: " + quinn.uid);
        // a finger that lifts a little below the last row finds no one to show
        Actor last = Ui.find(rows.get(rows.size() - 1).getName());
        // Press 1 unit above the last row's bottom edge and lift 8 units below it, in the row's
        // own coordinates, where y grows upward.
        Vector2 down = board.stageToScreenCoordinates(last.localToStageCoordinates(new Vector2(last.getWidth() / 2, 1)));
        Vector2 up = board.stageToScreenCoordinates(last.localToStageCoordinates(new Vector2(last.getWidth() / 2, -8)));
        // Raw events go straight to the launcher's input, because Device.tap always lifts at the
        // point it pressed.
        View view = Ui.<AndroidGraphics>field(device, "graphics").getView();
        // Both events use this one uptime as their down time and their event time.
        long uptime = SystemClock.uptimeMillis();
        device.launcher.getInput().onTouch(view, MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_DOWN, down.x, down.y, 0));
        device.frame();
        device.launcher.getInput().onTouch(view, MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_UP, up.x, up.y, 0));
        device.frame();
        assertFalse(Arrays.stream(board.getActors().toArray()).anyMatch(actor -> actor instanceof PlayerProfileDialog));
        tap("Back");
        awaitStage(MainMenuStage.class);
    }

    @Test
    public void avatarOpensTheOwnProfile() {
        String uid = register("rae@example.com", "pw");
        servers.game.account("rae@example.com").score = 40;
        MainMenuStage menu = signIn("rae@example.com", "pw");
        device.tap(Ui.field(Ui.field(menu, "bottomBar"), "avatarImage"));
        await("uid: " + uid);
        await("Player rae");
        await("$10,000");
        await("40/100");
        // once closed, the dialog no longer hears the server
        dismiss("uid: " + uid);
        // Handlers are weakly held, and a cleared reference yields null, which fails instanceof,
        // so only dialog registrations that are still live are counted.
        List<WeakReference<?>> handlers = Ui.field(Ui.assets().getNetManager(), "serverEventHandlers");
        assertEquals(0, handlers.stream().filter(handler -> handler.get() instanceof PlayerProfileDialog).count());
    }

    @Test
    public void chatRoomShowsMessagesWithAvatarsAndBackLeaves() {
        register("sam@example.com", "pw");
        signIn("sam@example.com", "pw");
        tap("chat rooms");
        ChatRoomStage chat = awaitStage(ChatRoomStage.class);
        Actor line = await("Player sam joined the room.");
        Table table = (Table) line.getParent();
        // The avatar is the table child just before the message label.
        SmartImage avatar = (SmartImage) table.getChildren().get(table.getChildren().indexOf(line, true) - 1);
        TextureRegionDrawable defaultAvatar = Ui.field(avatar, "defaultDrawable");
        // The avatar starts on its default drawable and swaps once its picture arrives; the
        // assertion below fails if that does not happen within 5000 ms.
        device.frameUntil(() -> avatar.getDrawable() != defaultAvatar, 5000);
        assertNotSame(defaultAvatar, avatar.getDrawable());
        assertEquals("1", ((BaseChatRoom) Ui.assets().getNetManager().getUserChatRoomState().getData()).getId());
        device.frameUntil(() -> Ui.find("Please Wait...") == null, 5000);
        device.tap(Ui.field(chat, "exitButton"));
        awaitStage(MainMenuStage.class);

        // entering again shows the same rows, not the earlier ones as well
        int rows = table.getChildren().size;
        tap("chat rooms");
        awaitStage(ChatRoomStage.class);
        // The first wait lets the rows come back and the loading end. The second gives extra rows
        // 500 ms to appear, and its result is ignored so that the final equality decides.
        device.frameUntil(() -> table.getChildren().size >= rows && Ui.find("Please Wait...") == null, 5000);
        device.frameUntil(() -> table.getChildren().size > rows, 500);
        assertEquals(rows, table.getChildren().size);
    }
}
