/*
 * Launches the app on a simulated Android device and checks the start state. The application
 * listener must be AppMain showing MainScreen, and the stage at index 1 must be the login stage.
 * The config must hold the Android device id and type, with the debug flag off.
 */
package renteno.holdem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import host.Device;
import renteno.baseapp.config.ConfigManager;
import renteno.holdem.screen.MainScreen;
import renteno.holdem.stage.LoginStage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsAppMainOnTheLoginStage() {
        Device device = new Device();
        AppMain app = (AppMain) device.launcher.getApplicationListener();
        assertTrue(app.getScreen() instanceof MainScreen);
        assertTrue(Ui.stages().get(1) instanceof LoginStage);
        ConfigManager config = Ui.assets().getConfigManager();
        assertEquals("android_device_id", config.get("deviceId"));
        assertEquals("android", config.get("deviceType"));
        assertFalse(config.getBoolean("isDebugBuild"));
    }
}
