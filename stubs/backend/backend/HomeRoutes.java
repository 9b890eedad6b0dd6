// Part of the backend stand-in (see Backend.java): the start screen's and home screen's paths.
package backend;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HomeRoutes {
    /** the newest version the server offers, as /api/version answers it */
    public final Map<String, Object> version = new LinkedHashMap<>();
    /** the find item shown in a window when the app opens, as ResWindowFindBean; none when null */
    public Map<String, Object> floatInfo;
    /** paid bills the user was told of when the app opened */
    public final Set<String> confirmed = new HashSet<>();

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
        b.on("GET", "/api/info/float", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                return floatInfo;
            }
        });
        // the user's latest bill: unpaid, or paid and not yet shown; as ResCheckOrderBean
        b.on("GET", "/api/bill/noConfirm", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                ScanRoutes.Order last = null;
                for (ScanRoutes.Order o : b.scan.orders.values()) {
                    if (o.consId.equals(a.consId) && o.billStatus != null) last = o;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                if (last == null || !confirmed.add(last.billPayNo) && !"2".equals(last.billStatus)) {
                    return data;
                }
                data.put("billPayNo", last.billPayNo);
                data.put("amount", last.payAmount);
                data.put("acctAmount", a.balance);
                data.put("startTime", String.valueOf(last.startTime > 0 ? last.startTime : last.time));
                data.put("payState", last.billStatus);
                data.put("confirmState", "0");
                data.put("userType", b.scan.userType);
                return data;
            }
        });
    }
}
