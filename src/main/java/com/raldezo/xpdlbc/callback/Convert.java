/*
 * Static front for one shared Gson instance: each fromJson and toJson overload gets it through
 * create() and hands its arguments straight to it, so every caller parses and writes with the same
 * default Gson settings. The instance is built by the nested holder class, which the JVM
 * initializes on the first call to create().
 */
package com.raldezo.xpdlbc.callback;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.Reader;
import java.lang.reflect.Type;

/**
 * Json 转换
 */

public class Convert {

    /**
     * Returns the holder's instance instead of creating a new Gson, so repeated conversions reuse
     * one object.
     */
    private static Gson create() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(String json, Class<T> classOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return create().fromJson(json, typeOfT);
    }

    public static <T> T fromJson(JsonReader reader, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(reader, typeOfT);
    }

    public static <T> T fromJson(Reader json, Class<T> classOfT) throws JsonSyntaxException, JsonIOException {
        return create().fromJson(json, classOfT);
    }

    public static <T> T fromJson(Reader json, Type typeOfT) throws JsonIOException, JsonSyntaxException {
        return create().fromJson(json, typeOfT);
    }

    public static String toJson(Object src) {
        return create().toJson(src);
    }

    public static String toJson(Object src, Type typeOfSrc) {
        return create().toJson(src, typeOfSrc);
    }

    /**
     * Holder class: its static field is set once, when the class is first loaded.
     */
    private static class GsonHolder {

        private static Gson gson =new Gson();
    }
}
