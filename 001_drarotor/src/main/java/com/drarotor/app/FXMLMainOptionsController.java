/*
 * Backs the options panel of an SQL formatting tool built with JavaFX. After the loader injects
 * the controls, initialize fills the choice boxes from enum labels in the resource bundle. It also
 * adds listeners that keep the numeric fields integer and the delimiter fields to one character,
 * and builds a tree of sections whose items map to titled panes through itemPanes. Most action
 * handlers enable or disable dependent controls and then call formatSQLWhenEventFired, which
 * reaches the main controller through fxmlController, so setFxmlController has to run before such
 * a handler fires. Step buttons move through choices, some with wraparound and some stopping at
 * the ends.
 */
package com.drarotor.app;

import com.drarotor.api.enums.DB;
import com.drarotor.api.enums.Option;
import com.drarotor.api.enums.gui.CaseKeyword;
import com.drarotor.api.enums.gui.CaseNonKeyword;
import com.drarotor.api.enums.gui.CaseStatement;
import com.drarotor.api.enums.gui.EmptyLines;
import com.drarotor.api.enums.gui.FormatLanguage;
import com.drarotor.api.enums.gui.SQLAutoIndent;
import com.drarotor.api.enums.gui.SpacesBracket;
import com.drarotor.api.enums.gui.SpacesComma;
import com.drarotor.api.enums.gui.SpacesEqual;
import com.drarotor.app.util.Utility;

import java.net.URL;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.InputMethodEvent;
import javafx.scene.layout.GridPane;

public class FXMLMainOptionsController implements Initializable {

    @FXML
    protected ComboBox<String> sourceSQLChoice;
    @FXML
    protected Label sourceSQLEnclosedLabel;
    @FXML
    protected TextField sourceSQLEnclosedChar;
    @FXML
    protected CheckBox noFormatBetween;
    @FXML
    protected Label noFormatLabel1;
    @FXML
    protected TextField noFormatStart;
    @FXML
    protected Label noFormatLabel2;
    @FXML
    protected TextField noFormatEnd;

    /**
     * Each of the three statement delimiter fields is held by a length listener in initialize to
     * at most one character, with no surrounding spaces.
     */
    @FXML
    protected TextField statementDelimiter1;
    @FXML
    protected TextField statementDelimiter2;
    @FXML
    protected TextField statementDelimiter3;

    @FXML
    protected ComboBox<String> targetSQLChoice;
    @FXML
    protected Label variableNameLabel;
    @FXML
    protected TextField variableName;

    @FXML
    protected ComboBox<String> numSpaceschoice;

    /**
     * lineWidth, smallSQL, initialIndentation and alignmentAsPositionValue are kept to text that
     * Integer.parseInt accepts, so the step handlers below can parse them without a try block.
     */
    @FXML
    protected TextField lineWidth;
    @FXML
    protected TextField smallSQL;

    @FXML
    protected ColorPicker masterKeywordColorPicker;
    @FXML
    protected ColorPicker reservedWordColorPicker;

    @FXML
    protected ColorPicker structureKeywordColorPicker;

    @FXML
    protected ComboBox<String> UCKeywordsChoice;
    @FXML
    protected TextArea lowerUpperCaseKeywordtextArea;
    @FXML
    protected ComboBox<String> numCommaschoice;
    @FXML
    protected ComboBox<String> numCommasINSERTchoice;
    @FXML
    protected ColorPicker CASEKeywordColorPicker;
    @FXML
    protected ComboBox<String> spaceCommaChoice;

    @FXML
    protected ComboBox<String> spaceBracketChoice;

    @FXML
    protected ComboBox<String> spaceOperatorChoice;
    @FXML
    protected Label initialIndentationjLabel1;
    @FXML
    protected TextField initialIndentation;

    @FXML
    protected CheckBox suppressSpaces;
    @FXML
    protected ColorPicker lineCommentColorPicker;
    @FXML
    protected ColorPicker blockCommentColorPicker;
    @FXML
    protected CheckBox lbb_LineComment;
    @FXML
    protected CheckBox lbb_BlockComment;
    @FXML
    protected ColorPicker literalColorPicker;
    @FXML
    protected TextField quoteCharacter;
    @FXML
    protected TextArea variableTypestextArea;
    /**
     * Back reference set only by setFxmlController; formatSQLWhenEventFired dereferences it on
     * every call.
     */
    protected DraroTorFXController fxmlController;
    @FXML
    protected ComboBox<String> UCNonKeywordsChoice;
    @FXML
    protected ComboBox<String> UCStatementChoice;
    @FXML
    protected CheckBox sourceSQLEnclosed;
    @FXML
    protected CheckBox useEscapeCharacter;
    @FXML
    protected CheckBox oneLineSQL;
    @FXML
    protected CheckBox colorWhiteSpaces;
    @FXML
    protected CheckBox noFormatWholeSQL;
    @FXML
    protected CheckBox lbb_Semikolon;
    @FXML
    protected CheckBox doubleIndention;

    @FXML
    protected CheckBox leftAlignmentKeyword;
    @FXML
    protected CheckBox rightAlignmentKeyword;
    @FXML
    protected CheckBox lba_SELECT;
    @FXML
    protected CheckBox lbb_Comma;
    @FXML
    protected CheckBox moveCommaLeft;
    @FXML
    protected CheckBox lba_Comma;
    @FXML
    protected CheckBox put1SpaceAfterComma;
    @FXML
    protected CheckBox lba_Concat;
    @FXML
    protected CheckBox lbb_Concat;
    @FXML
    protected CheckBox alignmentComma;
    @FXML
    protected CheckBox alignmentAs;
    @FXML
    protected CheckBox alignmentConcat;
    @FXML
    protected CheckBox alignmentAsPosition;

