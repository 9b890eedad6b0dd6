// Part of the backend stand-in (see Backend.java): the start screen's and home screen's paths.
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

public class HomeRoutes {
    /** the newest version the server offers, as /api/version answers it */
    public final Map<String, Object> version = new LinkedHashMap<>();

    HomeRoutes(final Backend b) {
        version.put("versionCode", 121);
        version.put("isMust", "0");
        version.put("orgPhone", "400-800-1234");
        version.put("downloadUrl", "");
        b.on("GET", "/api/version", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                return version;
            }
        });
    }
}
