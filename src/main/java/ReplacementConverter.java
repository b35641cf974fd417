/**
 * Ignores its input and always returns the fixed replacement string.
 */
public class ReplacementConverter implements StringConverter {

	final String _replacement;
	
	public ReplacementConverter(final String replacement) {
		_replacement = replacement;
	}
	
	public String convert(String s) {
		return _replacement;
	}

}
