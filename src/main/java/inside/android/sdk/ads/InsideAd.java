/*
 * Exposes static ad calls that each forward, by reflection, to a class whose name is read from a
 * string table built once in the static initializer. Each public method loads the class named at
 * index 2, looks up a declared method by a name taken from its own table index and with parameter
 * types matching its own arguments, and invokes it with those arguments. The Class object is
 * passed as the receiver, which Method.invoke ignores for static methods. Any lookup or invocation
 * failure is caught and printed, so callers get no result and no exception. Class initialization
 * guarantees the table is filled before any method runs.
 */
package inside.android.sdk.ads;

import android.content.Context;
import android.view.ViewGroup;

public class InsideAd {
    /**
     * Eight entries shared by every method: index 2 is the class passed to Class.forName, and each
     * method reads its target method name from its own index.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table
    static {
        String[] decoded = new String[8];
        String str = "";
        int strLen = str.length();
        // The first chunk is 11 chars long, and each later length is the char stored right after
        // the chunk before it.
        char chunkLen = (char) 11;
        int i = 0;
        int pos = -1;
        outer:
        while (true) {
            int start = pos + 1;
            String chunk = str.substring(start, start + chunkLen);
            int phase = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int length = chars.length;
                for (int j = 0; length > j; j++) {
                    int key;
                    char c = chars[j];
                    // The key cycles every seven chars by position, so for j = 9, 9 % 7 = 2
                    // selects 28 and that char is XORed with 28.
                    switch (j % 7) {
                        case 0:
                            key = 16;
                            break;
                        case 1:
                            key = 127;
                            break;
                        case 2:
                            key = 28;
                            break;
                        case 3:
                            key = 2;
                            break;
                        case 4:
                            key = 121;
                            break;
                        case 5:
                            key = 125;
                            break;
                        default:
                            key = 73;
                            break;
                    }
                    chars[j] = (char) (key ^ c);
                }
                String value = new String(chars).intern();
                int next;
                int end;
                // Phase is -1 while the first source is read, so the default branch runs, and it
                // becomes 0 once the second source is in use.
                switch (phase) {
                    case 0:
                        next = i + 1;
                        decoded[i] = value;
                        end = start + chunkLen;
                        if (end < strLen) {
                            chunkLen = str.charAt(end);
                            break;
                        }
                        // The table is stored only after the second source runs out of chunks,
                        // which ends initialization.
                        strings = decoded;
                        break outer;
                    default:
                        next = i + 1;
                        decoded[i] = value;
                        // If a length char follows this chunk, the outer loop restarts there;
                        // otherwise reading switches to the second source, whose first chunk is 18
                        // chars long and starts at index 0 because end is set to -1.
                        pos = start + chunkLen;
                        if (pos < strLen) {
                            chunkLen = str.charAt(pos);
                            i = next;
                            continue outer;
                        }
                        str = "";
                        strLen = str.length();
                        chunkLen = '\u0012';
                        end = -1;
                        break;
                }
                // This skips the length char: a chunk at 0 of length 11 ends before index 11,
                // which holds the next length, so the next chunk starts at 12.
                start = end + 1;
                chunk = str.substring(start, start + chunkLen);
                i = next;
                phase = 0;
            }
        }
    }

    /**
     * Every member is static, so instances carry no state.
     */
    public InsideAd() {
    }

    public static void displayInterstitialAd(Context context) {
        try {
            // getDeclaredMethod matches only methods declared on that class itself, with exactly
            // these parameter types.
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[4], new Class[]{Context.class}).invoke(target, new Object[]{context});
        } catch (Exception e) {
            // Any failure, from a missing class to an exception thrown inside the target, is
            // printed and swallowed here.
            e.printStackTrace();
        }
    }

    public static void loadBannerAd(Context context, ViewGroup createContainer) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[7], new Class[]{Context.class, ViewGroup.class}).invoke(target, new Object[]{context, createContainer});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadCrossAd(Context context, ViewGroup createContainer, String forCode) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[0], new Class[]{Context.class, ViewGroup.class, String.class}).invoke(target, new Object[]{context, createContainer, forCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadInterstitialAd(Context context) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[6], new Class[]{Context.class}).invoke(target, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This uses the same name as the one-argument overload, and the added String parameter type
     * selects a different target method.
     */
    public static void loadInterstitialAd(Context context, String forCode) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[6], new Class[]{Context.class, String.class}).invoke(target, new Object[]{context, forCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadNativeAd(Context context, ViewGroup createContainer, String forCode) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[1], new Class[]{Context.class, ViewGroup.class, String.class}).invoke(target, new Object[]{context, createContainer, forCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadRectangleBannerAd(Context context, ViewGroup createContainer) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[5], new Class[]{Context.class, ViewGroup.class}).invoke(target, new Object[]{context, createContainer});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showInterstitialAd(Context context) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[3], new Class[]{Context.class}).invoke(target, new Object[]{context});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The extra String type picks a different target than the one-argument showInterstitialAd,
     * under the same name at index 3.
     */
    public static void showInterstitialAd(Context context, String forCode) {
        try {
            Class<?> target = Class.forName(strings[2]);
            target.getDeclaredMethod(strings[3], new Class[]{Context.class, String.class}).invoke(target, new Object[]{context, forCode});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
