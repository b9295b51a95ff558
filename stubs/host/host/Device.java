// Stand-in for the device's GL thread (Robolectric never runs it): starts AndroidLauncher, plays
// the surface's creation and change, then draws one frame at a time with the main looper idled,
// and hands touches and typed text to the launcher's input as a finger and a keyboard would.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import renteno.holdem.AndroidLauncher;

public class Device {
    public static final int WIDTH = 1280, HEIGHT = 800;
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getName().equals("glGetString") ? "OpenGL ES 2.0 stand-in" : null);

    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;

    public Device() {
        // the phone answers its device id only to an app granted READ_PHONE_STATE, as Android does
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(
                context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED);
        ShadowLog.stream = System.out;
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        graphics.onSurfaceCreated(GL, null);
        graphics.onSurfaceChanged(GL, WIDTH, HEIGHT);
        frame();
    }

    /** Runs what the main looper holds, then one frame of the game. */
    public void frame() {
        shadowOf(Looper.getMainLooper()).idle();
        graphics.onDrawFrame(GL);
    }

    /**
     * Draws frames, about 60 a second, until the condition holds; false after the timeout. Both
     * clocks move on between frames: the real one, which libGDX reads, and Robolectric's.
     */
    public boolean frameUntil(BooleanSupplier condition, long timeoutMillis) {
        for (long waited = 0; waited < timeoutMillis; waited += 16) {
            frame();
            if (condition.getAsBoolean()) {
                return true;
            }
            SystemClock.sleep(16);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Touches the middle of an actor on its stage and lifts the finger, two frames later. */
    public void tap(Actor actor) {
        tap(actor, actor.getWidth() / 2, actor.getHeight() / 2);
    }

    /** Touches an actor at a point of its own and lifts the finger, two frames later. */
    public void tap(Actor actor, float x, float y) {
        Vector2 point = actor.localToStageCoordinates(new Vector2(x, y));
        actor.getStage().stageToScreenCoordinates(point);
        touch(MotionEvent.ACTION_DOWN, point.x, point.y);
        frame();
        touch(MotionEvent.ACTION_UP, point.x, point.y);
        frame();
    }

    /** Types text into whatever has the keyboard focus, as a soft keyboard hands it on. */
    public void type(String text) {
        launcher.getInput().onKey(graphics.getView(), KeyEvent.KEYCODE_UNKNOWN,
                new KeyEvent(SystemClock.uptimeMillis(), text, 0, 0));
        frame();
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        launcher.getInput().onTouch(graphics.getView(), MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