    @FXML
    protected CheckBox lbb_SelectBracket;
    @FXML
    protected CheckBox lba_SelectBracket;
    @FXML
    protected CheckBox lbb_CloseSelectBracket;
    @FXML
    protected CheckBox lba_CloseSelectBracket;
    @FXML
    protected CheckBox indentSelectBracket;
    @FXML
    protected CheckBox lba_UPDATE;
    @FXML
    protected CheckBox lba_DELETE;

    @FXML
    protected CheckBox lba_FROM;
    @FXML
    protected CheckBox lba_WHERE;
    @FXML
    protected CheckBox lba_JOIN;
    @FXML
    protected CheckBox lba_ON;
    @FXML
    protected CheckBox lbb_ON;
    @FXML
    protected CheckBox indentJOIN;
    @FXML
    protected CheckBox indentJOIN_ON;

    @FXML
    protected CheckBox lba_ORDERBY;
    @FXML
    protected CheckBox stackListORDERBY;
    @FXML
    protected CheckBox lba_GROUPBY;
    @FXML
    protected CheckBox stackListGROUPBY;
    @FXML
    protected CheckBox lba_HAVING;

    @FXML
    protected CheckBox lbb_OpenInsertBracket;
    @FXML
    protected CheckBox lba_OpenInsertBracket;
    @FXML
    protected CheckBox lbb_CloseInsertBracket;
    @FXML
    protected CheckBox lba_CloseInsertBracket;
    @FXML
    protected CheckBox indentInsertBracket;

    @FXML
    protected CheckBox lba_AND;
    @FXML
    protected CheckBox lbb_AND;
    @FXML
    protected CheckBox lba_ConditionBracket;
    @FXML
    protected CheckBox lbb_ConditionBracket;
    @FXML
    protected CheckBox lba_CloseConditionBracket;
    @FXML
    protected CheckBox lbb_CloseConditionBracket;
    @FXML
    protected CheckBox indentConditionBracket;
    @FXML
    protected CheckBox andOrIndention;
    @FXML
    protected CheckBox alignmentOperator;

    @FXML
    protected CheckBox linebreakCaseWhen;
    @FXML
    protected CheckBox linebreakCaseThen;
    @FXML
    protected CheckBox linebreakCaseAndOr;
    @FXML
    protected CheckBox lbb_OpenCaseBracket;
    @FXML
    protected CheckBox lba_OpenCaseBracket;
    @FXML
    protected CheckBox lbb_CloseCaseBracket;
    @FXML
    protected CheckBox lba_CloseCaseBracket;
    @FXML
    protected CheckBox indentCaseBracket;
    @FXML
    protected CheckBox caseThenIndent;
    @FXML
    protected CheckBox caseElseIndent;

    @FXML
    protected CheckBox automaticInitialIndentation;

    @FXML
    protected CheckBox indentParaComment;
    @FXML
    protected CheckBox leftAlignParaComment;
    @FXML
    protected CheckBox alignmentComment;
    //checkboxes_sp3:
    @FXML
    protected CheckBox SPindentParmBracket;
    @FXML
    protected CheckBox SPalignmentDeclaration;
    @FXML
    protected CheckBox SPalignmentAssociationOperator;
    @FXML
    protected CheckBox SPalignmentEqual;
    @FXML
    protected CheckBox SPalignmentAssignment;
    @FXML
    protected CheckBox SPindentConditionBracket;

    @FXML
    protected CheckBox replaceHostVariable;
    @FXML
    protected CheckBox commentHostVariable;

    @FXML
    protected CheckBox removeBrackets;

    @FXML
    protected CheckBox suppressComment;
    @FXML
    protected CheckBox replaceComment;
    @FXML
    protected CheckBox replaceSingleQuote;

    @FXML
    protected CheckBox SP_lbb_ConditionBracket;
    @FXML
    protected CheckBox SP_lba_ConditionBracket;
    @FXML
    protected CheckBox SP_lbb_CloseConditionBracket;
    @FXML
    protected CheckBox SP_lba_CloseConditionBracket;
    @FXML
    protected CheckBox SP_lbb_AND;
    @FXML
    protected CheckBox SP_lba_AND;

    @FXML
    protected CheckBox SP_lbb_ParmBracket;
    @FXML
    protected CheckBox SP_lba_ParmBracket;
    @FXML
    protected CheckBox SP_lbb_CloseParmBracket;
    @FXML
    protected CheckBox SP_lba_CloseParmBracket;
    @FXML
    protected CheckBox SP_lbb_Header;

    @FXML
    protected CheckBox lb_doubleUnion;

    @FXML
    protected CheckBox lba_CaseWhenCheckbox;

    @FXML
    protected CheckBox lba_CaseThenCheckbox;

    @FXML
    protected CheckBox lbb_CaseElseCheckbox;

    @FXML
    protected CheckBox lba_CaseElseCheckbox;

    @FXML
    protected CheckBox lba_CaseCheckbox;

    @FXML
    protected CheckBox indent_CaseWhenCheckbox;

    @FXML
    protected CheckBox lba_IfCheckbox;

    @FXML
    protected CheckBox lbb_IfThenCheckbox;

    @FXML
    protected CheckBox lba_IfThenCheckbox;

    @FXML
    protected CheckBox indentIfThenCheckbox;
 
