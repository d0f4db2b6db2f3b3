/*
 * Reads JSON text from a string by one moving index, which JsonObject and JsonArray share while
 * parsing nested values. nextValue picks the kind of value from its first non-blank character, and
 * callers use back to return a delimiter so the next nextClean sees it again. syntaxError only
 * builds the exception, tagged with the current index, for the caller to throw.
 */
package unnamed;

public final class JsonTokener {

    private String source;
    /**
     * Position of the next character; it may pass the end of source, since next still advances
     * there.
     */
    private int index;

    public JsonTokener(String source) {
        this.source = source;
        index = 0;
    }

    /**
     * Steps back one character, so that the last character read is read again.
     */
    public final void back() {
        // Steps back one place, so after next has read 0 just past the end, that 0 is read again;
        // it never goes below 0.
        if (index > 0)
            index--;
    }

    /**
     * Returns the next character, or 0 past the end of the text.
     */
    private char next() {
        char c = 0;
        if (index < source.length())
            c = source.charAt(index);
        // Advancing even past the end keeps one back call undoing exactly one next call.
        index++;
        return c;
    }

    /**
     * Returns the next character that is not white space, or 0 past the end.
     */
    public final char nextClean() {
        char c;
        // Every control character counts as white space here, not only space, tab and line breaks.
        do {
            c = next();
        } while (c != 0 && c <= ' ');
        return c;
    }

    private String nextString(char quote) throws JsonException {
        StringBuffer buffer = new StringBuffer();
        do {
            char c = next();
            switch (c) {
                case 0:
                // A raw line break inside a string is an error; only the escaped form is allowed.
                case '\n':
                case '\r':
                    throw syntaxError("Unterminated string");

                case '\\':
                    c = next();
                    switch (c) {
                        case 'b':
                            buffer.append('\b');
                            break;

                        case 't':
                            buffer.append('\t');
                            break;

                        case 'n':
                            buffer.append('\n');
                            break;

                        case 'f':
                            buffer.append('\f');
                            break;

                        case 'r':
                            buffer.append('\r');
                            break;

                        case 'u':
                            // The four hex digits follow the u directly in source, so 0041 gives
                            // 'A', and index then skips those four digits.
                            if (index + 4 > source.length())
                                throw syntaxError("Substring bounds error");
                            try {
                                buffer.append((char) Integer.parseInt(source.substring(index, index + 4), 16));
                            } catch (NumberFormatException e) {
                                throw syntaxError("Illegal escape.");
                            }
                            index += 4;
                            break;

                        case '"':
                        case '\'':
                        case '\\':
                        case '/':
                            buffer.append(c);
                            break;

                        default:
                            throw syntaxError("Illegal escape.");
                    }
                    break;

                default:
                    // Only the opening quote kind closes the string; the other quote kind is kept
                    // as plain text.
                    if (c == quote)
                        return buffer.toString();
                    buffer.append(c);
            }
        } while (true);
    }

    /**
     * Reads the next value: a String, an Integer, a Long, a Double, a Boolean,
     * a JsonObject, a JsonArray or JsonObject.NULL.
     */
    public final Object nextValue() throws JsonException {
        char c = nextClean();
        switch (c) {
            case '"':
            case '\'':
                // Single-quoted strings are accepted as well as double-quoted ones.
                return nextString(c);

            case '{':
                // The brace or bracket is put back because the JsonObject and JsonArray
                // constructors read it themselves.
                back();
                return new JsonObject(this);

            case '[':
                back();
                return new JsonArray(this);
        }
        StringBuffer buffer = new StringBuffer();
        // Unquoted text runs until a blank, a control character or one of these delimiters; the 0
        // at end of text stops it too.
        while (c > ' ' && ",:]}/\\\"[{;=#".indexOf(c) < 0) {
            buffer.append(c);
            c = next();
        }
        // Puts back the stopping character so the caller's nextClean sees the delimiter.
        back();
        String text = buffer.toString();
        if (text.length() == 0)
            throw syntaxError("Missing value");
        if (text.equals("true"))
            return new Boolean(true);
        if (text.equals("false"))
            return new Boolean(false);
        if (text.equals("null"))
            return JsonObject.NULL;
        char first = text.charAt(0);
        // Tries the narrowest type first: 42 gives an Integer, 3000000000 overflows int and gives
        // a Long, 1.5 fails both and gives a Double; text such as "-" that fails all three is
        // returned as a String.
        if ((first >= '0' && first <= '9') || first == '-' || first == '.') {
            try {
                return new Integer(Integer.parseInt(text));
            } catch (NumberFormatException e) {
            }
            try {
                return new Long(Long.parseLong(text));
            } catch (NumberFormatException e) {
            }
            try {
                return new Double(Double.parseDouble(text));
            } catch (NumberFormatException e) {
            }
        }
        return text;
    }

    public final JsonException syntaxError(String message) {
        // index here points just past the character that was read last.
        return new JsonException(message + " at character " + index);
    }
}
