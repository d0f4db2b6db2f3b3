/*
 * Checks that JsonObject parses text with spaces, nested objects and arrays, numbers, escaped
 * strings and nulls, and prints it compactly in the order the keys were read. Printing and parsing
 * again gives the same text, and malformed input throws JsonException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class JsonObjectTest {

    @Test
    public void nestedObjectsAndArraysPrintAsParsed() throws JsonException {
        String text = "{\"a\":{\"b\":[1,-2.5,\"x\",true,false,[]],\"c\":{}},\"n\":12345678901}";
        // Spaces around tokens are not printed, and 12345678901 keeps all its digits though it is
        // beyond the int range.
        JsonObject o = new JsonObject(" {\"a\" : {\"b\":[ 1 , -2.5,\"x\",true,false,[ ] ],\"c\":{ }} ,\"n\":12345678901 }");
        assertEquals(text, o.toString());
        assertEquals(text, new JsonObject(o.toString()).toString());
        // getString on an object value returns that object's printed text.
        assertEquals("{\"b\":[1,-2.5,\"x\",true,false,[]],\"c\":{}}", o.getString("a"));
    }

    @Test
    public void stringEscapesRoundTrip() throws JsonException {
        JsonObject o = new JsonObject("{\"s\":\"q\\\" b\\\\ s\\/ \\b\\f\\n\\r\\t \\u00e9\\u0041\"}");
        String s = "q\" b\\ s/ \b\f\n\r\t \u00e9A";
        assertEquals(s, o.getString("s"));
        String printed = o.toString();
        assertEquals("{\"s\":\"q\\\" b\\\\ s/ \\b\\f\\n\\r\\t \\u00e9A\"}", printed);
        assertEquals(s, new JsonObject(printed).getString("s"));
    }

    @Test
    public void nullValues() throws JsonException {
        // An empty array slot reads as null, and a null value's getString is the text null.
        JsonObject o = new JsonObject("{\"k\":null,\"a\":[null,,1]}");
        assertEquals("null", o.getString("k"));
        assertEquals("{\"k\":null,\"a\":[null,null,1]}", o.toString());
        // Putting Java null removes the key, while JsonObject.NULL stores a JSON null added after
        // the keys already there.
        o.put("k", (Object) null);
        o.put("m", JsonObject.NULL);
        assertEquals("{\"a\":[null,null,1],\"m\":null}", o.toString());
    }

    @Test
    public void malformedTextThrows() {
        // Each must throw: empty text, a top-level array, a missing colon, a missing closing
        // brace, an unclosed string, a missing comma and an unknown escape.
        String[] bad = {"", "[1]", "{\"a\" 1}", "{\"a\":1", "{\"a\":\"x}", "{\"a\":[1 2]}", "{\"a\":\"\\x\"}"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new JsonObject(bad[i]);
                fail(bad[i]);
            } catch (JsonException expected) {
            }
        }
    }
}
