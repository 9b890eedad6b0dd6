// Part of the backend stand-in (see Backend.java).
package backend;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

public class StartRoutes {

    StartRoutes(final Backend b) {
        deviceKeyRoutes(b);
    }

    // ---- device keys (StartAc, through SmkUtil and the msk library) ----

    /** the server's public key, 64 random bytes as hex, that /key/manage/export/pkValue answers */
    public final String publicKey = randomHex(64);
    /** by deviceId: keyByMk, checkValue, keyByWk, checkValueByWk as last uploaded */
    public final Map<String, Map<String, String>> deviceKeys = new LinkedHashMap<>();

    private void deviceKeyRoutes(Backend b) {
        b.on("GET", "/key/manage/export/pkValue", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                return publicKey;
            }
        });
        b.on("GET", "/key/manage/storage", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Map<String, String> keys = new LinkedHashMap<>();
                for (String name : new String[]{"keyByMk", "checkValue", "keyByWk", "checkValueByWk", "deviceId"}) {
                    String value = call.str(name);
                    if (value == null || value.isEmpty()) {
                        throw new Backend.ApiError(-1, "参数错误:" + name);
                    }
                    keys.put(name, value);
                }
                deviceKeys.put(keys.remove("deviceId"), keys);
                return true;
            }
        });
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        new SecureRandom().nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02X", x & 0xFF));
        }
        return hex.toString();
    }

    // ---- end of device keys ----
}
