/*
 * Queues a Runnable through libGDX to run on its render thread.
 */
package renteno.baseapp.util;

import com.badlogic.gdx.Gdx;

public class ThreadUtils {
	public static void postRunnable (Runnable runnable) {
		Gdx.app.postRunnable(runnable);
	}
}
