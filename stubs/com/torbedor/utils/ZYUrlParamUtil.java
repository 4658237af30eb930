package com.torbedor.utils;

import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stands in for the reading app's request parameter helpers (com.torbedor.utils.ZYUrlParamUtil):
 * a signature over a request's parameters, and a query built from a map.
 */
public class ZYUrlParamUtil {
    public static final String KEY_SIGN = "sign";

    /**
     * Puts "sign": the MD5 (hex) of the parameters there now, sorted by key and joined as
     * "k1=v1&k2=v2" (a null value as "").
     */
    public static void addSignParam(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(STR.parseEmpty(entry.getValue()));
        }
        params.put(KEY_SIGN, md5(text.toString()));
    }

    /** The url with each entry added as an encoded "k=v", after "?" or "&" as the url needs. */
    public static String appendUrlQuery(String url, Map<String, String> params) {
        StringBuilder result = new StringBuilder(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            result.append(result.indexOf("?") < 0 ? '?' : '&');
            result.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(STR.parseEmpty(entry.getValue())));
        }
        return result.toString();
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
