/*
 * Turns reader connection events into maps with "name" and "reason" and pushes them to the Flutter
 * event stream. An opening gives CONNECTED with the opening type, and a failure gives
 * CONNECTION_FAIL with the status. A close gives UNLOCK_SUCCESS or UNLOCK_FAIL, with a reason that
 * ByteArrayHelper reads from the status payload. Events that arrive before onListen or after
 * onCancel are dropped.
 */
package com.ralravo.criton.assa_abloy;

import com.assaabloy.mobilekeys.api.ble.OpeningResult;
import com.assaabloy.mobilekeys.api.ble.OpeningStatus;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ReaderConnectionListener;
import com.assaabloy.mobilekeys.api.example.PayloadHelper.ByteArrayHelper;

import io.flutter.plugin.common.EventChannel;

import java.util.HashMap;

class LockStatusListener implements ReaderConnectionListener, EventChannel.StreamHandler {

    /**
     * Null until a Flutter listener subscribes; dispatchEvent checks it before every send.
     */
    private EventChannel.EventSink eventSink;

    public void onReaderConnectionOpened(Reader reader, OpeningType openingType) {
        HashMap<String,String> event = createEvent("CONNECTED", openingType.name());
        dispatchEvent(event);
    }

    public void onReaderConnectionClosed(Reader reader, OpeningResult openingResult) {
        byte[] payload = openingResult.getStatusPayload();

        // A closed connection sends no event when the helper finds no data in the payload.
        if (ByteArrayHelper.containsData(payload)) {
            if (ByteArrayHelper.didUnlock(payload)) {
                HashMap<String,String> event = createEvent("UNLOCK_SUCCESS", ByteArrayHelper.DetailedUnlockReason(payload).name());
                dispatchEvent(event);
            } else {
                HashMap<String,String> event = createEvent("UNLOCK_FAIL", ByteArrayHelper.DetailedDidNotUnlockReason(payload).name());
                dispatchEvent(event);
            }
        }
    }

    public void onReaderConnectionFailed(Reader reader, OpeningType openingType, OpeningStatus status) {
        HashMap<String,String> event = createEvent("CONNECTION_FAIL", status.name());
        dispatchEvent(event);
    }

    @Override
    public void onListen(Object parameters, EventChannel.EventSink sink) {
        this.eventSink = sink;
    }

    @Override
    public void onCancel(Object arguments) {
        // Ends the stream for the current listener and then clears the sink, so later reader
        // events are discarded.
        this.eventSink.endOfStream();
        this.eventSink = null;
    }

    public HashMap<String,String> createEvent(String eventName, String reason) {
        HashMap<String,String> event = new HashMap<>();
        event.put("name", eventName);
        event.put("reason", reason);

        return event;
    }

    private void dispatchEvent(HashMap<String,String> event) {
        if (this.eventSink == null) {
            return;
        }

        this.eventSink.success(event);
    }
}
