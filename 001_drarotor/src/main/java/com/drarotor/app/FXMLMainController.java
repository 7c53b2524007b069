/*
 * Drives the main window of an SQL formatting tool: SQL comes from the input text area, a file or
 * the system clipboard, goes through one shared SQLFormatter, and comes back as plain text in one
 * area and as styled HTML in a web view and an HTML editor. Formatting options live in one
 * OptionsFxml built in initialize, which the formatter also holds, and they can be saved as JSON
 * to four fixed profile files or a chosen file and restored from them. The SQL directory,
 * language, profile names and divider positions are kept in DraroTorProperties, which is loaded
 * again before each read or write. Code that creates the controller must supply properties,
 * bundle, paths and the options flag, and call initializeWebViews before any formatting or
 * zooming, because those steps load content into outputEngine, which is set only there.
 */
package com.drarotor.app;

import com.drarotor.api.OptionsApi;
import com.drarotor.api.SQLFormatter;
import com.drarotor.app.util.OutputSQLFX;
import com.drarotor.app.util.Utility;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import javax.swing.filechooser.FileSystemView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyledDocument;

public class FXMLMainController implements Initializable {

  private static final String savedOptionsPrefix = "Standard Options saved in ";
  private static final String restoredOptionsPrefix = "Options restored from ";
  private static final String comicSansFontName = "Comic Sans MS";
  private static final String englishLanguage = "English";
  private static final String fontFamilyCssPrefix = "-fx-font-family: ";
  private static final String fontSizeCssPrefix = "-fx-font-size: ";
  /**
   * Profile slots 1 to 4 use these names inside userDataDirectoryName; a slot's load button and
   * name field are enabled once its file is readable or has just been saved.
   */
  private static final String profile1FileName = "drarotor1.cfg";
  private static final String profile2FileName = "drarotor2.cfg";
  private static final String profile3FileName = "drarotor3.cfg";
  private static final String profile4FileName = "drarotor4.cfg";
  private static final String bundleBasePath = "bundles/Bundle";
  private static final String formattedClipboardKey = "formattedSQLInClipBoard";
  private static final String userHomeProperty = "user.home";
  private static final String allFilesFilterName = "All Files";
  private static final String sqlFilesPattern = "*.sql";
  private static final String cfgFilesPattern = "*.cfg";
  private static final String txtFilesPattern = "*.txt";
  private static final String sqlFilesFilterName = "SQL Files";

  private static final String sqlSavedPrefix = "SQL saved in ";
  private static final String fileSeparator = System.getProperty("file.separator");
  /**
   * The {0} placeholder is filled by the parameter passed to logger.log.
   */
  private static final String restoreLogFormat = "FXMLMainController: Options restored from {0}";
  private static final String saveLogFormat = "FXMLMainController: Options saved into {0}";

  private Logger logger;
  /**
   * The result is "" rather than null when the clipboard holds no string; Objects.toString
   * supplies "" if getString gives null in the HTML branch.
   */
  public static String getClipboardText() {
    Clipboard clipboard = Clipboard.getSystemClipboard();
    String text = "";
    if (clipboard.hasString()) {
      text = clipboard.getString();
    }
    if (clipboard.hasHtml()) {
      text = Objects.toString(clipboard.getString(), "");
    }
    return text;
  }

  private static void setClipboardText(String str) {
    Clipboard clipboard = Clipboard.getSystemClipboard();
    final ClipboardContent content = new ClipboardContent();
    // Line endings are reduced to LF before copying, so "a\r\nb" is placed on the clipboard as
    // "a\nb".
    str = str.replace("\r\n", "\n");
    content.putString(str);
    clipboard.setContent(content);
  }

  /**
   * setContent replaces everything on the clipboard, so only the HTML flavour is left afterwards.
   */
  private static void setClipboardHtml(String htmlstr) {
    Clipboard clipboard = Clipboard.getSystemClipboard();
    final ClipboardContent content = new ClipboardContent();
    content.putHtml(htmlstr);
    clipboard.setContent(content);
  }

  /**
   * Base folder for the profile directory; "" means the current working directory.
   */
  protected String pathToDraroTor = "";
  private DraroTorProperties properties;
  private DraroTorFXController appController;
  /**
   * Folder handed to properties.load and holding drarotorComboBox.cfg with the list of SQL paths.
   */
  private String cfgDirectoryName = "";
  /**
   * Set only in setupProfileControls, and only when options are enabled; all profile file paths
   * are built from it.
   */
  private String userDataDirectoryName = "";
  private String lastDirectory = "";
  private String lastFileName = "";
  /**
   * "" until an SQL file has been opened or saved; while it is "", plain Save falls through to
   * Save As.
   */
  private String lastFilePath = "";
  /**
   * Text as it was read from the file; plain Save writes it to the ".bak" copy next to the
   * formatted file.
   */
  private String originalSql = "";
  /**
   * Set by writeTextToFile on any failure and reset only at the start of
   * fileSaveSQLItemActionPerformed.
   */
  private boolean writeFailed = false;
  protected ResourceBundle bundle;

  /**
   * Read when the controller is built; a missing key makes ResourceBundle throw
   * MissingResourceException during construction.
   */
  private final String guiReleaseVersion = ResourceBundle.getBundle(bundleBasePath).getString("GUIRelease");
  private boolean optionsEnabled = false;
  private boolean extraFlag = false;
  /**
   * Remembers the last options file chosen in Save As so the next dialog opens in the same folder.
   */
  File lastOptionsFile = null;

