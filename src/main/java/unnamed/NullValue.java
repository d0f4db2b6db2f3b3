/*
 * Stands for JSON null: it is equal to null or to itself, and prints as null.
 */
package unnamed;

final class NullValue {

    NullValue() {
    }

    public final boolean equals(Object o) {
        if ((o == null) || (o == this))
            return true;
        else
            return false;
    }

    public final String toString() {
        return "null";
    }
}
