/*
 * Part of the vendor API stand-in (see VendorServer): the products, their activation, their
 * details, the help videos and signing out. The images it hands out are PNGs it draws itself.
 * Activation is a purchase check: the stand-in holds no code and refuses every scanned one; only a
 * test's own call to activate unlocks a product, the box or the lights.
 */
package vendorapi;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductApi {
    /** A product of the catalogue. */
    public static class Product {
        public final String pid, sid;
        public final int proType;
        final String[] name, content;
        final Color color;

        Product(String pid, String sid, int proType, Color color, String[] name, String[] content) {
            this.pid = pid;
            this.sid = sid;
            this.proType = proType;
            this.color = color;
            this.name = name;
            this.content = content;
        }
    }

    public final List<Product> catalogue = List.of(
            new Product("1", "1", 1, new Color(0x1E5AA8),
                    new String[]{"双轮小车", "Two-wheel car"}, new String[]{"左右两轮，滑杆和摇杆操控", "Two wheels, driven by sliders or joysticks"}),
            new Product("2", "2", 2, new Color(0x2E8B57),
                    new String[]{"M 系列", "M series"}, new String[]{"一组四个电机", "One group of four motors"}),
            new Product("3", "3", 4, new Color(0xC0392B),
                    new String[]{"五电机战车", "Five-motor tank"}, new String[]{"四个电机和第五电机", "Four motors and a fifth"}));

    private final VendorServer server;
    private final Map<String, Set<String>> activated = new HashMap<>();

    ProductApi(VendorServer server) {
        this.server = server;
        server.register("api/Product/AllProductList", params -> list(VendorServer.need(params, "eid"), language(params)));
        server.register("api/QrCode/action", params -> {
            throw new VendorServer.ApiError("二维码无效，激活失败");
        });
        server.register("api/Product/ProductDetails", params -> details(VendorServer.need(params, "pid"), language(params)));
        server.register("api/Product/ProductInstructions", params -> instructions(language(params)));
        server.register("api/Equipment/LogOut", params -> {
            server.accounts.byEid(VendorServer.need(params, "eid"));
            return null;
        });
        for (Product product : catalogue) {
            server.servePng("files/product/" + product.pid + ".png", VendorServer.png(product.color, 240, 160));
        }
        for (int i = 0; i < HELP.length; i++) {
            server.servePng("files/help/" + i + ".png", VendorServer.png(new Color(0x555555 + 0x303030 * i), 320, 180));
            // the help video: the start of an MP4 file (its ftyp box) stands for it
            server.servePng("files/help/" + i + ".mp4", MP4_HEADER);
        }
    }

    /** language 1 is Chinese, 2 English. */
    private static int language(Map<String, String> params) {
        return "2".equals(params.get("language")) ? 1 : 0;
    }

    private synchronized List<Map<String, Object>> list(String eid, int language) throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        Set<String> mine = activated.getOrDefault(eid, Set.of());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Product product : catalogue) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("pid", product.pid);
            item.put("sid", product.sid);
            item.put("proType", product.proType);
            item.put("is_activation", mine.contains(product.pid) ? 1 : 0);
            item.put("productName", product.name[language]);
            item.put("productImage", server.baseUrl() + "files/product/" + product.pid + ".png");
            list.add(item);
        }
        return list;
    }

    /**
     * For tests only, as a purchase would: type 1 turns the lights on for the user; type 2
     * activates a product (pid), or the programming box when pid is 0.
     */
    public synchronized void activate(String eid, String type, String pid) throws VendorServer.ApiError {
        Accounts.User user = server.accounts.byEid(eid);
        if ("1".equals(type)) {
            user.light_status = 1;
        } else if ("0".equals(pid)) {
            user.box_status = 1;
        } else {
            activated.computeIfAbsent(eid, e -> new HashSet<>()).add(pid);
        }
    }

    /** Forgets a user's activated products, as for a new user. */
    public synchronized void deactivateAll(String eid) {
        activated.remove(eid);
    }

    public synchronized boolean isActivated(String eid, String pid) {
        return activated.getOrDefault(eid, Set.of()).contains(pid);
    }

    private Map<String, Object> details(String pid, int language) throws VendorServer.ApiError {
        for (Product product : catalogue) {
            if (product.pid.equals(pid)) {
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("pid", pid);
                result.put("productName", product.name[language]);
                result.put("productImage", server.baseUrl() + "files/product/" + pid + ".png");
                result.put("content", product.content[language]);
                return result;
            }
        }
        throw new VendorServer.ApiError("产品不存在");
    }

    /** Title and subtitle in both languages, and the cover's size. */
    private static final String[][] HELP = {
            {"连接蓝牙", "Connecting", "打开蓝牙并连接", "Turn on Bluetooth and connect", "1280", "720"},
            {"遥控", "Remote control", "用摇杆和滑杆驾驶", "Drive with joysticks and sliders", "1280", "960"},
    };

    private List<Map<String, Object>> instructions(int language) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < HELP.length; i++) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("title", HELP[i][language]);
            item.put("subTitle", HELP[i][2 + language]);
            item.put("videoImg", server.baseUrl() + "files/help/" + i + ".png");
            item.put("videoUrl", server.baseUrl() + "files/help/" + i + ".mp4");
            item.put("width", Float.parseFloat(HELP[i][4]));
            item.put("height", Float.parseFloat(HELP[i][5]));
            list.add(item);
        }
        return list;
    }

    private static final byte[] MP4_HEADER = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
}
