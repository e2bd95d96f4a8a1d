/*
 * A plain Serializable value holder with public mutable fields and no logic, so callers set each
 * field directly.
 */
package whereareyou.tracker.tech.country;

import java.io.Serializable;

/**
 * One entry of the raw countries list: ISO-3166 code, calling code without "+", display name and
 * flag drawable.
 */
public class Country implements Serializable {
    public String isoCode;
    public String telCode;
    public String name;
    public int flagResource;
}
