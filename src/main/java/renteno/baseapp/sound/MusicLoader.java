/*
 * Creates the Music for a key; AudioManager caches each result.
 */
package renteno.baseapp.sound;

import com.badlogic.gdx.audio.Music;

public interface MusicLoader
{
    Music load(String key);
}
