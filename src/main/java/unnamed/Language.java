/*
 * Wraps a numeric language id; only ids 1 to 5 have their own names.
 */
package unnamed;

public class Language {

    private int id;

    Language() {
        id = 0;
    }

    Language(int id) {
        this.id = id;
    }

    Language(Language other) {
        id = other.id;
    }

    /**
     * Any id outside 1 to 5, including the default 0, maps to "english".
     */
    static String languageName(Language language) {
        switch (language.id) {
            case 1:
                return "spanish";
            case 2:
                return "brazilian";
            case 3:
                return "arabic";
            case 4:
                return "bengali";
            case 5:
                return "russian";
            default:
                return "english";
        }
    }
}
