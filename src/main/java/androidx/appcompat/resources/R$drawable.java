/*
 * Exposes a drawable resource identifier as a static int constant.
 */
package androidx.appcompat.resources;

public final class R$drawable {
    public static final int abc_vector_test = 2131165579;

    /**
     * Private constructor blocks instantiation; only the static field is used.
     */
    private R$drawable() {
    }
}
