import static org.junit.Assert.assertEquals;

import com.webobjects.eoaccess.EOModel;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.tools.ToolProvider;

/** Child JVM runs of Application, the test model, and compiling generated sources. */
class TestSupport {
    /**
     * Loaded once and shared by all tests. The relative path assumes the project root.
     */
    static final EOModel MODEL = new EOModel("src/test/resources/Test.eomodeld");

    /** Application always ends with System.exit, so it runs in a child JVM: exit status and output. */
    static class Run {
        final int exit;
        final String output;

        Run(String... args) throws Exception {
            // Uses the test JVM's java and class path, so the stubs and templates resolve the same
            // way.
            List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "-cp", System.getProperty("java.class.path"), "Application"));
            command.addAll(Arrays.asList(args));
            // stderr is merged, so output holds every message.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Reading before waitFor keeps the child from blocking on a full pipe.
            output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            exit = process.waitFor();
        }
    }

    /** Generation info for an entity of the test model, set up as Application sets it for a local view. */
    static EntityGenerationInfo info(String entityName) {
        EntityGenerationInfo info = new EntityGenerationInfo(MODEL.entityNamed(entityName));
        info.packageName("p");
        info.ejbVersion("2.x");
        info.viewType("local");
        info.setLocal(true);
        info.localHomeInterfaceName(entityName + "LocalHome");
        info.localInterfaceName(entityName + "Local");
        return info;
    }

    /**
     * Returns the same instance under its own type, so tests can call generator-specific methods.
     */
    static <T extends FileGenerationHelper> T generator(T generator, EntityGenerationInfo info) {
        generator.setInfo(info);
        return generator;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Compiles the sources against the ejb-api jar of the test class path. */
    static void compile(File classes, File... sources) {
        String ejbApi = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .filter(entry -> entry.contains("ejb-api")).findFirst().get();
        List<String> args = new ArrayList<>(Arrays.asList("-nowarn", "-d", classes.getPath(), "-cp", ejbApi));
        for (File source : sources) {
            args.add(source.getPath());
        }
        // Null streams mean the compiler uses System.in, out and err. Exit status 0 means every
        // source compiled.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])));
    }
}