    @FXML
    protected CheckBox indentIfElseCheckbox;

    @FXML
    protected ColorPicker IfKeywordColorPicker;
    @FXML
    protected CheckBox lba_IfElseCheckbox;
    @FXML
    protected CheckBox indentBeginEndCheckbox;

    @FXML
    protected ComboBox<String> indentAutoSelectChoice;

    /**
     * Its root is hidden, so each top-level item stands for one settings section whose pane is
     * looked up in itemPanes.
     */
    @FXML
    protected TreeView<String> treeView;

    @FXML
    protected TitledPane tabComments;

    @FXML
    protected TitledPane tabKeywords;

    @FXML
    protected TitledPane tabSQLGeneral;

    @FXML
    protected TitledPane tabOutputSQL;

    @FXML
    protected TitledPane tabLists;

    @FXML
    protected TitledPane tabSelect;

    @FXML
    private TitledPane tabConditions;

    @FXML
    private TitledPane tabSP3;

    @FXML
    private TitledPane tabWhiteSpaces;

    @FXML
    private TitledPane tabAdvanced;

    @FXML
    private TitledPane tabColor;

    /**
     * The reset buttons share the single handler resetColor, which tells them apart by comparing
     * the event source with these fields by reference.
     */
    @FXML
    private Button resetMasterKeywordColorButton;

    @FXML
    private Button resetCaseColorButton;

    @FXML
    private Button resetStructureKeywordColorButton;

    @FXML
    private Button resetReservedWordsColorButton;

    @FXML
    private Button resetLiteralsColorButton;

    @FXML
    private Button resetLineCommentButton;

    @FXML
    private Button resetBlockCommentolorButton;

    @FXML
    private Button resetIfolorButton;

    @FXML
    private TitledPane tabAlign;

    @FXML
    protected TextField alignmentAsPositionValue;

    @FXML
    protected CheckBox alignmentEqual;

    @FXML
    protected CheckBox colorSQL;

    /**
     * Grid holding the color pickers; colorSQL enables or disables it as a whole.
     */
    @FXML
    private GridPane colorGrid;

    @FXML
    protected ComboBox<String> numCommasInListchoice;
      /**
       * Links each tree item to the pane it shows. A lookup with a key that is not present, such
       * as the null previous item on the first selection change, returns null, and switchPane
       * ignores a null pane.
       */
      HashMap<TreeItem, TitledPane> itemPanes = new HashMap<>();

 
    @FXML
    protected CheckBox lba_INTO;

    @FXML
    protected ComboBox<String>  keepEmptyLinesChoice;
    private Logger logger ;


