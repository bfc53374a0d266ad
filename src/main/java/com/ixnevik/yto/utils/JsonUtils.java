/*
 * Every read and plain write goes through one shared default Gson, which is thread-safe. toJson
 * with excluded names builds its own Gson for that call. The Class reader funnels into the Type
 * reader so the two share one catch.
 */
package com.ixnevik.yto.utils;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

/**
 * Gson with its defaults (nulls left out, HTML characters such as '=' escaped as \u003d).
 * The readers return null instead of throwing when the text is not JSON of the asked shape.
 */
public class JsonUtils {

    private static final Gson sGson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    /**
     * For generic types, e.g. new TypeToken&lt;BaseRequestMsgVO&lt;CommDiff&gt;&gt;() {}.getType().
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            // Null or empty json returns null without an exception. Text of the wrong shape throws
            // JsonSyntaxException, a JsonParseException, and is caught below.
            return sGson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Maps the member memberName of the JSON object json (e.g. a reply's "opRecord") to clazz.
     */
    public static <T> T fromSubJson(String json, String memberName, Class<T> clazz) {
        try {
            // json must not be null. Text that is not an object makes getAsJsonObject throw
            // IllegalStateException, which the second catch handles. A missing member gives null.
            JsonElement member = JsonParser.parseString(json).getAsJsonObject().get(memberName);
            // A null member, or a JSON null value, makes fromJson return null.
            return sGson.fromJson(member, clazz);
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * The fields named in excludedFields (of any class in the object tree) are left out.
     */
    public static String toJson(Object object, String... excludedFields) {
        // With no names given, the shared default Gson does the work.
        if (excludedFields.length == 0) {
            return sGson.toJson(object);
        }
        final List<String> excluded = Arrays.asList(excludedFields);
        // A builder's Gson has the same defaults as new Gson(), so only the exclusion differs.
        return new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                // Matches by field name alone, so excluding "id" drops every field named id in
                // every nested class.
                return excluded.contains(f.getName());
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        }).create().toJson(object);
    }
}
