/*
 * Builds request signatures by sorting the parameters by key and concatenating each key and value
 * between two copies of the client secret. The result is hashed with MD5 and returned as uppercase
 * hex. Fields added by addCommonParams are signed only if it runs on the map before getSign.
 */
package com.zalnovio.photo.base;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;

public class SignUtils {
    public static String client_secret = "YOUR_CLIENT_SECRET";
    public static String data_type = "JSON";//请求的数据body类型
    public static String version = "V1";//接口版本

    /**
     * 签名算法
     *
     */
    public static String getSign(Map<String, Object> params) {
        // sortMapByKey returns null for a null or empty map, and keySet below would then throw
        // NullPointerException, so at least one parameter is required.
        Map<String, Object> map = SignUtils.sortMapByKey(params);    //按Key进行排序
        String parastr = "";
        String keyValue;

        parastr = client_secret;
        for (String key : map.keySet()) {
            keyValue = map.get(key) + "";
            // Pairs are joined with no separator: {b=2, a=1} with secret S gives "Sa1b2S". A null
            // value is appended as "null".
            parastr += key + keyValue;
        }

        parastr += client_secret;
        return SignUtils.stringToMD5(parastr).toUpperCase();
    }

    // 实现MAP按KEY排序的比较器类
    static class MapKeyComparator implements Comparator<String> {
        @Override
        public int compare(String str1, String str2) {
            return str1.compareTo(str2);
        }
    }

    // MAP按KEY排序
    public static Map<String, Object> sortMapByKey(Map<String, Object> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }

        // The comparator gives natural String order by UTF-16 code units, so uppercase keys sort
        // before lowercase ones.
        Map<String, Object> sortMap = new TreeMap<String, Object>(new MapKeyComparator());
        sortMap.putAll(map);

        return sortMap;
    }

    /**
     * 字符串MD5
     *
     */
    public static String stringToMD5(String plainText) {
        byte[] secretBytes = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII values hash according to
            // that encoding.
            secretBytes = MessageDigest.getInstance("md5").digest(plainText.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("没有这个md5算法！");
        }

        // Signum 1 makes the digest a positive number. toString(16) drops leading zeros, which the
        // loop restores to reach 32 hex digits.
        String md5code = new BigInteger(1, secretBytes).toString(16);
        // 如果生成数字未满32位，需要前面补0
        while (md5code.length() < 32) {
            md5code = "0" + md5code;
        }

        return md5code;
    }

    /**
     * 统一的参数
     */
    public static Map<String, Object> addCommonParams(Map<String, Object> map, String type) {
        map.put("type", type);
        // The timestamp is in whole seconds. The map passed in is modified and returned.
        map.put("timestamp", System.currentTimeMillis() / 1000);//s
        map.put("data_type", data_type);
        map.put("version", version);
        return map;
    }
}
