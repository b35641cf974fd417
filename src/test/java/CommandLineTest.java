/*
 * Runs Application in a child JVM with many argument sets and checks exit status and output. The
 * cases are usage errors, configuration locations that are not URLs or can't be read, schema
 * failures, non-file model URLs, missing output directories or entities, and a quiet run of two
 * configurations. Test configurations are example/Shop.xml with text replaced, so these tests
 * depend on the exact strings in that file.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Command-line, configuration, model and output paths of Application, each run in a child JVM. */
public class CommandLineTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The example configuration with each pair of strings replaced, as a file URL. */
    private String config(String... replacements) throws Exception {
        // Replacements come in find-then-replace pairs, applied in order, each to every
        // occurrence. With an odd number of strings, the last lookup runs past the end of the
        // array.
        String xml = TestSupport.read(new File("example/Shop.xml"));
        for (int i = 0; i < replacements.length; i += 2) {
            xml = xml.replace(replacements[i], replacements[i + 1]);
        }
        File file = folder.newFile();
        Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
        // Returned as a file: URI, since Application accepts a configuration location only as a
        // URL.
        return file.toURI().toString();
    }

    private TestSupport.Run failing(String message, String... args) throws Exception {
        TestSupport.Run run = new TestSupport.Run(args);
        // Every expected failure must exit with status 1 and show the message somewhere in the
        // merged output. The run is returned so callers can check more.
        assertEquals(run.output, 1, run.exit);
        assertTrue(run.output, run.output.contains(message));
        return run;
    }

    @Test
    public void usageOnHelpNoConfigurationOrMissingPath() throws Exception {
        // Usage is printed for -h, for no arguments, for flags given without a configuration, and
        // for -o with no path after it.
        failing("Usage: ", "-h", "file:example/Shop.xml");
        failing("Usage: ");
        failing("Usage: ", "-q", "-o", "out");
        failing("Usage: ", "file:example/Shop.xml", "-o");
    }

    @Test
    public void argumentThatIsNotAUrl() throws Exception {
        TestSupport.Run run = failing("Configuration location Shop.xml must be specified as a URL", "Shop.xml");
        assertFalse(run.output.contains("Usage: "));
    }

    @Test
    public void unreadableConfiguration() throws Exception {
        failing("Configuration could not be loaded", new File(folder.getRoot(), "none.xml").toURI().toString());
    }

    @Test
    public void configurationBreakingTheSchema() throws Exception {
        String out = folder.newFolder().getPath();
        // Dropping the ejb-version element, or moving package-name after it, breaks the schema.
        // Nothing may be written to the output folder when validation fails.
        failing("structually invalid", "-o", out, config("<ejb-version>2.x</ejb-version>", ""));
        failing("structually invalid", "-o", out, config("<package-name>com.example.shop</package-name>", "",
                "<ejb-version>2.x</ejb-version>", "<ejb-version>2.x</ejb-version><package-name>p</package-name>"));
        assertEquals(0, new File(out).list().length);
    }

    @Test
    public void modelLocationMustBeAFileUrl() throws Exception {
        // Only the model location inside the configuration becomes an http URL; the configuration
        // itself is still given as a file URL.
        failing("Model location must begin with file:", config("file:example/Shop.eomodeld", "http://localhost/Shop.eomodeld"));
    }

    @Test
    public void missingOutputDirectoryOrEntitiesCountAsAnError() throws Exception {
        // A missing output directory still lets the run reach its summary, counted as one error,
        // and the run then exits with 1.
        TestSupport.Run run = failing("The output directory doesn't exist: ", "-o", new File(folder.getRoot(), "none").getPath(), "file:example/Shop.xml");
        assertTrue(run.output.endsWith("EJB generation finished with 1 errors\n"));
        File out = folder.newFolder();
        // Renaming both configured entities to names the model lacks leaves nothing to generate.
        // That also counts as one error and writes no files.
        run = failing("None of the configured entities was found", "-o", out.getPath(), config(">Product<", ">Nope<", ">Customer<", ">None<"));
        assertTrue(run.output.endsWith("EJB generation finished with 1 errors\n"));
        assertEquals(0, out.list().length);
    }

    /** The second configuration lacks Customer, has a compound key with a built-in key class and an unknown driver. */
    @Test
    public void quietRunOfSeveralConfigurations() throws Exception {
        File out = folder.newFolder();
        // The second configuration points at the test model, turns every Product into Line, and
        // adds a java.lang.Integer key class after the local interface name. Customer stays
        // configured but is absent from that model, which only logs a message and keeps the exit
        // status at 0.
        String lines = config("file:example/Shop.eomodeld", "file:src/test/resources/Test.eomodeld", "Product", "Line",
                "</local-interface-name>", "</local-interface-name><pk-class-name>java.lang.Integer</pk-class-name>");
        TestSupport.Run run = new TestSupport.Run("-q", "-o", out.getPath(), "file:example/Shop.xml", lines);
        assertEquals(run.output, 0, run.exit);
        assertTrue(run.output, run.output.contains("Can't find entity named \"Customer\" in EOModel src/test/resources/Test.eomodeld"));
        assertTrue(run.output.contains("Warning: You have more than one primary key defined but you are not defining a special PK class."));
        // With -q the per-file and summary lines are gone, but model lookup messages and warnings
        // still print.
        assertFalse(run.output.contains("Wrote file"));
        assertFalse(run.output.contains("EJB generation finished"));
        // Files from both configurations land in one package folder, since the second keeps the
        // com.example.shop package name.
        String[] files = {"CustomerCMP.java", "ProductCMP.java", "ProductBMP.java", "LineCMP.java", "LineBMP.java"};
        for (String name : files) {
            assertTrue(name, new File(out, "com/example/shop/" + name).isFile());
        }
        String defaults = TestSupport.read(new File(out, "XDocletMergeDir/jbosscmp-jdbc-defaults.xml"));
        // Shop alone gives PostgreSQL here, so UNKNOWN shows that the second configuration's
        // defaults file replaced the first.
        assertTrue(defaults.contains("<datasource-mapping>UNKNOWN</datasource-mapping>"));
    }
}
