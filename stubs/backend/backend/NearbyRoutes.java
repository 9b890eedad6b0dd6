// Part of the backend stand-in (see Backend.java): the Nearby tab's stations from stations.json
// (list by position with filters, sort and paging; search by name; detail with piles and guns;
// pictures) and the stations each user collects. In stations.json a gun's "status" is
// 0 free, 1 charging, 2 offline, 3 fault; the app's dictionaries number them otherwise.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class NearbyRoutes {

    /** collected station ids by consId */
    public final Map<String, Set<String>> marks = new HashMap<>();

    private final Backend b;

    NearbyRoutes(final Backend b) {
        this.b = b;
        for (JsonElement e : b.stations) {
            JsonObject s = e.getAsJsonObject();
            for (int i = 1; i <= intOf(s, "pics"); i++) {
                b.files.put(picName(s, i), png(new Color(0x1AAD7A + 0x202020 * i)));
            }
        }
        b.on("GET", "/api/station/list", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : b.stations) {
                    if (matches(e.getAsJsonObject(), call)) {
                        found.add(e.getAsJsonObject());
                    }
                }
                sort(found, call, "1".equals(call.str("minFeeSort")));
                List<Map<String, Object>> page = new ArrayList<>();
                for (JsonObject s : Backend.page(found, call)) {
                    page.add(row(s, call));
                }
                return page;
            }
        });
        b.on("GET", "/api/station/search", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : b.stations) {
                    if (e.getAsJsonObject().get("stationName").getAsString().contains(call.str("keyword"))) {
                        found.add(e.getAsJsonObject());
                    }
                }
                sort(found, call, false);
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonObject s : found) {
                    rows.add(row(s, call));
                }
                return rows;
            }
        });
        b.on("GET", "/api/station/detail", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return detail(station(call.str("stationId")));
            }
        });
        b.on("POST", "/api/me/mark/station", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                String id = station(call.str("stationId")).get("stationId").getAsString();
                Set<String> ids = marks.get(a.consId);
                if (ids == null) {
                    marks.put(a.consId, ids = new HashSet<>());
                }
                if ("1".equals(call.str("optType"))) {
                    ids.add(id);
                } else {
                    ids.remove(id);
                }
                return null;
            }
        });
    }

    public JsonObject station(String stationId) throws Backend.ApiError {
        for (JsonElement e : b.stations) {
            if (e.getAsJsonObject().get("stationId").getAsString().equals(stationId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Backend.ApiError(-1, "电站不存在");
    }

    /** free parking, station type, fast (DC) or slow (AC) piles, national standard of a pile */
    private static boolean matches(JsonObject s, Backend.Call call) {
        if ("true".equals(call.str("free")) && !s.get("freePark").getAsBoolean()) {
            return false;
        }
        String type = call.str("stationType");
        if (type != null && !type.isEmpty() && !type.equals(s.get("stationType").getAsString())) {
            return false;
        }
        int fast = call.integer("fastCharge", -1);
        int protocol = call.integer("protocol", -1);
        boolean pileType = fast < 0, standard = protocol < 0;
        for (JsonElement p : s.getAsJsonArray("piles")) {
            pileType |= p.getAsJsonObject().get("pileType").getAsString().equals(fast == 0 ? "DC" : "AC");
            standard |= p.getAsJsonObject().get("standard").getAsString().equals(protocol == 1 ? "2011" : "2015");
        }
        return pileType && standard;
    }

    /** by lowest price, else by distance from the caller's lat/lng (as given, when there is none) */
    static void sort(List<JsonObject> stations, Backend.Call call, final boolean byFee) {
        final double lat = coordinate(call, "lat"), lng = coordinate(call, "lng");
        if (!byFee && lat < 0 && lng < 0) {
            return;
        }
        Collections.sort(stations, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject x, JsonObject y) {
                return byFee ? Double.compare(x.get("minFee").getAsDouble(), y.get("minFee").getAsDouble())
                        : Double.compare(metres(x, lat, lng), metres(y, lat, lng));
            }
        });
    }

    /** a row as the app's ResStationBean */
    public Map<String, Object> row(JsonObject s, Backend.Call call) {
        Map<String, Object> row = summary(s);
        String id = s.get("stationId").getAsString();
        for (String key : new String[]{"stationId", "stationLat", "stationLng", "minFee"}) {
            row.put(key, s.get(key).getAsString());
        }
        row.put("feeDesc", s.get("minFee").getAsString() + "元/度起");
        row.put("buildStatus", buildStatus(s));
        row.put("stationStatDict", row.remove("stationStatusDict"));
        double lat = coordinate(call, "lat"), lng = coordinate(call, "lng");
        row.put("distance", lat < 0 && lng < 0 ? "" : distance(metres(s, lat, lng)));
        Set<String> ids = null;
        try {
            ids = marks.get(call.user().consId);
        } catch (Backend.ApiError notSignedIn) {
            // 未登录:都未收藏
        }
        row.put("mark", ids != null && ids.contains(id) ? "1" : "0");
        List<Map<String, String>> pics = new ArrayList<>();
        String host = "http://" + call.headers.getFirst("Host") + "/files/";
        for (int i = 1; i <= intOf(s, "pics"); i++) {
            pics.add(Backend.dict(String.valueOf(i), host + picName(s, i)));
        }
        row.put("stationPics", pics);
        row.put("smallPic", pics.isEmpty() ? "" : pics.get(0).get("desc"));
        return row;
    }

    /** the detail as the app's ResStationDetailBean, with its piles and their guns */
    private Map<String, Object> detail(JsonObject s) {
        Map<String, Object> detail = summary(s);
        List<Map<String, Object>> piles = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("piles")) {
            JsonObject p = e.getAsJsonObject();
            Map<String, Object> pile = new LinkedHashMap<>();
            boolean dc = "DC".equals(p.get("pileType").getAsString());
            pile.put("name", p.get("pileNo").getAsString() + "号桩");
            pile.put("power", p.get("power").getAsString() + "kW");
            pile.put("typeDict", Backend.dict(dc ? "1" : "2", dc ? "直流快充" : "交流慢充"));
            pile.put("nationalStandardDict", Backend.dict(p.get("standard").getAsString(), p.get("standard").getAsString() + "国标"));
            List<Map<String, Object>> guns = new ArrayList<>();
            for (JsonElement g : p.getAsJsonArray("guns")) {
                Map<String, Object> gun = new LinkedHashMap<>();
                gun.put("gunNo", g.getAsJsonObject().get("gunNo").getAsString());
                gun.put("gunStatusDict", gunStatus(g.getAsJsonObject().get("status").getAsString()));
                guns.add(gun);
            }
            pile.put("gunStatus", guns);
            pile.put("pileStatusDict", pileStatus(p));
            piles.add(pile);
        }
        detail.put("piles", piles);
        return detail;
    }

    /** the fields the list row and the detail share */
    private static Map<String, Object> summary(JsonObject s) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"stationName", "address", "stationTel", "busineHours", "parkFee", "chargeType"}) {
            m.put(key, s.get(key).getAsString());
        }
        m.put("electricityFee", s.get("electricityFee").getAsString() + "元/度");
        m.put("serviceFee", s.get("serviceFee").getAsString() + "元/度");
        m.put("payMent", "微信/支付宝/钱包");
        boolean pub = "1".equals(s.get("stationType").getAsString());
        m.put("stationTypeDict", Backend.dict(s.get("stationType").getAsString(), pub ? "公共" : "专用"));
        m.put("stationModelDict", Backend.dict("1", "自营"));
        m.put("stationStatusDict", "0".equals(buildStatus(s)) ? Backend.dict("0", "建设中") : Backend.dict("1", "正常运营"));
        int[] counts = new int[4];
        for (JsonElement e : s.getAsJsonArray("piles")) {
            int dc = "DC".equals(e.getAsJsonObject().get("pileType").getAsString()) ? 0 : 2;
            counts[dc]++;
            if ("1".equals(pileStatus(e.getAsJsonObject()).get("id"))) {
                counts[dc + 1]++;
            }
        }
        m.put("dcPileTotal", counts[0]);
        m.put("dcPileIdle", counts[1]);
        m.put("acPileTotal", counts[2]);
        m.put("acPileIdle", counts[3]);
        return m;
    }

    private static String buildStatus(JsonObject s) {
        return s.has("buildStatus") ? s.get("buildStatus").getAsString() : "1";
    }

    /** app's gun dictionary: 0 charging, 1 free, 2 offline, 3 fault */
    private static Map<String, String> gunStatus(String status) {
        switch (status) {
            case "0":
                return Backend.dict("1", "空闲");
            case "1":
                return Backend.dict("0", "充电中");
            case "2":
                return Backend.dict("2", "离线");
            default:
                return Backend.dict("3", "故障");
        }
    }

    /** app's pile dictionary: free if a gun is free, else busy if one charges, else offline, else fault */
    private static Map<String, String> pileStatus(JsonObject pile) {
        String first = "3";
        for (JsonElement g : pile.getAsJsonArray("guns")) {
            String status = g.getAsJsonObject().get("status").getAsString();
            if (status.compareTo(first) < 0) {
                first = status;
            }
        }
        return "1".equals(first) ? Backend.dict("0", "忙碌") : gunStatus(first);
    }

    private static int intOf(JsonObject s, String key) {
        return s.has(key) ? s.get(key).getAsInt() : 0;
    }

    private static double coordinate(Backend.Call call, String name) {
        String v = call.str(name);
        return v == null || v.isEmpty() ? -1 : Double.parseDouble(v);
    }

    private static double metres(JsonObject s, double lat, double lng) {
        double sLat = s.get("stationLat").getAsDouble(), sLng = s.get("stationLng").getAsDouble();
        double dLat = Math.toRadians(sLat - lat), dLng = Math.toRadians(sLng - lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(sLat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371008.8 * Math.asin(Math.sqrt(h));
    }

    /** "350m" below a kilometre, else "1.2km" */
    private static String distance(double metres) {
        return metres < 1000 ? Math.round(metres) + "m" : String.format("%.1fkm", metres / 1000);
    }

    private static String picName(JsonObject s, int i) {
        return "station_" + s.get("stationId").getAsString() + "_" + i + ".png";
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
