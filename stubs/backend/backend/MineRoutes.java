// Part of the backend stand-in (see Backend.java): the Mine tab's paths (user info, wallet,
// recharge, refund, order lists, coupons, collected stations).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MineRoutes {

    /** user info by consId, shaped as ResUserInfoBean */
    public final Map<String, JsonObject> info = new HashMap<>();
    /** charging bills by consId, newest first, shaped as ResConsumeItem (payStateDict.id "1" to settle,
     * "2" unpaid, "3" paid) that a test adds; the list also holds the scan routes' orders */
    public final Map<String, List<JsonObject>> bills = new HashMap<>();
    /** recharges (operateType 1) and refunds (2) by consId, newest first, shaped as ResTradeItem */
    public final Map<String, List<JsonObject>> trades = new HashMap<>();
    /** coupons by consId, shaped as ResBenefitItem */
    public final Map<String, List<JsonObject>> coupons = new HashMap<>();
    /** the banks a refund may go to, shaped as ResBankNameItem */
    public final JsonArray banks = new JsonArray();
    /** the notice over the wallet, none when null */
    public String walletMessage;
    /** set by tests only: the pay platform reports the next recharge order paid */
    public boolean nextRechargePaid;
    /** recharge orders the pay platform reported paid, not yet booked */
    private final Set<String> paidNotices = new HashSet<>();
    private final Backend b;

    MineRoutes(final Backend b) {
        this.b = b;
        String[] bankNames = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "招商银行"};
        for (int i = 0; i < bankNames.length; i++) {
            JsonObject bank = new JsonObject();
            bank.addProperty("bankName", bankNames[i]);
            bank.addProperty("bankId", i + 1);
            banks.add(bank);
        }

        b.on("GET", "/api/cons/{id}", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = self(call, call.pathParams.get("id"));
                JsonObject data = info(a).deepCopy();
                data.addProperty("hasLoginPwd", a.password == null || a.password.isEmpty() ? "0" : "1");
                return data;
            }
        });
        b.on("PUT", "/api/cons", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                JsonObject i = info(call.user());
                if (empty(call.str("consName"))) {
                    throw new Backend.ApiError(-1, "名字不能为空");
                }
                long birthday;
                try {
                    birthday = new SimpleDateFormat("yyyy-MM-dd").parse(call.str("consBirthday")).getTime();
                } catch (ParseException | NullPointerException e) {
                    throw new Backend.ApiError(-1, "生日格式错误");
                }
                i.addProperty("consName", call.str("consName"));
                i.addProperty("consEmail", call.str("consEmail"));
                i.addProperty("consBirthday", birthday);
                boolean man = "01".equals(call.str("consGender"));
                i.add("consSexDict", dict(man ? "01" : "02", man ? "男" : "女"));
                return null;
            }
        });
        b.on("GET", "/api/cons/walletInfo/{id}", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = self(call, call.pathParams.get("id"));
                JsonObject data = new JsonObject();
                data.addProperty("balance", a.balance);
                data.addProperty("message", walletMessage);
                return data;
            }
        });
        b.on("POST", "/api/alipay", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                JsonObject trade = recharge(call, "01", "支付宝");
                String billNo = trade.get("billNo").getAsString();
                JsonObject data = new JsonObject();
                // The order string holds only the trade number and amount, with no app id, method
                // or signature, so the Alipay SDK cannot open a real payment with it. Alipay's app
                // order string is a signed parameter string.
                data.addProperty("orderInfo", "out_trade_no=" + billNo + "&total_amount=" + trade.get("amount").getAsString());
                data.addProperty("rechargeBillNo", billNo);
                return data;
            }
        });
        b.on("GET", "/api/me/billRechargeDetail", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                JsonObject trade = booked(a, trade(a, call.str("billNo")));
                JsonObject data = new JsonObject();
                data.add("rechargeStateDict", trade.get("transStateDict"));
                return data;
            }
        });
        b.on("POST", "/api/wechat/pay", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                JsonObject trade = recharge(call, "02", "微信");
                JsonObject data = new JsonObject();
                data.addProperty("appId", "wx" + b.newId());
                data.addProperty("partnerId", "1900000109");
                data.addProperty("prepayId", trade.get("outBillNo").getAsString());
                data.addProperty("packageValue", "Sign=WXPay");
                data.addProperty("nonceStr", Integer.toHexString(b.newId()));
                data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                // The sign is the upper-case hex of Java's String.hashCode over prepayId, nonceStr
                // and timeStamp. WeChat Pay signs the sorted parameters with the merchant key
                // instead, so this value would not pass its check.
                data.addProperty("sign", Integer.toHexString((data.get("prepayId").getAsString() + data.get("nonceStr").getAsString()
                        + data.get("timeStamp").getAsString()).hashCode()).toUpperCase());
                data.addProperty("rechargeBillNo", trade.get("billNo").getAsString());
                return data;
            }
        });
        b.on("PUT", "/api/wechat/pay/result", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                JsonObject trade = trade(a, call.str("rechargeBillNo"));
                if (!trade.get("outBillNo").getAsString().equals(call.str("prepayId"))
                        || !"02".equals(booked(a, trade).getAsJsonObject("transStateDict").get("id").getAsString())) {
                    throw new Backend.ApiError(-1, "未查询到支付结果");
                }
                JsonObject data = new JsonObject();
                data.addProperty("acctAmout", a.balance);
                return data;
            }
        });
        b.on("GET", "/api/me/refund/before", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                JsonObject data = new JsonObject();
                JsonObject bill = unfinished(a);
                if (bill != null) {
                    data.add("billPayNo", bill.get("billPayNo"));
                    data.addProperty("payState", Integer.parseInt(bill.getAsJsonObject("payStateDict").get("id").getAsString()));
                }
                data.addProperty("amount", a.balance);
                return data;
            }
        });
        b.on("GET", "/api/me/refund/banks", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                call.user();
                return banks;
            }
        });
        b.on("POST", "/api/me/refund", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                BigDecimal amount = BigDecimal.valueOf(call.number("amount"));
                String type = call.str("refundType");
                if (unfinished(a) != null) {
                    throw new Backend.ApiError(-1, "您有未完成的订单，订单完成前无法申请余额退款");
                }
                if (amount.signum() <= 0 || amount.compareTo(BigDecimal.valueOf(a.balance)) > 0) {
                    throw new Backend.ApiError(-1, "退款金额错误");
                }
                if (empty(call.str("accountName")) || empty(call.str("accountNo")) || !("01".equals(type) || "02".equals(type))) {
                    throw new Backend.ApiError(-1, "退款账户信息不完整");
                }
                if ("02".equals(type) && !bankIds().contains(call.integer("bankId", 0))) {
                    throw new Backend.ApiError(-1, "请选择开户银行");
                }
                a.balance = BigDecimal.valueOf(a.balance).subtract(amount).doubleValue();
                JsonObject trade = trade(a, 2, amount, type, "01".equals(type) ? "支付宝" : "银行卡");
                trade.add("transStateDict", dict("01", "待处理"));
                return null;
            }
        });
        b.on("GET", "/api/bill/list", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return Backend.page(charges(call.user()), call);
            }
        });
        pages("/api/me/wallet", trades);
        pages("/api/me/coupons", coupons);
        b.on("GET", "/api/me/collect/stations", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Set<String> ids = collected(call.user());
                List<JsonObject> found = new ArrayList<>();
                for (JsonElement e : b.stations) {
                    if (ids.contains(e.getAsJsonObject().get("stationId").getAsString())) {
                        found.add(e.getAsJsonObject());
                    }
                }
                // nearest first when the location is known, as the nearby list
                NearbyRoutes.sort(found, call, false);
                // rows as the nearby list's (ResStationBean, the same row adapter), with the distance and mark
                List<Map<String, Object>> rows = new ArrayList<>();
                for (JsonObject s : Backend.page(found, call)) {
                    rows.add(b.nearby.row(s, call));
                }
                return rows;
            }
        });
    }

    /** a paged list of the signed-in user's rows */
    private void pages(String path, final Map<String, List<JsonObject>> lists) {
        b.on("GET", path, new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return Backend.page(list(lists, call.user()), call);
            }
        });
    }

    public Set<String> collected(Backend.Account a) {
        Set<String> ids = b.nearby.marks.get(a.consId);
        if (ids == null) {
            b.nearby.marks.put(a.consId, ids = new HashSet<>());
        }
        return ids;
    }

    /** the bills of the user's charges (the scan routes' orders, newest first), then those a test added */
    public List<JsonObject> charges(Backend.Account a) {
        List<JsonObject> rows = new ArrayList<>();
        for (ScanRoutes.Order o : b.scan.orders.values()) {
            if (o.consId.equals(a.consId) && o.billStatus != null) {
                JsonObject bill = new JsonObject();
                bill.addProperty("billPayNo", o.billPayNo);
                bill.addProperty("stationId", o.stationId);
                bill.addProperty("stationName", o.stationName);
                bill.addProperty("startTime", String.valueOf(o.startTime > 0 ? o.startTime : o.time));
                bill.addProperty("endTime", String.valueOf(o.endTime));
                bill.addProperty("preAmount", String.valueOf(o.cost));
                bill.addProperty("discountFee", String.valueOf(o.discount));
                bill.addProperty("payAmount", String.valueOf(o.payAmount));
                bill.add("payStateDict", "3".equals(o.billStatus) ? dict("3", "已支付") : dict("2", "待支付"));
                if (o.payTypeDict != null) {
                    bill.add("payTypeDict", o.payTypeDict);
                }
                bill.add("feedbackDesc", b.start.ratedBills.contains(o.billPayNo) ? dict("1", "已评价") : dict("0", "未评价"));
                rows.add(0, bill);
            }
        }
        rows.addAll(list(bills, a));
        return rows;
    }

    public List<JsonObject> list(Map<String, List<JsonObject>> lists, Backend.Account a) {
        List<JsonObject> rows = lists.get(a.consId);
        if (rows == null) {
            lists.put(a.consId, rows = new ArrayList<>());
        }
        return rows;
    }

    private JsonObject info(Backend.Account a) {
        JsonObject i = info.get(a.consId);
        if (i == null) {
            info.put(a.consId, i = new JsonObject());
            i.addProperty("consBirthday", 0);
            i.add("consSexDict", dict("", ""));
        }
        return i;
    }

    /** the signed-in account, which must be the one the path names */
    private static Backend.Account self(Backend.Call call, String consId) throws Backend.ApiError {
        Backend.Account a = call.user();
        if (!a.consId.equals(consId)) {
            throw new Backend.ApiError(-1, "无权访问");
        }
        return a;
    }

    private JsonObject recharge(Backend.Call call, String type, String typeDesc) throws Backend.ApiError {
        Backend.Account a = call.user();
        BigDecimal money = BigDecimal.valueOf(call.number("money"));
        if (money.signum() <= 0) {
            throw new Backend.ApiError(-1, "充值金额错误");
        }
        JsonObject trade = trade(a, 1, money, type, typeDesc);
        trade.add("transStateDict", dict("01", "待支付"));
        trade.addProperty("outBillNo", "P" + b.newId());
        // No pay platform is asked here. A recharge counts as paid only when a test has set
        // nextRechargePaid before the order is made. booked() then adds it to the balance on the
        // next detail or result query.
        if (nextRechargePaid) {
            paidNotices.add(trade.get("billNo").getAsString());
            nextRechargePaid = false;
        }
        return trade;
    }

    private JsonObject trade(Backend.Account a, int operateType, BigDecimal amount, String type, String typeDesc) {
        JsonObject t = new JsonObject();
        t.addProperty("billNo", "T" + b.newId());
        t.addProperty("billId", t.get("billNo").getAsString());
        t.addProperty("amount", amount.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        t.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
        t.addProperty("operateType", operateType);
        t.add("transTypeDict", dict(type, typeDesc));
        list(trades, a).add(0, t);
        return t;
    }

    private JsonObject trade(Backend.Account a, String billNo) throws Backend.ApiError {
        for (JsonObject t : list(trades, a)) {
            if (t.get("billNo").getAsString().equals(billNo)) {
                return t;
            }
        }
        throw new Backend.ApiError(-1, "充值单不存在");
    }

    /** a recharge the pay platform reported paid is booked to the balance */
    private JsonObject booked(Backend.Account a, JsonObject trade) {
        if (paidNotices.remove(trade.get("billNo").getAsString())) {
            a.balance = BigDecimal.valueOf(a.balance).add(new BigDecimal(trade.get("amount").getAsString())).doubleValue();
            trade.add("transStateDict", dict("02", "支付成功"));
            trade.addProperty("finishTime", String.valueOf(System.currentTimeMillis()));
        }
        return trade;
    }

    /** a bill still to settle or to pay */
    private JsonObject unfinished(Backend.Account a) {
        for (JsonObject bill : charges(a)) {
            String state = bill.getAsJsonObject("payStateDict").get("id").getAsString();
            if ("1".equals(state) || "2".equals(state)) {
                return bill;
            }
        }
        return null;
    }

    private Set<Integer> bankIds() {
        Set<Integer> ids = new HashSet<>();
        for (JsonElement bank : banks) {
            ids.add(bank.getAsJsonObject().get("bankId").getAsInt());
        }
        return ids;
    }

    public static JsonObject dict(String id, String desc) {
        JsonObject d = new JsonObject();
        d.addProperty("id", id);
        d.addProperty("desc", desc);
        return d;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
