// Starts the app on its host: the stand-in servers, then AndroidLauncher under Robolectric, drawn
// frame by frame for -Dseconds (60 by default), with what it logs printed. Run it as the README says.
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() {
        Servers.start();
        Device device = new Device();
        device.frameUntil(() -> device.launcher.isFinishing(), Long.getLong("seconds", 60) * 1000);
    }
}
