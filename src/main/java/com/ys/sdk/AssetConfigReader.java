package com.ys.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the SDK's config files from the app's assets.
 */
public class AssetConfigReader {

    public static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * Loads a properties file; a missing or unreadable file gives an empty map.
     */
    public static Map<String, String> readParams(Context context, String fileName) {
        Map<String, String> params = new HashMap<>();
        try (InputStream in = context.getAssets().open(fileName)) {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                params.put(key.trim(), properties.getProperty(key).trim());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns the non-blank lines of a file, trimmed; a missing file gives an empty list.
     */
    public static List<String> readConfigLines(Context context, String fileName) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!isEmpty(line)) {
                    lines.add(line.trim());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Finds the first assets file whose name starts with prefix and returns the rest of its name,
     * e.g. "ysmixchannel_12" gives "12"; none gives "".
     */
    public static String getValueByPrefix(Context context, String prefix) {
        try {
            String[] names = context.getAssets().list("");
            if (names != null) {
                for (String name : names) {
                    if (name.startsWith(prefix)) {
                        return name.substring(prefix.length());
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
