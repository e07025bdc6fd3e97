/*
 * Firebase instance-ID service that, on a token refresh, first runs the base handling, then hands
 * this service to InsideAppEvent.onFirebaseTokenRefreshed, and finally writes an info log. The log
 * tag and message are entries 0 and 1 of a two-entry table decoded once when the class loads. Each
 * chunk is XORed with a seven-value key chosen by position.
 */
package inside.android.sdk.messaging;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceIdService;

import inside.android.sdk.InsideAppEvent;

public class InsideFirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[2];
        String str = "";
        int strLen = str.length();
        int pos = -1;
        // The first chunk is 10 chars long, and the char after each chunk gives the next length.
        char chunkLen = '\n';
        int i = 0;
        while (true) {
            int start = pos + 1;
            char[] chars = str.substring(start, start + chunkLen).toCharArray();
            int length = chars.length;
            for (int j = 0; length > j; j++) {
                int key;
                char c = chars[j];
                switch (j % 7) {
                    case 0:
                        key = 103;
                        break;
                    case 1:
                        key = 9;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 36;
                        break;
                    case 4:
                        key = 85;
                        break;
                    case 5:
                        key = 96;
                        break;
                    default:
                        key = 88;
                        break;
                }
                chars[j] = (char) (key ^ c);
            }
            String value = new String(chars).intern();
            int next = i + 1;
            decoded[i] = value;
            // With start 0 and length 10, the next length char sits at index 10; the loop stops
            // when that index passes the end.
            pos = chunkLen + start;
            if (pos >= strLen) {
                strings = decoded;
                break;
            }
            chunkLen = str.charAt(pos);
            i = next;
        }
    }

    public InsideFirebaseInstanceIDService() {
    }

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        // The service itself serves as the Context for the event.
        InsideAppEvent.onFirebaseTokenRefreshed(this);
        Log.i(strings[0], strings[1]);
    }
}
