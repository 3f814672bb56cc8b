// Stand-in for the credential server behind endpoint setup, which cannot be had here: keys are issued to an
// invitation code (a host or test plays the issuer), and an endpoint set up with that code sees them.
package credentials;

import com.assaabloy.mobilekeys.api.MobileKey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CredentialServer {

    private static final Map<String, List<MobileKey>> issued = new HashMap<>();

    /** Issuer side: issues a key to the invitation code. */
    public static synchronized void issue(String invitationCode, MobileKey key) {
        issued.computeIfAbsent(invitationCode, code -> new ArrayList<>()).add(key);
    }

    /** The keys issued to the code so far, or null for a code that was never issued to. */
    public static synchronized List<MobileKey> keysFor(String invitationCode) {
        List<MobileKey> keys = issued.get(invitationCode);
        return keys == null ? null : new ArrayList<>(keys);
    }
}
