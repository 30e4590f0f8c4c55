// Stand-in for the Pendo Android SDK (sdk.pendo.io:pendoIO, not served by the Maven registry):
// keeps the current session's visitor and account in memory; nothing is sent anywhere.
package sdk.pendo.io;

import java.util.Map;

public final class Pendo {
    private static String visitorId;
    private static String accountId;

    private Pendo() {
    }

    public static synchronized void startSession(String visitorId, String accountId,
                                                 Map<String, Object> visitorData, Map<String, Object> accountData) {
        Pendo.visitorId = visitorId;
        Pendo.accountId = accountId;
    }

    public static synchronized void endSession() {
        visitorId = null;
        accountId = null;
    }

    public static synchronized String getVisitorId() {
        return visitorId;
    }

    public static synchronized String getAccountId() {
        return accountId;
    }
}
