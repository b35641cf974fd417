/**
 * Prepends one underscore: "name" becomes "_name".
 */
public class UnderscoreConverter implements StringConverter {

	public String convert(String value) {
		return "_" + value;
	}

}
