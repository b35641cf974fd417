/**
 * Turns an attribute name into the name used in generated code, for example a field or an
 * argument name.
 */
public interface StringConverter {
    /**
     * Converters can wrap each other: a prefix over an underscore turns name into this._name.
     */
    public String convert(String value);
}
