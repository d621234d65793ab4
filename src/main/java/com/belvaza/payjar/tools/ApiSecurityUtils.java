/*
 * Produces request signatures by filtering the parameters, sorting them into a key=value query
 * string and hashing that string with MD5 together with the app secret from BelvaZaPluginUtils.
 * signParam is the entry point, and it calls filterParam and then buildParamForSign, with isEmpty
 * deciding which values are dropped.
 */
package com.belvaza.payjar.tools;

import android.text.TextUtils;

import com.ys.sdk.utils.HashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ApiSecurityUtils {
    /**
     * Both keys are matched case-insensitively in filterParam, so a signature is never computed
     * over itself or its type.
     */
    public static String KEY_SIGNATURE = "signature";
    public static String KEY_SIGN_TYPE = "signType";


    /**
     * Sorts keys in natural String order and joins them, so {b=2, a=1} gives "a=1&b=2", and an
     * empty map gives an empty string.
     */
    private static String buildParamForSign(final Map<String, Object> paramMap) {
        final List<String> keys = new ArrayList<>(paramMap.keySet());
        Collections.sort(keys);
        final StringBuilder buf = new StringBuilder();
        final int keyNum = keys.size();
        for (int i = 0; i < keyNum; i++) {
            final String key = keys.get(i);
            final Object obj = paramMap.get(key);
            buf.append(key).append("=").append(obj);
            if (i != keyNum - 1) {
                buf.append("&");
            }
        }

        return buf.toString();
    }

    private static Map<String, Object> filterParam(Map<String, Object> src) {
        Map<String, Object> dest = new HashMap<>();
        if (src != null && !src.isEmpty()) {
            Set<String> keySet = src.keySet();
            for (String key : keySet) {
                Object value = src.get(key);
                // Drops null values and empty strings; other objects, including empty collections,
                // are kept and later appended through their toString.
                if (!isEmpty(value) && !key.equalsIgnoreCase(KEY_SIGNATURE)
                        && !key.equalsIgnoreCase(KEY_SIGN_TYPE)) {
                    dest.put(key, value);
                }
            }
        }
        return dest;
    }

    public static boolean isEmpty(Object o) {
        if (null == o) {
            return true;
        } else {
            if (o instanceof String) {
                return TextUtils.isEmpty(o.toString());
            }
        }
        return false;
    }

    /**
     * 计算签名
     *
     * @param src      待签名参数
     * @param signType 签名类型
     * @return 签名
     */
    public static String signParam(Map src, String signType) {
        // Null or empty input returns an empty signature without reading the app secret.
        if (src == null || src.isEmpty()) {
            return "";
        }
        Map<String, Object> filterMap = filterParam(src);
        String param = buildParamForSign(filterMap);
        String sign = "";
        if (TextUtils.isEmpty(sign) || signType.equalsIgnoreCase("MD5")) {
            sign = HashUtils.md5(param + "&appSecret=" + BelvaZaPluginUtils.getAppSecret());

        }
        return sign;
    }


}