  /*
   * FORMATTER
   */
  private SQLFormatter formatter;
  /**
   * Last HTML shown in the output view; applyFontSize rewrites its font size in place.
   */
  private String formattedHtml = "";
  private String formattedSql = "";

  String lastStatus;
  int cachedValue;

  /**
   * Zoom level in percent, kept between 50 and 200 in steps of 10 by the zoom handlers.
   */
  int zoomPercent = 100;
  SimpleAttributeSet styleAttributes = new SimpleAttributeSet();

  /*
   * FX CONTROLS
   */
  WebView htmlEditorView;
  WebEngine outputEngine;

  @FXML
  FXMLMainOptionsController fXMLMainOptionsController;

  @FXML
  private SplitPane mainSplitPane, SQLSplitPane;

  @FXML
  private HTMLEditor htmlEditor;

  @FXML
  private ComboBox<String> languageChoice;

  @FXML
  private AnchorPane pathPane;

  @FXML
  private ComboBox<String> pathjComboBox;

  @FXML
  private MenuBar menuBar;

  @FXML
  private MenuItem draroTorGUIRelease, draroTorEngineRelease, fileSaveOptionsItem1, fileSaveOptionsItem2,
      fileSaveOptionsItem3, fileSaveOptionsItem4, fileRestoreOptionsItem1, fileRestoreOptionsItem2,
      fileRestoreOptionsItem3, fileRestoreOptionsItem4, fileSaveAsOptionsItem, fileRestoreAsOptionsItem;

  @FXML
  private TextField msg;

  @FXML
  private Button profile1LoadButton;

  @FXML
  private TextField profile1;

  @FXML
  private Button profile2LoadButton;

  @FXML
  private TextField profile2;

  @FXML
  private Button profile3LoadButton;

  @FXML
  private TextField profile3;

  @FXML
  private Button profile4LoadButton;

  @FXML
  private TextField profile4;

  @FXML
  private WebView webviewOutput;

  @FXML
  private Tab tabSQLInput;

  @FXML
  private AnchorPane historyPane, buyProPane;

  @FXML
  private WebView webviewBuyPro;

  @FXML
  protected AnchorPane helpPane;

  @FXML
  private WebView webviewHistory;

  @FXML
  protected TextArea textAreaInputSQL;

  @FXML
  private TextArea textAreaOutputSQL;

  protected OptionsFxml options;

  public FXMLMainController() {
    logger = Utility.getLogger();
    logger.log(Level.INFO, "this: {0} ", this);
  }

  public void setBundle(ResourceBundle iBundle) {
    bundle = iBundle;
  }

  public String getBuildDate() {
    return "2022-03-05";
  }

  @FXML
  public void formatClipboard() {
    // The clipboard text replaces the input, is formatted, and the formatted text is written back,
    // so the user's clipboard ends up holding the formatted SQL.
    textAreaInputSQL.setText(getClipboardText());
    options.defaultValues();
    formatSql();
    String text = formatter.getFormatted();
    setClipboardText(text);
    msg.setText(bundle.getString(formattedClipboardKey));
    logger.log(Level.INFO, bundle.getString(formattedClipboardKey));
  }

  @FXML
  public void copyColorToClipboard() {
    // No new formatting run: the coloured HTML is built from the tokens of the last formatSql
    // call.
    StyledDocument sqlStyledDoc = new DefaultStyledDocument();
    OutputSQLFX out = new OutputSQLFX(formatter.getTokens());
    out.writeToDocument(sqlStyledDoc);
    String html = out.toHtml(sqlStyledDoc);
    setClipboardHtml(html);
    msg.setText(bundle.getString(formattedClipboardKey));
    logger.log(Level.INFO, bundle.getString(formattedClipboardKey));
  }

  @FXML
  public void copyToClipboard() {
    String textString = formatter.getFormatted();
    setClipboardText(textString);
    msg.setText(bundle.getString(formattedClipboardKey));
    logger.log(Level.INFO, bundle.getString(formattedClipboardKey));
  }

  @FXML
  private void zoomPlusButtonActionPerformed() {
    // Stepping past the top wraps back: 200 + 10 = 210 is above 200, so the size becomes 100.
    int newFontSize = this.zoomPercent +10;
    if (newFontSize > 200) {
      newFontSize = 100;
    }
    applyFontSize(newFontSize);
    this.zoomPercent = newFontSize;
  }

  /**
   * Finds the first "font-size: NN%" in formattedHtml, ignoring case, and replaces the first
   * occurrence of that percentage text with the new one before reloading the output view. With
   * "font-size: 100%" and a size of 90 the HTML gets "090%". Without a match it looks for the
   * literal "100%" instead, and if that is also absent the HTML is unchanged.
   */
  private void applyFontSize(int newFontSize) {
    final String html = formattedHtml;
    String currentHTMLFontSize;
    final Pattern pattern = Pattern.compile("font-size: *([0-9]+%)", Pattern.CASE_INSENSITIVE);
    final Matcher matcher = pattern.matcher(html);
    if (matcher.find()) {
      currentHTMLFontSize = matcher.group(1);
    } else {
      currentHTMLFontSize = "100%";
    }
    NumberFormat nf = NumberFormat.getNumberInstance();
    // At least three integer digits, so 90 is written "090" and 150 stays "150".
    nf.setMinimumIntegerDigits(3);
    String size = nf.format(newFontSize);
    String newSize = size + "%";
    // The matched text is used as a regex, but digits and "%" have no special meaning there, so it
    // matches literally.
    formattedHtml = html.replaceFirst(currentHTMLFontSize, newSize);
    outputEngine.loadContent(formattedHtml);    
  }

