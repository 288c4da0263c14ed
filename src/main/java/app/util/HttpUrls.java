package app.util;

/** Builds the store addresses that the rating dialog opens. */
public final class HttpUrls {
    private HttpUrls() {
    }

    public static String concat(String base, String value) {
        return base + value;
    }

    public static StringBuilder builder(String base) {
        return new StringBuilder(base);
    }
}