       /**
        * The logger is fetched before the first log call, and the instance is logged so separate
        * controller instances can be told apart.
        */
       public FXMLMainOptionsController() {
        this.logger = Utility.getLogger();
         logger.log(Level.INFO, "this: {0} ", this);
        }
    /**
     * Needs rb to hold a string for every enum qualifiedKey and for each tab.* key used below;
     * ResourceBundle.getString throws MissingResourceException for a missing key. Items are added
     * in enum declaration order, so a choice's selected index equals the ordinal of the matching
     * constant.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        logger.log(Level.INFO, "Start");
        sourceSQLChoice.getItems().addAll(DB.getLabels());
        sourceSQLChoice.getSelectionModel().selectFirst();

        targetSQLChoice.getItems().addAll(FormatLanguage.labels());
        targetSQLChoice.getSelectionModel().selectFirst();

        // The items are plain strings, and selectFirst makes "1" the starting value. The Decrease
        // and Increase buttons step through this list and stop at either end.
        numCommaschoice.getItems().addAll("1", "2", "3", "4", "999");
        numCommaschoice.getSelectionModel().selectFirst();

        numCommasINSERTchoice.getItems().addAll("1", "2", "3", "4", "999");
        numCommasINSERTchoice.getSelectionModel().selectFirst();

        // indent Lists:
        numCommasInListchoice.getItems().addAll("1", "2", "3", "4", "10", "50", "999");
        numCommasInListchoice.getSelectionModel().selectFirst();

        // Adds the 27 labels "0" through "25". select("8") chooses the item whose text is "8",
        // which is at index 8.
        for (int i = 0; i <= 25; i++) {
            numSpaceschoice.getItems().add(Integer.toString(i));
        }
        numSpaceschoice.getSelectionModel().select("8");

        for (SpacesComma v : SpacesComma.values()) {
            spaceCommaChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        spaceCommaChoice.getSelectionModel().selectFirst();

        for (SpacesBracket v : SpacesBracket.values()) {
            spaceBracketChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        spaceBracketChoice.getSelectionModel().selectFirst();

        for (SpacesEqual v : SpacesEqual.values()) {
            spaceOperatorChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        spaceOperatorChoice.getSelectionModel().selectFirst();

        for (CaseKeyword v : CaseKeyword.values()) {
            UCKeywordsChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        UCKeywordsChoice.getSelectionModel().selectFirst();

        for (CaseNonKeyword v : CaseNonKeyword.values()) {
            UCNonKeywordsChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        UCNonKeywordsChoice.getSelectionModel().selectFirst();

        for (CaseStatement v : CaseStatement.values()) {
            UCStatementChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        UCStatementChoice.getSelectionModel().selectFirst();
        
        // Only indentAutoSelectChoice is given a first-item selection below. keepEmptyLinesChoice
        // receives its items but no selection at this point.
        for (SQLAutoIndent v : SQLAutoIndent.values()) {
            indentAutoSelectChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }
        for (EmptyLines v : EmptyLines.values()) {
            keepEmptyLinesChoice.getItems().add(rb.getString(v.qualifiedKey()));
        }

        indentAutoSelectChoice.getSelectionModel().selectFirst();

        // Acts only when the text grows, so typing or pasting is trimmed and cut to the first
        // character. For example, pasting " ;x" becomes ";x" and then ";". The setText calls fire
        // this listener again, but the length does not grow, so the nested call does nothing. A
        // lone space trims to "", which leaves the field empty.
        statementDelimiter1.lengthProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() > oldValue.intValue()) {
                statementDelimiter1.setText(statementDelimiter1.getText().trim());

                if (statementDelimiter1.getText().length() > 1) {
                    statementDelimiter1.setText(statementDelimiter1.getText().substring(0, 1));
                }
            }
        });
        // Uses ">= 1" where the first field uses "> 1". A one-character text is set to itself,
        // which does not lengthen it, so the visible result matches the first field.
        statementDelimiter2.lengthProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() > oldValue.intValue()) {
                statementDelimiter2.setText(statementDelimiter2.getText().trim());

                if (statementDelimiter2.getText().length() >= 1) {
                    statementDelimiter2.setText(statementDelimiter2.getText().substring(0, 1));
                }
            }
        });
        statementDelimiter3.lengthProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.intValue() > oldValue.intValue()) {
                statementDelimiter3.setText(statementDelimiter3.getText().trim());

                if (statementDelimiter3.getText().length() >= 1) {
                    statementDelimiter3.setText(statementDelimiter3.getText().substring(0, 1));
                }
            }
        });
        // Accepts any text Integer.parseInt accepts, including a leading minus sign. Clearing the
        // field turns it into "0", and any other unparsable text, including a number beyond the
        // int range, is reverted to the previous value. For example, typing "a" after "12" gives
        // "12a", which fails to parse and restores "12". The setText inside fires the listener
        // again with a valid value, which stops the chain.
        smallSQL.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            try {
                Integer.parseInt(newValue);

            } catch (NumberFormatException e) {

                if (newValue.equals("")) {
                    smallSQL.setText("0");

                } else {
                    smallSQL.setText(oldValue);

                }
            }

        }
        );

        // Same integer guard as smallSQL: empty becomes "0" and other bad input reverts.
        lineWidth.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            try {
                Integer.parseInt(newValue);

            } catch (NumberFormatException e) {

                if (newValue.equals("")) {
                    lineWidth.setText("0");
                } else {
                    lineWidth.setText(oldValue);
                }
            }

        });

        // Same integer guard, applied to the alias alignment column.
        alignmentAsPositionValue.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            try {
                Integer.parseInt(newValue);

            } catch (NumberFormatException e) {

                if (newValue.equals("")) {
                    alignmentAsPositionValue.setText("0");
                } else {
                    alignmentAsPositionValue.setText(oldValue);
                }
            }

        });

        // Same integer guard, applied to the initial indentation width.
        initialIndentation.textProperty().addListener((ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
            try {
                Integer.parseInt(newValue);
            } catch (NumberFormatException e) {
                if (newValue.equals("")) {
                    initialIndentation.setText("0");
                } else {
                    initialIndentation.setText(oldValue);
                }
            }
        });

        // Hiding the root makes its children the visible rows, so row index 0 is the first
        // section. The root's own label is never displayed.
        treeView.setShowRoot(false);

        TreeItem<String> root;
        root = new TreeItem<>("Root Node");
        root.setExpanded(true);

        // Loaded relative to the DraroTorFX class, so the path is resolved from that class's
        // package.
        Node sqlIcon = new ImageView(new Image(DraroTorFX.class.getResource("images/SQL20.png").toExternalForm()));

        // The order in which items are added to root fixes the row order that treeviewItemNext and
        // treeviewItemPrevious walk through.
        TreeItem<String> itemSQLGeneral = new TreeItem<>(rb.getString("tab.SQLGeneral"));
        itemPanes.put(itemSQLGeneral,tabSQLGeneral);
        root.getChildren().addAll(itemSQLGeneral);
        
        // This item has empty text and is shown only by its icon.
        TreeItem<String> itemSelect = new TreeItem<>("", sqlIcon);
        itemPanes.put(itemSelect,tabSelect);
 
        root.getChildren().addAll(itemSelect);

        TreeItem<String> itemColor = new TreeItem<>(rb.getString("tab.color"));
        itemPanes.put(itemColor,tabColor);
        root.getChildren().addAll(itemColor);

        TreeItem<String> itemOutputSQL = new TreeItem<>(rb.getString("tab.outputSQL"));
        itemPanes.put(itemOutputSQL,tabOutputSQL);
        root.getChildren().addAll(itemOutputSQL);
        
        TreeItem<String> itemLists = new TreeItem<>(rb.getString("tab.lists"));
        itemPanes.put(itemLists,tabLists);
        root.getChildren().addAll(itemLists);
  
        TreeItem<String> itemAlign = new TreeItem<>(rb.getString("tab.align"));
        itemPanes.put(itemAlign,tabAlign);
        root.getChildren().addAll(itemAlign);
    
        TreeItem<String> itemComments = new TreeItem<>(rb.getString("tab.comments"));
        itemPanes.put(itemComments,tabComments);

        root.getChildren().addAll(itemComments);

        TreeItem<String> itemKeywords = new TreeItem<>(rb.getString("tab.keywords"));
        itemPanes.put(itemKeywords,tabKeywords);
        root.getChildren().addAll(itemKeywords);

        TreeItem<String> itemConditions = new TreeItem<>(rb.getString("tab.conditions"));
        itemPanes.put(itemConditions,tabConditions);
        root.getChildren().addAll(itemConditions);

        TreeItem<String> itemWhiteSpaces = new TreeItem<>(rb.getString("tab.whiteSpaces"));
        itemPanes.put(itemWhiteSpaces,tabWhiteSpaces);
        root.getChildren().addAll(itemWhiteSpaces);

        // This label is a fixed string rather than a bundle lookup, so it is not translated.
        TreeItem<String> itemSP3 = new TreeItem<>("Procs");
        itemPanes.put(itemSP3,tabSP3);
        root.getChildren().addAll(itemSP3);
        
        TreeItem<String> itemAdvanced = new TreeItem<>(rb.getString("tab.advanced"));
        itemPanes.put(itemAdvanced,tabAdvanced);
        root.getChildren().addAll(itemAdvanced);

        // The first section is selected before the selection listener is attached, so the listener
        // does not fire for it. That is why its pane is expanded and shown by hand on the next
        // lines.
        treeView.setRoot(root);
        treeView.getSelectionModel().select(itemSQLGeneral);
        tabSQLGeneral.setExpanded(true);
        tabSQLGeneral.setVisible(true);
        // On every selection change, the pane of the old item is hidden and collapsed and the pane
        // of the new one is shown and expanded.
        treeView.getSelectionModel()
                .selectedItemProperty()
                .addListener( (observable, oldValue, newValue) -> {
                    TitledPane oldPane = itemPanes.get(oldValue);
                    TitledPane newPane = itemPanes.get(newValue);
                    switchPane(oldPane,newPane);
                   });      
        logger.log(Level.INFO, "Ended");

    }
 
    @FXML
    protected void selectITem() {
        TreeItem<String> item = (TreeItem<String>) treeView.getSelectionModel().getSelectedItem();
        if (item == null) {
            return;
        }
    }

    /**
     * indentJOIN_ON is offered only while lbb_ON is checked. Turning lbb_ON off also clears
     * indentJOIN_ON, so a disabled box never stays checked.
     */
    @FXML
    private void linebreakJoinActionPerformed() {
        if (lbb_ON.isSelected()) {
            indentJOIN_ON.setDisable(false);

        } else {
            indentJOIN_ON.setDisable(true);
            indentJOIN_ON.setSelected(false);
        }
        formatSQLWhenEventFired();
    }

