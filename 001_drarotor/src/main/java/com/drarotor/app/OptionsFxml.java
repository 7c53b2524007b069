/*
 * Copies formatter settings both ways between the JavaFX controls of an FXMLMainOptionsController
 * and the option store inherited from OptionsApi. defaultValues walks the controls and writes each
 * option under its Option key: checkbox states, text field contents, choice box positions and
 * color picker values. loadOptionsToGui reads the same keys back and sets the controls. Choice
 * boxes are translated by position through enum helpers (nameAt with indexOf, labelOf with
 * indexOfLabel), colors through hex strings, and keyword lists through an "@"-delimited string
 * that is split into lines for display. The loaded flag is false while loadOptionsToGui runs and
 * true only once it completes; isLoaded and setLoaded expose it.
 */
package com.drarotor.app;

import com.drarotor.api.OptionsApi;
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

import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.control.TextArea;
import javafx.scene.paint.Color;

/**
 * Read and store settings of the GUI, FXML version
 */
public class OptionsFxml extends OptionsApi {
    /** set once the options have been loaded into the GUI */
    private boolean loaded=false;
    /** controller of the GUI */
    private FXMLMainOptionsController controller;

    /** output debug messages */
    private Logger logger = Utility.getLogger();

	static final int DEFAULT_SIZE = 5;
    /** line end used when showing lists in the text areas */
	private static final String LINE_SEPARATOR = System.lineSeparator();
    /**
     * store the controller
     * @param ncontroller GUI controller
     */
    public OptionsFxml(final FXMLMainOptionsController ncontroller) {
        // The logger field is initialised before the constructor body runs, so it can already be
        // used here. The message records which instance was created, which helps match it with the
        // lines that defaultValues and loadOptionsToGui log.
        logger.log(Level.INFO, "this: {0} ", this);
        // Every other method dereferences this controller. A null passed here is not caught now
        // but fails at the first call to defaultValues or loadOptionsToGui.
        this.controller = ncontroller;
    }

