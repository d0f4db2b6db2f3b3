/*
 * Holds an int fixed at construction, read only through the static getValue.
 */
package unnamed;

public final class ValueHolder {

    private int value;

    private ValueHolder() {
        value = 0;
    }

    ValueHolder(int value) {
        this.value = value;
    }

    static int getValue(ValueHolder holder) {
        return holder.value;
    }
}
