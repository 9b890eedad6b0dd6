// Part of the backend stand-in (see Backend.java): the scan tab's paths — start a charge at a scanned
// gun, follow it, cancel or stop it, and the bill it leaves with coupons and payment.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Imitates the charging backend's scan-tab routes in memory: the constructor registers them on
 * Backend, and the class keeps orders keyed by billPayNo and coupon lists per consId. A started
 * order has status 0. Each chargeInfo poll answers as starting for startPolls polls, then adds
 * energyPerPoll kWh at electricity plus service price until the kWh, minutes or money limit or the
 * wallet balance is reached. Reaching that cap or a stop ends the order into a bill, unpaid "2" if
 * it cost anything. The wallet pays at once; Alipay and WeChat orders settle only when a test has
 * set nextBillPaid.
 */
public class ScanRoutes {

    /** One charge at a gun, from its start to its bill. */
    public static class Order {
        public String billPayNo, consId, qrCode, pileNo, pileType, stationId, stationName;
        public double elecPrice, servicePrice;
        /** 1 energy (kWh), 2 time (minutes), 3 money (yuan), 0 none; limit is its value */
        public int chargeType;
        public double limit;
        public boolean doubleGuns;
        /** 0 starting, 1 charging, 2 ended (bill made), -1 cancelled */
        public int status;
        /** polls answered */
        public int polls;
        public long time, startTime, endTime;
        public double energy, cost;
        /** the bill: "2" unpaid, "3" paid; null while charging */
        public String billStatus;
        public int discount;
        public double payAmount;
        /** how the bill was paid (wallet, Alipay or WeChat); null while unpaid */
        public JsonObject payTypeDict;
    }

    public static class Coupon {
        public String cCouponId, stationId;
        public int money;
        public boolean used;
    }

    /** orders and their bills, by billPayNo */
    public final Map<String, Order> orders = new LinkedHashMap<>();
    /** coupons by consId; a new account has none */
    public final Map<String, List<Coupon>> coupons = new LinkedHashMap<>();
    /** tips shown while a charge starts */
    public final List<String> notes = new ArrayList<>(Arrays.asList(
            "充电前请确认充电枪已插好", "充电结束后请将充电枪放回原处", "钱包余额不足时充电会自动结束"));
    /** polls answered as still starting before the pile reports charging */
    public int startPolls = 1;
    /** energy added by each poll while charging, kWh */
    public double energyPerPoll = 0.5;
    /** set by tests only: the pay platform reports the next bill ordered by Alipay or WeChat paid */
    public boolean nextBillPaid;
    /** userType of the bills: "0" pays from the wallet without the choice of payment */
    public String userType = "1";

    private final Backend b;

