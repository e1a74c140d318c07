/*
 * Whitespace checks for typed and stored text. Whitespace is whatever Character.isWhitespace
 * accepts, so a title of only spaces, tabs or newlines is blank and trims to nothing.
 */
package unnamed;

public final class Text {
    private Text() {
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    public static boolean isBlank(String text) {
        return trim(text).length() == 0;
    }
}
