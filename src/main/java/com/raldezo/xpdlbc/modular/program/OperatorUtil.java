/*
 * Evaluates arithmetic blocks on numbers passed as strings: each method parses its inputs,
 * computes a result and formats it with String.valueOf. Random numbers come from one static
 * Random. modulo, rounded and math catch parse errors and return an empty string. getRandomNum
 * catches nothing, so a bad input reaches the caller as NumberFormatException.
 */
package com.raldezo.xpdlbc.modular.program;

import com.raldezo.xpdlbc.blueutils.SendBluetoothManager;

import java.util.Random;

/**
 * 运算积木的计算, 数值都以字符串传入和返回
 */
public class OperatorUtil {

    /**
     * One instance shared by all calls, instead of a new generator per call.
     */
    private static final Random random = new Random();

    /**
     * 在 from 和 to 之间取随机数(含两端), 两者都是整数时取整数
     */
    public static String getRandomNum(String from, String to) {
        float a = Float.parseFloat(from);
        float b = Float.parseFloat(to);
        // Bound order does not matter: ("5", "1") covers the same range as ("1", "5").
        float low = Math.min(a, b), high = Math.max(a, b);
        // Example: "1" and "10" parse to whole floats and take the integer branch. "1.5" fails the
        // test and gives low plus a random fraction of the span.
        if (low == (int) low && high == (int) high) {
            // nextInt(n) returns 0 to n-1, so the +1 makes high reachable: for 1 and 10, n is 10
            // and the result is 1 to 10.
            return String.valueOf((int) low + random.nextInt((int) high - (int) low + 1));
        }
        return String.valueOf(low + random.nextFloat() * (high - low));
    }

    /**
     * 求余数, 结果的符号与除数相同; 出错时返回 ""
     */
    public static String modulo(String a, String b) {
        try {
            float valueA = Float.parseFloat(a);
            float valueB = Float.parseFloat(b);
            // Java % keeps the dividend's sign: -7 % 3 is -1, and the step below adds 3 to give 2.
            // 7 % -3 is 1, and adding -3 gives -2.
            float result = valueA % valueB;
            if (result != 0 && (result < 0) != (valueB < 0)) {
                result += valueB;
            }
            return String.valueOf(result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 四舍五入; 出错时返回 ""
     */
    public static String rounded(String a) {
        try {
            // Math.round on a float rounds half up: "2.5" gives 3 and "-2.5" gives -2. The result
            // is an int, so no ".0" is printed.
            return String.valueOf(Math.round(Float.parseFloat(a)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 数学函数(abs, floor, ceiling, sqrt, sin, cos, tan, asin, acos, atan, ln, log, e ^, 10 ^), 角度以度计
     */
    public static String math(String op, String num) {
        try {
            // num is parsed before op is checked, so a bad number returns "" even for a known op.
            double x = Double.parseDouble(num);
            double result;
            switch (op) {
                case "abs": result = Math.abs(x); break;
                case "floor": result = Math.floor(x); break;
                case "ceiling": result = Math.ceil(x); break;
                case "sqrt": result = Math.sqrt(x); break;
                // Trig inputs are in degrees and inverse results are converted back to degrees;
                // for example, asin of "1" gives "90.0".
                case "sin": result = Math.sin(Math.toRadians(x)); break;
                case "cos": result = Math.cos(Math.toRadians(x)); break;
                case "tan": result = Math.tan(Math.toRadians(x)); break;
                case "asin": result = Math.toDegrees(Math.asin(x)); break;
                case "acos": result = Math.toDegrees(Math.acos(x)); break;
                case "atan": result = Math.toDegrees(Math.atan(x)); break;
                case "ln": result = Math.log(x); break;
                case "log": result = Math.log10(x); break;
                case "e ^": result = Math.exp(x); break;
                case "10 ^": result = Math.pow(10, x); break;
                default: return "";
            }
            // The result is narrowed to float before formatting, so it prints the same way as the
            // float results of the other methods.
            return String.valueOf((float) result);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 传感器的当前数值: 超声波距离(盒子广播中读到的); 未知的传感器返回 ""
     */
    public static String getCurrentValue(String sensorName) {
        if ("ultrasonic".equalsIgnoreCase(sensorName)) {
            // Reads the manager's current field when called; no request is sent to the box.
            return String.valueOf(SendBluetoothManager.getInstance().ultrasonicLenth);
        }
        return "";
    }
}
