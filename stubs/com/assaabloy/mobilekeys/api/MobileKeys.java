// Stand-in for the lock SDK's MobileKeys interface: the calls the plugin makes on an endpoint.
package com.assaabloy.mobilekeys.api;

import java.util.List;

public interface MobileKeys {
    void applicationStartup(MobileKeysCallback callback);

    boolean isEndpointSetupComplete() throws MobileKeysException;

    void endpointSetup(MobileKeysCallback callback, String invitationCode);

    void endpointUpdate(MobileKeysCallback callback);

    List<MobileKey> listMobileKeys() throws MobileKeysException;

    void unregisterEndpoint(MobileKeysCallback callback);
}
