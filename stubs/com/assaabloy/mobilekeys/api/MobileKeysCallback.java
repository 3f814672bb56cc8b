// Stand-in for the lock SDK's MobileKeysCallback: told once when a transaction completes or fails.
package com.assaabloy.mobilekeys.api;

public interface MobileKeysCallback {
    void handleMobileKeysTransactionCompleted();

    void handleMobileKeysTransactionFailed(MobileKeysException e);
}
