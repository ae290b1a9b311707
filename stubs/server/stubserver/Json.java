package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Reading request values the way the app sends them (numbers or strings, one value or an array) and building answers. */
final class Json {
    private Json() {
    }

    /** A refused request: answered with Error true and this message. */
    static final class Fail extends RuntimeException {
        Fail(String message) { super(message); }
    }

    static JsonElement get(JsonObject o, String key) {
        if (o == null) return null;
        JsonElement e = o.get(key);
        if (e == null) for (Map.Entry<String, JsonElement> en : o.entrySet()) if (en.getKey().equalsIgnoreCase(key)) e = en.getValue();
        return e == null || e.isJsonNull() ? null : e;
    }

    /** The value as text; of an array, its first element. */
    static String str(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e != null && e.isJsonArray()) e = e.getAsJsonArray().size() == 0 ? null : e.getAsJsonArray().get(0);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A single value or an array, as a list of texts. */
    static List<String> strs(JsonObject o, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = get(o, key);
        if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        else if (e != null) out.add(e.getAsString());
        return out;
    }

    static Integer opt(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.isBlank() ? null : (int) Double.parseDouble(s);
    }

    static int num(JsonObject o, String key, int def) {
        Integer v = opt(o, key);
        return v == null ? def : v;
    }

    static boolean bool(JsonObject o, String key) { return "true".equalsIgnoreCase(str(o, key)); }

    /** An ordered map from key, value pairs. */
    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** A seed item without the server's own (lower-case) keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject out = new JsonObject();
        o.entrySet().stream().filter(en -> Character.isUpperCase(en.getKey().charAt(0))).forEach(en -> out.add(en.getKey(), en.getValue()));
        return out;
    }

    static int[] ints(byte[] bytes) {
        int[] out = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) out[i] = bytes[i] & 0xFF;
        return out;
    }

    static byte[] bytes(JsonObject o, String key) {
        JsonElement e = get(o, key);
        if (e == null) return new byte[0];
        byte[] out = new byte[e.getAsJsonArray().size()];
        for (int i = 0; i < out.length; i++) out[i] = (byte) e.getAsJsonArray().get(i).getAsInt();
        return out;
    }
}