    /**
     * Applies the same rule as lba_CommaActionPerformed: the comma sub-options are usable only
     * when lbb_Comma is on and lba_Comma is off. Entering that state checks moveCommaLeft but
     * leaves put1SpaceAfterComma as it was. Any other combination disables and unchecks both, for
     * example when both line break boxes are checked.
     */
    @FXML
    private void lbb_CommaActionPerformed() {
        if (lbb_Comma.isSelected() && !lba_Comma.isSelected()) {
            moveCommaLeft.setDisable(false);
            put1SpaceAfterComma.setDisable(false);
            moveCommaLeft.setSelected(true);
        } else {
            moveCommaLeft.setDisable(true);
            put1SpaceAfterComma.setDisable(true);
            moveCommaLeft.setSelected(false);
            put1SpaceAfterComma.setSelected(false);
        }
        formatSQLWhenEventFired();
    }

    /**
     * Repeats the rule above, so the outcome is the same whichever of the two boxes the user
     * clicks.
     */
    @FXML
    private void lba_CommaActionPerformed() {
        if (lbb_Comma.isSelected() && !lba_Comma.isSelected()) {
            moveCommaLeft.setDisable(false);
            put1SpaceAfterComma.setDisable(false);
            moveCommaLeft.setSelected(true);
        } else {
            moveCommaLeft.setDisable(true);
            put1SpaceAfterComma.setDisable(true);
            moveCommaLeft.setSelected(false);
            put1SpaceAfterComma.setSelected(false);
        }
        formatSQLWhenEventFired();
    }

    /**
     * leftAlignParaComment follows indentParaComment: it is enabled and checked together with it,
     * and disabled and cleared when it is turned off.
     */
    @FXML
    private void indentParaCommentActionPerformed(ActionEvent evt) {
        if (!indentParaComment.isSelected()) {
            leftAlignParaComment.setDisable(true);
            leftAlignParaComment.setSelected(false);
        } else {
            leftAlignParaComment.setDisable(false);
            leftAlignParaComment.setSelected(true);
        }
        formatSQLWhenEventFired();
    }

    /**
     * The enclosing-character label and field are usable only while sourceSQLEnclosed is checked.
     * The field's text is left unchanged when it is disabled.
     */
    @FXML
    private void sourceSQLEnclosedActionPerformed() {
        if (sourceSQLEnclosed.isSelected()) {
            sourceSQLEnclosedLabel.setDisable(false);
            sourceSQLEnclosedChar.setDisable(false);
        } else {
            sourceSQLEnclosedLabel.setDisable(true);
            sourceSQLEnclosedChar.setDisable(true);
        }
        formatSQLWhenEventFired();
    }

    /**
     * Keeps exactly one of the two alignment boxes checked, so unchecking left checks right.
     * setSelected does not fire the other box's onAction, so the two handlers do not call each
     * other.
     */
    @FXML
    private void leftAlignmentKeywordActionPerformed() {
        rightAlignmentKeyword.setSelected(!leftAlignmentKeyword.isSelected());
        formatSQLWhenEventFired();
    }

