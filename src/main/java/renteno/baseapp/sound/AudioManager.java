/*
 * Plays sound effects and one background track, loading each asset by key through a loader on
 * first use and caching it until dispose. The no-argument constructor loads from the internal
 * "sound/" folder, while the second constructor takes injected loaders. For music, setMusic picks
 * the key and stops the old track, then setMusicOn(true) loads it if needed and starts it looping.
 * dispose releases every cached Sound and Music and empties both caches.
 */
package renteno.baseapp.sound;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import java.util.HashMap;
import java.util.Map;

public class AudioManager
{
    /**
     * Cache filled by playSound, one entry per distinct key; entries stay until dispose.
     */
    private final Map<String, Sound> soundEffectMap = new HashMap<String, Sound>();

    private final Map<String, Music> musicStreamMap = new HashMap<String, Music>();

    private boolean soundEffectOn = true;

    /**
     * Key of the current track; while it is still null, setMusicOn does nothing.
     */
    private String musicKey;

    private final SoundLoader soundLoader;

    private final MusicLoader musicLoader;

    public AudioManager()
    {
        soundLoader = new SoundLoader()
        {
            @Override
            public Sound load(String key)
            {
                // The key is a path relative to the internal "sound/" folder, e.g. "click.wav"
                // resolves to "sound/click.wav".
                return Gdx.audio.newSound(Gdx.files.internal("sound/" + key));
            }
        };

        musicLoader = new MusicLoader()
        {
            @Override
            public Music load(String key)
            {
                return Gdx.audio.newMusic(Gdx.files.internal("sound/" + key));
            }
        };
    }

    public AudioManager(SoundLoader soundLoader, MusicLoader musicLoader)
    {
        this.soundLoader = soundLoader;
        this.musicLoader = musicLoader;
    }

    public void playSound(String soundKey)
    {
        // When effects are off, nothing is loaded or played, so a key first used while off is
        // loaded only on a later call.
        if (soundEffectOn)
        {
            if (!soundEffectMap.containsKey(soundKey))
            {
                soundEffectMap.put(soundKey, soundLoader.load(soundKey));
            }

            soundEffectMap.get(soundKey).play();
        }
    }

    public void setMusic(String musicKey)
    {
        // Stops the previous key's track if it was ever loaded; the new track is neither loaded
        // nor started here, so setMusicOn(true) must follow. The old track stays cached.
        Music music = musicStreamMap.get(this.musicKey);

        if (music != null)
        {
            music.stop();
        }

        this.musicKey = musicKey;
    }

    public void setMusicOn(boolean isMusicOn)
    {
        if (musicKey != null)
        {
            Music music = musicStreamMap.get(musicKey);

            // Loaded lazily, so even setMusicOn(false) loads the track the first time.
            if (music == null)
            {
                music = musicLoader.load(musicKey);
                musicStreamMap.put(musicKey, music);
            }

            if (isMusicOn)
            {
                music.setLooping(true);
                music.setVolume(0.5f);
                music.play();
            }
            else
            {
                // Pauses rather than stops, so a later setMusicOn(true) plays the same cached
                // instance again.
                music.pause();
            }
        }
    }

    public void setSoundEffectOn(boolean isSoundEffectOn)
    {
        this.soundEffectOn = isSoundEffectOn;
    }

    public void dispose()
    {
        for (Sound sound: soundEffectMap.values())
        {
            sound.dispose();
        }

        // Clearing makes a later playSound load a fresh Sound rather than reuse a disposed one.
        soundEffectMap.clear();

        for (Music music: musicStreamMap.values())
        {
            music.dispose();
        }

        musicStreamMap.clear();
    }
}
