package install4j.com.onseven.dbvis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.runtime.launcher.UnixLauncher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Properties;
import org.junit.jupiter.api.Test;

class DbVisualizerGUITest {
    @Test
    void startsTheMainProgramWithArgsAndLauncherId() {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            DbVisualizerGUI.main(new String[] {"x"});
        } finally {
            System.setOut(old);
        }
        assertTrue(out.toString().contains("args=[x] launcherId=3404 id=16f0fd92 executablePath=dbvis"), out.toString());
    }

    @Test
    void missingMainClassSaysWhich() {
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> UnixLauncher.start("no.such.Main", "launch", "0", new Properties(), new String[0]));
        assertEquals("Main class not found: no.such.Main", e.getMessage());
    }
}
