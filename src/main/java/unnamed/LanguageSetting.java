/*
 * Keeps its own Language copy, with id 0 unless one is given, and prints as that language's name.
 */
package unnamed;

public final class LanguageSetting {

    /**
     * Id 0, which languageName reports as "english".
     */
    public static final Language DEFAULT_LANGUAGE = new Language(0);

    private Language language;

    static {
        new Language(1);
        new Language(2);
        new Language(3);
        new Language(4);
        new Language(5);
    }

    public LanguageSetting() {
        language = new Language();
    }

    public LanguageSetting(Language other) {
        language = new Language(other);
    }

    public final String toString() {
        return Language.languageName(language);
    }
}
