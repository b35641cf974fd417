import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The README's start command on the shipped example, with the output path overridden. */
public class ApplicationTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void generatesCompilableBeansAndTheDefaultsFile() throws Exception {
        File out = folder.newFolder();
        TestSupport.Run run = new TestSupport.Run("-o", out.getPath(), "file:example/Shop.xml");
        assertEquals(run.output, 0, run.exit);
        assertTrue(run.output, run.output.endsWith("EJB generation finished with 0 errors\n"));

        String defaults = TestSupport.read(new File(out, "XDocletMergeDir/jbosscmp-jdbc-defaults.xml"));
        assertTrue(defaults, defaults.startsWith("/* Generated from the Shop model: do not edit. */\n<defaults>"));
        assertTrue(defaults, defaults.contains("<datasource>java:/ShopDS</datasource>"));
        assertTrue(defaults, defaults.contains("<datasource-mapping>PostgreSQL</datasource-mapping>"));

        File dir = new File(out, "com/example/shop");
        String customer = TestSupport.read(new File(dir, "CustomerCMP.java"));
        String[] tags = {"@ejb.bean name=\"CustomerBean\"\n *           type=\"CMP\"\n *           cmp-version=\"2.x\"\n"
                + " *           view-type=\"local\"\n *           primkey-field=\"id\"\n",
                " * @ejb.home local-class=\"com.example.shop.CustomerLocalHome\"\n",
                " * @ejb.interface local-class=\"com.example.shop.CustomerLocal\"\n",
                " * @ejb.finder signature=\"java.util.Collection findAll()\"",
                " * @ejb.persistence table-name=\"CUSTOMER\"\n",
                "   * @ejb.persistence column-name=\"ID\"\n   * @ejb.interface-method\n   * @ejb.pk-field\n"};
        for (String tag : tags) {
            assertTrue(tag, customer.contains(tag));
        }
        String product = TestSupport.read(new File(dir, "ProductBMP.java"));
        assertTrue(product.contains("public class ProductBMP extends ProductCMP {"));
        assertTrue(product.contains(" * @ejb.dao class=\"com.example.shop.ProductDAO\" impl-class=\"com.example.shop.ProductDaoJdbc\"\n"));
        TestSupport.compile(folder.newFolder(), new File(dir, "CustomerCMP.java"), new File(dir, "ProductCMP.java"), new File(dir, "ProductBMP.java"));
    }
}
