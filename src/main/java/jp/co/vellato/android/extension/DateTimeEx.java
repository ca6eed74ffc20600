/*
 * Formats, parses and compares date strings with SimpleDateFormat, and shifts them between the
 * default time zone and GMT. Every method builds its own formatter on each call, so the methods
 * share no formatter state. The time-zone converters parse with one formatter and format the
 * resulting Date with a second formatter set to the target zone. They return an empty string when
 * parsing fails, while getDate and compareDateTime let ParseException reach the caller.
 */
package jp.co.vellato.android.extension;

import com.minenia.android.horrorcamera.Config;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateTimeEx {

    /** デフォルトのフォーマット */
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * 現在時刻をデフォルトフォーマットで返す
     * 
     * @return 現在時刻
     */
    public static String getPresentDateTime() {
        return getPresentDateTime(DEFAULT_FORMAT);
    }

    /**
     * 現在時刻をフォーマット指定して返す
     * 
     * @param format 任意のフォーマット
     * @return 現在時刻
     */
    public static String getPresentDateTime(String format) {

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        return sdf.format(date);

    }

    /**
     * UnixTimeを日付に変換する.
     * 
     * @param sec
     *            UnixTime (ミリ秒)
     * @return 変換した日付
     */
    public static String parseUnixTime(long sec, String format) {

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        // Date takes milliseconds since the epoch, so sec must be in milliseconds; for example,
        // 1000 formats as one second past the epoch, shown in the default zone.
        return sdf.format(new Date(sec));
    }

    /**
     * 文字列から日付クラスに変換.
     * 
     * @param datetime
     *            日付文字列
     * @return 日付クラス
     */
    public static Date getDate(String datetime, String format) throws ParseException {

        // 引数で渡ってきた文字列を解析
        SimpleDateFormat sdf = new SimpleDateFormat(format);

        // The formatter reads the string in the default time zone unless the format includes a
        // zone field.
        return sdf.parse(datetime);
    }

    /**
     * 日付の大小を比較する。
     * 
     * @param datetime1
     *            比較文字列１
     * @param datetime2
     *            比較文字列２
     * @return 比較文字列１の方が新しければtrue
     */
    public static boolean compareDateTime(String datetime1, String datetime2, String format) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        
        long time1 = sdf.parse(datetime1).getTime();
        long time2 = sdf.parse(datetime2).getTime();
        
        // Uses a strict comparison, so two strings naming the same instant give false.
        return time1 > time2;
    }
    
    /**
     * ローカルタイムをGMTに変換する。
     * 
     * 指定したタイムゾーンのフォーマットフォーマットは必ず与えること。
     * 例）（海外）yyyy-MM-dd HH:mm:ss.SSSZzzzz
     *     yyyyfMMfdd HH:mm:ss.SSSZzzzz
     *     (日本)yyyy-MM-dd HH:mm:ss zzzz
     * 
     * @param time Fromのタイムゾーンが記された日時
     * @return GMTタイムゾーンの日時
     */
    public static String toGmtDateTime(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String ret = "";
        
        try {
            // The first formatter reads the string in the default zone unless the string carries
            // its own zone. The Date is an absolute instant, so only sdf2's GMT zone changes the
            // output text.
            Date date = sdf.parse(time);
            
            SimpleDateFormat sdf2 = new SimpleDateFormat(format);
            sdf2.setTimeZone(TimeZone.getTimeZone("GMT"));
            ret = sdf2.format(date);
        } catch (ParseException e) {
            Config.log(" toLocalDateTime() toGmtDateTime");
            e.printStackTrace();
        }
        // Stays empty when parsing failed.
        return ret;
    }
    
    /**
     * GMTをローカルタイムに変換する。
     * 
     * 指定したタイムゾーンのフォーマットフォーマットは必ず与えること。
     * 例）（海外）yyyy-MM-dd HH:mm:ss.SSSZzzzz
     *     yyyyfMMfdd HH:mm:ss.SSSZzzzz
     *     (日本)yyyy-MM-dd HH:mm:ss zzzz
     * 
     * @param time Fromのタイムゾーンが記された日時
     * @return localのタイムゾーンの日時
     */
    public static String toLocalDateTime(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Parsing in GMT makes a string without a zone field be read as GMT time.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        
        String ret = "";
        try {
            Date date = sdf.parse(time);
            SimpleDateFormat sdf2 = new SimpleDateFormat(format);
            // The same instant is then rendered in the device's default zone.
            sdf2.setTimeZone(TimeZone.getDefault());
            ret = sdf2.format(date);
            
        } catch (ParseException e) {
            Config.log(" toLocalDateTime() ParseException");
            e.printStackTrace();
        }
        
        
        return ret;
    }
    
    /**
     * デフォルトのタイムゾーンをGMTと比較した差分の時間を文字列で返す。
     * 
     * @return GMTとの時差
     */
    public static String getTimeDiffFromGMT() {
        
        TimeZone timeZone = TimeZone.getDefault();
        // getRawOffset leaves out daylight saving, so the result is the standard offset only.
        int temp = timeZone.getRawOffset();
        // milisecondsToGMT/1000=secondsToGMT
        temp = temp / 1000;
        int min = 0;
        int hour = 0;
        
        // minutes part of the offset
        min = Math.abs(temp / 60 % 60);
        // want to get hourseToGMT = (secondsToGMT/60)/60
        hour = temp / 60 / 60;
        
        // For example, a raw offset of 32400000 ms gives temp 32400, hour 9 and min 0, which
        // prints "+9:00". The width 2 includes the sign, so the hours are not zero-padded, while
        // the minutes always take two digits.
        String ret = String.format("%1$+2d:%2$02d", hour, min);
        return ret;
    }
    
    
}
