/*
 * Drives the JavaFX window that DraroTorFX.start builds, from menu actions down to the settings
 * files it writes. Startup points user.home at a temporary folder, starts the FX toolkit once and
 * opens one shared window, and most tests act on that window. Every UI step goes through fx or
 * run, which queue the work on the FX application thread and block until it has finished, so each
 * assertion sees the state that the handler left behind. Menu items and buttons are found by their
 * visible text and fired, and nodes are found by fx:id. Private controller state is read or set by
 * reflection. Options that one test changes on the shared window stay changed for any test that
 * runs after it.
 */
package com.drarotor.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.drarotor.api.SQLFormatter;
import com.drarotor.api.enums.Option;
import com.drarotor.app.util.Utility;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Drives the window as DraroTorFX.start builds it, with its settings folder in a temporary home.
 */
class DraroTorFXTest {

  /**
   * Has two select items, a WHERE clause and an AND, so formatting gives several lines and
   * keywords whose case can change.
   */
  private static final String SQL = "select a, b from t where a = 1 and b = 2";
  /**
   * Stands in as user.home for the whole run; the profile test reads the settings file back from
   * home/.drarotor/config.
   */
  private static Path home;
  private static DraroTorFX app;

  /**
   * user.home must be set before the first window opens, because the settings folder under it is
   * where saving and the restart test read and write.
   */
  @BeforeAll
  static void startWindow() throws Exception {
    home = Files.createTempDirectory("drarotor-home");
    System.setProperty("user.home", home.toString());
    // Platform.startup may run only once per JVM, so the toolkit is started here and not per test.
    Platform.startup(() -> { });
    // Keeps the FX runtime alive after a window closes; without it, closing a window in the
    // restart test could end the toolkit for every later test.
    Platform.setImplicitExit(false);
    app = open();
  }

  /**
   * Each call builds a separate DraroTorFX with its own stage on the FX thread; all of these
   * windows share the same settings folder in home.
   */
  private static DraroTorFX open() throws Exception {
    return fx(() -> {
      DraroTorFX a = new DraroTorFX();
      a.start(new Stage());
      return a;
    });
  }

  /**
   * runLater queues the task and get blocks the test thread until it has run. An exception in the
   * callable comes back wrapped in ExecutionException, and a task that has not finished after 60
   * seconds gives a TimeoutException, so a stuck handler fails the test and does not hang it.
   */
  private static <T> T fx(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<>(call);
    Platform.runLater(task);
    return task.get(60, TimeUnit.SECONDS);
  }

  /**
   * Adapts a Runnable to fx, so that it also waits for completion and passes exceptions on.
   */
  private static void run(Runnable r) throws Exception {
    fx(() -> {
      r.run();
      return null;
    });
  }

  /**
   * Reads the controller fields directly, which works only because the test shares their package.
   */
  private static FXMLMainController main(DraroTorFX a) {
    return a.controller.mainController;
  }

  /**
   * The scene is reached through the input area, since any node in the window leads to it.
   */
  private static Scene scene(DraroTorFX a) {
    return main(a).textAreaInputSQL.getScene();
  }

  /**
   * The cast is unchecked: a wrong target type fails with ClassCastException at the caller, and an
   * unknown id gives null.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Node> T node(DraroTorFX a, String id) {
    return (T) scene(a).lookup("#" + id);
  }

  /**
   * Searches only the direct items of each top-level menu and matches their text exactly; an item
   * nested in a submenu is not found. When nothing matches, orElseThrow fails inside the FX task
   * and the failure reaches the test through fx.
   */
  private static void menu(DraroTorFX a, String text) throws Exception {
    MenuBar bar = node(a, "menuBar");
    run(() -> bar.getMenus().stream().flatMap(m -> m.getItems().stream())
        .filter(i -> text.equals(i.getText())).findFirst().orElseThrow().fire());
  }

  /**
   * lookupAll matches by the "button" style class, including the parent itself, and fires the
   * first one whose text is an exact match.
   */
  private static void click(Parent parent, String text) throws Exception {
    run(() -> parent.lookupAll(".button").stream().map(n -> (Button) n)
        .filter(b -> text.equals(b.getText())).findFirst().orElseThrow().fire());
  }

