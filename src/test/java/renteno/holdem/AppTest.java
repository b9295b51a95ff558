package renteno.holdem;

import static org.junit.Assert.assertNotNull;

import host.Device;
import host.Servers;
import renteno.baseapp.BaseManager;
import renteno.baseapp.component.BaseStage;
import renteno.baseapp.util.D;
import renteno.holdem.stage.LoginStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the stand-in servers and the app, and drives the app as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Servers servers;
    protected Device device;

    @Before
    public void startServersAndApp() {
        servers = Servers.start();
        servers.info.acceptedVersion = "1.0";
        device = new Device();
    }

    @After
    public void stopServers() throws Exception {
        Servers.stop();
    }

    protected Actor await(String text) {
        device.frameUntil(() -> Ui.find(text) != null, 5000);
        Actor actor = Ui.find(text);
        assertNotNull("shows " + text, actor);
        return actor;
    }

    /** Waits for the version check's toast and taps it away. */
    protected void awaitVersionCheck() {
        dismiss("Game Version Verified.");
    }

    /** Taps a dialog showing the text away and waits for it to go, as it takes every touch until then. */
    protected void dismiss(String text) {
        tap(text);
        device.frameUntil(() -> Ui.find(text) == null, 5000);
    }

    protected void tap(String text) {
        device.tap(await(text));
    }

    protected <T extends BaseStage> T awaitStage(Class<T> type) {
        device.frameUntil(() -> type.isInstance(Ui.stages().get(Ui.stages().size() - 1)), 5000);
        return type.cast(Ui.stages().get(Ui.stages().size() - 1));
    }

    /** Taps a text field, deletes what it holds, backwards and forwards, and types the text. */
    protected void fill(BaseStage stage, String field, String text) {
        TextField textField = Ui.field(stage, field);
        device.tap(textField);
        int length = textField.getText().length();
        device.type("\b".repeat(length) + "\u007f".repeat(length) + text);
    }

    /** Fills in and sends the Sign In dialog, once the version check has passed. */
    protected void submitSignIn(String email, String password) {
        LoginStage login = awaitStage(LoginStage.class);
        awaitVersionCheck();
        tap("Sign In");
        fill(login, "usernameField", email);
        fill(login, "passwordField", password);
        tap("Login");
    }

    /** Signs in and waits for the main menu and the profile. */
    protected MainMenuStage signIn(String email, String password) {
        submitSignIn(email, password);
        MainMenuStage menu = awaitStage(MainMenuStage.class);
        BaseManager manager = Ui.assets().getNetManager();
        device.frameUntil(() -> manager.getMyBasicProfile() != null && manager.getMyValueProfile() != null, 5000);
        return menu;
    }

    protected String register(String email, String password) {
        return servers.game.register(email, D.oneTimeEncrypt(password), "Player " + email.split("@")[0]).uid;
    }
}
