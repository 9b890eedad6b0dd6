// Part of the backend stand-in (see Backend.java): the mine tab's own screens (car authentication,
// points, invoices, messages, cards, the old-password check).
package backend;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MineOwnRoutes {

    /** {id, desc}, as the app's ResUtilDescBean */
    public static class Dict {
        public String id, desc;

        public Dict(String id, String desc) {
            this.id = id;
            this.desc = desc;
        }
    }

    /** a user's car, as ResCarAuthBean; authStatus 0 none, 1 in review, 2 passed, 3 refused */
    public static class Car {
        public String licensePlate;
        public Dict brandDict = new Dict(null, null), modelDict = new Dict(null, null);
        public int giveMoney = 10;
        public int authStatus;
        public String drivingUrl, vin, engineNo, authDesc;
    }

    public static class PointRow {
        public String gainPoint;
        public Dict pointTypeDict;
        public long gainTime;
    }

    /** answer of the points list: the total and one page of rows */
    public static class Points {
        public int totalPoint;
        public List<PointRow> list = new ArrayList<>();
    }

    /** a paid charging order that can be invoiced, as ResInvoiceItemBean */
    public static class Order {
        public String billPayId, billPayNo, stationName;
        public long startTime;
        public double actualFee;
        transient boolean invoiced;
    }

    public static class Invoice {
        public String buyName, buyTaxpayerId, buyEmail, invoiceType;
        public double amount;
        public List<String> billPayIds = new ArrayList<>();
    }

    /** as ResMsgListItemBean; type 2 charging started, 3 stop asked, 4 paid */
    public static class Msg {
        public int id;
        public String billPayNo, title, text;
        public long createTime;
        public int type;
    }

    /** as ResMyCardItemBean; state "1" active, "2" reported lost */
    public static class Card {
        public String cardId;
        public long actvTime;
        public Dict cardStateDict;
    }

    public final List<Dict> brands = Arrays.asList(new Dict("1", "比亚迪"), new Dict("2", "特斯拉"), new Dict("3", "蔚来"));
    /** models by brand id */
    public final Map<String, List<Dict>> models = new LinkedHashMap<>();
    /** by consId */
    public final Map<String, Car> cars = new LinkedHashMap<>();
    public final Map<String, Points> points = new LinkedHashMap<>();
    /** newest first */
    public final Map<String, List<Order>> orders = new LinkedHashMap<>();
    public final Map<String, List<Invoice>> invoices = new LinkedHashMap<>();
    /** newest first */
    public final Map<String, List<Msg>> messages = new LinkedHashMap<>();
    public final Map<String, List<Card>> cards = new LinkedHashMap<>();
    /** card-binding codes sent, by "phone/cardId" */
    public final Map<String, String> cardCodes = new LinkedHashMap<>();
    /** sends a card-binding code */
    Backend.Route cardCode;
    private final Random random = new Random();
    private final Backend b;

    MineOwnRoutes(final Backend b) {
        this.b = b;
        models.put("1", Arrays.asList(new Dict("11", "秦PLUS EV"), new Dict("12", "汉EV")));
        models.put("2", Arrays.asList(new Dict("21", "Model 3"), new Dict("22", "Model Y")));
        models.put("3", Arrays.asList(new Dict("31", "ES6"), new Dict("32", "ET5")));
        carRoutes(b);
        pointRoutes(b);
        invoiceRoutes(b);
        messageRoutes(b);
        cardRoutes(b);
        b.on("POST", "/api/cons/pwd", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                if (!a.phone.equals(call.str("phoneNo")) || !a.password.equals(call.str("consPwd"))) {
                    throw new Backend.ApiError(-1, "原密码错误");
                }
                return true;
            }
        });
    }

    static <T> List<T> of(Map<String, List<T>> map, String consId) {
        if (!map.containsKey(consId)) {
            map.put(consId, new ArrayList<T>());
        }
        return map.get(consId);
    }

    // ---- car authentication ----

    private void carRoutes(Backend b) {
        b.on("GET", "/api/me/vehicle/brand", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                call.user();
                return brands;
            }
        });
        b.on("GET", "/api/me/vehicle/model", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                call.user();
                List<Dict> list = models.get(call.str("brandId"));
                if (list == null) {
                    throw new Backend.ApiError(-1, "品牌不存在");
                }
                return list;
            }
        });
        b.on("GET", "/api/me/vehicle/auth", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Car car = cars.get(call.user().consId);
                // a record kept as null is answered as null data, as a server may answer for none
                return car == null && !cars.containsKey(call.user().consId) ? new Car() : car;
            }
        });
        b.on("POST", "/api/me/vehicle/auth", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String consId = call.user().consId;
                if (cars.containsKey(consId)) {
                    throw new Backend.ApiError(-1, "车辆已登记");
                }
                cars.put(consId, saveCar(new Car(), call));
                return true;
            }
        });
        b.on("PUT", "/api/me/vehicle/auth", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Car car = cars.get(call.user().consId);
                if (car == null) {
                    throw new Backend.ApiError(-1, "车辆未登记");
                }
                saveCar(car, call);
                return true;
            }
        });
    }

    private Car saveCar(Car car, Backend.Call call) throws Backend.ApiError {
        String plate = call.str("licensePlate");
        if (plate == null || plate.length() < 7) {
            throw new Backend.ApiError(-1, "车牌号错误");
        }
        boolean auth = call.integer("auth", 0) == 1;
        if (auth && (empty(call.str("drivingUrl")) || empty(call.str("engineNo"))
                || call.str("vin") == null || call.str("vin").length() != 17)) {
            throw new Backend.ApiError(-1, "认证资料不全");
        }
        for (Dict brand : brands) {
            if (brand.id.equals(call.str("brand"))) {
                car.brandDict = brand;
                car.modelDict = new Dict(null, null);
                for (Dict model : models.get(brand.id)) {
                    if (model.id.equals(call.str("model"))) {
                        car.modelDict = model;
                    }
                }
            }
        }
        car.licensePlate = plate;
        car.engineNo = call.str("engineNo");
        if (auth) {
            car.drivingUrl = call.str("drivingUrl");
            car.vin = call.str("vin");
            car.authDesc = null;
            car.authStatus = 1;
        }
        return car;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    // ---- points ----

    /** adds points to a user's total (negative to spend), with a row in the list */
    public synchronized void gainPoints(String consId, int amount, String why) {
        Points p = points.get(consId);
        if (p == null) {
            points.put(consId, p = new Points());
        }
        PointRow row = new PointRow();
        row.gainPoint = String.valueOf(amount);
        row.pointTypeDict = new Dict(amount < 0 ? "2" : "1", why);
        row.gainTime = System.currentTimeMillis();
        p.list.add(0, row);
        p.totalPoint += amount;
    }

    private void pointRoutes(Backend b) {
        b.on("GET", "/api/me/points", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Points p = points.get(call.user().consId);
                Points answer = new Points();
                if (p != null) {
                    answer.totalPoint = p.totalPoint;
                    answer.list = Backend.page(p.list, call);
                }
                return answer;
            }
        });
        b.on("POST", "/api/points/_exchange", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String consId = call.user().consId;
                int spend = call.integer("exchangePoints", 0);
                Points p = points.get(consId);
                if (spend <= 0 || p == null || p.totalPoint < spend) {
                    throw new Backend.ApiError(-1, "积分不足");
                }
                gainPoints(consId, -spend, "兑换" + spend / 100 + "元优惠券");
                return true;
            }
        });
    }

    // ---- invoices ----

    /** a paid order of the user that can be invoiced */
    public synchronized Order addOrder(String consId, String stationName, long startTime, double fee) {
        Order o = new Order();
        o.billPayId = String.valueOf(b.newId());
        o.billPayNo = "B" + o.billPayId;
        o.stationName = stationName;
        o.startTime = startTime;
        o.actualFee = fee;
        List<Order> list = of(orders, consId);
        int i = 0;
        while (i < list.size() && list.get(i).startTime > startTime) {
            i++;
        }
        list.add(i, o);
        return o;
    }

    private List<Order> open(String consId) {
        List<Order> open = new ArrayList<>();
        for (Order o : of(orders, consId)) {
            if (!o.invoiced) {
                open.add(o);
            }
        }
        return open;
    }

    private static double sum(List<Order> list) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Order o : list) {
            sum = sum.add(BigDecimal.valueOf(o.actualFee));
        }
        return sum.doubleValue();
    }

    private void invoiceRoutes(Backend b) {
        b.on("GET", "/api/me/invoice/orders", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月");
                List<Map<String, Object>> months = new ArrayList<>();
                for (Order o : Backend.page(open(call.user().consId), call)) {
                    String month = format.format(new Date(o.startTime));
                    if (months.isEmpty() || !month.equals(months.get(months.size() - 1).get("month"))) {
                        Map<String, Object> group = new LinkedHashMap<>();
                        group.put("month", month);
                        group.put("orders", new ArrayList<Order>());
                        months.add(group);
                    }
                    ((List<Order>) months.get(months.size() - 1).get("orders")).add(o);
                }
                return Collections.singletonMap("list", months);
            }
        });
        b.on("GET", "/api/me/invoice/orders/all", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                List<Order> open = open(call.user().consId);
                Map<String, Object> all = new LinkedHashMap<>();
                all.put("count", open.size());
                all.put("amount", sum(open));
                return all;
            }
        });
        b.on("POST", "/api/me/invoice/_askForInvoice/v3.0", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String consId = call.user().consId;
                List<String> ids = empty(call.str("billPayIds")) ? new ArrayList<String>()
                        : Arrays.asList(call.str("billPayIds").split(","));
                // selectState 1: every open order but the listed ones
                boolean all = call.integer("selectState", 0) == 1;
                List<Order> chosen = new ArrayList<>();
                for (Order o : open(consId)) {
                    if (ids.contains(o.billPayId) != all) {
                        chosen.add(o);
                    }
                }
                if (chosen.isEmpty() || !all && chosen.size() != ids.size()) {
                    throw new Backend.ApiError(-1, "请选择开票订单");
                }
                double amount = sum(chosen);
                if (Math.abs(amount - call.number("applyMoney")) > 0.001) {
                    throw new Backend.ApiError(-1, "开票金额与订单不符");
                }
                if (amount < 200) {
                    throw new Backend.ApiError(-1, "满200元可开发票");
                }
                if (empty(call.str("buyName")) || empty(call.str("buyTaxpayerId")) || empty(call.str("buyEmail"))) {
                    throw new Backend.ApiError(-1, "发票信息不全");
                }
                Invoice invoice = new Invoice();
                invoice.buyName = call.str("buyName");
                invoice.buyTaxpayerId = call.str("buyTaxpayerId");
                invoice.buyEmail = call.str("buyEmail");
                invoice.invoiceType = call.str("invoiceType");
                invoice.amount = amount;
                for (Order o : chosen) {
                    o.invoiced = true;
                    invoice.billPayIds.add(o.billPayId);
                }
                of(invoices, consId).add(invoice);
                return true;
            }
        });
    }

    // ---- messages ----

    public synchronized Msg addMessage(String consId, int type, String title, String text, String billPayNo) {
        Msg m = new Msg();
        m.id = b.newId();
        m.type = type;
        m.title = title;
        m.text = text;
        m.billPayNo = billPayNo;
        m.createTime = System.currentTimeMillis();
        of(messages, consId).add(0, m);
        return m;
    }

    private void messageRoutes(Backend b) {
        b.on("GET", "/api/me/messages", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return Backend.page(of(messages, call.user().consId), call);
            }
        });
        b.on("DELETE", "/api/me/messages/{id}", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                List<Msg> list = of(messages, call.user().consId);
                for (Msg m : list) {
                    if (String.valueOf(m.id).equals(call.pathParams.get("id"))) {
                        list.remove(m);
                        return true;
                    }
                }
                throw new Backend.ApiError(-1, "消息不存在");
            }
        });
    }

    // ---- cards ----

    private Card findCard(String cardId) {
        for (List<Card> list : cards.values()) {
            for (Card c : list) {
                if (c.cardId.equals(cardId)) {
                    return c;
                }
            }
        }
        return null;
    }

    private void cardRoutes(Backend b) {
        // the code for binding a card (type 8) goes to the account's phone: here, to the log;
        // StartRoutes' /api/cons/verifiyCode/_send hands type 8 on to it
        cardCode = new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                String cardId = call.str("cardId");
                if (!"8".equals(call.str("type")) || !a.phone.equals(call.str("phoneNo"))
                        || cardId == null || cardId.length() != 16) {
                    throw new Backend.ApiError(-1, "参数错误");
                }
                if (findCard(cardId) != null) {
                    throw new Backend.ApiError(-1, "该卡已被绑定");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                cardCodes.put(a.phone + "/" + cardId, code);
                System.out.println("card binding code for " + a.phone + ", card " + cardId + ": " + code);
                return Collections.singletonMap("verifiyCodeId", b.newId());
            }
        };
        b.on("PUT", "/api/cards/_bind", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Backend.Account a = call.user();
                String cardId = call.str("cardId");
                String code = cardCodes.get(a.phone + "/" + cardId);
                if (!a.phone.equals(call.str("phoneNo")) || code == null || !code.equals(call.str("verifiyCode"))) {
                    throw new Backend.ApiError(-1, "验证码错误");
                }
                if (findCard(cardId) != null) {
                    throw new Backend.ApiError(-1, "该卡已被绑定");
                }
                cardCodes.remove(a.phone + "/" + cardId);
                Card card = new Card();
                card.cardId = cardId;
                card.actvTime = System.currentTimeMillis();
                card.cardStateDict = new Dict("1", "已激活");
                of(cards, a.consId).add(card);
                return Collections.emptyMap();
            }
        });
        b.on("GET", "/api/cards", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                return Backend.page(of(cards, call.user().consId), call);
            }
        });
        b.on("PUT", "/api/cards/_active", state("1", "已激活"));
        b.on("PUT", "/api/cards/_loss", state("2", "已挂失"));
    }

    private Backend.Route state(final String id, final String desc) {
        return new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                for (Card c : of(cards, call.user().consId)) {
                    if (c.cardId.equals(call.str("cardId"))) {
                        c.cardStateDict = new Dict(id, desc);
                        return true;
                    }
                }
                throw new Backend.ApiError(-1, "卡片不存在");
            }
        };
    }
}
