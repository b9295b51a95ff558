/*
 * Drives the login stage end to end against the test servers: the version check at launch,
 * sign-in, one-tap sign-in with the cached account on the next start, sign-up, field checks and
 * the forgotten-password request. Each test relies on AppTest starting fresh servers and a device
 * first. A test makes a new Device whenever it needs the app to start again, for instance after
 * changing the accepted version or stopping the servers.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import host.Device;
import host.Servers;
import renteno.baseapp.dao.UserDAO;
import renteno.holdem.stage.LoginStage;
import renteno.holdem.stage.MainMenuStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.junit.Test;

public class LoginTest extends AppTest {
    @Test
    public void versionCheckVerifiesTheGame() {
        await("Game Version Verified.");
    }

    @Test
    public void versionCheckRejectsAnOldVersion() {
        // The accepted version must change before the new Device starts, since the check runs at
        // launch and the device made in setup already passed against 1.0.
        servers.info.acceptedVersion = "2.0";
        device = new Device();
        await("Your game version is out-of-date.");
    }

    @Test
    public void versionCheckWithoutServerFailsConnecting() throws Exception {
        // With the servers stopped before the relaunch, the version check cannot connect instead
        // of being answered.
        Servers.stop();
        device = new Device();
        await("Failed connecting to server.");
    }

    @Test
    public void signInKeepsTheCredentialsEncrypted() {
        register("ann@example.com", "secret1");
        signIn("ann@example.com", "secret1");
        UserDAO userDAO = Ui.assets().getUserDAO();
        assertEquals("ann@example.com", userDAO.getEmail());
        // The DAO hands back the plain email and password.
        assertEquals("secret1", userDAO.getPw());
        String stored = Gdx.app.getPreferences("user").get().toString();
        // The preferences it writes contain neither, which is checked by searching the stored
        // map's text.
        assertTrue(!stored.contains("secret1") && !stored.contains("ann@example.com"));
    }

    @Test
    public void wrongPasswordClearsTheCachedCredentials() {
        register("bob@example.com", "right");
        // submitSignIn, unlike signIn, does not wait for the main menu, so the refusal can be
        // seen.
        submitSignIn("bob@example.com", "wrong");
        await("Incorrect username / password");
        // A refused login leaves no cached email behind.
        assertNull(Ui.assets().getUserDAO().getEmail());
    }

    @Test
    public void nextStartSignsInWithTheCachedAccount() {
        register("cat@example.com", "meow");
        signIn("cat@example.com", "meow");
        // A new device stands for the next start. The one-tap button is labelled with the display
        // name register gave, Player cat.
        device = new Device();
        LoginStage login = awaitStage(LoginStage.class);
        assertTrue(Ui.<Actor>field(login, "oneClickSignInTable").isVisible());
        awaitVersionCheck();
        tap("Player cat");
        awaitStage(MainMenuStage.class);
    }

    private void submitSignUp(String display, String email, String password) {
        LoginStage login = awaitStage(LoginStage.class);
        awaitVersionCheck();
        tap("Sign Up");
        fill(login, "displayNameField", display);
        fill(login, "usernameNewField", email);
        fill(login, "passwordNewField", password);
        tap("Create Account");
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() {
        submitSignUp("Dora", "dora@example.com", "pass");
        awaitStage(MainMenuStage.class);
        assertEquals("Dora", servers.game.account("dora@example.com").display);
        // After sign-up the account is cached too, so the next start offers a one-tap button named
        // after the chosen display name.
        device = new Device();
        awaitStage(LoginStage.class);
        awaitVersionCheck();
        tap("Dora");
        awaitStage(MainMenuStage.class);
    }

    @Test
    public void signUpWithAUsedEmailIsRefused() {
        register("eve@example.com", "x");
        submitSignUp("Eve", "eve@example.com", "pass");
        await("The email has been used by another account already.");
    }

    @Test
    public void signUpChecksTheFields() {
        LoginStage login = awaitStage(LoginStage.class);
        // Each bad name is paired with part of the message it should raise. The second name is 31
        // characters long.
        String[][] badNames = {{"", "cannot be empty"}, {"0123456789012345678901234567890", "is too long"},
                {"MyAdmin", "cannot contain 'admin'"}, {"Developer", "cannot contain 'develop'"},
                {"rentenoFan", "cannot contain 'renteno'"}, {"systemx", "cannot contain 'system'"},
                {"a<b>", "cannot contain invalid characters"}};
        for (String[] bad : badNames) {
            assertTrue(!login.checkDisplayName(bad[0]));
            await("Display name " + bad[1]);
        }
        // A name made of letters, a digit, spaces and three escaped non-Latin characters is
        // accepted.
        assertTrue(login.checkDisplayName("Anna 2 \u6771\u4eac\u3002"));
        assertTrue(!login.checkPW("", ""));
        await("Password cannot be empty.");
        assertTrue(!login.checkPW("a", "b"));
        await("Passwords do not match.");
        // A 41-character password is refused with the shorter-than-40 message.
        assertTrue(!login.checkPW("01234567890123456789012345678901234567890", "01234567890123456789012345678901234567890"));
        await("Password must be shorter than 40 characters.");
        assertTrue(!login.checkEmail("", false));
        await("Email cannot be empty.");
        // An address without an at sign is refused, but no message is awaited for it.
        assertTrue(!login.checkEmail("not-an-email", false));
        assertTrue(login.checkEmail("a.b@example.com", false));
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownEmails() {
        register("fay@example.com", "x");
        LoginStage login = awaitStage(LoginStage.class);
        awaitVersionCheck();
        tap("Sign In");
        fill(login, "usernameField", "fay@example.com");
        tap("Forgot Password");
        // dismiss is used because the dialog takes every touch until it is gone, and the field
        // must be refilled after it.
        dismiss("Your password has been sent");
        fill(login, "usernameField", "nobody@example.com");
        tap("Forgot Password");
        await("Your email is not associated with any account.");
    }
}
