/*
 * A string-keyed settings map that stores every value as text and parses it back to the requested
 * type when it is read. Each typed getter comes in two forms: one returns null for a missing key,
 * the other returns the given default.
 */
package renteno.baseapp.config;

import java.util.HashMap;
import java.util.Map;

public class ConfigManager {
    private final Map<String,String> configs = new HashMap<String,String>();

    public void set(String key, Object value) {
        // Converting by string concatenation means a null value is stored as the text "null".
        configs.put(key,""+value);
    }

    public Integer getInt(String key) {
        String got = configs.get(key);
        // A stored value that is not a valid integer, such as "1.5", makes Integer.valueOf throw
        // NumberFormatException.
        return got == null ? null : Integer.valueOf(got);
    }
    public int getInt(String key, int def) {
        String got = configs.get(key);
        // The Integer is unboxed into int; the default is used only when the key is missing, not
        // when parsing fails.
        return got != null ? Integer.valueOf(got) : def;
    }

    public Float getFloat(String key) {
        String got = configs.get(key);
        return got == null ? null : Float.valueOf(got);
    }
    public float getFloat(String key, float def) {
        String got = configs.get(key);
        return got != null ? Float.valueOf(got) : def;
    }

    public Boolean getBoolean(String key) {
        String got = configs.get(key);
        // Boolean.valueOf gives true only for "true" in any case; every other stored text reads as
        // false.
        return got == null ? null : Boolean.valueOf(got);
    }
    public boolean getBoolean(String key, boolean def) {
        String got = configs.get(key);
        return got != null ? Boolean.valueOf(got) : def;
    }

    public String get(String key) {
        return configs.get(key);
    }
    public String get(String key, String def) {
        String got = configs.get(key);
        return got != null ? got : def;
    }
}