  /**
   * getDeclaredField finds only fields declared on the runtime class itself, not on its
   * superclasses.
   */
  private static Object field(Object o, String name) throws Exception {
    Field f = o.getClass().getDeclaredField(name);
    f.setAccessible(true);
    return f.get(o);
  }

  private static String output() throws Exception {
    return fx(() -> ((TextArea) node(app, "textAreaOutputSQL")).getText());
  }

  /**
   * Fires the Format menu item after filling the input, the same path a user takes.
   */
  private static void format(String sql) throws Exception {
    run(() -> main(app).textAreaInputSQL.setText(sql));
    menu(app, "Format");
  }

  @Test
  void formatsTheInputAndReformatsWhenAnOptionChanges() throws Exception {
    FXMLMainOptionsController options = main(app).fXMLMainOptionsController;
    // Index 1 of the keyword-case choice is picked before formatting; the assertions below show
    // that it gives uppercase keywords.
    run(() -> options.UCKeywordsChoice.getSelectionModel().select(1));
    format(SQL);
    String upper = output();
    assertNotEquals(SQL, upper);
    // The text area holds plain text: several lines, keywords upper-cased and no HTML tags. The
    // coloured markup exists only in formattedHtml.
    assertTrue(upper.contains("SELECT") && upper.contains("\n") && !upper.contains("<"), upper);
    assertTrue(((String) field(main(app), "formattedHtml")).contains("<span style=\"color: #"));

    // Format is not fired again here, so the new output proves that changing an option reformats
    // on its own; index 2 gives the same text in lower case.
    run(() -> options.UCKeywordsChoice.getSelectionModel().select(2));
    assertEquals(upper.toLowerCase(), output().toLowerCase());
    assertTrue(output().contains("select") && !output().contains("SELECT"), output());
  }

