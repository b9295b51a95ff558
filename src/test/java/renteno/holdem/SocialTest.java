package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import host.GameServer;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.baseapp.model.BaseChatRoom;
import renteno.baseapp.model.LeaderboardEntryData;
import renteno.holdem.stage.ChatRoomStage;
import renteno.holdem.stage.LeaderboardStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

import java.util.List;

public class SocialTest extends AppTest {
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
        quinn.wins.add(new long[]{now - 3600_000L, 80});
        quinn.wins.add(new long[]{now - 3 * 24 * 3600_000L, 300});
        quinn.cash = 99999;
        MainMenuStage menu = signIn("pat@example.com", "pw");
        device.tap(Ui.field(Ui.field(menu, "bottomBar"), "leaderboardButton"));
        LeaderboardStage board = awaitStage(LeaderboardStage.class);

        List<LeaderboardEntryData> rows = rows(board, "Daily Score Ranking");
        assertEquals(2, rows.size());
        assertEquals("0", rows.get(0).getRank()); // no score today
        assertEquals("Player pat", rows.get(0).getName());
        assertEquals(quinn.uid, rows.get(1).getUid());
        assertEquals("80", rows.get(1).getScore());
        await("Your Rank: N/A");

        tap("Weekly Score Ranking");
        assertEquals("380", rows(board, "Weekly Score Ranking").get(1).getScore());
        tap("Monthly Score Ranking");
        assertEquals("2", rows(board, "Monthly Score Ranking").get(1).getWin());
        tap("Coin Ranking");
        rows = rows(board, "The 50 Richest Players");
        assertEquals(quinn.uid, rows.get(1).getUid());
        assertEquals("1", rows.get(1).getRank());
        await("Coins: 99999");

        tap("Player quinn");
        await("uid: " + quinn.uid);
        dismiss("uid: " + quinn.uid);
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
    }

    @Test
    public void chatRoomShowsMessagesWithAvatarsAndBackLeaves() {
        register("sam@example.com", "pw");
        signIn("sam@example.com", "pw");
        tap("chat rooms");
        ChatRoomStage chat = awaitStage(ChatRoomStage.class);
        Actor line = await("Player sam joined the room.");
        Table table = (Table) line.getParent();
        SmartImage avatar = (SmartImage) table.getChildren().get(table.getChildren().indexOf(line, true) - 1);
        TextureRegionDrawable defaultAvatar = Ui.field(avatar, "defaultDrawable");
        device.frameUntil(() -> avatar.getDrawable() != defaultAvatar, 5000);
        assertNotSame(defaultAvatar, avatar.getDrawable());
        assertEquals("1", ((BaseChatRoom) Ui.assets().getNetManager().getUserChatRoomState().getData()).getId());
        device.frameUntil(() -> Ui.find("Please Wait...") == null, 5000);
        device.tap(Ui.field(chat, "exitButton"));
        awaitStage(MainMenuStage.class);
    }
}