  @FXML
  private void clearButtonActionPerformed() {
    textAreaInputSQL.setText("");
    outputEngine.loadContent("");
    textAreaOutputSQL.setText("");
    formattedHtml = "";
    formattedSql = "";
  }

  @FXML
  private void zoomMinusButtonActionPerformed() {
    // Stepping below the bottom wraps back: 50 - 10 = 40 is under 50, so the size becomes 100.
    int newFontSize = this.zoomPercent - 10;
    if (newFontSize < 50) {
      newFontSize = 100;
    }
    applyFontSize(newFontSize);
    this.zoomPercent = newFontSize;
  }

  @FXML
  private void fileSaveOptionsItem1ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile1FileName;    
    // The slot's controls are enabled only when the write succeeded; on failure saveOptionsToFile
    // has already shown the error.
    if (saveOptionsToFile(optionFileName)) {
      profile1LoadButton.setDisable(false);
      profile1.setDisable(false);
      msg.setText(savedOptionsPrefix+optionFileName);
      logger.log(Level.INFO, "Standard Options saved in {0}",optionFileName);
    }    
  }

  @FXML
  private void fileRestoreOptionsItem1ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile1FileName;
    restoreOptionsFromFile(optionFileName);
  }

  /**
   * A missing or unreadable file does not fail here: readOptionsFile then returns the default
   * JSON, so restoring resets the options. The loaded values are pushed into the option controls
   * and the current input is reformatted if options are loaded.
   */
  private void restoreOptionsFromFile(String optionFileName) {
    String jsonString = readOptionsFile(optionFileName);

    options.loadJson(jsonString);
    options.loadOptionsToGui();

    formatSQLWhenEventFired();
  }

  @FXML
  private void fileSaveOptionsItem2ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile2FileName;
    if (saveOptionsToFile(optionFileName)) {
      profile2LoadButton.setDisable(false);
      profile2.setDisable(false);
      msg.setText(savedOptionsPrefix+optionFileName);
      logger.log(Level.INFO,saveLogFormat,optionFileName);
    }    
  }

  @FXML
  private void fileRestoreOptionsItem2ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile2FileName;
    restoreOptionsFromFile(optionFileName);
  }

  @FXML
  private void fileSaveOptionsItem3ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile3FileName;
    if (saveOptionsToFile(optionFileName)) {
      profile3LoadButton.setDisable(false);
      profile3.setDisable(false);
      msg.setText(savedOptionsPrefix+optionFileName);
      logger.log(Level.INFO,saveLogFormat,optionFileName);
    }    
  }

  @FXML
  private void fileRestoreOptionsItem3ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile3FileName;
    restoreOptionsFromFile(optionFileName);
  }

  @FXML
  private void fileSaveOptionsItem4ActionPerformed() {    
    String optionFileName = userDataDirectoryName + fileSeparator + profile4FileName;
    if (saveOptionsToFile(optionFileName)) {
      profile4LoadButton.setDisable(false);
      profile4.setDisable(false);
      msg.setText(savedOptionsPrefix+optionFileName);
      logger.log(Level.INFO,saveLogFormat,optionFileName);
    }    
  }

  @FXML
  private void fileRestoreOptionsItem4ActionPerformed() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile4FileName;
    restoreOptionsFromFile(optionFileName);
  }

  @FXML
  private void fileSaveAsOptionsItemActionPerformed() {
    // The first Save As opens in the profile directory; later ones open in the folder of the file
    // chosen last.
    if (lastOptionsFile == null) {
      lastOptionsFile = new java.io.File(userDataDirectoryName);
    }

    try {
      final FileChooser fileChooser = new FileChooser();
      // isFile is false for a directory, which is then used as is.
      fileChooser.setInitialDirectory(lastOptionsFile.isFile() ? lastOptionsFile.getParentFile() : lastOptionsFile);
      fileChooser.getExtensionFilters().addAll(
              new FileChooser.ExtensionFilter(sqlFilesFilterName, txtFilesPattern, cfgFilesPattern, sqlFilesPattern),
              new FileChooser.ExtensionFilter(allFilesFilterName, "*.*"));
      // showSaveDialog returns null when the dialog is cancelled, which leaves lastOptionsFile
      // unchanged.
      File selectedFile = fileChooser.showSaveDialog(menuBar.getScene().getWindow());

      if (selectedFile != null) {
        lastOptionsFile = selectedFile;
        String optionFileName = lastOptionsFile.getPath();
        if (saveOptionsToFile(optionFileName)) {
          msg.setText(savedOptionsPrefix+optionFileName);
          logger.log(Level.INFO,saveLogFormat,optionFileName);
        }        
      }
    } catch (Exception e){
      // Exceptions from the dialog are only logged; write errors are shown in the status field by
      // saveOptionsToFile.
      logger.log(Level.INFO, "",e);
    }
  }

  @FXML
  private void fileRestoreAsOptionsItemActionPerformed() {
    FileChooser fileChooser = new FileChooser();

    // Unlike Save As, this dialog always opens in the profile directory.
    fileChooser.setInitialDirectory(new java.io.File(userDataDirectoryName));
    fileChooser.getExtensionFilters().addAll(
            new FileChooser.ExtensionFilter(sqlFilesFilterName,txtFilesPattern, cfgFilesPattern, sqlFilesPattern),
            new FileChooser.ExtensionFilter(allFilesFilterName, "*.*"));        
    
    File selectedFile = fileChooser.showOpenDialog(menuBar.getScene().getWindow());

    if (selectedFile != null) {
      restoreOptionsFromFile(selectedFile.getPath());
    }
  }

  @FXML
  private void fileSaveAsSQLItemActionPerformed() {
    // Properties are reloaded so the SQL directory picked in the settings panel is the starting
    // folder; "" falls back to the user's home folder. The chosen folder is not stored back, so
    // the next dialog starts again at the stored path.
    properties.load(cfgDirectoryName);
    lastDirectory = properties.getPathSql();

    final FileChooser fileChooser = new FileChooser();
    if (lastDirectory.equals("")) {
      fileChooser.setInitialDirectory(new java.io.File(System.getProperty(userHomeProperty)));
    } else {
      fileChooser.setInitialDirectory(new java.io.File(lastDirectory));
    }
    fileChooser.getExtensionFilters().addAll(
          new FileChooser.ExtensionFilter(sqlFilesFilterName, txtFilesPattern, cfgFilesPattern, sqlFilesPattern),
          new FileChooser.ExtensionFilter("All Files", "*.*"));
    File selectedFile = fileChooser.showSaveDialog(menuBar.getScene().getWindow());

    if (selectedFile != null) {
      lastFileName = selectedFile.getName();
      lastDirectory = selectedFile.getParent();
      // This path becomes the target of later plain Save calls.
      lastFilePath = lastDirectory + fileSeparator + lastFileName;
      // The status is set before writing; a failed write replaces it with the exception text.
      msg.setText(sqlSavedPrefix+lastFilePath);
      logger.log(Level.INFO,"SQL saved in {0}",lastFilePath);
      // Writes the formatted SQL from the last formatting run, not the input text; this is "" if
      // nothing has been formatted yet.
      writeTextToFile(lastFilePath, formattedSql);
    }
  }

  @FXML
  private void fileOpenSQLItemActionPerformed() {
    properties.load(cfgDirectoryName);
    lastDirectory   = properties.getPathSql();
    final FileChooser fileChooser = new FileChooser();
    if (lastDirectory.equals("")) {
      fileChooser.setInitialDirectory(new java.io.File(System.getProperty(userHomeProperty)));
    } else {
      fileChooser.setInitialDirectory(new java.io.File(lastDirectory));
    }
    fileChooser.getExtensionFilters().addAll(
          new FileChooser.ExtensionFilter(sqlFilesFilterName,txtFilesPattern, cfgFilesPattern, sqlFilesPattern),
          new FileChooser.ExtensionFilter("All Files", "*.*"));        
    File selectedFile = fileChooser.showOpenDialog(menuBar.getScene().getWindow());

    if (selectedFile != null) {
      lastDirectory = selectedFile.getParent();
      lastFileName  = selectedFile.getName();
      lastFilePath  = lastDirectory + fileSeparator + lastFileName;
      loadSqlFromFile(lastFilePath);
    }
  }

  /**
   * Reads the whole file into a byte array sized by available() and decodes it with the platform
   * default charset. The text goes into the input area without formatting, and originalSql keeps
   * it for the backup copy. A missing file and any other error are reported in the status field
   * and logged.
   */
  private void loadSqlFromFile(String fileName) {
    try (FileInputStream file = new FileInputStream(fileName); DataInputStream in = new DataInputStream(file)) {
      byte[] bytes = new byte[in.available()];
      in.readFully(bytes);
      String restoredSQL = new String(bytes);
      textAreaInputSQL.setEditable(true);
      textAreaInputSQL.setText(restoredSQL);
      // Uses lastFilePath, which the only caller has set to the same value as fileName.
      msg.setText("SQL read from "+lastFilePath);
      logger.log(Level.INFO,"SQL read from File: {0} ",fileName);
      originalSql = restoredSQL;
    } catch (FileNotFoundException e) {
      msg.setText("File not Found: " + fileName);
      logger.log(Level.INFO, "",e);
    } catch (Exception e1) {
      msg.setText(e1.toString());
      logger.log(Level.INFO, "",e1);
    }
  }

  /**
   * Calls options.defaultValues, then writes the options as JSON in the platform default charset,
   * overwriting the file. Returns true only when the write completes; otherwise the error is shown
   * and false is returned.
   */
  private boolean saveOptionsToFile(String fileName) {
    options.defaultValues();
    String concatGUIoptions = options.toJson();
    try (FileOutputStream fos = new FileOutputStream(new File(fileName))) {
        byte[] buf = concatGUIoptions.getBytes();
        fos.write(buf);
        return true;
    }catch (Exception e) {
      msg.setText(e.toString());
      logger.log(Level.INFO, "saveOptionsInFile",e);
      return false;
    }
  }

  public void setPathToDraroTor(String s) {
    this.pathToDraroTor = s;
  }

  public void setCfgDirectoryName(String s) {
    cfgDirectoryName = s;
  }

  /**
   * Any IOException, including a missing file, yields OptionsApi.defaultJson instead of an error.
   */
  private String readOptionsFile(String fileName) {
    try (FileInputStream file = new FileInputStream(fileName); DataInputStream in = new java.io.DataInputStream(file)) {
      byte[] bytes = new byte[in.available()];
      in.readFully(bytes);
      return new String(bytes);
    } catch (IOException e) {
      return OptionsApi.defaultJson();
    }
  }

  private void saveProfileNames() {
    // Loading first keeps other settings that were saved meanwhile; all four names are written
    // together.
    properties.load(cfgDirectoryName);
    properties.setProfile1Name(profile1.getText());
    properties.setProfile2Name(profile2.getText());
    properties.setProfile3Name(profile3.getText());
    properties.setProfile4Name(profile4.getText());
    properties.save();
  }

  /**
   * Failures are shown in the status field and logged, not thrown, and writeFailed is set so
   * callers can check it.
   */
  private void writeTextToFile(final String fileName, final String text) {
    // FileOutputStream is meant for writing streams of raw bytes such as image data. For writing streams of characters, consider using FileWriter.
    try (FileOutputStream fos = new FileOutputStream(new File(fileName))) {
      byte[] buf = text.getBytes();
      fos.write(buf);
    } catch (Exception e1) {
      writeFailed = true;
      msg.setText(e1.toString());
      logger.log(Level.INFO, "saveSQLInFile",e1);
    }
  }

  @FXML
  private void fileSaveSQLItemActionPerformed() {
    // Reset here so only failures from this save stop the success message.
    writeFailed = false;
    // With a known file the formatted SQL overwrites it and the original text goes to the path
    // plus ".bak", for example "q.sql" and "q.sql.bak".
    if (!lastFilePath.equals("")) {
      writeTextToFile(lastFilePath, formattedSql);
      writeTextToFile(lastFilePath+".bak", originalSql);
    } else {
      // Save As writes the formatted SQL and sets lastFilePath; if the dialog was cancelled the
      // path is still "" and nothing else is written.
      fileSaveAsSQLItemActionPerformed();
      if (lastFilePath.equals("")) {
        return;
      }
      writeTextToFile(lastFilePath+".bak",originalSql);
    }
    // A failure in either write leaves the exception text in the status field instead of the
    // success message.
    if (writeFailed) {
      return;
    }
    msg.setText(sqlSavedPrefix+lastFilePath+" 1 Backup File created: "+lastFilePath+".bak");
    logger.log(Level.INFO," SQL saved into {0} and backup file created: {1}.bak",new Object[]{lastFilePath, lastFilePath});
  }

  @FXML
  private void optionItemActionPerformed() {
    // Brings the settings panel forward, refills the path list from its file, then selects the
    // stored language and path.
    mainSplitPane.toFront();
    pathPane.toFront();
    loadPathComboBox(cfgDirectoryName + fileSeparator + "drarotorComboBox.cfg");
    applySavedSelections();
  }

  private void applySavedSelections() {
    properties.load(cfgDirectoryName);
    languageChoice.getSelectionModel().select(properties.getLanguage());
    pathjComboBox.getSelectionModel().select(properties.getPathSql());
  }

  @FXML
  private void closeSettingButtonActionPerformed() {
    pathPane.toBack();
  }

  @FXML
  private void closeHelp() {
    helpPane.toBack();
  }

  @FXML
  private void closeHistoryButtonActionPerformed() {
    historyPane.toBack();
  }

  @FXML
  private void closeBuyProButtonActionPerformed() {
    buyProPane.toBack();
  }

  /**
   * Stores the first divider of each split pane as text; loading properties first keeps the other
   * settings on save.
   */
  protected void saveDividerPositions() {
    logger.log(Level.INFO, "method","FXMLMainController: Save Divider Position");
    String mainPanelDividerPosition = Double.toString(mainSplitPane.getDividerPositions()[0]);
    String sqlPanelDividerPosition = Double.toString(SQLSplitPane.getDividerPositions()[0]);
    properties.load(cfgDirectoryName);
    properties.setMainDividerPosition(mainPanelDividerPosition);
    properties.setSqlDividerPosition(sqlPanelDividerPosition);
    properties.save();
  }

  @FXML
  private void savePathjButtonActionPerformed() {
    // The full path list is written before the selected path and language are stored.
    savePathComboBox(cfgDirectoryName + fileSeparator + "drarotorComboBox.cfg");
    saveSelectedPath();
  }

  @FXML
  private void showHelp() {
    mainSplitPane.toFront();
    helpPane.toFront();
  }

  @FXML
  private void showLogging() {
    appController.showLoggingStage();
  }

  @FXML
  private void showHistory() {
    historyPane.toFront();
    try {
      // getResource returns null when the page is not on the class path; the resulting exception
      // is caught and shown in the status field.
      String historyHTMLurl = DraroTorFX.class.getResource("history.html").toExternalForm();
      WebEngine webEngineHistory = webviewHistory.getEngine();
      webEngineHistory.load(historyHTMLurl);
    } catch (Exception ex) {
      msg.setText("FXMLMainController: showHistory failed");
      logger.log(Level.INFO, "showHistory",ex);
    }    
  }

  @FXML
  private void checkRelease() {
    // Shows the history panel and loads a fixed remote page into the same web view that
    // showHistory uses.
    historyPane.toFront();
    WebEngine webEngineHistory = webviewHistory.getEngine();
    webEngineHistory.load("http://formatter-vendor.example/sql-formatter-history.html");
  }

  public void loadPathComboBox(String fileName) {
    // Items are removed one by one at index 0, as many times as the list held at the start.
    int itemcnt = pathjComboBox.getItems().size();

    try {
      for (int i = 0; i < itemcnt; i++) {
        pathjComboBox.getItems().remove(0);
      }
    } catch (Exception ex) {
      msg.setText("loadPathComboBox failed");
      logger.log(Level.INFO, "loadPathComboBox",ex);
    }

    File comboBoxFile = new File(fileName);
    if (!comboBoxFile.exists()) {
      // Without a saved list the only entry is the platform's default directory from
      // FileSystemView, selected at once.
      pathjComboBox.getItems().add(0, FileSystemView.getFileSystemView().getDefaultDirectory().toString());
      pathjComboBox.getSelectionModel().selectFirst();
    } else {
      try (FileInputStream fileinputstream = new FileInputStream(fileName); InputStreamReader isr = new InputStreamReader(fileinputstream); BufferedReader br = new BufferedReader(isr);) {
        int cnt = 0;
        String strLine;

        while ((strLine = br.readLine()) != null) {
          // Each line is added at the running index, so the list keeps the file's order and the
          // first line ends up selected; an empty file leaves the list empty.
          pathjComboBox.getItems().add(cnt, strLine);
          cnt++;
          pathjComboBox.getSelectionModel().selectFirst();
        }
      } catch (FileNotFoundException ex) {
        msg.setText("loadPathComboBox failed with FileNotFoundException");
        logger.log(Level.INFO,"loadPathComboBox",ex);
      } catch (IOException ex) {
        msg.setText("loadPathComboBox failed with IOException");
        logger.log(Level.INFO,"loadPathComboBox",ex);
      }
    }
  }

  /**
   * Writes one path per line in list order, the same format loadPathComboBox reads back, replacing
   * the file's old contents.
   */
  public void savePathComboBox(String fName) {
    File newTextFile = new File(fName);
    try (FileWriter fileWriter = new FileWriter(newTextFile);
        BufferedWriter bw = new BufferedWriter(fileWriter)) {
      int count = pathjComboBox.getItems().size();
      for (int i = 0; i < count; i++) {
        bw.write(pathjComboBox.getItems().get(i));
        bw.newLine();
      }
    } catch (Exception ex) {
      msg.setText("savePathComboBox failed with Exception");
      logger.log(Level.INFO,"savePathComboBox",ex);
    }
  }

  private void saveSelectedPath() {
    properties.load(cfgDirectoryName);
    properties.setPathSql(pathjComboBox.getSelectionModel().getSelectedItem());
    properties.setLanguage(languageChoice.getSelectionModel().getSelectedItem());
    properties.save();
  }

  @FXML
  private void selectPathjButtonActionPerformed() {
    DirectoryChooser directoryChooser = new DirectoryChooser();

    // Starts in the folder of the last SQL file opened or saved, or in the user's home folder if
    // there is none.
    if (lastDirectory.equals("")) {
      directoryChooser.setInitialDirectory(new java.io.File(System.getProperty(userHomeProperty)));
    } else {
      directoryChooser.setInitialDirectory(new java.io.File(lastDirectory));
    }

    File selectedDirectory = directoryChooser.showDialog(menuBar.getScene().getWindow());
    if (selectedDirectory != null) {
      String path = selectedDirectory.getPath();
      // Removing before inserting at index 0 keeps each path once and puts the latest choice on
      // top; the list is written to disk only by the save button.
      pathjComboBox.getItems().remove(path);
      pathjComboBox.getItems().add(0, path);
      pathjComboBox.getSelectionModel().selectFirst();
    }
  }

  @FXML
  private void showLicenseMenuItemActionPerformed() {
    appController.showRegInfoStage();
  }

  @Override
  public void initialize(URL url, ResourceBundle rb) {
    logger.log(Level.INFO,"initialize","initialize");
    Objects.requireNonNull(this.fXMLMainOptionsController);
    logger.log(Level.INFO,"initialize","new OptionsFxml(fXMLMainOptionsController)");
    options = new OptionsFxml(this.fXMLMainOptionsController);
    formatter = new SQLFormatter(options);
    // English is selected first and is replaced by the stored language once applySavedSelections
    // runs.
    languageChoice.getItems().addAll(englishLanguage, "German", "French");
    languageChoice.getSelectionModel().selectFirst();
    draroTorGUIRelease.setText(getGuiRelease());
    draroTorEngineRelease.setText("Engine Release 6.0.4");        
    logger.log(Level.INFO,"initialize","initialize ended");
  }

  /**
   * The HTMLEditor's internal WebView is found by a CSS lookup and set to grow within its
   * GridPane. outputEngine is assigned here and must be set before applyFontSize, which loads
   * content into it. The built-in web view menu is replaced by the copy menu from
   * setupContextMenu.
   */
  protected void initializeWebViews() {
    logger.log(Level.INFO,"initializeAccelerators","FXMLMainController: initializeAccelerators");
    htmlEditorView = (WebView) htmlEditor.lookup("WebView");
    outputEngine = webviewOutput.getEngine();

    webviewOutput.setContextMenuEnabled(false);
    setupContextMenu(webviewOutput);

    GridPane.setHgrow(htmlEditorView, Priority.ALWAYS);
    GridPane.setVgrow(htmlEditorView, Priority.ALWAYS);

    // formattedHtml is still "" here, so no size is found, "100%" is not present, and the view is
    // loaded with empty content.
    applyFontSize(this.zoomPercent);
    applySavedSelections();
    logger.log(Level.INFO,"initializeAccelerators","before gui.api2fxml()");
    // The stored option values are pushed into the option controls after the path and language
    // selections.
    options.loadOptionsToGui();
    logger.log(Level.INFO,"initializeAccelerators","after gui.api2fxml()");
  }

  @FXML
  protected void tabSQLInputAction() {
  }

  protected void refreshSqlInputTab() {
    // The hook runs only when options are loaded and the SQL input tab is the selected one; in
    // this class it does nothing.
    if (options.isLoaded() && tabSQLInput.isSelected()) {
      tabSQLInputAction();
    }
  }

  @FXML
  protected void outputKey(KeyEvent ke) {
    // isShortcutDown is Ctrl or Command depending on the platform. The selection is read through
    // JavaScript, and non-breaking spaces (U+00A0) from the HTML become ordinary spaces so the
    // copied SQL has plain whitespace.
    if (ke.getCode() == KeyCode.C && ke.isShortcutDown()) {
      String selection = (String) webviewOutput.getEngine().executeScript("window.getSelection().toString()");
      selection = selection.replace('\u00a0', ' ');
      setClipboardText(selection);
    }
  }

  protected void handlePasteKey(KeyEvent ke) {
    // Shortcut+V reformats the input and puts the caret back at position 0.
    if (ke.getCode() == KeyCode.V && ke.isShortcutDown()) {
      formatSQLWhenEventFired();
      textAreaInputSQL.positionCaret(0); // set curser to  position 0
    }
  }

  @FXML
  protected void formatSQLWhenEventFired() {
    // Nothing is formatted until the options are loaded. A zoom other than 100 is applied again
    // because formatSql replaces formattedHtml with new HTML from OutputSQLFX, which drops the
    // earlier font size rewrite.
    if (options.isLoaded()) {
      formatSql();
      if (this.zoomPercent != 100)
        applyFontSize(this.zoomPercent);
    }
  }

  protected void formatSql() {
    // One pass: defaults are applied, the input text is formatted, the tokens are written into a
    // styled document and turned into HTML. The plain result fills the output area and
    // formattedSql, the text Save writes; the HTML fills the editor and the output view.
    options.defaultValues();
    formatter.format(textAreaInputSQL.getText());

    StyledDocument sqlStyledDoc = new DefaultStyledDocument();
    OutputSQLFX out = new OutputSQLFX(formatter.getTokens());
    out.writeToDocument(sqlStyledDoc);
    formattedHtml = out.toHtml(sqlStyledDoc);
    formattedSql = formatter.getFormatted();

    textAreaOutputSQL.setText(formattedSql);
    textAreaOutputSQL.setEditable(true);
    textAreaOutputSQL.setWrapText(false);
    
    htmlEditor.setHtmlText(formattedHtml);
    outputEngine.loadContent(formattedHtml);
    textAreaInputSQL.setEditable(true);
    textAreaInputSQL.setWrapText(false);  
  }

  private void setupContextMenu(WebView webView) {
    // The menu is built once per web view. Copy all takes the plain formatted text from the
    // formatter rather than the HTML; copy selected does the same as the shortcut in outputKey.
    // Item labels come from the base bundle, not from the bundle field.
    ContextMenu contextMenu = new ContextMenu();
    MenuItem copyAll = new MenuItem(ResourceBundle.getBundle(bundleBasePath).getString("copyAll"));
    copyAll.setOnAction((ActionEvent) -> {
      copyToClipboard();
    });
    MenuItem copySelected = new MenuItem(ResourceBundle.getBundle(bundleBasePath).getString("copySelected"));
    copySelected.setOnAction((ActionEvent) -> {
      String selection = (String) webviewOutput.getEngine().executeScript("window.getSelection().toString()");
      selection = selection.replace('\u00a0', ' ');
      setClipboardText(selection);
    });
    contextMenu.getItems().addAll(copyAll, copySelected);

    // A secondary-button press opens the menu at the pointer; any other press closes it.
    webView.setOnMousePressed((MouseEvent event) -> {
      if (event.getButton() == MouseButton.SECONDARY) {
        contextMenu.show(webView, event.getScreenX(), event.getScreenY());
      } else {
        contextMenu.hide();
      }
    });
  }

  /**
   * setOptionsEnabled, setPathToDraroTor and setCfgDirectoryName must be called before this,
   * because the branch below reads all three.
   */
  protected void setupProfileControls() {
    // One tooltip is shared by all four profile name fields.
    Tooltip profileToolTip = new Tooltip();
    profileToolTip.setText(bundle.getString("profileToolTip.text"));
    profile1.setTooltip(profileToolTip);
    profile2.setTooltip(profileToolTip);
    profile3.setTooltip(profileToolTip);
    profile4.setTooltip(profileToolTip);
    profileToolTip.setAutoHide(true);
    profileToolTip.setStyle("-fx-background-color: green ; ");
    /*
     * Listener Profile Change
     */
    profile1.focusedProperty().addListener((observable, oldValue, newValue) -> {
      // Only losing focus counts: leaving any profile field saves all four names at once.
      if (!newValue) {
        saveProfileNames();
      }
    });
    profile2.focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (!newValue) {
        saveProfileNames();
      }
    });
    profile3.focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (!newValue) {
        saveProfileNames();
      }
    });
    profile4.focusedProperty().addListener((observable, oldValue, newValue) -> {
      if (!newValue) {
        saveProfileNames();
      }
    });
    /*
     * Option handling, only when enabled
     */
    if (isOptionsEnabled()) {
      // These menu items are enabled only on this path; otherwise they keep their FXML state and
      // userDataDirectoryName stays "".
      fileRestoreOptionsItem1.setDisable(false);
      fileSaveOptionsItem1.setDisable(false);
      fileRestoreOptionsItem2.setDisable(false);
      fileSaveOptionsItem2.setDisable(false);
      fileSaveOptionsItem3.setDisable(false);
      fileRestoreOptionsItem3.setDisable(false);
      fileSaveOptionsItem4.setDisable(false);
      fileRestoreOptionsItem4.setDisable(false);
      fileSaveAsOptionsItem.setDisable(false);
      fileRestoreAsOptionsItem.setDisable(false);
      logger.log(Level.INFO,"pathToDraroTor  = {0}",this.pathToDraroTor);
      // The profile directory is "config" under pathToDraroTor, or under "." when that path is
      // "". For "/opt/app" it is "/opt/app/config".
      if (pathToDraroTor.equals("")) {
        userDataDirectoryName  = ".";  
        userDataDirectoryName += fileSeparator;
        userDataDirectoryName += "config";
      } else {
        userDataDirectoryName  = pathToDraroTor;
        userDataDirectoryName += fileSeparator;
        userDataDirectoryName += "config";
      }
      logger.log(Level.INFO,"cfgDirectoryName  = {0}",cfgDirectoryName);
      logger.log(Level.INFO,"userdataDirectoryName  = {0}",userDataDirectoryName);
      // File.mkdir creates only the last path element and returns false when it already exists;
      // the result is not used.
      File cfgDir = new File(cfgDirectoryName);
      cfgDir.mkdir();
      File userdataDir = new File(userDataDirectoryName);
      userdataDir.mkdir();
      updateProfileButtons();
    }
  }

  /**
   * Each slot is enabled when its profile file is readable; nothing here disables a slot.
   */
  private void updateProfileButtons() {
    String optionFileName = userDataDirectoryName + fileSeparator + profile1FileName;
    File fname = new File(optionFileName);
    if (fname.canRead()) {
      profile1LoadButton.setDisable(false);
      profile1.setDisable(false);
    }

    optionFileName = userDataDirectoryName + fileSeparator + profile2FileName;
    fname = new File(optionFileName);
    if (fname.canRead()) {
      profile2LoadButton.setDisable(false);
      profile2.setDisable(false);
    }

    optionFileName = userDataDirectoryName + fileSeparator + profile3FileName;
    fname = new File(optionFileName);
    if (fname.canRead()) {
      profile3LoadButton.setDisable(false);
      profile3.setDisable(false);
    }

    optionFileName = userDataDirectoryName + fileSeparator + profile4FileName;
    fname = new File(optionFileName);
    if (fname.canRead()){
      profile4LoadButton.setDisable(false);
      profile4.setDisable(false);
    }
  }

  /**
   * Reloads properties and parses both stored divider positions, which must be numeric text for
   * Double.parseDouble. The stored profile names are filled in as well, and the SQL pane divider
   * is set before the main one.
   */
  protected void reloadDividerPositions() {
    logger.log(Level.INFO,"reloadAndSetDividerPosition","reload and set Divider Position");
    properties.load(cfgDirectoryName);
    double mainPanelDividerPosition = Double.parseDouble(properties.getMainDividerPosition());
    double sqlPanelDividerPosition = Double.parseDouble(properties.getSqlDividerPosition());
    profile1.setText(properties.getProfile1Name());
    profile2.setText(properties.getProfile2Name());
    profile3.setText(properties.getProfile3Name());
    profile4.setText(properties.getProfile4Name());
    logger.log(Level.INFO,"Main Divider: {0}",mainPanelDividerPosition);
    logger.log(Level.INFO,"SQL  Divider: {0}",sqlPanelDividerPosition);
    SQLSplitPane.setDividerPositions(sqlPanelDividerPosition);
    mainSplitPane.setDividerPositions(mainPanelDividerPosition);
  }

  protected String getGuiRelease() { return this.guiReleaseVersion; }

  protected boolean isOptionsEnabled() { return this.optionsEnabled; }

  protected void setOptionsEnabled(boolean optionsEnabled) { this.optionsEnabled = optionsEnabled; }

  protected void setProperties(DraroTorProperties properties) { this.properties = properties; }

  /**
   * The same controller is passed on to the options controller, which must already be injected, so
   * this belongs after initialize.
   */
  protected void setController(DraroTorFXController controller) {
    appController = controller;
    fXMLMainOptionsController.setFxmlController(controller);
  }

  @FXML
  private void editProfileName1(ActionEvent event) {
    // Focusing the field means that leaving it later saves the profile names through the focus
    // listener set up in setupProfileControls.
    profile1.requestFocus();    
  }

  @FXML
  private void editProfileName2(ActionEvent event) {
    profile2.requestFocus();    
  }

  @FXML
  private void editProfileName3(ActionEvent event) {
    profile3.requestFocus();    
  }

  @FXML
  private void editProfileName4(ActionEvent event) {
    profile4.requestFocus();    
  }
}
