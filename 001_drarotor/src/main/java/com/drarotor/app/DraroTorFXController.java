package com.drarotor.app;

import com.drarotor.api.SQLFormatter;
import com.drarotor.app.util.Utility;

import java.util.ResourceBundle;

import javafx.scene.Scene;
import javafx.scene.control.TextArea;
import javafx.stage.Stage;

/**
 * Joins the window's parts: holds the main controller and opens the logging and registration
 * information windows.
 */
public class DraroTorFXController {

  FXMLMainController mainController;
  Stage loggingStage;
  Stage regInfoStage;

  /**
   * Opens a window with the program's log as it stands now.
   */
  public void showLoggingStage() {
    loggingStage = showText(ResourceBundle.getBundle("bundles/Bundle").getString("logging.title"), Utility.getLogText());
  }

  /**
   * Opens a window with the registration information the program holds: its release texts.
   */
  public void showRegInfoStage() {
    ResourceBundle bundle = ResourceBundle.getBundle("bundles/Bundle");
    String text = bundle.getString("GUIRelease") + System.lineSeparator()
        + SQLFormatter.engineRelease + System.lineSeparator()
        + SQLFormatter.releaseDate + System.lineSeparator();
    regInfoStage = showText(bundle.getString("regInfo.title"), text);
  }

  private Stage showText(String title, String text) {
    TextArea area = new TextArea(text);
    area.setEditable(false);
    area.setId("text");
    Stage stage = new Stage();
    stage.setTitle(title);
    stage.setScene(new Scene(area, 700, 400));
    stage.show();
    return stage;
  }
}