  @Test
  void formatsTheClipboardAndCopiesTextHtmlAndTheSelection() throws Exception {
    run(() -> {
      ClipboardContent c = new ClipboardContent();
      c.putString("select x from y");
      Clipboard.getSystemClipboard().setContent(c);
    });
    // Format clipboard copies the clipboard text into the input and puts the formatted text back
    // on the clipboard.
    menu(app, "Format clipboard");
    assertEquals("select x from y", fx(() -> main(app).textAreaInputSQL.getText()));
    assertEquals(output(), fx(() -> Clipboard.getSystemClipboard().getString()));

    menu(app, "Copy HTML");
    assertTrue(fx(() -> Clipboard.getSystemClipboard().getHtml()).contains("<span"));
    // The clipboard is cleared first, so the string found afterwards can only come from Copy text.
    run(() -> Clipboard.getSystemClipboard().clear());
    menu(app, "Copy text");
    assertEquals(output(), fx(() -> Clipboard.getSystemClipboard().getString()));

    WebView view = node(app, "webviewOutput");
    // Polls up to 100 times at 100 ms (about 10 seconds) until the WebView has loaded, because the
    // selection script needs a loaded document. If loading never succeeds the loop simply ends,
    // and the copy assertion fails.
    for (int i = 0; i < 100 && fx(() -> view.getEngine().getLoadWorker().getState()) != Worker.State.SUCCEEDED; i++) {
      Thread.sleep(100);
    }
    run(() -> {
      Clipboard.getSystemClipboard().clear();
      view.getEngine().executeScript("window.getSelection().selectAllChildren(document.body)");
      // The four flags are shift, control, alt and meta, so this is Ctrl+C sent to the view.
      Event.fireEvent(view, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.C, false, true, false, false));
    });
    // Both sides are trimmed, since text copied from a page selection can differ from the area
    // text in its outer whitespace.
    assertEquals(output().trim(), fx(() -> Clipboard.getSystemClipboard().getString()).trim());
  }

  @Test
  void zoomsTheOutputAndClears() throws Exception {
    format(SQL);
    // Each step changes the font size by 10 points: one zoom-in gives 110%, and two zoom-outs from
    // there give 090%, written with three digits.
    menu(app, "Zoom in");
    assertTrue(((String) field(main(app), "formattedHtml")).contains("font-size: 110%"));
    menu(app, "Zoom out");
    menu(app, "Zoom out");
    assertTrue(((String) field(main(app), "formattedHtml")).contains("font-size: 090%"));
    // Brings the shared window back to 100% (90 + 10) before Clear empties the input and the
    // output.
    menu(app, "Zoom in");
    menu(app, "Clear");
    assertEquals("", fx(() -> main(app).textAreaInputSQL.getText()));
    assertEquals("", output());
  }

  @Test
  void savesTheFormattedSqlOverTheOpenedFileAndKeepsABackup() throws Exception {
    // The file sits in the temporary home, so the .bak file written next to it stays there too.
    Path file = home.resolve("query.sql");
    Files.writeString(file, SQL);
    // what the open dialog does once the file is chosen
    FXMLMainController main = main(app);
    Field path = FXMLMainController.class.getDeclaredField("lastFilePath");
    path.setAccessible(true);
    path.set(main, file.toString());
    // Sets lastFilePath and then loads the file, the same state that choosing it in the open
    // dialog leaves.
    Method load = FXMLMainController.class.getDeclaredMethod("loadSqlFromFile", String.class);
    load.setAccessible(true);
    run(() -> {
      try {
        load.invoke(main, file.toString());
      } catch (ReflectiveOperationException e) {
        // invoke throws checked reflection exceptions, which a Runnable cannot declare, so they
        // are rethrown unchecked.
        throw new IllegalStateException(e);
      }
    });
    assertEquals(SQL, fx(() -> main.textAreaInputSQL.getText()));
    menu(app, "Format");
    menu(app, "Save formatted SQL");
    // Saving writes the formatted text over the file and keeps the text it held before in file +
    // ".bak".
    assertEquals(output(), Files.readString(file));
    assertEquals(SQL, Files.readString(Path.of(file + ".bak")));

    // A path inside a folder that does not exist makes the save fail; the failure appears as the
    // exception name in the msg status field, not as a thrown exception.
    path.set(main, home.resolve("no-such-folder").resolve("query.sql").toString());
    menu(app, "Save formatted SQL");
    String status = fx(() -> ((TextField) node(app, "msg")).getText());
    assertTrue(status.contains("FileNotFoundException"), status);
  }

  @Test
  void savesAndRestoresAProfileWithItsOutputLanguage() throws Exception {
    FXMLMainOptionsController options = main(app).fXMLMainOptionsController;
    Button load = node(app, "profile1LoadButton");
    run(() -> {
      // Five settings are changed, three of them check boxes, so that the restore below can be
      // checked control by control.
      options.targetSQLChoice.getSelectionModel().select("Java String(1)");
      options.UCKeywordsChoice.getSelectionModel().select(1);
      options.lba_SELECT.setSelected(false);
      options.alignmentEqual.setSelected(true);
      options.SPalignmentEqual.setSelected(false);
    });
    format(SQL);
    String java = output();
    // Saving profile 1 enables its load button and writes drarotor1.cfg; the output language is
    // stored under the token JAVASTRING1, not under its display name.
    menu(app, "Save profile 1");
    assertFalse(load.isDisabled());
    assertTrue(Files.readString(home.resolve(".drarotor/config/drarotor1.cfg")).contains("JAVASTRING1"));

    // Every saved setting is moved to another value. The output changes at once, because option
    // changes reformat.
    run(() -> {
      options.targetSQLChoice.getSelectionModel().select("SQL");
      options.UCKeywordsChoice.getSelectionModel().select(2);
      options.lba_SELECT.setSelected(true);
      options.alignmentEqual.setSelected(false);
      options.SPalignmentEqual.setSelected(true);
    });
    assertNotEquals(java, output());
    // Loading restores each control and reformats, so the output is again the Java string output
    // saved above.
    run(load::fire);
    assertEquals("Java String(1)", fx(() -> options.targetSQLChoice.getValue()));
    assertEquals(1, fx(() -> options.UCKeywordsChoice.getSelectionModel().getSelectedIndex()));
    assertFalse(options.lba_SELECT.isSelected());
    assertTrue(options.alignmentEqual.isSelected());
    assertFalse(options.SPalignmentEqual.isSelected());
    assertEquals(java, output());
    // The " + in the output shows string concatenation, so the Java target was really used and not
    // SQL.
    assertTrue(java.contains("\" +"), java);
  }

  @Test
  void keepsSettingsProfileNamesAndDividersAcrossARestart() throws Exception {
    // Uses a separate window, so that closing it leaves the shared one open.
    DraroTorFX first = open();
    menu(first, "SQL folders and language");
    Node pathPane = node(first, "pathPane");
    // The opened pane is the last child of its parent, which puts it on top of the other children.
    assertSame(pathPane, pathPane.getParent().getChildrenUnmodifiable().get(pathPane.getParent().getChildrenUnmodifiable().size() - 1));
    ComboBox<String> paths = node(first, "pathjComboBox");
    ComboBox<String> language = node(first, "languageChoice");
    run(() -> {
      paths.getItems().add(0, home.toString());
      paths.getSelectionModel().selectFirst();
      language.getSelectionModel().select("German");
    });
    // Save writes the chosen folder and language; Close then hides the pane again.
    click((Parent) pathPane, "Save");
    click((Parent) pathPane, "Close");
    TextField profile2 = node(first, "profile2");
    run(() -> {
      // The profile name field is enabled and then given the focus. The name is typed into it, and
      // focus is moved away to the input area before the window closes.
      profile2.setDisable(false);
      profile2.requestFocus();
      profile2.setText("Reports");
      main(first).textAreaInputSQL.requestFocus();
      ((SplitPane) node(first, "mainSplitPane")).setDividerPositions(0.5);
      ((SplitPane) node(first, "SQLSplitPane")).setDividerPositions(0.25);
      Stage stage = (Stage) scene(first).getWindow();
      // A close request, and not hide, is fired so that the close handler runs; the window opened
      // next must find the dividers, profile name, folder and language it saved.
      stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST));
    });

    DraroTorFX again = open();
    try {
      // A tolerance of 0.01 allows for the small change a divider position can undergo when the
      // window is laid out again.
      assertEquals(0.5, ((SplitPane) node(again, "mainSplitPane")).getDividerPositions()[0], 0.01);
      assertEquals(0.25, ((SplitPane) node(again, "SQLSplitPane")).getDividerPositions()[0], 0.01);
      assertEquals("Reports", ((TextField) node(again, "profile2")).getText());
      menu(again, "SQL folders and language");
      assertEquals(home.toString(), ((ComboBox<?>) node(again, "pathjComboBox")).getValue());
      assertEquals("German", ((ComboBox<?>) node(again, "languageChoice")).getValue());
    } finally {
      // The second window is hidden even when an assertion fails, so it does not stay open for
      // later tests.
      run(() -> scene(again).getWindow().hide());
    }
  }

  @Test
  void optionsPanelSwitchesPanesResetsColoursAndAppliesPresets() throws Exception {
    FXMLMainOptionsController options = main(app).fXMLMainOptionsController;
    TreeView<String> tree = options.treeView;
    Node general = node(app, "tabSQLGeneral");
    Node colors = node(app, "tabColor");
    // Item 0 is selected first, so selecting Colors is always a change of selection and its
    // listener fires.
    run(() -> tree.getSelectionModel().select(0));
    run(() -> tree.getSelectionModel().select(tree.getRoot().getChildren().stream()
        .filter(i -> "Colors".equals(i.getValue())).findFirst().orElseThrow()));
    assertTrue(colors.isVisible());
    assertFalse(general.isVisible());
    // The > and < buttons step through the panes in tree order: Colors is followed by the output
    // SQL pane.
    click(tree.getParent(), ">");
    assertFalse(colors.isVisible());
    assertTrue(((Node) node(app, "tabOutputSQL")).isVisible());
    click(tree.getParent(), "<");
    assertTrue(colors.isVisible());

    run(() -> options.masterKeywordColorPicker.setValue(Color.BLACK));
    // The reset button sets the picker back to the parsed default colour, whatever value it held.
    run(() -> ((Button) node(app, "resetMasterKeywordColorButton")).fire());
    assertEquals(Utility.parseColor(Option.COLOR_MASTERKEYWORD_RGB.getDefaultValue()), options.masterKeywordColorPicker.getValue());
    run(options.colorSQL::fire);
    // The colour grid is disabled exactly when colorSQL is unchecked; the second fire restores its
    // first state.
    assertEquals(!options.colorSQL.isSelected(), ((Node) node(app, "colorGrid")).isDisabled());
    run(options.colorSQL::fire);

    Parent select = node(app, "tabSelect");
    // The Large preset checks every check box in the select pane, and Compact clears every one of
    // them.
    click(select, "Large");
    assertTrue(select.lookupAll(".check-box").stream().allMatch(n -> ((CheckBox) n).isSelected()));
    click(select, "Compact");
    assertTrue(select.lookupAll(".check-box").stream().noneMatch(n -> ((CheckBox) n).isSelected()));
    run(() -> tree.getSelectionModel().select(0));
  }

  @Test
  void showsHelpHistoryReleasesLogAndRegistrationInformation() throws Exception {
    menu(app, "Help");
    Node help = node(app, "helpPane");
    // Help opens as the topmost child of the shared parent, and closing the history pane makes
    // mainSplitPane topmost again.
    assertSame(help, help.getParent().getChildrenUnmodifiable().get(help.getParent().getChildrenUnmodifiable().size() - 1));
    click((Parent) help, "Close");
    menu(app, "History");
    WebView history = node(app, "webviewHistory");
    assertTrue(fx(() -> history.getEngine().getLocation()).endsWith("history.html"));
    click((Parent) node(app, "historyPane"), "Close");
    assertSame(node(app, "mainSplitPane"), help.getParent().getChildrenUnmodifiable().get(help.getParent().getChildrenUnmodifiable().size() - 1));
    // The menu must contain an item whose text is the GUIRelease value from the resource bundle.
    String guiRelease = ResourceBundle.getBundle("bundles/Bundle").getString("GUIRelease");
    MenuBar bar = node(app, "menuBar");
    assertTrue(bar.getMenus().stream().flatMap(m -> m.getItems().stream()).map(MenuItem::getText).anyMatch(guiRelease::equals));

    menu(app, "Logging");
    assertTrue(app.controller.loggingStage.isShowing());
    // The log window shows a line containing "initialize", and the registration window shows the
    // engine release string.
    assertTrue(((TextArea) app.controller.loggingStage.getScene().lookup("#text")).getText().contains("initialize"));
    menu(app, "Registration information");
    assertTrue(((TextArea) app.controller.regInfoStage.getScene().lookup("#text")).getText().contains(SQLFormatter.engineRelease));
    run(() -> {
      app.controller.loggingStage.hide();
      app.controller.regInfoStage.hide();
    });
  }

  @Test
  void coloursAreReadAndWrittenAsHashRrGgBb() {
    for (Option o : new Option[] {Option.COLOR_MASTERKEYWORD_RGB, Option.COLOR_LINECOMMENT_RGB, Option.COLOR_CASE_RGB,
        Option.COLOR_LITERAL_RGB, Option.COLOR_STRUCTUREKEYWORD_RGB}) {
      // Each default colour survives a parse and write round trip unchanged; written hex is upper
      // case, as the #0a0b0c case shows.
      assertEquals(o.getDefaultValue(), Utility.colorToHex(Utility.parseColor(o.getDefaultValue())));
    }
    assertEquals("#0A0B0C", Utility.colorToHex(Utility.parseColor("#0a0b0c")));
    // Only #RRGGBB is accepted: a colour name or a five-digit value throws
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> Utility.parseColor("red"));
    assertThrows(IllegalArgumentException.class, () -> Utility.parseColor("#12345"));
  }

  @Test
  void settingsStartWithUsableDefaults() throws Exception {
    DraroTorProperties p = new DraroTorProperties();
    // "new" in a fresh temporary folder does not exist, so load has to fall back on its defaults.
    p.load(Files.createTempDirectory("drarotor-cfg").resolve("new").toString());
    assertEquals("", p.getPathSql());
    // A default that is not a number would make parseDouble throw and fail the test.
    Double.parseDouble(p.getMainDividerPosition());
    Double.parseDouble(p.getSqlDividerPosition());
    // A null path is stored and read back as an empty string.
    p.setPathSql(null);
    p.save();
    assertEquals("", p.getPathSql());
  }
}