    /**
     * Mirror of the handler above, driven from the right alignment box.
     */
    @FXML
    private void rightAlignmentKeywordActionPerformed() {
        leftAlignmentKeyword.setSelected(!rightAlignmentKeyword.isSelected());
        formatSQLWhenEventFired();
    }

    /**
     * Compares the displayed label with the literal "SQL". noFormatWholeSQL is disabled for that
     * target but keeps its checked state, unlike the handlers that clear a box when disabling it.
     */
    @FXML
    private void targetSQLChoiceActionPerformed() {
        if (targetSQLChoice.getValue().equals("SQL")) {
            variableNameLabel.setDisable(true);
            variableName.setDisable(true);
            noFormatWholeSQL.setDisable(true);
        } else {
            variableNameLabel.setDisable(false);
            variableName.setDisable(false);
            noFormatWholeSQL.setDisable(false);
        }
        formatSQLWhenEventFired();
    }

    /**
     * Both ends of the no-format range, and their labels, are usable only while noFormatBetween is
     * checked.
     */
    @FXML
    private void noFormatBetweenActionPerformed() {
        if (noFormatBetween.isSelected()) {
            noFormatEnd.setDisable(false);
            noFormatStart.setDisable(false);
            noFormatLabel1.setDisable(false);
            noFormatLabel2.setDisable(false);
        } else {
            noFormatEnd.setDisable(true);
            noFormatStart.setDisable(true);
            noFormatLabel1.setDisable(true);
            noFormatLabel2.setDisable(true);
        }
        formatSQLWhenEventFired();
    }

    /**
     * Automatic initial indentation disables the manual width field. The field's value stays as it
     * is, so it comes back unchanged when automatic indentation is turned off.
     */
    @FXML
    private void automaticInitialIndentationActionPerformed() {
        if (automaticInitialIndentation.isSelected()) {
            initialIndentation.setDisable(true);
            initialIndentationjLabel1.setDisable(true);
        } else {
            initialIndentation.setDisable(false);
            initialIndentationjLabel1.setDisable(false);
        }
        formatSQLWhenEventFired();
    }

    /**
     * commentHostVariable is tied to replaceHostVariable: it is enabled and checked when
     * replacement is on, and disabled and cleared when it is off.
     */
    @FXML
    private void replaceHostVariableActionPerformed() {
        commentHostVariable.setDisable(!replaceHostVariable.isSelected());
        commentHostVariable.setSelected(replaceHostVariable.isSelected());
        formatSQLWhenEventFired();
    }

    /**
     * The fixed alias column option and its value field apply only while alias alignment is
     * checked.
     */
    @FXML
    private void alignmentAsAction() {
        if (alignmentAs.isSelected()) {
            alignmentAsPosition.setDisable(false);
            alignmentAsPositionValue.setDisable(false);
        } else {
            alignmentAsPosition.setDisable(true);
            alignmentAsPositionValue.setDisable(true);
        }
        formatSQLWhenEventFired();
    }
    /**
     * Stores the main FXML controller that formatSQLWhenEventFired reaches through, and logs the
     * link.
     */
    protected void setFxmlController(final DraroTorFXController controller) {
        fxmlController = controller;
        Utility.getLogger().log(Level.INFO, "{0}: setFxmlController = {1}", new Object[]{this.getClass().getSimpleName(), controller});
    }

    /**
     * Reformats the input with the changed options; the main controller does nothing until the
     * options are loaded into the GUI.
     */
    @FXML
    protected void formatSQLWhenEventFired() {
        // called by many events
        fxmlController.mainController.formatSQLWhenEventFired();
    }

    /**
     * Only the branch whose field is the same object as the event source runs. It parses the
     * default RGB string of the matching Option into a Color for its picker. A reformat follows in
     * every case, even when no branch matched.
     */
    @FXML
    private void resetColor(ActionEvent event) {
       final Button button =(Button) event.getSource();
        if (button == resetMasterKeywordColorButton) {
            masterKeywordColorPicker.setValue(Utility.parseColor(Option.COLOR_MASTERKEYWORD_RGB.getDefaultValue()));
        }
        if (button == resetStructureKeywordColorButton) {
            structureKeywordColorPicker.setValue(Utility.parseColor(Option.COLOR_STRUCTUREKEYWORD_RGB.getDefaultValue()));
        }
        if (button == resetReservedWordsColorButton) {
            reservedWordColorPicker.setValue(Utility.parseColor(Option.COLOR_RESERVEDWORD_RGB.getDefaultValue()));
        }
        if (button == resetCaseColorButton) {
            CASEKeywordColorPicker.setValue(Utility.parseColor(Option.COLOR_CASE_RGB.getDefaultValue()));
        }
        
        if (button == resetLiteralsColorButton) {
            literalColorPicker.setValue(Utility.parseColor(Option.COLOR_LITERAL_RGB.getDefaultValue()));
        }
        if (button == resetLineCommentButton) {
            lineCommentColorPicker.setValue(Utility.parseColor(Option.COLOR_LINECOMMENT_RGB.getDefaultValue()));
        }
        if (button == resetBlockCommentolorButton) {
            blockCommentColorPicker.setValue(Utility.parseColor(Option.COLOR_BLOCKCOMMENT_RGB.getDefaultValue()));
        }
        if (button == resetIfolorButton) {
            IfKeywordColorPicker.setValue(Utility.parseColor(Option.COLOR_IF_RGB.getDefaultValue()));
        }
        formatSQLWhenEventFired();
    }

