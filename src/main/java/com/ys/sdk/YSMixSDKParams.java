/*
 * Holds SDK settings as a string-to-string map and parses a typed value on every read. Each getter
 * returns null for a missing key, while a present value that does not parse makes the numeric
 * getters throw NumberFormatException.
 */
package com.ys.sdk;

import java.util.HashMap;
import java.util.Map;

public class YSMixSDKParams {
    private Map<String, String> configs = new HashMap<>();

    public YSMixSDKParams() {
    }

    /**
     * Each entry of source is copied in through put; a null source leaves the map empty.
     */
    public YSMixSDKParams(Map<String, String> source) {
        this();
        if(source != null) {
            for(String key : source.keySet()) {
                this.put(key, source.get(key));
            }
        }

    }

    public boolean contains(String key) {
        return this.configs.containsKey(key);
    }

    public Boolean getBoolean(String key) {
        String value = this.getString(key);
        // Any value other than "true", ignoring case, gives false, so "yes" gives false.
        return value == null?null:Boolean.parseBoolean(value);
    }

    public Byte getByte(String key) {
        String value = this.getString(key);
        return value == null?null:Byte.parseByte(value);
    }

    public Double getDouble(String key) {
        String value = this.getString(key);
        return value == null?null: Double.parseDouble(value);
    }

    public Float getFloat(String key) {
        String value = this.getString(key);
        return value == null?null: Float.parseFloat(value);
    }

    public Integer getInt(String key) {
        String value = this.getString(key);
        return value == null?null:Integer.parseInt(value);
    }

    public Long getLong(String key) {
        String value = this.getString(key);
        return value == null?null:Long.parseLong(value);
    }

    public Short getShort(String key) {
        String value = this.getString(key);
        return value == null?null:Short.parseShort(value);
    }

    public String getString(String key) {
        // A key stored with a null value also returns null, the same as a missing key.
        return this.configs.containsKey(key)?this.configs.get(key):null;
    }

    public void put(String key, String value) {
        this.configs.put(key, value);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for(String key : this.configs.keySet()) {
            // Writes one "key=value" line per entry, for example "appId=42\n"; the order follows
            // HashMap iteration and is not fixed.
            sb.append(key).append("=").append(this.configs.get(key)).append("\n");
        }

        return sb.toString();
    }
}
