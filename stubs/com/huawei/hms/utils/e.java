// Stand-in for HMS Core (not available here): JSON codec of IMessageEntity (minified name e).
// a(entity) writes the fields marked with com.huawei.hms.core.aidl.a.a_2 as a JSON object;
// a(json, target) fills those fields of target from a JSON object and returns target (unchanged
// when the text is not a JSON object). Field types: String, int, long, boolean, double and their
// boxes; fields of other types are left out.
package com.huawei.hms.utils;

import android.util.Log;

import com.huawei.hms.core.aidl.IMessageEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class e {
    public static String a(IMessageEntity entity) {
        JSONObject json = new JSONObject();
        try {
            for (Class<?> type = entity.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (isPacked(field)) {
                        field.setAccessible(true);
                        json.putOpt(field.getName(), field.get(entity));
                    }
                }
            }
        } catch (IllegalAccessException | JSONException ex) {
            Log.e("JsonUtil", "cannot write " + entity.getClass().getSimpleName() + ": " + ex.getMessage());
        }
        return json.toString();
    }

    public static IMessageEntity a(String jsonText, IMessageEntity target) {
        try {
            JSONObject json = new JSONObject(jsonText);
            for (Class<?> type = target.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    if (isPacked(field) && json.has(field.getName())) {
                        field.setAccessible(true);
                        field.set(target, read(json, field));
                    }
                }
            }
        } catch (JSONException | IllegalAccessException ex) {
            Log.e("JsonUtil", "cannot read " + target.getClass().getSimpleName() + ": " + ex.getMessage());
        }
        return target;
    }

    private static boolean isPacked(Field field) {
        Class<?> type = field.getType();
        boolean supported = type == String.class || type == int.class || type == Integer.class
                || type == long.class || type == Long.class || type == boolean.class || type == Boolean.class
                || type == double.class || type == Double.class;
        return supported && !Modifier.isStatic(field.getModifiers())
                && field.isAnnotationPresent(com.huawei.hms.core.aidl.a.a_2.class);
    }

    private static Object read(JSONObject json, Field field) throws JSONException {
        String name = field.getName();
        Class<?> type = field.getType();
        if (type == int.class || type == Integer.class) {
            return json.getInt(name);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(name);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(name);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(name);
        } else if (type == String.class) {
            return json.isNull(name) ? null : json.getString(name);
        }
        throw new JSONException("unsupported field " + name);
    }
}