    /**
     * Enables or disables the whole color grid. Unlike most handlers, it does not trigger a
     * reformat.
     */
    @FXML
    private void colorSQL(ActionEvent event) {
        if (colorSQL.isSelected()) {
            colorGrid.setDisable(false);
        } else {
            colorGrid.setDisable(true);

        }
    }

    /**
     * selectPrevious and selectNext stop at the first and last item without wrapping. For the
     * space count, decreasing at "0" stays at "0". These step handlers do not reformat by
     * themselves.
     */
    @FXML
    private void numSpaceschoiceDecrease(ActionEvent event) {
        numSpaceschoice.getSelectionModel().selectPrevious();

    }

    @FXML
    private void numSpaceschoiceIncrease(ActionEvent event) {
        numSpaceschoice.getSelectionModel().selectNext();
    }

    @FXML
    private void numCommaschoiceDecrease(ActionEvent event) {
        numCommaschoice.getSelectionModel().selectPrevious();
    }

    @FXML
    private void numCommaschoiceIncrease(ActionEvent event) {
        numCommaschoice.getSelectionModel().selectNext();
    }

    @FXML
    private void numCommasInListchoiceDecrease(ActionEvent event) {
        numCommasInListchoice.getSelectionModel().selectPrevious();
    }

    @FXML
    private void numCommasInListchoiceIncrease(ActionEvent event) {
        numCommasInListchoice.getSelectionModel().selectNext();
    }

    /**
     * Steps down by 10 with a floor of 10. For example, 40 becomes 30, 15 becomes 10, and 0
     * becomes 10, so at 0 the decrease button raises the value.
     */
    @FXML
    private void smallSQLDecrease(ActionEvent event) {
        smallSQL.setText(Integer.toString(Math.max(10, Integer.parseInt(smallSQL.getText()) - 10)));
        formatSQLWhenEventFired();
    }

    /**
     * Steps up by 10 with no upper limit. The integer guard on smallSQL ensures that parseInt sees
     * a number.
     */
    @FXML
    private void smallSQLIncrease(ActionEvent event) {
        smallSQL.setText(Integer.toString((Integer.parseInt(smallSQL.getText()) + 10)));
        formatSQLWhenEventFired();
    }

    /**
     * Finds the last row by selecting it and then restoring current. Each of these selections
     * fires the selection listener, which swaps panes along the way, and the final switchPane call
     * settles on oldPane and the new item's pane. When current is already last, selectNext leaves
     * it in place and select(0) wraps to the first section. For example, with 12 sections, row 11
     * goes to row 0.
     */
    @FXML
    private void treeviewItemNext(ActionEvent event) {
        TreeItem<String> current = (TreeItem<String>) treeView.getSelectionModel().getSelectedItem();

        TitledPane oldPane = itemPanes.get(treeView.getSelectionModel().getSelectedItem());

        treeView.getSelectionModel().selectLast();
        TreeItem<String> last = (TreeItem<String>) treeView.getSelectionModel().getSelectedItem();
        treeView.getSelectionModel().select(current);

        treeView.getSelectionModel().selectNext();
        if (current == last) {
            treeView.getSelectionModel().select(0);
        }
        TitledPane newPane = itemPanes.get(treeView.getSelectionModel().getSelectedItem());

        switchPane(oldPane, newPane);

    }

    /**
     * Shared by the selection listener and the Next and Previous buttons. Either argument may be
     * null, for example when an item has no entry in itemPanes.
     */
    private void switchPane(TitledPane oldPane, TitledPane newPane) {
        if (oldPane != null) {
            oldPane.setExpanded(false);
            oldPane.setVisible(false);
        }
        if (newPane != null) {
            newPane.setExpanded(true);
            newPane.setVisible(true);
        } 
    }

    /**
     * Mirror of treeviewItemNext. When current is the first row, selectPrevious stays there and
     * selectLast wraps to the final section.
     */
    @FXML
    private void treeviewItemPrevious(ActionEvent event) {
        TreeItem<String> current = (TreeItem<String>) treeView.getSelectionModel().getSelectedItem();
   
        TitledPane oldPane = itemPanes.get(treeView.getSelectionModel().getSelectedItem());
        
        treeView.getSelectionModel().selectFirst();
        TreeItem<String> first = (TreeItem<String>) treeView.getSelectionModel().getSelectedItem();
        treeView.getSelectionModel().select(current);
        
          treeView.getSelectionModel().selectPrevious();
        if (current == first) {
            treeView.getSelectionModel().selectLast();
        }
     TitledPane newPane = itemPanes.get(treeView.getSelectionModel().getSelectedItem());

       switchPane(oldPane, newPane);
 
    }

    @FXML
    private void smallSQLCheckNum(InputMethodEvent event) {
        smallSQL.setText("345");
    }

    /**
     * lookupAll matches every node with the check-box style class inside tabSelect, so all check
     * boxes on the SELECT page are cleared. After the loop, a single reformat runs.
     */
    @FXML
    private void compactSQL(ActionEvent event) {
        for (Node n : tabSelect.lookupAll(".check-box")) {
            CheckBox cb = (CheckBox) n;
            cb.setSelected(false);
        }

        formatSQLWhenEventFired();
    }

    /**
     * Counterpart of compactSQL: checks every check box inside tabSelect, then reformats once.
     */
    @FXML
    private void largeSQL(ActionEvent event) {
        for (Node n : tabSelect.lookupAll(".check-box")) {
            CheckBox cb = (CheckBox) n;
            cb.setSelected(true);
        }

        formatSQLWhenEventFired();

    }

