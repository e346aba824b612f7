/*
 * Date parsing for the time gates used by ADManager and RecordResultActivity.
 */
package com.bralerix.scanhelper.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class DateUtil {

    /**
     * 日期转 Unix 时间戳（秒）
     */
    public static long commonChangeUnixDate(String pattern, String date) {
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            // Unparseable input yields 0, which places the cutoff in the past.
            return 0;
        }
    }
}
