/*
 * Part of the vendor API stand-in (see VendorServer): the path service (AppConfig.DRAWLINE) that
 * turns a route drawn on the path screen into the line the car drives and the timed steps that
 * drive it.
 */
package vendorapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DrawLine {
    /** The params of the last route asked for. */
    public volatile Map<String, String> lastRequest;

    DrawLine(VendorServer server) {
        server.register("new/drawLine", params -> {
            lastRequest = params;
            return drawLine(params);
        });
    }

    /**
     * arr: the drawn points "x,yAx,y..." in view px; u: px per grid cell; d: cm per grid cell;
     * v: the car's straight speed in cm/s; leftTime/rightTime: seconds the car takes for a 90 degree
     * turn (the gears the path settings tune); angle: turns smaller than this many degrees are driven
     * straight; span: corners closer than this many cm to the last one are dropped; radius: the
     * turning radius in cm (0 turns on the spot), whose arc shortens the straights on either side.
     * The car starts facing the top of the screen.
     */
    static Object drawLine(Map<String, String> params) throws VendorServer.ApiError {
        List<double[]> points = new ArrayList<>();
        for (String point : VendorServer.need(params, "arr").split("A")) {
            String[] xy = point.split(",");
            if (xy.length != 2) throw new VendorServer.ApiError("路径格式错误");
            double[] p = {number(xy[0]), number(xy[1])};
            if (points.isEmpty() || distance(points.get(points.size() - 1), p) > 0) points.add(p);
        }
        if (points.size() < 2) throw new VendorServer.ApiError("路径太短");
        double u = number(VendorServer.need(params, "u"));
        double cm = number(VendorServer.need(params, "d")) / u;
        double v = number(VendorServer.need(params, "v"));
        double leftTime = number(VendorServer.need(params, "leftTime"));
        double rightTime = number(VendorServer.need(params, "rightTime"));
        double angle = number(params.getOrDefault("angle", "0"));
        double span = number(params.getOrDefault("span", "0"));
        double radius = number(params.getOrDefault("radius", "0"));
        if (u <= 0 || v <= 0) throw new VendorServer.ApiError("参数错误");

        // the hand's wobble: points within half a grid cell of the line between two corners go
        List<double[]> corners = new ArrayList<>();
        corners.add(points.get(0));
        simplify(points, 0, points.size() - 1, u / 2, corners);
        for (int i = 1; i < corners.size() - 1; ) {
            boolean small = Math.abs(turn(corners, i)) < angle;
            boolean close = distance(corners.get(i - 1), corners.get(i)) * cm < span;
            if (small || close) corners.remove(i);
            else i++;
        }

        List<Map<String, Object>> steps = new ArrayList<>();
        StringBuilder newLine = new StringBuilder();
        double heading = 0;
        for (int i = 0; i < corners.size(); i++) {
            double[] p = corners.get(i);
            if (i > 0) newLine.append('A');
            newLine.append(Math.round(p[0])).append(',').append(Math.round(p[1]));
            if (i == corners.size() - 1) break;
            double[] next = corners.get(i + 1);
            double turn = normalize(heading(p, next) - heading);
            heading = heading(p, next);
            if (Math.abs(turn) >= angle && turn != 0) {
                step(steps, (turn < 0 ? leftTime : rightTime) * Math.abs(turn) / 90, turn < 0 ? 1 : 2);
            }
            double length = distance(p, next) * cm;
            if (i > 0) length -= radius * Math.tan(Math.toRadians(Math.abs(turn(corners, i))) / 2);
            if (i + 1 < corners.size() - 1) length -= radius * Math.tan(Math.toRadians(Math.abs(turn(corners, i + 1))) / 2);
            step(steps, length / v, 0);
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("newLine", newLine.toString());
        result.put("data", steps);
        return result;
    }

    /** Douglas-Peucker: keeps the point farthest from the chord while it is off by more than tolerance. */
    private static void simplify(List<double[]> points, int from, int to, double tolerance, List<double[]> corners) {
        int farthest = -1;
        double most = tolerance;
        for (int i = from + 1; i < to; i++) {
            double off = offChord(points.get(i), points.get(from), points.get(to));
            if (off > most) {
                most = off;
                farthest = i;
            }
        }
        if (farthest >= 0) {
            simplify(points, from, farthest, tolerance, corners);
            simplify(points, farthest, to, tolerance, corners);
        } else {
            corners.add(points.get(to));
        }
    }

    /** The turn at corner i in degrees: negative to the left, positive to the right. */
    private static double turn(List<double[]> corners, int i) {
        return normalize(heading(corners.get(i), corners.get(i + 1)) - heading(corners.get(i - 1), corners.get(i)));
    }

    private static void step(List<Map<String, Object>> steps, double seconds, int direction) {
        double time = Math.round(seconds * 100) / 100.0;
        if (time <= 0) return;
        Map<String, Object> step = new LinkedHashMap<>();
        step.put("time", time);
        step.put("direction", direction);
        steps.add(step);
    }

    /** Degrees clockwise from the top of the screen (view y grows downwards). */
    private static double heading(double[] from, double[] to) {
        return Math.toDegrees(Math.atan2(to[0] - from[0], from[1] - to[1]));
    }

    private static double normalize(double degrees) {
        while (degrees > 180) degrees -= 360;
        while (degrees <= -180) degrees += 360;
        return degrees;
    }

    private static double distance(double[] a, double[] b) {
        return Math.hypot(a[0] - b[0], a[1] - b[1]);
    }

    private static double offChord(double[] p, double[] a, double[] b) {
        double length = distance(a, b);
        if (length == 0) return distance(p, a);
        return Math.abs((b[0] - a[0]) * (a[1] - p[1]) - (a[0] - p[0]) * (b[1] - a[1])) / length;
    }

    private static double number(String value) throws VendorServer.ApiError {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw new VendorServer.ApiError("参数错误 " + value);
        }
    }
}
