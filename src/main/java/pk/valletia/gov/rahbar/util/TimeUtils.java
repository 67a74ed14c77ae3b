/*
 * Turns a past epoch time in milliseconds into a short relative label in seconds, minutes or
 * hours, or "Yesterday". For older times it returns the caller's fallback text unchanged.
 */
package pk.valletia.gov.rahbar.util;

public class TimeUtils {

    public static String formatTimeAgo(String strTimeAgo, long timeAgo) {
        // Converts the timestamp to seconds so it can be subtracted from the current time in
        // seconds.
        timeAgo = timeAgo/1000;
        try
        {
            long secondsAgo = (System.currentTimeMillis() / 1000L) - timeAgo;
            long ONE_MINUTE_IN_MILLIS = 1000L;
            ONE_MINUTE_IN_MILLIS *= 60;

            // A timestamp in the future makes secondsAgo negative and always yields "1 min ago".
            if (secondsAgo * 1000L < 0) {
                return "1 min ago";
            } else if (secondsAgo * 1000L < ONE_MINUTE_IN_MILLIS) {
                int plural = secondsAgo < 1 ? -1 : (secondsAgo == 1 ? 0 : 1);
                return String.format("%d %s", secondsAgo, plural < 0 ? "sec ago" : plural == 0 ? "sec ago" : "sec ago");
            } else if (secondsAgo * 1000L < 60 * ONE_MINUTE_IN_MILLIS) {
                int minutes = (int) (secondsAgo / 60);
                int plural = minutes < 1 ? -1 : (minutes == 1 ? 0 : 1);
                return String.format("%d %s", minutes, plural < 0 ? "min ago" : plural == 0 ? "min ago" : "min ago");
            } else if (secondsAgo * 1000L < 24 * 60 * ONE_MINUTE_IN_MILLIS) { //hours
                int hours = (int)(secondsAgo / 3600);
                // 3600 seconds gives "1 hour ago" and 7200 gives "2 hours ago"; the plural starts
                // at 2 hours.
                int plural = hours>1? 1 : 0;
                return String.format("%d %s", hours, plural==0 ? "hour ago" : "hours ago");
            } else if (secondsAgo * 1000L < 7 * 24 * 60 * ONE_MINUTE_IN_MILLIS && secondsAgo/(24 * 3600)==1) {
                return "Yesterday";
            }
        }
        catch(Exception e)
        {
            // Any exception turns the result into an empty string instead of the fallback text.
            strTimeAgo = "";
        }

        return strTimeAgo;
    }
}
