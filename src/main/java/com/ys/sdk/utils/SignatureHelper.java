/*
 * Signs request parameters in a fixed order. sign drops empty values and the signature and
 * signType entries, sorts the remaining names and joins them as name=value pairs with '&'. It then
 * appends the app secret from YSMixConfig and returns the lowercase MD5 hex of the whole string.
 */
package com.ys.sdk.utils;

import android.text.TextUtils;

import com.ys.sdk.bean.YSMixConfig;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 合包sdk签名类
 */
public class SignatureHelper {
    public static String SIGNATURE_KEY = "signature";
    public static String SIGN_TYPE_KEY = "signType";

    /**
     * md5不可逆加密
     *
     * @param string
     * @return
     */
    private static String md5Hex(String string) {
        // Hex-encodes each digest byte, padding a single digit with a leading zero, so a
        // successful result is 32 lowercase characters; if MD5 or UTF-8 is unavailable, the input
        // string is returned unchanged.
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(string.getBytes("UTF-8"));
            byte[] md5Hash = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < md5Hash.length; i++) {
                if (Integer.toHexString(0xFF & md5Hash[i]).length() == 1) {
                    hexString.append("0").append(Integer.toHexString(0xFF & md5Hash[i]));
                } else {
                    hexString.append(Integer.toHexString(0xFF & md5Hash[i]));
                }
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            ex.printStackTrace();
        } catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return string;
    }

    /**
     * 队请求参数名进行排序，并拼接成字符串，参数名之间用&连接
     *
     * @param signParams
     * @return
     */
    private static String joinSortedParams(Map signParams) {
        List<String> paramNames = new ArrayList<String>(signParams.keySet());
        // Natural String order is case-sensitive, so uppercase names sort before lowercase ones;
        // for example, "Zone" precedes "amount".
        Collections.sort(paramNames);
        StringBuilder paramSignStr = new StringBuilder();
        int total = paramNames.size();
        for (int i = 0; i < total; i++) {
            String name = paramNames.get(i);
            Object value = signParams.get(name);
            // Values are appended through their toString with no URL encoding; for example, {b=2,
            // a=1} joins to "a=1&b=2".
            paramSignStr.append(name).append("=").append(value);
            if (i != total - 1) {
                paramSignStr.append("&");
            }
        }
        return paramSignStr.toString();
    }

    /**
     * 签名
     *
     * @param params   所有请求参数 map类型
     * @param signType 签名方式 ，目前仅支持MD5
     * @return 签名串
     */
    public static String sign(Map params, String signType) {
        // Null or empty params return an empty signature without hashing.
        if (params == null || params.isEmpty()) {
            return "";
        }
        String signature = "";
        Map filteredParams = filterSignParams(params); //签名参数过滤
        String str = joinSortedParams(filteredParams);

        if (TextUtils.isEmpty(signature) || signType.equalsIgnoreCase("MD5")) {
            // md5 32位 加密
            signature = str;
            // Worked example: {b=2, a=1, signature=x, c=""} filters to a and b and joins to
            // "a=1&b=2", so the hashed text is "a=1&b=2&appSecret=" followed by the configured
            // secret.
            signature = md5Hex(signature + "&appSecret=" + YSMixConfig.getInstance().appSecret);
        }
        return signature;
    }

    /**
     * 过滤参数
     * 1.参数值为空不参与签名
     * 2.参数名为signature和signType不参与签名
     *
     * @param params
     * @return
     */
    private static Map filterSignParams(Map params) {
        Map filteredParams = new HashMap();
        if (params == null || params.isEmpty()) {
            return filteredParams;
        }

        Iterator it = params.keySet().iterator();
        while (it.hasNext()) {
            // Keys are cast to String, so the map must be keyed by strings.
            String paramName = (String) it.next();
            Object paramValue = params.get(paramName);

            //参数值为空不参与签名
            if (DeviceInfo.isEmptyValue(paramValue)) {
                continue;
            }

            //参数名为signature和signType不参与签名
            if (paramName.equalsIgnoreCase(SIGNATURE_KEY) || paramName.equalsIgnoreCase(SIGN_TYPE_KEY)) {
                continue;
            }
            filteredParams.put(paramName, paramValue);
        }

        return filteredParams;
    }
}
