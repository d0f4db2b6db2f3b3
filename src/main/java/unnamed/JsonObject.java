/*
 * Holds a JSON object as a hashtable of values plus a vector of keys in first-insertion order, so
 * toString writes pairs back in the order they were added. It is filled by put or parsed from text
 * through a JsonTokener, which also builds nested objects and arrays; getInt and getString read
 * values back and throw JsonException on a missing key. Quoting escapes everything outside
 * printable ASCII.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class JsonObject {

    /**
     * The JSON null value.
     */
    public static final Object NULL = new NullValue();

    /**
     * Key to value; a stored value is never null, since putting null removes the key instead.
     */
    private Hashtable map;
    /**
     * Each key once, in the order it was first put; put keeps it in step with map.
     */
    private Vector keys;

    public JsonObject() {
        map = new Hashtable();
        keys = new Vector();
    }

    public JsonObject(JsonTokener tokener) throws JsonException {
        this();
        if (tokener.nextClean() != '{')
            throw tokener.syntaxError("A JSONObject text must begin with '{'");
        do {
            switch (tokener.nextClean()) {
                // nextClean gives 0 past the end, so text cut off inside the object fails here.
                case 0:
                    throw tokener.syntaxError("A JSONObject text must end with '}'");

                case '}':
                    return;

                default:
                    tokener.back();
            }
            // Keys come from nextValue and are taken by their text, so an unquoted word works and
            // a number such as 7 becomes the key "7".
            String key = tokener.nextValue().toString();
            char c = tokener.nextClean();
            // Both '=' and '=>' are accepted in place of ':'; after a lone '=', the character that
            // is not '>' is stepped back and read as the value.
            if (c == '=') {
                if (tokener.nextClean() != '>')
                    tokener.back();
            } else if (c != ':') {
                throw tokener.syntaxError("Expected a ':' after a key");
            }
            // A repeated key replaces the earlier value but keeps the position of its first
            // appearance.
            put(key, tokener.nextValue());
            // A ',' or ';' may be followed straight by '}', so {"a":1,} parses as one pair.
            switch (tokener.nextClean()) {
                case ',':
                case ';':
                    if (tokener.nextClean() == '}')
                        return;
                    tokener.back();
                    break;

                case '}':
                    return;

                default:
                    throw tokener.syntaxError("Expected a ',' or '}'");
            }
        } while (true);
    }

    public JsonObject(String text) throws JsonException {
        this(new JsonTokener(text));
    }

    private Object get(String key) throws JsonException {
        // A null key is treated as not found, and its message shows the key as "".
        Object value = key != null ? map.get(key) : null;
        if (value == null)
            throw new JsonException("JSONObject[" + quote(key) + "] not found.");
        return value;
    }

    /**
     * Numbers are narrowed by cast: a Double 2.9 gives 2 and a Long keeps only its low 32 bits;
     * any other value must have text that parses as an int, so the String "12" gives 12 while a
     * Boolean fails.
     */
    public final int getInt(String key) throws JsonException {
        Object value = get(key);
        if (value instanceof Integer)
            return ((Integer) value).intValue();
        if (value instanceof Long)
            return (int) ((Long) value).longValue();
        if (value instanceof Double)
            return (int) ((Double) value).doubleValue();
        try {
            return Integer.parseInt(value.toString());
        } catch (NumberFormatException e) {
            throw new JsonException("JSONObject[" + quote(key) + "] is not a number.");
        }
    }

    public final String getString(String key) throws JsonException {
        return get(key).toString();
    }

    public final JsonObject put(String key, int value) throws JsonException {
        return put(key, new Integer(value));
    }

    /**
     * Puts a key/value pair in the object; a null value removes the key.
     */
    public final JsonObject put(String key, Object value) throws JsonException {
        if (key == null)
            throw new JsonException("Null key.");
        if (value != null) {
            // Hashtable.put returns the old value, so only a new key is appended; replacing a
            // value leaves the key where it was.
            if (map.put(key, value) == null)
                keys.addElement(key);
        } else if (map.remove(key) != null) {
            keys.removeElement(key);
        }
        return this;
    }

    /**
     * Quotes a string for JSON text. Characters outside printable ASCII are
     * written as backslash-u escapes, so the text survives a byte-per-char record.
     */
    private static String quote(String string) {
        if (string == null || string.length() == 0)
            return "\"\"";
        int length = string.length();
        StringBuffer buffer = new StringBuffer(length + 4);
        buffer.append('"');
        for (int i = 0; i < length; i++) {
            char c = string.charAt(i);
            switch (c) {
                case '\\':
                case '"':
                    buffer.append('\\').append(c);
                    break;

                case '\b':
                    buffer.append("\\b");
                    break;

                case '\t':
                    buffer.append("\\t");
                    break;

                case '\n':
                    buffer.append("\\n");
                    break;

                case '\f':
                    buffer.append("\\f");
                    break;

                case '\r':
                    buffer.append("\\r");
                    break;

                default:
                    if (c < ' ' || c > '~') {
                        // Pads the hex form to four digits: a char with code 0xE9 gives "e9",
                        // written as backslash, u, then 00e9.
                        String hex = Integer.toHexString(c);
                        buffer.append("\\u");
                        for (int pad = hex.length(); pad < 4; pad++)
                            buffer.append('0');
                        buffer.append(hex);
                    } else {
                        buffer.append(c);
                    }
            }
        }
        buffer.append('"');
        return buffer.toString();
    }

    /**
     * Returns null rather than throwing when any value cannot be written, such as an infinite or
     * NaN Double.
     */
    public final String toString() {
        try {
            StringBuffer buffer = new StringBuffer("{");
            for (int i = 0; i < keys.size(); i++) {
                String key = (String) keys.elementAt(i);
                if (i > 0)
                    buffer.append(',');
                buffer.append(quote(key)).append(':').append(valueToString(map.get(key)));
            }
            return buffer.append('}').toString();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Writes a value as JSON text: null, numbers, booleans, objects and
     * arrays as themselves, anything else as a quoted string.
     */
    static String valueToString(Object value) throws JsonException {
        if (value == null || value.equals(null))
            return "null";
        if (value instanceof Double) {
            Double number = (Double) value;
            if (number.isInfinite() || number.isNaN())
                throw new JsonException("JSON does not allow non-finite numbers.");
            return number.toString();
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Boolean
                || value instanceof JsonObject || value instanceof JsonArray)
            return value.toString();
        return quote(value.toString());
    }
}
