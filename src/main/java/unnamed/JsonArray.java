/*
 * Holds values parsed from JSON array text in a Vector and writes them back as compact text with
 * comma separators.
 */
package unnamed;

import java.util.Vector;

public final class JsonArray {

    private Vector elements;

    public JsonArray() {
        elements = new Vector();
    }

    /**
     * Besides standard arrays, this accepts ';' as a separator, a trailing separator before ']',
     * and empty slots as null. For example, "[1,,2]" yields 1, null, 2 and "[1,]" yields only 1.
     * Text that does not start with '[', or a missing separator, raises a syntax error.
     */
    public JsonArray(JsonTokener tokener) throws JsonException {
        this();
        if (tokener.nextClean() == '[')
            if (tokener.nextClean() != ']') {
                tokener.back();
                do {
                    if (tokener.nextClean() == ',') {
                        tokener.back();
                        elements.addElement(null);
                    } else {
                        tokener.back();
                        elements.addElement(tokener.nextValue());
                    }
                    switch (tokener.nextClean()) {
                        case ',':
                        case ';':
                            if (tokener.nextClean() == ']')
                                return;
                            tokener.back();
                            break;

                        case ']':
                            return;

                        default:
                            throw tokener.syntaxError("Expected a ',' or ']'");
                    }
                } while (true);
            } else {
                return;
            }
        else
            throw tokener.syntaxError("A JSONArray text must start with '['");
    }

    private String join(String separator) throws JsonException {
        int length = elements.size();
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < length; index++) {
            if (index > 0)
                buffer.append(separator);
            buffer.append(JsonObject.valueToString(elements.elementAt(index)));
        }
        return buffer.toString();
    }

    /**
     * Any exception from formatting an element is swallowed, and null is returned instead of text.
     */
    public final String toString() {
        try {
            return new StringBuffer().append('[').append(join(",")).append(']').toString();
        } catch (Exception e) {
        }
        return null;
    }
}
