// Part of the backend stand-in (see Backend.java).
package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

public class FindRoutes {

    /** path of the find lists (fm_find_list's rrl_url), by infoType: "1" activities, "0" news */
    public static final String LIST = "/api/info/_list";
    private static final long DAY = 24L * 3600 * 1000;
    /** 2024-06-01 12:00 UTC */
    private static final long START = 1717243200000L;

    /** one activity (infoType 1) or news item (infoType 0) */
    public static class Item {
        public int infoId, infoType;
        public String infoHead, infoBody;
        public long infoPublishTime, infoStartTime, infoEndTime;
        /** consIds that like it */
        public final Set<String> likedBy = new LinkedHashSet<>();
        /** consId of each share */
        public final List<String> sharedBy = new ArrayList<>();
    }

    /** newest first */
    public final List<Item> items = new ArrayList<>();
    private int nextId = 1;

    FindRoutes(final Backend b) {
        b.files.put("find_1.png", png(new Color(0x1AAD7A)));
        b.files.put("find_0.png", png(new Color(0x4A90E2)));
        b.files.put("find_1.html", "<html><body><h3>夏季充电节</h3><p>充电满100度送20元券</p></body></html>"
                .getBytes(java.nio.charset.StandardCharsets.UTF_8));
        add(1, "夏季充电节", "/files/find_1.html");
        add(1, "新用户首充立减", "<p>新用户首次充值立减10元</p>");
        add(1, "周末夜间充电半价", "<p>周六周日 22:00-6:00 电费半价</p>");
        add(0, "城东充电站正式上线", "<p>城东充电站40个快充桩已上线</p>");
        add(0, "春节期间服务安排", "<p>春节期间客服照常在线</p>");
        add(0, "电池保养小知识", "<p>电量保持在20%-80%之间最好</p>");

        b.on("GET", LIST, new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                int type = call.integer("infoType", -1);
                int first = call.integer("first", 0), limit = call.integer("limit", 20);
                String consId = consId(call);
                List<Map<String, Object>> page = new ArrayList<>();
                int n = 0;
                for (Item it : items) {
                    if (it.infoType != type || n++ < first || page.size() >= limit) {
                        continue;
                    }
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("infoId", it.infoId);
                    row.put("infoHead", it.infoHead);
                    row.put("infoPublishTime", "" + it.infoPublishTime);
                    row.put("infoStartTime", "" + it.infoStartTime);
                    row.put("infoEndTime", "" + it.infoEndTime);
                    row.put("infoPic", base(call) + "/files/find_" + it.infoType + ".png");
                    counts(row, it, consId);
                    page.add(row);
                }
                return page;
            }
        });
        b.on("GET", "/api/info/{id}", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                Item it = item(call.pathParams.get("id"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("infoBody", it.infoBody.startsWith("/files/") ? base(call) + it.infoBody : it.infoBody);
                counts(data, it, consId(call));
                return data;
            }
        });
        b.on("PUT", "/api/info/_favor", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String consId = call.user().consId;
                Item it = item(call.str("infoId"));
                if ("1".equals(call.str("infoType"))) {
                    it.likedBy.add(consId);
                } else if ("0".equals(call.str("infoType"))) {
                    it.likedBy.remove(consId);
                } else {
                    throw new Backend.ApiError(-1, "参数错误:infoType");
                }
                return null;
            }
        });
        b.on("PUT", "/api/info/_share", new Backend.Route() {
            @Override
            public Object handle(Backend.Call call) throws Backend.ApiError {
                String consId = call.user().consId;
                item(call.str("infoId")).sharedBy.add(consId);
                return null;
            }
        });
    }

    /** a new item of the type at the top of its list; body is HTML, or a /files/ path answered as a URL */
    public synchronized Item add(int type, String head, String body) {
        Item it = new Item();
        it.infoId = nextId++;
        it.infoType = type;
        it.infoHead = head;
        it.infoBody = body;
        it.infoPublishTime = START + it.infoId * DAY;
        it.infoStartTime = it.infoPublishTime;
        it.infoEndTime = it.infoPublishTime + 30 * DAY;
        items.add(0, it);
        return it;
    }

    public Item item(int infoId) {
        for (Item it : items) {
            if (it.infoId == infoId) {
                return it;
            }
        }
        return null;
    }

    private Item item(String infoId) throws Backend.ApiError {
        Item it = null;
        try {
            it = item((int) Double.parseDouble(infoId));
        } catch (RuntimeException ignored) {
        }
        if (it == null) {
            throw new Backend.ApiError(-1, "资讯不存在");
        }
        return it;
    }

    private static void counts(Map<String, Object> data, Item it, String consId) {
        data.put("infoBeingLiked", "" + it.likedBy.size());
        data.put("infoBeingShared", "" + it.sharedBy.size());
        data.put("infoBeingLikedState", it.likedBy.contains(consId) ? "1" : "0");
    }

    /** the signed-in user's consId, or null: the lists and details are open to all */
    private static String consId(Backend.Call call) {
        try {
            return call.user().consId;
        } catch (Backend.ApiError e) {
            return null;
        }
    }

    /** this server as the app reached it */
    private static String base(Backend.Call call) {
        return "http://" + call.headers.getFirst("Host");
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 40);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }
}
