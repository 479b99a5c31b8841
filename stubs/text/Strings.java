package text;

/** Stand-in for the compiler's string-concatenation helper. */
public final class Strings {

    public static String concat(String... parts) {
        return String.join("", parts);
    }
}
