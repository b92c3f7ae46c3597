/*
 * Opens the asset, parses it with Gson and converts each top-level entry with toValue into a
 * LinkedHashMap, so keys keep the file's order. Entries that toValue turns into null are left out,
 * and any exception, from a missing file to a bad array element, empties the map so a partly read
 * file is never returned.
 */
package config;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** Reads a flat JSON config from the assets: whole numbers as Integer, others as Double, arrays as double[]. */
public final class ConfigReader {

    private ConfigReader() {
    }

    /** An unreadable or missing asset gives an empty map. */
    public static Map<String, Object> readMap(Context context, String assetPath) {
        Map<String, Object> map = new LinkedHashMap<>();
        try (InputStream in = context.getAssets().open(assetPath)) {
            // getAsJsonObject throws when the root is not an object, which also ends in an empty
            // map.
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                Object value = toValue(entry.getValue());
                if (value != null) {
                    map.put(entry.getKey(), value);
                }
            }
        } catch (Exception e) {
            map.clear();
        }
        return map;
    }

    private static Object toValue(JsonElement element) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            // An element that getAsDouble cannot read throws, which empties the whole map, not
            // just this key.
            double[] values = new double[array.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = array.get(i).getAsDouble();
            }
            return values;
        }
        // Nested objects and JSON null give null, so readMap drops those keys.
        if (!element.isJsonPrimitive()) {
            return null;
        }
        JsonPrimitive primitive = element.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            String text = primitive.getAsString();
            // Chosen by the literal text: 3 gives Integer 3, while 3.0 and 1e2 give Double 3.0 and
            // 100.0.
            return text.contains(".") || text.contains("e") || text.contains("E")
                    ? (Object) primitive.getAsDouble() : (Object) primitive.getAsInt();
        }
        return primitive.isBoolean() ? (Object) primitive.getAsBoolean() : primitive.getAsString();
    }
}
