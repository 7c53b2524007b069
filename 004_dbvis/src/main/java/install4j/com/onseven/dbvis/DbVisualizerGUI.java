/*
 * Starts a GUI application through a Unix launcher: main sets two system properties, then passes a
 * target class name, a mode string, an identifier, a property set and the command-line arguments
 * to UnixLauncher.start. getProperties builds a new set on each call.
 */
package install4j.com.onseven.dbvis;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

public final class DbVisualizerGUI {
    /**
     * The private constructor stops instantiation, leaving main as the only entry point.
     */
    private DbVisualizerGUI() {
    }

    public static void main(String args[]) {
        // These are set before start is called, so they are in place when it runs.
        System.setProperty("install4j.launcherId", "3404");
        System.setProperty("install4j.swt", "false");
        UnixLauncher.start("com.onseven.dbvis.DbVisualizerGUI", "launch", "16f0fd92", getProperties(), args);
    }

    private static Properties getProperties() {
        Properties p = new Properties();
        p.setProperty("10005", "0");
        p.setProperty("10011", "1");
        p.setProperty("10109", "20");
        p.setProperty("10110", "20");
        p.setProperty("10111", "");
        p.setProperty("10113", "8");
        p.setProperty("10114", "0,0,0");
        p.setProperty("10115", "500");
        p.setProperty("10116", "20");
        p.setProperty("10117", "40");
        p.setProperty("10118", "version 11.0.3");
        p.setProperty("10120", "8");
        p.setProperty("10121", "0,0,0");
        p.setProperty("10122", "500");
        p.setProperty("102", "0");
        p.setProperty("104", "0");
        p.setProperty("106", "1");
        p.setProperty("108", "1");
        p.setProperty("125", "1");
        p.setProperty("148", "0");
        p.setProperty("158", "0");
        p.setProperty("162", "1");
        p.setProperty("163", "0");
        p.setProperty("164", "1");
        // executablePath is the only entry here whose key is not numeric.
        p.setProperty("executablePath", "dbvis");
        return p;
    }
}
