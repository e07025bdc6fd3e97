package inside.android.sdk;

/**
 * Stand-in for the ad SDK's manager, asked only whether logging is on. It is off.
 */
public final class InsideManager {

    private static final InsideManager instance = new InsideManager();

    private InsideManager() {
    }

    public static InsideManager getInstance() {
        return instance;
    }

    public boolean getLoggable() {
        return false;
    }
}