    /**
     * Steps the INSERT comma count and stops at either end of its list without wrapping.
     */
    @FXML
    private void numCommasInINSERTchoiceDecrease(ActionEvent event) {
        numCommasINSERTchoice.getSelectionModel().selectPrevious();

    }

    @FXML
    private void numCommasInINSERTchoiceIncrease(ActionEvent event) {
        numCommasINSERTchoice.getSelectionModel().selectNext();
    }

    /**
     * Copies the clicked button's label into lineWidth. If the label is not an integer, the
     * lineWidth listener reverts the text. No reformat is triggered here.
     */
    @FXML
    private void maxLineLengthPreset(ActionEvent event) {
        Button button = (Button) event.getSource();

        lineWidth.setText(button.getText());

    }

    /**
     * Steps down by 5 with a floor of 25. For example, 40 becomes 35, 27 becomes 25, and 10
     * becomes 25.
     */
    @FXML
    private void alignAliasAtDecrease(ActionEvent event) {

        alignmentAsPositionValue.setText(Integer.toString(Math.max(25, Integer.parseInt(alignmentAsPositionValue.getText()) - 5)));
        formatSQLWhenEventFired();
    }

    /**
     * Steps up by 5 with no upper limit, then reformats.
     */
    @FXML
    private void alignAliasAtIncrease(ActionEvent event) {
        alignmentAsPositionValue.setText(Integer.toString((Integer.parseInt(alignmentAsPositionValue.getText()) + 5)));

        formatSQLWhenEventFired();
    }

    /**
     * Steps down by 2 and never goes below 0. For example, 1 becomes 0.
     */
    @FXML
    private void initialInitDecrease(ActionEvent event) {
        initialIndentation.setText(Integer.toString(Math.max(0, Integer.parseInt(initialIndentation.getText()) - 2)));
        formatSQLWhenEventFired();
    }

    /**
     * Steps up by 2 with no upper limit, then reformats.
     */
    @FXML
    private void initialInitIncrease(ActionEvent event) {
        initialIndentation.setText(Integer.toString((Integer.parseInt(initialIndentation.getText()) + 2)));
        formatSQLWhenEventFired();
    }

    /**
     * Unlike the space and comma counters, this choice and those below wrap around at both ends
     * through the helper methods.
     */
    @FXML
    private void sqlAutomaticIndentDecrease(ActionEvent event) {
        selectPreviousChoice(indentAutoSelectChoice);
    
    }

    @FXML
    private void sqlAutomaticIndentIncrease(ActionEvent event) {
        selectNextChoice(indentAutoSelectChoice);
    }

    @FXML
    private void ucStatementUp(ActionEvent event) {
        selectPreviousChoice(UCStatementChoice);
    }

    @FXML
    private void ucStatementDown(ActionEvent event) {
        selectNextChoice(UCStatementChoice);
    }

    @FXML
    private void ucNonKeywordUp(ActionEvent event) {
        selectPreviousChoice(UCNonKeywordsChoice);
    }

    @FXML
    private void ucNonKeywordDown(ActionEvent event) {
        selectNextChoice(UCNonKeywordsChoice);
    }

    @FXML
    private void ucKeywordUp(ActionEvent event) {
        selectPreviousChoice(UCKeywordsChoice);
    }

    @FXML
    private void ucKeywordDown(ActionEvent event) {
        selectNextChoice(UCKeywordsChoice);
    }

    @FXML
    private void aroundCommasUp(ActionEvent event) {
        selectPreviousChoice(spaceCommaChoice);
    }

    @FXML
    private void aroundCommasDown(ActionEvent event) {
        selectNextChoice(spaceCommaChoice);
    }

    @FXML
    private void aroundBracketsUp(ActionEvent event) {
        selectPreviousChoice(spaceBracketChoice);
    }

    @FXML
    private void aroundBracketsDown(ActionEvent event) {
        selectNextChoice(spaceBracketChoice);
    }

    @FXML
    private void aroundOperatorsUp(ActionEvent event) {
        selectPreviousChoice(spaceOperatorChoice);
    }

    @FXML
    private void aroundOperatorsDown(ActionEvent event) {
        selectNextChoice(spaceOperatorChoice);
    }

    @FXML
    private void keepEmptyLinesUp(ActionEvent event) {
       selectPreviousChoice(keepEmptyLinesChoice); 
    }

    @FXML
    private void keepEmptyLinesDown(ActionEvent event) {
        selectNextChoice(keepEmptyLinesChoice);
    }
  
    /**
     * Wraps from index 0 to the last item and otherwise moves back one. With three items, 0 goes
     * to 2 and 2 goes to 1. An empty selection (index -1) is handed to selectPrevious.
     */
    private void selectPreviousChoice(ComboBox<String> cb) {
        final int i = cb.getSelectionModel().getSelectedIndex();
        if (i == 0) {
            cb.getSelectionModel().selectLast();
        } else {
            cb.getSelectionModel().selectPrevious();
        }

    }
     /**
      * selectNext leaves the index unchanged at the last item, so an unchanged index means the end
      * was reached and the selection wraps to the first item. With three items, 2 stays 2 after
      * selectNext and then becomes 0, while 0 becomes 1.
      */
     private void selectNextChoice(ComboBox<String> cb) {
        final int i = cb.getSelectionModel().getSelectedIndex();
        cb.getSelectionModel().selectNext();
        final int j = cb.getSelectionModel().getSelectedIndex();
        if (i == j) {
            cb.getSelectionModel().selectFirst();

        }

    }

}
