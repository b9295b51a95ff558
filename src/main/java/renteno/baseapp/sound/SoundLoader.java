/*
 * Creates the Sound for a key; AudioManager caches each result.
 */
package renteno.baseapp.sound;

import com.badlogic.gdx.audio.Sound;

public interface SoundLoader
{
    Sound load(String key);
}
