package jp.co.vellato.android.extension;

import android.util.Patterns;

import com.minenia.android.horrorcamera.Config;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * All checks except isMailAddress throw on a null argument.
 */
public class StringEx {

    /** 郵便番号形式（英数とハイフン）だけが連なってないか */
    private final static String POSTCODE_PATTERN = "[0-9a-zA-Z-]+";
    /** 数値だけが連なってないか */
    private final static String NUMERIC_PATTERN = "[0-9]+";
    /** アスキー文字（英数記号ともに半角）だけが連なってないか */
    private final static String ASCII_PATTERN = "[!-~]+";

    /** md5ハッシュ文字列用のキャラクタ */
    private static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

    /**
     * nullかゼロ長かをチェック
     * 
     * @param compareString 文字列
     * @return nullまたは空ならtrue
     */
    public static boolean isBlank(String compareString) {
        // A string of spaces is not blank.
        return (compareString == null || compareString.length() == 0);
    }

    /**
     * URL文字列か否かをチェック
     * 
     * @param str URL文字列
     * @return 結果
     */
    public static boolean isURLString(String str) {
        return Patterns.WEB_URL.matcher(str).matches();
    }

    /**
     * ASCII文字だけの文字列か？
     * 
     * @param str チェック対象の文字列
     * @return ASCIIのみか否か
     */
    public static boolean isAscii(String str) {
        // matches() needs the whole string to fit, and the '+' means an empty string fails.
        return str.matches(ASCII_PATTERN);
    }

    /**
     * 半角数値のみか否か
     * 
     * @param str 文字列
     * @return 結果
     */
    public static boolean isNumeric(String str) {
        return str.matches(NUMERIC_PATTERN);
    }

    /**
     * 半角英数のみか否か
     * 
     * @param str 文字列
     * @return 結果
     */
    public static boolean isAlphaNumber(String str) {
        return str.matches("[0-9a-zA-Z]+");
    }

    /**
     * 郵便番号形式か否か
     * 
     * @param str 文字列
     * @return 結果
     */
    public static boolean isPostCode(String str) {
        return str.matches(POSTCODE_PATTERN);
    }

    /**
     * 電話番号形式か否か
     * 
     * @param str 文字列
     * @return 結果
     */
    public static boolean isTelNumber(String str) {
        return Patterns.PHONE.matcher(str).matches();
    }

    /**
     * アルファカナ(半角英数・ひらがな・カタカナ)か否か
     * 
     * @param str 文字列
     * @return 結果
     */
    public static boolean isAlphakana(String str) {
        // Includes hiragana, katakana and the long vowel mark besides ASCII letters and digits.
        return str.matches("[0-9a-zA-Z\u3041-\u3093\u30a1-\u30f3\u30fc]+");
    }

    /**
     * メールアドレスか否かをチェックする<br>
     * 
     * @param str 文字列
     * @return <code>true</code>:メールアドレスとして有効なパターン
     */
    public static boolean isMailAddress(String str) {

        // Null or empty input is rejected here before matching.
        if (!isBlank(str)) {
            return Patterns.EMAIL_ADDRESS.matcher(str).matches();
        }

        return false;
    }

    /**
     * 現在の時間を文字列で取得する
     * 
     * @return 現在時刻
     */
    synchronized public static String getCurrentTimeString() {
        // Milliseconds since the epoch as a decimal string.
        return Long.toString(System.currentTimeMillis());
    }

    /**
     * 任意の文字列に対するmd5ハッシュを生成する。
     * 
     * @param hash　ハッシュを生成したい文字列
     * @return　md5ハッシュ
     */
    public static String createMd5Hash(String hash) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Config.log(e.getMessage());
        }

        // If MD5 were unavailable md would still be null here and this line would throw.
        md.reset();
        // Uses the platform default charset, so the hash depends on the encoding.
        byte[] bytes = hash.getBytes();
        md.update(bytes, 0, bytes.length);
        return asHex(md.digest());
    }

    /**
     * md5ハッシュ生成用補助メソッド
     * 
     * @param buf バイト配列
     * @return ハッシュ文字列
     */
    private static String asHex(byte[] buf) {
        char[] chars = new char[2 * buf.length];
        for (int i = 0; i < buf.length; ++i) {
            // The mask and unsigned shift keep negative bytes from indexing below zero; 0xA5 gives
            // "a5".
            chars[2 * i] = HEX_CHARS[(buf[i] & 0xF0) >>> 4];
            chars[2 * i + 1] = HEX_CHARS[buf[i] & 0x0F];
        }
        return new String(chars);
    }
}