    ScanRoutes(final Backend b) {
        this.b = b;
        b.on("POST", "/api/charge/qrCode", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return start(call);
            }
        });
        b.on("POST", "/api/charge/_start", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return start(call);
            }
        });
        b.on("GET", "/api/charge/notes", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) {
                return notes;
            }
        });
        b.on("GET", "/api/charge/currChargeOrder", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String consId = call.user().consId;
                for (Order o : orders.values()) {
                    if (o.consId.equals(consId) && (o.status == 0 || o.status == 1)) {
                        Map<String, Object> m = new LinkedHashMap<>();
                        m.put("billPayNo", o.billPayNo);
                        m.put("isUnionCode", 0);
                        m.put("qrCode", o.qrCode);
                        m.put("orderStatus", o.status);
                        m.put("time", o.time);
                        return m;
                    }
                }
                return null;
            }
        });
        b.on("GET", "/api/charge/chargeInfo", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return poll(order(call));
            }
        });
        b.on("PUT", "/api/charge/_cancel", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Order o = order(call);
                if (o.status == 1) {
                    throw new Backend.ApiError(-1, "充电已开始，请结束充电");
                }
                if (o.status == 0) {
                    o.status = -1;
                }
                return null;
            }
        });
        b.on("PUT", "/api/charge/_stop", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Order o = order(call);
                if (o.status == -1) {
                    throw new Backend.ApiError(-1, "充电已取消");
                }
                if (o.status != 2) {
                    end(o);
                }
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("billPayNo", o.billPayNo);
                return m;
            }
        });
        b.on("GET", "/api/me/queryUnfinishedBill", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Map<String, Object> m = new LinkedHashMap<>();
                Order o = unpaid(call.user().consId);
                if (o != null) {
                    m.put("billPayNo", o.billPayNo);
                    m.put("payState", "2");
                }
                return m;
            }
        });
        b.on("GET", "/api/me/billPayDetail", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return detail(call.user(), bill(call));
            }
        });
        b.on("POST", "/api/bill/wallet", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                Order o = bill(call);
                Coupon c = coupon(call, o);
                double pay = round(o.cost - (c == null ? 0 : c.money));
                if (a.balance < pay) {
                    throw new Backend.ApiError(-1, "钱包余额不足，请充值");
                }
                a.balance = round(a.balance - pay);
                settle(o, c, MineRoutes.dict("01", "钱包"));
                return null;
            }
        });
        b.on("POST", "/api/bill/alipay", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Order o = platformOrder(call, MineRoutes.dict("02", "支付宝"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("orderInfo", "bill=" + o.billPayNo + "&no=" + b.newId());
                m.put("rechargeBillNo", o.billPayNo);
                return m;
            }
        });
        b.on("POST", "/api/bill/wechat", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Order o = platformOrder(call, MineRoutes.dict("03", "微信"));
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("appId", "wxapp");
                m.put("partnerId", "partner");
                m.put("prepayId", "prepay" + b.newId());
                m.put("packageValue", "Sign=WXPay");
                m.put("nonceStr", Long.toHexString(System.nanoTime()));
                m.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                m.put("sign", Integer.toHexString(m.hashCode()));
                m.put("rechargeBillNo", o.billPayNo);
                return m;
            }
        });
    }

    /** the bill paid the given way, less its coupon */
    private static void settle(Order o, Coupon c, JsonObject payType) {
        if (c != null) {
            c.used = true;
            o.discount = c.money;
        }
        o.payAmount = round(o.cost - (c == null ? 0 : c.money));
        o.billStatus = "3";
        o.payTypeDict = payType;
    }

    /** the bill of an Alipay or WeChat order; the platform reports it paid when a test asked */
    private Order platformOrder(Backend.Call call, JsonObject payType) throws Backend.ApiError {
        Order o = bill(call);
        Coupon c = coupon(call, o);
        if (nextBillPaid) {
            nextBillPaid = false;
            settle(o, c, payType);
        }
        return o;
    }

    /** POST qrCode and _start: accountState 1 started, 2 balance below the money set, 3 balance too low */
    private Object start(Backend.Call call) throws Backend.ApiError {
        Backend.Account a = call.user();
        String qrCode = call.str("qrCode");
        JsonObject station = null, pile = null;
        for (JsonElement s : b.stations) {
            for (JsonElement p : s.getAsJsonObject().getAsJsonArray("piles")) {
                for (JsonElement g : p.getAsJsonObject().getAsJsonArray("guns")) {
                    if (g.getAsJsonObject().get("qrCode").getAsString().equals(qrCode)) {
                        station = s.getAsJsonObject();
                        pile = p.getAsJsonObject();
                    }
                }
            }
        }
        if (pile == null) {
            throw new Backend.ApiError(-1, "未找到该充电桩，请核对编号");
        }
        if (unpaid(a.consId) != null) {
            throw new Backend.ApiError(-40022, "您有未支付的订单，请先支付");
        }
        for (Order o : orders.values()) {
            if (o.status == 0 || o.status == 1) {
                if (o.consId.equals(a.consId)) {
                    throw new Backend.ApiError(-40003, "您有正在进行的充电订单");
                }
                if (o.qrCode.equals(qrCode)) {
                    throw new Backend.ApiError(-40042, "该充电枪正在使用中");
                }
            }
        }
        int type = call.integer("chargeType", 0);
        String key = type == 1 ? "power" : type == 2 ? "minutes" : "money";
        double limit = type >= 1 && type <= 3 ? call.number(key) : 0;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("qrCode", qrCode);
        m.put("isUnionCode", 0);
        if (a.balance < 1) {
            m.put("accountState", 3);
        } else if (type == 3 && limit > a.balance) {
            m.put("accountState", 2);
        } else {
            Order o = new Order();
            o.billPayNo = "B" + b.newId();
            o.consId = a.consId;
            o.qrCode = qrCode;
            o.pileNo = pile.get("pileNo").getAsString();
            o.pileType = pile.get("pileType").getAsString();
            o.stationId = station.get("stationId").getAsString();
            o.stationName = station.get("stationName").getAsString();
            o.elecPrice = station.get("electricityFee").getAsDouble();
            o.servicePrice = station.get("serviceFee").getAsDouble();
            o.chargeType = limit > 0 ? type : 0;
            o.limit = limit;
            o.doubleGuns = "true".equals(call.str("doubleGuns"));
            o.time = System.currentTimeMillis();
            orders.put(o.billPayNo, o);
            m.put("accountState", 1);
            m.put("billPayNo", o.billPayNo);
        }
        return m;
    }

    /** one poll: still starting for startPolls polls, then charging with energy and cost growing */
    private Object poll(Order o) throws Backend.ApiError {
        if (o.status == 2) {
            throw new Backend.ApiError(-40008, "充电已结束");
        }
        if (o.status == -1) {
            throw new Backend.ApiError(-1, "充电已取消");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        boolean dc = "DC".equals(o.pileType);
        m.put("ortMode", dc ? 2 : 1);
        if (o.status == 0 && ++o.polls <= startPolls) {
            return m;
        }
        long now = System.currentTimeMillis();
        if (o.status == 0) {
            o.status = 1;
            o.startTime = now;
        }
        double price = o.elecPrice + o.servicePrice;
        double most = b.accounts.get(phone(o.consId)).balance;
        if (o.chargeType == 3) {
            most = Math.min(most, o.limit);
        }
        o.energy += energyPerPoll;
        if (o.chargeType == 1) {
            o.energy = Math.min(o.energy, o.limit);
        }
        o.energy = Math.min(o.energy, most / price);
        o.cost = round(o.energy * price);
        if (o.chargeType == 1 && o.energy >= o.limit || o.cost >= round(most)
                || o.chargeType == 2 && now - o.startTime >= o.limit * 60000) {
            end(o);
        }
        double volt = dc ? 380 : 220;
        double power = dc ? 60 : 7;
        m.put("voltage", String.valueOf(volt));
        m.put("aCurrent", String.valueOf(round(power * 1000 / volt)));
        m.put("chargePower", String.valueOf(round(o.energy)));
        m.put("costMoney", String.valueOf(o.cost));
        m.put("batterySoc", String.valueOf(Math.min(100, 20 + (int) (o.energy * 100 / 60))));
        m.put("dataTime", now);
        m.put("startTime", o.startTime);
        if (most - o.cost < 5) {
            m.put("message", "钱包余额不足5元，请及时充值");
        }
        return m;
    }

    private void end(Order o) {
        o.status = 2;
        o.endTime = System.currentTimeMillis();
        o.payAmount = o.cost;
        o.billStatus = o.cost > 0 ? "2" : "3";
    }

    private Object detail(Backend.Account a, Order o) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pileNo", o.pileNo);
        m.put("billPayNo", o.billPayNo);
        m.put("stationName", o.stationName);
        m.put("stationId", o.stationId);
        m.put("consName", a.phone);
        m.put("licensePlate", "");
        m.put("parkSpace", "");
        m.put("pileTypeDict", Backend.dict(o.pileType, "DC".equals(o.pileType) ? "直流快充" : "交流慢充"));
        m.put("isInvoiceDict", Backend.dict("0", "未开票"));
        m.put("startTime", String.valueOf(o.startTime > 0 ? o.startTime : o.time));
        m.put("endTime", String.valueOf(o.endTime));
        m.put("totalFee", o.cost);
        m.put("groupPayModel", "00");
        m.put("billStatus", o.billStatus);
        m.put("points", "3".equals(o.billStatus) ? (int) o.payAmount : 0);
        m.put("discountFee", o.discount);
        m.put("payAmount", String.valueOf(o.payAmount));
        m.put("userType", userType);
        m.put("acctAmount", a.balance);
        m.put("feedbackDesc", b.start.ratedBills.contains(o.billPayNo) ? Backend.dict("1", "已评价") : Backend.dict("0", "未评价"));
        List<Coupon> usable = new ArrayList<>();
        int count = 0;
        for (Coupon c : couponsOf(o.consId)) {
            if (!c.used) {
                count++;
                if (c.stationId == null || c.stationId.isEmpty() || c.stationId.equals(o.stationId)) {
                    usable.add(c);
                }
            }
        }
        m.put("couponCount", count);
        m.put("couponList", usable);
        m.put("isDiffPrice", 0);
        m.put("elecPrice", String.valueOf(o.elecPrice));
        m.put("servicePrice", String.valueOf(o.servicePrice));
        m.put("chargePower", String.valueOf(round(o.energy)));
        m.put("elecFee", String.valueOf(round(o.energy * o.elecPrice)));
        m.put("serviceFee", String.valueOf(round(o.energy * o.servicePrice)));
        return m;
    }

    /** the signed-in user's order that billPayNo names */
    private Order order(Backend.Call call) throws Backend.ApiError {
        Order o = orders.get(call.str("billPayNo"));
        if (o == null || !o.consId.equals(call.user().consId)) {
            throw new Backend.ApiError(-1, "订单不存在");
        }
        return o;
    }

    /** the user's bill that billPayNo names; paying needs it unpaid */
    private Order bill(Backend.Call call) throws Backend.ApiError {
        Order o = order(call);
        if (o.billStatus == null) {
            throw new Backend.ApiError(-1, "订单未结束");
        }
        if (!call.method.equals("GET") && !"2".equals(o.billStatus)) {
            throw new Backend.ApiError(-1, "订单已支付");
        }
        return o;
    }

    /** the coupon that cCouponId names, if any: the user's, unused, for this station and under the bill */
    private Coupon coupon(Backend.Call call, Order o) throws Backend.ApiError {
        String id = call.str("cCouponId");
        if (id == null || id.isEmpty()) {
            return null;
        }
        for (Coupon c : couponsOf(o.consId)) {
            if (c.cCouponId.equals(id) && !c.used
                    && (c.stationId == null || c.stationId.isEmpty() || c.stationId.equals(o.stationId))) {
                if (c.money > o.cost) {
                    throw new Backend.ApiError(-1, "优惠券金额需小于消费金额");
                }
                return c;
            }
        }
        throw new Backend.ApiError(-1, "优惠券不可用");
    }

    public List<Coupon> couponsOf(String consId) {
        List<Coupon> list = coupons.get(consId);
        if (list == null) {
            list = new ArrayList<>();
            coupons.put(consId, list);
        }
        return list;
    }

    private Order unpaid(String consId) {
        for (Order o : orders.values()) {
            if (o.consId.equals(consId) && "2".equals(o.billStatus)) {
                return o;
            }
        }
        return null;
    }

    private String phone(String consId) {
        for (Backend.Account a : b.accounts.values()) {
            if (a.consId.equals(consId)) {
                return a.phone;
            }
        }
        return null;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
