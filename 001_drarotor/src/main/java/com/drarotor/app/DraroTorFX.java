/*
 * Starts the JavaFX application: loads the main FXML view with the resource bundle and gives its
 * controller the bundle, fresh window settings and the settings folder. It then links that
 * controller with a DraroTorFXController both ways, shows the stage and only after that finishes
 * the views.
 */
package com.drarotor.app;

import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javafx.application.Application;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

/**
 * The formatter window's start. Settings and profiles are kept in the folder ".drarotor" of the
 * user's home.
 */
public class DraroTorFX extends Application {

  DraroTorFXController controller;

  public static void main(String[] args) {
    launch(args);
  }

  @Override
  public void start(Stage stage) throws IOException {
    String cfgDirectoryName = System.getProperty("user.home") + File.separator + ".drarotor";
    ResourceBundle bundle = ResourceBundle.getBundle("bundles/Bundle");
    FXMLLoader loader = new FXMLLoader(DraroTorFX.class.getResource("FXMLMain.fxml"), bundle);
    Parent root = loader.load();
    FXMLMainController main = loader.getController();
    main.setBundle(bundle);
    // The same folder is passed as both the settings folder and the program path.
    main.setProperties(new DraroTorProperties());
    main.setCfgDirectoryName(cfgDirectoryName);
    main.setPathToDraroTor(cfgDirectoryName);
    main.setOptionsEnabled(true);
    // Each controller keeps a reference to the other, so the logging and registration windows can
    // reach the main view.
    controller = new DraroTorFXController();
    controller.mainController = main;
    main.setController(controller);

    stage.setTitle(main.getGuiRelease());
    stage.setScene(new Scene(root));
    stage.show();

    // These steps run after show(); closing the stage later saves the divider positions restored
    // here.
    main.initializeWebViews();
    main.reloadDividerPositions();
    main.setupProfileControls();
    main.textAreaInputSQL.setOnKeyReleased(main::handlePasteKey);
    stage.setOnCloseRequest(event -> main.saveDividerPositions());
  }
}
