/*
 * Checks the key class names for single and compound keys, and the Java type that the CMP
 * generator prints for each attribute of Sample.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** EOAccessStuff's mapping of value classes and types, as the generators see it. */
public class TypeMappingTest {
    @Test
    public void keyClassAndAttributeTypes() {
        EntityGenerationInfo info = TestSupport.info("Sample");
        assertEquals("java.math.BigDecimal", info.primaryKeyClassName());
        assertEquals("LinePK", TestSupport.info("Line").primaryKeyClassName());
        CMP20BeanGenerator generator = TestSupport.generator(new CMP20BeanGenerator(null), info);
        // Number attributes print as primitives, such as int for i and boolean for c, while b
        // stays java.math.BigDecimal and both stamp and date become java.sql.Timestamp.
        String[][] types = {{"code", "java.math.BigDecimal"}, {"s", "short"}, {"i", "int"}, {"l", "long"}, {"f", "float"},
                {"d", "double"}, {"b", "java.math.BigDecimal"}, {"c", "boolean"}, {"text", "java.lang.String"},
                {"stamp", "java.sql.Timestamp"}, {"date", "java.sql.Timestamp"}, {"data", "byte[]"}};
        for (String[] type : types) {
            assertEquals(type[0], type[1], generator.toJavaType(info.entity().attributeNamed(type[0])));
        }
    }
}
