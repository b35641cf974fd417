/*
 * Checks the SQL strings and JDBC bind statements that the BMP generator builds for the test
 * model's Line entity, whose key is compound. It also renders a full bean for Sample, whose key is
 * a single BigDecimal, and compiles it.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.webobjects.foundation.NSArray;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The SQL and JDBC statements of the BMP bean, and its template without inheritance. */
public class BMP20BeanGeneratorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds a generator with a null context and the info that TestSupport sets up for a local 2.x
     * view in package p.
     */
    private static BMP20BeanGenerator generator(String entityName) {
        return TestSupport.generator(new BMP20BeanGenerator(null), TestSupport.info(entityName));
    }

    /**
     * Appends a newline after each element. An empty array gives an empty string, and a three-item
     * array ends in a newline.
     */
    private static String lines(NSArray array) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < array.count(); i++) {
            text.append(array.objectAtIndex(i)).append('\n');
        }
        return text.toString();
    }

    @Test
    public void sqlStrings() {
        BMP20BeanGenerator line = generator("Line");
        // Line's non-key column QUANTITY comes before the key columns ORDER_ID and NUMBER in every
        // column list. The expected strings keep the generator's trailing and doubled spaces, so
        // any whitespace change breaks these asserts.
        assertEquals("INSERT INTO LINE (QUANTITY, ORDER_ID, NUMBER) VALUES (?,?,?)", line.generateSQLCreateStringForAllAttributes());
        assertEquals("SELECT QUANTITY FROM LINE WHERE ORDER_ID = ? AND NUMBER = ? ", line.selectSQLString());
        assertEquals("UPDATE LINE SET QUANTITY = ?  WHERE ORDER_ID = ? AND NUMBER = ? ", line.updateSQLString());
        assertEquals("DELETE FROM LINE WHERE ORDER_ID = ? AND NUMBER = ? ", line.removeSQLString());
        assertEquals("SELECT ORDER_ID, NUMBER FROM LINE", line.findAllSQLString());
        assertEquals("SELECT ORDER_ID, NUMBER FROM LINE WHERE ORDER_ID = ? AND NUMBER = ? ", line.findByPrimaryKeySQLString());
    }

    @Test
    public void bindStatements() {
        BMP20BeanGenerator line = generator("Line");
        // Bind indexes follow the INSERT and UPDATE column order: quantity is 1, orderId 2 and
        // number 3. When the values come from the key object, its two fields take 1 and 2.
        assertEquals("statement.setInt(1, quantity);\nstatement.setInt(2, orderId);\nstatement.setInt(3, number);\n",
                lines(line.generateSetStatementsForEjbStore()));
        assertEquals("statement.setInt(1, primaryKey.orderId);\nstatement.setInt(2, primaryKey.number);\n",
                lines(line.generateSetStatementsForPKArgument()));
        // A compound key is rebuilt through the key class constructor from result columns 1 and 2.
        // Sample's single key is read straight into a BigDecimal.
        assertEquals("LinePK primaryKey = new LinePK(resultSet.getInt(1), resultSet.getInt(2));", line.getStatementsForPrimaryKeyAttributes());
        assertEquals("java.math.BigDecimal primaryKey = resultSet.getBigDecimal(1);", generator("Sample").getStatementsForPrimaryKeyAttributes());
    }

    @Test
    public void beanWithoutInheritanceCompilesAlone() throws Exception {
        // The Sample bean is written under a folder named p to match its package, then compiled
        // against the ejb-api jar. So the template must give valid Java on its own, without a CMP
        // superclass.
        String bean = generator("Sample").generateResponse().contentString();
        assertTrue(bean.contains("public class SampleBMP implements javax.ejb.EntityBean {"));
        assertTrue(bean.contains("    this.code = code;\n    this.s = s;\n"));
        File source = new File(folder.newFolder("p"), "SampleBMP.java");
        Files.write(source.toPath(), bean.getBytes(StandardCharsets.UTF_8));
        TestSupport.compile(folder.newFolder(), source);
    }
}
