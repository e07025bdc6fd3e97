/*
 * Writes Android log lines only while InsideManager reports logging as enabled, under a single tag
 * that the static initializer builds once. It builds the tag by XORing each char with a
 * seven-value key chosen by position. Every method rereads the flag on each call, so toggling
 * logging takes effect on the next message.
 */
package inside.android.sdk.internal;

import android.util.Log;

import inside.android.sdk.InsideManager;

public class Logger {
    private static final String tag;

    static {
        char[] charArray = "".toCharArray();
        int length = charArray.length;
        // For i = 8, 8 % 7 = 1 selects key 36.
        for (int i = 0; length > i; i++) {
            char c = charArray[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 36;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 57;
                    break;
                case 4:
                    key = 7;
                    break;
                case 5:
                    key = 124;
                    break;
                default:
                    key = 41;
                    break;
            }
            charArray[i] = (char) (key ^ c);
        }
        tag = new String(charArray).intern();
    }

    private Logger() {
    }

    /**
     * d logs at info level, the same as i.
     */
    public static void d(String message) {
        if (InsideManager.getInstance().getLoggable()) {
            Log.i(tag, message);
        }
    }

    public static void e(String message) {
        if (InsideManager.getInstance().getLoggable()) {
            Log.e(tag, message);
        }
    }

    public static void e(String message, Throwable cause) {
        if (InsideManager.getInstance().getLoggable()) {
            Log.e(tag, message, cause);
        }
    }

    public static void i(String message) {
        if (InsideManager.getInstance().getLoggable()) {
            Log.i(tag, message);
        }
    }
}
