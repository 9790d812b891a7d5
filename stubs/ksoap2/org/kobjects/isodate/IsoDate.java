// Stand-in for the ksoap2 SOAP client library (its org.kobjects.isodate.IsoDate), written for this app.
package org.kobjects.isodate;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** ISO 8601 dates and times, written in UTC. */
public class IsoDate {

    public static final int DATE = 1;
    public static final int TIME = 2;
    public static final int DATE_TIME = 3;

    private static final Pattern DATE_PART = Pattern.compile("(\\d{4})-(\\d{2})-(\\d{2})");
    private static final Pattern TIME_PART = Pattern.compile(
            "(\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?\\s*(Z|z|[+-]\\d{2}(?::?\\d{2})?)?");

    private IsoDate() {
    }

    /** DATE: yyyy-MM-dd; TIME: HH:mm:ss.SSSZ; DATE_TIME: yyyy-MM-ddTHH:mm:ss.SSSZ (all UTC). */
    public static String dateToString(Date date, int type) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTime(date);
        StringBuilder sb = new StringBuilder();
        if ((type & DATE) != 0) {
            pad(sb, c.get(Calendar.YEAR), 4).append('-');
            pad(sb, c.get(Calendar.MONTH) + 1, 2).append('-');
            pad(sb, c.get(Calendar.DAY_OF_MONTH), 2);
            if (type == DATE_TIME) sb.append('T');
        }
        if ((type & TIME) != 0) {
            pad(sb, c.get(Calendar.HOUR_OF_DAY), 2).append(':');
            pad(sb, c.get(Calendar.MINUTE), 2).append(':');
            pad(sb, c.get(Calendar.SECOND), 2).append('.');
            pad(sb, c.get(Calendar.MILLISECOND), 3).append('Z');
        }
        return sb.toString();
    }

    /**
     * Parses what dateToString writes, and also text without seconds or milliseconds, with more
     * fraction digits, with Z, with a +hh:mm / +hhmm / +hh offset, or with no zone (taken as UTC).
     * For DATE_TIME the time may be left out (midnight UTC). IllegalArgumentException when the
     * text does not fit.
     */
    public static Date stringToDate(String text, int type) {
        if (text == null) throw new IllegalArgumentException("no date text");
        String s = text.trim();
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        int pos = 0;
        if ((type & DATE) != 0) {
            Matcher d = DATE_PART.matcher(s);
            if (!d.lookingAt()) throw new IllegalArgumentException("not an ISO date: " + text);
            c.set(Integer.parseInt(d.group(1)), Integer.parseInt(d.group(2)) - 1, Integer.parseInt(d.group(3)));
            pos = d.end();
            if (type == DATE_TIME && pos < s.length() && (s.charAt(pos) == 'T' || s.charAt(pos) == 't' || s.charAt(pos) == ' ')) {
                pos++;
            } else {
                // a date alone, or a date with a zone only; DATE ignores a time part
                String rest = s.substring(pos);
                if (type == DATE && rest.length() > 0 && (rest.charAt(0) == 'T' || rest.charAt(0) == 't')) {
                    return c.getTime();
                }
                return applyZone(c, rest, text);
            }
        }
        if ((type & TIME) != 0) {
            Matcher t = TIME_PART.matcher(s);
            t.region(pos, s.length());
            if (!t.matches()) throw new IllegalArgumentException("not an ISO time: " + text);
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(t.group(1)));
            c.set(Calendar.MINUTE, Integer.parseInt(t.group(2)));
            if (t.group(3) != null) c.set(Calendar.SECOND, Integer.parseInt(t.group(3)));
            if (t.group(4) != null) {
                String millis = (t.group(4) + "00").substring(0, 3);
                c.set(Calendar.MILLISECOND, Integer.parseInt(millis));
            }
            return applyZone(c, t.group(5) == null ? "" : t.group(5), text);
        }
        return c.getTime();
    }

    private static Date applyZone(Calendar c, String zone, String text) {
        zone = zone.trim();
        long millis = c.getTimeInMillis();
        if (zone.length() == 0 || zone.equalsIgnoreCase("Z")) return new Date(millis);
        if (!zone.matches("[+-]\\d{2}(:?\\d{2})?")) throw new IllegalArgumentException("bad zone in: " + text);
        int sign = zone.charAt(0) == '-' ? -1 : 1;
        String digits = zone.substring(1).replace(":", "");
        int hours = Integer.parseInt(digits.substring(0, 2));
        int minutes = digits.length() > 2 ? Integer.parseInt(digits.substring(2)) : 0;
        return new Date(millis - sign * (hours * 3600000L + minutes * 60000L));
    }

    private static StringBuilder pad(StringBuilder sb, int value, int width) {
        String s = Integer.toString(value);
        for (int i = s.length(); i < width; i++) sb.append('0');
        return sb.append(s);
    }
}
