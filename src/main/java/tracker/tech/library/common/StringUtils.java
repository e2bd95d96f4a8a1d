/*
 * One small string helper: isEmpty is true only for a null or zero-length sequence, so whitespace
 * such as " " counts as not empty.
 */
package tracker.tech.library.common;

public class StringUtils {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }
}
