/*
 * Key-value settings store with two back ends chosen by the fixed mode. One is SharedPreferences
 * named "appconfig"; the other is a properties file "appconfig" in the app's private "appconfig"
 * directory. The constructor must run before the static calls, since it sets the context,
 * preferences and editor they read. getValue picks the typed preference getter from the runtime
 * type of the default. putValue picks the typed setter from the value's type and commits it at
 * once.
 */
package cn.bd.lolmobilebox;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class AppConfig {

    /**
     * Fixed to preference, so putValue takes only its preference case, and getValue reaches its
     * file case only by falling through.
     */
    private static final StorageMode mode = StorageMode.preference;
    private static Context context;
    private static SharedPreferences preferences;
    private static SharedPreferences.Editor editor;

    public AppConfig(Context context) {
        AppConfig.context = context;
        preferences = context.getSharedPreferences("appconfig", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The default's type chooses the getter, and the result has that same type, so callers can
     * cast it back. For example, getValue("guide_version", 0) yields an Integer.
     */
    public static Object getValue(String key, Object defaultVal) {
        switch (mode) {
            case preference:
                if (defaultVal instanceof String) {
                    if (null != preferences) {
                        defaultVal = preferences.getString(key, String.valueOf(defaultVal));
                    } else {
                        // Without preferences, a String default comes back unchanged; the other
                        // typed branches likewise return the default as given.
                        defaultVal = String.valueOf(defaultVal);
                    }
                    break;
                } else if (defaultVal instanceof Integer) {
                    if (null != preferences) {
                        defaultVal = preferences.getInt(key, (Integer) defaultVal);
                    }
                    break;
                } else if (defaultVal instanceof Long) {
                    if (null != preferences) {
                        defaultVal = preferences.getLong(key, (Long) defaultVal);
                    }
                    break;
                } else if (defaultVal instanceof Boolean) {
                    if (null != preferences) {
                        defaultVal = preferences.getBoolean(key, (Boolean) defaultVal);
                    }
                    break;
                } else if (defaultVal instanceof Float) {
                    if (null != preferences) {
                        defaultVal = preferences.getFloat(key, (Float) defaultVal);
                    }
                    break;
                }
                // 其他类型继续从properties文件读取
            case file:
                // Defaults of any other type, such as a Double or null, fall through to here. The
                // stored String is returned, or else String.valueOf of the default, so a null
                // default becomes the string "null".
                Properties properties = loadProperties();
                if (null != properties) {
                    defaultVal = properties.getProperty(key, String.valueOf(defaultVal));
                }
                break;
        }
        return defaultVal;
    }

    /**
     * Any failure to open or read, such as no file yet, is swallowed and leaves the properties
     * empty, so lookups fall back to the default.
     */
    private static Properties loadProperties() {
        FileInputStream inputStream = null;
        Properties properties = new Properties();
        try {
            File file = context.getDir("appconfig", Context.MODE_PRIVATE);
            inputStream = new FileInputStream(file.getPath() + File.separator + "appconfig");
            properties.load(inputStream);
        } catch (Exception e) {
        } finally {
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return properties;
    }

    /**
     * In preference mode this returns commit's result. A value of any other type, or an editor not
     * yet created, writes nothing and returns false.
     */
    public static boolean putValue(String key, Object value) {
        boolean result = false;
        switch (mode) {
            case file:
                Properties properties = loadProperties();
                if (null != properties) {
                    // The file keeps every value as its String form, and the whole file is
                    // rewritten with all loaded keys plus this one.
                    properties.setProperty(key, String.valueOf(value));
                    FileOutputStream fileOutputStream = null;
                    try {
                        File file = context.getDir("appconfig", Context.MODE_PRIVATE);
                        File saveFile = new File(file, "appconfig");
                        fileOutputStream = new FileOutputStream(saveFile);
                        properties.store(fileOutputStream, null);
                        fileOutputStream.flush();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (null != fileOutputStream) {
                            try {
                                fileOutputStream.close();
                            } catch (Exception e) {
                            }
                        }
                    }
                }
                result = true;
                break;

            case preference:
                if (editor != null) {

                    if (value instanceof String) {
                        editor.putString(key, String.valueOf(value));
                        // commit writes synchronously and reports whether the write succeeded.
                        result = editor.commit();
                    } else if (value instanceof Integer) {
                        editor.putInt(key, Integer.valueOf(String.valueOf(value)));
                        result = editor.commit();
                    } else if (value instanceof Long) {
                        editor.putLong(key, Long.valueOf(String.valueOf(value)));
                        result = editor.commit();
                    } else if (value instanceof Boolean) {
                        editor.putBoolean(key, Boolean.valueOf(String.valueOf(value)));
                        result = editor.commit();
                    } else if (value instanceof Float) {
                        editor.putFloat(key, Float.valueOf(String.valueOf(value)));
                        result = editor.commit();
                    }
                }
                break;
        }
        return result;
    }

}
