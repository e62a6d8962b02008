package com.obtetro.coloringbynumber.tools;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads a JSON array into a raw List without Gson's habit of turning every number into a Double:
 * whole numbers come back as Integer (Long when they do not fit), others as Double. Nested arrays
 * and objects are read the same way. Writing is left to the Gson given to the constructor.
 */
public class ListTypeAdapter extends TypeAdapter<List> {

    private final Gson gson;

    public ListTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public void write(JsonWriter out, List value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        gson.getAdapter(Object.class).write(out, value);
    }

    @Override
    public List read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        }
        return readList(in);
    }

    private List<Object> readList(JsonReader in) throws IOException {
        List<Object> list = new ArrayList<>();
        in.beginArray();
        while (in.hasNext()) {
            list.add(readValue(in));
        }
        in.endArray();
        return list;
    }

    private Object readValue(JsonReader in) throws IOException {
        switch (in.peek()) {
            case BEGIN_ARRAY:
                return readList(in);
            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedHashMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), readValue(in));
                }
                in.endObject();
                return map;
            case NUMBER:
                return readNumber(in.nextString());
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                return in.nextString();
        }
    }

    private static Number readNumber(String text) {
        try {
            long value = Long.parseLong(text);
            if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                return (int) value;
            }
            return value;
        } catch (NumberFormatException e) {
            return Double.parseDouble(text);
        }
    }
}
