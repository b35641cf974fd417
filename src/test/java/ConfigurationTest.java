/*
 * Checks that an EntityModel built in code keeps its header, entity order and sections through a
 * Castor marshal and unmarshal. It also checks that ValidationHandler makes a validating SAX parse
 * stop at its first warning or error.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/** The configuration document: Castor round trip and the SAX validation handler. */
public class ConfigurationTest {
    @Test
    public void marshalThenUnmarshalKeepsTheDefinitions() throws Exception {
        // Sample gets only a CMP section, and Line only a BMP section that extends the CMP bean,
        // so the read-back can tell the two apart. No DD merge is set, so hasDdMerge must come
        // back false.
        EntityModel model = new EntityModel();
        model.setVersion("1.0");
        model.setModelLocationUrl("file:Test.eomodeld");
        model.setOutputPath("out");
        model.setFileheader("// header");
        EntityDefinition sample = new EntityDefinition();
        sample.setEntityName("Sample");
        sample.setEjbVersion("2.x");
        sample.setCmpSection(new CmpSection());
        model.addEntityDefinition(sample);
        EntityDefinition line = new EntityDefinition();
        line.setEntityName("Line");
        line.setEjbVersion("1.x");
        line.setBmpSection(new BmpSection());
        line.getBmpSection().setExtendsCmpBean(true);
        model.addEntityDefinition(line);
        StringWriter xml = new StringWriter();
        model.marshal(xml);

        // Definitions must come back in the order they were added, with Sample at index 0.
        EntityModel back = EntityModel.unmarshal(new StringReader(xml.toString()));
        assertEquals("// header", back.getFileheader());
        assertFalse(back.hasDdMerge());
        assertEquals(2, back.getEntityDefinitionCount());
        assertNotNull(back.getEntityDefinition(0).getCmpSection());
        assertNull(back.getEntityDefinition(0).getBmpSection());
        assertEquals("Line", back.getEntityDefinition(1).getEntityName());
        assertEquals("1.x", back.getEntityDefinition(1).getEjbVersion());
        assertTrue(back.getEntityDefinition(1).getBmpSection().getExtendsCmpBean());
    }

    private List<String> parse(String xml, String message) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Validation plus the Apache warn-on-duplicate-entitydef feature turns a redeclared entity
        // into a warning for ValidationHandler to report.
        factory.setValidating(true);
        factory.setFeature("http://apache.org/xml/features/warn-on-duplicate-entitydef", true);
        XMLReader reader = factory.newSAXParser().getXMLReader();
        final List<String> elements = new ArrayList<>();
        // Records each started element, so the list shows how far parsing got before the handler
        // stopped it.
        reader.setContentHandler(new DefaultHandler() {
            public void startElement(String uri, String localName, String qName, Attributes attributes) {
                elements.add(qName);
            }
        });
        reader.setErrorHandler(new ValidationHandler());
        // The parse must end in a SAXException carrying the given message; finishing without one
        // fails the test.
        try {
            reader.parse(new InputSource(new StringReader(xml)));
            fail();
        } catch (SAXException e) {
            assertEquals(message, e.getMessage());
        }
        return elements;
    }

    @Test
    public void validationStopsAtTheFirstWarningOrError() throws Exception {
        // The duplicate entity is reported while the DTD is read, before any element starts, so
        // the list is empty. In the second document b is not declared, so the error comes at b
        // after a has started, and c is never reached.
        assertEquals("[]", parse("<!DOCTYPE a [<!ENTITY e 'x'><!ENTITY e 'y'><!ELEMENT a EMPTY>]><a/>", "Warning encountered").toString());
        assertEquals("[a]", parse("<!DOCTYPE a [<!ELEMENT a ANY>]><a><b/><c/></a>", "Error encountered").toString());
    }
}
