package com.valdanix.common.protocol;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @description: 日期工具
 * Stand-in for the maker's common library, which can't be had: parses a date by a pattern.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static Date parse(final String text, final String pattern) throws ParseException {
        return new SimpleDateFormat(pattern).parse(text);
    }
}
