// Stand-in for the Tencent MTA statistics SDK (not served): nothing is collected or sent.
package com.tencent.stat;

import android.app.Application;
import android.content.Context;

import java.util.Properties;

public class StatService {

    public static void registerActivityLifecycleCallbacks(Application application) {
    }

    public static void trackCustomKVEvent(Context context, String eventId, Properties properties) {
    }
}
