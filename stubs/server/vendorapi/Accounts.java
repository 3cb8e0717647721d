/*
 * Part of the vendor API stand-in (see VendorServer): equipment binding and the version check.
 */
package vendorapi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Accounts {
    /** What EquipmentBinding answers: the app's UserModel. */
    public static class User {
        public String eid;
        public int box_status;
        public int light_status;
    }

    private final Map<String, User> byNumber = new HashMap<>();
    private int nextEid = 1001;

    /** The version the update check offers, and whether an older app must take it. */
    public volatile String newestVersion = "1.0";
    public volatile boolean updateForced;

    Accounts(VendorServer server) {
        server.register("api/Equipment/EquipmentBinding", params -> bind(VendorServer.need(params, "equipment_number")));
        server.register("api/Setting/UploadSetting", params -> {
            Map<String, String> result = new LinkedHashMap<>();
            result.put("status", status(params.get("ver")));
            return result;
        });
    }

    /** The same number always gets the same eid. */
    public synchronized User bind(String equipmentNumber) {
        return byNumber.computeIfAbsent(equipmentNumber, number -> {
            User user = new User();
            user.eid = String.valueOf(nextEid++);
            return user;
        });
    }

    /** The user of an eid, for the endpoints that are sent one. */
    public synchronized User byEid(String eid) throws VendorServer.ApiError {
        for (User user : byNumber.values()) {
            if (user.eid.equals(eid)) return user;
        }
        throw new VendorServer.ApiError("设备未绑定");
    }

    /** 0: up to date, 1: an update is offered, 2: the update is forced. */
    String status(String version) {
        if (version != null && compare(version, newestVersion) >= 0) return "0";
        return updateForced ? "2" : "1";
    }

    private static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Integer.parseInt(x[i].replaceAll("\\D", "0")) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].replaceAll("\\D", "0")) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }
}
