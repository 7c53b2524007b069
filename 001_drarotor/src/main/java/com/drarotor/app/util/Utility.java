package com.drarotor.app.util;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javafx.scene.paint.Color;

/**
 * Helpers shared by the window: the program's logger and the "#RRGGBB" colour text the options
 * store.
 */
public final class Utility {

  private static final Logger LOGGER = Logger.getLogger("com.drarotor.app");
  /** every record logged through getLogger, as shown by the logging window */
  private static final StringBuffer LOG_TEXT = new StringBuffer();

  static {
    Handler memory = new Handler() {
      @Override
      public void publish(LogRecord record) {
        LOG_TEXT.append(getFormatter().format(record));
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    memory.setFormatter(new SimpleFormatter());
    LOGGER.addHandler(memory);
  }

  private Utility() {
  }

  public static Logger getLogger() {
    return LOGGER;
  }

  /**
   * The program's log so far.
   */
  public static String getLogText() {
    return LOG_TEXT.toString();
  }

  /**
   * Reads "#RRGGBB"; anything else throws IllegalArgumentException.
   */
  public static Color parseColor(String rgb) {
    if (rgb == null || !rgb.trim().matches("#[0-9a-fA-F]{6}")) {
      throw new IllegalArgumentException("not a #RRGGBB colour: " + rgb);
    }
    return Color.web(rgb.trim());
  }

  /**
   * Writes the colour as "#RRGGBB", the form parseColor reads.
   */
  public static String colorToHex(Color color) {
    return String.format("#%02X%02X%02X", Math.round(color.getRed() * 255), Math.round(color.getGreen() * 255),
        Math.round(color.getBlue() * 255));
  }
}
