/*
 * Tests the launcher entry point that starts com.onseven.dbvis.DbVisualizerGUI through
 * UnixLauncher. It covers the printed start line, the formatting of SQL files with and without an
 * options file, and the error for a main class that cannot be loaded.
 */
package install4j.com.onseven.dbvis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.install4j.runtime.launcher.UnixLauncher;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
    void theHostFormatsEachSqlFileWithTheGivenOptions(@TempDir Path dir) throws Exception {
        Path sql = Files.writeString(dir.resolve("q.sql"), "select a, b from t where a = 1");
        // A 161-field option string joined by |. Every field is false except 0, 1, 2 and 12, which
        // together give the lowercase, four-blank output asserted below.
        String[] options = new String[161];
        java.util.Arrays.fill(options, "false");
        options[0] = "0";
        options[1] = "4";
        options[2] = "2";
        options[12] = "true";
        Path opt = Files.writeString(dir.resolve("q.opt"), String.join("|", options));
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // The same file is named twice. Before -options it is formatted with SQLForm's
            // defaults, after it with the options read from q.opt.
            DbVisualizerGUI.main(new String[] {sql.toString(), "-options", opt.toString(), sql.toString()});
        } finally {
            System.setOut(old);
        }
        String nl = System.lineSeparator();
        String text = out.toString();
        // With the defaults, keywords are uppercase and each column is on its own line, indented
        // eight blanks.
        assertTrue(text.contains("SELECT" + nl + "        a," + nl + "        b" + nl + "FROM" + nl), text);
        // With the options, keywords are lowercase, the indent is four blanks and the table stays
        // on the from line.
        assertTrue(text.contains("select a," + nl + "    b" + nl + "from t" + nl), text);
    }

    @Test
    void missingMainClassSaysWhich() {
        IllegalStateException e = assertThrows(IllegalStateException.class,
                () -> UnixLauncher.start("no.such.Main", "launch", "0", new Properties(), new String[0]));
        assertEquals("Main class not found: no.such.Main", e.getMessage());
    }
}
