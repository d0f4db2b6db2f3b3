/*
 * Empty package-private class whose no-argument constructor delegates to a private no-op one.
 */
package unnamed;

final class ManagerHolder {

    private ManagerHolder(byte unused) {
    }

    ManagerHolder() {
        this((byte) 0);
    }

}