	/**
	 * Despite its name, takes the current state of the GUI controls and writes it into the option
	 * store; no fixed default value is supplied here. Several text fields are written back right
	 * after being stored, so they end up showing what the store kept rather than the raw input.
	 */
	public void defaultValues() {
        // The Object array fills the {0}, {1} and {2} placeholders of the java.util.logging
        // message with this instance, the controller's simple class name and the controller
        // itself.
        logger.log(Level.INFO, "this: {0} | {1}: {2}", new Object[] {this, controller.getClass().getSimpleName(), controller} );
    	
        // RELEASE_GUI is reset before any control is read. No control on the form feeds this
        // option, so this is its only update in this method.
        resetOption(Option.RELEASE_GUI);
        // The choice's selected index is turned into a name by position. The items in the choice
        // box must therefore stay in the same order as FormatLanguage, or a different name is
        // stored. On load, FormatLanguage.indexOfName maps that name back to the same index.
        setString(Option.OUTPUT_LANGUAGE,            FormatLanguage.nameAt(controller.targetSQLChoice.getSelectionModel().getSelectedIndex()));
        // getSelectedItem is passed through unchanged. When the choice box has no selection, the
        // selection model returns null, and that null is what setInt receives.
        setInt   (Option.GEN_NBR_SPACES_INDENT,      controller.numSpaceschoice.getSelectionModel().getSelectedItem());
        // An empty selection gives an index of -1, which is handed to nameAt as is.
        // loadOptionsToGui reads the stored name back through CaseKeyword.indexOf, so both must
        // follow the item order of UCKeywordsChoice.
        setString(Option.CASE_KEYWORDS,              CaseKeyword.nameAt(controller.UCKeywordsChoice.getSelectionModel().getSelectedIndex()));
        // Same position-to-name scheme, paired with SQLAutoIndent.indexOf when loading.
        setString(Option.GEN_SQL_AUTO_IND,           SQLAutoIndent.nameAt(controller.indentAutoSelectChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.EDIT_DEL_SPACES,            controller.suppressSpaces.isSelected());
        // The quote character goes in exactly as typed. The following write-back replaces the
        // field content with what getString returns, so any change the store makes to it shows up
        // at once.
        setString(Option.SRCE_QUOTECHAR,             controller.quoteCharacter.getText());
        controller.quoteCharacter.setText(getString(Option.SRCE_QUOTECHAR));  // show the stored value
        setBoolean(Option.IND_DOUBLEMASTERKEYWORD,    controller.doubleIndention.isSelected());
        setBoolean(Option.IND_ANDOR,                  controller.andOrIndention.isSelected());
        setBoolean(Option.LB_DOUBLEUNION,             controller.lb_doubleUnion.isSelected());
        setBoolean(Option.LBB_COMMA,                  controller.lbb_Comma.isSelected());
        setBoolean(Option.LBA_COMMA,                  controller.lba_Comma.isSelected());
        setBoolean(Option.LBB_AND,                    controller.lbb_AND.isSelected());
        setBoolean(Option.LBA_AND,                    controller.lba_AND.isSelected());
        setBoolean(Option.LBA_SELECTBRACKET,          controller.lba_SelectBracket.isSelected());
        setBoolean(Option.LBA_CONDITIONBRACKET,       controller.lba_ConditionBracket.isSelected());
        setBoolean(Option.SRCE_IS_ENCLOSED,           controller.sourceSQLEnclosed.isSelected());
        // Same store-then-show pattern for the enclosing character, which is only one part of the
        // enclosed-source setting; the checkbox above holds the on/off part.
        setString(Option.SRCE_IS_ENCLOSED_CHAR,      controller.sourceSQLEnclosedChar.getText());
        controller.sourceSQLEnclosedChar.setText(getString(Option.SRCE_IS_ENCLOSED_CHAR));  // show the stored value
        // The text goes to setIntMax unparsed, together with the bound 20, so parsing and how that
        // bound applies are decided there. The next line shows the resulting stored value, so an
        // entry the store did not keep as typed is replaced in the field.
        setIntMax(Option.LB_PAGEWIDTH,               controller.lineWidth.getText(), 20);
        controller.lineWidth.setText(getString(Option.LB_PAGEWIDTH));   // show the stored value
        setBoolean(Option.COLOR_SQL,                  controller.colorSQL.isSelected());
        setBoolean(Option.IND_IF_THEN,                controller.indentIfThenCheckbox.isSelected());
        setBoolean(Option.IND_IF_ELSE,                controller.indentIfElseCheckbox.isSelected());
        // Same pattern with a bound of 10, for the small-SQL width; again the field is overwritten
        // with the stored value right after.
        setIntMax(Option.LB_WIDTH_SMALL_SQL,         controller.smallSQL.getText(), 10);
        controller.smallSQL.setText(getString(Option.LB_WIDTH_SMALL_SQL));  // show the stored value
        setBoolean(Option.IND_AFT_SELECTBR,           controller.indentSelectBracket.isSelected());
        setBoolean(Option.IND_AFT_INSERTBR,           controller.indentInsertBracket.isSelected());
        setBoolean(Option.IND_BEGIN_END,              controller.indentBeginEndCheckbox.isSelected());
        setBoolean(Option.ALI_EQUAL,                  controller.alignmentEqual.isSelected());
        setBoolean(Option.ALI_OPERATOR,               controller.alignmentOperator.isSelected());
        // Unlike the other choice boxes, the database choice is stored as a DB label, not a name.
        // loadOptionsToGui maps it back with DB.indexOfLabel, so labelOf and indexOfLabel must
        // stay inverse to each other and to the item order of sourceSQLChoice.
        setString(Option.SRCE_DB,                    DB.labelOf(controller.sourceSQLChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.ALI_RIGHTKEYWORD,           controller.rightAlignmentKeyword.isSelected());
        setBoolean(Option.EDIT_DEL_COMMENT,           controller.suppressComment.isSelected());
        // The whitespace choices for brackets, commas and equals each pair nameAt here with
        // indexOf of the same enum on load; an index of -1 from an empty selection reaches nameAt
        // as well.
        setString(Option.WHSP_BRACKET,               SpacesBracket.nameAt(controller.spaceBracketChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.LBA_IF,                     controller.lba_IfCheckbox.isSelected());
        setBoolean(Option.LBB_IF_THEN,                controller.lbb_IfThenCheckbox.isSelected());
        setBoolean(Option.LBA_IF_THEN,                controller.lba_IfThenCheckbox.isSelected());
        setString(Option.WHSP_COMMA,                 SpacesComma.nameAt(controller.spaceCommaChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.LBA_IF_ELSE,                controller.lba_IfElseCheckbox.isSelected());
        setBoolean(Option.LBA_CASE,                   controller.lba_CaseCheckbox.isSelected());
        setBoolean(Option.LBA_CASE_WHEN,              controller.lba_CaseWhenCheckbox.isSelected());
        setString(Option.WHSP_EQUAL,                 SpacesEqual.nameAt(controller.spaceOperatorChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.LBA_CASE_THEN,              controller.lba_CaseThenCheckbox.isSelected());
        setBoolean(Option.LBA_CASE_ELSE,              controller.lba_CaseElseCheckbox.isSelected());
        setBoolean(Option.IND_CASE_WHEN,              controller.indent_CaseWhenCheckbox.isSelected());
        setBoolean(Option.ALI_AS,                     controller.alignmentAs.isSelected());
        setBoolean(Option.ALI_COMMENT,                controller.alignmentComment.isSelected());
        setBoolean(Option.ALI_DECLARATION,            controller.SPalignmentDeclaration.isSelected());
        setBoolean(Option.LBB_CASE_THEN,              controller.linebreakCaseThen.isSelected());
        setBoolean(Option.LBB_CASE_ELSE,              controller.lbb_CaseElseCheckbox.isSelected());
        // The variable name is stored and immediately written back, in the same way as the quote
        // character.
        setString(Option.MY_VARIABLENAME,            controller.variableName.getText());
        controller.variableName.setText(getString(Option.MY_VARIABLENAME));  // show the stored value
        setBoolean(Option.LBB_CASE_WHEN,              controller.linebreakCaseWhen.isSelected());
        setBoolean(Option.LBB_CASE_ANDOR,             controller.linebreakCaseAndOr.isSelected());
        setBoolean(Option.EDIT_REPL_COMMENT,          controller.replaceComment.isSelected());
        setBoolean(Option.LBB_CONCAT,                 controller.lbb_Concat.isSelected());
        setBoolean(Option.LBA_CONCAT,                 controller.lba_Concat.isSelected());
        setBoolean(Option.ALI_CONCAT,                 controller.alignmentConcat.isSelected());
        setBoolean(Option.LBB_ON,                     controller.lbb_ON.isSelected());
        // Commas per line come straight from the selected item, as the indentation width does. On
        // load they are restored by selecting the stored string value, not by index.
        setInt(Option.LB_NBR_COMMASPERLINE,                 controller.numCommaschoice.getSelectionModel().getSelectedItem());
        setBoolean(Option.ALI_COMMA,                  controller.alignmentComma.isSelected());
        setBoolean(Option.IND_JOIN,                   controller.indentJOIN.isSelected());
        setBoolean(Option.IND_AFT_CONDITIONBR,        controller.indentConditionBracket.isSelected());
        // setIntMin receives the raw text and the value 99. The write-back on the next line makes
        // the field show the stored initial indentation rather than the typed text.
        setIntMin(Option.IND_INITIALVALUE,           controller.initialIndentation.getText(), 99);
        controller.initialIndentation.setText(getString(Option.IND_INITIALVALUE)); // show the stored value
        setBoolean(Option.SRCE_USE_ESCAPECHARACTER,   controller.useEscapeCharacter.isSelected());
        // Empty-line handling uses the same position scheme, paired with EmptyLines.indexOf when
        // loading.
        setString(Option.EDIT_DELETE_EMPTYLINES,     EmptyLines.nameAt(controller.keepEmptyLinesChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.ALI_ASPOSITION,             controller.alignmentAsPosition.isSelected());
        // Bound 20 again, this time for the AS column position; the next line writes the stored
        // value back into the field.
        setIntMax(Option.ALI_ASPOSITIONVALUE,        controller.alignmentAsPositionValue.getText(), 20);
        controller.alignmentAsPositionValue.setText(getString(Option.ALI_ASPOSITIONVALUE));   // show the stored value
        setBoolean(Option.LBB_LINECOMMENT,            controller.lbb_LineComment.isSelected());
        setBoolean(Option.LBB_BLOCKCOMMENT,           controller.lbb_BlockComment.isSelected());
        // Like the other comma counts, this takes the selected item as is, so an empty selection
        // passes null to setInt.
        setInt(Option.LB_NBR_COMMASINLIST,                  controller.numCommasInListchoice.getSelectionModel().getSelectedItem());
        setBoolean(Option.EDIT_REPL_HOSTVARIABLE,     controller.replaceHostVariable.isSelected());
        setBoolean(Option.EDIT_REMOVEBRACKETS,        controller.removeBrackets.isSelected());
        setBoolean(Option.LB_ONELINESQL,              controller.oneLineSQL.isSelected());
        setBoolean(Option.IND_AUTO_1STLINE,           controller.automaticInitialIndentation.isSelected());
        setBoolean(Option.IND_CASE_THEN,              controller.caseThenIndent.isSelected());
        setBoolean(Option.IND_CASE_ELSE,              controller.caseElseIndent.isSelected());
        setBoolean(Option.LBB_SELECTBRACKET,          controller.lbb_SelectBracket.isSelected());
        setBoolean(Option.LBB_CONDITIONBRACKET,       controller.lbb_ConditionBracket.isSelected());
        setBoolean(Option.LBB_CLOSESELECTBRACKET,     controller.lbb_CloseSelectBracket.isSelected());
        setBoolean(Option.LBA_CLOSESELECTBRACKET,     controller.lba_CloseSelectBracket.isSelected());
        setBoolean(Option.LBB_CLOSECONDITIONBRACKET,  controller.lbb_CloseConditionBracket.isSelected());
        setBoolean(Option.LBA_CLOSECONDITIONBRACKET,  controller.lba_CloseConditionBracket.isSelected());
        setBoolean(Option.SP_LBB_OPENCONDITIONBR,     controller.SP_lbb_ConditionBracket.isSelected());
        setBoolean(Option.SP_LBA_OPENCONDITIONBR,     controller.SP_lba_ConditionBracket.isSelected());
        setBoolean(Option.SP_LBB_AND,                 controller.SP_lbb_AND.isSelected());
        setBoolean(Option.SP_LBA_AND,                 controller.SP_lba_AND.isSelected());
        setBoolean(Option.SP_IND_CONDITIONBR,         controller.SPindentConditionBracket.isSelected());
        setBoolean(Option.SP_LBB_CLOSECONDITIONBR,    controller.SP_lbb_CloseConditionBracket.isSelected());
        setBoolean(Option.SP_LBA_CLOSECONDITIONBR,    controller.SP_lba_CloseConditionBracket.isSelected());
        setBoolean(Option.SP_LBB_OPENPARMBRACKET,     controller.SP_lbb_ParmBracket.isSelected());
        setBoolean(Option.SP_LBA_OPENPARMBRACKET,     controller.SP_lba_ParmBracket.isSelected());
        setBoolean(Option.SP_IND_PARMBRACKET,         controller.SPindentParmBracket.isSelected());
        setBoolean(Option.SP_LBB_CLOSEPARMBRACKET,    controller.SP_lbb_CloseParmBracket.isSelected());
        setBoolean(Option.SP_LBA_CLOSEPARMBRACKET,    controller.SP_lba_CloseParmBracket.isSelected());
        setBoolean(Option.NOFORMATBETWEEN,            controller.noFormatBetween.isSelected());
        // The start and end markers of the no-format region are each written back after storing,
        // keeping both fields in step with the store.
        setString(Option.NOFORMATSTART,               controller.noFormatStart.getText());
        controller.noFormatStart.setText(getString(Option.NOFORMATSTART));   // show the stored value
        setString(Option.NOFORMATEND,                 controller.noFormatEnd.getText());
        controller.noFormatEnd.setText(getString(Option.NOFORMATEND));   // show the stored value
        setBoolean(Option.LBB_OPENINSERTBRACKET,      controller.lbb_OpenInsertBracket.isSelected());
        setBoolean(Option.LBA_OPENINSERTBRACKET,      controller.lba_OpenInsertBracket.isSelected());
        setBoolean(Option.LBB_CLOSEINSERTBRACKET,     controller.lbb_CloseInsertBracket.isSelected());
        setBoolean(Option.LBA_CLOSEINSERTBRACKET,     controller.lba_CloseInsertBracket.isSelected());
        setBoolean(Option.IND_INSERTBRACKET,          controller.indentInsertBracket.isSelected());
        // The whole text area content, line breaks included, goes to setKeywordList.
        // loadOptionsToGui shows the stored list with one "@word@" entry per line by splitting it
        // at each "@@".
        setKeywordList(controller.lowerUpperCaseKeywordtextArea.getText());
        // Variable types go through the same round trip as the keyword list: raw text in here,
        // split at "@@" into lines on load.
        setVariableTypes(controller.variableTypestextArea.getText());
        setBoolean(Option.ALI_LEFTPARACOMMENT,        controller.leftAlignParaComment.isSelected());
        setBoolean(Option.IND_PARACOMMENT,            controller.indentParaComment.isSelected());
        setBoolean(Option.LBB_OPENCASEBRACKET,        controller.lbb_OpenCaseBracket.isSelected());
        setBoolean(Option.LBA_OPENCASEBRACKET,        controller.lba_OpenCaseBracket.isSelected());
        setBoolean(Option.LBB_CLOSECASEBRACKET,       controller.lbb_CloseCaseBracket.isSelected());
        setBoolean(Option.LBA_CLOSECASEBRACKET,       controller.lba_CloseCaseBracket.isSelected());
        setBoolean(Option.IND_CASEBRACKET,            controller.indentCaseBracket.isSelected());
        setBoolean(Option.ALI_MOVE_COMMALEFT,         controller.moveCommaLeft.isSelected());
        setBoolean(Option.WHSP_1AFTERCOMMA,           controller.put1SpaceAfterComma.isSelected());
        // Each color picker value becomes a hex string through Utility.colorToHex.
        // loadOptionsToGui turns it back with getColorOption, which shows black if parsing fails.
        setString(Option.COLOR_MASTERKEYWORD_RGB,    Utility.colorToHex(controller.masterKeywordColorPicker.getValue()));
        setString(Option.COLOR_LINECOMMENT_RGB,      Utility.colorToHex(controller.lineCommentColorPicker.getValue()));
        setString(Option.COLOR_BLOCKCOMMENT_RGB,     Utility.colorToHex(controller.blockCommentColorPicker.getValue()));
        setString(Option.COLOR_CASE_RGB,             Utility.colorToHex(controller.CASEKeywordColorPicker.getValue()));
        setString(Option.COLOR_LITERAL_RGB,          Utility.colorToHex(controller.literalColorPicker.getValue()));
        setString(Option.COLOR_RESERVEDWORD_RGB,     Utility.colorToHex(controller.reservedWordColorPicker.getValue()));
        setString(Option.COLOR_STRUCTUREKEYWORD_RGB, Utility.colorToHex(controller.structureKeywordColorPicker.getValue()));
        setBoolean(Option.IND_JOINON,                 controller.indentJOIN_ON.isSelected());
        setBoolean(Option.COMMENTHOSTVARIABLE,        controller.commentHostVariable.isSelected());
        setBoolean(Option.COLOR_WHITESPACES,          controller.colorWhiteSpaces.isSelected());
        setString(Option.COLOR_IF_RGB,               Utility.colorToHex(controller.IfKeywordColorPicker.getValue()));
        setBoolean(Option.LB_STACKLISTGROUPBY,        controller.stackListGROUPBY.isSelected());
        setBoolean(Option.LB_STACKLISTORDERBY,        controller.stackListORDERBY.isSelected());
        setBoolean(Option.ALI_ASSOCIATIONOPERATOR,    controller.SPalignmentAssociationOperator.isSelected());
        setBoolean(Option.SP_LBB_HEADER,              controller.SP_lbb_Header.isSelected());
        setBoolean(Option.SP_ALI_EQUAL,               controller.SPalignmentEqual.isSelected());
        setBoolean(Option.SP_ALI_ASSIGNMENT,          controller.SPalignmentAssignment.isSelected());
        setBoolean(Option.EDIT_REPL_SINGLEQUOTE,      controller.replaceSingleQuote.isSelected());
        setBoolean(Option.LBA_WHERE,                  controller.lba_WHERE.isSelected());
        setBoolean(Option.LBA_FROM,                   controller.lba_FROM.isSelected());
        setBoolean(Option.LBA_ORDERBY,                controller.lba_ORDERBY.isSelected());
        setBoolean(Option.LBA_GROUPBY,                controller.lba_GROUPBY.isSelected());
        setBoolean(Option.LBA_JOIN,                   controller.lba_JOIN.isSelected());
        setBoolean(Option.LBA_ON,                     controller.lba_ON.isSelected());
        setBoolean(Option.LBA_SELECT,                 controller.lba_SELECT.isSelected());
        // The INSERT comma count takes the selected item directly, like the other two comma
        // counts.
        setInt(Option.LB_NBR_COMMASINSERTPERLINE,           controller.numCommasINSERTchoice.getSelectionModel().getSelectedItem());
        setBoolean(Option.LBA_UPDATE,                 controller.lba_UPDATE.isSelected());
        setBoolean(Option.LBA_DELETE,                 controller.lba_DELETE.isSelected());
        setBoolean(Option.LBB_SEMIKOLON,              controller.lbb_Semikolon.isSelected());
        setBoolean(Option.LBA_HAVING,                 controller.lba_HAVING.isSelected());
        // The statement and non-keyword case choices use the position scheme with CaseStatement
        // and CaseNonKeyword, paired with their indexOf methods on load.
        setString(Option.CASE_STATEMENT,             CaseStatement.nameAt(controller.UCStatementChoice.getSelectionModel().getSelectedIndex()));
        setString(Option.CASE_NONKEYWORDS,           CaseNonKeyword.nameAt(controller.UCNonKeywordsChoice.getSelectionModel().getSelectedIndex()));
        setBoolean(Option.LBA_INTO,                   controller.lba_INTO.isSelected());
        // Unlike most text fields above, the three statement delimiters get no write-back, so
        // these fields keep exactly what was typed after this call.
        setString(Option.DELIMITER1,                 controller.statementDelimiter1.getText());
        setString(Option.DELIMITER2,                 controller.statementDelimiter2.getText());
        setString(Option.DELIMITER3,                 controller.statementDelimiter3.getText());
        setBoolean(Option.NOFORMATWHOLESQL,           controller.noFormatWholeSQL.isSelected());
    }


    /**
     * Read color option
     * @param opt option to read
     * @return the stored color, black if it cannot be read
     */
    protected Color getColorOption(final Option opt) {
        // Any exception raised while getting or parsing the stored string is caught, whatever its
        // cause, so a bad color setting cannot stop loadOptionsToGui partway.
        try {
            return Utility.parseColor(getString(opt));
        } catch(Exception e) {
            // Black is only a display fallback; the stored value itself is left unchanged until
            // defaultValues writes the picker's color back as hex.
            return javafx.scene.paint.Color.BLACK;
        }
    }

	/**
	 * Reverse of defaultValues: reads each option from the store and sets the matching control.
	 * The loaded flag is cleared first and set only as the last step, so if any lookup or control
	 * update throws, isLoaded reports false afterwards.
	 */
	public void loadOptionsToGui() {
        // Same three-part log message as in defaultValues, making the two directions easy to tell
        // apart by the logged instance.
        logger.log(Level.INFO, "this: {0} | {1}: {2}", new Object[] {this, controller.getClass().getSimpleName(), controller} );
        // Cleared before the first control is touched, so isLoaded stays false for the whole time
        // the controls below are being changed.
        loaded = false;
        
        // defaultValues stores FormatLanguage.nameAt, so the name is read back here.
        controller.targetSQLChoice.getSelectionModel().select(FormatLanguage.indexOfName(getString(Option.OUTPUT_LANGUAGE)));
        controller.numSpaceschoice.getSelectionModel().select(getString(Option.GEN_NBR_SPACES_INDENT));
        // Reverses CaseKeyword.nameAt from defaultValues; the index that indexOf returns is passed
        // straight to select.
        controller.UCKeywordsChoice.getSelectionModel().select(CaseKeyword.indexOf(getString(Option.CASE_KEYWORDS)));
        controller.indentAutoSelectChoice.getSelectionModel().select(SQLAutoIndent.indexOf(getString(Option.GEN_SQL_AUTO_IND)));
        // isTrue turns the stored option into a checkbox state; the boolean options written with
        // setBoolean in defaultValues come back this way.
        controller.suppressSpaces.setSelected(isTrue(Option.EDIT_DEL_SPACES));
        controller.quoteCharacter.setText(getString(Option.SRCE_QUOTECHAR));
        controller.doubleIndention.setSelected(isTrue(Option.IND_DOUBLEMASTERKEYWORD)); 
        controller.andOrIndention.setSelected(isTrue(Option.IND_ANDOR)); 
        controller.lb_doubleUnion.setSelected(isTrue(Option.LB_DOUBLEUNION));
        controller.lbb_Comma.setSelected(isTrue(Option.LBB_COMMA));
        controller.lba_Comma.setSelected(isTrue(Option.LBA_COMMA));
        controller.lbb_AND.setSelected(isTrue(Option.LBB_AND));
        controller.lba_AND.setSelected(isTrue(Option.LBA_AND));
        controller.lba_SelectBracket.setSelected(isTrue(Option.LBA_SELECTBRACKET));
        controller.lba_ConditionBracket.setSelected(isTrue(Option.LBA_CONDITIONBRACKET));
        controller.sourceSQLEnclosed.setSelected(isTrue(Option.SRCE_IS_ENCLOSED));
        controller.sourceSQLEnclosedChar.setText(getString(Option.SRCE_IS_ENCLOSED_CHAR));
        // The line width, like the other written-back text fields, receives the same stored string
        // here that defaultValues put into it, so both paths leave the field showing the same
        // text.
        controller.lineWidth.setText(getString(Option.LB_PAGEWIDTH));    
        controller.colorSQL.setSelected(isTrue(Option.COLOR_SQL));
        controller.indentIfThenCheckbox.setSelected(isTrue(Option.IND_IF_THEN));
        controller.indentIfElseCheckbox.setSelected(isTrue(Option.IND_IF_ELSE));
        controller.smallSQL.setText(getString(Option.LB_WIDTH_SMALL_SQL)); 
        controller.indentSelectBracket.setSelected(isTrue(Option.IND_AFT_SELECTBR)); 
        controller.indentInsertBracket.setSelected(isTrue(Option.IND_AFT_INSERTBR));
        controller.indentBeginEndCheckbox.setSelected(isTrue(Option.IND_BEGIN_END)); 
        controller.alignmentEqual.setSelected(isTrue(Option.ALI_EQUAL));
        controller.alignmentOperator.setSelected(isTrue(Option.ALI_OPERATOR));
        // Uses indexOfLabel because defaultValues stores the database option as a DB label, not as
        // an enum name.
        controller.sourceSQLChoice.getSelectionModel().select(DB.indexOfLabel(getString(Option.SRCE_DB)));
        controller.rightAlignmentKeyword.setSelected(isTrue(Option.ALI_RIGHTKEYWORD));
        controller.suppressComment.setSelected(isTrue(Option.EDIT_DEL_COMMENT));
        controller.spaceBracketChoice.getSelectionModel().select(SpacesBracket.indexOf(getString(Option.WHSP_BRACKET)));
        controller.lba_IfCheckbox.setSelected(isTrue(Option.LBA_IF));
        controller.lbb_IfThenCheckbox.setSelected(isTrue(Option.LBB_IF_THEN));
        controller.lba_IfThenCheckbox.setSelected(isTrue(Option.LBA_IF_THEN));
        controller.spaceCommaChoice.getSelectionModel().select(SpacesComma.indexOf(getString(Option.WHSP_COMMA)));
        controller.lba_IfElseCheckbox.setSelected(isTrue(Option.LBA_IF_ELSE));
        controller.lba_CaseCheckbox.setSelected(isTrue(Option.LBA_CASE));
        controller.lba_CaseWhenCheckbox.setSelected(isTrue(Option.LBA_CASE_WHEN));
        controller.spaceOperatorChoice.getSelectionModel().select(SpacesEqual.indexOf(getString(Option.WHSP_EQUAL)));
        controller.lba_CaseThenCheckbox.setSelected(isTrue(Option.LBA_CASE_THEN));
        controller.lba_CaseElseCheckbox.setSelected(isTrue(Option.LBA_CASE_ELSE));
        controller.indent_CaseWhenCheckbox.setSelected(isTrue(Option.IND_CASE_WHEN));
        controller.alignmentAs.setSelected(isTrue(Option.ALI_AS));
        controller.alignmentComment.setSelected(isTrue(Option.ALI_COMMENT));
        controller.SPalignmentDeclaration.setSelected(isTrue(Option.ALI_DECLARATION));
        controller.linebreakCaseThen.setSelected(isTrue(Option.LBB_CASE_THEN));
        controller.lbb_CaseElseCheckbox.setSelected(isTrue(Option.LBB_CASE_ELSE));
        controller.variableName.setText(getString(Option.MY_VARIABLENAME));
        controller.linebreakCaseWhen.setSelected(isTrue(Option.LBB_CASE_WHEN));
        controller.linebreakCaseAndOr.setSelected(isTrue(Option.LBB_CASE_ANDOR));
        controller.replaceComment.setSelected(isTrue(Option.EDIT_REPL_COMMENT));
        controller.lbb_Concat.setSelected(isTrue(Option.LBB_CONCAT));
        controller.lba_Concat.setSelected(isTrue(Option.LBA_CONCAT));
        controller.alignmentConcat.setSelected(isTrue(Option.ALI_CONCAT));
        controller.lbb_ON.setSelected(isTrue(Option.LBB_ON));
        // Selects by the stored value rather than by position, the reverse of taking
        // getSelectedItem in defaultValues.
        controller.numCommaschoice.getSelectionModel().select(getString(Option.LB_NBR_COMMASPERLINE));
        controller.alignmentComma.setSelected(isTrue(Option.ALI_COMMA));
        controller.indentJOIN.setSelected(isTrue(Option.IND_JOIN));
        controller.indentConditionBracket.setSelected(isTrue(Option.IND_AFT_CONDITIONBR));
        controller.initialIndentation.setText(getString(Option.IND_INITIALVALUE));
        controller.useEscapeCharacter.setSelected(isTrue(Option.SRCE_USE_ESCAPECHARACTER));
        // Reverses EmptyLines.nameAt; the stored name must be one that indexOf knows for the right
        // item to be selected.
        controller.keepEmptyLinesChoice.getSelectionModel().select(EmptyLines.indexOf(getString(Option.EDIT_DELETE_EMPTYLINES)));
        controller.alignmentAsPosition.setSelected(isTrue(Option.ALI_ASPOSITION));
        controller.alignmentAsPositionValue.setText(getString(Option.ALI_ASPOSITIONVALUE));
        controller.lbb_LineComment.setSelected(isTrue(Option.LBB_LINECOMMENT));
        controller.lbb_BlockComment.setSelected(isTrue(Option.LBB_BLOCKCOMMENT));
        controller.numCommasInListchoice.getSelectionModel().select(getString(Option.LB_NBR_COMMASINLIST));
        controller.replaceHostVariable.setSelected(isTrue(Option.EDIT_REPL_HOSTVARIABLE));
        controller.removeBrackets.setSelected(isTrue(Option.EDIT_REMOVEBRACKETS));
        controller.oneLineSQL.setSelected(isTrue(Option.LB_ONELINESQL));
        controller.automaticInitialIndentation.setSelected(isTrue(Option.IND_AUTO_1STLINE));
        controller.caseThenIndent.setSelected(isTrue(Option.IND_CASE_THEN));
        controller.caseElseIndent.setSelected(isTrue(Option.IND_CASE_ELSE));
        controller.lbb_SelectBracket.setSelected(isTrue(Option.LBB_SELECTBRACKET));
        controller.lbb_ConditionBracket.setSelected(isTrue(Option.LBB_CONDITIONBRACKET));
        controller.lbb_CloseSelectBracket.setSelected(isTrue(Option.LBB_CLOSESELECTBRACKET));
        controller.lba_CloseSelectBracket.setSelected(isTrue(Option.LBA_CLOSESELECTBRACKET));
        controller.lbb_CloseConditionBracket.setSelected(isTrue(Option.LBB_CLOSECONDITIONBRACKET));
        controller.lba_CloseConditionBracket.setSelected(isTrue(Option.LBA_CLOSECONDITIONBRACKET));
        controller.SP_lbb_ConditionBracket.setSelected(isTrue(Option.SP_LBB_OPENCONDITIONBR));
        controller.SP_lba_ConditionBracket.setSelected(isTrue(Option.SP_LBA_OPENCONDITIONBR));
        controller.SP_lbb_AND.setSelected(isTrue(Option.SP_LBB_AND));
        controller.SP_lba_AND.setSelected(isTrue(Option.SP_LBA_AND));
        controller.SPindentConditionBracket.setSelected(isTrue(Option.SP_IND_CONDITIONBR));
        controller.SP_lbb_CloseConditionBracket.setSelected(isTrue(Option.SP_LBB_CLOSECONDITIONBR));
        controller.SP_lba_CloseConditionBracket.setSelected(isTrue(Option.SP_LBA_CLOSECONDITIONBR));
        controller.SP_lbb_ParmBracket.setSelected(isTrue(Option.SP_LBB_OPENPARMBRACKET));
        controller.SP_lba_ParmBracket.setSelected(isTrue(Option.SP_LBA_OPENPARMBRACKET));
        controller.SPindentParmBracket.setSelected(isTrue(Option.SP_IND_PARMBRACKET));
        controller.SP_lbb_CloseParmBracket.setSelected(isTrue(Option.SP_LBB_CLOSEPARMBRACKET));
        controller.SP_lba_CloseParmBracket.setSelected(isTrue(Option.SP_LBA_CLOSEPARMBRACKET));
        controller.noFormatBetween.setSelected(isTrue(Option.NOFORMATBETWEEN));
        controller.noFormatStart.setText(getString(Option.NOFORMATSTART));
        controller.noFormatEnd.setText(getString(Option.NOFORMATEND));
        controller.lbb_OpenInsertBracket.setSelected(isTrue(Option.LBB_OPENINSERTBRACKET));
        controller.lba_OpenInsertBracket.setSelected(isTrue(Option.LBA_OPENINSERTBRACKET));
        controller.lbb_CloseInsertBracket.setSelected(isTrue(Option.LBB_CLOSEINSERTBRACKET));
        controller.lba_CloseInsertBracket.setSelected(isTrue(Option.LBA_CLOSEINSERTBRACKET));
        controller.indentInsertBracket.setSelected(isTrue(Option.IND_INSERTBRACKET));
        // Splits the stored list into lines for editing. Each "@@" becomes "@", a line separator
        // and "@", so "@AB@@CD@" is shown as "@AB@" on one line and "@CD@" on the next.
        controller.lowerUpperCaseKeywordtextArea.setText(getString(Option.CASE_KEYWORDLIST).replace("@@", "@"+LINE_SEPARATOR+"@"));
        // A stored value of zero or one character, the empty string included, is replaced in the
        // text area by three placeholder entries, one per line. This overrides the text set just
        // above; the store itself is not changed here.
        if (getString(Option.CASE_KEYWORDLIST).length() < 2) {
        	controller.lowerUpperCaseKeywordtextArea.setText("@newkeyword1@"+LINE_SEPARATOR+"@newkeyword2@"+LINE_SEPARATOR+"@newkeyword3@");
        }
        // Same "@@" line splitting for the variable types text area.
        controller.variableTypestextArea.setText(getString(Option.VARIABLETYPES).replace("@@", "@"+LINE_SEPARATOR+"@"));
        // Same placeholder rule as for keywords, with three variable type entries shown when the
        // stored value is shorter than two characters.
        if (getString(Option.VARIABLETYPES).length() < 2) {
        	controller.variableTypestextArea.setText("@newvartype1@"+LINE_SEPARATOR+"@newvartype2@"+LINE_SEPARATOR+"@newvartype3@");
        }
        controller.leftAlignParaComment.setSelected(isTrue(Option.ALI_LEFTPARACOMMENT));
        controller.indentParaComment.setSelected(isTrue(Option.IND_PARACOMMENT));
        controller.lbb_OpenCaseBracket.setSelected(isTrue(Option.LBB_OPENCASEBRACKET));
        controller.lba_OpenCaseBracket.setSelected(isTrue(Option.LBA_OPENCASEBRACKET));
        controller.lbb_CloseCaseBracket.setSelected(isTrue(Option.LBB_CLOSECASEBRACKET));
        controller.lba_CloseCaseBracket.setSelected(isTrue(Option.LBA_CLOSECASEBRACKET));
        controller.indentCaseBracket.setSelected(isTrue(Option.IND_CASEBRACKET));
        controller.moveCommaLeft.setSelected(isTrue(Option.ALI_MOVE_COMMALEFT));
        controller.put1SpaceAfterComma.setSelected(isTrue(Option.WHSP_1AFTERCOMMA));
        // Each color picker gets its value through getColorOption, so a missing or malformed hex
        // value shows as black instead of aborting the load.
        controller.masterKeywordColorPicker.setValue(getColorOption(Option.COLOR_MASTERKEYWORD_RGB));
        controller.lineCommentColorPicker.setValue(getColorOption(Option.COLOR_LINECOMMENT_RGB));
        controller.blockCommentColorPicker.setValue(getColorOption(Option.COLOR_BLOCKCOMMENT_RGB));
        controller.CASEKeywordColorPicker.setValue(getColorOption(Option.COLOR_CASE_RGB));
        controller.literalColorPicker.setValue(getColorOption(Option.COLOR_LITERAL_RGB));
        controller.reservedWordColorPicker.setValue(getColorOption(Option.COLOR_RESERVEDWORD_RGB));
        controller.structureKeywordColorPicker.setValue(getColorOption(Option.COLOR_STRUCTUREKEYWORD_RGB));
        controller.indentJOIN_ON.setSelected(isTrue(Option.IND_JOINON));
        controller.commentHostVariable.setSelected(isTrue(Option.COMMENTHOSTVARIABLE));
        controller.colorWhiteSpaces.setSelected(isTrue(Option.COLOR_WHITESPACES));
        controller.IfKeywordColorPicker.setValue(getColorOption(Option.COLOR_IF_RGB));
        controller.stackListGROUPBY.setSelected(isTrue(Option.LB_STACKLISTGROUPBY));
        controller.stackListORDERBY.setSelected(isTrue(Option.LB_STACKLISTORDERBY));
        controller.SPalignmentAssociationOperator.setSelected(isTrue(Option.ALI_ASSOCIATIONOPERATOR));
        controller.SP_lbb_Header.setSelected(isTrue(Option.SP_LBB_HEADER));
        controller.SPalignmentEqual.setSelected(isTrue(Option.SP_ALI_EQUAL));
        controller.SPalignmentAssignment.setSelected(isTrue(Option.SP_ALI_ASSIGNMENT));
        controller.replaceSingleQuote.setSelected(isTrue(Option.EDIT_REPL_SINGLEQUOTE));
        controller.lba_WHERE.setSelected(isTrue(Option.LBA_WHERE));
        controller.lba_FROM.setSelected(isTrue(Option.LBA_FROM));
        controller.lba_ORDERBY.setSelected(isTrue(Option.LBA_ORDERBY));
        controller.lba_GROUPBY.setSelected(isTrue(Option.LBA_GROUPBY));
        controller.lba_JOIN.setSelected(isTrue(Option.LBA_JOIN));
        controller.lba_ON.setSelected(isTrue(Option.LBA_ON));
        controller.lba_SELECT.setSelected(isTrue(Option.LBA_SELECT));
        // The INSERT comma count is restored by stored value, like the other two comma choices.
        controller.numCommasINSERTchoice.getSelectionModel().select(getString(Option.LB_NBR_COMMASINSERTPERLINE));
        controller.lba_UPDATE.setSelected(isTrue(Option.LBA_UPDATE));
        controller.lba_DELETE.setSelected(isTrue(Option.LBA_DELETE));
        controller.lbb_Semikolon.setSelected(isTrue(Option.LBB_SEMIKOLON));
        controller.lba_HAVING.setSelected(isTrue(Option.LBA_HAVING));
        // Pairs with CaseStatement.nameAt in defaultValues; the next line does the same for
        // CaseNonKeyword.
        controller.UCStatementChoice.getSelectionModel().select(CaseStatement.indexOf(getString(Option.CASE_STATEMENT)));
        controller.UCNonKeywordsChoice.getSelectionModel().select(CaseNonKeyword.indexOf(getString(Option.CASE_NONKEYWORDS)));
        controller.lba_INTO.setSelected(isTrue(Option.LBA_INTO));
        // The delimiters are shown exactly as stored; defaultValues reads them back without any
        // write-back.
        controller.statementDelimiter1.setText(getString(Option.DELIMITER1));
        controller.statementDelimiter2.setText(getString(Option.DELIMITER2));
        controller.statementDelimiter3.setText(getString(Option.DELIMITER3));
        controller.noFormatWholeSQL.setSelected(isTrue(Option.NOFORMATWHOLESQL));
        // Reached only if every step above ran without throwing, which is what makes isLoaded a
        // sign of a complete load.
        loaded = true;
    }


    
    /** 
     * have the options been loaded into the GUI?
     * @return if the options are loaded into the GUI
     */    
    public boolean isLoaded() {
        // Returns the flag set at the end of loadOptionsToGui, or whatever value setLoaded stored
        // last.
        return loaded;
    }

    /** 
     * set flag if the options are loaded into the GUI.
     * @param v to be set
     */
    public void setLoaded(final boolean v) {
        // Lets callers set the flag directly; the next run of loadOptionsToGui sets it to false
        // and then back to true when it finishes.
        this.loaded = v;
    }
}
