/*
 * Sets two system properties that tag this launch, then hands control to UnixLauncher.start with a
 * fixed application class name, a mode string, an identifier, the key/value table built by
 * getProperties and the command-line arguments unchanged.
 */
package install4j;

import com.install4j.runtime.launcher.UnixLauncher;

import java.util.Properties;

/**
 * Start the install4j updater application.
 */
public final class App2863766032Id1411 {
    /**
     * The private constructor blocks instantiation, since only the static entry point is used.
     */
    private App2863766032Id1411() {
    }
    public static void main(String[] args) {
                // Set before UnixLauncher.start runs, so any code it starts in this JVM can read
                // them.
                System.setProperty("install4j.launcherId", "1411");
                System.setProperty("install4j.swt", "false");
                UnixLauncher.start("com.install4j.runtime.installer.Application", "launch", "4fd1c277", getProperties(), args);
    }
    
    private static Properties getProperties() {
        // A new table is built on each call, and every key and value is a literal string.
        Properties launchFields = new Properties();
        launchFields.setProperty("10005", "0");
        launchFields.setProperty("10011", "1");
        launchFields.setProperty("102", "0");
        launchFields.setProperty("104", "0");
        launchFields.setProperty("106", "1");
        launchFields.setProperty("125", "1");
        launchFields.setProperty("148", "0");
        launchFields.setProperty("158", "0");
        launchFields.setProperty("162", "1");
        launchFields.setProperty("164", "1");
        // Given as a relative path.
        launchFields.setProperty("executablePath", ".install4j/updater");
        return launchFields;
    }
}
