/**
 * Returns its input unchanged, as the no-op naming converter.
 */
public class IdentityConverter implements StringConverter {
    public IdentityConverter() {
    }

    public String convert(String s) {
        return s;
    }
}
