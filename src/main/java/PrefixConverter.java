/**
 * Prepends a fixed prefix to whatever the wrapped converter returns, e.g. "this." before a field
 * name.
 */
public class PrefixConverter implements StringConverter {

    final String _prefix;
    final StringConverter _converter;
    
    public PrefixConverter(final String prefix, final StringConverter converter) {
        _prefix = prefix;
        _converter = converter;
    }

    public String convert(String value) {
        return _prefix + _converter.convert(value);
    }
}
