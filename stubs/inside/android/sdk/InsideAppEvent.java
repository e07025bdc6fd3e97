package inside.android.sdk;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

/**
 * Stand-in for the ad SDK's event hooks. Ads are not rebuilt here, so every hook does nothing.
 */
public final class InsideAppEvent {

    private InsideAppEvent() {
    }

    public static void onCreateMainActivity(Activity activity) {
    }

    public static void onResumeMainActivity(Activity activity) {
    }

    public static void onBackPressedMainActivity(Activity activity) {
    }

    public static void onFirebaseTokenRefreshed(Context context) {
    }

    public static void onFirebaseMessageReceived(Context context, RemoteMessage message) {
    }
}
