/*
 * Runs the launcher's main with System.out captured. It checks the args passed on unsplit,
 * launcher id 1411, the mode and the executable path, using the line Application prints and the
 * values UnixLauncher keeps.
 */
package install4j;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.runtime.launcher.UnixLauncher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.jupiter.api.Test;

class App2863766032Id1411Test {
    @Test
    void startsTheUpdaterWithArgsAndLauncherId() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            App2863766032Id1411.main(new String[] {"one", "two words"});
        } finally {
            // Restored in finally so a throwing main cannot leave later tests writing into the
            // buffer.
            System.setOut(old);
        }
        assertTrue(out.toString().startsWith("Updater started: args=[one, two words] launcherId=1411"), out.toString());
        assertEquals("launch", UnixLauncher.getMode());
        assertEquals(".install4j/updater", UnixLauncher.getProperties().getProperty("executablePath"));
    }
}
