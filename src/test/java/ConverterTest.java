/*
 * Checks the naming converters, and the converters that a fresh EntityGenerationInfo uses by
 * default.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The naming converters and the default converters of EntityGenerationInfo. */
public class ConverterTest {
    @Test
    public void convertersRenameAttributes() {
        // The inner converter runs first, so name becomes _name before the prefix is added. By
        // default the field name stays unchanged and only gains this. on the left-hand side.
        assertEquals("this._name", new PrefixConverter("this.", new UnderscoreConverter()).convert("name"));
        assertEquals("value", new ReplacementConverter("value").convert("name"));
        EntityGenerationInfo info = TestSupport.info("Line");
        assertEquals("name", info.methodArgumentConverter().convert("name"));
        assertEquals("this.name", info.lhsFieldConverter().convert(info.persistentFieldConverter().convert("name")));
    }
}
