package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import host.GameServer;
import renteno.baseapp.component.toolkit.SmartImage;
import renteno.holdem.stage.LoginStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;

public class MainMenuTest extends AppTest {
    @Test
    public void barsShowLevelExpCashAndAvatar() {
        register("gil@example.com", "pw");
        GameServer.Account account = servers.game.account("gil@example.com");
        account.level = 3;
        account.score = 30;
        account.cash = 2500;
        MainMenuStage menu = signIn("gil@example.com", "pw");
        Object topBar = Ui.field(menu, "topBar");
        Object expBar = Ui.field(topBar, "userLevelExpBar");
        device.frameUntil(() -> "30/300".contentEquals(Ui.<Label>field(expBar, "expBarLabel").getText()), 5000);
        assertEquals("30/300", Ui.<Label>field(expBar, "expBarLabel").getText().toString());
        assertEquals("3", Ui.<TextButton>field(expBar, "levelBadge").getText().toString());
        assertEquals("$2,500", Ui.<Label>field(Ui.field(topBar, "userCoinBar"), "valueLabel").getText().toString());
        SmartImage avatar = Ui.field(Ui.field(menu, "bottomBar"), "avatarImage");
        TextureRegionDrawable defaultAvatar = Ui.field(avatar, "defaultDrawable");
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
        tap("Exit");
        device.frameUntil(() -> device.launcher.isFinishing(), 5000);
        assertTrue(device.launcher.isFinishing());
        device.frameUntil(() -> !servers.game.online("hal@example.com"), 5000);
        assertFalse(servers.game.online("hal@example.com"));
    }

    @Test
    public void lostConnectionLeadsBackToLogin() {
        register("ivy@example.com", "pw");
        signIn("ivy@example.com", "pw");
        servers.game.drop("ivy@example.com");
        dismiss("Connection lost. Please sign-in again.");
        awaitStage(LoginStage.class);
    }
}
