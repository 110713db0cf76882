package kr.co.zenvenix.vguard2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class StringCodec {
    /**
     * The hidden addresses are not decoded: the argument comes back unchanged, so a URL built on it
     * is malformed and its request ends in its error path.
     */
    public static String decode(String hidden) {
        return hidden;
    }

    /**
     * URL-encodes (UTF-8) a query value or header value; null gives "".
     */
    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
