/*
 * A sentinel for null that prints as "null" and equals only itself or an actual null reference.
 */
package unnamed;

final class NullValue {
    private NullValue(byte b) {
    }

    public final boolean equals(Object obj) {
        if(obj != null && obj != this) {
            return false;
        } else {
            return true;
        }
    }

    public final String toString() {
        return "null";
    }

    NullValue() {
        this((byte) 0);
    }
}
