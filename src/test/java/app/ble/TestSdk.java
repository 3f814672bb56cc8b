package app.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ApiConfiguration;
import com.assaabloy.mobilekeys.api.MobileKeysApi;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;

import java.lang.reflect.Field;

/** Test helper: a fresh SDK singleton for each test, as a new process would have. */
public class TestSdk {

    public static void reset() throws ReflectiveOperationException {
        Field instance = MobileKeysApi.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** A fresh SDK, initialized as start does it. */
    public static MobileKeysImpl initialized(Context context) throws ReflectiveOperationException {
        reset();
        MobileKeysApi.getInstance().initialize(context, new ApiConfiguration.Builder().setApplicationId("test").build(),
                new ScanConfiguration.Builder(null, 1).build());
        return (MobileKeysImpl) MobileKeysApi.getInstance().getMobileKeys();
    }
}
