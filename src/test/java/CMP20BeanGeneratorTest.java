/*
 * Renders the CMP bean template for entities of the test model and checks its text: the home and
 * interface tags across local, both and remote views, the number of create methods, and how a
 * compound key is set.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The CMP bean template: view-type tags, create methods and compound keys. */
public class CMP20BeanGeneratorTest {
    private static String render(EntityGenerationInfo info) {
        return TestSupport.generator(new CMP20BeanGenerator(null), info).generateResponse().contentString();
    }

    @Test
    public void homeAndInterfaceTagsFollowTheViewType() {
        // The same info is changed in place between renders, so each step builds on the settings
        // before it. The both view adds the remote names and flag, and the remote view then only
        // switches local off.
        EntityGenerationInfo info = TestSupport.info("Sample");
        String local = render(info);
        assertTrue(local.contains(" * @ejb.home local-class=\"p.SampleLocalHome\"\n * @ejb.interface local-class=\"p.SampleLocal\"\n"));
        assertFalse(local.contains("remote-class"));

        info.homeInterfaceName("SampleHome");
        info.remoteInterfaceName("SampleRemote");
        info.setRemote(true);
        info.viewType("both");
        String both = render(info);
        assertTrue(both.contains("view-type=\"both\""));
        assertTrue(both.contains(" * @ejb.home remote-class=\"p.SampleHome\" local-class=\"p.SampleLocalHome\"\n"
                + " * @ejb.interface remote-class=\"p.SampleRemote\" local-class=\"p.SampleLocal\"\n"));

        info.setLocal(false);
        info.viewType("remote");
        String remote = render(info);
        assertTrue(remote.contains(" * @ejb.home remote-class=\"p.SampleHome\"\n * @ejb.interface remote-class=\"p.SampleRemote\"\n"));
        assertFalse(remote.contains("local-class"));
    }

    @Test
    public void secondCreatePairOnlyWhenAPropertyAllowsNull() {
        String sample = render(TestSupport.info("Sample"));
        // Splitting on ejbCreate( gives one more piece than there are matches, hence the minus
        // one. Sample gets two creates, for all properties and for non-null ones, while Line gets
        // only one.
        assertEquals(2, sample.split("ejbCreate\\(").length - 1);
        assertTrue(sample.contains("ejbCreate(java.math.BigDecimal code, short s, int i, long l, float f, double d, java.math.BigDecimal b, "
                + "boolean c, java.sql.Timestamp stamp, java.sql.Timestamp date, byte[] data)"));
        assertEquals(1, render(TestSupport.info("Line")).split("ejbCreate\\(").length - 1);
    }

    @Test
    public void compoundKeySetsTheKeyFieldsFromTheKeyObject() {
        // For Line the create takes the key object before the other properties. It sets quantity
        // first, then orderId and number from the key's fields, and returns null as CMP create
        // methods do.
        String line = render(TestSupport.info("Line"));
        assertTrue(line.contains(" * @ejb.pk class=\"LinePK\"\n"));
        assertFalse(line.contains("primkey-field"));
        assertTrue(line.contains("public LinePK ejbCreate(LinePK primaryKey, int quantity) throws javax.ejb.CreateException {\n"
                + "    setQuantity(quantity);\n    setOrderId(primaryKey.orderId);\n    setNumber(primaryKey.number);\n    return null;\n"));
    }
}
