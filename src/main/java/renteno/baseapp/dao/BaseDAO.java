/*
 * Base for key-value stores that keep each key and value as Triple DES ciphertext in a libGDX
 * Preferences file. The constructor opens the named file and loads or creates the cipher key, and
 * subclasses then call put and get. On Android each put writes to disk at once. On Desktop and iOS
 * put only marks a pending change, and flushIfNeeded must be called repeatedly to write it, at
 * most once per 500 ms.
 */
package renteno.baseapp.dao;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.TimeUtils;
import com.googlecode.gwt.crypto.bouncycastle.DataLengthException;
import com.googlecode.gwt.crypto.bouncycastle.InvalidCipherTextException;
import com.googlecode.gwt.crypto.client.TripleDesCipher;
import com.googlecode.gwt.crypto.client.TripleDesKeyGenerator;

public abstract class BaseDAO
{
	private static final String KEY_PREFERENCE = "f623fca95761e19ja46e351dae5g193";
	/**
	 * One cipher object serves every store, and its key is whatever the most recently run
	 * constructor set.
	 */
	private static final TripleDesCipher CIPHER = new TripleDesCipher();

	private final TripleDesKeyGenerator desKeyGenerator = new TripleDesKeyGenerator();
	private final Preferences preferences;
	private boolean hasChangePendingFlushing;
	private long lastFlushTime;

	public BaseDAO(String fileName)
	{
		preferences = Gdx.app.getPreferences(fileName);
		byte[] keyBytes;
		// A missing preference comes back empty, so the first run generates a key. It is saved
		// unencrypted and reaches disk only on a later flush.
		String encodedKey = preferences.getString(KEY_PREFERENCE);
		if (encodedKey == null || encodedKey.isEmpty())
		{
			keyBytes = desKeyGenerator.generateNewKey();
			preferences.putString(KEY_PREFERENCE, desKeyGenerator.encodeKey(keyBytes));
		}
		else
		{
			keyBytes = desKeyGenerator.decodeKey(encodedKey);
		}
		CIPHER.setKey(keyBytes);
	}

	private String encode(Object value)
	{
		String encryptStr = String.valueOf(value);
		try
		{
			encryptStr = CIPHER.encrypt(encryptStr);
		}
		catch (DataLengthException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (InvalidCipherTextException e)
		{
			e.printStackTrace();
		}
		return encryptStr;
	}

	private String decode(String value)
	{
		String decryptStr = null;
		try
		{
			decryptStr = CIPHER.decrypt(value);
		}
		catch (DataLengthException e)
		{
			e.printStackTrace();
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (InvalidCipherTextException e)
		{
			e.printStackTrace();
		}

		// A failed decrypt leaves null, so the stored text is returned unchanged.
		if (decryptStr == null)
		{
			decryptStr = value;
		}
		return decryptStr;
	}

	protected void put(String key, Object value)
	{
		preferences.putString(encode(key), encode(value));

		if (Gdx.app.getType() == Application.ApplicationType.Android)
		{
			flush();
		}
		else
		{
			hasChangePendingFlushing = true;
		}
	}

	protected String get(String key, String defaultValue)
	{
		// The key name is encrypted before lookup, so this finds the entry only if encode yields
		// the same text for the same key each time. An empty stored value counts as absent.
		String value = preferences.getString(encode(key));
		return value != null && !value.isEmpty() ? decode(value) : defaultValue;
	}

	public void flushIfNeeded()
	{
		switch (Gdx.app.getType())
		{
		case Desktop:
		case iOS:
			long now = TimeUtils.millis();
			// lastFlushTime starts at 0, so the first pending change flushes at once. After a
			// flush at 1000 ms, the next one waits until at least 1501 ms.
			if (hasChangePendingFlushing && (now - lastFlushTime) > 500)
			{
				flush();
				lastFlushTime = now;
				hasChangePendingFlushing = false;
			}
			break;
		default:
			break;
		}
	}

	private void flush()
	{
		preferences.flush();
	}
}
