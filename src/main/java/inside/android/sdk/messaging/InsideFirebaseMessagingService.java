/*
 * Receives Firebase push messages, lets the base class handle each one first, then passes this
 * service and the message to InsideAppEvent.onFirebaseMessageReceived.
 */
package inside.android.sdk.messaging;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import inside.android.sdk.InsideAppEvent;

public class InsideFirebaseMessagingService extends FirebaseMessagingService {
    public InsideFirebaseMessagingService() {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        InsideAppEvent.onFirebaseMessageReceived(this, remoteMessage);
    }
}
