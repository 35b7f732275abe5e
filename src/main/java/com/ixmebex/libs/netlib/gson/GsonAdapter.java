/*
 * Builds a Gson in which int, long, double and float fields, boxed or primitive, are all read by
 * one NumberAdapter class. Each adapter is keyed by the boxed class it was given. Its read method
 * takes a JSON number or string token as text and converts it by that class, so a caller only
 * needs buildGson. The numeric fields of every parsed object then go through the adapter.
 */
package com.ixmebex.libs.netlib.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.math.BigDecimal;

/**
 * Gson for the server's loose number fields: null or "" reads as null (a primitive field keeps
 * its default), and numbers may come as strings ("12", "1.5").
 */
public class GsonAdapter {

    /**
     * Each primitive type needs its own registration, because Gson looks adapters up by exact type
     * and int.class does not reach one registered for Integer.class.
     */
    public static Gson buildGson() {
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new NumberAdapter(Integer.class))
                .registerTypeAdapter(int.class, new NumberAdapter(Integer.class))
                .registerTypeAdapter(Long.class, new NumberAdapter(Long.class))
                .registerTypeAdapter(long.class, new NumberAdapter(Long.class))
                .registerTypeAdapter(Double.class, new NumberAdapter(Double.class))
                .registerTypeAdapter(double.class, new NumberAdapter(Double.class))
                .registerTypeAdapter(Float.class, new NumberAdapter(Float.class))
                .registerTypeAdapter(float.class, new NumberAdapter(Float.class))
                .create();
    }

    private static class NumberAdapter extends TypeAdapter<Number> {

        /**
         * The boxed class that picks the parse branch in read; both registrations of a type pass
         * the same boxed class, so int and Integer share one branch.
         */
        private final Class<? extends Number> type;

        NumberAdapter(Class<? extends Number> type) {
            this.type = type;
        }

        @Override
        public void write(JsonWriter out, Number value) throws IOException {
            // A null value still writes valid output, since JsonWriter.value(Number) writes JSON
            // null for it.
            out.value(value);
        }

        @Override
        public Number read(JsonReader in) throws IOException {
            // The null token must be consumed with nextNull; otherwise the reader stays on it and
            // the next read fails.
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            // JsonReader.nextString also returns a NUMBER token as its text, so 12 and "12" both
            // arrive here; tokens such as booleans or objects make it throw instead.
            String s = in.nextString().trim();
            if (s.isEmpty()) {
                return null;
            }
            try {
                if (type == Integer.class) {
                    // Going through BigDecimal accepts "1.5" or "1e3" for an int, and the fraction
                    // is dropped: "12.9" gives 12, while out-of-range values keep only their
                    // low-order bits.
                    return new BigDecimal(s).intValue();
                } else if (type == Long.class) {
                    return new BigDecimal(s).longValue();
                } else if (type == Double.class) {
                    return Double.parseDouble(s);
                }
                // Reached only for Float.class, the last of the four classes buildGson passes.
                return Float.parseFloat(s);
            } catch (NumberFormatException e) {
                // Wrapping keeps one exception type for bad numbers and bad JSON, which is what
                // GsonUtils.getObject documents.
                throw new JsonSyntaxException("not a number: " + s, e);
            }
        }
    }
}
