/*
 * Part of the vendor API stand-in (see VendorServer): the user's block programs (DIY commands),
 * stored by the program editor through DiyCommandAddSave, and the command icons they show.
 */
package vendorapi;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ProgramApi {
    /** The icons a program can carry: one solid colour each. */
    private static final Color[] ICONS = {new Color(0xE53935), new Color(0x43A047), new Color(0x1E88E5),
            new Color(0xFDD835), new Color(0x8E24AA), new Color(0xFB8C00)};

    private static class Program {
        String id, eid, title, xml;
        int iconId;
    }

    private final VendorServer server;
    private final Map<String, Program> programs = new LinkedHashMap<>();
    private int nextId = 1;

    ProgramApi(VendorServer server) {
        this.server = server;
        for (int i = 1; i <= ICONS.length; i++) {
            server.servePng("files/command_icon/" + i + ".png", VendorServer.png(ICONS[i - 1], 64, 64));
        }
        server.register("api/Product/CommandIcon", params -> icons());
        server.register("api/Product/DiyCommandList", params -> list(VendorServer.need(params, "eid")));
        server.register("api/Product/DiyCommandInfo", params -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("xmlData", find(VendorServer.need(params, "eid"), VendorServer.need(params, "id")).xml);
            return result;
        });
        server.register("api/Product/DiyCommandDel", params -> {
            delete(VendorServer.need(params, "eid"), VendorServer.need(params, "id"));
            return null;
        });
        server.register("api/Product/DiyCommandAddSave", params -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("id", add(VendorServer.need(params, "eid"), VendorServer.need(params, "command_title"),
                    VendorServer.need(params, "iconId"), VendorServer.need(params, "xml_file")));
            return result;
        });
    }

    /** Stores a program for a bound eid and answers its id. */
    public synchronized String add(String eid, String title, String iconId, String xml) throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        int icon;
        try {
            icon = Integer.parseInt(iconId);
        } catch (NumberFormatException e) {
            icon = 0;
        }
        if (icon < 1 || icon > ICONS.length) throw new VendorServer.ApiError("图标不存在");
        Program program = new Program();
        program.id = String.valueOf(nextId++);
        program.eid = eid;
        program.title = title;
        program.iconId = icon;
        program.xml = xml;
        programs.put(program.id, program);
        return program.id;
    }

    /** The eid's programs, oldest first, as the app's CommandModel (the XML comes from DiyCommandInfo). */
    public synchronized List<Map<String, Object>> list(String eid) throws VendorServer.ApiError {
        server.accounts.byEid(eid);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Program program : programs.values()) {
            if (!program.eid.equals(eid)) continue;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", program.id);
            item.put("commandTitle", program.title);
            item.put("commandIcon", iconUrl(program.iconId));
            item.put("iconId", program.iconId);
            list.add(item);
        }
        return list;
    }

    public synchronized void delete(String eid, String id) throws VendorServer.ApiError {
        programs.remove(find(eid, id).id);
    }

    private synchronized Program find(String eid, String id) throws VendorServer.ApiError {
        Program program = programs.get(id);
        if (program == null || !program.eid.equals(eid)) throw new VendorServer.ApiError("指令不存在");
        return program;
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
        return server.baseUrl() + "files/command_icon/" + iconId + ".png";
    }
}
