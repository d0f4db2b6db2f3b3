/*
 * Checked throwable that carries one integer code, built as the category holder's value times 100
 * plus a numeric status string, and turns that code into a fixed human-readable description. The
 * description serves both as the message and as the prefix printed before the stack trace. Any
 * code not listed in the switch, including the default -1, reads as an unknown error.
 */
package unnamed;

public final class KitException extends Throwable {

    public static final ValueHolder serverCategory = new ValueHolder(1);
    public static final ValueHolder clientCategory;
    /**
     * Stays -1 for the no-argument constructor and for unparsable status strings, which the switch
     * reports as an unknown error.
     */
    private int code = -1;

    static {
        new ValueHolder(2);
        new ValueHolder(3);
        new ValueHolder(4);
        new ValueHolder(5);
        clientCategory = new ValueHolder(0);
    }

    public KitException() {
        super();
    }

    public KitException(ValueHolder category, String kitStatusCode) {
        super();
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // so any such status falls back to -1 below. For example, a category whose value is 1
            // with status "05" yields 1 * 100 + 5 = 105, the empty totalgames message.
            int statusCode = Integer.parseInt(kitStatusCode);
            code = ValueHolder.getValue(category) * 100 + statusCode;
        } catch (NumberFormatException exc) {
            code = -1;
        }
    }

    public void printStackTrace() {
        // Prints the description and raw code to standard error first, so the log shows the
        // decoded meaning above the usual trace.
        System.err.println(this.describeCode()
                + "\tCode: " + code);
        super.printStackTrace();
    }

    public String getMessage() {
        // No message text is ever stored, so the message is always derived from the code.
        return this.describeCode();
    }

    private String describeCode() {
        // Codes are grouped by hundreds: values under 100 are client-side checks, 101 to 311
        // mirror server status details per request kind, and 400 and 500 stand alone for missing
        // configuration. Gaps such as 107 fall to the default.
        switch (code) {
            //Client errors
            case 0:
                return "Tool still not initiated. "
                        + "Did you forget to call 'KitHttpManager.init(KitScore, MIDlet)";
            case 1:
                return "Tried to initiate the KitHttpManager class with a null "
                        + "object that implements a KitScore interface.";
            case 2:
                return "Tried to initiate the KitHttpManager class with a null MIDlet object.";
            case 3:
                return "Invalid game code received. Remember this game code must "
                        + "be something like this: 'game_code+\"_\"+family'.";
            // Registration server errors
            case 101:
                return "Empty gamecode parameter.";
            case 102:
                return "Error in gamecode format. Game code must be integer.";
            case 103:
                return "Empty gameversion parameter.";
            case 104:
                return "Empty language parameter.";
            case 105:
                return "Empty totalgames parameter.";
            case 106:
                return "Empty family parameter.";
            case 108:
                return "Invalid first execution date (yyyy-mm-dd hh:mm:ss).";
            case 109:
                return "Invalid JSON additional data.";
            case 110:
                return "Database error.";
            // Post score server errors
            case 201:
                return "Empty installationcode parameter.";
            case 202:
                return "Empty gamecode parameter.";
            case 203:
                return "Error in gamecode format. Game code must be integer.";
            case 204:
                return "Empty language parameter.";
            case 205:
                return "Empty totalgames parameter.";
            case 206:
                return "Empty name parameter.";
            case 207:
                return "Error in avatar format. Avatar must be integer.";
            case 208:
                return "Empty bestscoretable1 parameter.";
            case 209:
                return "Database error. Installation code does not exist.";
            case 210:
                return "Database error.";
            // Get ranking server errors
            case 301:
                return "Empty installationcode parameter.";
            case 302:
                return "Empty gamecode parameter.";
            case 303:
                return "Error in gamecode format. Game code must be integer.";
            case 304:
                return "Empty results parameter";
            case 305:
                return "Error in gettable1 format. Its value must be 'yes' or 'no'.";
            case 306:
                return "Error in gettable2 format. Its value must be 'yes' or 'no'.";
            case 307:
                return "Error in gettable3 format. Its value must be 'yes' or 'no'.";
            case 308:
                return "Error in getcurrentposition format. Its value must be 'yes' or 'no'.";
            case 309:
                return "Database error. Installation code does not exist.";
            case 310:
                return "Error in gettable4 format. Its value must be 'yes' or 'no'.";
            case 311:
                return "Error in gettable5 format. Its value must be 'yes' or 'no'.";
            // Missing configuration errors
            case 400:
                return "Submitting configuration information not found. "
                        + "Did you forget to prepare the submitting score process?";
            case 500:
                return "Requesting configuration information not found. "
                        + "Did you forget to prepare the requesting ranking process?";
            default:
                return "Unknown error";
        }
    }
}
