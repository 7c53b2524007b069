/*
 * Keeps the window's settings in a java.util.Properties that load fills with defaults and then
 * overlays with the file "drarotor.properties" from the settings folder. save writes the whole
 * table back to that same file, so load must run before save. The getters and setters read and
 * write string values only, and a null set becomes an empty string. Read and write errors are
 * logged at INFO and never thrown, so a failed load leaves the defaults and a failed save leaves
 * the old file.
 */
package com.drarotor.app;

import com.drarotor.app.util.Utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.logging.Level;

/**
 * The window's own settings (SQL folder, language, profile names, divider positions), kept as a
 * properties file in the settings folder. Values missing from the file take their defaults.
 */
public class DraroTorProperties {

  /**
   * Package-visible so other classes of the window can name the same file.
   */
  static final String FILE_NAME = "drarotor.properties";

  private static final String PATH_SQL = "pathSql";
  private static final String LANGUAGE = "language";
  /**
   * Formatted with the profile number, so profile 2 has the key "profile2Name".
   */
  private static final String PROFILE_NAME = "profile%dName";
  private static final String MAIN_DIVIDER = "mainDividerPosition";
  private static final String SQL_DIVIDER = "sqlDividerPosition";

  private final Properties properties = new Properties();
  private File file;

  /**
   * Reads the settings of the folder; saved values replace the defaults.
   */
  public void load(String cfgDirectoryName) {
    // Kept for save, which writes to this file.
    file = new File(cfgDirectoryName, FILE_NAME);
    // Clearing first means a second load drops values set since the first one, and keys the file
    // does not hold fall back to these defaults.
    properties.clear();
    properties.setProperty(PATH_SQL, "");
    properties.setProperty(LANGUAGE, "English");
    // Profiles 1 to 4 default to "Profile 1" to "Profile 4".
    for (int i = 1; i <= 4; i++) {
      properties.setProperty(String.format(PROFILE_NAME, i), "Profile " + i);
    }
    // The dividers are stored as text; turning them into numbers is up to the caller.
    properties.setProperty(MAIN_DIVIDER, "0.42");
    properties.setProperty(SQL_DIVIDER, "0.5");
    // A missing or unreadable file is not an error: the defaults stay. Keys found in the file
    // replace the defaults one by one.
    if (file.canRead()) {
      try (InputStream in = new FileInputStream(file)) {
        properties.load(in);
      } catch (IOException e) {
        Utility.getLogger().log(Level.INFO, "DraroTorProperties.load", e);
      }
    }
  }

  /**
   * Writes the settings to the file of the last load.
   */
  public void save() {
    // Creates the settings folder on the first save; if it already exists, mkdirs does nothing.
    file.getParentFile().mkdirs();
    try (OutputStream out = new FileOutputStream(file)) {
      // store writes every key, defaults included, after a header comment line.
      properties.store(out, "DraroTor settings");
    } catch (IOException e) {
      Utility.getLogger().log(Level.INFO, "DraroTorProperties.save", e);
    }
  }

  /**
   * Properties refuses null values, so null is stored as "".
   */
  private void set(String key, String value) {
    properties.setProperty(key, value == null ? "" : value);
  }

  public String getPathSql() { return properties.getProperty(PATH_SQL); }

  public void setPathSql(String s) { set(PATH_SQL, s); }

  public String getLanguage() { return properties.getProperty(LANGUAGE); }

  public void setLanguage(String s) { set(LANGUAGE, s); }

  public String getProfile1Name() { return properties.getProperty(String.format(PROFILE_NAME, 1)); }

  public String getProfile2Name() { return properties.getProperty(String.format(PROFILE_NAME, 2)); }

  public String getProfile3Name() { return properties.getProperty(String.format(PROFILE_NAME, 3)); }

  public String getProfile4Name() { return properties.getProperty(String.format(PROFILE_NAME, 4)); }

  public void setProfile1Name(String s) { set(String.format(PROFILE_NAME, 1), s); }

  public void setProfile2Name(String s) { set(String.format(PROFILE_NAME, 2), s); }

  public void setProfile3Name(String s) { set(String.format(PROFILE_NAME, 3), s); }

  public void setProfile4Name(String s) { set(String.format(PROFILE_NAME, 4), s); }

  public String getMainDividerPosition() { return properties.getProperty(MAIN_DIVIDER); }

  public void setMainDividerPosition(String s) { set(MAIN_DIVIDER, s); }

  public String getSqlDividerPosition() { return properties.getProperty(SQL_DIVIDER); }

  public void setSqlDividerPosition(String s) { set(SQL_DIVIDER, s); }
}
