/*
 * Part of the vendor API stand-in (see VendorServer): the user's light scenes (products, with an
 * uploaded photo it serves back), their light commands, and the icons a command can carry.
 */
package vendorapi;

import java.awt.Color;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static vendorapi.VendorServer.need;

public class LightApi {
    /** The icons a light command can carry: one lamp colour each. */
    private static final Color[] ICONS = {new Color(0xFFEB3B), new Color(0xFF7043), new Color(0x66BB6A),
            new Color(0x29B6F6), new Color(0xAB47BC)};

    /** A scene as the app's LightProductModel reads it; the rest is not sent. */
    public static class Product {
        public String pid, productName, productImage;
        transient String eid;
        transient int type;
    }

    /** A light command as the app's CommandModel reads it. */
    public static class Command {
        public String id, xmlData, commandTitle, commandIcon;
        public int iconId;
        transient String eid, pid;
        transient int type;
    }

    private final VendorServer server;
    private final Map<String, Product> products = new LinkedHashMap<>();
    private final Map<String, Command> commands = new LinkedHashMap<>();
    private int nextPid = 1, nextId = 1;

    LightApi(VendorServer server) {
        this.server = server;
        for (int i = 1; i <= ICONS.length; i++) {
            server.servePng("files/light_icon/" + i + ".png", VendorServer.png(ICONS[i - 1], 64, 64));
        }
        server.register("api/Product/LightingProductList", params -> products(need(params, "eid"), number(need(params, "type"))));
        server.register("api/Product/LightingProductAdd", "添加成功", params -> addProduct(need(params, "eid"), number(need(params, "type")),
                need(params, "productName"), need(params, "image").getBytes(StandardCharsets.ISO_8859_1)));
        server.register("api/Product/LightingProductDel", "删除成功", params -> {
            deleteProduct(need(params, "pid"));
            return null;
        });
        server.register("api/Product/LightingCommandIcon", params -> icons());
        server.register("api/Product/LightingCommandList", params ->
                commands(need(params, "eid"), params.getOrDefault("pid", ""), number(need(params, "type"))));
        server.register("api/Product/LightingCommandDel", "删除成功", params -> {
            deleteCommand(need(params, "eid"), need(params, "id"));
            return null;
        });
        server.register("api/Product/LightingCommandAdd", "保存成功", params -> addCommand(need(params, "eid"), params.getOrDefault("pid", ""),
                number(need(params, "command_type")), need(params, "command_title"), number(need(params, "iconId")),
                need(params, "xml_file")));
        server.register("api/Product/LightingCommandEdit", "修改成功", params -> {
            editCommand(need(params, "eid"), need(params, "id"), need(params, "command_title"),
                    number(need(params, "iconId")), need(params, "xml_file"));
            return null;
        });
    }

    /** The eid's scenes of one type, oldest first. */
    public synchronized List<Product> products(String eid, int type) throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        List<Product> list = new ArrayList<>();
        for (Product product : products.values()) {
            if (product.eid.equals(eid) && product.type == type) list.add(product);
        }
        return list;
    }

    /** Stores a scene and serves its photo under files/light_product/. */
    public synchronized Product addProduct(String eid, int type, String name, byte[] image) throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        Product product = new Product();
        product.pid = String.valueOf(nextPid++);
        product.eid = eid;
        product.type = type;
        product.productName = name;
        server.servePng("files/light_product/" + product.pid, image);
        product.productImage = server.baseUrl() + "files/light_product/" + product.pid;
        products.put(product.pid, product);
        return product;
    }

    /** Drops a scene and its commands. */
    public synchronized void deleteProduct(String pid) throws VendorServer.ApiError {
        if (products.remove(pid) == null) throw new VendorServer.ApiError("场景不存在");
        commands.values().removeIf(command -> command.pid.equals(pid));
    }

    /** The eid's commands of a scene and type, oldest first. */
    public synchronized List<Command> commands(String eid, String pid, int type) throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        List<Command> list = new ArrayList<>();
        for (Command command : commands.values()) {
            if (command.eid.equals(eid) && command.pid.equals(pid) && command.type == type) list.add(command);
        }
        return list;
    }

    /** Stores a light command of a scene (pid "" when it has none). */
    public synchronized Command addCommand(String eid, String pid, int type, String title, int iconId, String xml)
            throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        Command command = new Command();
        command.eid = eid;
        command.pid = pid;
        command.type = type;
        save(command, title, iconId, xml);
        command.id = String.valueOf(nextId++);
        commands.put(command.id, command);
        return command;
    }

    private synchronized void editCommand(String eid, String id, String title, int iconId, String xml)
            throws VendorServer.ApiError {
        save(command(eid, id), title, iconId, xml);
    }

    private synchronized void deleteCommand(String eid, String id) throws VendorServer.ApiError {
        commands.remove(command(eid, id).id);
    }

    private synchronized Command command(String eid, String id) throws VendorServer.ApiError {
        Command command = commands.get(id);
        if (command == null || !command.eid.equals(eid)) throw new VendorServer.ApiError("指令不存在");
        return command;
    }

    private void save(Command command, String title, int iconId, String xml) throws VendorServer.ApiError {
        if (iconId < 1 || iconId > ICONS.length) throw new VendorServer.ApiError("图标不存在");
        command.xmlData = xml;
        command.commandTitle = title;
        command.iconId = iconId;
        command.commandIcon = iconUrl(iconId);
    }

    private List<Map<String, Object>> icons() {
        List<Map<String, Object>> icons = new ArrayList<>();
        for (int i = 1; i <= ICONS.length; i++) {
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("iconId", i);
            icon.put("iconFile", iconUrl(i));
            icons.add(icon);
        }
        return icons;
    }

    private String iconUrl(int iconId) {
        return server.baseUrl() + "files/light_icon/" + iconId + ".png";
    }

    private static int number(String value) throws VendorServer.ApiError {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            throw new VendorServer.ApiError("参数错误 " + value);
        }
    }
}
