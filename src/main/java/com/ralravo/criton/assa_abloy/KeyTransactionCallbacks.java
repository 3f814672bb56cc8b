/*
 * Adapts one Flutter result to the library's transaction callback: completion answers success with
 * null, and failure answers an error coded by the exception's error code name and carrying its
 * message.
 */
package com.ralravo.criton.assa_abloy;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import io.flutter.plugin.common.MethodChannel;

class KeyTransactionCallbacks implements MobileKeysCallback {

    private MethodChannel.Result result;

    KeyTransactionCallbacks(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void handleMobileKeysTransactionCompleted() {
        result.success(null);
    }

    @Override
    public void handleMobileKeysTransactionFailed(final MobileKeysException e) {
        result.error(e.getErrorCode().name(), e.getMessage(), null);
    }
}
