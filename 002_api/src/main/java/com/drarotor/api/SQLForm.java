/*
 * Declares, with no methods, the fields of a stateful SQL text processor: two compiled regex
 * patterns, a StringTokenizer, several StringBuilders, scalar counters and flags, dozens of
 * boolean, byte, short and int arrays, four keyword arrays and two '@'-delimited name strings. All
 * of it is instance state with no locking, so every method working on an instance reads and writes
 * the same fields, and one instance should not be shared across threads without outside
 * synchronization. Fields without initializers start at Java defaults (null, 0 or false), so each
 * array and builder must be assigned before any element or append access. In the two name strings
 * every entry, first and last included, sits between '@' characters, so a search for '@' + name +
 * '@' matches whole entries only; one entry, "group by", contains a space and so can never equal a
 * single space-delimited word.
 */
package com.drarotor.api;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.text.Document;
import javax.swing.text.StyledDocument;

/**
 * Public and non-final, so code in other packages can create and subclass it, but such a subclass
 * sees only the protected enabled field, because every other field has package-private or private
 * access.
 */
public class SQLForm {
    /**
     * Both patterns start as null; a compiled Pattern is immutable, so each can be compiled once
     * and reused through matcher() for every input without recompiling.
     */
    Pattern keywordPattern;
    Pattern delimiterPattern;
    /**
     * Rule name that applyRule compares, ignoring case, with each of its rule names; more than one
     * rule may match, and the value "indent" rewrites token text instead of setting a style.
     */
    String sourceText;
    /**
     * Being a short, offset holds only -32768 to 32767; arithmetic on it widens to int, and
     * storing the result back needs a cast that wraps out-of-range values.
     */
    short offset;
    /**
     * Protected, so visible to subclasses and to the package; the explicit false equals the Java
     * default.
     */
  /**
   * Starts false and is written only by setIgnore100LineLimit in this class; setDefaultGUIValues
   * does not reset it, so it keeps its value across a return to the defaults.
   */
    protected boolean enabled = false;
	/**
	 * Chooses the report format: true gives semicolon separated lines, false gives readable text
	 * with headings.
	 */
    boolean upperCase;
    /**
     * Every new instance starts with these fixed sizes (16 and 103); neither is final, so they can
     * be changed after construction, and indentSize as a short tops out at 32767.
     */
  /**
   * The level arrays below use this value plus one as their first dimension, so at 16 they have 17
   * rows, indexed 0 to 16.
   */
    short indentSize = 16;
  /**
   * Second dimension of every level array, giving each row 103 slots; assigning a new value after
   * construction does not resize arrays that already exist.
   */
  /**
   * lineWidth is the column count of every cell row and grows by 1000 in growCellArrays;
   * indentSize is the highest cell row index, so each cell array has indentSize + 1 rows.
   */
    int lineWidth = 103;
    int depth;
    /**
     * maxCapacity starts at exactly twice bufferSize (400 versus 200); the two are independent
     * fields, so changing one does not adjust the other.
     * Starts at 200, and allocateLineArrays adds every original line break to it before sizing the
     * per-line arrays.
     */
    int bufferSize = 200;
  /**
   * Sizes indentCache to 401 entries, indices 0 to 400 inclusive.
   */
    /**
     * Upper bound for an index into paddings. The array has maxCapacity + 1 entries, so the clamped
     * lookup Math.min(maxCapacity, spaces) in mergeOperators2 stays in range; for example, a gap of
     * 450 spaces uses entry 400.
     */
	/**
	 * Largest blank run taken from indentCache at once; longer runs are built from several pieces,
	 * and indentCache is sized maxCapacity + 1 so that index maxCapacity is valid.
	 */
    int maxCapacity = 400;
    /**
     * Private, so only code inside this class can read or set it, unlike the package-private
     * fields that any class in com.drarotor.api can reach.
     */
    /**
     * Set only when formatSQL finishes its last step or when the original-layout branch completes.
     */
    private boolean formatted = false;
    /**
     * These per-line arrays are null until allocated; reading an element before allocation throws
     * NullPointerException, and indexing past the allocated length throws
     * ArrayIndexOutOfBoundsException.
     */
    /**
     * Column reached at each level, written from baseColumn at slot currentLevel every time
     * updateIndentation runs.
     */
    int[] cellOffsets;
    short[] nestLevels;
    /**
     * Indent depth per token; a closing bracket or segment end copies its depth from the opening
     * token, so both ends line up.
     */
    short[] indentDepth;
  /**
   * Per-token arrays, all indexed by token position; the scans read them only within 0..lastIndex.
   */
    int[] blockLevel;
    /**
     * A non-zero value on a token keeps mergeOperators, mergeEscapes and the doubled-delimiter
     * merge in classifyTokens from joining that token to the one before it. markBreaks raises
     * zeros to 1.
     */
    /**
     * Spaces before each token. Merges either add these counts or take the larger one, so a
     * token's spacing survives when the token before it is folded away.
     */
  /**
   * Number of spaces placed before each token, as applySpacing shows: for "(" under
   * oneSpaceOutsideBracket the "(" gets 1 and the token after it gets 0.
   */
    /**
     * Extra columns counted before each token when updateIndentation moves baseColumn forward.
     */
    int[] breakAfter;
    /**
     * Per token: the block number given by computeBlockWidths, used to index blockDepths and
     * lineBuffers.
     */
    /**
     * Gives each token its block number, which indexes blockIndent and blockOpenPos.
     */
	/**
	 * Statement number of each token, from 1 to cursorDepth2; reportSqlStructure groups tokens by
	 * it.
	 */
	/**
	 * Maps a token to its SQL number; being a short, it is also the index type used for sqlLvl,
	 * sqlStartsAtT, sqlEndsAtT, sqlLength and sqlMasterKeywordPrimaryIndent.
	 */
    short[] blockIdx;
    /**
     * Allocating this array with new StringBuilder[n] leaves every slot null, so each element
     * needs its own new StringBuilder before append is called on it.
     */
    /**
     * Per block number: clause keywords seen so far in the block, lower-cased and each followed by
     * "@"; only filled and read under one sourceSQLLanguage.
     */
    StringBuilder[] lineBuffers;
    String currentKeyword;
    String lastKeyword;
    /**
     * Defaults to false and commentText to null, so code reading commentText must allow for null
     * until a value is stored.
     */
    boolean inComment;
  /**
   * Running log of edits made to the text; each entry is appended after a line separator with the
   * line number it concerns.
   */
    String commentText;
    /**
     * A StringTokenizer hands out tokens in order and cannot rewind, so rereading the same text
     * needs a new tokenizer; it also treats each character of its delimiter string as a separate
     * delimiter, not the string as a whole.
     */
    /**
     * Source of the token count. StringTokenizer.countTokens() counts only the tokens not yet
     * taken, so allocateArrays must read it before the tokens are pulled out.
     */
    StringTokenizer tokenizer;
    /**
     * These StringBuilders are unsynchronized and keep their contents until cleared with
     * setLength(0) or replaced, so reusing one for a second input carries the first input's text
     * over unless it is reset.
     */
    StringBuilder output;
  /**
   * getFormattedSQLinString replaces this with a new empty builder on every call, and
   * getParsingResultsInArrays returns its contents.
   */
    StringBuilder keywordBuffer;
    StringBuilder commentBuffer;
    String carryText;
    /**
     * Holds a String that starts as null; passing null as the delimiter set of a StringTokenizer
     * is not a valid way to get default delimiters.
     */
    String delimiters;
    StringBuilder resultBuffer;
    /**
     * Starts false for each new instance and is not reset by anything in this declaration, so a
     * value set during one run stays until code clears it.
     */
    boolean syntaxError;
    /**
     * Array of strings whose elements start as null after allocation, so consumers must handle
     * null entries that were never filled.
     */
    /**
     * Token texts at indexes 1 to lastIndex; splitTokens puts empty sentinels at index 0 and at
     * lastIndex + 1.
     */
    /**
     * Token text by position. The merge passes and classifyTokens rewrite entries in place: they
     * append a later token's text and then hand that later position to clearTokens.
     */
    /**
     * Token text indexed from 1, since every pass starts scanning at position 1. A token whose
     * text is empty counts as removed: skipEmptyTokens hops over it, and merge loops stop when the
     * next text is empty.
     */
    /**
     * Token texts; the passes visit positions 1 through lastIndex inclusive, so position 0 is
     * never a pass's current token and the array must be longer than lastIndex.
     */
	/**
	 * Token text by position; the loops here run from 1 to lastIndex, so index 0 is not read, and
	 * the arrays indexed by currentIndex run parallel to this one.
	 */
    /**
     * Token texts; one token can hold several words, such as start with or for each row, so a
     * single comparison matches the whole phrase.
     */
    /**
     * Token text indexed by token position; inSubquery, isComment2, endFlag, blockIndex and
     * aliases are read at the same positions.
     */
	/**
	 * The following arrays are mostly indexed by the token number.
	 */
  /**
   * Token texts; the methods below may overwrite an entry in place, e.g. to change its case or
   * escape its quotes.
   */
    /**
     * Token texts by position; the per-token arrays are read at the same index, and applyRule's
     * "indent" rule changes entries here in place.
     */
	/**
	 * Token texts, indexed by token number; the trace compares tokens[currentIndex] with "(" and
	 * ")" to decide which values it may print.
	 */
    String[] tokens;
    /**
     * A new boolean[] is filled with false, so any flag in these arrays that is never set for an
     * index reads false; each array is a separate object and must be allocated with a length above
     * the highest index used, otherwise access throws ArrayIndexOutOfBoundsException.
     */
    boolean[] closesBlock;
    boolean[] endsStatement;
    boolean[] closesSegment;
    /**
     * This and the other boolean arrays down to hasError, plus aliases and bracketDepth, run
     * parallel to tokens and are indexed by token position.
     */
    boolean[] inParens;
    boolean[] endsOrderBy;
    boolean[] endsOnClause;
    boolean[] endsWhereClause;
    boolean[] endsJoinCondition;
    boolean[] endsSelectList;
    boolean[] endsFromList;
    boolean[] bracketOpenFlag;
    boolean[] inLiteral;
    boolean[] fromFlag;
    boolean[] afterSelect;
    boolean[] inSubquery;
    boolean[] breaksAfter;
    boolean[] blockStart;
    boolean[] caseStart;
    boolean[] doubleQuoteStart;
    boolean[] commentFlag;
    boolean[] isAlter;
    boolean[] blockOpenFlag;
    /**
     * Marks the token that opens a literal. classifyOpenQuery starts from such a token, and the
     * Oracle q-literal close test excludes it.
     */
    boolean[] isDeclare;
    boolean[] dashCommentFlag;
    /**
     * Read by closeMarkedBlock at the next non-empty token position to decide when a joined
     * indentation ends.
     */
    boolean[] endFlag;
    boolean[] beginFlag;
    boolean[] declareFlag;
    boolean[] callFlag;
    boolean[] aliasStart;
    boolean[] fromStart;
    boolean[] isCommit;
    boolean[] groupByStart;
    boolean[] isSavepoint;
    /**
     * Each boolean array from here to isSavepoint holds one flag per token position; the methods
     * here only read them, except hashFlag, which markKeyword sets.
     */
	/**
	 * Per-token flags, indexed by token number; the full trace dump prints each one as '+' when
	 * set and '-' when clear.
	 */
    boolean[] blockEnd;
    boolean[] blockCommentFlag;
    boolean[] isCondition;
    /**
     * True for tokens inside an open block; computeBlockWidths carries it forward from the
     * previous token until a token that closes the block, and the clause passes only act on tokens
     * that have it.
     */
    boolean[] escapedFlag;
    boolean[] isSelect;
    boolean[] isInsert;
    boolean[] isUpdate;
    boolean[] isDelete;
    boolean[] isCreate;
    boolean[] isDrop;
    boolean[] isWhere;
    boolean[] isAnd;
    boolean[] isOr;
    boolean[] isJoin;
    boolean[] isOn;
    boolean[] isUnion;
    boolean[] isCase;
    boolean[] isWhen;
    boolean[] isThen;
    boolean[] isElse;
    boolean[] isEnd;
    boolean[] isComma;
    boolean[] isOpenBracket;
    boolean[] isCloseBracket;
    boolean[] isSemicolon;
    boolean[] isQuoted;
    boolean[] isNumber;
    boolean[] isOperator;
    boolean[] isFunction;
    boolean[] isIdentifier;
    boolean[] isAs;
    boolean[] isIn;
    boolean[] isBetween;
    boolean[] isExists;
    boolean[] isHaving;
    boolean[] isOrderBy;
    /**
     * A new int[] is filled with 0, so an unset position is indistinguishable from a real position
     * of 0 unless code tracks which entries were written.
     */
    int[] tokenPositions;
    /**
     * These short arrays start zero-filled; storing an int needs a cast that wraps values above
     * 32767, for example (short) 40000 becomes 40000 - 65536 = -25536.
     */
    /**
     * Number of line breaks before the token in the source; a skipped marked section also counts
     * as one break.
     */
    /**
     * Read per token. A positive value on the token after a line comment closes that comment,
     * Oracle rem-style keywords count as comments only where it is positive, and markBreaks acts
     * only on such tokens.
     */
    /**
     * Read at currentIndex + 1 in the statement handler, so a valid entry must exist one past the
     * current token whenever that check runs.
     */
    short[] bracketDepth;
    short[] columnIndexes;
    /**
     * Bracket level per block; copied into doFlag when a PRINT, EXEC, SET, DECLARE or similar
     * statement starts, so later commas at that same level can be told apart from commas nested
     * deeper.
     */
    /**
     * Bracket nesting level by bracket number; assignStyle reduces it modulo styleModulus to
     * choose the style of "(" and ")".
     */
	/**
	 * Per-bracket arrays, indexed by the value a token holds in blockIndex.
	 */
    short[] bracketLevel;
    short[] blockIds;
    short[] columnWidths;
  /**
   * Per token, the number of new lines opened before it; set by computeLineBreaks and consumed by
   * emitLines.
   */
    short[] operatorPositions;
    boolean[] isSet;
    boolean[] isValues;
    boolean[] isInto;
    boolean[] isGrant;
    boolean[] isExec;
    /**
     * Alias strings start as null entries after allocation, while the parallel-looking isAlias
     * flags start false; the two are separate arrays and must be allocated with matching lengths
     * if indexed together.
     */
    /**
     * Labels compared against Procedure Header, Function Header and Package Header; the header
     * checks read it at currentIndex and at the position returned by getLastNoBracketnoCommentPos.
     */
    /**
     * addError stores its message at the failing token's position, replacing any earlier message
     * there.
     */
    String[] aliases;
    /**
     * Marks tokens of a line comment, which is opened by a dash run, by "//" or by an Oracle
     * rem-style keyword. Such a comment closes on the token whose following token has a positive
     * bracketDepth.
     */
    boolean[] isAlias;
    /**
     * A byte holds only -128 to 127; it starts at 4 for every instance and is not final.
     */
    byte docStyleId = 4;
    short[] identifierPositions;
    /**
     * Like the other int arrays, zero-filled on allocation; an entry of 0 is also what an index
     * that was never written returns.
     */
    /**
     * Number of blanks that came before the token on its source line; splitTokens writes the same
     * count into breakAfter.
     */
    int[] breakBefore;
    short[] saved;
    short[] aliasIds;
    short[] baseIndent;
    short[] savedIndents;
    short[] commaIndents;
    boolean[] isLoop;
    short[] bracketOpenPositions;
    short[] bracketClosePositions;
    boolean[] isIf;
    boolean[] isWhile;
    boolean[] isReturn;
    boolean[] isDistinct;
    boolean[] isWith;
    boolean[] isLimit;
    boolean[] isTop;
    boolean[] isLock;
    boolean[] isInner;
    boolean[] isOuter;
    boolean[] isLeft;
    int[] lineLengths;
    /**
     * Both String arrays start null and, once allocated, hold null elements until assigned.
     */
    String[] keywordArray;
    String[] commentLines;
    /**
     * These scalar counters and indexes all start at 0 and the String fields at null; nothing here
     * resets them between uses of the same instance.
     */
    /**
     * Copied into a local n right after each getNextNonCommentText call; the passes use n as the
     * look-ahead position whose flags are tested together with the returned text.
     */
  /**
   * Shared scan position: most scan helpers leave here the index where they stopped, and callers
   * such as findPrevTokenPos or getNextNonCommentPos read it right after the call, so another scan
   * in between overwrites it.
   */
    int cursor;
    short[] startColumns;
    short[] endColumns;
    int[] lineOffsets;
    /**
     * Keyword owning the current bracket block, compared with REGEXP_REPLACE, iif, if, Object and
     * Record when a ( is seen.
     */
    /**
     * Compared against Object and Record when an open bracket is seen, to give their fields one
     * per line.
     */
    /**
     * blockType, columnName, alias, clauseDepth, functionName, count, carryText and carryCount are
     * the history of recent tokens that updateIndentation shifts forward; see there for how they
     * move.
     */
    String blockType;
    /**
     * Compared with Member to suppress line breaks before member routines, and with
     * then/else/elsif/elseif in the legacy begin rule.
     */
    /**
     * Compared against Member, then, else, elsif and elseif to decide whether a header gets
     * breakAfter2 and whether BEGIN gets bodyIndent.
     */
    String columnName;
    String alias;
    int clauseDepth;
    String functionName;
    /**
     * Index of the last stored token, or 0 when the input yields no kept token.
     */
    /**
     * Last position the passes visit. Every span still open when the walk reaches it is forced
     * closed there.
     */
    int lastIndex;
    String previousToken;
    /**
     * Cursor shared by the passes; each pass sets it itself before looping, as allocateLineArrays
     * does by starting at 1.
     */
    /**
     * Cursor shared by every pass. Each pass resets it to its starting index and leaves it past
     * its end, so passes must not run interleaved.
     */
    /**
     * Shared cursor: every pass sets it to 1 and advances it, and helpers such as skipEmptyTokens
     * move it too, so two passes must never run at the same time.
     */
    /**
     * Loop position shared by every pass; each pass resets it to 1 itself, so passes cannot be
     * nested or interleaved.
     */
	/**
	 * Position of the token the rule methods work on; reportSqlStructure also uses it as its loop
	 * variable and overwrites it.
	 */
    /**
     * These methods read it but never assign it; every array access below depends on it being a
     * valid token position.
     */
	/**
	 * Index of the token being handled; every trace lookup starts here, so it must be within the
	 * bounds of tokens and of each per-token array.
	 */
    int currentIndex;
    int count;
    /**
     * A short, so increments past 32767 wrap to negative values.
     */
    /**
     * Increased once per addError call; as a short it wraps to a negative value after 32767
     * increments.
     */
    short bracketState;
  /**
   * Output line counter, advanced once per new line in emitLines and quoted in the commentText
   * messages.
   */
    int currentLevel;
    int cursorDepth;
    int carryCount;
    boolean changed;
    /**
     * currentToken and nextToken start as null, so a look-ahead read before any token is stored
     * yields null.
     */
    /**
     * markKeyword moves the old value into prevToken before storing the new keyword, so these two
     * hold the last two marked keywords.
     */
    String currentToken;
    String nextToken;
    /**
     * All entries are lowercase and String.equals is case-sensitive, so a direct comparison
     * matches only lowercase input unless the word is first lowered or compared with
     * equalsIgnoreCase; as instance fields with initializers, these arrays are built anew for
     * every object created.
     */
    String[] sqlKeywords = {"abs", "add", "after", "alias", "all", "alter", "and", "any", "as", "asc", "atomic", "avg", "begin",
            "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade", "case", "cast",
            "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment",
            "commit", "connect", "constraint", "continue", "convert", "count", "create", "cross", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "date", "dateadd", "datediff", "datename",
            "datepart", "datetime", "day", "dba", "dbspace", "deallocate", "dec", "decimal", "declare", "decode",
            "default", "delete", "desc", "distinct", "do", "double", "drop", "each", "else", "elseif", "elsif",
            "encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first",
            "float", "for", "foreign", "from", "full", "function", "getdate", "getutcdate", "go", "goto", "grant",
            "group", "having", "holdlock", "identified", "if", "in", "index", "initial", "inner", "inout", "insert",
            "instead", "int", "integer", "into", "is", "isolation", "isnull", "join", "key", "lag", "lead", "left",
            "len", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
            "modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not",
            "ntext", "null", "nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open",
            "option", "options", "or", "order", "others", "out", "outer", "over", "package", "passthrough",
            "pctincrease", "precision", "prepare", "primary", "print", "privileges", "proc", "procedure", "raiserror",
            "readtext", "real", "reference", "references", "referencing", "release", "remote", "rename", "replace",
            "replicate", "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save",
            "savepoint", "schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some",
            "sql", "sqlcode", "sqlid", "sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans",
            "subtransaction", "sum", "synchronize", "synonym", "syntax_error", "sys", "sysdate", "table", "tablespace",
            "temporary", "then", "time", "timestamp", "timestmp", "tinyint", "to", "to_char", "tran", "translate",
            "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update", "upper", "use", "user",
            "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view", "when",
            "where", "while", "with", "work", "writetext", "year"};
    /**
     * Same style of list as sqlKeywords but adds "define", "foreach" and "let" and leaves out
     * "elsif", "lag", "lead" and "over", so lookups in the two lists can disagree on those words.
     */
    String[] dialectKeywords = {"abs", "add", "after", "alias", "all", "alter", "and", "any", "as", "asc", "atomic", "avg", "begin",
            "between", "binary", "bit", "blob", "Boolean", "break", "by", "byteint", "call", "cascade", "case", "cast",
            "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment",
            "commit", "connect", "constraint", "continue", "convert", "count", "create", "cross", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "date", "dateadd", "datediff", "datename",
            "datepart", "datetime", "day", "dba", "dbspace", "deallocate", "dec", "decimal", "declare", "decode",
            "default", "define", "delete", "desc", "distinct", "do", "double", "drop", "each", "else", "elseif",
            "encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first",
            "float", "for", "foreach", "foreign", "from", "full", "function", "getdate", "getutcdate", "go", "goto",
            "grant", "group", "having", "holdlock", "identified", "if", "in", "index", "initial", "inner", "inout",
            "insert", "instead", "int", "integer", "into", "is", "isolation", "isnull", "join", "key", "left", "len",
            "let", "length", "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode",
            "modify", "month", "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not",
            "ntext", "null", "nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open",
            "option", "options", "or", "order", "others", "out", "outer", "package", "passthrough", "pctincrease",
            "precision", "prepare", "primary", "print", "privileges", "proc", "procedure", "raiserror", "readtext",
            "real", "reference", "references", "referencing", "release", "remote", "rename", "replace", "replicate",
            "resource", "restrict", "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint",
            "schedule", "select", "set", "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql",
            "sqlcode", "sqlid", "sqlstate", "start", "statement", "stop", "storage", "substr", "subtrans",
            "subtransaction", "sum", "synchronize", "synonym", "syntax_error", "sys", "sysdate", "table", "tablespace",
            "temporary", "then", "time", "timestamp", "timestmp", "tinyint", "to", "to_char", "tran", "translate",
            "trigger", "trunc", "truncate", "tsequal", "union", "unique", "unknown", "update", "upper", "use", "user",
            "using", "validate", "values", "varbinary", "varchar2", "varchar", "variable", "varying", "view", "when",
            "where", "while", "with", "work", "writetext", "year"};
    /**
     * Starts as null like the other String fields.
     */
    String lineText;
    /**
     * Same words in the same order as sqlKeywords except that "lag", "lead" and "over" are absent,
     * so a word such as "over" is found in sqlKeywords but not here.
     */
    String[] reservedKeywords = {"abs", "add", "after", "alias", "all", "alter", "and", "any", "as", "asc", "atomic", "avg", "begin",
            "between", "binary", "bit", "blob", "boolean", "break", "by", "byteint", "call", "cascade", "case", "cast",
            "char", "char_convert", "character", "check", "checkpoint", "chr", "clob", "close", "coalesce", "comment",
            "commit", "connect", "constraint", "continue", "convert", "count", "create", "cross", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "date", "dateadd", "datediff", "datename",
            "datepart", "datetime", "day", "dba", "dbspace", "deallocate", "dec", "decimal", "declare", "decode",
            "default", "delete", "desc", "distinct", "do", "double", "drop", "each", "else", "elseif", "elsif",
            "encrypted", "end", "endif", "escape", "exception", "exec", "execute", "exists", "exit", "fetch", "first",
            "float", "for", "foreign", "from", "full", "function", "getdate", "getutcdate", "go", "goto", "grant",
            "group", "having", "holdlock", "identified", "if", "in", "index", "initial", "inner", "inout", "insert",
            "instead", "int", "integer", "into", "is", "isolation", "isnull", "join", "key", "left", "len", "length",
            "like", "lock", "long", "loop", "match", "max", "membership", "message", "min", "mode", "modify", "month",
            "money", "named", "natural", "nclob", "new", "next", "noholdlock", "nolock", "not", "ntext", "null",
            "nullif", "number", "numeric", "varchar", "nvl", "of", "off", "old", "on", "open", "option", "options",
            "or", "order", "others", "out", "outer", "package", "passthrough", "pctincrease", "precision", "prepare",
            "primary", "print", "privileges", "proc", "procedure", "raiserror", "readtext", "real", "reference",
            "references", "referencing", "release", "remote", "rename", "replace", "replicate", "resource", "restrict",
            "return", "revoke", "right", "rollback", "round", "rtrim", "save", "savepoint", "schedule", "select", "set",
            "share", "sign", "simple_integer", "smallint", "snapshot", "some", "sql", "sqlcode", "sqlid", "sqlstate",
            "start", "statement", "stop", "storage", "substr", "subtrans", "subtransaction", "sum", "synchronize",
            "synonym", "syntax_error", "sys", "sysdate", "table", "tablespace", "temporary", "then", "time",
            "timestamp", "timestmp", "tinyint", "to", "to_char", "tran", "translate", "trigger", "trunc", "truncate",
            "tsequal", "union", "unique", "unknown", "update", "upper", "use", "user", "using", "validate", "values",
            "varbinary", "varchar2", "varchar", "variable", "varying", "view", "when", "where", "while", "with", "work",
            "writetext", "year"};
    /**
     * A separate, longer lowercase list that shares many words with the others but also holds ones
     * absent from them, such as "qualify", "sample" and "sel"; like the other keyword arrays it is
     * mutable and not final, so code in the package can replace its entries or the whole array.
     */
    String[] teradataKeywords = {"abort", "abortsession", "abs", "access_lock", "account", "acos", "acosh", "add", "add_months",
            "admin", "after", "aggregate", "all", "alter", "amp", "and", "ansidate", "any", "arglparen", "as", "asc",
            "asin", "asinh", "at", "atan", "atan2", "atanh", "atomic", "authorization", "ave", "average", "avg",
            "before", "begin", "between", "bigint", "binary", "blob", "both", "bt", "but", "by", "byte", "byteint",
            "bytes", "call", "case", "casespecific", "case_n", "cast", "cd", "char", "char2hexint", "character",
            "characters", "character_length", "chars", "char_length", "check", "checkpoint", "class", "clob", "close",
            "cluster", "cm", "coalesce", "collation", "collect", "column", "comment", "commit", "compress",
            "constraint", "constructor", "consume", "contains", "continue", "convert_table_header", "corr", "cos",
            "cosh", "count", "covar_pop", "covar_samp", "create", "cross", "cs", "csum", "ct", "cube", "current",
            "current_date", "current_time", "current_timestamp", "cursor", "cv", "cycle", "database", "datablocksize",
            "date", "dateform", "day", "deallocate", "dec", "decimal", "declare", "default", "deferred", "degrees",
            "del", "delete", "desc", "deterministic", "diagnostic", "disabled", "distinct", "do", "domain", "double",
            "drop", "dual", "dump", "dynamic", "each", "echo", "else", "elseif", "enabled", "end", "eq", "equals",
            "error", "errorfiles", "errortables", "escape", "et", "except", "exec", "execute", "exists", "exit", "exp",
            "explain", "external", "extract", "fallback", "fastexport", "fetch", "first", "float", "for", "foreign",
            "format", "found", "freespace", "from", "full", "function", "ge", "generated", "give", "grant", "graphic",
            "group", "grouping", "gt", "handler", "hash", "hashamp", "hashbakamp", "hashbucket", "hashrow", "having",
            "help", "hour", "identity", "if", "immediate", "in", "inconsistent", "index", "initiate", "inner", "inout",
            "input", "ins", "insert", "instance", "instead", "int", "integer", "integerdate", "intersect", "interval",
            "into", "is", "iterate", "jar", "join", "journal", "key", "kurtosis", "language", "large", "le", "leading",
            "leave", "left", "like", "limit", "ln", "loading", "local", "locator", "lock", "locking", "log", "logging",
            "logon", "long", "loop", "lower", "lt", "macro", "map", "mavg", "max", "maximum", "mcharacters", "mdiff",
            "merge", "method", "min", "mindex", "minimum", "minus", "minute", "mlinreg", "mload", "mod", "mode",
            "modifies", "modify", "monitor", "monresource", "monsession", "month", "msubstr", "msum", "multiset",
            "named", "natural", "ne", "new", "new_table", "next", "no", "none", "not", "nowait", "null", "nullif",
            "nullifzero", "numeric", "object", "objects", "octet_length", "of", "off", "old", "old_table", "on", "only",
            "open", "option", "or", "order", "ordering", "out", "outer", "over", "overlaps", "override", "parameter",
            "password", "percent", "percent_rank", "perm", "permanent", "position", "precision", "prepare", "preserve",
            "primary", "privileges", "procedure", "profile", "protection", "public", "qualified", "qualify", "quantile",
            "queue", "radians", "random", "range_n", "rank", "reads", "real", "recursive", "references", "referencing",
            "regr_avgx", "regr_avgy", "regr_count", "regr_intercept", "regr_r2", "regr_slope", "regr_sxx", "regr_sxy",
            "regr_syy", "relative", "release", "rename", "repeat", "replace", "replcontrol", "replication", "request",
            "restart", "restore", "result", "resume", "ret", "retrieve", "return", "returns", "revalidate", "revoke",
            "right", "rights", "role", "rollback", "rollforward", "rollup", "row", "rowid", "rows", "row_number",
            "sample", "sampleid", "scroll", "second", "sel", "select", "session", "set", "setresrate", "sets",
            "setsessrate", "show", "sin", "sinh", "skew", "smallint", "some", "soundex", "specific", "spool", "sql",
            "sqlexception", "sqltext", "sqlwarning", "sqrt", "ss", "start", "startup", "statement", "statistics",
            "stddev_pop", "stddev_samp", "stepinfo", "string_cs", "subscriber", "substr", "substring", "sum", "summary",
            "suspend", "table", "tan", "tanh", "tbl_cs", "temporary", "terminate", "then", "threshold", "time",
            "timestamp", "timezone_hour", "timezone_minute", "title", "to", "top", "trace", "trailing", "transaction",
            "transform", "translate", "translate_chk", "trigger", "trim", "type", "uc", "udtcastas", "udtcastlparen",
            "udtmethod", "udttype", "udtusage", "uescape", "undefined", "undo", "union", "unique", "until", "upd",
            "update", "upper", "uppercase", "user", "using", "value", "values", "varbyte", "varchar", "vargraphic",
            "varying", "var_pop", "var_samp", "view", "volatile", "when", "where", "while", "width_bucket", "with",
            "without", "work", "year", "zeroifnull", "zone"};
    /* '@'-separated list of function and keyword names */
    String functionNames = "@abs@avg@between@case@cast@char@char_convert@character@chr@coalesce@convert@count@current_date@current_time@current_timestamp@cursor@date@dateadd@datediff@datename@datepart@datetime@day@dec@decimal@decode@default@distinct@double@else@elseif@group by@if@in@left@len@length@like@match@max@min@month@named@natural@nclob@new@next@number@numeric@nvl@real@round@rtrim@sign@smallint@substr@sum@synchronize@synonym@time@timestamp@timestmp@tinyint@to_char@tran@translate@unique@upper@validate@varbinary@varchar2@varchar@variable@varying@year@";
    /* '@'-separated list of system variables and function names */
    String sybaseSystemNames = "@@@CONNECTIONS@@@CPU_BUSY@@@CURSOR_ROWS@@@DATEFIRST@@@DBTS@@@ERROR@@@FETCH_STATUS@@@IDENTITY@@@IDLE@@@IO_BUSY@@@LANGID@@@LANGUAGE@@@LOCK_TIMEOUT@@@MAX_CONNECTIONS@@@MAX_PRECISION@@@NESTLEVEL@@@OPTIONS@@@PACKET_ERRORS@@@PACK_RECEIVED@@@PACK_SENT@@@PROCID@@@REMSERVER@@@ROWCOUNT@@@SERVERNAME@@@SERVICENAME@@@SPID@@@TEXTSIZE@@@TIMETICKS@@@TOTAL_ERRORS@@@TOTAL_READ@@@TOTAL_WRITE@@@TRANCOUNT@@@VERSION@"
        + "ABS@ACOS@APP_NAME@ASCII@ASIN@ATAN@ATN2@AVG@between@case@cast@CEILING@char@char_convert@character@CHARINDEX@CHECKSUM@CHECKSUM_AGG@chr@coalesce@COLLATIONPROPERTY@COLUMNPROPERTY@COL_LENGTH@COL_NAME@CONTAINSTABLE@convert@COS@COT@convert@count@COUNT_BIG@current_date@current_time@CURRENT_TIMESTAMP@CURRENT_USER@cursor@CURSOR_STATUS@DATABASEPROPERTY@DATABASEPROPERTYEX@DATALENGTH@date@DATEADD@DATEDIFF@datename@datepart@datetime@day@DB_ID@DB_NAME@dec@decimal@decode@default@DEGREES@DIFFERENCE@distinct@double@else@elseif"
        + "@EXP@FILE_ID@FILE_IDEX@FILE_NAME@FILEGROUP_ID@FILEGROUP_NAME@FILEGROUPPROPERTY@FILEPROPERTY@FLOOR@FORMATMESSAGE@FREETEXTTABLE@FULLTEXTCATALOGPROPERTY@FULLTEXTSERVICEPROPERTY@GETANCESTOR@GETANSINULL@GETDATE@GETDESCENDANT@GETLEVEL@GETREPARENTEDVALUE@GETROOT@group by@GROUPING@HOST_ID@HOST_NAME@IDENT_CURRENT@IDENT_INCR@IDENT_SEED@IDENTITY@if@in@INDEX_COL@INDEXKEY_PROPERTY@INDEXPROPERTY@IS_MEMBER"
        + "@IS_SRVROLEMEMBER@ISDATE@ISDESCENDANTOF@ISNULL@ISNUMERIC@left@len@length@like@LOG10@LOG@LOWER@LTRIM@match@max@min@MODIFY@month@named@natural@nclob@new@NEWID@next@NODES@NTILE@NULLIF@number@numeric@nvl@OBJECT_ID@OBJECT_NAME@OBJECTPROPERTY@OBJECTPROPERTYEX@OPENQUERY@OPENROWSET@PARSE@PARSENAME@PATINDEX@PERMISSIONS@PI@POWER@QUERY@QUOTENAME@RADIANS@RAND@real@REPLACE@REPLICATE@REVERSE@RIGHT@round@rtrim@SCHEMA_ID"
        + "@SCHEMA_NAME@SCOPE_IDENTITY@SERVERPROPERTY@SESSION_USER@SESSIONPROPERTY@SIGN@SIN@smallint@SOUNDEX@SPACE@SQL_VARIANT_PROPERTY@SQRT@SQUARE@STATS_DATE@STDEV@STDEVP@STR@STUFF@substr@SUBSTRING@SUM@SUSER_ID@SUSER_NAME@SUSER_SID@SUSER_SNAME@synchronize@synonym@SYSTEM_USER@TAN@TEXTPTR@TEXTVALID@time@timestamp@timestmp@tinyint@to_char@TOSTRING@tran@translate@TYPE_ID@TYPE_NAME@TYPEPROPERTY@UNICODE@unique@upper@USER@USER_ID@USER_NAME@validate@VALUE@VAR@varbinary"
        + "@varchar2@varchar@variable@VARP@varying@WRITE@year@";

    // ---- SQLForm.2 ----
    /*
     * Stores the option settings and working state of an SQL formatter. It offers entry points that
     * return the configured SQL as a plain string, write it as coloured text into a Swing Document or
     * a caller-supplied SQLDocument, or produce a structure report. Options come in through many
     * setters that each store one flag or value, and setCase and setSourceSQLLanguage turn integer
     * choices into flags or dialect names. Each entry point first fixes the colour and JavaFX mode and
     * prepares its output target, then hands control to formatOutput or reportSqlStructure, which read
     * the shared fields. Options, keyword lists, level arrays and the output buffer are all instance
     * fields, so settings must be applied before an entry point is called, and they persist across
     * calls on the same instance.
     */



  boolean ignoreEndDate;
  /**
   * Declared without an initializer, like dashCommentEnd below, so it is null until an array is
   * assigned to it.
   */
  boolean[] doubleQuoteEnd;
  boolean[] dashCommentEnd;

  // Keyword lists, each entry enclosed in '@'
  String sqlPlusCommands = "@accept@append@archive@attribute@break@btitle@change@clear@commit@column@compute@connect@copy@define@del@describe@disconnect@edit@execute@exit@get@help@host@input@list@password@pause@print@prompt@quit@recover@remark@repfooter@repheader@rollback@run@save@set@show@shutdown@spool@start@startup@store@timing@ttitle@undefine@variable@whenever@";
    /**
     * Built-in types as an @ list; initSettings appends VARIABLE_TYPES to it and then lowercases
     * the result.
     */
    // '@'-delimited list of datatype keywords
	// "@"-delimited keyword lists
  String typeKeywords = "@%rowtype@%type@bigint@binary@bit@boolean@byteint@char@character@constant@date@datetime@dec@decimal@float@int@integer@long@money@number@numeric@nvarchar@real@simple_integer@smallint@text@time@timestamp@tinyint@varchar@varchar2@varray@";
  /**
   * Multi-word joins are single entries with one space between words, so a candidate such as 'left
   * outer join' must be spaced the same way to match; the bare 'join' entry matches only the
   * single word.
   */
    /**
     * Every entry, multiword ones included, has an @ on both sides because the list starts and
     * ends with @.
     */
  String joinKeywords = "@left outer join@right outer join@full inner join@full outer join@inner join@outer join@left join@full join@right join@cross join@join@";
  /**
   * 'order siblings by' and 'order by' are separate entries, and 'group by' and 'partition by' are
   * also stored with their trailing 'by', so 'order' alone matches none of them.
   */
    /**
     * Dialect entries are appended without a leading @ because the list already ends with one; for
     * example, appending 'qualify@' turns '...@using@' into '...@using@qualify@'.
     */
    /**
     * Also consulted by mergeParenthesizedGroups to find parentheses wrapped directly around a
     * clause body.
     */
	/**
	 * Some entries hold two or three words separated by single spaces, such as 'group by', so a
	 * probe built from one token text can only match them if that text carries the same spacing.
	 */
  String clauseKeywords = "@from@where@on@having@into@group by@sort by@order siblings by@order by@partition by@when matched@when not matched@using@";
  /**
   * These entries are upper case, while typeKeywords, joinKeywords and clauseKeywords are lower case;
   * Java string searches are case-sensitive, so a word has to be cased like the list it is
   * compared against.
   */
    /**
     * Stays in upper case, except that one dialect branch in initSettings lowercases it.
     */
  String informixKeywords = "@CALL@CASE@COMMIT@CONTINUE@DEFINE@EXECUTE@EXIT@FOR@FOREACH@IF@LET@LOOP@ON EXCEPTION@RAISE EXCEPTION@RETURN@SYSTEM@TRACE@WHILE@";
  /**
   * Mixes upper-case single words with lower-case multi-word forms, and the short and long form of
   * a command, such as 'alter proc' and 'alter procedure', are separate entries.
   */
  String tsqlStatements = "@alter func@alter function@alter proc@alter procedure@ALTER@BACKUP@BREAK@CLOSE@CHECKPOINT@COMMIT@CONTINUE@create func@create function@create proc@create procedure@DBCC@DEALLOCATE@DECLARE@DENY@DROP@drop func@drop function@drop proc@drop procedure@EXEC@EXECUTE@FETCH@GOTO@GRANT@IF@KILL@MERGE@OPEN@PRINT@RAISERROR@RECONFIGURE@RESTORE@RETURN@REVERT@REVOKE@rollback tran@rollback transaction@rollback work@save tran@save transaction@SETUSER@SHUTDOWN@TRUNCATE@USE@WAITFOR@WHILE@";
  /**
   * All entries are lower case, including the multi-word ones such as 'begin try' and 'commit
   * transaction'.
   */
  String tsqlBlockStatements = "@begin catch@begin tran@begin transaction@begin try@backup@break@close@checkpoint@commit@commit tran@commit transaction@commit work@continue@dbcc@deallocate@declare@deny@end catch@end try@exec@execute@fetch@go@goto@grant@grant execute@if@kill@merge@loop@open@print@raiserror@reconfigure@restore@return@revert@revoke@setuser@shutdown@truncate@use@waitfor@while@";
  /**
   * Depends on maxCapacity being declared above it, because field initializers run in declaration
   * order; moved above maxCapacity, it would be sized from 0 and get a length of 1.
   */
    /**
     * Sized from maxCapacity at construction; this works because Java runs field initializers in
     * declaration order and maxCapacity is declared earlier.
     */
    /**
     * Indexed by a space count, clamped to maxCapacity, to rebuild a gap inside merged token text.
     */
	// cached strings of blanks, indexed by their length
  /**
   * Whitespace strings indexed by breakAfter; the join helpers cap the index at maxCapacity, so
   * 401 entries cover every lookup.
   */
  String[] indentCache = new String[maxCapacity + 1];
  short breakNext;
  short currentColumn;
  short clauseIndent;
  short indentDelta;
  short indentAfter;
	/**
	 * Changed by indention per unit of indentDelta and bodyIndent in updateIndentDepth and
	 * clamped there at zero; brackets and case blocks also save it into and restore it from
	 * per-block arrays.
	 */
    /**
     * Current indent in columns, changed by indention per unit of indentAfter or clauseIndent and
     * clamped at zero.
     */
  short indentLevel;
  /**
   * Read once per instance from the JVM's line.separator property, for example "\r\n" on Windows
   * and "\n" on Unix-like systems.
   */
    /**
     * The platform separator decides whether a lone carriage return counts as a break, splits text
     * in the SplitByLinebreak setters and ends output lines.
     */
  /**
   * Line separator of the running platform, used only between commentText entries.
   */
	/**
	 * Read from the JVM system property once, when the instance is built, and placed after every
	 * line of the full trace dump.
	 */
  String lineSeparator = System.getProperty("line.separator");
  short indentionNonKeywordList;
  short indentionEqual;
  short indentionCondition;
  boolean inParenthesis;
  /**
   * Column where the current token's spacing begins; set to a new line's start column in
   * emitLines.
   */
    /**
     * Running column total: it grows by breakAfter plus the token's length on every
     * updateIndentation call and is never reset there.
     */
  int baseColumn;
	/**
	 * Commas counted against numCommas, numCommasInList and numCommasINSERT; the shown code only
	 * increments it.
	 */
  /**
   * Reset to 0 on every new line in emitLines, so the comma groups in alignOperators count commas
   * within one line.
   */
  short commaCount;
  short bracketsLevelHigh;
  /**
   * This and the five arrays below are allocated from indentSize and lineWidth at construction, so
   * all six are 17 by 103 at the defaults; a first index above 16 or a second above 102 is out of
   * bounds, and moving these lines above indentSize or lineWidth would allocate them from zeros.
   */
  /**
   * Alignment grid: row is the column number, column is the cell slot; cellCounts holds how many
   * slots each row uses, and the slot at cellCounts is kept cleared as the next one to fill.
   */
  String[][] cellTexts = new String[indentSize + 1][lineWidth];
  int[][] cellStartOffsets = new int[indentSize + 1][lineWidth];
  int[][] cellDepths = new int[indentSize + 1][lineWidth];
  int[][] cellLengths = new int[indentSize + 1][lineWidth];
  short[][] cellSpans = new short[indentSize + 1][lineWidth];
  short[][] cellCodes = new short[indentSize + 1][lineWidth];
  /**
   * One counter per level row, 17 entries, each starting at 0.
   */
  int[] cellCounts = new int[indentSize + 1];
  int tokenPosition;
  String tokenText;
  int tokenLength;
  String pendingText;
  int pendingPosition;
  boolean inString;
  boolean inLineComment;
  boolean inBlockComment;
  int lineCount;
  int columnCount;
  int statementCount;
  short nestingLevel;
  boolean inCase;
  int caseDepth;
  /**
   * Unlike the other state flags this is a boxed Boolean, so it starts as null, and unboxing it
   * before assignment throws a NullPointerException.
   */
  Boolean inSET;
  boolean inMerge;
  boolean inWithClause;
  boolean inReturningList;
  boolean inDeclare;
  /**
   * setDefaultGUIValues assigns the same ";" again, so the constructor leaves this value
   * unchanged.
   */
    /**
     * Added to the tokenizer's delimiter set when it is one character, so a semicolon always becomes
     * a token of its own; a longer one, such as GO, stays a word.
     */
    /**
     * Statement terminator that isDelimiter matches, ignoring case, against the whole token text.
     */
  String delimiter = ";";
  boolean forceUpperCase;
  boolean forceLowerCase;
  boolean camelCaseIdentifiers;
  boolean upperCaseKeywords;
  boolean invertCase;
  boolean lowerCaseKeywords;
  boolean upperCaseAll;
  boolean lowerCase;
  boolean graphLevel;
  boolean compactSpaces;
  boolean suppressLinebreak;
  boolean suppressEmptyLine;
  boolean doubleLinebreakUNION;
  boolean linebreakBeforeComma;
  boolean linebreakAfterComma;
  boolean linebreakAfterAnd;
    /**
     * When one of these linebreakAfter options is false, markClause sets indentFlag for the
     * matching clause keyword; linebreakKeyword does the same for keywords that match no listed
     * clause.
     */
  boolean linebreakAfterSelect;
  boolean linebreakAfterUpdate;
  boolean linebreakAfterDelete;
  boolean linebreakAfterWhere;
  boolean linebreakAfterFrom;
  boolean linebreakAfterInto;
  boolean linebreakAfterOrderBy;
  boolean linebreakAfterGroupBy;
  boolean linebreakAfterJoin;
  boolean linebreakAfterOn;
  boolean linebreakBeforeSemikolon;
  boolean linebreakAfterHaving;
  boolean linebreakBeforeAnd;
  boolean linebreakBeforeConcat;
  boolean linebreakAfterConcat;
  boolean keepComments;
  boolean keepBlankLines;
  boolean lineNumber;
  boolean linebreakKeyword;
  boolean alignColumns;
  boolean oneLineSQL;
    /**
     * Token that delimits string literals. Two in a row inside a literal are joined into one
     * token, and that doubled form marks inner literals inside OPENQUERY text.
     */
  String quoteCharacter;
  String variableName;
  short indention;
  boolean sourceSQL;
  String sourceSQLQuote;
    /**
     * Selects the code frame in initSettings. It must be non-null, and a value that matches no
     * known name keeps the plain SQL frame.
     */
  String formatLanguage;
  int pageWidth;
  int numCommas;
  int numCommasInList;
    /**
     * beforeText and afterText are searched for the current token wrapped in @ signs; a hit gives
     * the token style 2.
     */
  String beforeText;
  String afterText;
    /**
     * Compared case-insensitively with dialect names in formatSQL, initSettings and tokenize. It
     * must be non-null before formatSQL runs, and a name that matches none of them gets no dialect
     * additions.
     */
    /**
     * Compared case-insensitively with "Oracle", "SQL Server" and "MSAccess" to switch between
     * q-literals, the doubled-delimiter rule and bracketed names.
     */
    /**
     * Compared case-insensitively against fixed dialect names, so every dialect-specific branch
     * depends on the exact spelling of this value.
     */
    /**
     * Compared with equalsIgnoreCase against fixed dialect names throughout, so it must be
     * non-null whenever markClauseFlags or computeBlockWidths runs.
     */
	/**
	 * Read by isInsertKeyword and isUpdateKeyword only when the keyword is the short form, so it
	 * must be set before such a keyword is checked.
	 */
  String sourceSQLLanguage;
  boolean indentionSelectBracket;
  boolean linebreakBeforeSelectBracket;
  boolean linebreakAfterSubSelectBracket;
  boolean linebreakBeforeConditionBracket;
  boolean linebreakBeforeCloseSelectBracket;
  boolean linebreakAfterCloseSelectBracket;
  boolean linebreakBeforeCloseConditionBracket;
  boolean linebreakAfterCloseConditionBracket;
  boolean indentionConditionBracket;
  boolean linebreakAfterConditionBracket;
  boolean doubleIndentionMasterKeyword;
  boolean andOrIndention;
  boolean caseThenIndention;
  boolean caseElseIndention;
    /**
     * When false, assignStyle leaves every token at its default style 4.
     */
  boolean color;
  boolean colorWhiteSpaces;
  boolean linebreakCase;
  boolean linebreakCaseThen;
  boolean linebreakCaseWhen;
  boolean linebreakCaseAndOr;
  boolean linebreakCaseElse;
  boolean linebreakJoin;
  boolean linebreakBeforeOn;
  boolean linebreakBeforeJoin;
  boolean alignmentEqual;
  boolean alignmentOperator;
  boolean alignmentAs;
  boolean alignmentComma;
  boolean alignmentComment;
  boolean alignmentConcat;
  boolean alignmentDeclaration;
  boolean alignmentAssociationOperator;
  boolean alignmentEqualOperator;
  boolean alignmentAssignmentOperator;
  boolean alignmentKeyword;
  boolean suppressComment;
  boolean replaceComment;
  boolean replaceParaComment;
  boolean replaceSingleQuote;
  boolean removeBrackets;
  String bracketSpaces;
  String commaSpaces;
  String equalSpaces;
  int smallSQLWidth;
  int initialIndentation;
  boolean linebreakBeforeLineComment;
  boolean linebreakBeforeBlockComment;
  boolean debugOutput;
  boolean inExpression;
  boolean inNestedQuery;
    /**
     * Turns on the merge of a lone backslash with the following token, and treats a
     * backslash-quote token as a plain double quote.
     */
  boolean ansiQuotes;
  boolean keepEmptyLines;
  boolean forceLineBreaks;
  boolean alignToColumn;
  int alignColumn;
  boolean alignValues;
  boolean alignListColumns;
  boolean alignNested;
  boolean showPseudoCode;
  boolean spacesPerLevelDynamic;
  boolean automaticIndentation;
  boolean breakSelectList;
  boolean breakInsertList;
  boolean breakAfterAndOr;
  boolean breakBeforeAndOr;
  boolean breakUpdateList;
  boolean breakValuesList;
  boolean breakDeclareList;
  boolean keepCommentIndent;
  boolean keepCommentLinebreak;
  boolean commaAtLineEnd;
  boolean keepLineOnComment;
  boolean keepLineComment;
  boolean keepBlockComment;
  boolean noFormatActive;
  String noFormatStartTag;
  String noFormatEndTag;
  boolean noFormatWholeSQL;
  boolean breakInline;
  boolean breakNewline;
  boolean closeBreak;
  boolean closeInline;
  boolean decodeBreak;
  int numCommasINSERT;
  boolean caseIndent;
  boolean caseAlign;
  boolean closeCommaBreak;
  boolean closeCommaInline;
  boolean caseEnabled;
  boolean keepEmptyLinesInBlock;
  boolean keepLineCommentPosition;
  boolean commaIndent;
  boolean commaAlign;
  int masterKeywordColor;
  int lineCommentColor;
  int blockCommentColor;
  int caseColor;
  int literalColor;
  int structureKeywordColor;
  int reservedWordColor;
  int columnColor;
  SQLDocument document;                      // Holds the information about the SQL to be color highlighted
  boolean javaFXText;
    /**
     * Bracket styles repeat every styleModulus levels: with 8, a bracket at level 10 gets style 10
     * % 8 = 2, the same as one at level 2.
     */
  byte styleModulus = 8;

  /**
   * Field initializers run before this body, so wherever a declaration and setDefaultGUIValues
   * both assign a field, the method's value is the one kept.
   */
  public SQLForm() {
      setDefaultGUIValues();
   }

  public void setIgnore100LineLimit(boolean enabled) {
	  this.enabled = enabled;
  }

  /**
   * Returns exactly what getFormattedSQLinString builds, with the same side effects on
   * javaFXText and keywordBuffer.
   */
  public String formatSQLAsString() {
	  return getFormattedSQLinString();
  }

  /**
   * Colour and JavaFX output are forced off, so a colour setting left by an earlier coloured call
   * does not affect the plain text. The builder is recreated first, so the returned string holds
   * only this run's output; the colour setting is given back afterwards, as the next formatSQL
   * picks the token styles by it.
   */
  public String getFormattedSQLinString() {
	  keywordBuffer = new StringBuilder();
	  boolean colorSetting = color;
	  setColor(false);
	  setJavaFXText(false);
	  formatOutput();
	  setColor(colorSetting);
	  return keywordBuffer.toString();
  }

  /**
   * Wraps the given Swing Document in a new SQLDocument on every call and runs reportSqlStructure
   * with colour on and upperCase false; unlike getColoredAndFormattedSQLinDocument, it does not
   * pass the colour fields to the SQLDocument.
   */
  public void getColoredParsingResultsInDocument(Document textDocument) {
	  setColor(true);
	  setJavaFXText(false);
	  upperCase = false;
	  document = new SQLDocument(textDocument);
	  reportSqlStructure();
  }

  /**
   * Runs reportSqlStructure with colour off and upperCase true into a new keywordBuffer and
   * returns what that run wrote; the colour setting is given back afterwards.
   */
  public String getParsingResultsInArrays() {
	  keywordBuffer = new StringBuilder();
	  boolean colorSetting = color;
	  setColor(false);
	  setJavaFXText(false);
	  upperCase = true;
	  reportSqlStructure();
	  setColor(colorSetting);
	  return keywordBuffer.toString();
  }

  /**
   * Builds a new SQLDocument around the Swing Document and copies the eight colour ints into it
   * before formatOutput runs, so colours must be set on this instance first; setDefaultGUIValues
   * never assigns them, so each keeps Java's default 0 unless changed.
   */
  public void getColoredAndFormattedSQLinDocument(Document textDocument) {
	  setColor(true);
	  setJavaFXText(false);
	  document = new SQLDocument(textDocument);
	  document.setMasterKeywordColor(masterKeywordColor);
	  document.setLineCommentColor(lineCommentColor);
	  document.setBlockCommentColor(blockCommentColor);
	  document.setCASEColor(caseColor);
	  document.setLiteralColor(literalColor);
	  document.setStructureKeywordColor(structureKeywordColor);
	  document.setReservedWordColor(reservedWordColor);
	  document.setColumnColor(columnColor);
	  formatOutput();
  }

  /**
   * Hands over colours the same way as getColoredAndFormattedSQLinDocument, but uses the caller's
   * SQLDocument directly and turns javaFXText on; that object's colour settings are overwritten
   * with this instance's values, and the document field still refers to it after the call.
   */
  public void getColoredAndFormattedSQLinTextList(SQLDocument document) {
	  setColor(true);
	  setJavaFXText(true);
	  this.document = document;
	  this.document.setMasterKeywordColor(masterKeywordColor);
	  this.document.setLineCommentColor(lineCommentColor);
	  this.document.setBlockCommentColor(blockCommentColor);
	  this.document.setCASEColor(caseColor);
	  this.document.setLiteralColor(literalColor);
	  this.document.setStructureKeywordColor(structureKeywordColor);
	  this.document.setReservedWordColor(reservedWordColor);
	  this.document.setColumnColor(columnColor);
	  formatOutput();
  }

/**
 * Restores the formatting options to their defaults and is public, so a later call discards
 * earlier setter calls. It leaves enabled, the keyword lists, the colour ints and most parsing
 * state, such as currentToken and nestingLevel, as they are.
 */
public void setDefaultGUIValues() {
   sourceText = "Only for Administrator";
   ignoreEndDate = false;
   debugOutput = false;
   upperCase = false;
   javaFXText = false;
   formatLanguage = "SQL";
   indention = 8;
   upperCaseKeywords = true;
   invertCase = false;
   lowerCaseKeywords = false;
   graphLevel = false;
   compactSpaces = true;
   quoteCharacter = "'";
   doubleIndentionMasterKeyword = false;
   andOrIndention = false;
   alignColumns = false;
   suppressEmptyLine = true;
   doubleLinebreakUNION = true;
   linebreakBeforeComma = false;
   linebreakAfterComma = true;
   linebreakBeforeAnd = true;
   linebreakAfterAnd = false;
   linebreakAfterSubSelectBracket = true;
   linebreakAfterConditionBracket = true;
   oneLineSQL = false;
   sourceSQL = false;
   sourceSQLQuote = "\"";
   pageWidth = 9999;
   color = true;
   lineNumber = false;
   linebreakKeyword = true;
   linebreakCase = false;
   smallSQLWidth = 80;
   indentionSelectBracket = true;
   alignmentEqual = true;
   alignmentOperator = true;
   sourceSQLLanguage = "Any SQL";
   alignmentKeyword = false;
   suppressComment = false;
   bracketSpaces = "unchangedSpaceInsideBracket";
   commaSpaces = "unchangedSpaceComma";
   equalSpaces = "unchangedEqualComma";
   alignmentAs = true;
   alignmentComment = true;
   alignmentDeclaration = true;
   linebreakCaseThen = true;
   linebreakCaseElse = true;
   variableName = "SQL";
   linebreakCaseWhen = true;
   linebreakCaseAndOr = true;
   replaceComment = false;
   linebreakBeforeConcat = true;
   linebreakAfterConcat = false;
   alignmentConcat = true;
   suppressLinebreak = false;
   linebreakJoin = true;
   linebreakBeforeOn = true;
   linebreakBeforeJoin = true;
   numCommas = 1;
   alignmentComma = true;
   inExpression = false;
   indentionConditionBracket = true;
   initialIndentation = 0;
   ansiQuotes = true;
   keepEmptyLines = false;
   alignToColumn = false;
   alignColumn = 65;
   alignValues = false;
   linebreakBeforeLineComment = false;
   linebreakBeforeBlockComment = true;
   showPseudoCode = false;
   spacesPerLevelDynamic = false;
   numCommasInList = 1;
   alignListColumns = false;
   removeBrackets = false;
   automaticIndentation = false;
   caseThenIndention = false;
   caseElseIndention = false;
   linebreakBeforeSelectBracket = true;
   linebreakBeforeConditionBracket = false;
   linebreakBeforeCloseSelectBracket = false;
   linebreakAfterCloseSelectBracket = false;
   linebreakBeforeCloseConditionBracket = false;
   linebreakAfterCloseConditionBracket = false;
   breakSelectList = true;
   breakInsertList = true;
   breakUpdateList = true;
   breakValuesList = true;
   breakDeclareList = true;
   breakAfterAndOr = true;
   breakBeforeAndOr = true;
   keepCommentIndent = false;
   keepCommentLinebreak = false;
   commaAtLineEnd = false;
   keepLineComment = false;
   keepBlockComment = false;
   noFormatActive = false;
   noFormatStartTag = "FORMAT_OFF";
   noFormatEndTag = "FORMAT_ON";
   breakInline = true;
   breakNewline = true;
   closeBreak = true;
   closeInline = true;
   decodeBreak = true;
   beforeText = "";
   afterText = "";
   keepEmptyLinesInBlock = true;
   keepLineCommentPosition = true;
   caseIndent = false;
   caseAlign = true;
   closeCommaBreak = false;
   closeCommaInline = false;
   caseEnabled = false;
   // Computed once from the two comma flags assigned just above: with their defaults, before false
   // and after true, the condition fails and commaIndent becomes false. setLineBreak and the
   // single comma setters change those flags but do not recompute commaIndent.
   if (linebreakBeforeComma && !linebreakAfterComma) {
     commaIndent = true;
   } else {
     commaIndent = false;
   }
   commaAlign = false;
   inNestedQuery = false;
   alignNested = false;
   colorWhiteSpaces = true;
   keepComments = true;
   keepBlankLines = true;
   alignmentAssociationOperator = true;
   keepLineOnComment = true;
   alignmentEqualOperator = true;
   alignmentAssignmentOperator = true;
   replaceSingleQuote = false;
   linebreakAfterWhere = true;
   linebreakAfterFrom = true;
   linebreakAfterOrderBy = true;
   linebreakAfterGroupBy = true;
   linebreakAfterJoin = true;
   linebreakAfterOn = true;
   linebreakAfterSelect = true;
   numCommasINSERT = 1;
   linebreakAfterUpdate = true;
   linebreakAfterDelete = true;
   linebreakBeforeSemikolon = false;
   linebreakAfterHaving = true;
   replaceParaComment = false;
   forceLineBreaks = false;
   upperCaseAll = false;
   lowerCase = false;
   forceUpperCase = false;
   forceLowerCase = false;
   camelCaseIdentifiers = false;
   linebreakAfterInto = true;
   delimiter = ";";
   noFormatWholeSQL = false;
}

  /**
   * Writes the ignoreEndDate flag, which setDefaultGUIValues resets to false, so the call must come
   * after any reset.
   */
  public void setIgnoreEndDate(boolean ignoreEndDate) {
	    this.ignoreEndDate = ignoreEndDate;
  }

  /**
   * Sets the two flags independently; unlike setCase(int), it leaves lowerCase and
   * lowerCaseKeywords as they were, so an earlier lower-case choice can stay set alongside these.
   */
  public void setCase(boolean upperCaseKeywords, boolean upperCaseAll) {
	  this.upperCaseKeywords = upperCaseKeywords;
	  this.upperCaseAll = upperCaseAll;
  }
  /**
   * Clears upperCaseKeywords, upperCaseAll, lowerCase and lowerCaseKeywords, then sets one flag: 1
   * upper-case keywords, 2 lower-case keywords, 3 upper-case all, 4 lower-case all, 5 invertCase.
   * For example, option 3 leaves only upperCaseAll true among the four, and 0 or any value above 5
   * leaves all four false.
   */
  public void setCase(int option) {
	  upperCaseKeywords = false;
	  upperCaseAll = false;
	  lowerCase = false;
	  lowerCaseKeywords = false;
	  if (option == 1) upperCaseKeywords = true;
	  if (option == 2) lowerCaseKeywords = true;
	  if (option == 3) upperCaseAll = true;
	  if (option == 4) lowerCase = true;
	  if (option == 5) invertCase = true;
  }
  /**
   * Touches only the keyword pair, so it can be combined with setCaseSQL and setCaseNonKeyword; 1
   * selects upper, 2 lower, and any other value clears both.
   */
  public void setCaseKeyword(int option) {
	  upperCaseKeywords = false;
	  lowerCaseKeywords = false;
	  if (option == 1) upperCaseKeywords = true;
	  if (option == 2) lowerCaseKeywords = true;
  }
  /**
   * Same pattern for the whole statement: 1 sets upperCaseAll, 2 sets lowerCase, and any other
   * value clears both.
   */
  public void setCaseSQL(int option) {
	  upperCaseAll = false;
	  lowerCase = false;
	  if (option == 1) upperCaseAll = true;
	  if (option == 2) lowerCase = true;
  }
  /**
   * Three mutually exclusive choices for non-keyword text: 1 forceUpperCase, 2 forceLowerCase, 3
   * camelCaseIdentifiers; any other value leaves all three off.
   */
  public void setCaseNonKeyword(int option) {
	  forceUpperCase = false;
	  forceLowerCase = false;
	  camelCaseIdentifiers = false;
	  if (option == 1) forceUpperCase = true;
	  if (option == 2) forceLowerCase = true;
	  if (option == 3) camelCaseIdentifiers = true;
  }
  public void setLowerCase(boolean lowerCase) {
	  this.lowerCase = lowerCase;
  }
  public void setLowerCaseKeyword(boolean lowerCaseKeywords) {
	  this.lowerCaseKeywords = lowerCaseKeywords;
  }
  public void setGraphLevel(boolean graphLevel) {
	  this.graphLevel = graphLevel;
  }
  /**
   * This form also replaces quoteCharacter, whose default is a single quote; the one-argument
   * overload below keeps it.
   */
  public void setSuppressSpace(boolean compactSpaces, String quoteCharacter) {
	  this.compactSpaces = compactSpaces;
	  this.quoteCharacter = quoteCharacter;
  }
  public void setSuppressSpace(boolean compactSpaces) {
	  this.compactSpaces = compactSpaces;
  }
  public void setQuoteCharacter(String quoteCharacter) {
	  this.quoteCharacter = quoteCharacter;
  }
  public void setDelimiter(String delimiter) {
	  this.delimiter = delimiter;
  }
  public void setInitialIndentation(int initialIndentation) {
	  this.initialIndentation = initialIndentation;
  }
  /**
   * The int is narrowed to short, so values outside -32768 to 32767 wrap, for example 40000
   * becomes -25536; alignColumns is set in the same call.
   */
  public void setIndention(int indention, boolean alignColumns) {
	  this.indention = (short) indention;
	  this.alignColumns = alignColumns;
  }
  public void setSpacesPerLevelDynamic(boolean spacesPerLevelDynamic) {
	  this.spacesPerLevelDynamic = spacesPerLevelDynamic;
  }
  public void setAutomaticIndentation(boolean automaticIndentation) {
	  this.automaticIndentation = automaticIndentation;
  }
  public void setNumCommas(int numCommas) {
	  this.numCommas = numCommas;
  }
  public void setNumCommasINSERT(int numCommasINSERT) {
	  this.numCommasINSERT = numCommasINSERT;
  }
  public void setNumCommasInList(int numCommasInList) {
	  this.numCommasInList = numCommasInList;
  }
  public void setSuppressEmptyLine(boolean suppressEmptyLine) {
	  this.suppressEmptyLine = suppressEmptyLine;
  }
  public void setDoubleLinebreakUNION(boolean doubleLinebreakUNION) {
	  this.doubleLinebreakUNION = doubleLinebreakUNION;
  }
  /**
   * Sets six line-break flags in one call; commaIndent is not recalculated from the new comma
   * flags.
   */
  public void setLineBreak(boolean linebreakBeforeComma, boolean linebreakAfterComma, boolean linebreakBeforeAnd, boolean linebreakAfterAnd, boolean linebreakAfterSubSelectBracket, boolean linebreakAfterConditionBracket) {
	  this.linebreakBeforeComma = linebreakBeforeComma;
	  this.linebreakAfterComma = linebreakAfterComma;
	  this.linebreakBeforeAnd = linebreakBeforeAnd;
	  this.linebreakAfterAnd = linebreakAfterAnd;
	  this.linebreakAfterSubSelectBracket = linebreakAfterSubSelectBracket;
	  this.linebreakAfterConditionBracket = linebreakAfterConditionBracket;
  }

  /**
   * This and the single-flag setters that follow write the same fields as setLineBreak, so
   * whichever call comes last decides each value.
   */
  public void setLinebreakBeforeComma(boolean linebreakBeforeComma) {
	  this.linebreakBeforeComma = linebreakBeforeComma;
  }
  public void setLinebreakAfterComma(boolean linebreakAfterComma) {
	  this.linebreakAfterComma = linebreakAfterComma;
  }
  public void setLinebreakBeforeAND(boolean linebreakBeforeAnd) {
	  this.linebreakBeforeAnd = linebreakBeforeAnd;
  }
  public void setLinebreakAfterAND(boolean linebreakAfterAnd) {
	  this.linebreakAfterAnd = linebreakAfterAnd;
  }
  public void setLinebreakBeforeSemikolon(boolean linebreakBeforeSemikolon) {
	  this.linebreakBeforeSemikolon = linebreakBeforeSemikolon;
  }

  public void setLinebreakAfterSELECT(boolean linebreakAfterSelect) {
	  this.linebreakAfterSelect = linebreakAfterSelect;
  }
  public void setLinebreakAfterUPDATE(boolean linebreakAfterUpdate) {
	  this.linebreakAfterUpdate = linebreakAfterUpdate;
  }
  public void setLinebreakAfterDELETE(boolean linebreakAfterDelete) {
	  this.linebreakAfterDelete = linebreakAfterDelete;
  }
  public void setLinebreakAfterWHERE(boolean linebreakAfterWhere) {
	  this.linebreakAfterWhere = linebreakAfterWhere;
  }
  public void setLinebreakAfterFROM(boolean linebreakAfterFrom) {
	  this.linebreakAfterFrom = linebreakAfterFrom;
  }
  public void setLinebreakAfterINTO(boolean linebreakAfterInto) {
	  this.linebreakAfterInto = linebreakAfterInto;
  }
  public void setLinebreakAfterORDERBY(boolean linebreakAfterOrderBy) {
	  this.linebreakAfterOrderBy = linebreakAfterOrderBy;
  }
  public void setLinebreakAfterGROUPBY(boolean linebreakAfterGroupBy) {
	  this.linebreakAfterGroupBy = linebreakAfterGroupBy;
  }
  public void setLinebreakAfterHAVING(boolean linebreakAfterHaving) {
	  this.linebreakAfterHaving = linebreakAfterHaving;
  }
  public void setLinebreakAfterSubSelectBr(boolean linebreakAfterSubSelectBracket) {
	  this.linebreakAfterSubSelectBracket = linebreakAfterSubSelectBracket;
  }
  public void setLinebreakAfterConditionBr(boolean linebreakAfterConditionBracket) {
	  this.linebreakAfterConditionBracket = linebreakAfterConditionBracket;
  }
  public void setLineBreakBeforeConditionBracket(boolean linebreakBeforeConditionBracket) {
	  this.linebreakBeforeConditionBracket = linebreakBeforeConditionBracket;
  }
  public void setLineBreakBeforeSelectBracket(boolean linebreakBeforeSelectBracket) {
	  this.linebreakBeforeSelectBracket = linebreakBeforeSelectBracket;
  }
  public void setLineBreakBeforeCloseSelectBracket(boolean linebreakBeforeCloseSelectBracket) {
	  this.linebreakBeforeCloseSelectBracket = linebreakBeforeCloseSelectBracket;
  }
  public void setLineBreakAfterCloseSelectBracket(boolean linebreakAfterCloseSelectBracket) {
	  this.linebreakAfterCloseSelectBracket = linebreakAfterCloseSelectBracket;
  }
  public void setLineBreakBeforeCloseConditionBracket(boolean linebreakBeforeCloseConditionBracket) {
	  this.linebreakBeforeCloseConditionBracket = linebreakBeforeCloseConditionBracket;
  }
  public void setLineBreakAfterCloseConditionBracket(boolean linebreakAfterCloseConditionBracket) {
	  this.linebreakAfterCloseConditionBracket = linebreakAfterCloseConditionBracket;
  }
  public void setIndentionSelectBracket(boolean indentionSelectBracket) {
	  this.indentionSelectBracket = indentionSelectBracket;
  }
  public void setIndentionConditionBracket(boolean indentionConditionBracket) {
	  this.indentionConditionBracket = indentionConditionBracket;
  }
  public void setLinebreakBeforeConcat(boolean linebreakBeforeConcat) {
	  this.linebreakBeforeConcat = linebreakBeforeConcat;
  }
  public void setLinebreakAfterConcat(boolean linebreakAfterConcat) {
	  this.linebreakAfterConcat = linebreakAfterConcat;
  }
  public void setSourceSQLLanguage(String sourceSQLLanguage) {
	  this.sourceSQLLanguage = sourceSQLLanguage;
  }

  /**
   * Maps 0 to 10 to a dialect name, for example 4 gives "SQL Server" and 7 gives "PostgreSQL"; any
   * other number leaves the current name, which defaults to "Any SQL".
   */
  public void setSourceSQLLanguage(int language) {
	  if (language == 0) sourceSQLLanguage = "Any SQL";
	  if (language == 1) sourceSQLLanguage = "DB2/UDB";
      if (language == 2) sourceSQLLanguage = "Oracle";
      if (language == 3) sourceSQLLanguage = "MSAccess";
      if (language == 4) sourceSQLLanguage = "SQL Server";
      if (language == 5) sourceSQLLanguage = "Sybase";
      if (language == 6) sourceSQLLanguage = "MYSQL";
      if (language == 7) sourceSQLLanguage = "PostgreSQL";
      if (language == 8) sourceSQLLanguage = "Informix";
      if (language == 9) sourceSQLLanguage = "Teradata";
      if (language == 10) sourceSQLLanguage = "Netezza SQL";
  }
  public void setFormatLanguage(String formatLanguage) {
	  this.formatLanguage = formatLanguage;
  }

  public void setOneLineSQL(boolean oneLineSQL) {
	  this.oneLineSQL = oneLineSQL;
  }
  public void setnoFormatWholeSQL(boolean noFormatWholeSQL) {
	  this.noFormatWholeSQL = noFormatWholeSQL;
  }

  /**
   * When sourceSQL is true, a quote that is empty or a single space is replaced after being
   * stored, while a quote of two spaces is kept as given. equalsIgnoreCase is called on the quote
   * only when sourceSQL is true, so a null quote is stored when the flag is false but throws a
   * NullPointerException when it is true.
   */
  public void setSourceSQL(boolean sourceSQL, String sourceSQLQuote) {
	  this.sourceSQL = sourceSQL;
      this.sourceSQLQuote = sourceSQLQuote;
      // an empty quote falls back to the double quote
      if (this.sourceSQL && (this.sourceSQLQuote.equalsIgnoreCase(" ") || this.sourceSQLQuote.equalsIgnoreCase(""))) this.sourceSQLQuote = "\"";
  }
  /**
   * The Boolean is unboxed into the primitive field, so null throws a NullPointerException;
   * sourceSQLQuote is left unchanged.
   */
  public void setSourceSQL(Boolean active) {
	  sourceSQL = active;
  }
  /**
   * Replaces sourceText, whose starting value comes from setDefaultGUIValues; a later call to that
   * method overwrites it again.
   */
  public void setti(String sourceText) {
	  this.sourceText = sourceText;
  }
  public void setdoubleIndentionMasterKeyword(boolean doubleIndentionMasterKeyword) {
	  this.doubleIndentionMasterKeyword = doubleIndentionMasterKeyword;
  }
  public void setAndOrIndention(boolean andOrIndention) {
	  this.andOrIndention = andOrIndention;
  }
  public void setPageWidth(int pageWidth) {
	  this.pageWidth = pageWidth;
  }
  /**
   * Every entry point above sets this for its own run; formatSQL gives the tokens their styles
   * only while it is true.
   */
  public void setColor(boolean color) {
	  this.color = color;
  }

  public void setColorWhiteSpaces(boolean colorWhiteSpaces) {
	  this.colorWhiteSpaces = colorWhiteSpaces;
  }

  /**
   * Likewise overwritten by every entry point, which each pick their own javaFXText value before
   * doing any work.
   */
  public void setJavaFXText(boolean javaFXText) {
	  this.javaFXText = javaFXText;
  }
  public void setLineNumber(boolean lineNumber) {
	  this.lineNumber = lineNumber;
  }
  public void setLinebreakKeyword(boolean linebreakKeyword) {
	  this.linebreakKeyword = linebreakKeyword;
  }
  public void setLinebreakCase(boolean linebreakCase) {
	  this.linebreakCase = linebreakCase;
  }
  public void setLinebreakCaseThen(boolean linebreakCaseThen) {
	  this.linebreakCaseThen = linebreakCaseThen;
  }
  public void setLinebreakCaseWhen(boolean linebreakCaseWhen) {
	  this.linebreakCaseWhen = linebreakCaseWhen;
  }
  public void setLinebreakCaseAndOr(boolean linebreakCaseAndOr) {
	  this.linebreakCaseAndOr = linebreakCaseAndOr;
  }
  public void setLinebreakCaseElse(boolean linebreakCaseElse) {
	  this.linebreakCaseElse = linebreakCaseElse;
  }
  public void setLinebreakJoin(boolean linebreakJoin) {
	  this.linebreakJoin = linebreakJoin;
  }
  public void setLinebreakBeforeON(boolean linebreakBeforeOn) {
	  this.linebreakBeforeOn = linebreakBeforeOn;
  }
  public void setLinebreakAfterON(boolean linebreakAfterOn) {
	  this.linebreakAfterOn = linebreakAfterOn;
  }
  public void setLinebreakAfterJOIN(boolean linebreakAfterJoin) {
	  this.linebreakAfterJoin = linebreakAfterJoin;
  }
  public void setLinebreakBeforeJoin(boolean linebreakBeforeJoin) {
	  this.linebreakBeforeJoin = linebreakBeforeJoin;
  }

  public void setAlignmentEqual(boolean alignmentEqual) {
	  this.alignmentEqual = alignmentEqual;
  }
  public void setAlignmentOperator(boolean alignmentOperator) {
	  this.alignmentOperator = alignmentOperator;
  }
  public void setAlignmentAs(boolean alignmentAs) {
	  this.alignmentAs = alignmentAs;
  }
  /**
   * Sets the switch and the target column together; the defaults are false and 65.
   */
  public void setAlignmentPosition(boolean alignToColumn, int alignColumn) {
	  this.alignToColumn = alignToColumn;
	  this.alignColumn = alignColumn;
  }
  public void setAlignmentComma(boolean alignmentComma) {
	  this.alignmentComma = alignmentComma;
  }
  public void setAlignmentComment(boolean alignmentComment) {
	  this.alignmentComment = alignmentComment;
  }
  public void setAlignmentConcat(boolean alignmentConcat) {
	  this.alignmentConcat = alignmentConcat;
  }
  public void setAlignmentDeclaration(boolean alignmentDeclaration) {
	  this.alignmentDeclaration = alignmentDeclaration;
  }
  public void setAlignmentAssociationOperator(boolean alignmentAssociationOperator) {
	  this.alignmentAssociationOperator = alignmentAssociationOperator;
  }
  public void setAlignmentEqualOperator(boolean alignmentEqualOperator) {
	  this.alignmentEqualOperator = alignmentEqualOperator;
  }
  public void setAlignmentAssignmentOperator(boolean alignmentAssignmentOperator) {
	  this.alignmentAssignmentOperator = alignmentAssignmentOperator;
  }
  public void setAlignmentKeyword(boolean alignmentKeyword) {
	  this.alignmentKeyword = alignmentKeyword;
  }
  public void setSuppressComment(boolean suppressComment) {
	  this.suppressComment = suppressComment;
  }
  public void setSuppressLinebreak(boolean suppressLinebreak) {
	  this.suppressLinebreak = suppressLinebreak;
  }
  public void setReplaceComment(boolean replaceComment) {
	  this.replaceComment = replaceComment;
  }
  /**
   * Takes a Boolean that is unboxed into the primitive field, so null throws a
   * NullPointerException.
   */
  public void setReplaceParaComment(Boolean replaceParaComment) {
	  this.replaceParaComment = replaceParaComment;
  }
  public void setRemoveBrackets(boolean removeBrackets) {
	  this.removeBrackets = removeBrackets;
  }
  public void setReplaceSingleQuote(boolean replaceSingleQuote) {
	  this.replaceSingleQuote = replaceSingleQuote;
  }
  /**
   * Stores the string without checking it; this setter and the two below replace the defaults that
   * setDefaultGUIValues assigns.
   */
  public void setBracketSpaces(String bracketSpaces) {
	  this.bracketSpaces = bracketSpaces;
  }
  public void setCommaSpaces(String commaSpaces) {
	  this.commaSpaces = commaSpaces;
  }
  public void setEqualSpaces(String equalSpaces) {
	  this.equalSpaces = equalSpaces;
  }
  /**
   * Replaces the default of 80 from setDefaultGUIValues, with no range check on the value.
   */
  public void setSmallSQLWidth(int smallSQLWidth) {
	  this.smallSQLWidth = smallSQLWidth;
  }
  public void setLinebreakBeforeLineComment(boolean linebreakBeforeLineComment) {
	  this.linebreakBeforeLineComment = linebreakBeforeLineComment;
  }
  public void setLinebreakBeforeBlockComment(boolean linebreakBeforeBlockComment) {
	  this.linebreakBeforeBlockComment = linebreakBeforeBlockComment;
  }

  /**
   * Stored as given with no check; setDefaultGUIValues assigns "SQL" as the default.
   */
  public void setVariableName(String variableName) {
	  this.variableName = variableName;
  }


    // ---- SQLForm.3 ----
    /*
     * Formats SQL text. formatSQL stores the input and builds the keyword lists, name patterns and
     * output frame for the chosen dialect and target language. It then splits the text into tokens,
     * recording the blanks and line breaks that came before each one, and runs a fixed chain of passes
     * over per-token arrays indexed from 1 to lastIndex. The setters only store options in fields that
     * these passes read, so they have to be called before formatSQL. The token arrays, the cursor
     * currentIndex and the word lists are fields shared by every pass, so the steps depend on running
     * in the order formatSQL uses. With noFormatWholeSQL set, the chain stops right after
     * tokenizing and keeps each token's original line breaks.
     */

    /**
     * All options, word lists and per-token arrays are mutable instance fields that every pass reads
     * and writes, so calls to formatSQL on one instance must not overlap.
     */
    /**
     * Matches a name made of letters, digits, underscores and the other listed symbols, optionally
     * in several parts joined by dots; initSettings compiles it case-insensitively, with a
     * separate variant for one dialect.
     */
    Pattern TABLE_NAME_PATTERN;
    /**
     * Only the dialect branch in initSettings assigns this, so for every other dialect it keeps
     * whatever value it already had.
     */
    Pattern FUNCTION_NAME_PATTERN;
    String currentText;
    short statementKind;
    boolean active;
    /**
     * Number of opening round brackets among the kept tokens, as counted by splitTokens; closing
     * brackets are never subtracted.
     */
    /**
     * Length of the per-level arrays that markOnClauses and markClauseRanges allocate; every
     * blockIndex value reached during those scans must be below it.
     */
    int bracketCount;
    int position;
    int[] spaceAfter;
    int[] tokenLines;
    /**
     * A new byte[] is filled with 0, so 0 is what every unassigned entry reports.
     */
    short[] tokenTypes;
    StringBuilder[] puffer;
    String TABLE_NAMES;
    /**
     * Tested with String.contains, so a token counts as an operator when its whole text occurs
     * anywhere in this string, not only when it is one character.
     */
    String operatorChars;
    String bracketChars;
    /**
     * Collects the kept tokens with no spacing between them; initSettings recreates it and
     * splitTokens copies it into lastSQL.
     */
    StringBuilder sqlBuilder;
    StringBuilder workBuffer;
    StringBuilder lineBuffer;
    String lastSQL;
    String originalSQL;
    StringBuilder outputBuffer;
    boolean processed;
    boolean[] newLines;
    short[] lines;
    /**
     * Looked up with the token wrapped in @ signs, like the other keyword strings.
     */
    String RESERVED_WORD_LIST;
    String CODE_HEADER;
    String LINE_BEGIN;
    String LINE_END;
    String CODE_END;
    int currentBlockLevel;
    boolean STACK_LISTS_GROUP_BY;
    boolean STACK_LISTS_ORDER_BY;
    String extraDelimiters = "'\"`";
    /**
     * When set, splitTokens drops everything from one IGNORE_MARKER token up to the next one.
     */
    boolean IGNORE_MARKED_TEXT;
    String IGNORE_MARKER = "";
    String VARIABLE_TYPES = "";
    String SPECIAL_WORDS = "";
    String SQLSERVER_OPTION_WORDS = "";
    String CASE_ELSE_THEN_WORDS = "";
    boolean extraRulesEnabled;
    int firstIndent;
    boolean displayOfWarningMsg;
    boolean JOIN_INDENTION;
    boolean JOIN_ON_INDENTION;
    boolean SHOW_TABLE_NAMES;
    boolean REPLACE_HOSTVARIABLE;
    boolean COMMENT_HOSTVARIABLE;
    boolean KEEP_FIRST_INDENT;
    boolean SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET;
    boolean SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET;
    boolean SP_LINEBREAK_BEFORE_CONDITION_CLOSE_BRACKET;
    boolean SP_LINEBREAK_AFTER_CONDITION_CLOSE_BRACKET;
    boolean SP_INDENTION_CONDITION;
    boolean SP_LINEBREAK_BEFORE_PARM_OPEN_BRACKET;
    boolean SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET;
    boolean SP_INDENTION_PARM;
    boolean SP_LINEBREAK_BEFORE_HEADER;
    boolean SP_LINEBREAK_BEFORE_PARM_CLOSE_BRACKET;
    boolean SP_LINEBREAK_AFTER_PARM_CLOSE_BRACKET;
    boolean SP_LEFT_ALIGN_PARA;
    boolean SP_INDENT_PARA;
    boolean MOVE_COMMA_LEFT;
    boolean PUT_1SPACE_AFTER_COMMA;

    public void setDisplayOfWarningMsg(boolean displayWarning) {
        this.displayOfWarningMsg = displayWarning;
    }

    public void setIndentJoin(boolean indentJoin) {
        this.JOIN_INDENTION = indentJoin;
    }

    public void setIndentJoinOn(boolean indentJoinOn) {
        this.JOIN_ON_INDENTION = indentJoinOn;
    }

    /**
     * Stores the text exactly as given, so the caller has to supply the @-delimited form.
     */
    public void setLowerUpperCaseKeywords(String keywords) {
        this.beforeText = keywords;
    }

    public void setLowerUpperCaseKeywords(List list) {
        StringBuffer sb = new StringBuffer("");
        if (list != null) {
            sb.append("@");
            for (Iterator iterator = list.iterator(); iterator
                    .hasNext();) {
                String value = (String) iterator.next();
                sb.append(value).append("@");
            }

        }

        this.beforeText = sb.toString();
    }

    public void setLowerUpperCaseKeywordsSplitByLinebreak(String str) {
        this.beforeText = "@" + str.replace(lineSeparator, "@") + "@";
    }

    public void setLowerUpperCaseKeywordsSplitByLinebreak(String str, String splitter) {
        this.beforeText = "@" + str.replace(splitter, "@") + "@";
    }

    public void setVariableTypes(String variableTypes) {
        this.VARIABLE_TYPES = variableTypes;
    }

    /**
     * Builds the @ list from one type per line, the same way as the keyword variant.
     */
    public void setVariableTypesSplitByLinebreak(String str) {
        this.VARIABLE_TYPES = "@" + str.replace(lineSeparator, "@") + "@";
    }

    public void setVariableTypesSplitByLinebreak(String str, String splitter) {
        this.VARIABLE_TYPES = "@" + str.replace(splitter, "@") + "@";
    }

    public void setUseEscapeCharacter(boolean useEscape) {
        this.ansiQuotes = useEscape;
    }

    public void setKeepEmptyLines(boolean keepEmptyLines) {
        this.keepEmptyLines = keepEmptyLines;
    }

    /**
     * The boxed Boolean is unboxed, so passing null throws NullPointerException.
     */
    public void setKeep1EmptyLine(Boolean keepOneEmptyLine) {
        this.forceLineBreaks = keepOneEmptyLine.booleanValue();
    }

    public void setShowTables(boolean showTables) {
        this.SHOW_TABLE_NAMES = showTables;
    }

    public void setShowPseudoCode(boolean flag) {
        this.showPseudoCode = flag;
    }

    public void setReplaceHostVariable(boolean replaceVariables) {
        this.REPLACE_HOSTVARIABLE = replaceVariables;
    }

    public void setCommentHostVariable(boolean comment) {
        this.COMMENT_HOSTVARIABLE = comment;
    }

    public void setCASETHENIndention(boolean thenIndention) {
        this.caseThenIndention = thenIndention;
    }

    public void setCASEELSEIndention(boolean elseIndention) {
        this.caseElseIndention = elseIndention;
    }

    public void setnoFormatWanted(boolean no) {
        this.noFormatActive = no;
    }

    public void setnoFormatStart(String start) {
        this.noFormatStartTag = start;
    }

    public void setnoFormatEnd(String end) {
        this.noFormatEndTag = end;
    }

    public void setSPlinebreakBeforeConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET = linebreak;
    }

    public void setSPlinebreakBeforeCloseConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_CONDITION_CLOSE_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterCloseConditionBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_CONDITION_CLOSE_BRACKET = linebreak;
    }

    public void setSPlinebreakBeforeAND(boolean linebreak) {
        this.breakAfterAndOr = linebreak;
    }

    public void setSPlinebreakAfterAND(boolean linebreak) {
        this.breakBeforeAndOr = linebreak;
    }

    public void setSPindentConditionBracket(boolean indent) {
        this.SP_INDENTION_CONDITION = indent;
    }

    public void setSPlinebreakBeforeParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_PARM_OPEN_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET = linebreak;
    }

    public void setSPindentParmBracket(boolean indent) {
        this.SP_INDENTION_PARM = indent;
    }

    public void setSPlinebreakBeforeHeader(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_HEADER = linebreak;
    }

    public void setSPlinebreakBeforeCloseParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_BEFORE_PARM_CLOSE_BRACKET = linebreak;
    }

    public void setSPlinebreakAfterCloseParmBracket(boolean linebreak) {
        this.SP_LINEBREAK_AFTER_PARM_CLOSE_BRACKET = linebreak;
    }

    public void setLinebreakBeforeOpenInsertBracket(boolean linebreak) {
        this.breakInline = linebreak;
    }

    public void setLinebreakAfterOpenInsertBracket(boolean linebreak) {
        this.breakNewline = linebreak;
    }

    public void setLinebreakBeforeCloseInsertBracket(boolean linebreak) {
        this.closeBreak = linebreak;
    }

    public void setLinebreakAfterCloseInsertBracket(boolean linebreak) {
        this.closeInline = linebreak;
    }

    public void setIndentInsertBracket(boolean indent) {
        this.decodeBreak = indent;
    }

    public void setLeftAlignParaComment(boolean leftAlign) {
        this.SP_LEFT_ALIGN_PARA = leftAlign;
    }

    public void setIndentParaComment(boolean indent) {
        this.SP_INDENT_PARA = indent;
    }

    public void setlinebreakBeforeOpenCaseBracket(boolean linebreak) {
        this.caseIndent = linebreak;
    }

    public void setlinebreakAfterOpenCaseBracket(boolean linebreak) {
        this.caseAlign = linebreak;
    }

    public void setlinebreakBeforeCloseCaseBracket(boolean linebreak) {
        this.closeCommaBreak = linebreak;
    }

    public void setlinebreakAfterCloseCaseBracket(boolean linebreak) {
        this.closeCommaInline = linebreak;
    }

    public void setindentCaseBracket(boolean indent) {
        this.caseEnabled = indent;
    }

    public void setMasterKeywordColor(int color) {
        this.masterKeywordColor = color;
    }

    public void setLineCommentColor(int color) {
        this.lineCommentColor = color;
    }

    public void setBlockCommentColor(int color) {
        this.blockCommentColor = color;
    }

    public void setCASEColor(int color) {
        this.caseColor = color;
    }

    public void setLiteralColor(int color) {
        this.literalColor = color;
    }

    public void setReservedWordColor(int color) {
        this.reservedWordColor = color;
    }

    public void setStructureKeywordColor(int color) {
        this.structureKeywordColor = color;
    }

    public void setColumnColor(int color) {
        this.columnColor = color;
    }

    public void setMoveCommaLeft(boolean moveLeft) {
        this.MOVE_COMMA_LEFT = moveLeft;
    }

    public void setPut1SpaceAfterComma(boolean oneSpace) {
        this.PUT_1SPACE_AFTER_COMMA = oneSpace;
    }

    public void setStackListORDERBY(boolean stack) {
        this.STACK_LISTS_ORDER_BY = stack;
    }

    public void setStackListGROUPBY(boolean stack) {
        this.STACK_LISTS_GROUP_BY = stack;
    }

    /**
     * Each step reads what the earlier steps left in the shared fields, so the order of the calls
     * below must be kept.
     */
    public void formatSQL(String s) {
        this.originalSQL = s;

        // Runs first because tokenize and the later steps use the lists, patterns and frame it
        // builds; sourceSQLLanguage and formatLanguage must already be set.
        initSettings();

        // Only creates the tokenizer; splitTokens is what consumes it.
        tokenize(originalSQL);

        initTokenArrays();

        // Writes tokens and the spacing arrays, so those arrays must already exist by this point.
        splitTokens();

        initMetaDataArrays();

        // Needs bracketDepth from splitTokens to size the per-line arrays.
        allocateLineArrays();

        // only the original line breaks are kept, no formatting
        if (noFormatWholeSQL) {
            // This return skips the assignment at the end, so keepOriginalLineBreaks sets
            // formatted itself.
            keepOriginalLineBreaks();
            return;
        }

        checkSqlSyntax();

        determineStatementTypes();

        checkSqlSyntaxForEnd();

        // One dialect gets an extra syntax pass here; sourceSQLLanguage must be non-null at this point.
        if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
            checkSqlServerSyntax();
        }

        initNesting();

        determineVariables();

        initBlocks();

        checkBlocksForIndentionAndLinebreak();

        checkBlocksForNeedsOfLooping();

        determineShortBlocks();

        determineLinebreaks();

        if (extraRulesEnabled) {
            applyExtraRules();
        }

        expandLines();

        alignExpandedLines();

        determineIndention();

        adjustIndention();

        skipBlankLines();

        rearrangeComments();

        beautifyStatements();

        alignColumns();

        alignComments();

        applyKeywordCase();

        applyColors();

        buildOutputLines();

        appendTokensToOutput();

        finishOutput();

        appendCodeFrame();

        // Reached only when every pass has run without throwing.
        formatted = true;
    }

    /**
     * Sizes the per-line arrays as the current bufferSize plus the line breaks before tokens 1
     * to lastIndex. Starting from 200, three tokens with 0, 2 and 1 breaks before them give 203
     * slots; slot 0 is skipped because its sentinel count is always 0.
     */
    private void allocateLineArrays() {
        currentIndex = 1;
        while (currentIndex <= lastIndex) {
            bufferSize += bracketDepth[currentIndex];
            currentIndex++;
        }
        columnWidths = new short[bufferSize];
        baseIndent = new short[bufferSize];
        cellOffsets = new int[bufferSize];
    }

    /**
     * Marks every token as starting a line and copies its original break count into lines. The
     * first token always gets 1 instead of its own count, which is 0 when the text begins with
     * that token.
     */
    private void keepOriginalLineBreaks() {
        currentIndex = 1;
        while (currentIndex <= lastIndex) {
            // classifyToken takes no argument and works on the token at currentIndex, so the
            // cursor has to be set first.
            classifyToken();
            newLines[currentIndex] = true;
            if (currentIndex == 1) {
                lines[currentIndex] = 1;
            } else {
                lines[currentIndex] = bracketDepth[currentIndex];
            }
            currentIndex++;
        }
        formatted = true;
    }

    /**
     * Recreates the buffers, extends the word lists for the dialect, compiles the name patterns,
     * picks the code frame for formatLanguage, joins the reserved words, fills the indent cache,
     * and lowercases the lists last.
     */
    private void initSettings() {
        outputBuffer = new StringBuilder();
        sqlBuilder = new StringBuilder();
        workBuffer = new StringBuilder();
        lineBuffer = new StringBuilder();

        // Dialect names are compared ignoring case, and each block only appends entries, never
        // removes any.
        if (sourceSQLLanguage.equalsIgnoreCase("Oracle")) {
            clauseKeywords += "passing@" + "columns@" + "returning@";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
            clauseKeywords += "qualify@";
        }

        // This dialect swaps in its own reserved and special word arrays and adds the apply joins.
        if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
            reservedKeywords = sqlKeywords;
            clauseKeywords += "option@";
            joinKeywords += "cross apply@" + "outer apply@";
            SPECIAL_WORDS = sybaseSystemNames;
        }

        if (sourceSQLLanguage.equalsIgnoreCase("DB2/UDB")) {
            clauseKeywords += "queryno@";
            joinKeywords += "exception join@" + "left exception join@" + "right exception join@";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("Informix")) {
            reservedKeywords = dialectKeywords;
            informixKeywords = informixKeywords.toLowerCase();
            clauseKeywords += "queryno@";
            joinKeywords += "exception join@" + "left exception join@" + "right exception join@";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("MYSQL")) {
            clauseKeywords += "limit@" + "offset@";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("PostgreSQL")) {
            clauseKeywords += "limit@" + "offset@" + "distribute on@";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("Netezza SQL")) {
            clauseKeywords += "limit@" + "offset@" + "distribute on@" + "organize on@";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
            // Flag 2 is Pattern.CASE_INSENSITIVE. dbo.orders matches as two name parts joined by a
            // dot, while 'a b' does not match because a blank is not in the character class; this
            // variant also allows optional quote-and-bracket groups at the start and end.
            TABLE_NAME_PATTERN = Pattern.compile("^(\"\\[)?([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+)*(\"\\])?$", 2);
            // 'CREATE   PROC' matches because ' +' allows several blanks and case is ignored,
            // while 'create proc x' fails because of the end anchor.
            FUNCTION_NAME_PATTERN = Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$", 2);
        } else {
            // Other dialects allow only one optional double quote at each end of the name.
            TABLE_NAME_PATTERN = Pattern.compile("^\"?([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+(\\.+([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+)*\"?$", 2);
        }

        // frame that wraps the formatted SQL into program code of the chosen language
        CODE_HEADER = "";
        LINE_BEGIN = "";
        LINE_END = lineSeparator;
        CODE_END = "";
        // The defaults above already give plain SQL, so this branch and any unmatched language
        // name both end each line with lineSeparator alone.
        if (formatLanguage.equalsIgnoreCase("SQL")) {
            CODE_HEADER = "";
            LINE_BEGIN = "";
            LINE_END = lineSeparator;
            CODE_END = "";
        }
        // Each block is its own if, but the names all differ, so at most one applies. With
        // variableName sql, a line becomes sql.append(" followed by the SQL text, a blank, a
        // backslash-n escape meant for the generated code, "); and the platform line break.
        if (formatLanguage.equalsIgnoreCase("Java StringBuffer(1)")) {
            CODE_HEADER = "StringBuffer " + variableName + " = new StringBuffer();" + lineSeparator;
            LINE_BEGIN = variableName + ".append(\"";
            LINE_END = " \\n\");" + lineSeparator;
            CODE_END = "\");";
        }
        // Same as the first form but without the escape, so the generated string has no line
        // breaks between its parts.
        if (formatLanguage.equalsIgnoreCase("Java StringBuffer(2)")) {
            CODE_HEADER = "StringBuffer " + variableName + " = new StringBuffer();" + lineSeparator;
            LINE_BEGIN = variableName + ".append(\"";
            LINE_END = " \");" + lineSeparator;
            CODE_END = "\");";
        }
        if (formatLanguage.equalsIgnoreCase("Java String(1)")) {
            CODE_HEADER = variableName + " = \"\" +" + lineSeparator;
            LINE_BEGIN = "\"";
            LINE_END = " \" +" + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("Java String(2)")) {
            CODE_HEADER = variableName + " = \"\" " + lineSeparator;
            LINE_BEGIN = "+\"";
            LINE_END = " \" " + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("Pascal String")) {
            CODE_HEADER = variableName + " := '' " + lineSeparator;
            LINE_BEGIN = "+'";
            LINE_END = " ' " + lineSeparator;
            CODE_END = "';";
        }
        if (formatLanguage.equalsIgnoreCase("PHP String(1)")) {
            CODE_HEADER = "$" + variableName + "  = \"\";" + lineSeparator;
            LINE_BEGIN = "$" + variableName + " .= \"";
            LINE_END = " \";" + lineSeparator;
            CODE_END = "\";";
        }
        if (formatLanguage.equalsIgnoreCase("PHP String(2)")) {
            CODE_HEADER = variableName + " = \"\" ." + lineSeparator;
            LINE_BEGIN = "\"";
            LINE_END = " \" ." + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("PowerBuilder")) {
            CODE_HEADER = variableName + " = \"\" " + lineSeparator;
            LINE_BEGIN = variableName + " = " + variableName + " + \"";
            LINE_END = " \"" + lineSeparator;
            CODE_END = "\"";
        }
        // The header has no line break, so the first N'...' part follows the @-prefixed variable
        // assignment on the same line.
        if (formatLanguage.equalsIgnoreCase("MSSQL String")) {
            CODE_HEADER = "SELECT @" + variableName + " = ";
            LINE_BEGIN = "N'";
            LINE_END = " ' +" + lineSeparator;
            CODE_END = "'";
        }
        if (formatLanguage.equalsIgnoreCase("C# StringBuilder(1)")) {
            CODE_HEADER = "StringBuilder " + variableName + " = new StringBuilder();" + lineSeparator;
            LINE_BEGIN = variableName + ".Append(\"";
            LINE_END = " \");" + lineSeparator;
            CODE_END = "\");";
        }
        if (formatLanguage.equalsIgnoreCase("C# StringBuilder(2)")) {
            CODE_HEADER = "StringBuilder " + variableName + " = new StringBuilder();" + lineSeparator;
            LINE_BEGIN = variableName + ".AppendLine(\"";
            LINE_END = " \");" + lineSeparator;
            CODE_END = "\");";
        }
        if (formatLanguage.equalsIgnoreCase("VB String(1)")) {
            CODE_HEADER = variableName + " = \"\"" + lineSeparator;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \"" + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("VB String(2)")) {
            CODE_HEADER = variableName + "= \"\" & _" + lineSeparator;
            LINE_BEGIN = "\"";
            LINE_END = " \" & _" + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("VB String(3)")) {
            CODE_HEADER = variableName + " = \"\"" + lineSeparator;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \" & vbcrlf " + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("VB String(4)")) {
            CODE_HEADER = variableName + " = \"\"" + lineSeparator;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \" & Chr$(13) " + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("VB String(5)")) {
            CODE_HEADER = variableName + " = \"\"" + lineSeparator;
            LINE_BEGIN = variableName + " = " + variableName + " & \"";
            LINE_END = " \"" + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("VB StringBuilder") || formatLanguage.equalsIgnoreCase("ASP StringBuilder")) {
            CODE_HEADER = "Dim " + variableName + " As New StringBuilder" + lineSeparator;
            LINE_BEGIN = variableName + ".Append(\"";
            LINE_END = " \")" + lineSeparator;
            CODE_END = "\")";
        }
        if (formatLanguage.equalsIgnoreCase("Concatenated SQL(1)")) {
            CODE_HEADER = variableName + "=\"\" " + lineSeparator;
            LINE_BEGIN = "||\"";
            LINE_END = " \" " + lineSeparator;
            CODE_END = "\"";
        }
        if (formatLanguage.equalsIgnoreCase("Concatenated SQL(2)")) {
            CODE_HEADER = variableName + "='' " + lineSeparator;
            LINE_BEGIN = "||'";
            LINE_END = " ' " + lineSeparator;
            CODE_END = "'";
        }
        if (formatLanguage.equalsIgnoreCase("Javascript")) {
            CODE_HEADER = variableName + " = \"\"; " + lineSeparator;
            LINE_BEGIN = variableName + " = " + variableName + " + \"";
            LINE_END = " \";" + lineSeparator;
            CODE_END = "\";";
        }

        // Must come before the list is joined below, so that this dialect's reserved words are the
        // ones used.
        if (sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
            reservedKeywords = teradataKeywords;
        }

        // Joins reservedKeywords into one @ list, so select and from give '@select@from@'.
        StringBuilder sb = new StringBuilder();
        sb.append("@");
        int length = reservedKeywords.length;
        for (int i = 0; i < length; i++) {
            sb.append(reservedKeywords[i]).append("@");
        }
        RESERVED_WORD_LIST = sb.toString();
        // Appends the user-defined types after the built-in ones.
        typeKeywords = typeKeywords + VARIABLE_TYPES;
        currentLevel = 0;
        currentBlockLevel = 0;
        TABLE_NAMES = "";

        // indentCache[n] holds a string of n blanks
        indentCache[0] = "";
        // Each entry is the previous one plus a blank, so indentCache[3] holds three blanks;
        // widths above maxCapacity, 400, have no entry.
        for (int i = 1; i <= maxCapacity; i++) {
            indentCache[i] = indentCache[i - 1] + " ";
        }

        if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
            tsqlStatements = tsqlStatements.toLowerCase();
            SQLSERVER_OPTION_WORDS = SQLSERVER_OPTION_WORDS.toLowerCase();
            sybaseSystemNames = sybaseSystemNames.toLowerCase();
        }
        // Lowercasing comes last so that the entries appended by every dialect block above are
        // lowercased too.
        clauseKeywords = clauseKeywords.toLowerCase();
        joinKeywords = joinKeywords.toLowerCase();
        RESERVED_WORD_LIST = RESERVED_WORD_LIST.toLowerCase();
        beforeText = beforeText.toLowerCase();
        VARIABLE_TYPES = VARIABLE_TYPES.toLowerCase();
        typeKeywords = typeKeywords.toLowerCase();
        CASE_ELSE_THEN_WORDS = CASE_ELSE_THEN_WORDS.toLowerCase();
        SPECIAL_WORDS = SPECIAL_WORDS.toLowerCase();
    }

    /**
     * Creates a StringTokenizer with returnDelims set to true. Every character of the delimiter
     * string is a delimiter by itself and comes back as a one-character token, so a run of three
     * blanks yields three ' ' tokens for splitTokens to count.
     */
    private void tokenize(String s) {
        // This mode splits only at line-break and marker characters, so blanks and operators stay
        // inside the text between breaks and a token keeps its leading blanks.
        if (noFormatWholeSQL) {
            operatorChars = lineSeparator + IGNORE_MARKER;
            delimiters = operatorChars;
        } else {
            operatorChars = "|+-`^/*:!<>=?#&~";

            if (sourceSQLLanguage.equalsIgnoreCase("PostgreSQL")) {
                // This dialect makes @ an operator character, so a@b splits into three tokens.
                operatorChars = operatorChars + "@";
            }

            bracketChars = "()[],";

            // The literal adds blank, backslash, newline, tab, form feed, carriage return and
            // backspace. Making the backslash its own token lets splitTokens see it in front of a
            // marker.
            delimiters = operatorChars + bracketChars + (delimiter.length() == 1 ? delimiter : "") + " \\ \n \t \f \r \b" + extraDelimiters + IGNORE_MARKER;
        }
        tokenizer = new StringTokenizer(s, delimiters, true);
    }

    /**
     * Drops whitespace tokens while counting them as spacing for the next kept token, and stores
     * each kept token with its counts at increasing indexes from 1.
     */
    private void splitTokens() {
        String currentChar = "";
        String lastChar = "";
        int initialSpace = 0;
        short extraLines = 0;
        int openBrackets = 0;
        int initialLine = 0;
        int temp = 0;
        // 0 while skipping text between two ignore markers
        int formatting;
        if (IGNORE_MARKED_TEXT) {
            formatting = 0;
        } else {
            formatting = 1;
        }
        // Taken before the loop because countTokens counts only the tokens that remain.
        int tokenCount = tokenizer.countTokens();

        // Empty sentinel in slot 0, so looking at the token before token 1 finds nothing.
        tokens[0] = "";
        indentDepth[0] = 0;
        breakBefore[0] = 0;
        breakAfter[0] = 0;
        bracketDepth[0] = 0;

        for (currentIndex = 1; tokenizer.hasMoreTokens(); ) {
            String bufferToken = tokenizer.nextToken();

            if (formatting != 0) {
                // Blanks, form feeds and backspaces each add one to the pending indent.
                if ((bufferToken.equals(" ")) || (bufferToken.equals("\f")) || (bufferToken.equals("\b"))) {
                    initialSpace++;
                } else if (bufferToken.equals("\r")) {
                    // A carriage return is skipped unless the platform separator is a lone
                    // carriage return, so a CR LF pair counts once, through its newline; continue
                    // also leaves lastChar unchanged.
                    if (!lineSeparator.equals("\r")) {
                        continue;
                    }
                    extraLines++;
                    initialSpace = 0;
                } else if (bufferToken.equals("\n")) {
                    // Resetting the indent here means only the blanks after the last break count
                    // toward a token's indent.
                    extraLines++;
                    initialSpace = 0;
                } else if ((IGNORE_MARKED_TEXT) &&
                        (bufferToken.equalsIgnoreCase(IGNORE_MARKER)) &&
                        (!lastChar.equals("\\"))) {
                    // Starts a skip, and the marker counts as one line break. A marker preceded by
                    // a backslash token fails the check above and is stored as an ordinary token.
                    formatting = 0;
                    extraLines++;
                    initialSpace = 0;
                } else {
                    // With lineSeparator set to a newline, 'select', newline, two blanks, 'x' gives
                    // tokens[1] = select with 0 blanks and 0 breaks, and tokens[2] = x with
                    // breakAfter 2 and bracketDepth 1.
                    tokens[currentIndex] = bufferToken;
                    breakAfter[currentIndex] = initialSpace;
                    breakBefore[currentIndex] = initialSpace;
                    bracketDepth[currentIndex] = extraLines;
                    sqlBuilder.append(tokens[currentIndex]);

                    // Only opening round brackets are counted; the total ends up in
                    // bracketCount.
                    if (tokens[currentIndex].equals("(")) {
                        openBrackets++;
                    }
                    // Resetting the pending counts makes them attach only to the next kept token.
                    initialSpace = 0;
                    extraLines = 0;
                    currentIndex++;
                }
            } else if (bufferToken.equalsIgnoreCase(IGNORE_MARKER)) {
                // While skipping, every token is dropped until the next marker, and that marker is
                // dropped too; blanks and breaks inside the skipped text are not counted.
                formatting = 1;
            }

            // Kept for the backslash check at the next marker.
            lastChar = bufferToken;
        }

        // Both branches give the index of the last stored token. Three kept tokens out of seven
        // leave currentIndex at 4 and lastIndex at 3, and input with no kept token gives 0.
        if (currentIndex > tokenCount) {
            lastIndex = tokenCount;
        } else {
            lastIndex = currentIndex - 1;
        }

        if (KEEP_FIRST_INDENT) {
            // Text that starts with four blanks gives a firstIndent of 4.
            firstIndent = breakBefore[1];
        }

        // Trailing sentinel, so looking past the last token reads an empty string and zero counts.
        tokens[lastIndex + 1] = "";
        indentDepth[(lastIndex + 1)] = 0;
        breakBefore[(lastIndex + 1)] = 0;
        breakAfter[(lastIndex + 1)] = 0;
        bracketDepth[(lastIndex + 1)] = 0;

        // The kept tokens joined without whitespace, so 'select  x' gives 'selectx'.
        lastSQL = sqlBuilder.toString();

        bracketCount = openBrackets;
    }

    // ---- SQLForm.4 ----

    Pattern commentPattern;
    /**
     * Read right after pattern checks: its text decides package body versus spec, and it
     * overwrites the Type token in the ref cursor case.
     */
    String replacement;
    /**
     * Length of every per-block array allocated by initBlockArrays; computeBlockWidths hands out
     * block numbers starting at 1, so this must exceed the number of blocks opened.
     */
    /**
     * Number of statement keywords plus 10, set by markStatementKeywords and added to
     * bracketCount when the level arrays are allocated.
     */
    int statementCapacity;
	/**
	 * Indexed by blockIdx, not blockIndex; a zero entry is filled from indentLevel at the first
	 * caseFlags token in that block, and the entry later resets indentLevel at a block-closing
	 * delimiter and acts as a floor at some close brackets.
	 */
    /**
     * Indent level for each block number from blockIdx; a closing delimiter, or a closing bracket
     * whose owning token is escapedFlag, resets indentLevel to this value.
     */
    short[] blockIndent;
    boolean[] caseEnd;
    boolean[] commentEnd;
    boolean[] commentTerminated;
    boolean[] blockEnd2;
    /**
     * Set on the token that closes a string literal. The literal runs from the inLiteral opener up
     * to and including this token.
     */
    boolean[] isEndLiteral;
    boolean[] closesGroup;
    boolean[] commaFlag;
    /**
     * Used only when sourceSQLLanguage is SQL Server or MSAccess. It is set on every token of a
     * square-bracketed name, with blockStart on the outer "[" and blockEnd on the token where the
     * nesting returns to zero.
     */
    boolean[] bracketFlag;
    boolean[] dotFlag;
    /**
     * Set on every token of a double-quoted or backtick-quoted name, from the opener through the
     * closer, not only on the last one. doubleQuoteStart and doubleQuoteEnd mark the two ends.
     */
    boolean[] endsName;
    /**
     * True from a comment's opening token through its closing token. Each token copies it from the
     * previous token until that token carries commentEnd.
     */
    boolean[] isComment;
    /**
     * Traces dash-delimited spans, and also block comments when neither inLineCommentFlag nor
     * inBlockFlag is set. dashCommentFlag marks a span's first token and dashCommentEnd its last.
     */
    boolean[] dashContinued;
    /**
     * Set on any token inside a comment, literal, bracketed name or quoted name. Every opening
     * rule skips tokens that have it, so a quote character inside a comment never opens a literal.
     * Set on merged qualified names; the keyword passes and most operator merges leave protected
     * tokens untouched.
     */
    boolean[] isComment2;
    boolean[] inSmallSql;
    boolean[] inSelectList;
    boolean[] inJoin;
    boolean[] inJoinOn;
    boolean[] inFrom;
    boolean[] inWhere;
    boolean[] inGroupBy;
    boolean[] inOrderBy;
    boolean[] angleFlag;
    boolean[] hashFlag;
    boolean[] isClauseKeyword;
    boolean[] isJoinKeyword;
    boolean[] caretFlag;
    boolean[] isInformixKeyword;
    boolean[] ampersandFlag;
    boolean[] hasSavedIndent;
    boolean[] isFor;
    /**
     * Per token: the bracket level, used to index every per-level array; assignBlockIndices
     * rewrites some entries, so passes that run after it see the rewritten levels.
     */
	/**
	 * Block number of each token; blockStatement, bracketWithCommaLineBreak, bracketIndented, bracketForXml, bracketForPartition
	 * and the other bracket arrays are indexed by this block number rather than by token position.
	 */
    /**
     * Maps a token position to a bracket-block slot. The bracket* arrays and blockKeyword are
     * indexed by that slot, not by token position, so every token inside one bracket pair shares
     * their flags.
     */
    /**
     * Maps a token position to the block index used by the bracket arrays, bracketLevel and
     * blockKeyword, so every token inside the same bracket shares those entries.
     */
    /**
     * Gives each token its bracket number, which indexes bracketLevel, bracketIndented,
     * aliasIds, bracketBelongsToToken and the bracket flag arrays, so all tokens inside
     * one bracket share those values.
     */
    /**
     * Level index of each token, written by assignNestingLevels. A closing parenthesis keeps the
     * level of what it closes, unless that level is a statement level.
     */
	/**
	 * Maps a token to its bracket number, which indexes every br array below.
	 */
    int[] blockIndex;
    /**
     * lineNumbers, columnIndexes, savedPlusEnd and nestLevels2 record, for each token, the values
     * indentDelta, bodyIndent, indentAfter and clauseIndent had when updateIndentation finished
     * with it.
     */
    short[] lineNumbers;
    short[] savedPlusEnd;
    short[] nestLevels2;
    /**
     * Set only by addError; assignStyle turns it into style 10 unless a later check in the same
     * pass overrides it.
     */
    boolean[] hasError;
    /**
     * markClause sets this and clearClause clears it; neither touches any other position.
     */
    boolean[] canGetLineBreakAfter;
    /**
     * markClause only ever sets this to true, never back to false, so a position stays marked
     * after later calls.
     */
    boolean[] indentFlag;
    boolean[] breakFlags;
    boolean[] caseFlags;
    boolean[] breakBeforeFlag;
    /**
     * resetFlags sets every slot from 0 through lastIndex to 4.
     */
    /**
     * Despite its name, holds the style code of each token: assignStyle and applyRule overwrite
     * it, and the value written last wins.
     */
    byte[] indentLevels;
    /**
     * Set to true by either classification pass as soon as any token is found inside a comment.
     */
    boolean hasCode;
    boolean inBlockFlag;
    /**
     * When true, classifyTokens traces spans that open with "--" directly followed by the
     * noFormatStartTag token and close with the noFormatEndTag token directly after a "--".
     */
    /**
     * Together with inBlockFlag, this decides whether block comments are also recorded as dash
     * spans; that happens only when both are false.
     */
    boolean inLineCommentFlag;

    // Allocates the per-token arrays, sized to the token count plus two.
    private void allocateArrays() {
        // The count is taken once and shared by every array so that all indices stay aligned. For
        // example, 10 tokens give arrays of length 12, and the walks start at index 1.
        int tokenCount = this.tokenizer.countTokens() + 2;
        this.tokens = new String[tokenCount];
        this.indentDepth = new short[tokenCount];
        this.breakAfter = new int[tokenCount];
        this.breakBefore = new int[tokenCount];
        this.bracketDepth = new short[tokenCount];
        this.operatorPositions = new short[tokenCount];
        this.blockEnd = new boolean[tokenCount];
        this.caseEnd = new boolean[tokenCount];
        this.doubleQuoteEnd = new boolean[tokenCount];
        this.commentEnd = new boolean[tokenCount];
        this.commentTerminated = new boolean[tokenCount];
        this.blockEnd2 = new boolean[tokenCount];
        this.isEndLiteral = new boolean[tokenCount];
        this.dashCommentEnd = new boolean[tokenCount];
        this.closesBlock = new boolean[tokenCount];
        this.closesGroup = new boolean[tokenCount];
        this.closesSegment = new boolean[tokenCount];
        this.inParens = new boolean[tokenCount];
        this.endsSelectList = new boolean[tokenCount];
        this.endsOnClause = new boolean[tokenCount];
        this.endsJoinCondition = new boolean[tokenCount];
        this.endsFromList = new boolean[tokenCount];
        this.endsWhereClause = new boolean[tokenCount];
        this.bracketOpenFlag = new boolean[tokenCount];
        this.endsOrderBy = new boolean[tokenCount];
        this.commaFlag = new boolean[tokenCount];
        this.bracketFlag = new boolean[tokenCount];
        this.dotFlag = new boolean[tokenCount];
        this.endsName = new boolean[tokenCount];
        this.isComment = new boolean[tokenCount];
        this.isAlias = new boolean[tokenCount];
        this.inLiteral = new boolean[tokenCount];
        this.dashContinued = new boolean[tokenCount];
        this.isComment2 = new boolean[tokenCount];
        this.blockCommentFlag = new boolean[tokenCount];
        this.isCondition = new boolean[tokenCount];
        this.escapedFlag = new boolean[tokenCount];
        this.inSmallSql = new boolean[tokenCount];
        this.inSelectList = new boolean[tokenCount];
        this.afterSelect = new boolean[tokenCount];
        this.inJoin = new boolean[tokenCount];
        this.inJoinOn = new boolean[tokenCount];
        this.inFrom = new boolean[tokenCount];
        this.inWhere = new boolean[tokenCount];
        this.inGroupBy = new boolean[tokenCount];
        this.inOrderBy = new boolean[tokenCount];
        this.angleFlag = new boolean[tokenCount];
        this.hashFlag = new boolean[tokenCount];
        this.isJoinKeyword = new boolean[tokenCount];
        this.isClauseKeyword = new boolean[tokenCount];
        this.caretFlag = new boolean[tokenCount];
        this.inSubquery = new boolean[tokenCount];
        this.isInformixKeyword = new boolean[tokenCount];
        this.ampersandFlag = new boolean[tokenCount];
        this.hasSavedIndent = new boolean[tokenCount];
        this.breaksAfter = new boolean[tokenCount];
        this.blockStart = new boolean[tokenCount];
        this.caseStart = new boolean[tokenCount];
        this.doubleQuoteStart = new boolean[tokenCount];
        this.commentFlag = new boolean[tokenCount];
        this.isAlter = new boolean[tokenCount];
        this.blockOpenFlag = new boolean[tokenCount];
        this.isDeclare = new boolean[tokenCount];
        this.dashCommentFlag = new boolean[tokenCount];
        this.endFlag = new boolean[tokenCount];
        this.beginFlag = new boolean[tokenCount];
        this.declareFlag = new boolean[tokenCount];
        this.aliasStart = new boolean[tokenCount];
        this.fromFlag = new boolean[tokenCount];
        this.isFor = new boolean[tokenCount];
        this.isGrant = new boolean[tokenCount];
        this.fromStart = new boolean[tokenCount];
        this.isCommit = new boolean[tokenCount];
        this.groupByStart = new boolean[tokenCount];
        this.isSavepoint = new boolean[tokenCount];
        this.callFlag = new boolean[tokenCount];
        this.blockIndex = new int[tokenCount];
        this.lineNumbers = new short[tokenCount];
        this.columnIndexes = new short[tokenCount];
        this.savedPlusEnd = new short[tokenCount];
        this.nestLevels2 = new short[tokenCount];
        this.nestLevels = new short[tokenCount];
        this.blockIdx = new short[tokenCount];
        this.hasError = new boolean[tokenCount];
        this.canGetLineBreakAfter = new boolean[tokenCount];
        this.indentFlag = new boolean[tokenCount];
        this.breakFlags = new boolean[tokenCount];
        this.caseFlags = new boolean[tokenCount];
        this.aliases = new String[tokenCount];
        this.breakBeforeFlag = new boolean[tokenCount];
        this.indentLevels = new byte[tokenCount];
        this.noColumnStartFlag = new boolean[tokenCount];
        this.extraSpaces = new short[tokenCount];
    }

    // Joins adjacent tokens that together form "--", "//", "/*" or "*/".
    private void mergeOperators() {
        // Starts at 1 and stops before lastIndex, because each step pairs the cursor with a later
        // token.
        this.currentIndex = 1;
        while (this.currentIndex < this.lastIndex) {
            skipEmptyTokens();
            // The partner is the next non-empty position, so slots emptied by earlier merges do
            // not break a pair.
            int nextPos = findNextNonEmptyPos(this.currentIndex);
            // No merge happens if the partner has a non-zero breakAfter or bracketDepth, or if the
            // pair is not one of these: a token ending in "-" followed by "-", "/" then "/", "/"
            // then "*", or "*" then "/". Using endsWith for the dash lets a run grow: "-", "-",
            // "-" becomes "--" and then "---".
            if (this.breakAfter[nextPos] != 0 || this.bracketDepth[nextPos] != 0 || ((!this.tokens[this.currentIndex].endsWith("-") || !this.tokens[nextPos].equalsIgnoreCase("-")) && ((!this.tokens[this.currentIndex].equalsIgnoreCase("/") || !this.tokens[nextPos].equalsIgnoreCase("/")) && ((!this.tokens[this.currentIndex].equalsIgnoreCase("/") || !this.tokens[nextPos].equalsIgnoreCase("*")) && (!this.tokens[this.currentIndex].equalsIgnoreCase("*") || !this.tokens[nextPos].equalsIgnoreCase("/")))))) {
                this.currentIndex++;
            } else {
                String[] tokenArr = this.tokens;
                int i = this.currentIndex;
                // The partner's text is appended to the current token, and the partner position is
                // handed to clearTokens.
                tokenArr[i] = tokenArr[i] + this.tokens[nextPos];
                clearTokens(nextPos, 1);
                // The decrement and increment cancel, so the cursor stays on the merged token and
                // tests it against the following token again. That is how dash runs chain, while
                // "//" followed by "/" stops because "//" no longer equals "/".
                this.currentIndex--;
                this.currentIndex++;
            }
        }
    }

    // Joins backslash escapes with the token they escape.
    private void mergeEscapes() {
        this.currentIndex = 1;
        while (this.currentIndex < this.lastIndex) {
            skipEmptyTokens();
            // The three tokens quoteCharacter, a single backslash and quoteCharacter become one token. The
            // bound currentIndex < lastIndex - 1 keeps currentIndex + 2 within lastIndex. The
            // neighbours are read at +1 and +2 rather than through findNextNonEmptyPos, so any
            // empty slot between them stops the match. The merged token no longer equals
            // quoteCharacter, so classifyTokens neither opens nor closes a literal on it.
            if (this.currentIndex < this.lastIndex - 1 && this.tokens[this.currentIndex].equals(this.quoteCharacter) && this.tokens[this.currentIndex + 1].equals("\\") && this.tokens[this.currentIndex + 2].equals(this.quoteCharacter)) {
                String[] strArr = this.tokens;
                int i = this.currentIndex;
                strArr[i] = strArr[i] + this.tokens[this.currentIndex + 1] + this.tokens[this.currentIndex + 2];
                clearTokens(this.currentIndex + 1, 2);
            } else if (this.currentIndex < this.lastIndex && this.ansiQuotes && this.tokens[this.currentIndex].equalsIgnoreCase("\\") && this.breakAfter[this.currentIndex + 1] == 0) {
                String[] strArr2 = this.tokens;
                int i2 = this.currentIndex;
                strArr2[i2] = strArr2[i2] + this.tokens[this.currentIndex + 1];
                clearTokens(this.currentIndex + 1, 1);
            }
            // The cursor advances after either merge, so, unlike in mergeOperators, a merged token
            // is not tested again.
            this.currentIndex++;
        }
    }

    /**
     * Clears the classification arrays for every slot from 0 through lastIndex, slot 0 included.
     * classifyTokens only ever sets flags to true, so it must run after this. Token text,
     * breakAfter, breakBefore, bracketDepth and indentDepth are left as they are.
     */
    private void resetFlags() {
        this.currentIndex = 0;
        while (this.currentIndex <= this.lastIndex) {
            this.blockEnd[this.currentIndex] = false;
            this.caseEnd[this.currentIndex] = false;
            this.doubleQuoteEnd[this.currentIndex] = false;
            this.commentEnd[this.currentIndex] = false;
            this.blockEnd2[this.currentIndex] = false;
            this.commentTerminated[this.currentIndex] = false;
            this.isEndLiteral[this.currentIndex] = false;
            this.dashCommentEnd[this.currentIndex] = false;
            this.closesSegment[this.currentIndex] = false;
            this.closesBlock[this.currentIndex] = false;
            this.closesGroup[this.currentIndex] = false;
            this.inParens[this.currentIndex] = false;
            this.endsSelectList[this.currentIndex] = false;
            this.endsOnClause[this.currentIndex] = false;
            this.endsJoinCondition[this.currentIndex] = false;
            this.endsFromList[this.currentIndex] = false;
            this.endsWhereClause[this.currentIndex] = false;
            this.bracketOpenFlag[this.currentIndex] = false;
            this.endsOrderBy[this.currentIndex] = false;
            this.commaFlag[this.currentIndex] = false;
            this.bracketFlag[this.currentIndex] = false;
            this.dotFlag[this.currentIndex] = false;
            this.endsName[this.currentIndex] = false;
            this.isComment[this.currentIndex] = false;
            this.isAlias[this.currentIndex] = false;
            this.inLiteral[this.currentIndex] = false;
            this.dashContinued[this.currentIndex] = false;
            this.isComment2[this.currentIndex] = false;
            this.blockCommentFlag[this.currentIndex] = false;
            this.isCondition[this.currentIndex] = false;
            this.escapedFlag[this.currentIndex] = false;
            this.inSmallSql[this.currentIndex] = false;
            this.inSelectList[this.currentIndex] = false;
            this.afterSelect[this.currentIndex] = false;
            this.inJoin[this.currentIndex] = false;
            this.inJoinOn[this.currentIndex] = false;
            this.inFrom[this.currentIndex] = false;
            this.inWhere[this.currentIndex] = false;
            this.inGroupBy[this.currentIndex] = false;
            this.inOrderBy[this.currentIndex] = false;
            this.angleFlag[this.currentIndex] = false;
            this.blockStart[this.currentIndex] = false;
            this.caseStart[this.currentIndex] = false;
            this.doubleQuoteStart[this.currentIndex] = false;
            this.commentFlag[this.currentIndex] = false;
            this.blockOpenFlag[this.currentIndex] = false;
            this.isAlter[this.currentIndex] = false;
            this.isDeclare[this.currentIndex] = false;
            this.dashCommentFlag[this.currentIndex] = false;
            this.endFlag[this.currentIndex] = false;
            this.beginFlag[this.currentIndex] = false;
            this.declareFlag[this.currentIndex] = false;
            this.callFlag[this.currentIndex] = false;
            this.aliasStart[this.currentIndex] = false;
            this.fromFlag[this.currentIndex] = false;
            this.isFor[this.currentIndex] = false;
            this.isGrant[this.currentIndex] = false;
            this.fromStart[this.currentIndex] = false;
            this.isCommit[this.currentIndex] = false;
            this.hasError[this.currentIndex] = false;
            this.hashFlag[this.currentIndex] = false;
            this.isJoinKeyword[this.currentIndex] = false;
            this.isClauseKeyword[this.currentIndex] = false;
            this.caretFlag[this.currentIndex] = false;
            this.inSubquery[this.currentIndex] = false;
            this.isInformixKeyword[this.currentIndex] = false;
            this.ampersandFlag[this.currentIndex] = false;
            this.hasSavedIndent[this.currentIndex] = false;
            this.breaksAfter[this.currentIndex] = false;
            this.canGetLineBreakAfter[this.currentIndex] = false;
            this.indentFlag[this.currentIndex] = false;
            this.breakFlags[this.currentIndex] = false;
            this.caseFlags[this.currentIndex] = false;
            this.indentLevels[this.currentIndex] = 4;
            this.blockIndex[this.currentIndex] = 0;
            this.lineNumbers[this.currentIndex] = 0;
            this.columnIndexes[this.currentIndex] = 0;
            this.savedPlusEnd[this.currentIndex] = 0;
            this.nestLevels2[this.currentIndex] = 0;
            this.nestLevels[this.currentIndex] = 0;
            this.blockIdx[this.currentIndex] = 0;
            this.operatorPositions[this.currentIndex] = 0;
            // After a reset, the alias slots hold an empty string rather than null.
            this.aliases[this.currentIndex] = "";
            this.currentIndex++;
        }
    }

    // Marks comments, string literals, bracketed names and quoted names per token.
    private void classifyTokens() {
        // quoteEnd and quoteClose hold the opening and closing characters of an open Oracle
        // q-literal. A single space means no q-literal is open.
        String quoteEnd = " ";
        String quoteClose = " ";
        // Nesting depth of square brackets, carried from token to token while a SQL Server or
        // MSAccess bracketed name is open.
        int bracketLevel = 0;
        int spare1 = 0;
        int spare2 = 0;
        this.hasCode = false;
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            // Every span flag is inherited from the previous token, so this single forward pass
            // keeps a span open until the token that closes it.
            int prev = getPrevTokenIndex(this.currentIndex);
            int next = findNextNonEmptyPos(this.currentIndex);
            // The opaque mark is inherited unless the previous token closed its span by ending a
            // bracketed name, comment, literal or quoted name.
            if (this.isComment2[prev] && !this.blockEnd[prev] && !this.commentEnd[prev] && !this.isEndLiteral[prev] && !this.doubleQuoteEnd[prev]) {
                this.isComment2[this.currentIndex] = true;
            }
            if (this.noFormatActive) {
                // A dash span continues until a token equal to noFormatEndTag directly follows
                // a "--".
                if (this.dashContinued[prev] && !this.dashCommentEnd[prev]) {
                    this.dashContinued[this.currentIndex] = true;
                    if (this.tokens[this.currentIndex].equals(this.noFormatEndTag) && this.tokens[prev].equalsIgnoreCase("--")) {
                        this.dashCommentEnd[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("--") && this.tokens[next].equals(this.noFormatStartTag)) {
                    this.dashContinued[this.currentIndex] = true;
                    this.dashCommentFlag[this.currentIndex] = true;
                }
                // On the last position, or when no token follows within lastIndex, an open dash
                // span is closed.
                if (this.currentIndex >= this.lastIndex || next > this.lastIndex) {
                    this.dashCommentEnd[this.currentIndex] = true;
                }
            }
            // A comment continues from the previous token until that token has commentEnd. The
            // line-comment and block-comment kinds are carried along with it.
            if (this.isComment[prev] && !this.commentEnd[prev]) {
                this.isComment[this.currentIndex] = true;
                this.isComment2[this.currentIndex] = true;
                if (this.isAlias[prev]) {
                    this.isAlias[this.currentIndex] = true;
                }
                if (this.blockCommentFlag[prev]) {
                    this.blockCommentFlag[this.currentIndex] = true;
                }
                // A line comment ends on the token whose next token has a positive bracketDepth.
                // For example, with tokens "--", "x", "y" and bracketDepth 1 on "y", the comment
                // closes at "x".
                if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                    this.commentTerminated[this.currentIndex] = true;
                    this.commentEnd[this.currentIndex] = true;
                }
                if (this.blockCommentFlag[this.currentIndex] && this.tokens[this.currentIndex].equals("*/")) {
                    this.commentEnd[this.currentIndex] = true;
                    this.blockEnd2[this.currentIndex] = true;
                }
            }
            // Only a token outside every span can open a comment. startsWith lets a merged dash
            // run such as "---" open one.
            if (!this.isComment2[this.currentIndex]) {
                // The Oracle keywords rem, remark, prompt, pro and pause open a line comment only
                // when the token's own bracketDepth is positive.
                if (this.tokens[this.currentIndex].startsWith("--") || this.tokens[this.currentIndex].equalsIgnoreCase("//") || (this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.bracketDepth[this.currentIndex] > 0 && (this.tokens[this.currentIndex].equalsIgnoreCase("rem") || this.tokens[this.currentIndex].equalsIgnoreCase("remark") || this.tokens[this.currentIndex].equalsIgnoreCase("prompt") || this.tokens[this.currentIndex].equalsIgnoreCase("pro") || this.tokens[this.currentIndex].equalsIgnoreCase("pause")))) {
                    this.isComment[this.currentIndex] = true;
                    this.isAlias[this.currentIndex] = true;
                    this.commentFlag[this.currentIndex] = true;
                    this.isAlter[this.currentIndex] = true;
                }
                if (this.tokens[this.currentIndex].equals("/*")) {
                    this.isComment[this.currentIndex] = true;
                    this.blockCommentFlag[this.currentIndex] = true;
                    this.commentFlag[this.currentIndex] = true;
                    this.blockOpenFlag[this.currentIndex] = true;
                }
                // A line comment whose next token already has a positive bracketDepth opens and
                // closes on the same token.
                if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                    this.commentTerminated[this.currentIndex] = true;
                    this.commentEnd[this.currentIndex] = true;
                }
            }
            if (this.isAlter[this.currentIndex] && this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                this.commentTerminated[this.currentIndex] = true;
                this.commentEnd[this.currentIndex] = true;
            }
            if (this.currentIndex >= this.lastIndex || next > this.lastIndex) {
                this.commentEnd[this.currentIndex] = true;
                this.commentTerminated[this.currentIndex] = true;
                this.blockEnd2[this.currentIndex] = true;
            }
            if (this.isComment[this.currentIndex]) {
                this.isComment2[this.currentIndex] = true;
                this.hasCode = true;
            }
            if (!this.inLineCommentFlag && !this.inBlockFlag && this.blockCommentFlag[this.currentIndex]) {
                if (this.dashContinued[prev] && !this.dashCommentEnd[prev]) {
                    this.dashContinued[this.currentIndex] = true;
                    if (this.blockEnd2[this.currentIndex]) {
                        this.dashCommentEnd[this.currentIndex] = true;
                    }
                }
                if (this.blockOpenFlag[this.currentIndex]) {
                    this.dashContinued[this.currentIndex] = true;
                    this.dashCommentFlag[this.currentIndex] = true;
                }
                if (this.currentIndex >= this.lastIndex || next > this.lastIndex) {
                    this.dashCommentEnd[this.currentIndex] = true;
                }
            }
            // A literal continues from the previous token until that token has isEndLiteral. Each
            // quoteCharacter token met inside it either doubles or closes the literal.
            if (this.inLiteral[prev] && !this.isEndLiteral[prev]) {
                this.inLiteral[this.currentIndex] = true;
                this.isComment2[this.currentIndex] = true;
                // Outside Oracle, a quoteCharacter followed by another quoteCharacter that has no
                // breakAfter is glued to it into one token, which keeps the literal open; any
                // other quoteCharacter closes it. For example, with D for quoteCharacter, the tokens D, a,
                // D, D, b, D keep the middle pair as DD, and the literal closes on the final D.
                if (!this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.quoteCharacter)) {
                    if (this.tokens[next].equalsIgnoreCase(this.quoteCharacter) && this.breakAfter[next] == 0) {
                        String[] strArr = this.tokens;
                        strArr[this.currentIndex] = strArr[this.currentIndex] + this.tokens[next];
                        clearTokens(next, 1);
                    } else {
                        this.isEndLiteral[this.currentIndex] = true;
                    }
                }
                // Inside an Oracle q-literal, only a quoteCharacter whose previous token ends with
                // quoteClose closes it, and doubled delimiters are not merged. The isDeclare test
                // keeps the opener itself, which ends with quoteClose for self-closing characters,
                // from closing the literal.
                if (this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.quoteCharacter)) {
                    if (!quoteEnd.equals(" ")) {
                        if (this.tokens[prev].endsWith(quoteClose) && !this.isDeclare[prev]) {
                            this.isEndLiteral[this.currentIndex] = true;
                            quoteEnd = " ";
                            quoteClose = " ";
                        }
                    } else if (this.tokens[next].equalsIgnoreCase(this.quoteCharacter) && this.breakAfter[next] == 0) {
                        String[] strArr2 = this.tokens;
                        strArr2[this.currentIndex] = strArr2[this.currentIndex] + this.tokens[next];
                        clearTokens(next, 1);
                    } else {
                        this.isEndLiteral[this.currentIndex] = true;
                    }
                }
            }
            // Comments are handled first, so a quoteCharacter inside a comment already carries
            // isComment2 and opens no literal.
            if (!this.isComment2[this.currentIndex]) {
                if (!this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.quoteCharacter)) {
                    this.isDeclare[this.currentIndex] = true;
                    this.inLiteral[this.currentIndex] = true;
                }
                if (this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].equals(this.quoteCharacter)) {
                    this.isDeclare[this.currentIndex] = true;
                    this.inLiteral[this.currentIndex] = true;
                    // Oracle q'...' literal: the character after the quote picks the closing delimiter
                    if (this.tokens[prev].equalsIgnoreCase("q") && this.tokens[next].length() > 0) {
                        // For example, the tokens q, D, [abc], D give quoteEnd "[" and quoteClose
                        // "]". The opener becomes D[ and the next token becomes abc], whose
                        // trailing "]" later lets the final D close the literal.
                        quoteEnd = this.tokens[next].substring(0, 1);
                        // "{", "(", "[" and "<" close with their partner characters. Any other
                        // character closes with itself; for example, q, D, !x!, D closes on "!".
                        if (quoteEnd.equals("{")) {
                            quoteClose = "}";
                        } else if (quoteEnd.equals("(")) {
                            quoteClose = ")";
                        } else if (quoteEnd.equals("[")) {
                            quoteClose = "]";
                        } else if (quoteEnd.equals("{")) {
                            quoteClose = "}";
                        } else if (quoteEnd.equals("<")) {
                            quoteClose = ">";
                        } else {
                            quoteClose = quoteEnd;
                        }
                        String[] strArr3 = this.tokens;
                        strArr3[this.currentIndex] = strArr3[this.currentIndex] + this.tokens[next].substring(0, 1);
                        // The borrowed character is cut from the next token. If that token was
                        // only this one character, its position is handed to clearTokens instead.
                        if (this.tokens[next].length() > 1) {
                            this.tokens[next] = this.tokens[next].substring(1);
                        } else {
                            clearTokens(next, 1);
                        }
                    }
                }
            }
            // A literal still open at the last token is closed there.
            if (this.currentIndex >= this.lastIndex) {
                this.isEndLiteral[this.currentIndex] = true;
            }
            if (this.inLiteral[this.currentIndex]) {
                this.isComment2[this.currentIndex] = true;
            }
            // Bracketed names are recognised only for SQL Server and MSAccess, and only on tokens
            // that are not in a literal or comment.
            if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server") || this.sourceSQLLanguage.equalsIgnoreCase("MSAccess")) {
                if (!this.inLiteral[this.currentIndex] && !this.isComment[this.currentIndex]) {
                    // Inside a bracketed name each "[" deepens and each "]" reduces the count, and
                    // blockEnd is set when it returns to 0. For example, the tokens [, a, [, b, ],
                    // c, ] close on the last "]".
                    if (this.bracketFlag[prev] && !this.blockEnd[prev]) {
                        this.bracketFlag[this.currentIndex] = true;
                        this.isComment2[this.currentIndex] = true;
                        if (this.tokens[this.currentIndex].equals("[")) {
                            bracketLevel++;
                        }
                        if (this.tokens[this.currentIndex].equals("]")) {
                            bracketLevel--;
                            if (bracketLevel == 0) {
                                this.blockEnd[this.currentIndex] = true;
                            }
                        }
                    }
                    // A "[" outside every span opens a name. blockStart is set only when that
                    // makes the depth 1.
                    if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("[")) {
                        bracketLevel++;
                        if (bracketLevel == 1) {
                            this.blockStart[this.currentIndex] = true;
                        }
                        this.bracketFlag[this.currentIndex] = true;
                    }
                    if (this.currentIndex >= this.lastIndex) {
                        this.blockEnd[this.currentIndex] = true;
                    }
                }
                if (this.bracketFlag[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                }
            }
            // A quoted name continues until the previous token has doubleQuoteEnd. Either a double
            // quote or a backtick closes it, and with ansiQuotes a backslash-quote token also
            // closes it and is rewritten to a plain quote.
            if (this.endsName[prev] && !this.doubleQuoteEnd[prev]) {
                this.endsName[this.currentIndex] = true;
                this.isComment2[this.currentIndex] = true;
                if (this.tokens[this.currentIndex].equals("\"") || this.tokens[this.currentIndex].equals("`")) {
                    this.doubleQuoteEnd[this.currentIndex] = true;
                }
                if (this.tokens[this.currentIndex].equals("\\\"") && this.ansiQuotes) {
                    this.doubleQuoteEnd[this.currentIndex] = true;
                    this.tokens[this.currentIndex] = "\"";
                }
            }
            // A double quote or backtick outside every span opens a quoted name. With ansiQuotes,
            // a backslash-quote token does the same and is rewritten to a plain quote.
            if (!this.isComment2[this.currentIndex]) {
                if (this.tokens[this.currentIndex].equals("\"") || this.tokens[this.currentIndex].equals("`")) {
                    this.doubleQuoteStart[this.currentIndex] = true;
                    this.endsName[this.currentIndex] = true;
                }
                if (this.tokens[this.currentIndex].equals("\\\"") && this.ansiQuotes) {
                    this.doubleQuoteStart[this.currentIndex] = true;
                    this.endsName[this.currentIndex] = true;
                    this.tokens[this.currentIndex] = "\"";
                }
            }
            // Whatever quoted name is still open at the last token is closed there.
            if (this.currentIndex >= this.lastIndex) {
                this.doubleQuoteEnd[this.currentIndex] = true;
            }
            if (this.endsName[this.currentIndex]) {
                this.isComment2[this.currentIndex] = true;
            }
            this.currentIndex++;
        }
    }

    // Re-scans the quoted query text of OPENQUERY(..., 'Select ...') as SQL.
    private void classifyOpenQuery() {
        // inOpenQueryLiteral is true while the walk is inside the quoted query text. bracketLevel
        // plays the same role as in classifyTokens.
        boolean inOpenQueryLiteral = false;
        int bracketLevel = 0;
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            // endOfOpenQuery is reset for each token and becomes true only on the quote that
            // closes the query text.
            boolean endOfOpenQuery = false;
            skipEmptyTokens();
            // The text is entered at a literal opener for which getPrevOpenParenText gives
            // OPENQUERY and getNextText gives Select, both compared case-insensitively.
            if (this.isDeclare[this.currentIndex] && getPrevOpenParenText(this.currentIndex).equalsIgnoreCase("OPENQUERY") && getNextText(this.currentIndex).equalsIgnoreCase("Select")) {
                inOpenQueryLiteral = true;
            }
            // Inside the text, the outer literal marks are cleared so the tokens are classified
            // again as SQL. The token that carried isEndLiteral is the closing quote, so it ends
            // the mode and sets endOfOpenQuery.
            if (inOpenQueryLiteral && this.inLiteral[this.currentIndex]) {
                this.inLiteral[this.currentIndex] = false;
                this.isDeclare[this.currentIndex] = false;
                if (this.isEndLiteral[this.currentIndex]) {
                    inOpenQueryLiteral = false;
                    endOfOpenQuery = true;
                    this.isEndLiteral[this.currentIndex] = false;
                }
                this.isComment2[this.currentIndex] = false;
            }
            // The rules below repeat the comment, literal, bracket and quoted-name rules of
            // classifyTokens, but for these tokens only. endOfOpenQuery acts like the last token,
            // so every span opened inside the text closes on the closing quote.
            if (inOpenQueryLiteral || endOfOpenQuery) {
                int prev = getPrevTokenIndex(this.currentIndex);
                int next = findNextNonEmptyPos(this.currentIndex);
                if (this.isComment2[prev] && !this.blockEnd[prev] && !this.commentEnd[prev] && !this.isEndLiteral[prev] && !this.doubleQuoteEnd[prev]) {
                    this.isComment2[this.currentIndex] = true;
                }
                if (this.isComment[prev] && !this.commentEnd[prev]) {
                    this.isComment[this.currentIndex] = true;
                    this.isComment2[this.currentIndex] = true;
                    if (this.isAlias[prev]) {
                        this.isAlias[this.currentIndex] = true;
                    }
                    if (this.blockCommentFlag[prev]) {
                        this.blockCommentFlag[this.currentIndex] = true;
                    }
                    if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                        this.commentTerminated[this.currentIndex] = true;
                        this.commentEnd[this.currentIndex] = true;
                    }
                    if (this.blockCommentFlag[this.currentIndex] && this.tokens[this.currentIndex].equals("*/")) {
                        this.commentEnd[this.currentIndex] = true;
                        this.blockEnd2[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex]) {
                    if (this.tokens[this.currentIndex].startsWith("--") || this.tokens[this.currentIndex].equalsIgnoreCase("//") || (this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.bracketDepth[this.currentIndex] > 0 && (this.tokens[this.currentIndex].equalsIgnoreCase("rem") || this.tokens[this.currentIndex].equalsIgnoreCase("remark") || this.tokens[this.currentIndex].equalsIgnoreCase("prompt") || this.tokens[this.currentIndex].equalsIgnoreCase("pro") || this.tokens[this.currentIndex].equalsIgnoreCase("pause")))) {
                        this.isComment[this.currentIndex] = true;
                        this.isAlias[this.currentIndex] = true;
                        this.commentFlag[this.currentIndex] = true;
                        this.isAlter[this.currentIndex] = true;
                    }
                    if (this.tokens[this.currentIndex].equals("/*")) {
                        this.isComment[this.currentIndex] = true;
                        this.blockCommentFlag[this.currentIndex] = true;
                        this.commentFlag[this.currentIndex] = true;
                        this.blockOpenFlag[this.currentIndex] = true;
                    }
                    if (this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                        this.commentTerminated[this.currentIndex] = true;
                        this.commentEnd[this.currentIndex] = true;
                    }
                }
                if (this.isAlter[this.currentIndex] && this.isAlias[this.currentIndex] && this.bracketDepth[next] > 0) {
                    this.commentTerminated[this.currentIndex] = true;
                    this.commentEnd[this.currentIndex] = true;
                }
                if (this.currentIndex == this.lastIndex || next > this.lastIndex || endOfOpenQuery) {
                    this.commentEnd[this.currentIndex] = true;
                    this.commentTerminated[this.currentIndex] = true;
                    this.blockEnd2[this.currentIndex] = true;
                }
                if (this.isComment[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                    this.hasCode = true;
                }
                // Inner literals in the query text are written with doubled delimiters, which
                // classifyTokens already glued into single tokens. So a token equal to quoteCharacter
                // twice opens an inner literal, and the next such token closes it; for example,
                // the tokens DD, x, DD form one inner literal.
                if (this.inLiteral[prev] && !this.isEndLiteral[prev]) {
                    this.inLiteral[this.currentIndex] = true;
                    this.isComment2[this.currentIndex] = true;
                    if (this.tokens[this.currentIndex].equals(this.quoteCharacter + this.quoteCharacter)) {
                        this.isEndLiteral[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals(this.quoteCharacter + this.quoteCharacter)) {
                    this.isDeclare[this.currentIndex] = true;
                    this.inLiteral[this.currentIndex] = true;
                }
                if (this.currentIndex >= this.lastIndex || endOfOpenQuery) {
                    this.isEndLiteral[this.currentIndex] = true;
                }
                if (this.inLiteral[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                }
                // Bracket tracking here matches classifyTokens, except that every opening "["
                // outside a span sets blockStart.
                if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server") || this.sourceSQLLanguage.equalsIgnoreCase("MSAccess")) {
                    if (!this.inLiteral[this.currentIndex] && !this.isComment[this.currentIndex]) {
                        if (this.bracketFlag[prev] && !this.blockEnd[prev]) {
                            this.bracketFlag[this.currentIndex] = true;
                            this.isComment2[this.currentIndex] = true;
                            if (this.tokens[this.currentIndex].equals("[")) {
                                bracketLevel++;
                            }
                            if (this.tokens[this.currentIndex].equals("]")) {
                                bracketLevel--;
                                if (bracketLevel == 0) {
                                    this.blockEnd[this.currentIndex] = true;
                                }
                            }
                        }
                        if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("[")) {
                            bracketLevel++;
                            this.blockStart[this.currentIndex] = true;
                            this.bracketFlag[this.currentIndex] = true;
                        }
                        // A bracketed name still open at the closing quote or the last token is
                        // closed there.
                        if (this.currentIndex >= this.lastIndex || endOfOpenQuery) {
                            this.blockEnd[this.currentIndex] = true;
                        }
                    }
                    if (this.bracketFlag[this.currentIndex]) {
                        this.isComment2[this.currentIndex] = true;
                    }
                }
                // In the query text only a double quote opens or closes a quoted name.
                if (this.endsName[prev] && !this.doubleQuoteEnd[prev]) {
                    this.endsName[this.currentIndex] = true;
                    this.isComment2[this.currentIndex] = true;
                    if (this.tokens[this.currentIndex].equals("\"")) {
                        this.doubleQuoteEnd[this.currentIndex] = true;
                    }
                }
                if (!this.isComment2[this.currentIndex] && this.tokens[this.currentIndex].equals("\"")) {
                    this.doubleQuoteStart[this.currentIndex] = true;
                    this.endsName[this.currentIndex] = true;
                }
                if (this.currentIndex >= this.lastIndex || endOfOpenQuery) {
                    this.doubleQuoteEnd[this.currentIndex] = true;
                }
                if (this.endsName[this.currentIndex]) {
                    this.isComment2[this.currentIndex] = true;
                }
            }
            this.currentIndex++;
        }
    }

    // Forces a break after code tokens and token-starting comments, literals and names that precede a line break.
    private void markBreaks() {
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            // Code tokens, and tokens that open a comment, quoted name, bracketed name or literal,
            // get breakAfter 1 when their bracketDepth is positive and breakAfter is still 0.
            // Interior tokens of spans keep breakAfter 0, and existing non-zero values are kept.
            if ((!this.isComment2[this.currentIndex] || this.commentFlag[this.currentIndex] || this.doubleQuoteStart[this.currentIndex] || this.blockStart[this.currentIndex] || this.isDeclare[this.currentIndex]) && this.bracketDepth[this.currentIndex] > 0 && this.breakAfter[this.currentIndex] == 0) {
                this.breakAfter[this.currentIndex] = 1;
            }
            this.currentIndex++;
        }
    }

    // ---- SQLForm.5 ----
    /*
     * Reshapes a token array of SQL text in successive passes: it glues operators, qualified names and
     * multi-word keywords, flags keyword kinds and statement starts, gives each token a nesting level,
     * drops extra parentheses and gathers segment text. The passes share parallel arrays indexed by
     * token position from 1 to lastIndex. They also share the cursor field currentIndex, which each pass
     * resets and advances, skipping tokens whose text is empty. allocateArrays2 sizes the level arrays
     * from statementCapacity, so markStatementKeywords must run before it and assignNestingLevels
     * after it. mergeParenthesizedGroups reads blockIndex and bracketBelongsToToken, so it needs
     * assignNestingLevels to have run first.
     */

    Pattern primaryPattern;
    Pattern secondaryPattern;

    int[] tokenStarts;
    short[] tokenIndents;
    short[] tokenColumns;
    int[] tokenEnds;
    short[] tokenWidths;
    StringBuilder[] lineBuilders;

    String messageLog;
    String outputText;


    boolean[] isNamePart;

    boolean[] isQuotedName;
    boolean[] isQualifiedName;

    boolean[] isLineStart;


    boolean[] opensBlock;



    boolean[] isControlFlowKeyword;




    short[] bracketPrimaryIndent;
    short[] closeIndent;


    boolean[] bracketIndented;



    boolean[] hasBlock;
    boolean[] bracketIsPseudoBracket;
    boolean[] bracketSurroundsCondition;
    boolean[] bracketSurroundsCase;
    boolean[] bracketSurroundsSql;
    boolean[] bracketSurroundsParms;
    boolean[] afterSqlMasterKeyword;

    boolean[] afterInsertValuesKeyword;

    /**
     * When set for a block, every comma in it forces breakNext; set for routine parameter lists
     * and for Object or Record brackets.
     */
    boolean[] bracketWithCommaLineBreak;

    boolean[] bracketForXml;

    boolean[] bracketForPartition;

    /**
     * Position of the token that opened each level, either a parenthesis or a statement keyword;
     * entry 0 is 0 for the outer level.
     */
    /**
     * Token position that owns each bracket, by bracket number; closing brackets take their
     * indentDepth from this token.
     */
	/**
	 * Read by the trace only when the current token is itself "(" or ")".
	 */
    int[] bracketBelongsToToken;

    /**
     * A value of Cast keeps the AS inside a CAST expression from being taken as the start of a
     * routine body.
     */
    String[] blockKeyword;

    /**
     * Per-block keyword; a value of Cast stops is/as inside CAST(x AS type) from being taken as a
     * routine header.
     */
    String[] blockStatement;




    /**
     * The text and count pairs for groups, aliases and last segments are all cleared at the start
     * of buildSegments.
     */
    String groupText;

    int groupCount;

    String aliasText;

    int aliasCount;

    String lastText;

    int lastCount;

    /**
     * Set by mergeParenthesizedGroups when it drops at least one pair; mergedParenCount counts the
     * pairs dropped in that run.
     */
    boolean parensMerged;
    int mergedParenCount;

    // Joins adjacent operator characters and dialect specific fragments into single tokens.
    private void mergeOperators2() {
        // Scans only up to lastIndex - 1, because each step looks at the token after pos.
        this.currentIndex = 1;
        while (this.currentIndex < this.lastIndex) {
            skipEmptyTokens();
            // next is computed once per position. Steps that clear tokens call findNextNonEmptyPos
            // again rather than reuse it.
            int next = findNextNonEmptyPos(this.currentIndex);
            // A bare tab outside strings and comments is folded into the following token as one
            // extra space plus its own spaces and newlines; a tab with 2 leading spaces before a
            // token with 1 gives that token 4.
            if (!this.isLineStart[this.currentIndex] && !this.inLiteral[this.currentIndex] && !this.isComment[this.currentIndex] && this.tokens[this.currentIndex].equals("\t")) {
                this.breakAfter[next] = this.breakAfter[next] + this.breakAfter[this.currentIndex] + 1;
                this.bracketDepth[next] = (short)(this.bracketDepth[next] + this.bracketDepth[this.currentIndex]);
                clearTokens(this.currentIndex, 1);
            }

            // When a token ends in % and the next token is spaced off, the % moves to the front of
            // the next token and the gap is kept as padding after it. So name% followed by 3
            // spaces and X becomes name and % + paddings[3] + X, and X's own spacing drops to 0.
            if (!this.isComment2[this.currentIndex] && this.sourceSQLLanguage.equalsIgnoreCase("Oracle") && this.tokens[this.currentIndex].endsWith("%") && this.breakAfter[next] > 0) {
                this.tokens[this.currentIndex] = this.tokens[this.currentIndex].replaceAll("%$", "");

                this.tokens[next] = "%" + this.indentCache[Math.min(this.maxCapacity, this.breakAfter[next])] + this.tokens[next];
                this.breakAfter[next] = 0;
            }

            // For one dialect, two adjacent operator pieces with no space between are glued, then
            // a third if it also touches; -, > and > become ->>.
            if (this.sourceSQLLanguage.equalsIgnoreCase("PostgreSQL") && !this.isComment2[this.currentIndex] && this.operatorChars
                    .contains(this.tokens[this.currentIndex]) && this.operatorChars
                    .contains(this.tokens[findNextNonEmptyPos(this.currentIndex)]) && this.breakAfter[
                    findNextNonEmptyPos(this.currentIndex)] == 0) {
                this.tokens[this.currentIndex] = this.tokens[this.currentIndex] + this.tokens[findNextNonEmptyPos(this.currentIndex)];
                clearTokens(findNextNonEmptyPos(this.currentIndex), 1);

                if (this.operatorChars.contains(this.tokens[findNextNonEmptyPos(this.currentIndex)]) && this.breakAfter[findNextNonEmptyPos(this.currentIndex)] == 0) {
                    this.tokens[this.currentIndex] = this.tokens[this.currentIndex] + this.tokens[findNextNonEmptyPos(this.currentIndex)];
                    clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                }
            }

            // The pair list applies only when no space separates the two tokens, so - followed by
            // a spaced - stays as two tokens.
            if (!this.isComment2[this.currentIndex] && this.breakAfter[next] == 0) {
                if ((this.tokens[this.currentIndex].equalsIgnoreCase("-") &&
                        this.tokens[next].equalsIgnoreCase("-")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase(":") && this.tokens[next]
                        .matches("^[A-Za-z=].*$")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("*") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("*") && this.tokens[next]
                        .equalsIgnoreCase("*")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("!") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("<") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("(") && this.tokens[next]
                        .equalsIgnoreCase(")")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("=") && this.tokens[next]
                        .equalsIgnoreCase("*")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("|") && this.tokens[next]
                        .equalsIgnoreCase("|")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("=") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase(">") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("<") && this.tokens[next]
                        .equalsIgnoreCase("=")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("<") && this.tokens[next]
                        .equalsIgnoreCase("<")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase(">") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.currentIndex]
                        .equalsIgnoreCase("-") && this.tokens[next]
                        .equalsIgnoreCase(">")) || (this.tokens[this.currentIndex]
                        .endsWith(".") && this.tokens[next].equalsIgnoreCase("*")) || matchPattern(
                        Pattern.compile("^[-+][0-9]+$"), this.currentIndex, 1, "N")) {
                    // Glues pairs such as ! and = into !=, < and > into <>, t. and * into t.*, and
                    // ( and ) into ().
                    this.tokens[this.currentIndex] = this.tokens[this.currentIndex] + this.tokens[next];
                    clearTokens(next, 1);
                } else if (this.currentIndex < this.lastIndex - 1 &&
                        this.tokens[this.currentIndex].equals("(") && this.tokens[next]
                        .equals("+") && this.tokens[
                        findNextTokenPos(this.currentIndex)].equals(")")) {
                    this.tokens[this.currentIndex] =
                            this.tokens[this.currentIndex] + this.tokens[next] + this.tokens[findNextTokenPos(this.currentIndex)];
                    clearTokens(next, 2);
                } else if (this.currentIndex < this.lastIndex - 1 &&
                        this.tokens[this.currentIndex].equals("(") && this.tokens[next]
                        .equals("*") && this.tokens[
                        findNextTokenPos(this.currentIndex)].equals(")")) {
                    this.tokens[this.currentIndex] =
                            this.tokens[this.currentIndex] + this.tokens[next] + this.tokens[findNextTokenPos(this.currentIndex)];
                    clearTokens(next, 2);
                } else if (this.currentIndex < this.lastIndex - 1 && this.tokens[this.currentIndex]
                        .equalsIgnoreCase("=") && this.tokens[next]
                        .equalsIgnoreCase(":") && this.breakAfter[next] == 0 && this.breakAfter[
                        findNextTokenPos(this.currentIndex)] > 0) {
                    this.tokens[this.currentIndex] =
                            this.tokens[this.currentIndex] + this.tokens[next] + this.tokens[findNextTokenPos(this.currentIndex)];
                    clearTokens(next, 2);
                }
                else if (this.sourceSQLLanguage.equalsIgnoreCase("MSAccess") && this.tokens[this.currentIndex].startsWith("#") && this.currentIndex < this.lastIndex && findPattern(
                        Pattern.compile("#[0-9]+.[0-9]+.[0-9]+#", 2), this.currentIndex, 4, "N")) {
                    this.tokens[this.currentIndex] = this.replacement;
                    clearTokens(this.currentIndex + 1, 4);
                }

                // A token starting with : that is followed by touching hyphens is merged with each
                // hyphen and the piece after it, so :a, -, b, -, c becomes :a-b-c, and a note is
                // added to messageLog.
                if (this.currentIndex < this.lastIndex - 1 & this.tokens[this.currentIndex]
                        .startsWith(":") && this.tokens[
                        findNextNonEmptyPos(this.currentIndex)]
                        .equals("-") && this.breakAfter[
                        findNextNonEmptyPos(this.currentIndex)] == 0) {
                    this.messageLog += "Replaced mainfame variable by \"?\"";
                    // Each pass of the loop takes in one hyphen and the piece after it. The loop
                    // stops at a hyphen that is spaced off or whose next piece is spaced off.
                    for (int k1 = findNextNonEmptyPos(this.currentIndex); this.tokens[k1].equals("-") && this.breakAfter[k1] == 0 && this.breakAfter[findNextNonEmptyPos(k1)] == 0 && k1 < this.lastIndex; k1 = findNextNonEmptyPos(k1)) {
                        this.tokens[this.currentIndex] = this.tokens[this.currentIndex] + this.tokens[k1] + this.tokens[findNextNonEmptyPos(k1)];
                        clearTokens(k1, 1);
                        clearTokens(findNextNonEmptyPos(k1), 1);
                    }
                }
            }
            this.currentIndex++;
        }
    }

    // Collects the token text of the three kinds of segments into their builders.
    private void buildSegments() {
        // Each of the three segment kinds keeps its own builder and the position where its current
        // segment began.
        StringBuilder groupBuilder = new StringBuilder();
        int groupStart = 0;
        this.groupText = "";
        this.groupCount = 0;
        StringBuilder aliasBuilder = new StringBuilder();
        int aliasStart = 0;
        this.aliasText = "";
        this.aliasCount = 0;
        StringBuilder lastBuilder = new StringBuilder();
        int lastStart = 0;
        this.lastText = "";
        this.lastCount = 0;
        // Runs to lastIndex inclusive, unlike mergeOperators2.
        this.currentIndex = 1;

        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();

            // A flagged start resets the group builder, so text from the previous group is not
            // carried over.
            if (this.isDeclare[this.currentIndex]) {
                groupStart = this.currentIndex;
                groupBuilder.setLength(0);
            }

            // A token on a new line, inside a level that breaks lines, ends the current group even
            // without a flag. The text gathered so far is stored in the group's first token, and
            // this token is flagged so later reads see the split.
            if (this.isLineStart[this.currentIndex] && !this.isDeclare[this.currentIndex] && this.bracketForXml[this.blockIndex[this.currentIndex]] && this.bracketDepth[this.currentIndex] > 0) {
                this.tokens[groupStart] = groupBuilder.toString();
                this.isDeclare[this.currentIndex] = true;
                groupStart = this.currentIndex;
                groupBuilder.setLength(0);
            }

            // The three kinds are handled in a fixed order for each token: group, then alias, then
            // last.
            flushPendingTokenA(groupBuilder, groupStart);

            if (this.blockStart[this.currentIndex]) {
                aliasStart = this.currentIndex;
                aliasBuilder.setLength(0);
            }

            flushPendingTokenB(aliasBuilder, aliasStart);

            if (this.doubleQuoteStart[this.currentIndex]) {
                lastStart = this.currentIndex;
                lastBuilder.setLength(0);
            }

            flushPendingTokenC(lastBuilder, lastStart);
            this.currentIndex++;
        }
    }

    // Joins dotted or colon separated name parts into one protected token.
    private void mergeQualifiedNames() {
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();

            // A token is merged when it is already quoted or qualified, or when it ends in a dot
            // and the next non-empty token is quoted or qualified, such as s. in front of a quoted
            // name.
            boolean merge = false;

            if (!this.isQuotedName[this.currentIndex] && !this.isQualifiedName[this.currentIndex]) {
                if (this.tokens[this.currentIndex].endsWith(".") && (this.isQuotedName[findNextNonEmptyPos(this.currentIndex)] || this.isQualifiedName[findNextNonEmptyPos(this.currentIndex)])) {
                    merge = true;
                }
            } else {
                merge = true;
            }

            if (merge) {
                // The four flags mark the result as a protected name, which the keyword passes
                // then leave alone.
                this.isQualifiedName[this.currentIndex] = true;

                this.doubleQuoteStart[this.currentIndex] = true;

                this.isNamePart[this.currentIndex] = true;

                this.isComment2[this.currentIndex] = true;

                // Takes in following pieces while the text ends in . or :, or while the next piece
                // starts with . or is :. It stops at an empty or spaced-off next token. For s, .
                // and t with no spaces, the dot is appended, then t, giving s.t, and the loop ends
                // once nothing dot-like follows.
                while ((this.tokens[this.currentIndex].endsWith(".") || getNextText(this.currentIndex).startsWith(".") || this.tokens[this.currentIndex].endsWith(":") || getNextText(this.currentIndex).equals(":")) && !this.tokens[findNextNonEmptyPos(this.currentIndex)].equals("") && this.breakAfter[findNextNonEmptyPos(this.currentIndex)] == 0) {

                    // A lone dot is appended first, then the piece after it if that piece touches;
                    // each append clears the absorbed position.
                    if (getNextText(this.currentIndex).equals(".")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] tokenArray = this.tokens;
                        int index = this.currentIndex;
                        this.tokens[index] = stringBuilder.append(tokenArray[index]).append(getNextText(this.currentIndex)).toString();
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                    }

                    if (this.breakAfter[findNextNonEmptyPos(this.currentIndex)] == 0) {
                        StringBuilder stringBuilder = new StringBuilder();
                        String[] tokenArray = this.tokens;
                        int index = this.currentIndex;
                        this.tokens[index] = stringBuilder.append(tokenArray[index]).append(getNextText(this.currentIndex)).toString();
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                    }
                }
            }
            this.currentIndex++;
        }
    }

    // Combines keywords made of several words into one keyword token.
    private void normalizeMultiWordKeywords() {
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            // joined1, joined2 and joined3 are checked against phrases of two, three and four
            // words. On a match, as many following tokens are cleared as the phrase has words
            // minus one.
            String joined1 = this.tokens[this.currentIndex] + joinNextTokens(this.currentIndex, 1, "1");
            String joined2 = this.tokens[this.currentIndex] + joinNextTokens(this.currentIndex, 2, "1");
            String joined3 = this.tokens[this.currentIndex] + joinNextTokens(this.currentIndex, 3, "1");

            // Leaving the matched block at the first hit means each position takes at most one
            // phrase per scan, so earlier checks win.
            matched:
            {
                if (!this.isComment2[this.currentIndex]) {
                    // Single-word keywords are flagged before the phrase checks. A later phrase
                    // match overwrites the text and keeps the flag.
                    if (containsLowerCase("@" + this.tokens[this.currentIndex] + "@", this.RESERVED_WORD_LIST)) {
                        this.hashFlag[this.currentIndex] = true;
                    }

                    if (joined2.equalsIgnoreCase("left outer join") || joined2
                            .equalsIgnoreCase("right outer join") || joined2
                            .equalsIgnoreCase("full inner join") || joined2
                            .equalsIgnoreCase("for fetch only") || joined2
                            .equalsIgnoreCase("full outer join") || joined2
                            .equalsIgnoreCase("is not null")) {
                        this.tokens[this.currentIndex] = joined2;
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                        this.hashFlag[this.currentIndex] = true;
                        break matched;
                    }

                    if (joined1.equalsIgnoreCase("cross join") || joined1
                            .equalsIgnoreCase("for delete") || joined1
                            .equalsIgnoreCase("for insert") || joined1
                            .equalsIgnoreCase("for update") || joined1
                            .equalsIgnoreCase("full join") || joined1
                            .equalsIgnoreCase("group by") || joined1
                            .equalsIgnoreCase("is null") || joined1
                            .equalsIgnoreCase("inner join") || joined1
                            .equalsIgnoreCase("left join") || joined1
                            .equalsIgnoreCase("not like") || joined1
                            .equalsIgnoreCase("order by") || joined1
                            .equalsIgnoreCase("outer join") || joined1
                            .equalsIgnoreCase("partition by") || joined1
                            .equalsIgnoreCase("right join") || joined1
                            .equalsIgnoreCase("sort by") || joined1
                            .equalsIgnoreCase("with check") || joined1
                            .equalsIgnoreCase("with ur")) {
                        this.tokens[this.currentIndex] = joined1;
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                        this.hashFlag[this.currentIndex] = true;
                        break matched;
                    }

                    // Table hints after with are matched by findPattern against up to three
                    // following tokens, and replacement becomes the token.
                    if (this.tokens[this.currentIndex].equalsIgnoreCase("with")) {
                        if (findPattern(Pattern.compile("^with +(\\( *nolock *\\)|\\( *rowlock *\\)|\\( *tablock *\\))", 2), this.currentIndex, 3, "M1")) {
                            this.tokens[this.currentIndex] = this.replacement;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 3);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }

                        if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server") && findPattern(Pattern.compile("^with +EXECUTE +AS", 2), this.currentIndex, 2, "N")) {
                            this.tokens[this.currentIndex] = this.replacement;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                    }

                    if (joined1.equalsIgnoreCase("when matched")) {
                        this.tokens[this.currentIndex] = joined1;
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                        this.hashFlag[this.currentIndex] = true;
                        break matched;
                    }

                    if (joined2.equalsIgnoreCase("when not matched")) {
                        this.tokens[this.currentIndex] = joined2;
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                        this.hashFlag[this.currentIndex] = true;
                        break matched;
                    }

                    if (this.sourceSQLLanguage.equalsIgnoreCase("DB2/UDB") || this.sourceSQLLanguage.equalsIgnoreCase("Informix")) {
                        if (joined1.equalsIgnoreCase("exception join") || joined1
                                .equalsIgnoreCase("on exception") || joined1
                                .equalsIgnoreCase("raise exception")) {
                            this.tokens[this.currentIndex] = joined1;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("right exception join") || joined2
                                .equalsIgnoreCase("left exception join")) {
                            this.tokens[this.currentIndex] = joined2;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("is distinct from")) {
                            this.tokens[this.currentIndex] = joined2;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (joined3.equalsIgnoreCase("is not distinct from")) {
                            this.tokens[this.currentIndex] = joined3;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 3);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                    }

                    if (this.sourceSQLLanguage.equalsIgnoreCase("Oracle")) {
                        // Trigger timing clauses vary in length, so the number of absorbed tokens
                        // comes from indentWidth; if it is 3, two following tokens are
                        // cleared.
                        if ((this.tokens[this.currentIndex].equalsIgnoreCase("before") || this.tokens[this.currentIndex].equalsIgnoreCase("after")) && findPatternWithCount(
                                Pattern.compile("^(before|after) +(update|insert|delete)( +OR +(update|insert|delete))?( +OR +(update|insert|delete))?( +of +\\S+)? +on", 2), this.currentIndex, 6, "M1")) {
                            this.tokens[this.currentIndex] = this.replacement;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), (
                                    this.indentWidth - 1));
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (this.tokens[this.currentIndex].equalsIgnoreCase("referencing") && findPatternWithCount(
                                Pattern.compile("^(referencing) +(new|old)( +table)?( +row)?( +AS)? +\\S+( +(new|old)( +table)?( +row)?( +AS)? +\\S+)?", 2), this.currentIndex, 10, "1")) {
                            this.tokens[this.currentIndex] = this.replacement;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), (this.indentWidth - 1));
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("for each row")) {
                            this.tokens[this.currentIndex] = joined2;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (joined2.equalsIgnoreCase("order siblings by")) {
                            this.tokens[this.currentIndex] = joined2;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 2);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                        if (joined1.equalsIgnoreCase("start with") || joined1.equalsIgnoreCase("connect by")) {
                            this.tokens[this.currentIndex] = joined1;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                    }
                    if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
                        // Transaction verbs are tested against one following token with patterns
                        // anchored at both ends, so tran or transaction must be the whole next
                        // word.
                        if (this.tokens[this.currentIndex].equalsIgnoreCase("begin") || this.tokens[this.currentIndex].equalsIgnoreCase("save") || this.tokens[this.currentIndex].equalsIgnoreCase("commit") || this.tokens[this.currentIndex].equalsIgnoreCase("rollback")) {
                            if (findPatternWithCount(
                                    Pattern.compile("^(begin|save|commit|rollback) +(tran|transaction)$", 2), this.currentIndex, 1, "1")) {
                                this.tokens[this.currentIndex] = this.replacement;
                                clearTokens(findNextNonEmptyPos(this.currentIndex), (this.indentWidth - 1));
                                this.hashFlag[this.currentIndex] = true;
                                break matched;
                            }
                            if (findPatternWithCount(
                                    Pattern.compile("^(commit|rollback) +work$", 2), this.currentIndex, 1, "1")) {
                                this.tokens[this.currentIndex] = this.replacement;
                                clearTokens(findNextNonEmptyPos(this.currentIndex), (this.indentWidth - 1));
                                this.hashFlag[this.currentIndex] = true;
                                break matched;
                            }
                        }
                        if (joined1.equalsIgnoreCase("begin catch") || joined1
                                .equalsIgnoreCase("begin try") || joined1
                                .equalsIgnoreCase("cross apply") || joined1
                                .equalsIgnoreCase("distribute on") || joined1
                                .equalsIgnoreCase("end catch") || joined1
                                .equalsIgnoreCase("end try") || joined1
                                .equalsIgnoreCase("grant execute") || joined1
                                .equalsIgnoreCase("outer apply")) {
                            this.tokens[this.currentIndex] = joined1;
                            clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                            this.hashFlag[this.currentIndex] = true;
                            break matched;
                        }
                    }
                    // Unlike the other matches, this branch does not break out of the block, but
                    // it is the last check, so the result is the same.
                    if (this.sourceSQLLanguage.equalsIgnoreCase("PostgreSQL") && (joined1
                            .equalsIgnoreCase("Rollback Transaction") || joined1
                            .equalsIgnoreCase("begin catch") || joined1.equalsIgnoreCase("end catch") || joined1
                            .equalsIgnoreCase("begin tran") || joined1
                            .equalsIgnoreCase("begin try") || joined1.equalsIgnoreCase("end try") || joined1
                            .equalsIgnoreCase("Begin Transaction"))) {
                        this.tokens[this.currentIndex] = joined1;
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                        this.hashFlag[this.currentIndex] = true;
                    }
                    else if (this.sourceSQLLanguage.equalsIgnoreCase("Netezza SQL") && (joined1
                            .equalsIgnoreCase("distribute on") || joined1
                            .equalsIgnoreCase("organize on"))) {
                        this.tokens[this.currentIndex] = joined1;
                        clearTokens(findNextNonEmptyPos(this.currentIndex), 1);
                        this.hashFlag[this.currentIndex] = true;
                        break matched;
                    }
                }
            }
            this.currentIndex++;
        }
    }

    // Flags clause, join and dialect specific keywords.
    private void markKeywordCategories() {
        // This loop does not call skipEmptyTokens, so it visits every position from 1 to
        // lastIndex.
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            // Protected tokens such as merged names are never classified, even when their text
            // equals a keyword.
            if (!this.isComment2[this.currentIndex]) {
                if (containsLowerCase("@" + this.tokens[this.currentIndex] + "@", this.clauseKeywords)) {
                    this.isClauseKeyword[this.currentIndex] = true;
                }

                if (containsLowerCase("@" + this.tokens[this.currentIndex] + "@", this.joinKeywords)) {
                    this.isJoinKeyword[this.currentIndex] = true;
                }

                // Control keywords of this dialect are flagged twice, as generic control flow and
                // as dialect control, so code reading either flag sees them.
                if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server"))
                    if (containsLowerCase("@" + this.tokens[this.currentIndex] + "@", this.tsqlBlockStatements)) {
                        this.isControlFlowKeyword[this.currentIndex] = true;

                        this.inSubquery[this.currentIndex] = true;
                    }

                if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server")) if (containsLowerCase("@" + this.tokens[this.currentIndex] + "@", this.tsqlStatements)) {
                    this.caretFlag[this.currentIndex] = true;
                }

                if (this.sourceSQLLanguage.equalsIgnoreCase("Informix")) if (containsLowerCase("@" + this.tokens[this.currentIndex] + "@", this.informixKeywords)) {
                    this.isInformixKeyword[this.currentIndex] = true;
                }
            }
            this.currentIndex++;
        }
    }

    // Flags statement keywords and sizes the level arrays from their count.
    private void markStatementKeywords() {
        // Counts the tokens flagged as statement keywords in this scan.
        int caseCount = 0;
        this.currentIndex = 1;
        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();

            matched:
            {
                if (!this.isComment2[this.currentIndex]) {
                    // The first test's result is stored outright, so an earlier true flag on an
                    // unprotected token is overwritten. The later tests only ever set the flag.
                    this.caseFlags[this.currentIndex] = isQueryKeyword(this.tokens[this.currentIndex], this.currentIndex);
                    if (isQueryKeyword(this.tokens[this.currentIndex], this.currentIndex)) {
                        this.caseFlags[this.currentIndex] = true;
                        caseCount++;
                        break matched;
                    }

                    // Which extra test applies depends on the dialect: one dialect tries
                    // isOpenQuery and isCreateOrDropStatement, and all others try checkDdl.
                    if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server") && isOpenQuery(this.tokens[this.currentIndex], this.currentIndex)) {
                        this.caseFlags[this.currentIndex] = true;
                        caseCount++;
                        break matched;
                    }
                    if (this.sourceSQLLanguage.equalsIgnoreCase("SQL Server")) if (isCreateOrDropStatement(this.tokens[this.currentIndex], this.currentIndex)) {
                        this.caseFlags[this.currentIndex] = true;
                        caseCount++;
                        break matched;
                    }
                    if (!this.sourceSQLLanguage.equalsIgnoreCase("SQL Server")) if (checkDdl(this.tokens[this.currentIndex], this.currentIndex)) {
                        this.caseFlags[this.currentIndex] = true;
                        caseCount++;
                        break matched;
                    }
                    if (this.caseFlags[this.currentIndex]) caseCount++;
                }
            }
            this.currentIndex++;
        }
        // The capacity is the count plus 10; for example, 4 statement keywords give 14, which
        // allocateArrays2 adds to bracketCount.
        this.statementCapacity = caseCount + 10;
    }

    private void skipEmptyTokens() {
        // Moves pos at most once, from an empty token to findNextNonEmpty(pos + 1); a non-empty
        // token leaves pos unchanged. Callers index the per-token arrays at the new pos right
        // after this call.
        if (this.tokens[this.currentIndex].equals("")) this.currentIndex = findNextNonEmpty(this.currentIndex + 1);
    }

    // Removes redundant double parentheses and parentheses directly around a clause.
    private void mergeParenthesizedGroups() {
        this.parensMerged = false;
        this.mergedParenCount = 0;
        this.bracketBelongsToToken[0] = 0;
        this.currentIndex = 1;

        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            // Works from each unprotected closing parenthesis. openIdx is the opener of its level
            // as recorded by assignNestingLevels, which is why this pass must come after that one.
            if (this.tokens[this.currentIndex].equals(")") && !this.isComment2[this.currentIndex]) {
                int openIdx = this.bracketBelongsToToken[this.blockIndex[this.currentIndex]];
                // Double parentheses: if another ) follows and a ( comes just before the opener,
                // the outer pair is dropped. In ((a)), at the first ), openIdx is the second (,
                // and innerIdx is the first (, found through the level of the last ); the first (
                // and the last ) are cleared.
                if (getNextNonCommentText(this.currentIndex).equals(")") && getPrevNonCommentText(openIdx).equals("(")) {
                    int innerIdx = this.bracketBelongsToToken[this.blockIndex[getNextNonCommentPos(this.currentIndex)]];

                    // The surviving ( keeps the larger leading spacing of the two.
                    this.breakAfter[openIdx] = Math.max(this.breakAfter[openIdx], this.breakAfter[innerIdx]);

                    clearTokens(innerIdx, 1);
                    clearTokens(getNextNonCommentPos(this.currentIndex), 1);
                    this.mergedParenCount++;
                    this.parensMerged = true;
                }

                // Parentheses directly after a clause keyword are dropped when another clause
                // keyword or nothing follows them. So where (a = 1) order by becomes where a = 1
                // order by, and the first inner token takes the larger spacing.
                if (containsLowerCase("@" + getPrevNonCommentText(openIdx) + "@", this.clauseKeywords) && (
                        getNextNonCommentText(this.currentIndex).equals("") || containsLowerCase("@" + getNextNonCommentText(this.currentIndex) + "@", this.clauseKeywords))) {
                    this.breakAfter[findNextNonEmptyPos(openIdx)] = Math.max(this.breakAfter[openIdx], this.breakAfter[findNextNonEmptyPos(openIdx)]);
                    clearTokens(openIdx, 1);
                    clearTokens(this.currentIndex, 1);
                    this.mergedParenCount++;
                    this.parensMerged = true;
                }
            }
            this.currentIndex++;
        }
    }

    private void allocateArrays2() {
        // Adds statementCapacity + 10 to the current bracketCount rather than replacing it, then
        // allocates every level array at that size, which drops any earlier contents. For example,
        // 50 with a capacity of 14 gives 74, and every level index handed out by
        // assignNestingLevels must stay below this size.
        this.bracketCount = this.bracketCount + this.statementCapacity + 10;

        this.bracketLevel = new short[this.bracketCount];
        this.bracketPrimaryIndent = new short[this.bracketCount];
        this.closeIndent = new short[this.bracketCount];
        this.bracketIndented = new boolean[this.bracketCount];
        this.bracketSurroundsParms = new boolean[this.bracketCount];
        this.blockIds = new short[this.bracketCount];
        this.aliasIds = new short[this.bracketCount];

        this.identifierPositions = new short[this.bracketCount];
        this.hasBlock = new boolean[this.bracketCount];
        this.bracketIsPseudoBracket = new boolean[this.bracketCount];
        this.bracketSurroundsCondition = new boolean[this.bracketCount];
        this.bracketSurroundsCase = new boolean[this.bracketCount];
        this.bracketSurroundsSql = new boolean[this.bracketCount];
        this.afterSqlMasterKeyword = new boolean[this.bracketCount];
        this.afterInsertValuesKeyword = new boolean[this.bracketCount];
        this.bracketWithCommaLineBreak = new boolean[this.bracketCount];
        this.bracketForXml = new boolean[this.bracketCount];
        this.bracketForPartition = new boolean[this.bracketCount];
        this.blockKeyword = new String[this.bracketCount];
        this.blockStatement = new String[this.bracketCount];
        this.bracketBelongsToToken = new int[this.bracketCount];
    }

    // Assigns every token the nesting level opened by parentheses or statement keywords.
    private void assignNestingLevels() {
        // depth counts open parentheses. levelCount is the number of levels handed out so far and
        // is also the newest level index. currentLevel is the level given to tokens now.
        short depth = 0;
        short pendingLevel = 0;
        int levelCount = 0;
        int currentLevel = 0;
        // caseFlagSeen is 1 between a ( and the statement keyword right after it, so that keyword
        // does not open a second level.
        int caseFlagSeen = 0;
        this.bracketBelongsToToken[0] = 0;
        this.currentIndex = 0;
        // Position 0 belongs to level 0, and resetToken is called for level 0 before the scan
        // begins.
        this.blockIndex[this.currentIndex] = currentLevel;

        resetToken(levelCount);
        this.currentIndex = 1;

        while (this.currentIndex <= this.lastIndex) {
            skipEmptyTokens();
            this.blockIndex[this.currentIndex] = currentLevel;

            // Each unprotected ( opens a new level one step deeper and records itself as that
            // level's opener. resetToken runs before the level fields are written, so the values
            // written after it are the ones kept.
            if (this.tokens[this.currentIndex].equals("(") && !this.isComment2[this.currentIndex]) {
                if (this.caseFlags[getNextTokenPos(this.currentIndex)]) {
                    caseFlagSeen = 1;
                }
                levelCount++;

                depth = (short)(depth + 1);
                currentLevel = levelCount;
                this.blockIndex[this.currentIndex] = currentLevel;

                resetToken(currentLevel);
                this.bracketLevel[currentLevel] = depth;
                this.bracketBelongsToToken[currentLevel] = this.currentIndex;
            }

            // A statement keyword opens its own level at the current depth unless it directly
            // follows (, in which case the parenthesis level serves, as in (select ...).
            if (this.caseFlags[this.currentIndex] && !getPrevNonCommentText(this.currentIndex).equals("(")) {
                levelCount++;
                currentLevel = levelCount;
                this.blockIndex[this.currentIndex] = currentLevel;

                resetToken(currentLevel);
                this.bracketIsPseudoBracket[currentLevel] = true;
                this.opensBlock[this.currentIndex] = true;
                this.bracketLevel[currentLevel] = depth;
                this.bracketBelongsToToken[currentLevel] = this.currentIndex;
            }

            // A line-start token that may open a level and comes right before a statement keyword
            // is given levelCount + 1 in advance, the index the keyword will take, so both share
            // one level. pendingLevel stops this from happening twice before the keyword arrives;
            // with levelCount 3, both the token and the keyword get level 4.
            if (this.commentFlag[this.currentIndex] && (this.bracketDepth[this.currentIndex] > 0 || this.currentIndex == 1) && pendingLevel == 0 && this.caseFlags[getNextTokenPos(this.currentIndex)] && caseFlagSeen == 0) {
                pendingLevel = (short)(pendingLevel + 1);
                currentLevel = levelCount + 1;
                this.blockIndex[this.currentIndex] = currentLevel;
            }

            // Reaching the statement keyword clears both pending flags.
            if (this.caseFlags[this.currentIndex] && !this.isComment2[this.currentIndex]) {
                caseFlagSeen = 0;
                pendingLevel = 0;
            }

            // A ) steps out one depth and never goes below 0. If the current level is a statement
            // level, it is first left through findPrevSameNesting and the ) takes that level;
            // findPrevSameLevel then gives the level for the tokens that follow.
            if (this.tokens[this.currentIndex].equals(")") && !this.isComment2[this.currentIndex]) {
                depth = (short)(depth - 1);
                if (depth < 0) depth = 0;
                if (this.bracketIsPseudoBracket[currentLevel]) {
                    currentLevel = findPrevSameNesting(currentLevel);
                    this.blockIndex[this.currentIndex] = currentLevel;
                }
                currentLevel = findPrevSameLevel(currentLevel);
            }

            this.currentIndex++;
        }
    }

    // ---- SQLForm.6 ----
    /*
     * Runs a series of scanning passes over the SQL token array tokens[1..lastIndex] and records, per
     * token and per bracket level, flags that describe the statement's structure: which tokens open
     * and close formatting blocks, where SELECT, FROM, WHERE, GROUP BY, ORDER BY and JOIN/ON clauses
     * start and end, and which identifiers are aliases. Two index spaces are shared across the passes:
     * blockIndex gives a token's bracket level, which indexes arrays sized bracketCount, while
     * blockIdx gives its block number, which indexes arrays sized statementCapacity. Every pass reuses the field
     * currentIndex as its loop position and reads what earlier passes wrote, so their order matters:
     * statement text feeds bracket classification, block boundaries (escapedFlag, closesSegment,
     * closesBlock) feed the clause ranges, and the clause ranges feed alias detection.
     * Dialect-specific rules are switched on by comparing sourceSQLLanguage with fixed names.
     */


    /**
     * Holds the token texts and every derived flag array as fields, so the passes below take no
     * parameters and return nothing; they exchange all results through this shared state.
     */

    /**
     * Tested with find() against single tokens, so a token qualifies when any part of it matches,
     * not only when the whole token does.
     */
	/**
	 * Set by the pattern helpers: replacement holds the last matched text, indentWidth the word
	 * count of the last trimmed match, which matchDdlPattern uses to know how many following
	 * tokens to clear.
	 */
    /**
     * Per block number: the bracket level where the block opens, plus the open brackets counted at
     * a bracket opener; compared when a segment closes to find the enclosing block.
     */
    short[] blockWidth;
    /**
     * Per block number: the length of the longest clause, join or statement keyword seen in that
     * block, as computed at the end of computeBlockWidths.
     */
  /**
   * Indexed by block number; computeIndent reads the entry for the current clause's block when a
   * parenthesis is kept on a new line.
   */
    short[] blockDepths;
    /**
     * Maps a block number, taken from blockIdx, to a token position; updateIndentation copies that
     * position's indentDepth onto the token that closes the segment.
     */
    int[] blockOpenPos;
    /**
     * Per block number: the last token position that closed a segment of the block;
     * initBlockArrays starts it at lastIndex, so a block never closed counts as open to the end.
     */
    int[] blockClosePos;
    boolean statusFlag;
    String extraText;
    String optionText;
    StringBuilder tempBuffer;
    String leadingText;
    String trailingText;
    boolean[] noAliasFlag;
  /**
   * Per block, the index of the token that owns its bracket; computeIndent reads the spacing of
   * the token after that owner.
   */
    /**
     * When set, statement keywords add their plain length to blockDepths instead of length plus
     * one.
     */

    /**
     * For each bracket level, records the last non-bracket token before its opening bracket in
     * blockKeyword and the statement keyword found at that level in blockStatement.
     */
    private void assignBlockKeywords() {
        // Starts empty, so a bracket with no earlier non-bracket token gets "" as its keyword.
        String nonParenText = "";

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            int blockPos = blockIndex[currentIndex];

            // Comment tokens are stepped over without updating nonParenText, so a comment between
            // a name and its bracket does not become the keyword.
            if (isComment2[currentIndex]) {
                currentIndex++;
            } else {
                // Example: for select, max, (, a, ) the bracket's level gets "max"; with max, (,
                // (, a both brackets get "max", because brackets never replace nonParenText.
                if (tokens[currentIndex].equals("(")) {
                    blockKeyword[blockPos] = nonParenText;
                }

                // If several statement tokens share a level, the last one in the scan overwrites
                // the earlier ones.
                if (caseFlags[currentIndex]) {
                    blockStatement[blockPos] = tokens[currentIndex];
                }

                if (!tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
                    nonParenText = tokens[currentIndex];
                }

                currentIndex++;
            }
        }
    }

    /**
     * Classifies each bracket level from the tokens around its opening bracket: whether it holds
     * SQL, named parameters, an XML call, a condition, a CASE, a window partition, insert values,
     * or the body of a create-style statement.
     */
    private void markClauseFlags() {
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();
            if (isComment2[currentIndex]) {
                currentIndex++;
            } else {

                // A statement keyword anywhere at a level marks that level as surrounding SQL;
                // this is what later clause passes test before opening FROM, WHERE, GROUP BY or
                // ORDER BY.
                if (caseFlags[currentIndex]) {
                    bracketSurroundsSql[blockIndex[currentIndex]] = true;
                }

                if (sourceSQLLanguage.equalsIgnoreCase("Oracle") && tokens[currentIndex].equals("=>")) {
                    bracketSurroundsParms[blockIndex[currentIndex]] = true;
                }

                if (tokens[currentIndex].equals("(")) {
                    // The texts of the nearest non-bracket tokens before and after this bracket
                    // drive all of the bracket-type tests below.
                    String prevBlockText = getPrevNonParenText(currentIndex);
                    String nextBlockText = getNextNonParenText(currentIndex);
                    if (sourceSQLLanguage.equalsIgnoreCase("Oracle") && (prevBlockText.equalsIgnoreCase("XMLTable") || prevBlockText.equalsIgnoreCase("XMLExists"))) {
                        bracketForXml[blockIndex[currentIndex]] = true;
                    }

                    // Reads blockStatement at the level of the last non-bracket, non-comment token
                    // before this bracket; the entry must be non-null because equalsIgnoreCase and
                    // toLowerCase are called on it directly. Its content depends on whether
                    // assignBlockKeywords or resetUnassignedBlocks ran last.
                    String previousAuxString = blockStatement[blockIndex[getLastNoBracketnoCommentPos(currentIndex)]];

                    // A bracket right after VALUES, or at a level whose statement is an insert,
                    // holds a values list.
                    if (prevBlockText.equalsIgnoreCase("values") || isInsertKeyword(previousAuxString) || previousAuxString.equalsIgnoreCase("insert into") || previousAuxString.equalsIgnoreCase("ins into")) {
                        afterInsertValuesKeyword[blockIndex[currentIndex]] = true;
                    }

                    // Example: under a "create table" statement the bracket holding column
                    // definitions is flagged here, as is the SET bracket of an update and the
                    // bracket after WITH.
                    if (previousAuxString.toLowerCase().startsWith("create") || previousAuxString.equalsIgnoreCase("declare global temporary table") || previousAuxString.equalsIgnoreCase("with") || (isUpdateKeyword(previousAuxString) && prevBlockText.equalsIgnoreCase("set")) || previousAuxString.equalsIgnoreCase("OPENQUERY")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (sourceSQLLanguage.equalsIgnoreCase("Netezza SQL") && previousAuxString.toLowerCase().startsWith("generate") && previousAuxString.toLowerCase().endsWith("statistics on")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (sourceSQLLanguage.equalsIgnoreCase("SQL Server") && previousAuxString.toLowerCase().startsWith("declare") && previousAuxString.toLowerCase().endsWith("table")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (sourceSQLLanguage.equalsIgnoreCase("SQL Server") && previousAuxString.toLowerCase().startsWith("returns") && previousAuxString.toLowerCase().endsWith("table")) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    if (sourceSQLLanguage.equalsIgnoreCase("Teradata") && (previousAuxString.equalsIgnoreCase("Replace View") || previousAuxString.equalsIgnoreCase("Replace Recursive View"))) {
                        afterSqlMasterKeyword[blockIndex[currentIndex]] = true;
                    }

                    // A bracket after WHERE, HAVING, AND, NOT, OR, WHEN or ON wraps a condition
                    // unless its level is already known to hold SQL; only statement tokens met
                    // earlier in this scan can have set that flag.
                    if (!bracketSurroundsSql[blockIndex[currentIndex]] && (prevBlockText.equalsIgnoreCase("where") || prevBlockText.equalsIgnoreCase("having") || prevBlockText.equalsIgnoreCase("and") || prevBlockText.equalsIgnoreCase("not") || prevBlockText.equalsIgnoreCase("or") || prevBlockText.equalsIgnoreCase("when") || prevBlockText.equalsIgnoreCase("on"))) {
                        bracketSurroundsCondition[blockIndex[currentIndex]] = true;
                    }
                    // Calls getNextNonParenText again rather than reusing nextBlockText; the
                    // result is the same token text.
                    if (getNextNonParenText(currentIndex).equalsIgnoreCase("case")) {
                        bracketSurroundsCase[blockIndex[currentIndex]] = true;
                    }

                    //======================================================================================
                    //Is it a bracket with over partition by (window clause)
                    if (prevBlockText.equalsIgnoreCase("over") && nextBlockText.equalsIgnoreCase("partition by")) {
                        bracketForPartition[blockIndex[currentIndex]] = true;
                    }

                }
                currentIndex++;
            }
        }
    }

    /**
     * Allocates the per-block arrays; must run before computeBlockWidths, which writes into them
     * by block number.
     */
    private void initBlockArrays() {
        //initialize arrays
        blockLevel = new int[statementCapacity];
        blockWidth = new short[statementCapacity];
        blockOpenPos = new int[statementCapacity];
        blockClosePos = new int[statementCapacity];
        blockIndent = new short[statementCapacity];
        blockDepths = new short[statementCapacity];
        lineBuffers = new StringBuilder[statementCapacity];

        for (int h = 0; h <= statementCapacity - 1; h++) {
            blockWidth[h] = 0;
            blockOpenPos[h] = 0;
            // Defaulting the close position to lastIndex lets the enclosing-block search in
            // computeBlockWidths treat a block with no recorded close as still open.
            blockClosePos[h] = lastIndex;
            blockIndent[h] = 0;
            blockDepths[h] = 0;
            blockLevel[h] = 0;
            // Every buffer is created up front so the appends and isEmpty checks in
            // computeBlockWidths never meet a null entry.
            lineBuffers[h] = new StringBuilder();
        }
    }

    /**
     * Walks the tokens once, opening a new numbered block at each statement keyword or at a
     * bracket or comment directly followed by one, marking where segments and blocks close, and
     * keeping track of the current block so each token gets a blockIdx and each block gets its
     * keyword width.
     */
    private void computeBlockWidths() {
        short blockCount = 0;
        int currentBlockDepth = 0;
        // Counts CASE nesting under one dialect, so WHEN, ELSE, THEN and END inside a CASE do not
        // count as statement boundaries.
        short sqlServerCaseLevel = 0;
        short currentBlockIndex = 0;
        int prevBlockIndex;
        // set while a block opened by a bracket awaits its keyword
        boolean currentLoopMismatch = false;

        // scan through to identify block statement indexes
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();
            // Previous and next non-empty positions, used below to carry escapedFlag forward and
            // to compare the next token's bracket level.
            prevBlockIndex = getPrevTokenIndex(currentIndex);

            //find the next non empty token
            int nextBlockIndex = findNextNonEmptyPos(currentIndex);

            // The next non-comment token's text is kept for keyword checks, and its position n for
            // flag checks.
            String getCommentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            // A token stays inside the block, and in the current block number, while the previous
            // token was inside and did not close it.
            if (escapedFlag[prevBlockIndex] && !closesBlock[prevBlockIndex]) {
                escapedFlag[currentIndex] = true;
                blockIdx[currentIndex] = currentBlockIndex;
            } else {
                escapedFlag[currentIndex] = false;
            }

            // A bracket, or a comment inside brackets or at position 1, can open a block, but only
            // when the next non-comment token is a statement keyword.
            if ((tokens[currentIndex].equals("(") && !isComment2[currentIndex]) || (commentFlag[currentIndex] && (bracketDepth[currentIndex] > 0 || currentIndex == 1))) {
                if (!currentLoopMismatch) {
                    if (caseFlags[n]) {
                        //increment block count
                        blockCount++;
                        currentBlockIndex = blockCount;
                        //store block index under current position

                        blockIdx[currentIndex] = currentBlockIndex;

                        // Example: a bracket at bracket level 2 with countOpenParens returning 1
                        // gives the new block width 3.
                        blockWidth[currentBlockIndex] = bracketLevel[blockIndex[currentIndex]];
                        blockWidth[currentBlockIndex] += countOpenParens(currentIndex);

                        // Stops the statement keyword that follows from opening a second block;
                        // that keyword clears the flag instead.
                        currentLoopMismatch = true;
                        //set flag indicating bracket or case opens or closes block
                        endFlag[currentIndex] = true;

                        //remember position of opening bracket
                        blockOpenPos[currentBlockIndex] = currentIndex;

                        // The level is recorded and opensBlock set only for the outermost opener;
                        // an opener met while a block is already open just starts a new block
                        // number.
                        if (!escapedFlag[currentIndex]) {
                            currentBlockDepth = blockIndex[currentIndex];
                            //note current bracket level contains a block open
                            hasBlock[currentBlockDepth] = true;
                            //store block index against bracket
                            opensBlock[currentIndex] = true;
                            escapedFlag[currentIndex] = true;
                        }
                    }
                }
            }

            //get depth of CASE keywords allowing for nested brackets
            if (!isComment2[currentIndex]) {
                if (caseFlags[currentIndex]) {
                    // Example: with "( select" the bracket opens the block and sets
                    // currentLoopMismatch, so at "select" this branch is skipped and only the flag
                    // is cleared.
                    if (!currentLoopMismatch) {
                        //increment block count
                        blockCount++;
                        currentBlockIndex = blockCount;

                        //store block index under current position
                        blockIdx[currentIndex] = currentBlockIndex;

                        // A block opened by a keyword takes the bracket level alone, without the
                        // open-bracket count a bracket opener adds.
                        blockWidth[currentBlockIndex] = bracketLevel[blockIndex[currentIndex]];

                        //set flag indicating bracket or case opens or closes block
                        endFlag[currentIndex] = true;

                        blockOpenPos[currentBlockIndex] = currentIndex;

                        if (!escapedFlag[currentIndex]) {
                            // note current bracket level contains a block open
                            currentBlockDepth = blockIndex[currentIndex];
                            hasBlock[currentBlockDepth] = true;
                            //store block index against bracket
                            opensBlock[currentIndex] = true;
                            escapedFlag[currentIndex] = true;
                        }
                    }
                    currentLoopMismatch = false;
                }
            }

            // get depth of Closing brackets
            if (!isComment2[currentIndex] || isEndLiteral[currentIndex] || blockEnd[currentIndex] || doubleQuoteEnd[currentIndex]) {
                if (escapedFlag[currentIndex]) {
                    // The final token always closes the current segment and block, so no block
                    // stays open past lastIndex.
                    if (currentIndex >= lastIndex) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }

                    if (isDelimiter(tokens[currentIndex])) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }

                    // A closing bracket followed by a statement keyword ends the segment and
                    // forces a line break, but closes the block only when the next level's owning
                    // token is outside a block and that level does not hold SQL.
                    if (tokens[currentIndex].equals(")")) {
                        if (caseFlags[n]) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            breaksAfter[currentIndex] = true;
                            if (!escapedFlag[bracketBelongsToToken[blockIndex[nextBlockIndex]]] && !bracketSurroundsSql[blockIndex[nextBlockIndex]]) {
                                closesBlock[currentIndex] = true;
                            }
                        }
                        if (bracketSurroundsSql[blockIndex[currentIndex]]) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                        }

                        // If the next token sits at a lower bracket level than the block's opening
                        // level, the bracket leaves the block.
                        if (blockIndex[nextBlockIndex] < currentBlockDepth) {
                            closesBlock[currentIndex] = true;
                        }

                        if (closesSegment[currentIndex]) {
                            // A closing bracket that ends a segment takes the block number of the
                            // token that owns its bracket level, so it is counted in the same
                            // block as its opener.
                            blockIdx[currentIndex] = blockIdx[bracketBelongsToToken[blockIndex[currentIndex]]];
                        }
                    }

                    //case
                    if (caseFlags[n] && !tokens[currentIndex].equalsIgnoreCase("(") && !tokens[currentIndex].equalsIgnoreCase("when matched") && !tokens[currentIndex].equalsIgnoreCase("when not matched") && !tokens[currentIndex].equalsIgnoreCase(")")) {
                        if (!currentLoopMismatch) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            breaksAfter[currentIndex] = true;
                        }
                    }

                    if (sourceSQLLanguage.equalsIgnoreCase("Informix") && isInformixKeyword[n]) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                        if (!tokens[currentIndex].equals(")")) {
                            breaksAfter[currentIndex] = true;
                        }
                    }
                    // Under one dialect a following "Run" or "/" at the same bracket level closes
                    // the block, so a block is not carried across that separator.
                    if (sourceSQLLanguage.equalsIgnoreCase("Oracle") && blockIndex[nextBlockIndex] == currentBlockDepth && (getCommentText.equalsIgnoreCase("Run") || getCommentText.equals("/")) && bracketDepth[nextBlockIndex] > 0) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }
                    // Under the procedural dialects a following BEGIN or DECLARE starts a trigger's
                    // body, which is no part of the SQL before it.
                    if ((sourceSQLLanguage.equalsIgnoreCase("Oracle") || sourceSQLLanguage.equalsIgnoreCase("DB2/UDB"))
                            && (getCommentText.equalsIgnoreCase("begin") || getCommentText.equalsIgnoreCase("declare"))) {
                        closesSegment[currentIndex] = true;
                        blockClosePos[currentBlockIndex] = currentIndex;
                        closesBlock[currentIndex] = true;
                    }

                    if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
                        if (tokens[currentIndex].equalsIgnoreCase("case")) {
                            sqlServerCaseLevel++;
                        }
                        if (tokens[currentIndex].equalsIgnoreCase("end") && sqlServerCaseLevel > 0) {
                            sqlServerCaseLevel--;
                        }

                        // A following SET closes the block unless the next token's level belongs
                        // to an update; inside an update it closes only once lineBuffers shows the
                        // block already holds a clause keyword.
                        if (getCommentText.equalsIgnoreCase("set")) {
                            if (!blockStatement[blockIndex[nextBlockIndex]].equalsIgnoreCase("Update")) {
                                closesSegment[currentIndex] = true;
                                blockClosePos[currentBlockIndex] = currentIndex;
                                closesBlock[currentIndex] = true;
                                if (!tokens[currentIndex].equals(")")) {
                                    breaksAfter[currentIndex] = true;
                                }
                            } else {
                                if (!lineBuffers[blockIdx[currentIndex]].toString().isEmpty()) {
                                    closesSegment[currentIndex] = true;
                                    blockClosePos[currentBlockIndex] = currentIndex;
                                    closesBlock[currentIndex] = true;
                                    if (!tokens[currentIndex].equals(")")) {
                                        breaksAfter[currentIndex] = true;
                                    }
                                }
                            }
                        }

                        // Outside any CASE (count 0), a following WHEN, ELSE, THEN or END closes
                        // the block when the relevant level is not deeper than the block's opening
                        // level; for a closing bracket the next token's level is compared,
                        // otherwise the current token's.
                        if (sqlServerCaseLevel == 0 && ((tokens[currentIndex].equals(")") && blockIndex[nextBlockIndex] <= currentBlockDepth) || (!tokens[currentIndex].equals(")") && blockIndex[currentIndex] <= currentBlockDepth)) && (getCommentText.equalsIgnoreCase("when") || getCommentText.equalsIgnoreCase("else") || getCommentText.equalsIgnoreCase("then") || getCommentText.equalsIgnoreCase("end"))) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            closesBlock[currentIndex] = true;
                            if (!tokens[currentIndex].equals(")")) {
                                breaksAfter[currentIndex] = true;
                            }
                        }

                        if (caretFlag[n] || inSubquery[n]) {
                            closesSegment[currentIndex] = true;
                            blockClosePos[currentBlockIndex] = currentIndex;
                            closesBlock[currentIndex] = true;
                            if (!tokens[currentIndex].equals(")")) {
                                breaksAfter[currentIndex] = true;
                            }
                        }
                    }
                }

                // When only a segment ends, control returns to an enclosing block: the loop runs
                // downwards and keeps the first earlier block that is narrower and still open past
                // this position.
                if (closesSegment[currentIndex] && !closesBlock[currentIndex]) {
                    boolean prevOutdented = false;
                    short prevIdx = 0;

                    // Example: current block 3 has width 2, block 2 width 2 and block 1 width 0
                    // with close lastIndex; block 2 is not narrower, so block 1 becomes current.
                    for (short m = (short)(currentBlockIndex - 1); m >= 1; m--) {
                        if (!prevOutdented && (blockWidth[m] < blockWidth[currentBlockIndex]) && blockClosePos[m] > currentIndex) {
                            prevOutdented = true;
                            prevIdx = m;
                        }
                    }

                    if (prevOutdented) {
                        currentBlockIndex = prevIdx;
                    }

                }
            }

            // Keeps the longest clause or join keyword length per block; for example WHERE raises
            // 0 to 5.
            if (isClauseKeyword[currentIndex] || isJoinKeyword[currentIndex]) {
                if (tokens[currentIndex].length() > blockDepths[blockIdx[currentIndex]]) {
                    blockDepths[blockIdx[currentIndex]] = (short) tokens[currentIndex].length();
                }

                if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
                    lineBuffers[blockIdx[currentIndex]].append(tokens[currentIndex].toLowerCase()).append("@");
                }
            }

            if (caseFlags[currentIndex]) {
                // Statement keywords count one column more unless the level is a pseudo bracket or
                // linebreakAfterSubSelectBracket is on, so SELECT gives 7 in normal mode and 6 otherwise.
                if (!bracketIsPseudoBracket[blockIndex[currentIndex]] && !linebreakAfterSubSelectBracket) {
                    if (tokens[currentIndex].length() + 1 > blockDepths[blockIdx[currentIndex]]) {
                        blockDepths[blockIdx[currentIndex]] = (short) (tokens[currentIndex].length() + 1);
                    }
                } else {
                    if (tokens[currentIndex].length() > blockDepths[blockIdx[currentIndex]]) {
                        blockDepths[blockIdx[currentIndex]] = (short) tokens[currentIndex].length();
                    }
                }
            }

            currentIndex++;
        }
        // The statement count that reportSqlStructure walks.
        cursorDepth2 = blockCount;

    }

    /**
     * After each token that closes a block, moves following tokens from the next token's bracket
     * level to the level findPrevSameNesting returns, until a token that opens a block ends the
     * remapping.
     */
    private void assignBlockIndices() {
        //assign close index
        boolean closeNeeded = false;
        int closeStart = 0;
        int closeEnd = 0;

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            // A new block opener stops any remapping still running from an earlier close.
            if (endFlag[currentIndex]) {
                closeNeeded = false;
            }

            // The test runs before this token's own close is handled, so the closing token itself
            // keeps its level.
            if (closeNeeded && (blockIndex[currentIndex] == closeStart)) {
                blockIndex[currentIndex] = closeEnd;
            }

            // Example: a closing bracket whose next token is at level 3 sets closeStart to 3; if
            // findPrevSameNesting(3) returns 2, later level-3 tokens are moved to level 2.
            if (closesBlock[currentIndex]) {
                closeNeeded = true;
                closeStart = blockIndex[findNextNonEmptyPos(currentIndex)];

                if (!tokens[currentIndex].equals(")")) {
                    closeStart = blockIndex[findNextNonEmptyPos(currentIndex)];
                    closeEnd = findPrevSameNesting(blockIndex[currentIndex]);
                } else {
                    closeEnd = findPrevSameNesting(blockIndex[findNextNonEmptyPos(currentIndex)]);
                }
            }

            currentIndex++;
        }

    }

    /**
     * Clears statement text and the insert and create flags for every level that holds a token
     * outside all blocks.
     */
    private void resetUnassignedBlocks() {
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            // Any single unblocked token at a level is enough to clear it, even if block tokens at
            // the same level set those values.
            if (!escapedFlag[currentIndex]) {
                blockStatement[blockIndex[currentIndex]] = "";
                afterSqlMasterKeyword[blockIndex[currentIndex]] = false;
                afterInsertValuesKeyword[blockIndex[currentIndex]] = false;
            }

            currentIndex++;
        }
    }

    /**
     * Tracks, per bracket level, whether a join clause and its ON condition are open, and marks
     * each token's membership plus the tokens that start and end them.
     */
    private void markOnClauses() {
        // Sized by bracketCount and indexed by blockIndex, so every level met must be below
        // bracketCount.
        boolean[] onClauseOpen = new boolean[bracketCount];
        boolean[] joinOnClauseOpen = new boolean[bracketCount];

        //initialize arrays
        for (int m = 0; m <= bracketCount - 1; m++) {
            onClauseOpen[m] = false;
            joinOnClauseOpen[m] = false;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            // Each token first inherits membership from its level's open state; the start and end
            // checks below may then change it.
            if (onClauseOpen[blockIndex[currentIndex]]) {
                inJoin[currentIndex] = true;
                if (joinOnClauseOpen[blockIndex[currentIndex]]) {
                    inJoinOn[currentIndex] = true;
                } else {
                    inJoinOn[currentIndex] = false;
                }
            } else {
                inJoin[currentIndex] = false;
                inJoinOn[currentIndex] = false;
            }

            // mark start of On Clause
            if (escapedFlag[currentIndex] && !isComment[currentIndex] && !onClauseOpen[blockIndex[currentIndex]]) {
                if (isJoinKeyword[currentIndex]) {
                    isFor[currentIndex] = true;
                    inJoin[currentIndex] = true;
                    onClauseOpen[blockIndex[currentIndex]] = true;
                }
            }

            // mark start of Join conditions
            if (escapedFlag[currentIndex] && !isComment[currentIndex] && onClauseOpen[blockIndex[currentIndex]]) {
                // isGrant marks an ON that opens the join condition; only counted once a join
                // clause is open at that level.
                if (tokens[currentIndex].equalsIgnoreCase("ON")) {
                    isGrant[currentIndex] = true;
                    inJoinOn[currentIndex] = true;
                    joinOnClauseOpen[blockIndex[currentIndex]] = true;
                }
            }

            // The token that ends a segment also ends any open join and condition at its level,
            // and is kept inside them.
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                if (closesSegment[currentIndex]) {
                    if (onClauseOpen[blockIndex[currentIndex]]) {
                        endsOnClause[currentIndex] = true;
                        inJoin[currentIndex] = true;
                        onClauseOpen[blockIndex[currentIndex]] = false;
                    }

                    if (joinOnClauseOpen[blockIndex[currentIndex]]) {
                        endsJoinCondition[currentIndex] = true;
                        inJoinOn[currentIndex] = true;
                        joinOnClauseOpen[blockIndex[currentIndex]] = false;
                    }
                }

                // A closing bracket that leaves a block ends the join and condition of the level
                // it returns to.
                if (closesBlock[currentIndex]) {
                    if (tokens[currentIndex].equals(")")) {
                        if (bracketBelongsToToken[blockIndex[currentIndex]] > 0) {
                            if (inJoin[bracketBelongsToToken[blockIndex[currentIndex]] - 1]) {
                                endsOnClause[currentIndex] = true;
                                onClauseOpen[blockIndex[currentIndex] - 1] = false;
                                if (joinOnClauseOpen[blockIndex[currentIndex]]) {
                                    endsJoinCondition[currentIndex] = true;
                                    joinOnClauseOpen[blockIndex[currentIndex] - 1] = false;
                                }
                            }
                        }
                    }
                }

                String getCommentText = getNextNonCommentText(currentIndex);
                int n = cursor;

                // A following clause keyword other than ON, or another join keyword, ends the open
                // join at the current token, so the end flags sit on the last token of the clause,
                // not on the keyword after it.
                if (onClauseOpen[blockIndex[n]] && ((isClauseKeyword[n] && !getCommentText.equalsIgnoreCase("on")) || isJoinKeyword[n])) {
                    endsOnClause[currentIndex] = true;
                    inJoin[currentIndex] = true;
                    onClauseOpen[blockIndex[n]] = false;
                    if (joinOnClauseOpen[blockIndex[n]]) {
                        endsJoinCondition[currentIndex] = true;
                        joinOnClauseOpen[blockIndex[n]] = false;
                    }
                }
            }

            currentIndex++;
        }
    }

    /**
     * Runs five similar scans, one each for the select list, FROM, WHERE, GROUP BY and ORDER BY,
     * tracking per-level open state and marking membership plus start and end tokens.
     */
    private void markClauseRanges() {
        boolean[] onSelectClause = new boolean[bracketCount];
        boolean[] onFromClause = new boolean[bracketCount];
        boolean[] onWhereClause = new boolean[bracketCount];
        boolean[] onGroupByClause = new boolean[bracketCount];
        boolean[] onOrderByClause = new boolean[bracketCount];
        // One flag for all levels: set from a SELECT start until any select list ends, and used
        // only for afterSelect.
        boolean selectListStarted = false;

        //initialize arrays
        for (int m = 0; m <= bracketCount - 1; m++) {
            onSelectClause[m] = false;
            onFromClause[m] = false;
            onWhereClause[m] = false;
            onGroupByClause[m] = false;
            onOrderByClause[m] = false;
        }

        // scan through to identify select list positions
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            // This local shadows the bracketDepth field array in all five loops; here it is the
            // token's level.
            int bracketDepth = blockIndex[currentIndex];

            // Set before the start check below, so afterSelect covers the tokens after the SELECT
            // keyword through the token that ends the list.
            if (selectListStarted) {
                afterSelect[currentIndex] = true;
            }

            if (onSelectClause[bracketDepth]) {
                inSelectList[currentIndex] = true;
            } else {
                inSelectList[currentIndex] = false;
            }

            // mark start of select list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                if (!inSelectList[currentIndex]) {
                    // declareFlag marks the statement token beginning with SELECT that starts the
                    // list.
                    if (caseFlags[currentIndex] && tokens[currentIndex].toUpperCase().startsWith("SELECT")) {
                        declareFlag[currentIndex] = true;
                        inSelectList[currentIndex] = true;
                        onSelectClause[bracketDepth] = true;
                        selectListStarted = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onSelectClause[bracketDepth]) {
                        endsSelectList[currentIndex] = true;
                        onSelectClause[bracketDepth] = false;
                        selectListStarted = false;
                    }
                }

                // The list ends at the current token when the next token is a clause or join
                // keyword or a closing bracket, so the last select item carries endsSelectList.
                if (onSelectClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || commentText.equalsIgnoreCase(")"))) {
                    endsSelectList[currentIndex] = true;
                    onSelectClause[blockIndex[n]] = false;
                    selectListStarted = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            int bracketDepth = blockIndex[currentIndex];

            if (onFromClause[bracketDepth]) {
                inFrom[currentIndex] = true;
            } else {
                inFrom[currentIndex] = false;
            }

            //mark start of from list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                // A FROM, or a join keyword, starts the from list only at a level that holds SQL;
                // fromStart marks it.
                if (!inFrom[currentIndex] && ((tokens[currentIndex].equalsIgnoreCase("from") || isJoinKeyword[currentIndex]) && bracketSurroundsSql[bracketDepth])) {
                    fromStart[currentIndex] = true;
                    inFrom[currentIndex] = true;
                    onFromClause[bracketDepth] = true;
                }

                if (closesSegment[currentIndex]) {
                    if (onFromClause[bracketDepth]) {
                        endsFromList[currentIndex] = true;
                        onFromClause[bracketDepth] = false;
                    }
                }

                // A following WITH also ends the from list, as do clause and join keywords and a
                // closing bracket.
                if (onFromClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equals(")") || commentText.equalsIgnoreCase("with")))) {
                    endsFromList[currentIndex] = true;
                    onFromClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            int bracketDepth = blockIndex[currentIndex];
            if (onWhereClause[bracketDepth]) {
                inWhere[currentIndex] = true;
            } else {
                inWhere[currentIndex] = false;
            }

            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                //mark start of where list
                if (!inWhere[currentIndex] && tokens[currentIndex].equalsIgnoreCase("where")) {
                    // isCommit marks a WHERE that starts the clause at a level holding SQL.
                    if (bracketSurroundsSql[bracketDepth]) {
                        isCommit[currentIndex] = true;
                        inWhere[currentIndex] = true;
                        onWhereClause[bracketDepth] = true;
                    }
                }

                int prevPos = findPrevTokenPos(currentIndex);

                //mark start of nested bracket in where
                if (inWhere[prevPos] && tokens[currentIndex].equals("(")) {
                    if (!bracketSurroundsSql[bracketDepth]) {
                        inWhere[currentIndex] = true;
                        onWhereClause[bracketDepth] = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onWhereClause[bracketDepth]) {
                        endsWhereClause[currentIndex] = true;
                        onWhereClause[bracketDepth] = false;
                    }
                }

                // A following closing bracket ends the clause only when the level just below is
                // not also in a WHERE, so nested condition brackets do not end the outer clause.
                if (onWhereClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equals(")") && !onWhereClause[blockIndex[n] - 1]))) {
                    endsWhereClause[currentIndex] = true;
                    onWhereClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;
            int bracketDepth = blockIndex[currentIndex];
            if (onGroupByClause[bracketDepth]) {
                inGroupBy[currentIndex] = true;
            } else {
                inGroupBy[currentIndex] = false;
            }

            //mark start of Group By list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                // groupByStart marks a GROUP BY that starts the clause at a level holding SQL.
                if (!inGroupBy[currentIndex] && tokens[currentIndex].equalsIgnoreCase("group by")) {
                    if (bracketSurroundsSql[bracketDepth]) {
                        groupByStart[currentIndex] = true;
                        inGroupBy[currentIndex] = true;
                        onGroupByClause[bracketDepth] = true;
                    }
                }

                int prevPos = findPrevTokenPos(currentIndex);

                // mark start of nested bracket in group by
                if (inGroupBy[prevPos] && tokens[currentIndex].equals("(")) {
                    if (!bracketSurroundsSql[bracketDepth]) {
                        inGroupBy[currentIndex] = true;
                        onGroupByClause[bracketDepth] = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onGroupByClause[bracketDepth]) {
                        bracketOpenFlag[currentIndex] = true;
                        onGroupByClause[bracketDepth] = false;
                    }
                }

                if (onGroupByClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equalsIgnoreCase(")") && !onWhereClause[blockIndex[n] - 1]))) {
                    bracketOpenFlag[currentIndex] = true;
                    onGroupByClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }

        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            String commentText = getNextNonCommentText(currentIndex);
            int n = cursor;

            int bracketDepth = blockIndex[currentIndex];
            if (onOrderByClause[bracketDepth]) {
                inOrderBy[currentIndex] = true;
            } else {
                inOrderBy[currentIndex] = false;
            }

            //mark start of Order By list
            if (escapedFlag[currentIndex] && !isComment[currentIndex]) {
                // isSavepoint marks an ORDER BY that starts the clause at a level holding SQL.
                if (!inOrderBy[currentIndex] && tokens[currentIndex].equalsIgnoreCase("ORDER by")) {
                    if (bracketSurroundsSql[bracketDepth]) {
                        isSavepoint[currentIndex] = true;
                        inOrderBy[currentIndex] = true;
                        onOrderByClause[bracketDepth] = true;
                    }
                }

                int prevPos = findPrevTokenPos(currentIndex);

                //mark start of nested bracket in order by
                if (inOrderBy[prevPos] && tokens[currentIndex].equals("(")) {
                    if (!bracketSurroundsSql[bracketDepth]) {
                        inOrderBy[currentIndex] = true;
                        onOrderByClause[bracketDepth] = true;
                    }
                }

                if (closesSegment[currentIndex]) {
                    if (onOrderByClause[bracketDepth]) {
                        endsOrderBy[currentIndex] = true;
                        onOrderByClause[bracketDepth] = false;
                    }
                }

                if (onOrderByClause[blockIndex[n]] && (isClauseKeyword[n] || isJoinKeyword[n] || (commentText.equals(")") && !onWhereClause[blockIndex[n] - 1]))) {
                    endsOrderBy[currentIndex] = true;
                    onOrderByClause[blockIndex[n]] = false;
                }
            }

            currentIndex++;
        }
    }

    /**
     * Sets fromFlag on each token after a SELECT that matches TABLE_NAME_PATTERN and is not listed
     * in delimiters, beforeText or afterText.
     */
    private void markKeywordHits() {

        // mark keywords
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            if (afterSelect[currentIndex] && TABLE_NAME_PATTERN.matcher(tokens[currentIndex]).find()) {
                // The token is wrapped in @ on both sides before the list checks, so it is
                // compared as a whole @-delimited entry rather than as part of a longer word.
                if (!hashFlag[currentIndex] && !containsLowerCase("@" + tokens[currentIndex] + "@", delimiters) && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText) && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)) {
                    fromFlag[currentIndex] = true;
                }
            }

            currentIndex++;
        }
    }

    /**
     * Sets aliasStart on identifiers in a select or from list that stand after another item and
     * before a comma or the end of the list, or directly after AS.
     */
    private void markAliases() {
        //mark aliases
        currentIndex = 1;

        while (currentIndex <= lastIndex) {
            skipEmptyTokens();

            if ((inSelectList[currentIndex] || inFrom[currentIndex]) && !isComment2[currentIndex] && !declareFlag[currentIndex]) {
                if (TABLE_NAME_PATTERN.matcher(tokens[currentIndex]).find()) {
                    // Example: in select a b, c from t x, "a" follows the SELECT token, "c" a
                    // comma and "t" the FROM, so none qualify; "b" precedes a comma and "x" ends
                    // the from list, so both are aliases. An AS before a token qualifies it
                    // regardless of the other tests.
                    boolean isAliasContext =
                            (!declareFlag[findPrevTokenPos(currentIndex)] &&
                                    !fromStart[findPrevTokenPos(currentIndex)] &&
                                    !tokens[findPrevTokenPos(currentIndex)].equals(",") &&
                                    !noAliasFlag[currentIndex] &&
                                    (tokens[getNextNonCommentPos(currentIndex)].equals(",") || endsSelectList[currentIndex] || endsFromList[currentIndex])) ||
                                    tokens[findPrevTokenPos(currentIndex)].equalsIgnoreCase("as");

                    if (isAliasContext) {
                        aliasStart[currentIndex] = true;
                    }
                }
            }

            currentIndex++;
        }
    }


    // ---- SQLForm.7 ----
    /*
     * Formats SQL held as a token list, where every token position carries parallel flag and number
     * arrays, and reports the structure of the statements. The rule methods read the token at
     * currentIndex and set the shared breakAfter2, breakNext, bodyIndent and indentAfter fields, so
     * the caller must set currentIndex before each call. The flushPendingToken methods gather runs of
     * flagged tokens into one buffer and write the joined text back to a start position.
     * reportSqlStructure walks the token arrays several times and emits statements, selected columns,
     * tables and WHERE columns through appendOutput.
     */

	Pattern				letterPattern;
	int					cursorDepth2;
	short[]				tokenLevels;
	boolean				flag;
	boolean[]			pendingFlag;
	boolean[]			markedFlag;
	boolean[]			removedFlag;
	boolean[]			skippedFlag;
	boolean[]			commentAfterCodeFlag;
	boolean[]			insertFlag;
	boolean[]			subqueryFlag;
	boolean[]			noColumnStartFlag;
	boolean[]			clauseFlag;
	boolean[]			keywordFlag;
	boolean[]			commentLineFlag;
	short[]				extraSpaces;
	String				statementKeyword;
	String				clauseKeyword;
    /**
     * Layout outputs set by the handlers. breakAfter2 takes 0, 1 or 2, where 2 is chosen only when
     * SP_LINEBREAK_BEFORE_HEADER is set. The others are used as 0 or 1.
     */
    /**
     * indentDelta, bodyIndent, indentAfter and clauseIndent are unit counts for the current token;
     * updateIndentation applies indentAfter and clauseIndent and saves all four per position.
     */
	short				bodyIndent;
	/**
	 * Break setting the rule methods compute for the current token, while breakNext holds the one
	 * for the following token; both take 0, 1 or 2 here, and a later rule in a method overwrites
	 * an earlier one.
	 */
    /**
     * The per-token flags breakAfter2, breakNext, indentAfter and indentDelta are written only as
     * 0 or 1; bodyIndent is also 0 or 1, except END inside a joined block, which sets it to 2.
     */
	short				breakAfter2;
	boolean				hasChangeNote;
    /**
     * The layout options of the comma, concatenation and AND/OR rules are the setters' fields: a
     * before option sets breakAfter2 (breaks before the token), an after option sets breakNext.
     */
	boolean				insertCommaBreak;
	boolean				subqueryCommaBreak;
	boolean				alignCallArgs;

	/**
	 * Writes the statements, selected columns, used tables and columns used in
	 * WHERE conditions, either as readable text or as semicolon separated lines.
	 */
	private void reportSqlStructure()
	{
		String tabl = "";
		int fromFlag = 0;
		int separatorSeen = 0;
		int tagFor2 = 0;
		int aliasFlag = 0;
		// Result lists are filled from index 1 by pre-increment, so 9999 columns and 999 tables
		// fit; the arrays are local and rebuilt on each call.
		String valueColumn[] = new String[10000];
		short columnSql[] = new short[10000];
		String tableName[] = new String[1000];
		String valueAlias[] = new String[1000];
		short tableSql[] = new short[1000];
		int tabIndex = 0;
		int colIndex = 0;
		// First block number not yet reported: a block is written only when its number reaches
		// blockNo1, so for blocks 1, 1, 2, 2, 1 the keywords of blocks 1 and 2 are written once
		// each and the later 1 is skipped.
		int blockNo1 = 1;
		if(!upperCase)
		{
			docStyleId = 2;
			this.appendOutput(lineSeparator + lineSeparator + "The following SQL statements are used"
					+ lineSeparator + "-------------------------------------" + lineSeparator);
		}
		for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
		{
			skipEmptyTokens();
			if(blockIndex[currentIndex] >= blockNo1 && !blockStatement[blockIndex[currentIndex]].equals(""))
			{
				String statementMaster = blockStatement[blockIndex[currentIndex]];
				if(statementMaster.toLowerCase().startsWith("select"))
					statementMaster = "SELECT";
				docStyleId = 2;
				if(upperCase)
					this.appendOutput(blockIdx[currentIndex] + ";STATEMENT;" + statementMaster
							+ "\n");
				else
					this.appendOutput("SQL Number: " + blockIdx[currentIndex]
							+ " Master Keyword: " + statementMaster + lineSeparator);
				blockNo1 = blockIndex[currentIndex] + 1;
			}
		}
		// Per statement, separatorSeen marks a token that starts a select-list item (declareFlag,
		// a comma, a CASE word or concatenation), tagFor2 opens a new column at the next token,
		// tagFor appends tokens to the open column, and TagFor1 closes it.
		for(short i1 = 1; i1 <= cursorDepth2; i1++)
		{
			int tagFor = 0;
			int TagFor1 = 0;
			int stmtNo = 0;
			for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
			{
				skipEmptyTokens();
				if(blockIdx[currentIndex] == i1 && !isComment[currentIndex])
				{
					if(separatorSeen != 0 && !noColumnStartFlag[currentIndex])
					{
						tagFor2 = 0;
						// A CASE word never starts a column itself; separatorSeen stays set, so
						// the column starts with a later token.
						if(!containsLowerCase("@" + tokens[currentIndex] + "@", "@case@"))
							tagFor2 = 1;
					}
					if(tagFor != 0)
					{
						// Tokens after the first are joined with the blanks held in breakAfter and
						// extraSpaces, each capped at maxCapacity so the indentCache index stays
						// in range.
						valueColumn[colIndex] = valueColumn[colIndex]
								+ indentCache[Math.min(maxCapacity, breakAfter[currentIndex])]
								+ indentCache[Math.min(maxCapacity, extraSpaces[currentIndex])] + tokens[currentIndex];
						stmtNo++;
					}
					if(tagFor2 != 0)
					{
						colIndex++;
						valueColumn[colIndex] = tokens[currentIndex];
						columnSql[colIndex] = i1;
						tagFor = 1;
						stmtNo = 1;
						separatorSeen = 0;
						tagFor2 = 0;
					}
					if(tagFor != 0)
					{
						if(endsSelectList[currentIndex])
							TagFor1 = 1;
						// The column ends here when the next real token is a separator, AS, a CASE
						// word or a concatenation, or when it matches TABLE_NAME_PATTERN while this
						// token is not a dot.
						if(inSelectList[getNextNonCommentPos(currentIndex)])
						{
							if(containsLowerCase(
									"@" + getNextNonCommentText(currentIndex) + "@",
									"@,@as@case@when@then@else@end@||@concat@"))
								TagFor1 = 1;
							if(TABLE_NAME_PATTERN.matcher(getNextNonCommentText(currentIndex)).find()
									&& !tokens[currentIndex].equals("."))
								TagFor1 = 1;
						}
					}
					if((declareFlag[currentIndex] || inSelectList[currentIndex]
							&& containsLowerCase("@" + tokens[currentIndex] + "@",
									"@,@case@when@then@else@||@concat@"))
							&& inSelectList[getNextNonCommentPos(currentIndex)])
						separatorSeen = 1;
				}
				if(TagFor1 != 0)
				{
					// a column made of a single literal or number is not reported
					if(stmtNo == 1)
						if(inLiteral[currentIndex])
							colIndex--;
						else
							try
							{
								// Integer.parseInt accepts only whole int values, so a lone 42 is
								// dropped while 4.2 or 3000000000 stays as a reported column.
								Integer.parseInt(tokens[currentIndex]);
								colIndex--;
							}
							catch(NumberFormatException e)
							{
							}
					tagFor = 0;
					stmtNo = 0;
				}
				TagFor1 = 0;
			}
		}
		if(!upperCase)
		{
			docStyleId = 2;
			this.appendOutput(lineSeparator + lineSeparator + "The following columns are selected"
					+ lineSeparator + "----------------------------------" + lineSeparator);
		}
		for(int s = 1; s <= colIndex; s++)
			if(upperCase)
				this.appendOutput(columnSql[s] + ";SELECTED_COLUMN;" + valueColumn[s]
						+ lineSeparator);
			else
			{
				docStyleId = 2;
				this.appendOutput("SQL number: " + columnSql[s] + " Column: " + valueColumn[s]
						+ lineSeparator);
			}

		if(!upperCase)
		{
			docStyleId = 2;
			this.appendOutput(lineSeparator + lineSeparator + "The following tables are used"
					+ lineSeparator + "-----------------------------" + lineSeparator);
		}
		// fromFlag means the next matching token is a table name; aliasFlag means the next plain
		// name in the FROM clause may be its alias; neither carries over into the next statement.
		for(short i1 = 1; i1 <= cursorDepth2; i1++)
		{
			fromFlag = 0;
			aliasFlag = 0;
			for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
			{
				skipEmptyTokens();
				if(blockIdx[currentIndex] == i1 && !isComment[currentIndex])
				{
					boolean fromFlag1 = false;
					if(fromFlag != 0)
						fromFlag1 = true;
					boolean selectFlag1 = false;
					if(aliasFlag != 0 && inFrom[currentIndex])
						selectFlag1 = true;
					if(fromFlag1
							&& TABLE_NAME_PATTERN.matcher(tokens[currentIndex]).find())
					{
						tabIndex++;
						tableName[tabIndex] = tokens[currentIndex];
						tableSql[tabIndex] = i1;
						valueAlias[tabIndex] = " ";
						fromFlag = 0;
						aliasFlag = 1;
						tabl = tabl + "@" + tokens[currentIndex].toLowerCase() + "@";
					}
					// FROM or a comma inside the FROM clause expects a table next, unless a
					// bracket or AS follows.
					if((fromStart[currentIndex] || inFrom[currentIndex]
							&& tokens[currentIndex].equals(","))
							&& inFrom[getNextNonCommentPos(currentIndex)]
							&& !tokens[getNextNonCommentPos(currentIndex)].equals("(")
							&& !tokens[getNextNonCommentPos(currentIndex)].equalsIgnoreCase("AS"))
					{
						fromFlag = 1;
						aliasFlag = 0;
					}
					// UPDATE, DELETE without FROM, INSERT without INTO and the INTO after INSERT
					// also expect a table name.
					if(tokens[currentIndex].equalsIgnoreCase("delete")
							&& (!getNextNonCommentText(currentIndex).equalsIgnoreCase("from"))
							|| tokens[currentIndex].equalsIgnoreCase("update")
							|| tokens[currentIndex].equalsIgnoreCase("insert")
							&& (!getNextNonCommentText(currentIndex).equalsIgnoreCase("into"))
							|| tokens[currentIndex].equalsIgnoreCase("into")
							&& getPrevNonCommentText(currentIndex).equalsIgnoreCase("insert"))
					{
						fromFlag = 1;
						aliasFlag = 0;
					}
					// Only the first plain name after a table becomes its alias; AS, keyword
					// tokens and words found in beforeText or afterText are passed over, and a
					// table without one keeps a single blank.
					if(selectFlag1
							&& !tokens[currentIndex].equalsIgnoreCase("AS")
							&& !hashFlag[currentIndex]
							&& !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
							&& !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)
							&& TABLE_NAME_PATTERN.matcher(tokens[currentIndex]).find())
					{
						valueAlias[tabIndex] = tokens[currentIndex];
						aliasFlag = 0;
					}
				}
			}
		}
		for(int t = 1; t <= tabIndex; t++)
			if(upperCase)
				this.appendOutput(tableSql[t] + ";Table;" + tableName[t] + ";View;" + valueAlias[t]
						+ lineSeparator);
			else
			{
				docStyleId = 2;
				this.appendOutput("SQL number: "
						+ tableSql[t]
						+ " Table: "
						+ tableName[t]
						+ indentCache[(40 - tableName[t].length()) > 0 ? (40 - tableName[t]
								.length()) : 0] + " View: " + valueAlias[t]
						+ indentCache[(20 - valueAlias[t].length()) > 0 ? (20 - valueAlias[t]
								.length()) : 0] + lineSeparator);
			}
		// columnSql is reused for the WHERE columns; the selected columns were already written, so
		// their statement numbers are no longer needed.
		int colIndex1 = 0;
		String columnName[] = new String[10000];
		String aliasName[] = new String[10000];
		for(int d = 1; d <= cursorDepth2; d++)
		{
			String tableName1 = "";
			int tagFor3 = 0;
			// tagFor3 counts the statement's tables and tableName1 keeps the last one; an
			// unqualified column gets that table only when there is at most one, so with none it
			// gets the empty name and with two or more (undefined).
			for(int t = 1; t <= tabIndex; t++)
				if(tableSql[t] == d)
				{
					tagFor3++;
					tableName1 = tableName[t];
				}
			for(currentIndex = 1; currentIndex <= lastIndex; currentIndex++)
			{
				skipEmptyTokens();
				if(blockIdx[currentIndex] != d)
					continue;
				boolean intFlag = false;
				try
				{
					Integer.parseInt(tokens[currentIndex]);
					intFlag = true;
				}
				catch(NumberFormatException e)
				{
				}
				// Numbers, literals, comments, keywords, words in beforeText or afterText
				// and tokens outside WHERE are skipped.
				if(isComment[currentIndex]
						|| intFlag
						|| inLiteral[currentIndex]
						|| hashFlag[currentIndex]
						|| containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
						|| containsLowerCase("@" + tokens[currentIndex] + "@", afterText)
						|| !inWhere[currentIndex])
					continue;
				if(TABLE_NAME_PATTERN.matcher(tokens[currentIndex]).find())
				{
					colIndex1++;
					columnSql[colIndex1] = blockIdx[currentIndex];
					int posPoint = tokens[currentIndex].lastIndexOf(".");
					if(posPoint == -1)
					{
						columnName[colIndex1] = tokens[currentIndex];
						if(tagFor3 > 1)
							aliasName[colIndex1] = "(undefined)";
						else
							aliasName[colIndex1] = tableName1;
					}
					else
					{
						// qualified column: resolve the alias to its table
						aliasName[colIndex1] = tokens[currentIndex].substring(0, posPoint);
						columnName[colIndex1] = tokens[currentIndex].substring(posPoint + 1);
						// For e.deptno, with table emp recorded under alias e in the same
						// statement, the entry becomes column deptno of table emp; an alias that
						// matches no table is kept as written.
						for(int t = 1; t <= tabIndex; t++)
							if(tableSql[t] == d
									&& aliasName[colIndex1].equalsIgnoreCase(valueAlias[t]))
								aliasName[colIndex1] = tableName[t];
					}
				}
			}
		}
		// Only the heading depends on displayOfWarningMsg; the rows are written either way.
		if(!upperCase && displayOfWarningMsg)
		{
			docStyleId = 2;
			this.appendOutput(lineSeparator + lineSeparator
					+ "The following columns are used in WHERE conditions" + lineSeparator
					+ "--------------------------------------------------" + lineSeparator);
		}
		for(int s = 1; s <= colIndex1; s++)
		{
			if(upperCase)
				this.appendOutput(columnSql[s] + ";COLUMN_IN_WHERE;" + columnName[s] + ";"
						+ aliasName[s] + lineSeparator);
			else
				this.appendOutput(" Column: "
						+ columnName[s]
						+ (indentCache[(20 - columnName[s].length()) > 0 ? (20 - columnName[s]
								.length()) : 0]) + " Table: " + aliasName[s]
						+ (indentCache[(20 - aliasName[s].length()) > 0 ? (20 - aliasName[s]
								.length()) : 0]) + lineSeparator);
		}
	}

	/**
	 * Applies the line comment rules to the current token. Only if the token
	 * is a comment.
	 */
	private void applyLineCommentRules()
	{
		if(!isComment[currentIndex])
			return;

		// breakAfter2 may be set here and then cleared or set again by later steps, so the order
		// of these checks decides the result.
		if(commentLineFlag[currentIndex] && linebreakBeforeBlockComment)
			breakAfter2 = 1;

		/* line comments that would run into following code become block comments */
		if((oneLineSQL
				|| alignCallArgs
				|| commentAfterCodeFlag[currentIndex] && bracketDepth[currentIndex] == 0 && currentIndex > 1)
				&& !suppressComment)
		{
			if(isAlter[currentIndex])
			{
				hasChangeNote = true;
				tokens[currentIndex] = "/*" + tokens[currentIndex];
				commentText = commentText + lineSeparator + " Line " + (currentLevel + 1)
						+ ": Added /* ... */ around the line comments";
			}
			if(commentFlag[currentIndex] && hasChangeNote)
			{
				tokens[currentIndex] = tokens[currentIndex] + "*/";
				hasChangeNote = false;
			}
		}

		if(replaceParaComment && blockCommentFlag[currentIndex]
				&& bracketDepth[currentIndex] > 0)
			tokens[currentIndex] = "-- " + tokens[currentIndex];

		// For a token with commentLineFlag and isAlter outside brackets, with
		// linebreakBeforeBlockComment and linebreakBeforeLineComment both true, breakAfter2 goes 1,
		// then 0, then back to 1.
		if(isAlter[currentIndex] && breakAfter2 > 0 && bracketDepth[currentIndex] == 0)
			breakAfter2 = 0;

		if(isAlter[currentIndex] && linebreakBeforeLineComment)
			breakAfter2 = 1;
	}

	/**
	 * Joins inLiteral tokens: one with isDeclare marks isComment2 and puts its text into
	 * orgSqlBuffer; one without appends blanks, line separators and text, and if isComment2 is set
	 * for it the whole buffer goes to tokens[orgBufferPos].
	 */
	private void flushPendingTokenA(StringBuilder orgSqlBuffer, int orgBufferPos)
	{
		if(inLiteral[currentIndex])
		{
			if(isDeclare[currentIndex])
			{
				isComment2[currentIndex] = true;
				orgSqlBuffer.append(tokens[currentIndex]);
			}
			else
			{
				// As many line separators come first as bracketDepth holds for this token, then its
				// blanks, as they stood in the text.
				for(int i = 1; i <= bracketDepth[currentIndex]; i++)
					orgSqlBuffer.append(lineSeparator);
				// Blanks are added in pieces of at most maxCapacity because indentCache stops
				// there: 450 blanks with maxCapacity 400 come as 400 and then 50.
				for(int i = 0; i < breakAfter[currentIndex]; i += maxCapacity)
					orgSqlBuffer.append(indentCache[Math.min(maxCapacity,
							breakAfter[currentIndex] - i)]);
				orgSqlBuffer.append(tokens[currentIndex]);
				if(isComment2[currentIndex])
					tokens[orgBufferPos] = orgSqlBuffer.toString();
				// The token is cleared and its three flags reset, so the position no longer counts
				// as pending.
				clearTokens(currentIndex, 1);
				isDeclare[currentIndex] = false;
				inLiteral[currentIndex] = false;
				isComment2[currentIndex] = false;
			}
		}
	}

	/**
	 * Same steps as flushPendingTokenA, driven by bracketFlag, blockStart and isComment2.
	 */
	private void flushPendingTokenB(StringBuilder orgSqlBuffer, int orgBufferPos)
	{
		if(bracketFlag[currentIndex])
		{
			if(blockStart[currentIndex])
			{
				isComment2[currentIndex] = true;
				orgSqlBuffer.append(tokens[currentIndex]);
			}
			else
			{
				for(int i = 1; i <= bracketDepth[currentIndex]; i++)
					orgSqlBuffer.append(lineSeparator);
				for(int i = 0; i < breakAfter[currentIndex]; i += maxCapacity)
					orgSqlBuffer.append(indentCache[Math.min(maxCapacity,
							breakAfter[currentIndex] - i)]);
				orgSqlBuffer.append(tokens[currentIndex]);
				if(isComment2[currentIndex])
					tokens[orgBufferPos] = orgSqlBuffer.toString();
				clearTokens(currentIndex, 1);
				blockStart[currentIndex] = false;
				bracketFlag[currentIndex] = false;
				isComment2[currentIndex] = false;
			}
		}
	}

	/**
	 * Same steps as flushPendingTokenA, driven by endsName, doubleQuoteStart and isComment2.
	 */
	private void flushPendingTokenC(StringBuilder orgSqlBuffer, int orgBufferPos)
	{
		if(endsName[currentIndex])
		{
			if(doubleQuoteStart[currentIndex])
			{
				isComment2[currentIndex] = true;
				orgSqlBuffer.append(tokens[currentIndex]);
			}
			else
			{
				for(int i = 1; i <= bracketDepth[currentIndex]; i++)
					orgSqlBuffer.append(lineSeparator);
				for(int i = 0; i < breakAfter[currentIndex]; i += maxCapacity)
					orgSqlBuffer.append(indentCache[Math.min(maxCapacity,
							breakAfter[currentIndex] - i)]);
				orgSqlBuffer.append(tokens[currentIndex]);
				if(isComment2[currentIndex])
					tokens[orgBufferPos] = orgSqlBuffer.toString();
				clearTokens(currentIndex, 1);
				doubleQuoteStart[currentIndex] = false;
				endsName[currentIndex] = false;
				isComment2[currentIndex] = false;
			}
		}
	}

	/**
	 * Keeps a line break before the current token where the token already
	 * started a new line.
	 */
	private void applyBracketRules()
	{
		// This method only ever sets breakAfter2 to 1, so a break chosen before the call is kept.
		if(bracketDepth[currentIndex] > 0)
		{
			if(isAlter[currentIndex])
				breakAfter2 = 1;

			if(blockCommentFlag[currentIndex])
				breakAfter2 = 1;

			if(isDeclare[currentIndex] && bracketForXml[blockIndex[currentIndex]])
				breakAfter2 = 1;

			// sourceSQLLanguage must not be null, as equalsIgnoreCase is called on it; names compare
			// case-insensitively, so mysql matches MYSQL.
			if(!escapedFlag[currentIndex]
					&& (sourceSQLLanguage.equalsIgnoreCase("Sybase")
							|| sourceSQLLanguage.equalsIgnoreCase("MYSQL")
							|| sourceSQLLanguage.equalsIgnoreCase("PostgreSQL") || sourceSQLLanguage
								.equalsIgnoreCase("Netezza SQL")))
				breakAfter2 = 1;

		}
	}

	/**
	 * Keyword/token specific adjustments of line breaks and indentation.
	 */
	private void applyKeywordRules()
	{
		String prevToken = getPrevNonParenText(currentIndex);
		// The local cursor shadows the field, so isClauseKeyword is read at the position the field
		// held when the call began.
		int cursor = this.cursor;
		int UBlockbeginn = blockIndex[currentIndex];
		String token3 = getNextNonParenText(currentIndex);

		if((tokens[currentIndex].equals("(") || bracketIsPseudoBracket[UBlockbeginn])
				&& (bracketSurroundsSql[UBlockbeginn]
						|| hasBlock[UBlockbeginn]
						|| afterSqlMasterKeyword[UBlockbeginn] || isClauseKeyword[cursor]))
			bracketWithCommaLineBreak[UBlockbeginn] = true;

		/* lists in brackets: line break after each comma */
		if(tokens[currentIndex].equals("("))
			if(prevToken.equalsIgnoreCase("in"))
			{
				// A select after IN ( is left to the statement rules; a value list instead breaks
				// at its commas and is indented.
				if(!this.isSelect(token3))
				{
					bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
					bracketIndented[blockIndex[currentIndex]] = true;
				}
			}
			else if(caseFlags[getNextTokenPos(currentIndex)]
					&& containsLowerCase("@" + prevToken + "@", functionNames))
			{
				bracketIndented[blockIndex[currentIndex]] = true;
			}
			else if(bracketForPartition[blockIndex[currentIndex]])
			{
				bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
				bracketIndented[blockIndex[currentIndex]] = true;
			}

		// Statement keywords set both breaks to 1; set operators (UNION, EXCEPT, MINUS, INTERSECT)
		// skip markKeyword and, with doubleLinebreakUNION, use 2 for both.
		if(caseFlags[currentIndex])
		{
			breakAfter2 = 1;
			breakNext = 1;
			markClause();
			if(!tokens[currentIndex].equalsIgnoreCase("union")
					&& !tokens[currentIndex].equalsIgnoreCase("union all")
					&& !tokens[currentIndex].equalsIgnoreCase("Except")
					&& !tokens[currentIndex].equalsIgnoreCase("Minus")
					&& !tokens[currentIndex].equalsIgnoreCase("intersect"))
			{
				markKeyword();
				if(isSelect(tokens[currentIndex]))
				{
					String nextToken = getNextText(currentIndex);
					if(!nextToken.equalsIgnoreCase("distinct")
							&& !nextToken.equalsIgnoreCase("all")
							&& nextToken.equalsIgnoreCase("*"))
					{
					}
				}
				if(isInsertKeyword(tokens[currentIndex])
						&& getNextText(currentIndex).equalsIgnoreCase("into"))
				{
					cursorDepth = 2;
					changed = true;
				}

			}
			else if(doubleLinebreakUNION)
			{
				breakAfter2 = 2;
				breakNext = 2;
			}
		}

		// Inside a single bracket, a partition bracket or an xml block, a clause keyword (or SET
		// of an UPDATE) sets both breaks and indents its body by one step; the two blocks below
		// set the same values.
		if((isClauseKeyword[currentIndex] || (tokens[currentIndex].equalsIgnoreCase("set") && isUpdateKeyword(blockStatement[blockIndex[currentIndex]])))
				&& bracketSurroundsSql[blockIndex[currentIndex]])
		{
			markClause();
			markKeyword();
			bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		if(isClauseKeyword[currentIndex] && bracketForPartition[blockIndex[currentIndex]])
		{
			markClause();
			markKeyword();
			bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		if(isClauseKeyword[currentIndex] && bracketForXml[blockIndex[currentIndex]])
		{
			markClause();
			markKeyword();
			bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		// ON of a join
		if(this.tokens[currentIndex].equalsIgnoreCase("on")
				&& isJoinKeyword[currentIndex])
		{
			markClause();
			markKeyword();
			// Under a nested query the ON body stays unindented; otherwise it indents one step.
			if(inNestedQuery)
				bodyIndent = 0;
			else
				bodyIndent = 1;
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
		}

		// statementKeyword must not be null here; for FETCH NEXT only breakNext is set.
		if(this.tokens[currentIndex].equalsIgnoreCase("next")
				&& statementKeyword.equalsIgnoreCase("Fetch"))
		{
			markClause();
			markKeyword();
			breakAfter2 = 0;
			breakNext = 1;
		}

		if(this.tokens[currentIndex].equalsIgnoreCase("between"))
			markKeyword();
		if(this.tokens[currentIndex].equalsIgnoreCase("between")
				|| this.tokens[currentIndex].equalsIgnoreCase("values")
				|| this.tokens[currentIndex].equalsIgnoreCase("in"))
			markClause();

		if(tokens[currentIndex].equalsIgnoreCase("as"))
		{
			if(getNextNonCommentText(currentIndex).equalsIgnoreCase("WITH"))
				breakNext = 1;
		}

		if(isFor[currentIndex])
		{
			indentAfter = 1;
			breakAfter2 = 1;
			breakNext = 1;
			markClause();
			markKeyword();
		}

		// CASE directly after ( never gets breakAfter2; otherwise it does with linebreakAfterComma
		// while linebreakBeforeComma is off, or whenever linebreakCase is set, and its body indents two
		// steps. The CASE of END CASE opens nothing.
		if(tokens[currentIndex].equalsIgnoreCase("case") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
		{
			markClause();
			indentAfter = 2;
			if(!getPrevText(currentIndex).equals("(") && (linebreakAfterComma && !linebreakBeforeComma || linebreakCase))
				breakAfter2 = 1;
			caseFlags[currentIndex] = true;
		}

		if(tokens[currentIndex].equalsIgnoreCase("when"))
		{
			// WHEN, THEN and ELSE change layout only when dotFlag is set for the token; THEN and
			// ELSE skip the extra indent when their Indention option is on.
			if(dotFlag[currentIndex])
			{
				caseFlags[currentIndex] = true;
				markClause();
				breakAfter2 = 1;
				bodyIndent = 1;
				indentAfter = 1;
			}
		}

		if(tokens[currentIndex].equalsIgnoreCase("then"))
			if(dotFlag[currentIndex])
			{
				caseFlags[currentIndex] = true;
				markClause();
				breakAfter2 = 1;
				if(!caseThenIndention)
				{
					bodyIndent = 1;
					indentAfter = 1;
				}
			}

		if(tokens[currentIndex].equalsIgnoreCase("else"))
			if(dotFlag[currentIndex])
			{
				caseFlags[currentIndex] = true;
				markClause();
				breakAfter2 = 1;
				if(!caseElseIndention)
				{
					bodyIndent = 1;
					indentAfter = 1;
				}
			}

		// END always sets breakAfter2 and bodyIndent 2; dotFlag only decides whether it is marked
		// in caseFlags.
		if(tokens[currentIndex].equalsIgnoreCase("end"))
		{
			markClause();
			if(dotFlag[currentIndex])
				caseFlags[currentIndex] = true;
			breakAfter2 = 1;
			bodyIndent = 2;
		}

		if(tokens[currentIndex].equalsIgnoreCase("||"))
		{
			markClause();
			if(linebreakAfterConcat)
				breakNext = 1;
			if(linebreakBeforeConcat)
				breakAfter2 = 1;
		}

		// For OR and AND, linebreakAfterAnd sets breakNext, linebreakBeforeAnd sets breakAfter2,
		// and the extra indent needs linebreakBeforeAnd with andOrIndention off.
		if(tokens[currentIndex].equalsIgnoreCase("or"))
		{
			markClause();
			if(linebreakAfterAnd)
				breakNext = 1;
			if(linebreakBeforeAnd)
				breakAfter2 = 1;
			if(!andOrIndention && linebreakBeforeAnd)
			{
				bodyIndent = 1;
				indentAfter = 1;
			}
		}

		/* AND of BETWEEN ... AND is not treated as a logical operator */
		if(tokens[currentIndex].equalsIgnoreCase("and"))
		{
			markClause();
			if(!currentToken.equalsIgnoreCase("between"))
			{
				if(linebreakAfterAnd)
					breakNext = 1;
				if(linebreakBeforeAnd)
					breakAfter2 = 1;
				if(!andOrIndention && linebreakBeforeAnd)
				{
					bodyIndent = 1;
					indentAfter = 1;
				}
			}
			// The AND is now the last keyword, so a later AND is a logical operator again.
			markKeyword();
		}

		/*
		 * commas in brackets: line break after a number of commas, except
		 * between two numbers
		 */
		if(tokens[currentIndex].equals(",")
				&& bracketWithCommaLineBreak[blockIndex[currentIndex]]
				&& !(clauseKeyword.equalsIgnoreCase("LIMIT") || clauseKeyword
						.equalsIgnoreCase("OFFSET")))
		{
			// operatorPositions counts commas per bracket block while commaCount counts across
			// calls; the DECODE rule uses the first, the others the second.
			identifierPositions[blockIndex[currentIndex]]++;
			commaCount++;
			if(sourceSQLLanguage.equalsIgnoreCase("Oracle")
					&& blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("decode"))
			{
				// Only odd commas of DECODE may break, keeping search and result pairs together:
				// in DECODE(x, 1, 'a', 2, 'b') the first and third commas break.
				if(identifierPositions[blockIndex[currentIndex]] % 2 > 0)
					try
					{
						// When the tokens on both sides parse as int, flag is set and no break is
						// added, so 1, 2, 3 stays on one line; in the later branches the break is
						// set first and then cleared by this test.
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
					}
					catch(NumberFormatException e)
					{
						flag = false;
						if(linebreakAfterComma)
							breakNext = 1;
						if(linebreakBeforeComma)
							breakAfter2 = 1;
					}
			}
			else if(blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("in")
					&& escapedFlag[getLastNoBracketnoCommentPos(
							bracketBelongsToToken[blockIndex[currentIndex]])])
			{
				// For IN lists breaking starts once commaCount reaches numCommasInList, and only
				// when the token found through bracketBelongsToToken has escapedFlag.
				if(commaCount >= numCommasInList)
					try
					{
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
					}
					catch(NumberFormatException e)
					{
						flag = false;
						if(linebreakAfterComma)
							breakNext = 1;
						if(linebreakBeforeComma)
							breakAfter2 = 1;
					}
			}
			else if(afterSqlMasterKeyword[blockIndex[currentIndex]])
			{
				// Brackets with afterSqlMasterKeyword use numCommasINSERT as their threshold.
				if(commaCount >= numCommasINSERT)
				{
					if(linebreakAfterComma)
						breakNext = 1;
					if(linebreakBeforeComma)
						breakAfter2 = 1;
					flag = false;
					try
					{
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
						breakNext = 0;
						breakAfter2 = 0;
					}
					catch(NumberFormatException e)
					{
					}
				}
			}
			else if(commaCount >= numCommas)
			{
				// Other brackets break from numCommas commas on; tokens inside an INSERT or a
				// subquery break only with insertCommaBreak or subqueryCommaBreak, and then
				// without the number test.
				if(!insertFlag[currentIndex] && !subqueryFlag[currentIndex])
				{
					if(linebreakAfterComma)
						breakNext = 1;
					if(linebreakBeforeComma)
						breakAfter2 = 1;
					flag = false;
					try
					{
						Integer.parseInt(getNextUnindentedText(currentIndex));
						Integer.parseInt(getPrevNonEmptyText(currentIndex));
						flag = true;
						breakNext = 0;
						breakAfter2 = 0;
					}
					catch(NumberFormatException e)
					{
					}
				}
				else if(insertFlag[currentIndex] && insertCommaBreak || subqueryFlag[currentIndex]
						&& subqueryCommaBreak)
				{
					if(linebreakAfterComma)
						breakNext = 1;
					if(linebreakBeforeComma)
						breakAfter2 = 1;
				}
			}
		}

		// A delimiter always puts 2 into breakNext; linebreakBeforeSemikolon alone decides
		// breakAfter2.
		if(isDelimiter(tokens[currentIndex]))
		{
			if(linebreakBeforeSemikolon)
			{
				breakAfter2 = 1;
			}
			else
			{
				breakAfter2 = 0;
			}
			breakNext = 2;
		}
	}

    // ---- SQLForm.8 ----
    /*
     * Sets per-token layout instructions for a tokenized SQL or PL/SQL text held in parallel arrays.
     * Each handler looks only at tokens[currentIndex] and its neighbours, then writes its decision
     * into the shared fields breakAfter2, breakNext, indentAfter and bodyIndent and into per-bracket
     * flags reached through blockIndex. The caller must set currentIndex, blockType, columnName and
     * the option flags before calling a handler, and must read the shared fields afterwards. Handlers
     * only raise these fields and never reset them, so their values add up across handlers until the
     * caller clears them. State such as inRoutineBody, hasPrefix and lastFlag carries between tokens,
     * so tokens must be fed in order.
     */



    /**
     * Used as a token count for clearTokens after a ref cursor match, not as an indent amount.
     */
    short indentWidth;





    /**
     * Set after an is/as routine header; the next begin or routine keyword consumes it and clears
     * it again.
     */
    /**
     * Set when IS or AS opens a routine body; a later routine or package header that finds it true
     * adds bodyIndent and clears it.
     */
    boolean inRoutineBody;
    /**
     * Boxed Boolean: set true by a trigger header and false by begin. The when rule negates it,
     * which unboxes it, so it must already be assigned when a when token arrives.
     */
    Boolean lastFlag;
    /**
     * Set by declare and cleared by the next begin, which then adds one bodyIndent.
     */
    boolean hasPrefix;
    boolean hasCursor;
    /**
     * Set by the first FUNCTION token; from the second FUNCTION on, bodyIndent is raised and
     * inRoutineBody cleared.
     */
    boolean functionSeen;
    boolean isPackageBody;
    boolean isBracketed;


    /**
     * Handles query-level constructs: bracket styles for function calls, XML table clauses,
     * ROLLUP/CUBE, multi-table INSERT, hierarchical queries and &-variables.
     */
    private void handleQueryClauses(){
        // Text before the current token, skipping parentheses; for a ( it names the function being
        // called, such as decode.
        String prevText =getPrevNonParenText(currentIndex);

        // A ( opening a REGEXP_REPLACE block puts each argument on its own line: comma breaks are
        // on, the block is not a condition, and the first argument starts on an indented new line.
        if (tokens[currentIndex].equals("(") && blockType.equalsIgnoreCase("REGEXP_REPLACE")) {
            bracketSurroundsCondition[blockIndex[currentIndex]] = false;
            bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            // Non-short-circuit | evaluates both comparisons. Either name gives the bracket comma
            // breaks plus indentation.
            if (prevText.equalsIgnoreCase("decode") |  prevText.equalsIgnoreCase("fields") ) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
            // XML blocks get comma breaks but, unlike decode, no bracketIndented flag.
            if (bracketForXml[blockIndex[currentIndex]]) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
            }
        }
        // Inside an XML block, columns and passing become keywords that end their line
        // (breakAfter2 = 1) without a break before them.
        if (bracketForXml[blockIndex[currentIndex]]) {
            if (tokens[currentIndex].equalsIgnoreCase("columns")) {
                markKeyword();
                breakAfter2 = 1;
                breakNext = 0;
            }
            if (tokens[currentIndex].equalsIgnoreCase("passing")) {
                markKeyword();
                breakAfter2 = 1;
                breakNext = 0;
            }
        }
        // ROLLUP/CUBE counts as a keyword only after with or by, so other uses of these words are
        // left alone. The two rules differ only in which word precedes.
        if ((tokens[currentIndex].equalsIgnoreCase("Rollup") | tokens[currentIndex].equalsIgnoreCase("Cube")) && getPrevNonCommentText(currentIndex).equalsIgnoreCase("with")) {
            markKeyword();
        }
        if ((tokens[currentIndex].equalsIgnoreCase("Rollup") | tokens[currentIndex].equalsIgnoreCase("Cube")) && getPrevNonCommentText(currentIndex).equalsIgnoreCase("by")) {
            markKeyword();
        }
        // INSERT ALL / INSERT FIRST: the reverse of most keywords, with a break before (breakNext
        // = 1) and explicitly none after, so the ALL or FIRST starts its own line and the INTO
        // clauses can follow it.
        if (tokens[currentIndex].equalsIgnoreCase("ALL") && getPrevNonCommentText(currentIndex).equalsIgnoreCase("Insert")) {
            markKeyword();
            breakAfter2 = 0;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("FIRST") && getPrevNonCommentText(currentIndex).equalsIgnoreCase("Insert")) {
            markKeyword();
            breakAfter2 = 0;
            breakNext = 1;
        }

        if (tokens[currentIndex].equalsIgnoreCase("start with")) {
            markKeyword();
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("connect by")) {
            markKeyword();
            breakAfter2 = 1;
        }
        // Any token beginning with & ends its line.
        if (tokens[currentIndex].startsWith("&")) {
            breakAfter2 = 1;
        }
    }
    /**
     * Treats a concat keyword like the || operator; which side of it breaks depends on
     * linebreakAfterConcat and linebreakBeforeConcat, and both may apply.
     */
    private void handleConcat(){
        if (tokens[currentIndex].equalsIgnoreCase("concat")) {
            markKeyword();
            if (linebreakAfterConcat) {
                breakNext = 1;
            }
            if (linebreakBeforeConcat) {
                breakAfter2 = 1;
            }
        }
    }
    /**
     * iif breaks after the keyword. Its own ( is marked as a condition bracket with no comma
     * breaks and its content indented on a new line. This is the reverse of the REGEXP_REPLACE
     * setting.
     */
    private void handleIif(){
        if (tokens[currentIndex].equalsIgnoreCase("iif")) {
            markKeyword();
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("(") && blockType.equalsIgnoreCase("iif")) {
            bracketSurroundsCondition[blockIndex[currentIndex]] = true;
            bracketWithCommaLineBreak[blockIndex[currentIndex]] = false;
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
        }
    }
    /**
     * Keeps SQL Server style SELECT TOP as one unit by matching the whole prefix from the select
     * token.
     */
    private void handleSelectTop(){
        if (tokens[currentIndex].equalsIgnoreCase("Select")) {
            // Matches, for example, select distinct top (10) percent with ties, where every part
            // after top except the value is optional and the match is case insensitive.
            Pattern P = Pattern.compile("^select +(distinct +)?top *(\\( *)?\\w+ *(\\) *)?(percent *)?(with ties)?", Pattern.CASE_INSENSITIVE);
            // Only on a match does it break before the select and call clearClause.
            if (findPatternWithLength(P, currentIndex, 9, "1")){
                breakNext = 1;
                clearClause();
            }
        }
    }
    /**
     * Empty bodies: calling either leaves every field and array untouched.
     */
    private void skipToken(){}
    private void skipNone(){}
    /**
     * Same bracket treatment as iif, but the if keyword itself is not passed to markKeyword.
     */
    private void handleIf(){
        if (tokens[currentIndex].equalsIgnoreCase("if")) {
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equals("(") && blockType.equalsIgnoreCase("if")) {
            bracketSurroundsCondition[blockIndex[currentIndex]] = true;
            bracketWithCommaLineBreak[blockIndex[currentIndex]] = false;
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
        }
    }
    // Sets block keywords, line breaks and indentation for procedural statements.
    private void handleStatementKeywords(){
        // A ( can start a parameter list. Once bracketSurroundsParms is set for the block, every
        // later ( that maps to the same block slot also gets comma breaks and indentation.
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            if (bracketSurroundsParms[blockIndex[currentIndex]]) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
            // Object and Record attribute lists open on a new indented line with one attribute per
            // line.
            if (blockType.equalsIgnoreCase("Object") | blockType.equalsIgnoreCase("Record")) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                breakNext = 1;
                breakAfter2 = 1;
                indentAfter = 1;
            }
            // A ( right after a type keyword, as in varchar2(30), is a size rather than a
            // parameter list. Otherwise, if the last non-bracket, non-comment token before it
            // carries one of these header or cursor labels, the bracket becomes a parameter list.
            // All five label lookups call getLastNoBracketnoCommentPos again with the same
            // position.
            if ( !containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords) &&  (
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Trigger Header") ||
                            aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Cursor")) ) {
                bracketSurroundsParms[blockIndex[currentIndex]] = true;
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
        }

        // A minus whose next token is still inside brackets gets a break before it.
        if (tokens[currentIndex].equalsIgnoreCase("-") && bracketDepth[currentIndex+1] > 0) {
            breakNext = 1;
        }

        if (!isComment2[currentIndex]) {
            // Inside brackets, a delimiter keyword or a token starting with @ ends its line. The
            // check reads tokens[currentIndex - 1], so it needs currentIndex >= 1, and a token
            // right after set is excluded.
            if ((containsLowerCase("@"+tokens[currentIndex]+"@", sqlPlusCommands) || tokens[currentIndex].startsWith("@")) && ! tokens[currentIndex-1].equalsIgnoreCase("set") && bracketDepth[currentIndex] > 0) {
                addError(tokens[currentIndex]);
                breakAfter2 = 1;
            }
            // A / or Run inside brackets breaks before and after and adds bodyIndent. It applies
            // only when the following token is also inside brackets or when this is the last token
            // (currentIndex == lastIndex).
            if ((tokens[currentIndex].equals("/") || tokens[currentIndex].equalsIgnoreCase("Run")) && bracketDepth[currentIndex] > 0 && (bracketDepth[currentIndex+1] > 0 ||  currentIndex == lastIndex)) {
                addError(tokens[currentIndex]);
                breakAfter2 = 1;
                breakNext = 1;
                bodyIndent = 1;
            }
        }
        // The cheap startsWith test runs first, and the regex via findPattern only runs when it
        // passes. For example, before update and after insert both match and mark the token in
        // hasError with a break after it.
        if ((tokens[currentIndex].toLowerCase().startsWith("before") | tokens[currentIndex].toLowerCase().startsWith("after")) &&
                findPattern(Pattern.compile("^(before|after) +(update|insert|delete)", Pattern.CASE_INSENSITIVE), currentIndex, 0, "M1")) {
            hasError[currentIndex] = true;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].toLowerCase().startsWith("referencing") &&
                findPattern(Pattern.compile("^(referencing) +(new|old)", Pattern.CASE_INSENSITIVE), currentIndex, 0, "M1")) {
            hasError[currentIndex] = true;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("for each row")) {
            hasError[currentIndex] = true;
            breakAfter2 = 1;
        }
        // Each create pattern is tested on its own, not as else-if, so every header form that
        // matches applies its settings in turn.
        if (tokens[currentIndex].equalsIgnoreCase("Create")) {

            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Procedure Header");
                breakNext = 1;
                indentAfter = 1;
                if (SP_LINEBREAK_BEFORE_HEADER) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
            // Requires the word trigger twice in a row, as written in the regex, before the
            // Trigger Header label and lastFlag are set.
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?trigger +trigger +\\S+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Trigger Header");
                lastFlag = true;
                breakAfter2 = 1;
            }

            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Synonym Header");
                breakAfter2 = 1;
            }
            // Accepts an optional body keyword, an optional name and an optional authid clause.
            // replacement is then read to tell a package body (isPackageBody true, isBracketed
            // false) from a package spec (the reverse).
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +(body +)?(\\S+ +)?(authid +(current_user|definer) +)?", Pattern.CASE_INSENSITIVE), currentIndex, 7, "1")) {
                addError("Package Header");
                if ((replacement.toLowerCase()).contains("body")) {
                    isPackageBody = true;
                    isBracketed = false;
                } else {
                    isPackageBody = false;
                    isBracketed = true;
                }
                bodyIndent = 1;
                breakNext = 1;
                indentAfter = 1;
                if (SP_LINEBREAK_BEFORE_HEADER) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
            // The optional ( ) lets an empty parameter list after the function name be part of the
            // match.
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+( *\\( *\\))?", Pattern.CASE_INSENSITIVE), currentIndex, 5, "1")) {
                addError("Function Header");
                breakNext = 1;
                indentAfter = 1;
                if (SP_LINEBREAK_BEFORE_HEADER) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
        }
        // The label is built from the token text itself, so it ends up as the Function Header or
        // Procedure Header string that the ( and is/as rules compare aliases against. Casing
        // follows the source token, which those checks ignore.
        if (tokens[currentIndex].equalsIgnoreCase("Function") | tokens[currentIndex].equalsIgnoreCase("Procedure")) {
            addError(tokens[currentIndex] + " Header");
            bodyIndent = 1;
            indentAfter = 1;
            if (!columnName.equalsIgnoreCase("Member")) {
                if (SP_LINEBREAK_BEFORE_HEADER) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
        }
        // A comma breaks only inside blocks flagged for comma breaks. Otherwise commas, for
        // example in a plain select list, are left alone.
        if (tokens[currentIndex].equals(",") && bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
            if (linebreakAfterComma) {
                breakNext = 1;
            }
            if (linebreakBeforeComma) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("||")) {
            if (linebreakAfterConcat) {
                breakNext = 1;
            }
            if (linebreakBeforeConcat) {
                breakAfter2 = 1;
            }
        }
        // Also catches dotted forms that start with package. A package preceded by end, as in end
        // package, indents but does not break after itself.
        if (tokens[currentIndex].equalsIgnoreCase("package") ||tokens[currentIndex].toLowerCase().startsWith("package.")) {
            addError("Package Header");

            indentAfter = 1;
            bodyIndent = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                if (SP_LINEBREAK_BEFORE_HEADER) {
                    breakAfter2 = 2;
                } else {
                    breakAfter2 = 1;
                }
            }
        }
        // For if, loop and case, the same word right after end closes a block, so no new indent or
        // break is opened.
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        // declare sets hasPrefix so that the begin which follows adds exactly one bodyIndent.
        if (tokens[currentIndex].equalsIgnoreCase("declare")) {
            addError(tokens[currentIndex]);
            hasPrefix = true;
            breakAfter2 = 1;
            indentAfter = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("return")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("exit")) {
            // exit is labelled only in the exit when form, and then breaks after itself.
            if (findPatternWithLength(Pattern.compile("^exit +when", Pattern.CASE_INSENSITIVE), currentIndex, 1, "1")) {
                addError(tokens[currentIndex]);
                breakAfter2 = 1;
            }
        }
        // begin always opens an indented block. It clears lastFlag and, when a declare or routine
        // header came before it, consumes that state into one bodyIndent.
        if (tokens[currentIndex].equalsIgnoreCase("begin")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakNext = 1;
            breakAfter2 = 1;
            lastFlag = false;
            if (inRoutineBody | hasPrefix) {
                inRoutineBody = false;
                hasPrefix = false;
                bodyIndent = 1;
            }
        }
        // is/as starts a routine body only when three things hold: the block is not a CAST, the
        // next word is not a type keyword, and this token carries a header label. For example, as
        // in CAST(x AS int) or in a column alias is skipped.
        if (tokens[currentIndex].equalsIgnoreCase("is") | tokens[currentIndex].equalsIgnoreCase("as") ) {
            if (!blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast") && !containsLowerCase("@"+getNextText(currentIndex)+"@", typeKeywords) &&
                    (aliases[currentIndex].equalsIgnoreCase("Procedure Header") | aliases[currentIndex].equalsIgnoreCase("Function Header") |
                            aliases[currentIndex].equalsIgnoreCase("Trigger Header") | aliases[currentIndex].equalsIgnoreCase("Package Header"))) {
                hasError[currentIndex] = true;
                inRoutineBody = true;
                indentAfter = 1;
                bodyIndent = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        // For type t is ref cursor, the Type token is overwritten with replacement and the
        // following positions are passed to clearTokens, starting at the next non-empty one.
        // headerLength keeps the first count (indentWidth - 1). For example, if indentWidth is 5
        // after the first match and 7 after the longer return match, the second clear covers 7 - 4
        // - 1 = 2 positions.
        if (tokens[currentIndex].equalsIgnoreCase("Type") &&
                findPatternWithCount(Pattern.compile("^type +\\w+ +is +ref +cursor", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
            tokens[currentIndex] = replacement;
            clearTokens(findNextNonEmptyPos(currentIndex), indentWidth - 1);
            int headerLength = indentWidth - 1;
            breakAfter2 = 1;
            if (findPatternWithCount(Pattern.compile("^type +\\w+ +is +ref +cursor +return +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 2, "1")) {
                tokens[currentIndex] = replacement;
                clearTokens(findNextNonEmptyPos(currentIndex), indentWidth - headerLength - 1);
            }
            addError(tokens[currentIndex]);
        }
        // Runs after the ref cursor rule as well, so a ref cursor type is labelled a second time
        // and still gets bodyIndent.
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Cursor")) {
            addError(tokens[currentIndex]);
            // Only the cursor name is form breaks before the cursor; every cursor sets hasCursor
            // and indents after itself.
            if (findPatternWithLength(Pattern.compile("^cursor +\\w+ +is", Pattern.CASE_INSENSITIVE), currentIndex, 2, "1")) {
                breakNext = 1;
            }
            hasCursor = true;
            indentAfter = 1;
            breakAfter2 = 1;
        }
        // Exception opens a handler block only when the next token is not a delimiter according to
        // isDelimiter.
        if (tokens[currentIndex].equalsIgnoreCase("Exception") && !isDelimiter(getNextText(currentIndex))) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("end")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        // when always ends its line, but it indents only while lastFlag is false, that is, after
        // begin rather than between a trigger header and its begin.
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            if (!lastFlag) {
                indentAfter = 1;
                bodyIndent = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        // in only gets its hasError mark; no break or indent is set.
        if (tokens[currentIndex].equalsIgnoreCase("in") ) {
                hasError[currentIndex] = true;
        }
        // else and elsif/elseif both open an indented body; only else also breaks before itself.
        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") | tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
            indentAfter = 1;
            bodyIndent = 1;
        }
        // and and or obey the same before/after options and may break on both sides.
        if (tokens[currentIndex].equalsIgnoreCase("or")) {
            if (breakBeforeAndOr) {
                breakNext = 1;
            }
            if (breakAfterAndOr) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("and")) {
            if (breakBeforeAndOr) {
                breakNext = 1;
            }
            if (breakAfterAndOr) {
                breakAfter2 = 1;
            }
        }
        // A delimiter clears this token's alias. Header checks that read aliases at this position
        // therefore no longer match, and the next statement starts on a new line.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            aliases[currentIndex] = "";
            breakNext = 1;
        }
    }
    /**
     * Older rule set for the same statement keywords. It differs in its create, function, begin
     * and is/as handling and adds while, do, returns and parameter modes.
     */
    private void handleLegacyStatementKeywords(){
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            if (blockType.equalsIgnoreCase("Object") | blockType.equalsIgnoreCase("Record")) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                breakNext = 1;
                breakAfter2 = 1;
                indentAfter = 1;
            }
            // Same size-versus-parameter test as the main handler, but without trigger and cursor
            // labels and without setting bracketSurroundsParms, so each ( is judged on its own.
            if ( !containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords) &&  (
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header") ||
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header") ||
                    aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")) ) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                bracketIndented[blockIndex[currentIndex]] = true;
            }
        }
        // Every create is labelled and indented with a break after it, whatever follows. The
        // patterns below then add header labels with a break before them.
        if (tokens[currentIndex].equalsIgnoreCase("Create")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;

            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Procedure Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Package Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Procedure Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Synonym Header");
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Package Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Drop Procedure")) {
            addError("Procedure Header");
        }
        // From the second function onwards, functionSeen adds a bodyIndent. An open routine body
        // also adds bodyIndent and is closed.
        if (tokens[currentIndex].equalsIgnoreCase("Function")) {
            addError("Function Header");
            if (functionSeen) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
            functionSeen = true;
            indentAfter = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        // Object and Record as words, not as a bracket's block type, open an indented block of
        // their own.
        if (tokens[currentIndex].equalsIgnoreCase("Object") | tokens[currentIndex].equalsIgnoreCase("Record")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equals(",") && bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
            if (linebreakAfterComma) {
                breakNext = 1;
            }
            if (linebreakBeforeComma) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("||")) {
            if (linebreakAfterConcat) {
                breakNext = 1;
            }
            if (linebreakBeforeConcat) {
                breakAfter2 = 1;
            }
        }
        // Mirrors the Function rule without the functionSeen count; the inRoutineBody branch sets
        // bodyIndent again and closes the body.
        if (tokens[currentIndex].equalsIgnoreCase("Procedure")) {
            addError("Procedure Header");
            indentAfter = 1;
            bodyIndent = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
           }
        }
        if (tokens[currentIndex].equalsIgnoreCase("package") ||tokens[currentIndex].toLowerCase().startsWith("package.")) {
            addError("Package Header");

            indentAfter = 1;
            bodyIndent = 1;
            if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        // while and do mark a loop header: while indents unless it follows end, and do breaks
        // before itself.
        if (tokens[currentIndex].equalsIgnoreCase("While")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("do")){
            addError(tokens[currentIndex]);
            breakNext=1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            // A type right after declare stays at the declare indentation; other type declarations
            // get bodyIndent.
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("declare")) {
                bodyIndent = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("declare")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("return") || tokens[currentIndex].equalsIgnoreCase("returns")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("begin")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            if (inRoutineBody) {
                inRoutineBody = false;
            }
            // begin gets bodyIndent unless columnName is a then/else branch word, so a begin
            // inside such a branch is not indented twice.
            if (!(columnName.equalsIgnoreCase("then") | columnName.equalsIgnoreCase("else") | columnName.equalsIgnoreCase("elsif") | columnName.equalsIgnoreCase("elseif"))) {
                bodyIndent = 1;
            }
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("is") | tokens[currentIndex].equalsIgnoreCase("as") ) {
            // Here the test uses the next word instead of header labels. is null, is not and
            // CAST(... AS ...) are excluded, and any other is/as opens a routine body.
            if (!getNextText(currentIndex).equalsIgnoreCase("Null") && !getNextText(currentIndex).equalsIgnoreCase("Not") && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast")) {
                addError(tokens[currentIndex]);
                inRoutineBody = true;
                indentAfter = 1;
                bodyIndent = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Exception")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("end")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        // Unlike the main handler, every when indents, with no lastFlag check.
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        // Parameter modes in, out and inout are all marked in hasError without any layout change.
        if (tokens[currentIndex].equalsIgnoreCase("in") || tokens[currentIndex].equalsIgnoreCase("out") || tokens[currentIndex].equalsIgnoreCase("inout")) {
            hasError[currentIndex] = true;
        }

        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") | tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        // Unlike the main handler, the alias is kept when a delimiter is reached.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
    }



    // ---- SQLForm.9 ----
    /*
     * Decides line breaks and indentation for one token at a time in a tokenized SQL script. It covers
     * procedural declarations (routine and package headers, object and record types, IF, LOOP, CASE,
     * BEGIN and END blocks) and batch statements (EXEC, PRINT, RAISERROR, SET, DECLARE CURSOR, GO, TRY
     * and CATCH blocks). The token is always tokens[currentIndex]. Per-token arrays are read at that
     * position, and the bracket arrays, bracketLevel and blockKeyword are read through
     * blockIndex[currentIndex]. classifyDeclarations and classifyStatements write the shared flags
     * breakNext, breakAfter2, indentAfter, bodyIndent and indentDelta, plus state that carries to
     * later tokens (inRoutineBody, inJoin2, continued, doFlag). Checks run top to bottom, so a later
     * match overwrites a flag an earlier one set.
     */

    Pattern searchPattern;
    String text;
    boolean[] firstInLine;
    boolean[] lastInLine;
    boolean[] isLineComment;
    boolean[] isBlockComment;
    /**
     * True once a multi-line statement such as PRINT, EXEC, SET, DECLARE or CREATE PROC starts;
     * together with doFlag it lets that statement's top-level commas trigger comma breaks.
     */
    boolean continued;
    /**
     * Holds the bracketLevel of the block where the current continued statement began, compared
     * with the level of each later comma.
     */
    int doFlag;
    /**
     * True while a joined indentation is open; setting it on first use makes indentAfter or
     * indentDelta rise only once. It is cleared when a new statement starts, or by
     * closeMarkedBlock.
     */
    /**
     * When addError runs while this is set, bodyIndent is forced to 1 first; addError then clears
     * it.
     */
    boolean inJoin2;

    /**
     * Handles declaration-style code: each recognised keyword goes to addError, or a header label
     * goes there for routines, and the flags are set. The delimiter rule at the end adds breakNext
     * on top of whatever earlier rules set. For example, IF not preceded by END sets indentAfter
     * and breakAfter2; in END IF, the IF token only reaches addError, while the END token gets
     * bodyIndent and breakAfter2.
     */
    private void classifyDeclarations() {
        // found bracket that could be record definition
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            // A bracket opened right after an Object or Record type puts one field per line:
            // commas in its block break, and the bracket itself breaks before and after and
            // indents.
            if (blockType.equalsIgnoreCase("Object") || blockType.equalsIgnoreCase("Record")) {
                bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                breakNext = 1;
                breakAfter2 = 1;
                indentAfter = 1;
            }
            // follows open paren plus not datatype
            if (!containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords)) {
                // actually start of procedure
                if (aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")) {
                    // start of proc
                    bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                    // newline under procname
                    bracketIndented[blockIndex[currentIndex]] = true;
                }
            }
        }
        // declare procedure on its own line
        if (tokens[currentIndex].equalsIgnoreCase("Create")) {
            // CREATE always indents and breaks after itself; the patterns below then test the
            // tokens starting here to pick the header label and to request breakNext.
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure", Pattern.CASE_INSENSITIVE),
                    currentIndex, 3, "1")) {
                addError("Procedure Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package", Pattern.CASE_INSENSITIVE),
                    currentIndex, 3, "1")) {
                addError("Package Header");
                breakNext = 1;
            }
            if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function", Pattern.CASE_INSENSITIVE),
                    currentIndex, 3, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
            // A CREATE with ALGORITHM = MERGE is given the Function Header label, so it gets the
            // same header handling as a function.
            if (findPatternWithLength(
                    Pattern.compile("^create +(or +replace +)?ALGORITHM *= *MERGE", Pattern.CASE_INSENSITIVE),
                    currentIndex, 6, "1")) {
                addError("Function Header");
                breakNext = 1;
            }
        }
        // This test runs for every token, not only CREATE, so a DROP PROCEDURE anywhere is also
        // labelled as a procedure header.
        if (findPatternWithLength(Pattern.compile("^drop +procedure", Pattern.CASE_INSENSITIVE), currentIndex, 1, "1")) {
            addError("Procedure Header");
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Function")) {
            // starting a function within a package
            addError("Function Header");
            // at least second function suppress begin block
            if (functionSeen) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
            functionSeen = true;
            indentAfter = 1;
            // No break after the header when it is a type member or follows END, as in END
            // FUNCTION.
            if (!(columnName.equalsIgnoreCase("Member") || getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Object") || tokens[currentIndex].equalsIgnoreCase("Record")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
        }
        // Commas break only inside blocks flagged for comma line breaks; which break is used
        // depends on linebreakAfterComma and linebreakBeforeComma.
        if (tokens[currentIndex].equals(",") && bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
            if (linebreakAfterComma) {
                breakNext = 1;
            }
            if (linebreakBeforeComma) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("||")) {
            if (linebreakAfterConcat) {
                breakNext = 1;
            }
            if (linebreakBeforeConcat) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Procedure")) {
            /* starting a procedure */
            addError("Procedure Header");
            indentAfter = 1;
            bodyIndent = 1;
            if (!(columnName.equalsIgnoreCase("Member") || getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        // A dotted token beginning with package. is handled the same as PACKAGE.
        if (tokens[currentIndex].equalsIgnoreCase("package") || tokens[currentIndex].toLowerCase().startsWith("package.")) {
            /* starting a package */
            addError("Package Header");
            indentAfter = 1;
            bodyIndent = 1;
            if (!(columnName.equalsIgnoreCase("Member") || getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
            if (inRoutineBody) {
                bodyIndent = 1;
                inRoutineBody = false;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            // IF directly after END closes a block, so it gets no new indent or break.
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Repeat")) {
            addError(tokens[currentIndex]);
            if (!(getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            // type declaration
            if (!(getPrevNonCommentText(currentIndex).equalsIgnoreCase("declare"))) {
                bodyIndent = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            // LOOP after END is END LOOP and closes the block instead of opening one.
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakNext = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("declare")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("return")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("begin")) {
            // starting procedure code
            addError(tokens[currentIndex]);
            indentAfter = 1;
            if (inRoutineBody) {
                inRoutineBody = false;
            }
            // BEGIN directly after THEN, ELSE, ELSIF or ELSEIF, judged by columnName, skips
            // bodyIndent, so the branch indent is not applied twice.
            if (!(columnName.equalsIgnoreCase("then") || columnName.equalsIgnoreCase("else")
                    || columnName.equalsIgnoreCase("elsif") || columnName.equalsIgnoreCase("elseif"))) {
                bodyIndent = 1;
            }
            breakNext = 1;
            breakAfter2 = 1;
        }
        // IS or AS opens a routine body unless it belongs to IS NULL, IS NOT, or a CAST(x AS type)
        // expression.
        if ((tokens[currentIndex].equalsIgnoreCase("is") || tokens[currentIndex].equalsIgnoreCase("as"))
                && !getNextText(currentIndex).equalsIgnoreCase("Null")
                && !getNextText(currentIndex).equalsIgnoreCase("Not")
                && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast")) {
            addError(tokens[currentIndex]);
            inRoutineBody = true;
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Exception")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            bodyIndent = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("end")) {
            // should be outdented
            addError(tokens[currentIndex]);
            // END steps back one level with bodyIndent and breaks after.
            bodyIndent = 1;
            breakAfter2 = 1;

        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("in") || tokens[currentIndex].equalsIgnoreCase("out")
                || tokens[currentIndex].equalsIgnoreCase("inout")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") || tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        // A statement delimiter always breaks before the next token, whatever earlier rules set.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
    }

    /**
     * Handles statement-level code of batch scripts; tokens such as "begin try" or "end
     * transaction" arrive as single multiword tokens and are compared whole. Statement starters
     * set continued and copy the current bracket level into doFlag, so commas at that level can
     * break the statement's list. The final delimiter rule clears breakAfter2 and sets breakNext,
     * overriding earlier rules for the same token.
     */
    private void classifyStatements() {
        // found bracket that could be record definition

        if (tokens[currentIndex].equalsIgnoreCase("(")) {
            // follows open paren plus not datatype
            if (!containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords)) {
                // actually start of procedure
                if (aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header")
                        || aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")) {
                    // start of parms
                    bracketSurroundsParms[blockIndex[currentIndex]] = true;
                    bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
                }
            }
        }
        // A token marked as a parenthesized subquery always breaks after itself.
        if (inSubquery[currentIndex]) {
            // parenthesized subquery
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("loop")) {
            addError(tokens[currentIndex]);
            if (!(getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("while")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                breakAfter2 = 1;
            }
        }
        // END inside a joined parameter block gets bodyIndent 2 instead of 1; every END form
        // breaks both before and after.
        if (tokens[currentIndex].equalsIgnoreCase("end") || tokens[currentIndex].equalsIgnoreCase("end catch")
                || tokens[currentIndex].equalsIgnoreCase("end tran") || tokens[currentIndex].equalsIgnoreCase("end try")
                || tokens[currentIndex].equalsIgnoreCase("end transaction")) {
            if (inJoin2) {
                addError(tokens[currentIndex]);
                bodyIndent = 2;
            } else {
                addError(tokens[currentIndex]);
                bodyIndent = 1;
            }
            breakAfter2 = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("For")) {
            addError(tokens[currentIndex]);
        }
        if (tokens[currentIndex].equalsIgnoreCase("case")) {
            addError(tokens[currentIndex]);
            if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end")) {
                indentAfter = 1;
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("when")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Begin") || tokens[currentIndex].equalsIgnoreCase("Begin Catch")
                || tokens[currentIndex].equalsIgnoreCase("Begin Try")) {
            addError(tokens[currentIndex]);
            indentAfter = 1;
            breakAfter2 = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Begin Tran")
                || tokens[currentIndex].equalsIgnoreCase("Begin Transaction")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        // Unlike the declaration rules, IF here breaks after but explicitly sets no indent.
        if (tokens[currentIndex].equalsIgnoreCase("If")) {
            addError(tokens[currentIndex]);
            indentAfter = 0;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("then")) {
            addError(tokens[currentIndex]);
            breakNext = 1;
        }
        // ELSE resets both indent flags to 0 while still breaking after itself.
        if (tokens[currentIndex].equalsIgnoreCase("else")) {
            addError(tokens[currentIndex]);
            // control the indent
            indentAfter = 0;
            bodyIndent = 0;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("elseif") || tokens[currentIndex].equalsIgnoreCase("elsif")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
            // control the indent
            indentAfter = 1;
            bodyIndent = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Type")) {
            addError(tokens[currentIndex]);
            bodyIndent = 1;
        }
        // IS or AS opens a body here only on a token already labelled as a header, and not right
        // after an @ variable such as @x AS int.
        if ((tokens[currentIndex].equalsIgnoreCase("is") || tokens[currentIndex].equalsIgnoreCase("as"))
                && !getPrevNonCommentText(currentIndex).startsWith("@")
                && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast") && (aliases[currentIndex]
                .equalsIgnoreCase("Procedure Header")
                || aliases[currentIndex].equalsIgnoreCase("Function Header")
                || aliases[currentIndex].equalsIgnoreCase("Package Header"))) {
            addError(tokens[currentIndex]);
            inRoutineBody = true;
            indentAfter = 1;
            breakNext = 1;
            breakAfter2 = 1;
        }
        // parameter outside brackets in a procedure header
        if (tokens[currentIndex].startsWith("@") && !bracketSurroundsParms[blockIndex[currentIndex]]
                && aliases[currentIndex].equalsIgnoreCase("Procedure Header")) {
            // parameters can be lined up beneath proc name
            if (!inJoin2) {
                inJoin2 = true;
                indentDelta = 1;
            }

            breakAfter2 = 1;
        }
        // OPEN name CURSOR FOR breaks before the token and calls clearClause so the query after
        // FOR is handled as a new clause.
        if (tokens[currentIndex].equalsIgnoreCase("open")
                && findPatternWithLength(
                Pattern.compile("^open +\\w+ +cursor +for", Pattern.CASE_INSENSITIVE), currentIndex, 3, "1")) {
            breakNext = 1;
            clearClause();
        }
        if (tokens[currentIndex].equalsIgnoreCase("Declare")) {
            // Both the short cursor form with INSENSITIVE or SCROLL and the long form with LOCAL,
            // GLOBAL, FORWARD_ONLY and the other option words are recognised, each followed by
            // FOR.
            if (findPatternWithLength(
                    Pattern.compile("^Declare *\\w+ *((insensitive|scroll) *)*cursor *for", Pattern.CASE_INSENSITIVE),
                    currentIndex, 5, "1")) {
                breakNext = 1;
                clearClause();
            }
            if (findPatternWithLength(
                    Pattern.compile(
                            "^Declare *\\w+ *cursor *((LOCAL|GLOBAL) *)*((FORWARD_ONLY|SCROLL) *)*((STATIC|KEYSET|DYNAMIC|FAST_FORWARD) *)*((READ_ONLY|SCROLL_LOCKS|OPTIMISTIC) *)*((TYPE_WARNING) *)*for",
                            Pattern.CASE_INSENSITIVE),
                    currentIndex, 9, "1")) {
                breakNext = 1;
                clearClause();
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("Cursor")) {
            addError(tokens[currentIndex]);
            hasCursor = true;
            indentAfter = 1;
            breakAfter2 = 1;
        }
        // EXCEPTION followed directly by a delimiter is left to the delimiter rule; otherwise it
        // breaks before and after.
        if (tokens[currentIndex].equalsIgnoreCase("Exception") && !isDelimiter(getNextText(currentIndex))) {
            addError(tokens[currentIndex]);
            breakNext = 1;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("in")) {
            addError(tokens[currentIndex]);
        }

        if (tokens[currentIndex].equalsIgnoreCase("Rollback Transaction")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 1;
        }

        // OPEN, CLOSE and DEALLOCATE all set cursorDepth to 2 and mark changed.
        if (tokens[currentIndex].equalsIgnoreCase("Open")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            cursorDepth = 2;
            changed = true;
        }

        if (tokens[currentIndex].equalsIgnoreCase("Close") || tokens[currentIndex].equalsIgnoreCase("Deallocate")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            cursorDepth = 2;
            changed = true;
        }
        if (tokens[currentIndex].equalsIgnoreCase("print")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this print started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Raiserror")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this raiserror started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }

        if (tokens[currentIndex].equalsIgnoreCase("exec") || tokens[currentIndex].equalsIgnoreCase("execute")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this exec started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
            // EXEC followed only by a routine name, which may be quoted, bracketed or dotted, is
            // the no-argument form: it breaks, indents, calls clearClause and opens a joined block
            // so the arguments that follow line up.
            if (findPatternWithLength(Pattern.compile("^(EXEC|EXECUTE) +\"?([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+(\\.+"
                            + "([a-zA-Z0-9_$%@#&\u00ef\u00bf\u00bd\"\\[\\]])+)*\"?$", Pattern.CASE_INSENSITIVE),
                    currentIndex, 1, "1")) {
                /* EXECUTE Routine without args */
                breakNext = 1;
                indentAfter = 1;
                clearClause();
                // if simple name, get params on separate line
                inJoin2 = true;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("with execute as")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("grant execute")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this grant started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }
        // CREATE, ALTER or DROP followed directly by PROC, PROCEDURE, FUNC or FUNCTION: the token
        // is overwritten with replacement, clearTokens runs from the next non-empty position with
        // indentWidth - 1, and the statement is then handled as a procedure header at indentLevel
        // 0.
        if (((tokens[currentIndex].equalsIgnoreCase("create")) || (tokens[currentIndex].equalsIgnoreCase("alter"))
                || tokens[currentIndex].equalsIgnoreCase("drop"))
                && findPatternWithCount(Pattern.compile("^(create|alter|drop) +(proc|procedure|func|function)$",
                        Pattern.CASE_INSENSITIVE), currentIndex, 1, "1")) {
            // Modify "CREATE PROC"
            tokens[currentIndex] = replacement;
            clearTokens(findNextNonEmptyPos(currentIndex), indentWidth - 1);

            addError("Procedure Header");
            indentLevel = 0;
            continued = true;
            // bracket level where this statement started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
            indentAfter = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Declare")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this declare started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
            breakNext = 0;
        }
        // A comment token for which findPatternWithLength reports a word character followed by a
        // colon resets indentLevel to 0.
        if (isComment2[currentIndex] &&
                findPatternWithLength(Pattern.compile("\\w:", Pattern.CASE_INSENSITIVE), currentIndex, 1, "N")) {
            // next line goes to top
            indentLevel = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase("set")) {
            addError(tokens[currentIndex]);
            continued = true;
            // bracket level where this set started
            doFlag = bracketLevel[blockIndex[currentIndex]];
            inJoin2 = false;
            breakAfter2 = 1;
        }

        if (tokens[currentIndex].equalsIgnoreCase("return") || tokens[currentIndex].equalsIgnoreCase("returns")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
        }
        // GO ends a batch, so indentLevel returns to 0 and the token breaks on both sides.
        if (tokens[currentIndex].equalsIgnoreCase("GO")) {
            addError(tokens[currentIndex]);
            indentLevel = 0;
            breakAfter2 = 1;
            breakNext = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Return")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase("Commit")) {
            addError(tokens[currentIndex]);
            breakAfter2 = 1;
            breakNext = 0;
        }

        // AND and OR break according to the before and after options for logical operators.
        if (tokens[currentIndex].equalsIgnoreCase("or")) {
            if (breakBeforeAndOr) {
                breakNext = 1;
            }
            if (breakAfterAndOr) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equalsIgnoreCase("and")) {
            if (breakBeforeAndOr) {
                breakNext = 1;
            }
            if (breakAfterAndOr) {
                breakAfter2 = 1;
            }
        }
        if (tokens[currentIndex].equals(",")) {
            // Only commas at the bracket level recorded in doFlag break. For example, PRINT at
            // level 0 sets doFlag to 0; in PRINT 'a', f(x, y) the first comma matches, while the
            // comma inside f(...) sits in another block whose bracketLevel differs, so it does not
            // break.
            if (continued && (bracketLevel[blockIndex[currentIndex]] == doFlag)) {
                if (linebreakAfterComma) {
                    breakNext = 1;
                    // The inJoin2 test raises the indent on the first breaking comma only; the
                    // linebreakAfterComma path uses indentAfter, the linebreakBeforeComma path uses
                    // indentDelta.
                    if (!inJoin2) {
                        indentAfter = 1;
                        inJoin2 = true;
                    }
                }
                if (linebreakBeforeComma) {
                    // always start new line
                    breakAfter2 = 1;
                    if (!inJoin2) {
                        indentDelta = 1;
                        inJoin2 = true;
                    }
                }
            }

            // Blocks flagged for comma breaks break at every comma, even outside a continued
            // statement.
            if (bracketWithCommaLineBreak[blockIndex[currentIndex]]) {
                breakNext = 1;
            }
        }
        // Delimiters cancel any break after and always break before the next token.
        if (isDelimiter(tokens[currentIndex])) {
            addError(tokens[currentIndex]);
            breakAfter2 = 0;
            breakNext = 1;
        }
    }

    /*
     * Ends the joined indentation when the next token is marked
     */
    private void closeMarkedBlock() {
        // findNextNonEmptyPos skips empty tokens, so the endFlag test reaches the next real token.
        // clauseIndent is set only when a joined block was open, so calling this again after the
        // block has closed does nothing.
        if (endFlag[findNextNonEmptyPos(currentIndex)]) {
            if (inJoin2) {
                inJoin2 = false;
                clauseIndent = 1;
            }
        }
    }

    private void setupDefaults() {
    }

    // ---- SQLForm.10 ----
    /*
     * Decides line breaks and indentation for one SQL token at a time: every method reads the token at
     * currentIndex, the per-token flag arrays at that index and the per-bracket arrays at
     * blockIndex[currentIndex]. classifyKeywords and applyParenthesisRules set the scalar decisions
     * breakNext, breakAfter2, indentAfter, bodyIndent, indentDelta and clauseIndent from keywords and
     * bracket kinds. adjustIndentFlags and applySkipIndentRules then overwrite breakAfter2 and
     * breakNext according to context and option flags, so later assignments win. updateIndentDepth
     * turns indentDelta and bodyIndent into indentLevel and indentDepth, and saves or restores indents
     * as bracket blocks open and close.
     */


	Pattern pattern;
	int blockStartIndex[];
    /**
     * Indent that the first block-closing token restores while hasCursor is set.
     */
	short blockStartIndent;

	/**
	 * Each if below is tested independently, so one token can take several branches, for example a
	 * keyword branch and then the final isInformixKeyword check. Apart from clearing
	 * isInformixKeyword, the branches only set flags to 1 and never back to 0.
	 */
	private void classifyKeywords()
	{
		// The comma-break flag set here is per bracket block; the ',' branch further down reads
		// the same entry for every comma inside that block.
		if (tokens[currentIndex].equalsIgnoreCase("("))
		{
			if (blockType.equalsIgnoreCase("Object") || blockType.equalsIgnoreCase("Record"))
			{
				bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
				breakNext = 1;
				breakAfter2 = 1;
				indentAfter = 1;
			}
			// A bracket after a type keyword (e.g. 'char(1)') is not a routine parameter list
			if (!containsLowerCase("@" + getPrevText(currentIndex) + "@", typeKeywords) &&
					(aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Procedure Header") ||
					aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Function Header") ||
					aliases[getLastNoBracketnoCommentPos(currentIndex)].equalsIgnoreCase("Package Header")))	  		// Routine definition
			{
				bracketWithCommaLineBreak[blockIndex[currentIndex]] = true;
				bracketIndented[blockIndex[currentIndex]] = true;
			}
		}
		// The patterns are anchored with ^ and case-insensitive, so text such as 'CREATE OR
		// REPLACE FUNCTION f' matches the function pattern, while 'create table t' matches none
		// and only gets the generic indentAfter and breakAfter2.
		if (tokens[currentIndex].equalsIgnoreCase("Create"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			breakAfter2 = 1;
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Procedure Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Package Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Function Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?procedure +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Procedure Header");
				breakNext = 1;
			}
			// Unlike the other headers, a synonym header does not set breakNext.
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?synonym +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Synonym Header");
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?package +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Package Header");
				breakNext = 1;
			}
			if (findPatternWithLength(Pattern.compile("^create +(or +replace +)?function +\\w+", Pattern.CASE_INSENSITIVE), currentIndex, 4, "1"))
			{
				addError("Function Header");
				breakNext = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("Drop Procedure"))
		{
			addError("Procedure Header");
		}
		// A procedure name preceded by EXECUTE, a token whose columnName is 'Member', or one
		// following 'end' is not treated as a definition and gets only the addError call.
		if (tokens[currentIndex].equalsIgnoreCase("Function"))
		{
			addError("Function Header");
			// skip calls (EXECUTE), members and "end function"
			if (!getPrevText(currentIndex).equalsIgnoreCase("EXECUTE") && !columnName.equalsIgnoreCase("Member") &&
					!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				// A second function header, or one met while inRoutineBody is still set by an
				// earlier 'is' or 'as', closes that body through bodyIndent and clears the flag.
				if (functionSeen)
				{
					bodyIndent = 1;
					inRoutineBody = false;
				}
				functionSeen = true;
				indentAfter = 1;
				indentAfter = 1;
				bodyIndent = 1;
				breakAfter2 = 1;
				if (inRoutineBody)
				{
					bodyIndent = 1;
					inRoutineBody = false;
				}
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("Object") || tokens[currentIndex].equalsIgnoreCase("Record"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			breakAfter2 = 1;
		}
		// Only commas inside blocks flagged by the '(' rules above or by the bracket
		// classification break; linebreakAfterComma and linebreakBeforeComma act independently, so both
		// breakNext and breakAfter2 can be set.
		if (tokens[currentIndex].equals(","))
		{
			if (bracketWithCommaLineBreak[blockIndex[currentIndex]])
			{
				if (linebreakAfterComma)
				{
					breakNext = 1;
				}
				if (linebreakBeforeComma)
				{
					breakAfter2 = 1;
				}
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("||"))
		{
			if (linebreakAfterConcat)
			{
				breakNext = 1;
			}
			if (linebreakBeforeConcat)
			{
				breakAfter2 = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("Procedure"))
		{
			addError("Procedure Header");
			// skip calls (EXECUTE), members and "end procedure"
			if (!getPrevText(currentIndex).equalsIgnoreCase("EXECUTE") && !columnName.equalsIgnoreCase("Member") &&
					!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				indentAfter = 1;
				bodyIndent = 1;
				breakAfter2 = 1;
			}
			// Unlike the definition flags above, this body exit also runs for an EXECUTE call or
			// an 'end procedure'.
			if (inRoutineBody)
			{
				bodyIndent = 1;
				inRoutineBody = false;
			}
		}
		// Matches both a bare 'package' token and qualified text such as 'package.name'; an 'end
		// package' or a member skips breakAfter2 but still sets indentAfter and bodyIndent.
		if (tokens[currentIndex].equalsIgnoreCase("package") || tokens[currentIndex].toLowerCase().startsWith("package."))
		{
			addError("Package Header");
			indentAfter = 1;
			bodyIndent = 1;
			if (!columnName.equalsIgnoreCase("Member") && !getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				breakAfter2 = 1;
			}
			if (inRoutineBody)
			{
				bodyIndent = 1;
				inRoutineBody = false;
			}
		}
		// When 'end', 'continue' or 'exit' precedes, the token closes or leaves a construct rather
		// than opening one: it gets no indentAfter, and clearing isInformixKeyword here keeps the
		// last branch of this method from adding breakAfter2 for it. While, loop, foreach and for
		// follow the same rule.
		if (tokens[currentIndex].equalsIgnoreCase("If"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("While"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("do"))
		{
			addError(tokens[currentIndex]);
			breakNext = 1;
		}
		// A type declared with 'declare' in front keeps its indent; any other 'Type' token closes
		// one level through bodyIndent.
		if (tokens[currentIndex].equalsIgnoreCase("Type"))
		{
			addError(tokens[currentIndex]);
			if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("declare"))
			{
				bodyIndent = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("loop"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("foreach"))
		{
			addError(tokens[currentIndex]);
			String leadingToken = getPrevNonCommentText(currentIndex);
			if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
					leadingToken.equalsIgnoreCase("exit"))
			{
				isInformixKeyword[currentIndex] = false;
			}
			else
			{
				indentAfter = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("declare"))
		{
			addError(tokens[currentIndex]);
		}
		if (tokens[currentIndex].equalsIgnoreCase("return") || tokens[currentIndex].equalsIgnoreCase("returns"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("define"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("begin"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			if (inRoutineBody)
			{
				inRoutineBody = false;
			}
			// When columnName is a branch keyword (then, else, elsif, elseif), the begin nests
			// inside that branch and does not pull the indent back.
			String leadingToken = columnName;
			if (!leadingToken.equalsIgnoreCase("then") && !leadingToken.equalsIgnoreCase("else") &&
					!leadingToken.equalsIgnoreCase("elsif") && !leadingToken.equalsIgnoreCase("elseif"))
			{
				bodyIndent = 1;
			}
			breakNext = 1;
			breakAfter2 = 1;
		}
		// IS NULL and IS NOT, and an AS inside a Cast bracket such as 'cast(x as int)', are
		// excluded; any other is or as opens a routine body, and the inRoutineBody flag set here
		// is consumed by a later begin, function, procedure or package token.
		if ((tokens[currentIndex].equalsIgnoreCase("is") || tokens[currentIndex].equalsIgnoreCase("as")) &&
				!getNextText(currentIndex).equalsIgnoreCase("Null") && !getNextText(currentIndex).equalsIgnoreCase("Not") &&
				!blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast"))
		{
			addError(tokens[currentIndex]);
			inRoutineBody = true;
			indentAfter = 1;
			bodyIndent = 1;
			breakNext = 1;
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("Exception"))
		{
			addError(tokens[currentIndex]);
			indentAfter = 1;
			bodyIndent = 1;
			breakNext = 1;
			breakAfter2 = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("end"))
		{
			addError(tokens[currentIndex]);
			bodyIndent = 1;
			breakAfter2 = 1;
		}
		// 'end case' closes a case and therefore gets no indentAfter or breakAfter2.
		if (tokens[currentIndex].equalsIgnoreCase("case"))
		{
			addError(tokens[currentIndex]);
			if (!getPrevNonCommentText(currentIndex).equalsIgnoreCase("end"))
			{
				indentAfter = 1;
				breakAfter2 = 1;
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("when"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
			indentAfter = 1;
			bodyIndent = 1;
		}
		// A 'for' followed by select is marked in hasError instead of indenting; updateIndentDepth
		// later copies indentLevel into blockStartIndent for every hasError token.
		if (tokens[currentIndex].equalsIgnoreCase("For"))
		{
			if (getNextNonCommentText(currentIndex).equalsIgnoreCase("select"))
			{
				hasError[currentIndex] = true;
			}
			else
			{
				String leadingToken = getPrevNonCommentText(currentIndex);
				if (leadingToken.equalsIgnoreCase("end") || leadingToken.equalsIgnoreCase("continue") ||
						leadingToken.equalsIgnoreCase("exit"))
				{
					isInformixKeyword[currentIndex] = false;
				}
				else
				{
					indentAfter = 1;
				}
			}
		}
		if (tokens[currentIndex].equalsIgnoreCase("then"))
		{
			addError(tokens[currentIndex]);
			breakNext = 1;
		}
		// These parameter-mode words only set hasError, which makes updateIndentDepth record
		// blockStartIndent at their position.
		if (tokens[currentIndex].equalsIgnoreCase("in") || tokens[currentIndex].equalsIgnoreCase("out") ||
				tokens[currentIndex].equalsIgnoreCase("inout"))
		{
			hasError[currentIndex] = true;
		}
		if (tokens[currentIndex].equalsIgnoreCase("else"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
			breakNext = 1;
			indentAfter = 1;
			bodyIndent = 1;
		}
		if (tokens[currentIndex].equalsIgnoreCase("elseif") || tokens[currentIndex].equalsIgnoreCase("elsif"))
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
			indentAfter = 1;
			bodyIndent = 1;
		}
		if (isDelimiter(tokens[currentIndex]))
		{
			addError(tokens[currentIndex]);
			breakNext = 1;
		}
		// Runs after all keyword branches, so the clearing done for 'end if', 'end loop' and
		// similar tokens above decides whether this break is added.
		if (isInformixKeyword[currentIndex])
		{
			addError(tokens[currentIndex]);
			breakAfter2 = 1;
		}
	}		// end classifyKeywords

	/**
	 * Sets indent decisions for brackets, caseFlags, isFor and endsOnClause tokens; bracket and
	 * caseFlags handling is skipped for isComment2 tokens, while the isFor and endsOnClause rules
	 * apply to every token.
	 */
	private void applyParenthesisRules()
	{
		if (!isComment2[currentIndex])
		{
			if (tokens[currentIndex].equals(")"))
			{					// This is a close bracket
				// Restores clauseIndent from the value stored in closeIndent when this case
				// bracket opened; it stays 0 for that block if the opening bracket followed a
				// comma or caseIndent was off.
				if (bracketSurroundsCase[blockIndex[currentIndex]])
				{
					clauseIndent = closeIndent[blockIndex[currentIndex]];
				}
			}
			if (tokens[currentIndex].equals("("))
			{
				// Only when sourceSQLLanguage is 'Oracle' does a decode argument bracket get its own
				// indent level.
				if (sourceSQLLanguage.equalsIgnoreCase("Oracle") && blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("decode"))
				{
					indentAfter = 1;
				}
				if (afterSqlMasterKeyword[blockIndex[currentIndex]] && !isSelect(getNextNonParenText(currentIndex)))
				{
					indentAfter = 1;
				}
				if (afterInsertValuesKeyword[blockIndex[currentIndex]] && !isSelect(getNextNonParenText(currentIndex)) && decodeBreak)
				{
					indentAfter = 1;
				}
				if (bracketForXml[blockIndex[currentIndex]])
				{
					indentAfter = 1;
				}
				if (bracketSurroundsSql[blockIndex[currentIndex]] && indentionSelectBracket)
				{
					indentAfter = 1;
				}
				// escapedFlag chooses which option governs a condition bracket:
				// indentionConditionBracket when set, SP_INDENTION_CONDITION when clear, so exactly one of the
				// two can apply.
				if (escapedFlag[currentIndex] && bracketSurroundsCondition[blockIndex[currentIndex]] && indentionConditionBracket)
				{
					indentAfter = 1;
				}
				if (!escapedFlag[currentIndex] && bracketSurroundsCondition[blockIndex[currentIndex]] && SP_INDENTION_CONDITION)
				{
					indentAfter = 1;
				}
				if (!escapedFlag[currentIndex] && bracketSurroundsParms[blockIndex[currentIndex]] && commaAtLineEnd)
				{
					indentAfter = 1;
				}
				if (bracketSurroundsCase[blockIndex[currentIndex]])
				{
					if (caseEnabled)
					{
						indentAfter = 1;
					}
					// The stored delta is read back by the close bracket of the same block, so
					// both ends of the case bracket use the same indent.
					if (caseIndent && !getPrevText(currentIndex).equals(","))
					{
						indentDelta = 1;
						closeIndent[blockIndex[currentIndex]] = indentDelta;
					}
				}
			}
			// With doubleIndentionMasterKeyword the step is 2 instead of 1, e.g. indentAfter becomes 2 for a
			// caseFlags token. The words of a CASE keep the indents their own rules gave them.
			if (caseFlags[currentIndex] && !breakFlags[currentIndex])
			{
				if (doubleIndentionMasterKeyword)
				{
					indentAfter = 2;
				}
				else
				{
					indentAfter = 1;
				}
			}
		}
		if (isFor[currentIndex] && !inExpression)
		{
			bodyIndent = 1;
		}
		// Both rules can apply: with inExpression true, a token that is not the close of an SQL
		// bracket, inNestedQuery true and endsJoinCondition true, clauseIndent is set to 1 and
		// then incremented to 2. Without inExpression the increment starts from whatever
		// clauseIndent already holds.
		if (endsOnClause[currentIndex])
		{
			// In an expression, unless this is the close bracket of a bracket surrounding sql
			if (inExpression && !(tokens[currentIndex].equals(")") && bracketSurroundsSql[blockIndex[currentIndex]]))
			{
				clauseIndent = 1;
			}
			if (inNestedQuery)
			{
				if (endsJoinCondition[currentIndex])
				{
					clauseIndent++;
				}
			}
		}					// End if (endsOnClause[currentIndex])
	}		// end applyParenthesisRules

	/**
	 * Overrides the breakAfter2 and breakNext values left by earlier steps, block by block, so the
	 * last matching rule wins; a bracket that belongs to several kinds takes the assignments of
	 * the latest matching block.
	 */
	private void adjustIndentFlags()
	{
		// Token 1 always starts with breakAfter2 set, though the rules below can still clear it.
		if (currentIndex == 1)
		{
			breakAfter2 = 1;
		}
		// In a small SQL statement breaks are dropped, except at begin-flagged tokens, at alter
		// tokens inside brackets, and after a token that ended a comment, so text never continues
		// on a comment line.
		if (inSmallSql[currentIndex] && breakAfter2 > 0 && !beginFlag[currentIndex])
		{
			if (!isAlter[currentIndex] || bracketDepth[currentIndex] <= 0)
			{
				if (!commentEnd[getPrevTokenIndex(currentIndex)])
				{
					breakAfter2 = 0;
				}
			}
		}
		if (caseFlags[currentIndex] && !isComment2[currentIndex])
		{
			if (getPrevNonCommentText(currentIndex).equals("("))
			{
				if (!linebreakAfterSubSelectBracket)
				{
					breakAfter2 = 0;
				}
			}
		}
		// breakAfter2 is raised to the current column when that is larger, e.g. 1 with
		// currentColumn 5 becomes 5; a zero value stays zero, so this step never creates a break.
		if (breakAfter2 > 0 && currentColumn > breakAfter2)
		{
			breakAfter2 = currentColumn;
		}
		if (indentFlag[currentIndex])
		{
			breakNext = 0;
		}
		// Inside a join: drop line breaks unless joins are broken
		if (inJoin[currentIndex] && !isFor[currentIndex])
		{
			if (breakNext > 0 || breakAfter2 > 0)
			{
				if (!linebreakJoin && !isComment[currentIndex])
				{
					breakNext = 0;
					if (!isFor[getPrevTokenIndex(currentIndex)])
					{
						breakAfter2 = 0;
					}
				}
			}
		}
		// Open bracket rules
		if (tokens[currentIndex].equals("(") && !isComment[currentIndex])
		{
			// 1 if the bracket follows a clause keyword
			int flag2 = 0;
			if (containsLowerCase("@" + getPrevText(currentIndex) + "@", clauseKeywords))
			{
				flag2 = 1;
			}
			if (bracketForXml[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}
			// linebreakAfterSubSelectBracket puts a break after the opening bracket of a subquery; linebreakBeforeSelectBracket
			// decides the break before it unless a clause keyword precedes, and a preceding comma
			// without linebreakAfterComma suppresses it.
			if (bracketSurroundsSql[blockIndex[currentIndex]])
			{
				if (linebreakAfterSubSelectBracket)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
				if (flag2 == 0)
				{
					if (linebreakBeforeSelectBracket)
					{
						breakAfter2 = 1;
					}
					else
					{
						breakAfter2 = 0;
					}
				}
				if (!linebreakAfterComma && (getPrevSkippingComments(currentIndex).equals(",")))
				{
					breakAfter2 = 0;
				}
			}		// if (bracketSurroundsSql[blockIndex[currentIndex]])
			if (afterSqlMasterKeyword[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}		// if (afterSqlMasterKeyword[blockIndex[currentIndex]])
			if (afterInsertValuesKeyword[blockIndex[currentIndex]])
			{
				if (breakInline)
				{
					breakAfter2 = 1;
				}
				if (breakNewline)
				{
					breakNext = 1;
				}
			}		// if (afterInsertValuesKeyword[blockIndex[currentIndex]])
			if (bracketSurroundsParms[blockIndex[currentIndex]])
			{
				if (SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
				if (SP_LINEBREAK_BEFORE_PARM_OPEN_BRACKET)
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
			}
			if (bracketSurroundsCase[blockIndex[currentIndex]])
			{
				if (!linebreakAfterComma && (getPrevSkippingComments(currentIndex).equals(",")))
				{
					breakAfter2 = 0;
				}
			}		// if (bracketSurroundsCase[blockIndex[currentIndex]])
			// The two case blocks split on linebreakCase; without it both breaks are cleared,
			// except that breakAfter2 survives after a clause keyword or after a comma with
			// linebreakAfterComma set.
			if (bracketSurroundsCase[blockIndex[currentIndex]] && !linebreakCase)
			{
				breakNext = 0;
				if (flag2 == 0)
				{
					if (!linebreakAfterComma || !(getPrevSkippingComments(currentIndex).equals(",")))
					{
						breakAfter2 = 0;
					}
				}
			} 	// End (bracketSurroundsCase[blockIndex[currentIndex]] && !linebreakCase)
			if (bracketSurroundsCase[blockIndex[currentIndex]] && linebreakCase)
			{
				if (caseAlign)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
				if (flag2 == 0)
				{
					if (caseIndent)
					{
						breakAfter2 = 1;
					}
					else if (!(getPrevSkippingComments(currentIndex).equals(",")))
					{
						breakAfter2 = 0;
					}
					else if ((getPrevSkippingComments(currentIndex).equals(",")) && !linebreakAfterComma)
					{
						breakAfter2 = 0;
					}
				}
			}		// (bracketSurroundsCase[blockIndex[currentIndex]] && linebreakCase)
			// The paired breakNext tests are complementary, so breakNext always ends as 0 or 1
			// here; escaped condition brackets follow linebreakAfterConditionBracket and linebreakBeforeConditionBracket, others
			// SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET and SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET. A bracket right after AND or OR keeps breakAfter2.
			if (bracketSurroundsCondition[blockIndex[currentIndex]])
			{
				if ((escapedFlag[currentIndex] && linebreakAfterConditionBracket) || (!escapedFlag[currentIndex] && SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET))
				{
					breakNext = 1;
				}
				if ((escapedFlag[currentIndex] && !linebreakAfterConditionBracket) || (!escapedFlag[currentIndex] && !SP_LINEBREAK_AFTER_CONDITION_OPEN_BRACKET))
				{
					breakNext = 0;
				}
				if (!dotFlag[currentIndex])
				{
					if (escapedFlag[currentIndex] && flag2 == 0)
					{
						if (linebreakBeforeConditionBracket)
						{
							breakAfter2 = 1;
						}
						if (!linebreakBeforeConditionBracket && !getPrevText(currentIndex).equalsIgnoreCase("AND") && !getPrevText(currentIndex).equalsIgnoreCase("OR"))
						{
							breakAfter2 = 0;
						}
					}
					if (!escapedFlag[currentIndex])
					{
						if (SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET)
						{
							breakAfter2 = 1;
						}
						if (!SP_LINEBREAK_BEFORE_CONDITION_OPEN_BRACKET && !getPrevText(currentIndex).equalsIgnoreCase("AND") && !getPrevText(currentIndex).equalsIgnoreCase("OR"))
						{
							breakAfter2 = 0;
						}
					}
				}
				// A dotFlag bracket loses both breaks unless it is in a case block whose
				// when-keywords break.
				if (dotFlag[currentIndex] && !(linebreakCase && linebreakCaseWhen))
				{
					breakAfter2 = 0;
					breakNext = 0;
				}
			}		// End (bracketSurroundsCondition[blockIndex[currentIndex]])
		}		// if (tokens[currentIndex].equals("(") && !isComment[currentIndex])
		//----------- Close bracket------------------
		if (tokens[currentIndex].equals(")") && !isComment[currentIndex])
		{
			if (bracketForXml[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}
			if (bracketSurroundsSql[blockIndex[currentIndex]])
			{
				if (linebreakBeforeCloseSelectBracket)
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
				if (linebreakAfterCloseSelectBracket)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
			}

			if (afterSqlMasterKeyword[blockIndex[currentIndex]])
			{
				breakAfter2 = 1;
				breakNext = 1;
			}
			if (afterInsertValuesKeyword[blockIndex[currentIndex]])
			{
				if (closeBreak)
				{
					breakAfter2 = 1;
				}
				if (closeInline)
				{
					breakNext = 1;
				}
			}
			if (bracketSurroundsCondition[blockIndex[currentIndex]])
			{
				if ((escapedFlag[currentIndex] && linebreakBeforeCloseConditionBracket) || (!escapedFlag[currentIndex] && SP_LINEBREAK_BEFORE_CONDITION_CLOSE_BRACKET))
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
				if ((escapedFlag[currentIndex] && linebreakAfterCloseConditionBracket) || (!escapedFlag[currentIndex] && SP_LINEBREAK_AFTER_CONDITION_CLOSE_BRACKET))
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
			}
			if (bracketSurroundsParms[blockIndex[currentIndex]])
			{
				// With SP_LINEBREAK_BEFORE_PARM_CLOSE_BRACKET on, the close bracket breaks unless identifierPositions for
				// the block is 0 and SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET is off.
				if (SP_LINEBREAK_BEFORE_PARM_CLOSE_BRACKET)
				{
					if (identifierPositions[blockIndex[currentIndex]] == 0 && !SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET)
					{
						breakAfter2 = 0;
					}
					else
					{
						breakAfter2 = 1;
					}
				}
				else
				{
					breakAfter2 = 0;
				}
			}
			if (bracketSurroundsCase[blockIndex[currentIndex]] && linebreakCase)
			{
				if (closeCommaBreak)
				{
					breakAfter2 = 1;
				}
				else
				{
					breakAfter2 = 0;
				}
				if (closeCommaInline)
				{
					breakNext = 1;
				}
				else
				{
					breakNext = 0;
				}
			}
		}					// End "close bracket"

		if (dotFlag[currentIndex])
		{
			if (!linebreakCase)
			{
				if (breakFlags[currentIndex])
				{
					breakNext = 0;
					// breakAfter2 survives only when all three hold: linebreakAfterComma is set,
					// the token is Case and the previous token is a comma.
					if (!linebreakAfterComma || !tokens[currentIndex].equalsIgnoreCase("Case") || !getPrevText(currentIndex).equals(","))
					{
						breakAfter2 = 0;
					}
				}
				if (tokens[currentIndex].equalsIgnoreCase("and") || tokens[currentIndex].equalsIgnoreCase("Or"))
				{
					breakAfter2 = 0;
					breakNext = 0;
				}
			}
			if (linebreakCase)
			{
				if (breakFlags[currentIndex] && tokens[currentIndex].equalsIgnoreCase("When") && !linebreakCaseWhen)
				{
					breakAfter2 = 0;
				}
				if (breakFlags[currentIndex] && tokens[currentIndex].equalsIgnoreCase("Then") && !linebreakCaseThen)
				{
					breakAfter2 = 0;
				}
				if (breakFlags[currentIndex] && tokens[currentIndex].equalsIgnoreCase("Else") && !linebreakCaseElse)
				{
					breakAfter2 = 0;
				}
				if ((tokens[currentIndex].equalsIgnoreCase("and") || tokens[currentIndex].equalsIgnoreCase("Or")) && !linebreakCaseAndOr)
				{
					breakAfter2 = 0;
				}
			}
			// "," before Case
			if (tokens[currentIndex].equalsIgnoreCase("Case") && !linebreakAfterComma && getPrevNonCommentText(currentIndex).equals(","))
			{
				breakAfter2 = 0;
			}
		}
		// The OR of CREATE OR REPLACE belongs to the CREATE, it is no logical operator.
		if (tokens[currentIndex].equalsIgnoreCase("or") && getPrevNonCommentText(currentIndex).equalsIgnoreCase("create"))
		{
			breakAfter2 = 0;
			breakNext = 0;
		}
	}		// end adjustIndentFlags

	/**
	 * In one-line mode escaped tokens lose both breaks. Otherwise the previous token decides: a
	 * terminated comment forces a break, and a block end inside brackets sets breakAfter2 to the
	 * bracket depth with keepEmptyLines (depth 3 gives 3) or to 1 without.
	 */
	private void applySkipIndentRules()
	{
		if (oneLineSQL && escapedFlag[currentIndex])
		{
			breakNext = 0;
			breakAfter2 = 0;
		}
		if (!oneLineSQL)
		{
			int prevPos = getPrevTokenIndex(currentIndex);
			if (commentTerminated[prevPos] && breakAfter2 == 0)
			{
				breakAfter2 = 1;
			}
			if (blockEnd2[prevPos] && bracketDepth[currentIndex] > 0)
			{
				if (keepEmptyLines)
				{
					breakAfter2 = bracketDepth[currentIndex];
				}
				else
				{
					breakAfter2 = 1;
				}
			}
			if (blockEnd2[prevPos] && inBlockFlag && breakAfter2 == 0)
			{
				breakAfter2 = 1;
			}
		}
	}		// end applySkipIndentRules

	/**
	 * Applies the pending deltas to indentLevel and indentDepth, then fixes indentLevel at bracket
	 * boundaries: an open bracket records its level in bracketPrimaryIndent and the matching close
	 * bracket restores that level and the depth of the opening token.
	 */
	private void updateIndentDepth()
	{
		// Save the current indent when a bracket block opens
		if ((tokens[currentIndex].equals("(") && !isComment2[currentIndex]) || hasSavedIndent[currentIndex])
		{
			aliasIds[blockIndex[currentIndex]] = indentLevel;
			blockIds[blockIndex[currentIndex]] = indentDepth[currentIndex];
		}
		// For example indentLevel 8, indention 4 and indentDelta 1 give 12; a bodyIndent of 1
		// then takes it back to 8.
		indentLevel += (indentDelta * indention);
		indentLevel -= (bodyIndent * indention);
		// indentDepth counts steps rather than columns, so it changes by the deltas alone, without
		// indention.
		indentDepth[currentIndex] = (short) (indentDepth[currentIndex] + indentDelta - bodyIndent);
		if (indentLevel < 0)
		{
			indentLevel = 0;
		}
		if (indentDepth[currentIndex] < 0)
		{
			indentDepth[currentIndex] = 0;
		}
		// For a close bracket that does not close a segment, blockIndent acts as a floor; a close
		// bracket that is not a comment is reset to its primary indent further down.
		if ((!closesSegment[currentIndex]) && (tokens[currentIndex].equals(")")))
		{
			if (indentLevel < (blockIndent[blockIdx[currentIndex]]))
			{
				indentLevel = blockIndent[blockIdx[currentIndex]];
			}
		}
		if (!isComment[currentIndex])
		{
			if (tokens[currentIndex].equals("("))
			{
				// When a bracket block has been marked for indention, align after the bracket
				if (bracketIndented[blockIndex[currentIndex]])
				{
					if (!bracketSurroundsParms[blockIndex[currentIndex]])
					{
						// Aligns the block just after the bracket, e.g. baseColumn 10, bracket
						// length 1 and breakAfter 2 give 13; a parameter bracket gets one column
						// less, 12.
						indentLevel = (short) (baseColumn + tokens[currentIndex].length() + breakAfter[currentIndex]);
					}
					else
					{
						indentLevel = (short) (baseColumn + tokens[currentIndex].length() + breakAfter[currentIndex] - 1);
					}
				}
				// Identify the indent level for this bracket block
				bracketPrimaryIndent[blockIndex[currentIndex]] = indentLevel;
			}
			if (isDelimiter(tokens[currentIndex]))
			{
				if (closesBlock[currentIndex]) indentLevel = blockIndent[blockIdx[currentIndex]];
			}
			// If this is a close bracket, set indentLevel to the primary indent for that bracket
			if (tokens[currentIndex].equals(")"))
			{
				indentLevel = bracketPrimaryIndent[blockIndex[currentIndex]];
				indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
			}
			// This runs after the primary indent is recorded, so a subquery bracket or a token
			// with a saved indent stores the level from before the bracket opened, and its close
			// bracket returns there.
			if (hasSavedIndent[currentIndex] || (tokens[currentIndex].equals("(") && bracketSurroundsSql[blockIndex[currentIndex]]))
			{
				bracketPrimaryIndent[blockIndex[currentIndex]] = aliasIds[blockIndex[currentIndex]];
			}
			// Only the first caseFlags token of a block sets blockIndent; a nonzero value is kept. A
			// CASE opens no block, so it never sets it.
			if (caseFlags[currentIndex] && blockIndent[blockIdx[currentIndex]] == 0 && !tokens[currentIndex].equalsIgnoreCase("case")) blockIndent[blockIdx[currentIndex]] = indentLevel;
			if (hasError[currentIndex])
			{
				blockStartIndent = indentLevel;
			}
		}					// End if (!isComment[currentIndex])
	}		// end updateIndentDepth

    // ---- SQLForm.11 ----
    /*
     * Reformats tokenized SQL text by deciding, token by token, how many spaces go before each token,
     * how many line breaks precede it, where each new line starts, which alignment group it joins and
     * how its letters and quotes are rewritten. Every per-token fact lives in parallel arrays indexed
     * by token position, and the private methods all work on the token at currentIndex. Spacing goes
     * into breakAfter, a pending line-break count into breakAfter2 and a line's extra offset into
     * extraIndent. computeLineBreaks must run before emitLines, which opens one new line per count it
     * stored and uses extraIndent for the start column.
     */

  int formatType;

  short extraIndent;
  String appendSuffix;
  int blockDepth;
  boolean keepEmptyLines2;

  /**
   * Rewrites the space counts around the current token and the next non-empty token k according to
   * the bracket, comma and operator spacing settings. Checks run in order, so a later matching
   * rule overwrites an earlier one.
   */
  private void applySpacing() {
    // An empty token is skipped first, so every rule below looks at real text.
    if (tokens[currentIndex].equals("")) {
      currentIndex =findNextNonEmpty(currentIndex + 1);
    }

    int k = findNextNonEmptyPos(currentIndex);
    if (!isComment2[currentIndex] || blockStart[currentIndex] || isDeclare[currentIndex] || commentFlag[currentIndex] || doubleQuoteStart[currentIndex]) {


      // Compact mode lowers any larger gap to a single space.
      if (compactSpaces && breakAfter[currentIndex] > 1) {
        breakAfter[currentIndex] = 1;
      }

      // One-character delimiters get no space before them, except for MYSQL; a word such as GO keeps its blank.
      if (isDelimiter(tokens[currentIndex]) && delimiter.length() == 1 && !sourceSQLLanguage.equalsIgnoreCase("MYSQL")) {
        breakAfter[currentIndex] = 0;
      }

      if (bracketSpaces.equalsIgnoreCase("noSpacesAroundBracket")) {
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 0;
        }
      }

      if (bracketSpaces.equalsIgnoreCase("oneSpaceInsideBracket")) {
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 0;
        }
        if (tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[currentIndex] = 1;
        }
      }

      if (bracketSpaces.equalsIgnoreCase("oneSpaceOutsideBracket")) {
        if (tokens[currentIndex].equalsIgnoreCase("(")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 1;
        }
        if (tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[currentIndex] = 0;
          breakAfter[k] = 1;
        }
      }

      if (bracketSpaces.equalsIgnoreCase("oneSpaceAroundBracket")) {
        if (   tokens[currentIndex].equalsIgnoreCase("(")
            || tokens[currentIndex].equalsIgnoreCase(")")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 1;
        }
      }

      // For a comma, k is the token that follows it, so oneSpaceAfterComma sets k to 1 and the
      // comma itself to 0.
      if (tokens[currentIndex].equalsIgnoreCase(",")) {
        if (commaSpaces.equalsIgnoreCase("noSpacesAroundComma")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 0;
        }
        if (commaSpaces.equalsIgnoreCase("oneSpaceAfterComma")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 0;
        }
        if (commaSpaces.equalsIgnoreCase("oneSpaceBeforeComma")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 1;
        }
        if (commaSpaces.equalsIgnoreCase("oneSpaceAroundComma")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 1;
        }
      }

      // Comparison, assignment and arithmetic operators share one setting: either no spaces on
      // both sides or exactly one on both sides.
      if (   tokens[currentIndex].equalsIgnoreCase("=")
          || tokens[currentIndex].equalsIgnoreCase(">")
          || tokens[currentIndex].equalsIgnoreCase("<")
          || tokens[currentIndex].equalsIgnoreCase("<=")
          || tokens[currentIndex].equalsIgnoreCase(">=")
          || tokens[currentIndex].equalsIgnoreCase(":=")
          || tokens[currentIndex].equalsIgnoreCase("!=")
          || tokens[currentIndex].equalsIgnoreCase("<>")
          || tokens[currentIndex].equalsIgnoreCase("=*")
          || tokens[currentIndex].equalsIgnoreCase(":=")
          || tokens[currentIndex].equalsIgnoreCase("=:")
          || tokens[currentIndex].equalsIgnoreCase("*=")
          || tokens[currentIndex].equalsIgnoreCase("+")
          || tokens[currentIndex].equalsIgnoreCase("-")
          || tokens[currentIndex].equalsIgnoreCase("*")
          || tokens[currentIndex].equalsIgnoreCase("**")
          || tokens[currentIndex].equalsIgnoreCase("/")  ) {

        if (equalSpaces.equalsIgnoreCase("noSpacesAroundEqual")) {
          breakAfter[k] = 0;
          breakAfter[currentIndex] = 0;
        }
        if (equalSpaces.equalsIgnoreCase("oneSpaceAroundEqual")) {
          breakAfter[k] = 1;
          breakAfter[currentIndex] = 1;
        }
      }
    }
  }

  /**
   * Computes extraIndent, the column offset applied to the new line that starts at the current
   * token, and only for tokens that start a line (breakAfter2 > 0). It starts at 0 on every call.
   */
  private void computeOffset() {
    extraIndent = 0;

    if (escapedFlag[currentIndex] && !isComment2[currentIndex] && breakAfter2 > 0) {

      // Comma
      int i = tokens[currentIndex].length();
      // Token length is capped at indention - 1 so the outdent can never exceed one step.
      if (tokens[currentIndex].length()>=indention) {i = indention - 1;}
      // A comma starting a line in a comma-break bracket moves left by its length plus one; with a
      // one-character comma that is -2.
      if (tokens[currentIndex].equals(",")
          && linebreakBeforeComma
          && bracketWithCommaLineBreak[blockIndex[currentIndex]]
          && commaIndent ) {
        extraIndent -= i + 1;
      }

      // Keywords are right-aligned inside one indent step: with indention 8, AND gets 8 - 3 - 1 =
      // 4, so it ends one column before the step boundary.
      if (alignmentKeyword && hashFlag[currentIndex]) {
        if (   (tokens[currentIndex].equalsIgnoreCase("AND")
            || tokens[currentIndex].equalsIgnoreCase("OR"))
            && !andOrIndention
            && linebreakBeforeAnd ) {
          extraIndent = (short) (extraIndent + indention - tokens[currentIndex].length() - 1);
        }

        if (   (caseFlags[currentIndex]
            && (!alias.equals("(")
            || linebreakAfterSubSelectBracket))
            || isClauseKeyword[currentIndex]
            || isJoinKeyword[currentIndex]
            || (tokens[currentIndex].equalsIgnoreCase("set")
            && isUpdateKeyword(blockStatement[blockIndex[currentIndex]])) ) {

          extraIndent = (short) (extraIndent + indention - tokens[currentIndex].length() - 1);

        } else if (   (tokens[currentIndex].equalsIgnoreCase("(") && bracketSurroundsSql[blockIndex[currentIndex]])
            || (tokens[currentIndex].equalsIgnoreCase(")") && bracketSurroundsSql[blockIndex[currentIndex]]) ) {

          extraIndent++;
        }
      }

      // With break-before-concat the token after || starts its line one full step deeper. With
      // break-after-concat the || token itself gets that extra step.
      if (linebreakAfterConcat && (getPrevText(currentIndex).equals("||") || getPrevText(currentIndex).equalsIgnoreCase("concat"))
      ) {
        extraIndent = (short)(extraIndent+indention);

      } else if (linebreakBeforeConcat && (tokens[currentIndex].equals("||") || tokens[currentIndex].equalsIgnoreCase("concat"))
      ) {
        extraIndent = (short)(extraIndent+indention);
      }
    }

    // In a parameter bracket with commas at line end, the line starts two columns left.
    if (!escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && breakAfter2 > 0
        && tokens[currentIndex].equals(",")
        && linebreakBeforeComma
        && bracketSurroundsParms[blockIndex[currentIndex]]
        && commaAtLineEnd) {
      extraIndent -= 2;
    }
  }

  /**
   * Adjusts the current token's spacing once the line-break decision is known.
   */
  private void adjustIndent() {
    // In one-line mode, adds one space before the token after FROM.
    if (oneLineSQL && escapedFlag[currentIndex] && tokens[currentIndex].equalsIgnoreCase("From")){
      breakAfter[findNextNonEmptyPos(currentIndex)]++;
    }

    // A token that starts a new line gets no leading spaces, since the line's start column already
    // sets its position.
    if (!blockCommentFlag[currentIndex] || blockCommentFlag[currentIndex] && keepEmptyLines2
    ) {
      if (breakAfter2 > 0) {
        breakAfter[currentIndex] = 0;
      }
    }

    // This runs after the zeroing above so the minimum of one space after a comma is not erased.
    if (escapedFlag[currentIndex]
        && (   !isComment2[currentIndex]
        || isAlter[currentIndex]
        || blockStart[currentIndex])
        && tokens[getPrevTokenIndex(currentIndex)].equals(",")
        && linebreakBeforeComma
        && bracketWithCommaLineBreak[blockIndex[currentIndex]]
        && commaAlign) {
      breakAfter[currentIndex] = Math.max(1, breakAfter[currentIndex]);
    }
  }

  /**
   * For a token that stays on the current line, works out j extra spaces that push it to the next
   * indent column after a keyword, then adds j to breakAfter. Each matching rule replaces j, and a
   * negative result adds nothing.
   */
  private void computeIndent() {
    int j = 0;

    if (escapedFlag[currentIndex]
        && !inSmallSql[currentIndex]
        && !isComment[currentIndex]
        && !oneLineSQL
        && breakAfter2 == 0
    ) {
      if (   tokens[currentIndex].equalsIgnoreCase("case")
          && getPrevText(currentIndex).equals("(")
          && caseIndent
          && !caseAlign
          && caseEnabled) {
        // CASE right after "(" is padded to the step: with indention 8 and 1 space already there,
        // j = 8 - 1 - 1 = 6.
        j = indention - breakAfter[currentIndex] - 1;
      }

      if (   (isSelect(tokens[currentIndex])
          || (caseFlags[currentIndex] && tokens[currentIndex].toLowerCase().startsWith("select")))
          && getPrevText(currentIndex).equals("(")
          && !linebreakAfterSubSelectBracket
          && indentionSelectBracket) {
        // With keyword alignment a nested SELECT is pushed across two steps less its own length
        // and two columns.
        if (alignmentKeyword) {
          j = indention + indention - tokens[currentIndex].length() - 2;
        } else {
          j = indention - breakAfter[currentIndex] - 1;
        }
      }

      // After an AND/OR that starts its line with break-before-logical, the following token reaches the step boundary;
      // with indention 8, "OR" gives 8 - 2 - 1 = 5.
      if (    (alias.equalsIgnoreCase("AND") || alias.equalsIgnoreCase("OR"))
          && !andOrIndention
          && linebreakBeforeAnd
          && operatorPositions[clauseDepth] > 0 ) {
        j = alignmentKeyword ? 0 : indention - alias.length() - 1;
      }

      if (indentFlag[clauseDepth]) {
        // ON is excluded from the general clause test and counts only inside a join when ON
        // breaks lines. SET counts only in an update statement.
        if (   (containsLowerCase("@" + alias + "@",  clauseKeywords)
            && !alias.equalsIgnoreCase("on"))

            || (alias.equalsIgnoreCase("on") && inJoin[clauseDepth] && linebreakBeforeOn)
            || alias.equalsIgnoreCase("fetch")
            || (!inExpression && containsLowerCase("@" + alias + "@", joinKeywords))
            || ( alias.equalsIgnoreCase("set") && isUpdateKeyword(blockStatement[blockIndex[currentIndex]]) )
            || alias.equalsIgnoreCase("into") ) {

          // A subquery parenthesis kept on a new line is placed from the block's stored depth
          // instead of indention.
          if (    tokens[currentIndex].equals("(")
              && bracketSurroundsSql[blockIndex[currentIndex]]
              && linebreakBeforeSelectBracket   ) {
            j = alignmentKeyword ? 0 : (short)(blockDepths[blockIdx[clauseDepth]] + 1) - alias.length() - 1;

          } else {
            // With indention 8 after WHERE, j = 8 - 5 - 1 = 2 extra spaces.
            j = alignmentKeyword ? 0 : indention - alias.length() - 1;
          }
        }

        if (    (alias.equalsIgnoreCase("case")
            && linebreakCase)
            || (alias.equalsIgnoreCase("when")
            && linebreakCase
            && linebreakCaseWhen)
            || (alias.equalsIgnoreCase("then")
            && linebreakCase
            && linebreakCaseThen)
            || (alias.equalsIgnoreCase("else")
            && linebreakCase
            && linebreakCaseElse) ) {
          j = indention - alias.length() - 1;
        }

        // When functionName is "(", j is one smaller than otherwise, e.g. 1 instead of 2 after
        // SELECT with indention 8. doubleIndentionMasterKeyword then adds a full step to the non-negative
        // value.
        if (isSelect(alias)) {
          if (functionName.equalsIgnoreCase("(") && !linebreakAfterSubSelectBracket) {
            j = alignmentKeyword ? 0 : indention - alias.length() - 2;

          } else {
            j = alignmentKeyword ? 0 : indention - alias.length() - 1;
          }

          if (doubleIndentionMasterKeyword) {
            j = (j >= 0 ? j : 0) + indention;
          }
        }
      }

    }

    // Inside parameter brackets without comma breaks, the first argument after "(" and any
    // argument after a leading comma get fixed offsets.
    if (!escapedFlag[currentIndex]
        && !isComment[currentIndex]
        && !oneLineSQL
        && bracketSurroundsParms[blockIndex[currentIndex]]
        && !linebreakBeforeComma
        && linebreakAfterComma) {


      if (getPrevNonCommentText(currentIndex).equals("(")) {
        if (!SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET) {
          if (commaAtLineEnd) {
            j = indention - breakAfter[currentIndex] - 1;
          } else {
            j = 0;
          }

        } else {
          if (commaAtLineEnd) {
            j = 0;
          } else {
            j = 2 - breakAfter[currentIndex];
          }
        }
      }

      // For a leading comma the next argument lines up with the token after the bracket's owner:
      // if that token has 1 space, j is 2.
      if (getPrevNonCommentText(currentIndex).equals(",") && !commaAtLineEnd) {
        if (SP_LINEBREAK_AFTER_PARM_OPEN_BRACKET) {
          j = 2;
        } else {
          int k = bracketBelongsToToken[blockIndex[currentIndex]];
          j = (short)((short) breakAfter[findNextNonEmptyPos(k)] + 1);
        }
      }
    }

    // Negative results are dropped, so this method only ever adds spaces.
    if (j < 0) {
      j = 0;
    }

    breakAfter[currentIndex] += j;
  }

  /**
   * Estimates the column where the current token would end and forces a line break when that
   * passes pageWidth, except in one-line mode.
   */
  private void checkLineLength() {
    int j = baseColumn + tokens[currentIndex].length() + breakAfter[currentIndex] + appendSuffix.length();
    // For "(" the next token is included too, so a parenthesis is not left alone at the end of a
    // line.
    if (tokens[currentIndex].equals("(")) {
      j = j + getNextText(currentIndex).length() + breakAfter[findNextNonEmptyPos(currentIndex)];
    }

    int k = j;
    // For a name from functionNames followed by "(", the length of the call through the next
    // ")" is summed, bounded by lastIndex. If that total is too long the break comes before the
    // name.
    if (    alignCallArgs
        && containsLowerCase(tokens[currentIndex], functionNames)
        && getNextText(currentIndex).equals("(")) {
      int i = currentIndex + 1;
      while (i <= lastIndex && !tokens[i - 1].equals(")")) {
        k = k + tokens[i].length() + breakAfter[i];
        i++;
      }
      if (k > pageWidth) {j = k;}
    }

    if (j > pageWidth && !oneLineSQL) {
      // An existing break count is kept, and no count is replaced by 1.
      if (breakAfter2 == 0 ) {breakAfter2 = 1;}
      breakAfter[currentIndex] = 0;

      // A token flagged in isAlias that gets wrapped is prefixed with "-- " so the carried-over
      // text still starts as a line comment. The edit is logged.
      if (isAlias[currentIndex] && !tokens[currentIndex].startsWith("--")) {
        tokens[currentIndex] = "-- " + tokens[currentIndex];
        commentText = commentText + lineSeparator + " Line " + (currentLevel + 1) + ": Added -- for a linebreak within a comment line";
      }
    }
  }

  /**
   * Sets how many new lines precede the current token, starting from breakAfter2.
   */
  private void computeLineBreaks() {
    operatorPositions[currentIndex] = breakAfter2;

    if (keepEmptyLines) {
      // With keepEmptyLines, a larger bracketDepth value above 1 replaces the count, so blank
      // lines are kept. For example, 1 planned break and a value of 4 give 4.
      if (breakAfter2 > 0 && bracketDepth[currentIndex] > 1 && bracketDepth[currentIndex] > operatorPositions[currentIndex]) {
        operatorPositions[currentIndex] = bracketDepth[currentIndex];
      }
    }

    // Without keepEmptyLines but with forceLineBreaks, the same case is capped at 2, one empty
    // line; the example above gives 2.
    if (!keepEmptyLines && forceLineBreaks) {
      if (breakAfter2 > 0 && bracketDepth[currentIndex] > 1 && bracketDepth[currentIndex] > operatorPositions[currentIndex]) {
        operatorPositions[currentIndex] = 2;
      }
    }
  }

  private void skipToken2() {
  }

  /**
   * Opens one new line per stored count. The line-start column becomes baseIndent plus
   * extraIndent, limited below by 0; for indentLevel 4 and extraIndent -6 it is 0.
   */
  private void emitLines() {
    for (short j = 1; j <= operatorPositions[currentIndex]; j = (short)(j + 1)) {
      commaCount = 0;
      currentLevel++;
      // The per-line arrays are grown once the line counter reaches bufferSize.
      if (currentLevel >= bufferSize) {growBuffers();}

      baseIndent[currentLevel] = indentLevel < 0 ? 0 : indentLevel;
      columnWidths[currentLevel] = baseIndent[currentLevel] + extraIndent < 0 ? 0 : (short)(baseIndent[currentLevel] + extraIndent);
      baseColumn = columnWidths[currentLevel];
    }
  }

  /**
   * Passes the current token to recordCell with a group number as its second argument, one per
   * kind of token, so comparisons (1), aliases (2, 16), types (3), arithmetic (5), arrows (6),
   * assignments (7), PATH (8), concatenation (10), ON (11) and the first four commas of a line (12
   * to 15) are recorded apart.
   */
  private void alignOperators() {
    if (alignmentEqual
        && escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && !oneLineSQL

        && !inSmallSql[currentIndex]
        &&(   tokens[currentIndex].equalsIgnoreCase("=")
        || tokens[currentIndex].equalsIgnoreCase(">")
        || tokens[currentIndex].equalsIgnoreCase("<")
        || tokens[currentIndex].equalsIgnoreCase("<=")
        || tokens[currentIndex].equalsIgnoreCase(">=")
        || tokens[currentIndex].equalsIgnoreCase(":=")
        || tokens[currentIndex].equalsIgnoreCase("!=")
        || tokens[currentIndex].equalsIgnoreCase("<>")
        || tokens[currentIndex].equalsIgnoreCase("=*")
        || tokens[currentIndex].equalsIgnoreCase("=:")
        || tokens[currentIndex].equalsIgnoreCase("*=")
        || tokens[currentIndex].equalsIgnoreCase("is null")
        || tokens[currentIndex].equalsIgnoreCase("is not null")
        || tokens[currentIndex].equalsIgnoreCase("like")
        || tokens[currentIndex].equalsIgnoreCase("not like")  )) {

      recordCell(currentIndex, 1, "R", "N");
    }

    if (alignmentEqualOperator
        && !isComment2[currentIndex]
        && !escapedFlag[currentIndex]  ) {
      if (tokens[currentIndex].equalsIgnoreCase("=")
          || tokens[currentIndex].equalsIgnoreCase(">")
          || tokens[currentIndex].equalsIgnoreCase("<")
          || tokens[currentIndex].equalsIgnoreCase("<=")
          || tokens[currentIndex].equalsIgnoreCase(">=")
          || tokens[currentIndex].equalsIgnoreCase("!=")
          || tokens[currentIndex].equalsIgnoreCase("<>")
          || tokens[currentIndex].equalsIgnoreCase("=*")
          || tokens[currentIndex].equalsIgnoreCase("=:")
          || tokens[currentIndex].equalsIgnoreCase("*=")   ) {

        recordCell(currentIndex, 1, "R", "N");
      }
    }

    // AS inside a Cast block is excluded, and so is an alias start that directly follows AS, so
    // each alias is recorded only once.
    if (alignmentAs
        && escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && (linebreakAfterComma || linebreakBeforeComma)
        && !inSmallSql[currentIndex]
        && !oneLineSQL
        && ( tokens[currentIndex].equalsIgnoreCase("AS")
        && !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("Cast")
        || aliasStart[currentIndex]
        && !getPrevText(currentIndex).equalsIgnoreCase("AS"))  ){

      // Pads the spacing so the token starts at alignColumn: with alignColumn 40, baseColumn 30
      // and 1 space, k = 9 and the spacing becomes 10.
      if (alignToColumn) {
        int k = alignColumn - baseColumn - breakAfter[currentIndex];
        if (k > 0) {breakAfter[currentIndex] = (short)(breakAfter[currentIndex] + k);}
      }

      recordCell(currentIndex, 2, "L", "N");
    }

    if (alignmentAs
        && !isComment2[currentIndex]
        && (linebreakAfterComma || linebreakBeforeComma)
        && !inSmallSql[currentIndex]
        && !oneLineSQL
        &&  aliasStart[currentIndex] ) {

      recordCell(currentIndex, 16, "L", "Y");
    }

    // Data type names, or Exception before a delimiter, join group 3. For Oracle outside
    // escapedFlag tokens, the case where columnName is in, out or inout is excluded.
    if (alignmentDeclaration
        && !isComment2[currentIndex]
        && (   containsLowerCase("@" + tokens[currentIndex]+ "@", typeKeywords)
        || tokens[currentIndex].equalsIgnoreCase("Exception")
        && isDelimiter(getNextText(currentIndex)) )
        && (   !escapedFlag[currentIndex]
        && (   !sourceSQLLanguage.equalsIgnoreCase("Oracle")
        || (   !columnName.equalsIgnoreCase("in")
        && !columnName.equalsIgnoreCase("out")
        && !columnName.equalsIgnoreCase("inout")))
        ||  escapedFlag[currentIndex]
        && !oneLineSQL
        && !inSmallSql[currentIndex])   ) {

      recordCell(currentIndex, 3, "L", "N");
    }

    if (alignmentComment
        && !blockCommentFlag[currentIndex]
        && operatorPositions[currentIndex] == 0
        && isAlter[currentIndex]
        && bracketDepth[currentIndex] == 0
        && isAlter[currentIndex] ) {

      recordCell(currentIndex, 4, "R", "Y");
    }

    if (alignmentOperator
        && !isComment2[currentIndex]
        && (!escapedFlag[currentIndex]
        || escapedFlag[currentIndex] && !oneLineSQL && !inSmallSql[currentIndex])
        && (   tokens[currentIndex].equalsIgnoreCase("+")
        || tokens[currentIndex].equalsIgnoreCase("-")
        || tokens[currentIndex].equalsIgnoreCase("*")
        || tokens[currentIndex].equalsIgnoreCase("**")
        || tokens[currentIndex].equalsIgnoreCase("/")
        || tokens[currentIndex].equalsIgnoreCase("in") )) {
      recordCell(currentIndex, 5, "R", "N");
    }

    if (alignmentAssociationOperator
        && !escapedFlag[currentIndex]
        && !isComment2[currentIndex]
        && bracketWithCommaLineBreak[blockIndex[currentIndex]]
        && tokens[currentIndex].equalsIgnoreCase("=>")  ) {

      recordCell(currentIndex, 6, "L", "N");
    }

    if (alignmentAssignmentOperator
        && !isComment2[currentIndex]
        && !escapedFlag[currentIndex]
        && (tokens[currentIndex].equalsIgnoreCase(":=")
        || tokens[currentIndex].equalsIgnoreCase("=*")
        || tokens[currentIndex].equalsIgnoreCase("=:")
        || tokens[currentIndex].equalsIgnoreCase("*="))    ) {
      recordCell(currentIndex, 7, "R", "N");
    }

    if (alignmentDeclaration
        && !isComment2[currentIndex]
        && bracketForXml[blockIndex[currentIndex]]
        && tokens[currentIndex].equalsIgnoreCase("PATH")
        && escapedFlag[currentIndex]
        && !oneLineSQL
        && !inSmallSql[currentIndex]   ) {

      recordCell(currentIndex, 8, "L", "N");
    }

    if (   tokens[currentIndex].equalsIgnoreCase("||")
        && !isComment2[currentIndex]
        && alignmentConcat
        && linebreakAfterConcat) {

      recordCell(currentIndex, 10, "R", "Y");
    }

    if (    tokens[currentIndex].equalsIgnoreCase("ON")
        && inJoin[currentIndex]
        && !isComment2[currentIndex]
        && !linebreakBeforeOn   ) {

      recordCell(currentIndex, 11, "R", "Y");
    }

    // Commas inside an Oracle decode block are never aligned. Commas two to four of a line also
    // need numCommas above 1.
    if (tokens[currentIndex].equalsIgnoreCase(",")) {
      if (   !sourceSQLLanguage.equalsIgnoreCase("Oracle")
          || !blockKeyword[blockIndex[currentIndex]].equalsIgnoreCase("decode")) {
        if (   commaCount == 1
            && !isComment2[currentIndex]
            && alignmentComma
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag)  {

          recordCell(currentIndex, 12, "R", "Y");
        }

        if (   commaCount == 2
            && !isComment2[currentIndex]
            && alignmentComma
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag
            && numCommas > 1) {
          recordCell(currentIndex, 13, "R", "Y");
        }

        if (   commaCount == 3
            && !isComment2[currentIndex]
            && alignmentComma
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag
            && numCommas > 1)  {
          recordCell(currentIndex, 14, "R", "Y");
        }

        if (    commaCount == 4
            && !isComment2[currentIndex]
            && alignmentComma
            && bracketWithCommaLineBreak[blockIndex[currentIndex]]
            && !flag
            && numCommas > 1) {
          recordCell(currentIndex, 15, "R", "Y");
        }
      }
    }
  }

  /**
   * Rewrites the current token's text for the output language, literal quoting, colon-prefixed
   * tokens and letter case. Later case rules overwrite earlier ones.
   */
  private void normalizeToken() {
    if (   endsName[currentIndex]
        && doubleQuoteEnd[currentIndex]  ) {

      // For this language each double quote is doubled, so a"b becomes a""b. Every other language
      // except SQL gets a backslash before it, so a"b becomes a\"b.
      if (formatLanguage.equalsIgnoreCase("VB String(5)")) {
        tokens[currentIndex] = tokens[currentIndex].replaceAll("\"", "\"\"");
        commentText = commentText + lineSeparator + " Line " + currentLevel + ": Added double quotes for literals";

      } else if (!formatLanguage.equalsIgnoreCase("SQL")) {
        tokens[currentIndex] = tokens[currentIndex].replaceAll("\"", "\\\\\\\"");
        commentText = commentText + lineSeparator + " Line " + currentLevel + ": Added Escape-Sign for quotes";
      }
    }

    // Single quotes inside a literal are doubled, so it's becomes it''s, and blockDepth counts the
    // tokens changed.
    if (replaceSingleQuote && inLiteral[currentIndex]) {
      int i = 39;
      int j = 34;

      tokens[currentIndex] = tokens[currentIndex].replace("'", "''");

      blockDepth++;
    }

    if (REPLACE_HOSTVARIABLE
        && !isComment[currentIndex]
        && tokens[currentIndex].startsWith(":") ) {

      caseDepth++;
      if (COMMENT_HOSTVARIABLE) {
        tokens[currentIndex] = "? /* "+ tokens[currentIndex] + " */";
      } else {
        tokens[currentIndex] = "?";
      }
    }

    // Tokens flagged in isComment2 keep their case untouched.
    if (!isComment2[currentIndex]) {
      if (upperCaseAll) {
        tokens[currentIndex] = tokens[currentIndex].toUpperCase();
      }

      if (lowerCase) {
        tokens[currentIndex] = tokens[currentIndex].toLowerCase();
      }

      // A token counts as a keyword when hashFlag or ampersandFlag marks it or it is in the
      // beforeText or afterText list. The keyword rules change only those tokens, and the force
      // rules below change only the rest.
      if (upperCaseKeywords
          && (   hashFlag[currentIndex]
          || ampersandFlag[currentIndex]
          || containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          || containsLowerCase("@" + tokens[currentIndex] + "@", afterText))  ) {

        tokens[currentIndex] = tokens[currentIndex].toUpperCase();
      }

      if (lowerCaseKeywords
          && (   hashFlag[currentIndex]
          || ampersandFlag[currentIndex]
          || containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          || containsLowerCase("@" + tokens[currentIndex] + "@", afterText))  ) {

        tokens[currentIndex] = tokens[currentIndex].toLowerCase();
      }

      if (invertCase) {
        if (   hashFlag[currentIndex]
            || ampersandFlag[currentIndex]
            || containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
            || containsLowerCase("@" + tokens[currentIndex] + "@", afterText)  ) {
          tokens[currentIndex] = tokens[currentIndex].toUpperCase();
        } else {
          tokens[currentIndex] = tokens[currentIndex].toLowerCase();
        }
      }

      if (forceUpperCase
          && !hashFlag[currentIndex]
          && !ampersandFlag[currentIndex]
          && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)  ) {

        tokens[currentIndex] = tokens[currentIndex].toUpperCase();
      }

      if (forceLowerCase
          && !hashFlag[currentIndex]
          && !ampersandFlag[currentIndex]
          && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText) ) {

        tokens[currentIndex] = tokens[currentIndex].toLowerCase();
      }

      if (camelCaseIdentifiers
          && !hashFlag[currentIndex]
          && !ampersandFlag[currentIndex]
          && !containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)
          && !containsLowerCase("@" + tokens[currentIndex] + "@", afterText)   ) {

        // split after every '.' or '_' and capitalize each part
        String[] parts = tokens[currentIndex].split("(?<=[._])");
        // The lookbehind keeps each '.' or '_' at the end of its part, so order_line.item_no
        // splits into order_, line., item_ and no and joins as Order_Line.Item_No.
        String joined = "";
        for (String part : parts) {
          if (part.length() > 0) {
            String capitalized = part.substring(0, 1).toUpperCase() + part.substring(1).toLowerCase();
            joined = joined + capitalized;
          }
        }
        tokens[currentIndex] = joined;
      }
    }
  }


    // ---- SQLForm.12 ----
    /*
     * Works out display styles, indentation and line-break marks for a SQL text that has already been
     * split into tokens. Nearly all state lives in parallel arrays indexed by token position, and
     * every method acts on the token at currentIndex, so the caller sets currentIndex before each
     * call. Bracket data is reached through one more lookup: bracketLevel, bracketIndented,
     * aliasIds and the bracketSurrounds flags are indexed by blockIndex[currentIndex], while
     * blockIndent and blockOpenPos are indexed by blockIdx[currentIndex]. updateIndentation keeps a
     * running column and indent and leaves per-token snapshots behind. assignStyle and applyRule then
     * write a style code per token into indentLevels.
     */

    /**
     * None of these methods allocate the arrays, so every per-token array must already hold at least
     * one slot per token, and each block-indexed array one slot per bracket or block number, before
     * any method runs.
     */
    /**
     * Buffer that appendToken adds the current token's text to.
     */
    StringBuilder output2;
    boolean[] startsCompleteSql;
    String prevToken;
    /**
     * Indent depth counted in units rather than columns, starting from the token's indentDepth and
     * moved by indentAfter and clauseIndent.
     */
    short baseIndent2;

    // Picks the colour style of the current token.
    private void assignStyle() {
        // The default is written first so a token that no check below matches still gets style 4;
        // later checks overwrite earlier ones, so the last check that matches wins.
        indentLevels[currentIndex] = 4;
        if (color) {
            if (fromFlag[currentIndex]) {
                indentLevels[currentIndex] = 9;
            }
            if (isAlias[currentIndex]) {
                indentLevels[currentIndex] = 3;
            }
            if (blockCommentFlag[currentIndex]) {
                indentLevels[currentIndex] = 5;
            }
            if (inLiteral[currentIndex]) {
                indentLevels[currentIndex] = 7;
            }
            // A token flagged isComment2 keeps whatever style was chosen above, and no keyword or
            // bracket style below applies to it.
            if (!isComment2[currentIndex]) {
                if (!escapedFlag[currentIndex]) {
                    if (hasError[currentIndex]) {
                        indentLevels[currentIndex] = 10;
                    }
                    // Style 6 is checked after the error style, so a token with an error that is
                    // also inSubquery or isInformixKeyword ends up with 6, not 10.
                    if (inSubquery[currentIndex] || isInformixKeyword[currentIndex]) {
                        indentLevels[currentIndex] = 6;
                    }
                }

                // This chain is an else-if, so only the first match counts; the word checks
                // compare the whole token ignoring case, which means a two-word keyword matches
                // only when its token holds exactly that text with one space.
                if (escapedFlag[currentIndex]) {
                    if (caseFlags[currentIndex]) {
                        indentLevels[currentIndex] = 6;
                    } else if (tokens[currentIndex].equalsIgnoreCase("Union")) {
                        indentLevels[currentIndex] = 6;
                    } else if (tokens[currentIndex].equalsIgnoreCase("union all")) {
                        indentLevels[currentIndex] = 6;
                    } else if (tokens[currentIndex].equalsIgnoreCase("Intersect")) {
                        indentLevels[currentIndex] = 6;
                    } else if (isJoinKeyword[currentIndex]) {
                        indentLevels[currentIndex] = 6;
                    } else if (isClauseKeyword[currentIndex]) {
                        indentLevels[currentIndex] = 8;
                    } else if (hashFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                        // A keyword that is also dotFlag gets style 11 only if it is one of the
                        // five CASE words; any other such keyword keeps 2.
                        if (dotFlag[currentIndex]) {
                            if (tokens[currentIndex].equalsIgnoreCase("case")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("when")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("then")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("else")) {
                                indentLevels[currentIndex] = 11;
                            } else if (tokens[currentIndex].equalsIgnoreCase("end")) {
                                indentLevels[currentIndex] = 11;
                            }
                        }
                    } else if (ampersandFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    } else if (containsLowerCase("@" + tokens[currentIndex] + "@", beforeText)) {
                        indentLevels[currentIndex] = 2;
                    } else if (containsLowerCase("@" + tokens[currentIndex] + "@", afterText)) {
                        indentLevels[currentIndex] = 2;
                    } else if (tokens[currentIndex].equalsIgnoreCase("create Procedure")) {
                        indentLevels[currentIndex] = 2;
                    } else if (tokens[currentIndex].equalsIgnoreCase("alter Procedure")) {
                        indentLevels[currentIndex] = 2;
                    } else if (tokens[currentIndex].equalsIgnoreCase("drop procedure")) {
                        indentLevels[currentIndex] = 2;
                    }
                }
                // Brackets are checked last, so their level-based style replaces any keyword style
                // set above; for example, bracketLevel 3 gives style 3.
                if (tokens[currentIndex].equalsIgnoreCase("(")) {
                    indentLevels[currentIndex] = (byte) (bracketLevel[blockIndex[currentIndex]] % styleModulus);
                }
                if (tokens[currentIndex].equalsIgnoreCase(")")) {
                    indentLevels[currentIndex] = (byte) (bracketLevel[blockIndex[currentIndex]] % styleModulus);
                }
            }
        }
    }

    private void appendToken() {
        output2.append(tokens[currentIndex]);
    }

    /**
     * Returns true only when the whole text equals delimiter, ignoring case; a token that merely
     * contains the delimiter does not match.
     */
    private Boolean isDelimiter(String text) {
        if (text.equalsIgnoreCase(delimiter)) {
            return true;
        }
        return false;
    }

    // Marks the current token according to the named rule, so that the rule's matches can be shown.
    private void applyRule() {
        // This sourceText value turns off every rule, so all tokens keep the styles assignStyle
        // gave them.
        if (!sourceText.equalsIgnoreCase("Only for Administrator")) {
            if (sourceText.equalsIgnoreCase("indent")) {
                // Puts the counters into the token text: with indentDelta 1, bodyIndent 0,
                // indentAfter 2 and clauseIndent 0, "FROM" becomes "+1-0 FROM +2-0"; anything that
                // reads this token later sees the longer text.
                tokens[currentIndex] = "+" + indentDelta + "-" + bodyIndent + " " + tokens[currentIndex] + " +" + indentAfter + "-" + clauseIndent;
            }

            // Each rule is a separate if, not an else-if. "In" rules give 6 inside the region and
            // 9 outside, then 2 for the start flag and 4 for the end flag; the end check comes
            // last, so a token that both starts and ends a region gets 4.
            if (sourceText.equalsIgnoreCase("tIsInSELECTList")) {
                if (afterSelect[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (declareFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsSelectList[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            // Which array marks a region's start and end is fixed here rather than by its name:
            // FROM reads fromStart and endsFromList, WHERE reads isCommit, GROUP BY reads
            // groupByStart and bracketOpenFlag, and ORDER BY reads isSavepoint.
            if (sourceText.equalsIgnoreCase("tIsInFrom")) {
                if (inFrom[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (fromStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsFromList[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInWHERE")) {
                if (inWhere[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isCommit[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsWhereClause[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInGROUPBY")) {
                if (inGroupBy[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (groupByStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (bracketOpenFlag[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInORDERBY")) {
                if (inOrderBy[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isSavepoint[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsOrderBy[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsInCase")) {
                if (dotFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (caseStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (caseEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            // The "Start" and "End" rules test a single flag: 6 where it is set and 9 everywhere
            // else.
            if (sourceText.equalsIgnoreCase("tIsStartCase")) {
                if (caseStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndCase")) {
                if (caseEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsAlias")) {
                if (aliasStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("tIsInJOIN")) {
                if (inJoin[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isFor[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsOnClause[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartJOIN")) {
                if (isFor[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndJOIN")) {
                if (endsOnClause[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("tIsInJOIN_ON")) {
                if (inJoinOn[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (isGrant[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (endsJoinCondition[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartJOIN_ON")) {
                if (isFor[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndJOIN_ON")) {
                if (endsOnClause[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInaSQLx")) {
                if (escapedFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            // Same region test as tIsInaSQLx, except that the start token gets 2 and the
            // segment-closing token gets 10 instead of the usual end style 4.
            if (sourceText.equalsIgnoreCase("tIsInaSQL")) {
                if (escapedFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (endFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (closesSegment[currentIndex]) {
                        indentLevels[currentIndex] = 10;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartPseudoBracket")) {
                if (hasSavedIndent[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndPseudoBracket")) {
                if (breaksAfter[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartOfaSQL")) {
                if (endFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndOfaSQL")) {
                if (closesSegment[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInSmallSQL")) {
                if (inSmallSql[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (beginFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (inParens[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            // Both rule names share one test; startsCompleteSql is checked first, so a token that
            // is flagged both ways gets 6.
            if (sourceText.equalsIgnoreCase("tIsStartOfCompleteSQL") || sourceText.equalsIgnoreCase("tIsEndOfCompleteSQL")) {
                if (startsCompleteSql[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else if (closesBlock[currentIndex]) {
                    indentLevels[currentIndex] = 2;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartSmallSQL")) {
                if (beginFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndSmallSQL")) {
                if (inParens[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInLiteral")) {
                if (inLiteral[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    // Both the start and the end of a literal get 2; isDeclare is checked first,
                    // but both cases end at the same value.
                    if (isDeclare[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    } else if (isEndLiteral[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartLiteral")) {
                if (isDeclare[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndLiteral")) {
                if (isEndLiteral[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInFrozenZone")) {
                if (dashContinued[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (dashCommentFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (dashCommentEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartFrozenZone")) {
                if (dashCommentFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndFrozenZone")) {
                if (dashCommentEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInBlock")) {
                if (bracketFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (blockStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (blockEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartBlock")) {
                if (blockStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndBlock")) {
                if (blockEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInDoubleQuotes")) {
                if (endsName[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (doubleQuoteStart[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (doubleQuoteEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartDoubleQuotes")) {
                if (doubleQuoteStart[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndDoubleQuotes")) {
                if (doubleQuoteEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsInComment")) {
                if (isComment[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                    if (commentFlag[currentIndex]) {
                        indentLevels[currentIndex] = 2;
                    }
                    if (commentEnd[currentIndex]) {
                        indentLevels[currentIndex] = 4;
                    }
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsStartComment")) {
                if (commentFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("tIsEndComment")) {
                if (commentEnd[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }


            if (sourceText.equalsIgnoreCase("tIsKeyword")) {
                if (hashFlag[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("tIsStructureKeyword")) {
                if (isClauseKeyword[currentIndex]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            // The bracket rules look up the flag by bracket number, so every token inside the same
            // bracket gets the same style, not only the bracket tokens themselves.
            if (sourceText.equalsIgnoreCase("brSurroundsSQL")) {
                if (bracketSurroundsSql[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("brSurroundsCompleteSQL")) {
                if (hasBlock[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
            if (sourceText.equalsIgnoreCase("brSurroundsCondition")) {
                if (bracketSurroundsCondition[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("brAfterSQLMasterKeyword")) {
                if (afterSqlMasterKeyword[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }

            if (sourceText.equalsIgnoreCase("brAfterInsertValuesKeyword")) {
                if (afterInsertValuesKeyword[blockIndex[currentIndex]]) {
                    indentLevels[currentIndex] = 6;
                } else {
                    indentLevels[currentIndex] = 9;
                }
            }
        }
    }

    private void updateIndentation() {
        // For example, baseColumn 10, breakAfter 1 and token "FROM" give 10 + 1 + 4 = 15, which is
        // also stored as the column reached at currentLevel.
        baseColumn = baseColumn + breakAfter[currentIndex] + tokens[currentIndex].length();
        cellOffsets[currentLevel] = baseColumn;
        // A real closing bracket of an indented bracket returns to the indent saved for that
        // bracket and to the depth of the token that opened it.
        if (tokens[currentIndex].equals(")")) {
            if (!isComment2[currentIndex]) {
                if (bracketIndented[blockIndex[currentIndex]]) {
                    indentLevel = aliasIds[blockIndex[currentIndex]];
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                }
            }
        }
        // Any segment end takes its depth from the token at the block's opening position.
        if (closesSegment[currentIndex]) {
            indentDepth[currentIndex] = indentDepth[blockOpenPos[blockIdx[currentIndex]]];
        }
        baseIndent2 = indentDepth[currentIndex];
        // Adds before it subtracts: with indentLevel 8, indention 4, indentAfter 1 and
        // clauseIndent 2, the result is 8 + 4 - 8 = 4; compound assignment narrows back to short
        // without any check.
        if (indentAfter > 0) {
            indentLevel += (indentAfter * indention);
            baseIndent2 += indentAfter;
        }
        if (clauseIndent > 0) {
            indentLevel -= (clauseIndent * indention);
            baseIndent2 -= clauseIndent;
        }
        // Clamped only here; the segment-close branches below set indentLevel directly from saved
        // values and skip this clamp.
        if (indentLevel < 0) {
            indentLevel = 0;
        }
        if (baseIndent2 < 0) {
            baseIndent2 = 0;
        }
        // A segment-closing token drops the computed indent and takes a stored one; the branches
        // run in order, so later ones override earlier ones.
        if (closesSegment[currentIndex]) {
            if (breaksAfter[currentIndex]) {
                if (tokens[currentIndex].equals(")") && !isComment2[currentIndex]) {
                    // For a closing bracket that breaks the line afterwards, the indent depends on
                    // the position getLastNoBracketnoCommentPos returns for the token that owns
                    // the bracket: the block indent if that token is escapedFlag, otherwise the
                    // bracket's saved indent.
                    int lastNoBracketnoCommentPos = getLastNoBracketnoCommentPos(bracketBelongsToToken[blockIndex[currentIndex]]);
                    if (escapedFlag[lastNoBracketnoCommentPos]) {
                        indentLevel = blockIndent[blockIdx[lastNoBracketnoCommentPos]];
                    } else {
                        indentLevel = aliasIds[blockIndex[currentIndex]];
                    }
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[lastNoBracketnoCommentPos]]];
                } else {
                    indentLevel = blockIndent[blockIdx[currentIndex]];
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                }
            } else if (tokens[currentIndex].equals(")")) {
                if (!isComment2[currentIndex]) {
                    if (closesBlock[currentIndex]) {
                        indentLevel = aliasIds[blockIndex[currentIndex]];
                    } else {
                        indentLevel = aliasIds[blockIndex[currentIndex]];
                    }
                    indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                }
            }
            if (!isComment2[currentIndex]) {
                if (closesBlock[currentIndex]) {
                    // A delimiter that closes a block resets to the block indent; this runs after
                    // the bracket branches, so for a delimiter it wins.
                    if (isDelimiter(tokens[currentIndex])) {
                        indentLevel = blockIndent[blockIdx[currentIndex]];
                        indentDepth[currentIndex] = indentDepth[bracketBelongsToToken[blockIndex[currentIndex]]];
                    }
                }
            }
            // Runs last, so it overrides every earlier choice; hasCursor is cleared at once, which
            // means only the first block-closing token after it was set restores blockStartIndent.
            if (hasCursor) {
                if (closesBlock[currentIndex]) {
                    indentLevel = blockStartIndent;
                    hasCursor = false;
                }
            }
        }
        // Shifts the token history: the old columnName and count move to carryText and carryCount,
        // the old alias moves to functionName, and blockType skips "(" tokens. For example, after
        // "SELECT" then "(", blockType is still "SELECT" and carryText is "SELECT". Empty tokens
        // leave the history unchanged.
        if (!isComment2[currentIndex]) {
            if (!tokens[currentIndex].equals("")) {
                carryText = columnName;
                carryCount = count;
                functionName = alias;
                columnName = tokens[currentIndex];
                alias = tokens[currentIndex];
                clauseDepth = currentIndex;
                count = currentIndex;
                if (!tokens[currentIndex].equals("(")) {
                    blockType = tokens[currentIndex];
                }
            }
        } else {
            // A comment token clears alias and functionName but leaves columnName and blockType as
            // they were, so the history stays on the last real token.
            alias = "";
            functionName = "";
        }
        currentColumn = breakNext;
        // The counters are saved after the indent has been applied, so each position keeps the
        // values that produced its indent.
        lineNumbers[currentIndex] = indentDelta;
        columnIndexes[currentIndex] = bodyIndent;
        savedPlusEnd[currentIndex] = indentAfter;
        nestLevels2[currentIndex] = clauseIndent;
    }

    /**
     * hashFlag is what assignStyle uses to give the token keyword style 2 and what the tIsKeyword
     * rule tests.
     */
    private void markKeyword() {
        hashFlag[currentIndex] = true;
        prevToken = currentToken;
        currentToken = tokens[currentIndex];
    }

    private void markClause() {
        // Every clause token is marked as able to break after it. indentFlag is set only when the
        // matching linebreakAfter option is off; compared in lower case, so "ORDER BY" matches
        // only when written with a single space.
        canGetLineBreakAfter[currentIndex] = true;
        switch (tokens[currentIndex].toLowerCase()) {
            case "where" -> {
                if (!linebreakAfterWhere) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "from" -> {
                if (!linebreakAfterFrom) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "into" -> {
                if (!linebreakAfterInto) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "order by" -> {
                if (!linebreakAfterOrderBy) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "group by" -> {
                if (!linebreakAfterGroupBy) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "having" -> {
                if (!linebreakAfterHaving) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "on" -> {
                if (!linebreakAfterOn) {
                    indentFlag[currentIndex] = true;
                }
            }
            case "option" -> {
                // sourceSQLLanguage is read only for an OPTION token, and it must be non-null then, or
                // equalsIgnoreCase throws.
                if (sourceSQLLanguage.equalsIgnoreCase("SQL Server")) {
                    indentFlag[currentIndex] = true;
                }
            }
            // Tokens that match no case label are checked in order: select, update, delete, then
            // the join flag; linebreakKeyword applies only when none of these match.
            default -> {
                if (isSelect(tokens[currentIndex])) {
                    if (!linebreakAfterSelect) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (isUpdateKeyword(tokens[currentIndex])) {
                    if (!linebreakAfterUpdate) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (isDelete(tokens[currentIndex])) {
                    if (!linebreakAfterDelete) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (isJoinKeyword[currentIndex]) {
                    if (!linebreakAfterJoin) {
                        indentFlag[currentIndex] = true;
                    }
                } else if (!linebreakKeyword) {
                    indentFlag[currentIndex] = true;
                }
            }
        }
    }

    /**
     * Clears only canGetLineBreakAfter; an indentFlag that markClause set earlier stays in place.
     */
    private void clearClause() {
        canGetLineBreakAfter[currentIndex] = false;
    }

    private void addError(String message) {
        // bodyIndent is set before inJoin2 is cleared, so this test has to stay ahead of the reset
        // below.
        if (inJoin2) {
            bodyIndent = 1;
        }
        continued = false;
        inJoin2 = false;
        hasError[currentIndex] = true;
        // The message is kept at the token's position; hasError is what later gives the token its
        // error style in assignStyle.
        aliases[currentIndex] = message;
        bracketState++;
    }

    // ---- SQLForm.13 ----
    /*
     * Formats SQL by working on a token array with parallel per-token arrays for comment flags, the
     * whitespace placed before each token (breakAfter) and bracket and block attributes, all indexed
     * by token position up to lastIndex. Scan helpers walk backward or forward from a position,
     * skipping empty tokens (merged or cleared ones) and, in some variants, comments or "(", and leave
     * where they stopped in the shared cursor field, which the position variants return. Pattern
     * helpers join the following tokens into one string and test a regex; on a match they merge the
     * phrase into the current token and blank the rest. Cell arrays, one row per alignment column,
     * record tokens to align and pad breakAfter so cells line up. Output goes to an SQLDocument with a
     * style id or to keywordBuffer.
     */


    /**
     * Class to format an sql statement with indentation and keyword based capitalization.
     */
  String keywordText;

	/**
	 * Clears every bracket and block attribute of one token back to zero, false or "", leaving the
	 * token text, breakAfter, bracketDepth and the comment flags as they are.
	 */
	private void resetToken(int tokenIndex) {
			this.blockIds[tokenIndex] = 0;
			this.bracketLevel[tokenIndex] = 0;
			this.bracketPrimaryIndent[tokenIndex] = 0;
			this.closeIndent[tokenIndex] = 0; 
			this.bracketIndented[tokenIndex] = false;
      this.bracketSurroundsParms[tokenIndex] = false;
			this.aliasIds[tokenIndex] = 0;
			this.identifierPositions[tokenIndex] = 0;
	    this.hasBlock[tokenIndex] = false; 
	    this.bracketIsPseudoBracket[tokenIndex] = false;
	    this.bracketSurroundsSql[tokenIndex] = false;
	    this.bracketSurroundsCondition[tokenIndex] = false;
	    this.bracketSurroundsCase[tokenIndex] = false;
      this.afterSqlMasterKeyword[tokenIndex] = false; 
      this.afterInsertValuesKeyword[tokenIndex] = false;
      this.bracketWithCommaLineBreak[tokenIndex] = false;
      this.bracketForXml[tokenIndex] = false;
      this.bracketForPartition[tokenIndex] = false;
      this.blockKeyword[tokenIndex] = "";
      this.blockStatement[tokenIndex] = "";
      this.bracketBelongsToToken[tokenIndex] = 0; 
	}

  /**
   * Scans back from startOffset to the nearest non-comment "(" and returns the nearest non-empty
   * token before that parenthesis; if none is found the scan stops at index 1 and the text before
   * it is returned.
   */
  private String getPrevOpenParenText(int startOffset)  {
  	String  openParen= ""; int cursorDepth = 0; cursor = startOffset;
  	while ((cursor > 1  && cursorDepth == 0)) {
  		cursor--;
  		if (tokens[cursor].equals("(") && !isComment2[cursor]) {
  			openParen = tokens[cursor]; cursorDepth = 1;
  		}
  	}
  	return getPrevText(cursor);
  }
  
  // position of the nearest preceding token one bracket level above the given one
  private int findPrevSameLevel(int index) {
  	// Local cursor and cursorDepth hide the fields, so this search leaves the shared cursor
  	// untouched; with no token one level lower it ends at 0, and an index below 1 also returns 0.
  	int cursor = 0, cursorDepth = 0; 
  	if (index >= 1) { 
  		short level = bracketLevel[index];
  		cursor = index;
  		while (cursor >= 1 && cursorDepth == 0) {
  			if (bracketLevel[cursor] == level - 1) {
  				cursorDepth = 1;
  			} else {
  				cursor--;
  			}
  		}
  	}
  	return cursor;
  }

	/**
	 * Returns index itself unless it is a pseudo bracket; otherwise the nearest earlier non-pseudo
	 * token with the same bracketLevel, or -1 when none exists; the shared cursor is not changed.
	 */
	private int findPrevSameNesting(int index)  {
	  int cursorDepth = 0;
	  int tmp = bracketLevel[index];
	  int acrossDepth = index;
	  while (acrossDepth >= 0 && cursorDepth == 0) {
	    if (bracketLevel[acrossDepth] == tmp && !bracketIsPseudoBracket[acrossDepth]) {
	    	cursorDepth = 1;
	    } else {
	      acrossDepth--;
	    }
	  }
	  return acrossDepth;
	}

  /**
   * A nonzero breakAfter on the start token makes this return "" without scanning; otherwise it
   * returns the nearest earlier non-empty token, stopping no lower than index 1.
   */
  private String getPrevNonEmptyText(int startOffset)  {
    String  openToken  = "";  int cursorDepth = 0; cursor = startOffset;
    if (breakAfter[cursor] > 0) { openToken = ""; cursorDepth = 1; }
    while ((cursor > 1  && cursorDepth == 0)) {
      cursor--;
      if (!tokens[cursor].equals("")) {
        openToken = tokens[cursor]; cursorDepth = 1;
      }      
    }
    return openToken;
  }
  
  /**
   * Returns the index found by the backward non-comment scan; with nothing found this is 1.
   */
  private int findPrevTokenPos(int startOffset)  {
  	getPrevNonCommentText(startOffset);
    return cursor;
  }

  /**
   * Backward scans decrement before testing, so index 0 is never examined and "" is returned when
   * nothing qualifies.
   */
  private String getPrevNonCommentText(int startOffset)  {
    String  openToken  = "";    int cursorDepth = 0; cursor = startOffset;
    while ((cursor > 1  && cursorDepth == 0)) {
      cursor--;
      if (!isComment[cursor] && !tokens[cursor].equals("")) {
      	openToken = tokens[cursor];  cursorDepth = 1;
      }   
    }
    return openToken;
  }

  /**
   * Stops at the first comment it meets: a comment between startOffset and the previous real token
   * makes it return "" with cursor on that comment.
   */
  private String getPrevSkippingComments(int startOffset) {
    String  openToken  = "";  int cursorDepth = 0; int followsComment = 0;
    cursor = startOffset;
    while (cursor > 1 && cursorDepth == 0 && followsComment == 0) {
      cursor--;
      if (!isComment[cursor]) {
        if (!tokens[cursor].equals("")) {
          openToken = tokens[cursor];  cursorDepth = 1;
        }
      } else {
        followsComment = 1;
      }      
    }
    return openToken;
  }
  
  private int findNextNonEmpty(int startOffset) {
    // Unlike the other forward scans this one tests startOffset itself; lastIndex + 1 means no
    // non-empty token remains, and cursor ends one past the hit.
    int tmp = lastIndex + 1;  int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      if (!tokens[cursor].equals("")) {
        tmp = cursor; cursorDepth = 1;
      }
      cursor++;
    }
    return tmp;
  }

  private int findNextNonEmptyPos(int offset) {
    int tmp = lastIndex + 1;  int cursorDepth = 0;
    // The pre-increment makes the search start after offset, so the token at offset is never
    // returned.
    cursor = ++offset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      if (!tokens[cursor].equals("")) {
        tmp = cursor; cursorDepth = 1;
      }
      cursor++;
    }
    return tmp;
  }

  private String getNextText(int startOffset) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
      if (!tokens[cursor].equals("")) {
        tmp = tokens[cursor]; cursorDepth = 1;
      }
    }
    return tmp;
  }
   
  /**
   * Finds the next non-empty token but returns it only when its breakAfter is 0; a token with
   * whitespace before it yields "".
   */
  private String getNextUnindentedText(int startOffset) {
	    String openToken = ""; int cursorDepth = 0;
	    cursor = startOffset;
	    while (cursor <= lastIndex  && cursorDepth == 0) {
	      cursor++;
	      if (!tokens[cursor].equals("")) {
	        openToken = (breakAfter[cursor] == 0) ? tokens[cursor] : "";
	        cursorDepth = 1;
	      }
	    }
	    return openToken;
	  }

  /**
   * Runs the forward scan twice, so the result is the index of the second non-empty token after
   * offset, for example 5 when tokens 3 and 5 are the only non-empty ones after 2.
   */
  private int findNextTokenPos(int offset) {
    int tmp = 0;
    getNextText(offset);
    tmp = cursor;
    getNextText(tmp);
    return cursor;
  }
  
  /**
   * Returns the index of the next token that is not a comment, empty or "(".
   */
  private int getNextTokenPos(int offset) {
    getNextNonParenText(offset);
    return cursor;
  }
  
  private String getNextNonParenText(int startOffset) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
      if (!isComment[cursor] && !tokens[cursor].equals("") && !tokens[cursor].equals("(")) {
        tmp = tokens[cursor]; cursorDepth = 1;
      }
    }
    return tmp;
  }
   
  /**
   * Counts the non-comment "(" tokens right after startOffset, stopping at the first token that is
   * not a comment, "(" or empty; that token is not counted. Tokens "(", "", "(", "x" give 2.
   */
  private short countOpenParens(int startOffset) {
    int cursorDepth = 0; short openParens = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
    	if (!(isComment[cursor] || tokens[cursor].equals("(") ||
    	    tokens[cursor].equals(""))) {
    	  cursorDepth = 1;
    	}
      if (!isComment[cursor] && tokens[cursor].equals("(")) {
        openParens++;
      }
    }
    return openParens;
  }

  private String getNextNonCommentText(int startOffset) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex  && cursorDepth == 0) {
      cursor++;
      if (!isComment[cursor] && !tokens[cursor].equals("")) {
        tmp = tokens[cursor]; cursorDepth = 1;
      }
    }
    return tmp;
  }

  private int getNextNonCommentPos(int offset) {
    getNextNonCommentText(offset);
    return cursor;
  }
  
  /**
   * Collects up to maxStatements non-empty tokens after startOffset, prefixing each with a
   * separator chosen by joinSymbol: "1" a space, "n" the indentCache string for its breakAfter,
   * "M1" at most one indentCache step, anything else nothing. For "union", "", "all" from 0 with 1
   * and "1" it returns " all".
   */
  private String joinNextTokens(int startOffset, int maxStatements, String joinSymbol) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex && cursorDepth < maxStatements) {
    	cursor++;
    	// The labelled block lets empty tokens be skipped without counting toward maxStatements.
    	break_cursorDepth: {
	      if (tokens[cursor].equals("")) {
	        break break_cursorDepth;
	      }
	      if (joinSymbol.equalsIgnoreCase("1")) {
	        tmp = tmp + " ";
	      }
	      if (joinSymbol.equalsIgnoreCase("n")) {
	        tmp = tmp + indentCache[Math.min(maxCapacity, breakAfter[cursor])];
	      }
	      if (joinSymbol.equalsIgnoreCase("M1")) {
	        tmp = tmp + indentCache[Math.min(1, breakAfter[cursor])];
	      }
	      tmp = tmp + tokens[cursor];
	      cursorDepth++;
    	}
    }
    return tmp;
  }
   
  /**
   * Same joining as joinNextTokens, but comment tokens are skipped too and do not count toward
   * maxStatements.
   */
  private String joinNextNonCommentTokens(int startOffset, int maxStatements, String joinSymbol) {
    String tmp = ""; int cursorDepth = 0;
    cursor = startOffset;
    while (cursor <= lastIndex && cursorDepth < maxStatements) {
    	cursor++;
    	break_cursorDepth: {
	      if (tokens[cursor].equals("") || isComment[cursor]) {
	        break break_cursorDepth;
	      }
	      if (joinSymbol.equalsIgnoreCase("1")) {
	        tmp = tmp + " ";
	      }
	      if (joinSymbol.equalsIgnoreCase("n")) {
	        tmp = tmp + indentCache[Math.min(maxCapacity, breakAfter[cursor])];
	      }
	      if (joinSymbol.equalsIgnoreCase("M1")) {
	        tmp = tmp + indentCache[Math.min(1, breakAfter[cursor])];
	      }
	      tmp = tmp + tokens[cursor];
	      cursorDepth++;
    	}
    }
    return tmp;
  }

  private String getPrevNonParenText(int startOffset) {
    String openToken = ""; int cursorDepth = 0; cursor = startOffset;
    while (cursor > 1  && cursorDepth == 0) {
      cursor--;
      if (!(isComment[cursor] || tokens[cursor].equals("") || tokens[cursor].equals("("))) {
        openToken = tokens[cursor];
        cursorDepth = 1;
      }
    }
    return openToken;
  }
   
  /**
   * Returns the index of the nearest earlier token that is not a comment, empty or "("; this is 1
   * when none exists.
   */
  public int getLastNoBracketnoCommentPos(int offset) {
  	getPrevNonParenText(offset);
  	return cursor;
  }

  private String getPrevText(int startOffset) {
    String openToken  = "";
    int cursorDepth = 0;
    cursor = startOffset;
    while ((cursor > 1  && cursorDepth == 0)) {
      cursor--;
      if (!tokens[cursor].equals("")) {
        openToken = tokens[cursor];  cursorDepth = 1;
      }     
    }
    return openToken;
  }
  
  /**
   * An empty token just before startIndex makes it scan further back; a non-empty one is returned
   * at once; startIndex 1 returns 0 unchecked.
   */
  private int getPrevTokenIndex(int startIndex) {
    cursor = startIndex - 1;
    if (cursor > 0 && tokens[cursor].equals("")) {
      getPrevText(cursor);
    }
    return cursor;
  }
   
  /**
   * Blanks up to maxTokens non-empty tokens from startIndex inclusive and zeroes their breakAfter
   * and bracketDepth; empty tokens are passed over and not counted, and the end of the tokens
   * stops it early.
   */
  private void clearTokens(int startIndex, int maxTokens) {
    int cursorDepth = 0; int i = startIndex;
    while (cursorDepth < maxTokens && i <= lastIndex) {
      if (!tokens[i].equalsIgnoreCase("")) {
        tokens[i] = "";
        breakAfter[i] = 0;
        bracketDepth[i] = 0;
        cursorDepth++;
      }
      i++;
    }
  }

	/**
	 * In color mode every string, empty ones included, goes to the document with docStyleId;
	 * otherwise non-empty text is appended to keywordBuffer.
	 */
	private void appendOutput(String output) {
	  if (color) {
	  	document.appendToDoc(docStyleId, output);
	  } else if (!output.equals("")) {
	  	keywordBuffer.append(output);
	  }
	}                                                 

	/**
	 * Adds a cell for token to row columnNo: the first cell always, later ones only when
	 * currentLevel differs from the last cell's depth. A cell continues the previous span when the
	 * previous depth is at least currentLevel - 1 and, unless gatherCells is "N", its bracket code
	 * matches; then the shorter side is padded so both line up.
	 */
	private void recordCell(int token, int columnNo, String alignment, String gatherCells) {
	  if (cellCounts[columnNo] == 0) {
	  	recordCellToken(columnNo, token);
	  	computeCellPosition(alignment, columnNo, token);
	  	cellSpans[columnNo][cellCounts[columnNo]] = 0;
	    cellCounts[columnNo]++;
	    clearCell(columnNo, cellCounts[columnNo]);
	  } else if (cellDepths[columnNo][cellCounts[columnNo] - 1] != currentLevel) {
	  	recordCellToken(columnNo, token);
	  	computeCellPosition(alignment, columnNo, token);
	    if ((cellDepths[columnNo][cellCounts[columnNo] - 1] >= (currentLevel - 1) &&
	         (!gatherCells.equals("N") || cellCodes[columnNo][cellCounts[columnNo] - 1] == 
	          bracketLevel[blockIndex[token]]))) {
	      cellSpans[columnNo][cellCounts[columnNo]] = (short)(cellSpans[columnNo][cellCounts[columnNo] - 1] + 1);
        if (cellLengths[columnNo][cellCounts[columnNo] - 1] > cellLengths[columnNo][cellCounts[columnNo]]) {
          adjustCellIndent(columnNo);
        }
	      if (cellLengths[columnNo][cellCounts[columnNo] - 1] < cellLengths[columnNo][cellCounts[columnNo]]) {
		      realignPreviousCells(columnNo);
	      }
	    } else {
	      cellSpans[columnNo][cellCounts[columnNo]] = 0;
	    }
	    cellCounts[columnNo]++;
	    // Slot cellCounts must stay inside the row before clearCell writes to it, hence the growth
	    // check right after the increment.
	    if (cellCounts[columnNo] >= lineWidth) {
	      growCellArrays();
	    }
	    clearCell(columnNo, cellCounts[columnNo]);
	  }
	}

  /**
   * Pads the newest cell up to the previous cell's length: previous 20 and current 14 add 6 to
   * breakAfter of the cell's token and make its length 20; a negative step is clamped to 0.
   */
  private void adjustCellIndent(int columnNo) {
    int indention;
    indention = cellLengths[columnNo][cellCounts[columnNo] - 1] -
  		cellLengths[columnNo][cellCounts[columnNo]];
    if (indention < 0)
    	indention = 0;
    breakAfter[cellStartOffsets[columnNo][cellCounts[columnNo]]] += indention;
    cellLengths[columnNo][cellCounts[columnNo]] += indention;
  }

  /**
   * Moves each of the span earlier cells right toward the newest cell's length, limited by the
   * room left, pageWidth minus cellOffsets at that cell's depth. Current 30, earlier 24 and room
   * 10 give a step of 6; with room 4 it is 4; no room means no move.
   */
  private void realignPreviousCells(int columnNo) {
    int indention, depth;
    int acrossDepth = 1;
    while (acrossDepth <= cellSpans[columnNo][cellCounts[columnNo]]) {
    	indention = cellLengths[columnNo][cellCounts[columnNo]] -
    	cellLengths[columnNo][cellCounts[columnNo] - acrossDepth];
      depth = pageWidth - cellOffsets[cellDepths[columnNo][cellCounts[columnNo] - acrossDepth]];
      if (depth > 0) {
        indention = Math.min(indention, depth);
        if (indention < 0)
        	indention = 0;
        breakAfter[cellStartOffsets[columnNo][cellCounts[columnNo] - acrossDepth]] += indention;
        // Later cells on the same depth from the moved token on are shifted by the same step so
        // they stay aligned with it.
        shiftCellPositions(cellLengths[columnNo][cellCounts[columnNo] - acrossDepth], 
        		cellStartOffsets[columnNo][cellCounts[columnNo] - acrossDepth], 
        		cellDepths[columnNo][cellCounts[columnNo] - acrossDepth], indention);
      }
      acrossDepth++;
    }
  }

	/**
	 * "R" aligns on the token's last character: baseColumn + breakAfter[currentIndex] + length -
	 * 1; any other alignment gives baseColumn + breakAfter[currentIndex], since the length terms
	 * cancel. breakAfter is read at currentIndex, not at token.
	 */
	private void computeCellPosition(String alignment, int columnNo, int token) {
	  if (alignment.equalsIgnoreCase("R")) {
	  	cellLengths[columnNo][cellCounts[columnNo]] = baseColumn + breakAfter[currentIndex] +
	  		tokens[token].length() - 1;
	  } else {
	  	cellLengths[columnNo][cellCounts[columnNo]] = baseColumn + breakAfter[currentIndex] +
	  		tokens[token].length() - tokens[token].length();
	  }
	}

	/**
	 * Fills slot cellCounts of the row with the bracket level of the token's block start, its
	 * text, its index and currentLevel; recordCell raises the count afterwards.
	 */
	private void recordCellToken(int columnNo, int tokenIndex) {
		cellCodes[columnNo][cellCounts[columnNo]] = bracketLevel[blockIndex[tokenIndex]];
	  cellTexts[columnNo][cellCounts[columnNo]] = tokens[tokenIndex];
	  cellStartOffsets[columnNo][cellCounts[columnNo]] = tokenIndex;
	  cellDepths[columnNo][cellCounts[columnNo]] = currentLevel;
	}

	/**
	 * Walks rows 1 to indentSize and slots up to cellCounts inclusive; every cell from fromToken
	 * on at depth fromDepth with length at least fromPosition gains step, and
	 * cellOffsets[fromDepth] gains step once per such cell.
	 */
	private void shiftCellPositions(int fromPosition, int fromToken, int fromDepth, int step) {
	  int column, row;
	  for (row = 1; row <= indentSize; row++) {
	    for (column = 0; column <= cellCounts[row]; column++) {
	      if ((cellStartOffsets[row][column] >= fromToken && cellDepths[row][column] == fromDepth &&
	          cellLengths[row][column] >= fromPosition)) {
	        cellLengths[row][column] = cellLengths[row][column] + step;
	        cellOffsets[fromDepth] = cellOffsets[fromDepth] + step;
	      }
	    }
	  }
	}

	/**
	 * Renders the plain text gathered in keywordBuffer, so it reflects output written while color
	 * was off.
	 */
	public String getHtmlTextFromString() {
		return new SQLDocument().getBlackHtmlText(keywordBuffer.toString());
	}

	/**
	 * Both HTML getters delegate to the document field, which must be set before they are called.
	 */
	public String getHtmlText(StyledDocument docText) {
		return document.getHtmlText(docText);
	}
	
	public String getHtmlTextForWord(StyledDocument docText) {
    return document.getHtmlTextForWord(docText);
  }
	
	/**
	 * Only the keyword is lowercased, so the match depends on currentQuery already being
	 * lowercase.
	 */
	private boolean containsLowerCase(String keyword, String currentQuery) {
	  return currentQuery.indexOf(keyword.toLowerCase()) > -1;
	}
	
	private boolean isQueryKeyword(String currentToken, int currentOffset) {
	  int index = currentOffset;
	  String token = currentToken;
	  String combinedQuerySymbol;
	  if (token.equalsIgnoreCase("with")) {
	  	// WITH starts a query when followed by a CTE name with a column list, tested over up to 24
	  	// joined tokens, or by a name and "(SELECT" with comments skipped, over up to 14 tokens.
	  	if (this.matchPattern(Pattern.compile("^With +(recursive +)?\\w+ *\\( *\\w+ *(, *\\w+ *)*\\)", Pattern.CASE_INSENSITIVE), 
	  			index, 24, "1")) {
	      return true;
	    }
	    if (this.matchPatternAfter(Pattern.compile("^With +(\\w *)+(AS *)?\\( *SELECT", Pattern.CASE_INSENSITIVE), 
	    		index, 14, "1")) {
	    	return true;
	    }
	  }
	  // Joins the next non-empty token with a space; "union all" is then stored as one token and
	  // the second word blanked so later steps see a single keyword.
	  combinedQuerySymbol = token + joinNextTokens(index, 1, "1");
	  if (combinedQuerySymbol.equalsIgnoreCase("union all")) {
	  	tokens[index] = combinedQuerySymbol;
	    clearTokens(findNextNonEmptyPos(index), 1);
	    return true;
	  }
	  if (isSelect(token) || this.isInsertKeyword(token) || isDelete(token) ||
	    	this.isUpdateKeyword(token) ||
	      token.equalsIgnoreCase("intersect") || token.equalsIgnoreCase("except") ||
	      token.equalsIgnoreCase("Minus") || token.equalsIgnoreCase("union") ||
	      token.equalsIgnoreCase("merge") || token.equalsIgnoreCase("fetch")) {
	  	return true;
	  } else {
	  	return false;
	  }
	}
	
	/**
	 * The answer depends on the token alone; offset is not used.
	 */
	private boolean isOpenQuery(String token, int offset) {
	  if (token.equalsIgnoreCase("OPENQUERY"))
	    return true;
	  else return false;
	}
	
  /**
   * Each matchDdlPattern call tries its pattern only while isDdl is false, so the first match
   * wins; in nested calls the innermost runs first, so in the CREATE chain the view pattern has
   * priority. Dialect rules depend on sourceSQLLanguage, compared ignoring case, which must not be
   * null.
   */
  private boolean checkDdl(String token, int offset) {
    boolean isDdl = false;
    int index = offset;
    String currToken = token;
    isDdl = matchDdlPattern("^alter +(table|view)", index, 1, isDdl);
    if (!sourceSQLLanguage.equalsIgnoreCase("MYSQL")) {
      isDdl = matchDdlPattern("^(drop|truncate) +table", index, 1, isDdl);
    }
    if (currToken.equalsIgnoreCase("declare")) {
      isDdl = matchDdlPattern("^declare +global +temporary +table", index, 3, isDdl);
    }
    if (currToken.equalsIgnoreCase("GENERATE") &&
        sourceSQLLanguage.equalsIgnoreCase("Netezza SQL")) {
      isDdl = matchDdlPattern("^generate +(express +)?statistics +on", index, 3, isDdl);
    }
    if (sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
    	isDdl = matchDdlPattern("^replace +(recursive +)?View", index, 2,
    				matchDdlPattern("^LOCKING +TABLE", index, 1,
    					matchDdlPattern("^collect +(stats|statistic) +on", index, 2, isDdl)));
    }
    isDdl = matchDdlPattern("^alter +(index|trigger|view)", index, 1, isDdl);
    if (currToken.equalsIgnoreCase("CREATE")) {
    	isDdl = matchDdlPattern("^create +(index|trigger|view)", index, 1,
    			matchDdlPattern("^create +global +temporary +table", index, 3,
						matchDdlPattern("^create +(or +replace +)?Table", index, 3,
								matchDdlPattern("^create +(external +)?table", index, 3,
										matchDdlPattern("^create +(foreign +)?table", index, 3,
												matchDdlPattern("^create +(or +replace +)?(recursive +)?View", index, 4, isDdl))))));
    	if (sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
      	isDdl = matchDdlPattern("^create +(set +(volatile +)?|multiset +(volatile +)?)?Table", index, 3, isDdl);
      }
      isDdl = matchDdlPattern("^create +(unique +|clustered +|nonclustered +)?Index", index, 2, isDdl);
      if (sourceSQLLanguage.equalsIgnoreCase("MYSQL")) {// mysql
        isDdl = matchDdlPattern("^create +(temporary +)?table +(if +not +exists)?", index, 5, isDdl);
      }
    }
    if (sourceSQLLanguage.equalsIgnoreCase("MYSQL") && currToken.toLowerCase().startsWith("drop")) {// mysql
      isDdl = matchDdlPattern("^drop( +temporary)?( +database| +schema| +table| +view| +trigger| +server| +procedure| +function)( +if +exists)?", index, 4, isDdl);
    }
    if (sourceSQLLanguage.equalsIgnoreCase("PostgreSQL")) {// PostgreSQL
      isDdl = matchDdlPattern("^create +(global +|local +)?(temporary +|temp +|unlogged +)?table", index, 2, isDdl);
    }
    return isDdl;
  }

  // joins the matched keywords into the current token and clears the following ones
  private boolean matchDdlPattern(String pattern, int index, int maxTokens, boolean isDdl) {
    if (!isDdl && findPatternWithCount(Pattern.compile(pattern, Pattern.CASE_INSENSITIVE), 
        index, maxTokens, "1")) {
      tokens[index] = replacement;
      clearTokens(findNextNonEmptyPos(index), indentWidth - 1);
      isDdl = true;
    }
    return isDdl;
  }

  /**
   * Same merge as checkDdl without dialect checks, adding T-SQL style table variables for DECLARE
   * and RETURNS; the innermost nested pattern again has priority.
   */
  private boolean isCreateOrDropStatement(String token, int offset) {
	  boolean isDdl = false;
	  int index = offset;
	  String currToken = token;
	  isDdl = matchDdlPattern("^(drop|truncate) +table", index, 1,
		    					matchDdlPattern("^alter +(table|view)", index, 1, isDdl));
	  if (currToken.equalsIgnoreCase("declare")) {
	    isDdl = matchDdlPattern("^declare +@\\w+ +Table", index, 2,
	    					matchDdlPattern("^declare +global +temporary +table", index, 2, isDdl));
	  }
	  if (currToken.equalsIgnoreCase("RETURNS")) {
	    isDdl = matchDdlPattern("^returns +@\\w+ +Table", index, 2, isDdl);
	  }
	  if (currToken.equalsIgnoreCase("CREATE")) {
	  	isDdl = matchDdlPattern("^create +(unique +|clustered +|nonclustered +)?Index", index, 2,
	  				matchDdlPattern("^alter +(index|trigger|view)", index, 1,
	  	    		matchDdlPattern("^create +(index|trigger|view)", index, 1,
	  	    			matchDdlPattern("^create +global +temporary +table", index, 3,
	  	    				matchDdlPattern("^create +(external +)?table", index, 3,
	  	    						matchDdlPattern("^create +(foreign +)?table", index, 3,
	  	    								matchDdlPattern("^create +(or +replace +)?Table", index, 3,
	  	    										matchDdlPattern("^create +(or +replace +)?(recursive +)?View", index, 4,
	  	    												isDdl))))))));
	  }
	  return isDdl;
}
	
	/**
	 * Resets one slot; the text is set to a single space, not "".
	 */
	private void clearCell(int arrayOffset, int depth) {
    cellCodes[arrayOffset][depth] = 0;
    cellTexts[arrayOffset][depth] = " ";
    cellStartOffsets[arrayOffset][depth] = 0;
    cellSpans[arrayOffset][depth] = 0;
    cellDepths[arrayOffset][depth] = 0;
    cellLengths[arrayOffset][depth] = 0;
  }

	/**
	 * Grows the three per-level arrays by 1000, copying their old contents; they must not be
	 * longer than the new bufferSize.
	 */
	private void growBuffers() {
		bufferSize += 1000;
	  short[] tmp1 = new short[bufferSize];
	  short[] tmp2 = new short[bufferSize];
	  int[] tmp3 = new int[bufferSize];
	  System.arraycopy(baseIndent, 0, tmp1, 0, baseIndent.length);
	  System.arraycopy(columnWidths, 0, tmp2, 0, columnWidths.length);
	  System.arraycopy(cellOffsets, 0, tmp3, 0, cellOffsets.length);
	  baseIndent = tmp1;
	  columnWidths = tmp2;
	  cellOffsets = tmp3;
	}
	
	/**
	 * Adds 1000 slots to every cell row; only rows 1 to indentSize are copied, the ones recordCell
	 * and shiftCellPositions use, while cellCounts keeps its length.
	 */
	private void growCellArrays() {
		int i;
		lineWidth += 1000;
	  String[][] tmp1 = new String[indentSize + 1][lineWidth];
	  int[][] tmp2 = new int[indentSize + 1][lineWidth];
	  int[][] tmp3 = new int[indentSize + 1][lineWidth];
	  int[][] tmp4 = new int[indentSize + 1][lineWidth];
	  short[][] tmp5 = new short[indentSize + 1][lineWidth];
	  short[][] tmp6 = new short[indentSize + 1][lineWidth];
	  int[] tmp7 = new int[indentSize + 1];
	  for (i = 1; i <= indentSize; i++) {
	    System.arraycopy(cellTexts[i], 0, tmp1[i], 0, cellTexts[i].length);
	    System.arraycopy(cellStartOffsets[i], 0, tmp2[i], 0, cellStartOffsets[i].length);
	    System.arraycopy(cellDepths[i], 0, tmp3[i], 0, cellDepths[i].length);
	    System.arraycopy(cellLengths[i], 0, tmp4[i], 0, cellLengths[i].length);
	    System.arraycopy(cellSpans[i], 0, tmp5[i], 0, cellSpans[i].length);
	    System.arraycopy(cellCodes[i], 0, tmp6[i], 0, cellCodes[i].length);
	  }
	  System.arraycopy(cellCounts, 0, tmp7, 0, cellCounts.length);
	  cellTexts = tmp1;
	  cellStartOffsets = tmp2;
	  cellDepths = tmp3;
	  cellLengths = tmp4;
	  cellSpans = tmp5;
	  cellCodes = tmp6;
	  cellCounts = tmp7;
	}
	
  /**
   * Tests the regex on the current token plus up to maxTokens joined following tokens; find with a
   * "^" pattern requires the match to start at the current token. The join also moves cursor.
   */
  private boolean matchPattern(Pattern p, int startCursor, int maxTokens, String joinString) {
    Matcher m;
    m = p.matcher(tokens[startCursor] + joinNextTokens(startCursor, maxTokens, joinString));
    return m.find();
  }
  
  /**
   * Like matchPattern, but comments are left out of the joined text.
   */
  private boolean matchPatternAfter(Pattern p, int startCursor, int maxTokens, String joinString) {
    Matcher m;
    m = p.matcher(tokens[startCursor] + joinNextNonCommentTokens(startCursor, maxTokens, joinString));
    return m.find();
  }

  /**
   * On a match replacement gets the untrimmed text; on a miss it is reset to "".
   */
  private boolean findPattern(Pattern p, int startCursor, int maxTokens, String joinString) {
  	Matcher m;
  	boolean matchFound = false;
    replacement = "";
    m = p.matcher(tokens[startCursor] + joinNextTokens(startCursor, maxTokens, joinString));
    if (m.find()) {
      replacement = m.group();
      matchFound = true;
    }
    return matchFound;
  }
  
  /**
   * On a match replacement gets the trimmed text and indentWidth its number of space-separated
   * words; on a miss both are reset to "" and 0.
   */
  private boolean findPatternWithCount(Pattern p, int startCursor, int maxTokens, String joinString) {
  	Matcher m;
  	boolean matchFound = false;
    replacement = "";
    indentWidth = 0;
    m = p.matcher(tokens[startCursor] +  joinNextTokens(startCursor, maxTokens, joinString));
    if (m.find()) {
      replacement = m.group().trim();
      indentWidth = (short)replacement.split(" ").length;
      matchFound = true;
    }
    return matchFound;
  }

  /**
   * On a match sets replacement to the untrimmed text, the cursorDepth field to its word count and
   * changed to true; on a miss these fields are left as they were.
   */
  private boolean findPatternWithLength(Pattern  p, int startCursor, int maxTokens, String joinString) {
    boolean isMatched = false;
    Matcher m;
    short  tmp;
    m = p.matcher(tokens[startCursor] + joinNextTokens(startCursor, maxTokens, joinString));
    if (m.find()) {
      tmp = (short)m.group().trim().split(" ").length;
      replacement = m.group(); cursorDepth = tmp;
      changed = true; isMatched = true;
    }
    return isMatched;
  }

	/**
	 * SEL counts as SELECT only when sourceSQLLanguage is Teradata.
	 */
	private boolean isSelect(String token) {
		boolean isTokenRecognized = false;
	  if (token.equalsIgnoreCase("SELECT") ||
	      (token.equalsIgnoreCase("SEL") && sourceSQLLanguage.equalsIgnoreCase("Teradata"))) {
	  	isTokenRecognized = true;
	  }
	  return isTokenRecognized;
	}

  private boolean isDelete(String token) {
  	boolean isTokenRecognized = false;
    // Because && binds tighter than ||, DEL counts only for Teradata while DELETE always counts.
    if (token.equalsIgnoreCase("DELETE") ||
        token.equalsIgnoreCase("DEL") && sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
    	isTokenRecognized = true;
    }
    return isTokenRecognized;
  }
	

    // ---- SQLForm.14 ----
    /*
     * Holds the whole working state of an SQL formatter as parallel arrays and turns selected parts of
     * it into trace text. Token arrays are indexed by token number, with currentIndex marking the token
     * being handled. Each token also carries blockIdx, an index into the sql arrays, and
     * blockIndex, an index into the br arrays, so most trace values are reached in two hops. The
     * keyword helpers check words case-insensitively, and some answers depend on sourceSQLLanguage.
     * appendTraceInfo reads the arrays at currentIndex and passes its text to appendOutput, so the
     * arrays must be filled and currentIndex must be a valid index before it runs.
     */


	short shortOption;
	int intOption;
	/**
	 * Per-SQL arrays, indexed by the value a token holds in blockIdx, as the trace lookups
	 * show.
	 */
	int[] sqlLength;
	short[] sqlLvl;
	int[] sqlStartsAtT;
	int[] sqlEndsAtT;
	short[] sqlMasterKeywordPrimaryIndent;
	boolean[] tIsInCase;
	boolean[] tIsInNonFormatZone;
	boolean[] tIsInaSQL;
	boolean[] tIsSQLServerSPKeyword;
	boolean[] tIsReservedKeyword;
	boolean[] tIsStartPseudoBracket;
	boolean[] tIsEndPseudoBracket;
	boolean[] tIsColumn;
	boolean[] tIsKeywordAndHasNextTokenOnSameLine;
	/**
	 * Text per token; the full dump reads it both at currentIndex and at the position returned by
	 * getLastNoBracketnoCommentPos(currentIndex).
	 */
	String[] tBelongsToSPKeyword;
	short[] brLvlIndent;
	short[] brPrimaryIndentFromLastToken;

	// Teradata also accepts the abbreviation INS
	private boolean isInsertKeyword(String keyword) {
		// Because && binds tighter than ||, "INSERT" matches in any dialect, while "INS" matches
		// only when sourceSQLLanguage is Teradata. For example, "ins" with dialect "teradata" gives true,
		// "INS" with any other dialect gives false, and "Insert" gives true whatever the dialect.
		boolean isInsert = false;
		if (keyword.equalsIgnoreCase("INSERT") || keyword.equalsIgnoreCase("INS") && sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
			isInsert = true;
		}
		return isInsert;
	}

	// Teradata also accepts the abbreviation UPD
	private boolean isUpdateKeyword(String keyword) {
		// Same precedence as isInsertKeyword: "UPDATE" matches in any case and any dialect, while
		// "UPD" needs sourceSQLLanguage to be Teradata, compared case-insensitively.
		boolean isUpdate = false;
		if (keyword.equalsIgnoreCase("UPDATE") || keyword.equalsIgnoreCase("UPD") && sourceSQLLanguage.equalsIgnoreCase("Teradata")) {
			isUpdate = true;
		}
		return isUpdate;
	}

	// Writes the internal state of the current token selected by the trace option
	private void appendTraceInfo() {
		// The value "Only for Administrator", compared in any case, turns tracing off. Any other
		// value goes through the branches in order and only the first match writes output.
		// sourceText must not be null, since it is dereferenced at once.
		if (!sourceText.equalsIgnoreCase("Only for Administrator")) {
			// Printed for every token, brackets included, with at least two digits in the default
			// locale's number format, so an indent of 3 becomes "03".
			if (sourceText.equalsIgnoreCase("tLvlIndent")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(2);
				appendOutput(numberInstance.format(indentDepth[currentIndex]));
			} else if (sourceText.equalsIgnoreCase("SQLLength") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlLength[blockIdx[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("tBelongsToSQL") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(blockIdx[currentIndex]));
			} else if (sourceText.equalsIgnoreCase("tBelongsToBr") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(blockIndex[currentIndex]));
			} else if (sourceText.equalsIgnoreCase("tBelongsToSQL/Br")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(blockIdx[currentIndex]) + "/" + numberInstance.format(blockIndex[currentIndex]));
			} else if (sourceText.equalsIgnoreCase("SQLLvl/BrLvl")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlLvl[blockIdx[currentIndex]]) + "/" + numberInstance.format(bracketLevel[blockIndex[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("SQLMasterKeywordPrimaryIndent") && caseFlags[currentIndex]) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(blockIdx[currentIndex]) + "/" + numberInstance.format(sqlMasterKeywordPrimaryIndent[blockIdx[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("SQLLvl") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlLvl[blockIdx[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("SQLEndsAt") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlEndsAtT[blockIdx[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("SQLPrimaryIndent") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(sqlMasterKeywordPrimaryIndent[blockIdx[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("brLvl") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(bracketLevel[blockIndex[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("brBelongsToT") && (tokens[currentIndex].equals("(") || tokens[currentIndex].equals(")"))) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(bracketBelongsToToken[blockIndex[currentIndex]]));
			} else if (sourceText.equalsIgnoreCase("currentTCnt") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(currentIndex));
			} else if (sourceText.equalsIgnoreCase("tNbrOfPrecedingLinebreakInputSQL") && !tokens[currentIndex].equals("(")
					&& !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(bracketDepth[currentIndex]));
			} else if (sourceText.equalsIgnoreCase("tNbrOfPrecedingLinebreakOutputSQL") && !tokens[currentIndex].equals("(")
					&& !tokens[currentIndex].equals(")")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(4);
				appendOutput(numberInstance.format(operatorPositions[currentIndex]));
			} else if (sourceText.equalsIgnoreCase("brSQLMasterKeyword") && !tokens[currentIndex].equals("(") && !tokens[currentIndex].equals(")")) {
				NumberFormat.getNumberInstance().setMinimumIntegerDigits(4);
				// The keyword text is appended as stored, with no number formatting.
				appendOutput(blockStatement[blockIndex[currentIndex]]);
			} else if (sourceText.equalsIgnoreCase("brLvlIndent")) {
				NumberFormat numberInstance = NumberFormat.getNumberInstance();
				numberInstance.setMinimumIntegerDigits(2);
				appendOutput(numberInstance.format(brLvlIndent[blockIndex[currentIndex]]));
			} else if (sourceText.toLowerCase().startsWith("currenttcnt") && sourceText.endsWith("#")) {
				// "currentTCntNNNN#": dump all flags of token NNNN, or of every token for 9999
				int traceTokenIndex = Integer.parseInt(sourceText.substring(11, 15));
				// 9999 selects every token, so a token numbered 9999 cannot be picked on its own.
				if (currentIndex == traceTokenIndex || traceTokenIndex == 9999) {
					String lineSeparator = this.lineSeparator;
					// The dump opens with a line separator, so it starts on a fresh line after any
					// output already written, and then shows the token text.
					String trace = lineSeparator + "t[currentTCnt] = " + tokens[currentIndex] + this.lineSeparator;
					// Each flag line is '+' or '-' followed by the flag's name, for example
					// "+inWhere[currentIndex]", one per line.
					trace = trace + (endFlag[currentIndex] ? "+" : "-") + "tIsStartOfaSQL" + this.lineSeparator;
					trace = trace + (tIsStartPseudoBracket[currentIndex] ? "+" : "-") + "tIsStartPseudoBracket" + this.lineSeparator;
					trace = trace + (tIsEndPseudoBracket[currentIndex] ? "+" : "-") + "tIsEndPseudoBracket" + this.lineSeparator;
					trace = trace + (tIsInaSQL[currentIndex] ? "+" : "-") + "tIsInaSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (closesSegment[currentIndex] ? "+" : "-") + "tIsEndOfaSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (closesBlock[currentIndex] ? "+" : "-") + "tIsEndOfCompleteSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (inSmallSql[currentIndex] ? "+" : "-") + "tIsInSmallSQL[currentTCnt]" + this.lineSeparator;
					trace = trace + (isClauseKeyword[currentIndex] ? "+" : "-") + "tIsStructureKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (isJoinKeyword[currentIndex] ? "+" : "-") + "tIsJoinKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsSQLServerSPKeyword[currentIndex] ? "+" : "-") + "tIsSQLServerSPKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (caseFlags[currentIndex] ? "+" : "-") + "tIsSQLMasterKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsReservedKeyword[currentIndex] ? "+" : "-") + "tIsReservedKeyword[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsKeywordAndHasNextTokenOnSameLine[currentIndex] ? "+" : "-") + "tIsKeywordAndHasNextTokenOnSameLine[currentTCnt]"
							+ this.lineSeparator;
					trace = trace + (isFor[currentIndex] ? "+" : "-") + "tIsStartJOIN[currentTCnt]" + this.lineSeparator;
					trace = trace + (inJoin[currentIndex] ? "+" : "-") + "tIsInJOIN[currentTCnt]" + this.lineSeparator;
					trace = trace + (endsOnClause[currentIndex] ? "+" : "-") + "tIsEndJOIN[currentTCnt]" + this.lineSeparator;
					trace = trace + (isGrant[currentIndex] ? "+" : "-") + "tIsStartJOIN_ON[currentTCnt]" + this.lineSeparator;
					trace = trace + (inJoinOn[currentIndex] ? "+" : "-") + "tIsInJOIN_ON[currentTCnt]" + this.lineSeparator;
					trace = trace + (endsJoinCondition[currentIndex] ? "+" : "-") + "tIsEndJOIN_ON[currentTCnt]" + this.lineSeparator;
					trace = trace + (declareFlag[currentIndex] ? "+" : "-") + "tIsStartSELECTList[currentTCnt]" + this.lineSeparator;
					trace = trace + (afterSelect[currentIndex] ? "+" : "-") + "tIsInSELECTList[currentTCnt]" + this.lineSeparator;
					trace = trace + (endsSelectList[currentIndex] ? "+" : "-") + "tIsEndSELECTList[currentTCnt]" + this.lineSeparator;
					trace = trace + (blockEnd[currentIndex] ? "+" : "-") + "tIsEndBlock[currentTCnt]" + this.lineSeparator;
					trace = trace + (doubleQuoteStart[currentIndex] ? "+" : "-") + "tIsStartDoubleQuotes[currentTCnt]" + this.lineSeparator;
					trace = trace + (doubleQuoteEnd[currentIndex] ? "+" : "-") + "tIsEndDoubleQuotes[currentTCnt]" + this.lineSeparator;
					trace = trace + (caseStart[currentIndex] ? "+" : "-") + "tIsStartCase[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInCase[currentIndex] ? "+" : "-") + "tIsInCase[currentTCnt]" + this.lineSeparator;
					trace = trace + (caseEnd[currentIndex] ? "+" : "-") + "tIsEndCase[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsInNonFormatZone[currentIndex] ? "+" : "-") + "tIsInNonFormatZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (isDeclare[currentIndex] ? "+" : "-") + "tIsStartLiteral[currentTCnt]" + this.lineSeparator;
					trace = trace + (inLiteral[currentIndex] ? "+" : "-") + "tIsInLiteral[currentTCnt]" + this.lineSeparator;
					trace = trace + (isEndLiteral[currentIndex] ? "+" : "-") + "tIsEndLiteral[currentTCnt]" + this.lineSeparator;
					trace = trace + (dashCommentFlag[currentIndex] ? "+" : "-") + "tIsStartFrozenZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (dashContinued[currentIndex] ? "+" : "-") + "tIsInFrozenZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (dashCommentEnd[currentIndex] ? "+" : "-") + "tIsEndFrozenZone[currentTCnt]" + this.lineSeparator;
					trace = trace + (commentFlag[currentIndex] ? "+" : "-") + "tIsStartComment[currentTCnt]" + this.lineSeparator;
					trace = trace + (isComment[currentIndex] ? "+" : "-") + "tIsInComment[currentTCnt]" + this.lineSeparator;
					trace = trace + (commentEnd[currentIndex] ? "+" : "-") + "tIsEndComment[currentTCnt]" + this.lineSeparator;
					trace = trace + (fromStart[currentIndex] ? "+" : "-") + "tIsStartFROM[currentTCnt]" + this.lineSeparator;
					trace = trace + (inFrom[currentIndex] ? "+" : "-") + "tIsInFROM[currentTCnt]" + this.lineSeparator;
					trace = trace + (endsFromList[currentIndex] ? "+" : "-") + "tIsEndFROM[currentTCnt]" + this.lineSeparator;
					trace = trace + (isCommit[currentIndex] ? "+" : "-") + "tIsStartWHERE[currentTCnt]" + this.lineSeparator;
					trace = trace + (inWhere[currentIndex] ? "+" : "-") + "tIsInWHERE[currentTCnt]" + this.lineSeparator;
					trace = trace + (endsWhereClause[currentIndex] ? "+" : "-") + "tIsEndWHERE[currentTCnt]" + this.lineSeparator;
					trace = trace + (groupByStart[currentIndex] ? "+" : "-") + "tIsStartGROUPBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (inGroupBy[currentIndex] ? "+" : "-") + "tIsInGROUPBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (bracketOpenFlag[currentIndex] ? "+" : "-") + "tIsEndGROUPBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (isSavepoint[currentIndex] ? "+" : "-") + "tIsStartORDERBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (inOrderBy[currentIndex] ? "+" : "-") + "tIsInORDERBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (endsOrderBy[currentIndex] ? "+" : "-") + "tIsEndORDERBY[currentTCnt]" + this.lineSeparator;
					trace = trace + (tIsColumn[currentIndex] ? "+" : "-") + "tIsColumn[currentTCnt]" + this.lineSeparator;
					trace = trace + (aliasStart[currentIndex] ? "+" : "-") + "tIsAlias[currentTCnt]" + this.lineSeparator;
					trace = trace + (canGetLineBreakAfter[currentIndex] ? "+" : "-") + "tCanGetLineBreakAfter[currentTCnt]" + this.lineSeparator;
					// From here on the flags belong to the token's bracket, so every token of the
					// same bracket shows the same values.
					trace = trace + (bracketSurroundsCase[blockIndex[currentIndex]] ? "+" : "-") + "brSurroundsCase[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (bracketSurroundsCondition[blockIndex[currentIndex]] ? "+" : "-") + "brSurroundsCondition[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (bracketSurroundsSql[blockIndex[currentIndex]] ? "+" : "-") + "brSurroundsSQL[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (bracketSurroundsParms[blockIndex[currentIndex]] ? "+" : "-") + "brSurroundsParms[tBelongsToBr[currentTCnt]" + this.lineSeparator;
					trace = trace + (afterSqlMasterKeyword[blockIndex[currentIndex]] ? "+" : "-") + "brAfterSQLMasterKeyword[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (afterInsertValuesKeyword[blockIndex[currentIndex]] ? "+" : "-")
							+ "brAfterInsertValuesKeyword[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (bracketIndented[blockIndex[currentIndex]] ? "+" : "-")
							+ "brPrimaryIndentSetToCursor[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (bracketWithCommaLineBreak[blockIndex[currentIndex]] ? "+" : "-") + "brWithCommaLineBreak[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (bracketIsPseudoBracket[blockIndex[currentIndex]] ? "+" : "-") + "brIsPseudoBracket[tBelongsToBr[currentTCnt]]"
							+ this.lineSeparator;
					trace = trace + (bracketForXml[blockIndex[currentIndex]] ? "+" : "-") + "brForXML[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					trace = trace + (bracketForPartition[blockIndex[currentIndex]] ? "+" : "-") + "brForPartition[tBelongsToBr[currentTCnt]]" + this.lineSeparator;
					// Numeric and text values are joined as they are, without the NumberFormat
					// padding used by the single-value modes.
					trace = trace + " tBelongsToSQL[currentTCnt]= " + blockIdx[currentIndex] + this.lineSeparator;
					// Indexes tBelongsToSPKeyword with the result of getLastNoBracketnoCommentPos,
					// so that result must be a valid token index.
					trace = trace + " tBelongsToSPKeyword[getLastNoBracketnoCommentPos(currentTCnt)]= "
							+ tBelongsToSPKeyword[getLastNoBracketnoCommentPos(currentIndex)] + this.lineSeparator;
					trace = trace + " tLvlIndent[currentTCnt] = " + indentDepth[currentIndex] + this.lineSeparator;
					trace = trace + " tBelongsToSPKeyword[currentTCnt]= " + tBelongsToSPKeyword[currentIndex] + this.lineSeparator;
					trace = trace + " SQLLvl[tBelongsToSQL[currentTCnt]]= " + sqlLvl[blockIdx[currentIndex]] + this.lineSeparator;
					trace = trace + " SQLStartsAtT[tBelongsToSQL[currentTCnt]]= " + sqlStartsAtT[blockIdx[currentIndex]] + this.lineSeparator;
					trace = trace + " SQLEndsAtT[tBelongsToSQL[currentTCnt]]= " + sqlEndsAtT[blockIdx[currentIndex]] + this.lineSeparator;
					trace = trace + " SQLMasterKeywordPrimaryIndent[tBelongsToSQL[currentTCnt]]= " + sqlMasterKeywordPrimaryIndent[blockIdx[currentIndex]]
							+ this.lineSeparator;
					trace = trace + " tBelongsToBr= " + blockIndex[currentIndex] + this.lineSeparator;
					trace = trace + " brLvl[tBelongsToBr[currentTCnt]]= " + bracketLevel[blockIndex[currentIndex]] + this.lineSeparator;
					trace = trace + " brSQLMasterKeyword[tBelongsToBr[currentTCnt]]= " + blockStatement[blockIndex[currentIndex]] + this.lineSeparator;
					trace = trace + " brPrecedingT[tBelongsToBr[currentTCnt]]= " + blockKeyword[blockIndex[currentIndex]] + this.lineSeparator;
					trace = trace + " brPrimaryIndent[tBelongsToBr[currentTCnt]]= " + bracketPrimaryIndent[blockIndex[currentIndex]] + this.lineSeparator;
					trace = trace + " brPrimaryIndentFromLastToken[tBelongsToBr[currentTCnt]]= " + brPrimaryIndentFromLastToken[blockIndex[currentIndex]]
							+ this.lineSeparator;
					trace = trace + " tNbrOfPrecedingBlanks[currentTCnt]= " + breakAfter[currentIndex] + this.lineSeparator;
					trace = trace + " tNbrOfPrecedingLinebreakInputSQL[currentTCnt]= " + bracketDepth[currentIndex] + this.lineSeparator;
					// The last line is added inside the call, so the whole dump reaches
					// appendOutput in a single piece.
					appendOutput(trace + " tNbrOfPrecedingLinebreakOutputSQL[currentTCnt]= " + operatorPositions[currentIndex] + this.lineSeparator);
				}
			}
		}
	}

    // ---- the formatSQL passes ----
    /*
     * The passes formatSQL calls, in its order. Each runs the rule methods of the pieces above that
     * do its step. The layout rules of pieces 7 to 12 work on one token at a time and hand their
     * decisions on through shared fields (breakAfter2, breakNext, indentAfter, bodyIndent,
     * indentDelta, clauseIndent, indentLevel, baseColumn), so determineLinebreaks runs them in one
     * loop over the tokens: the rules, then the indent, spacing, line and alignment steps, then the
     * style and the carry-over to the next token. The passes whose step is part of that loop say so.
     */

    /**
     * Text written before each token: line ends, the code frame's line start and the indention,
     * or the blanks inside a line.
     */
    String[] tokenPrefixes;

    // Allocates the per-token arrays; splitTokens fills tokens and their spacing.
    private void initTokenArrays() {
        allocateArrays();
        lines = new short[tokens.length];
        newLines = new boolean[tokens.length];
        isLineStart = new boolean[tokens.length];
        isControlFlowKeyword = new boolean[tokens.length];
        opensBlock = new boolean[tokens.length];
        noAliasFlag = new boolean[tokens.length];
        commentLineFlag = new boolean[tokens.length];
        commentAfterCodeFlag = new boolean[tokens.length];
        insertFlag = new boolean[tokens.length];
        subqueryFlag = new boolean[tokens.length];
        tokenPrefixes = new String[tokens.length];
    }

    private void initMetaDataArrays() {
        resetFlags();
    }

    // Joins comment marks and escapes, then marks comments, literals and quoted names.
    private void checkSqlSyntax() {
        mergeOperators();
        mergeEscapes();
        classifyTokens();
    }

    // Joins operators and multi-word keywords, flags the keyword kinds and the statement starts.
    private void determineStatementTypes() {
        mergeOperators2();
        normalizeMultiWordKeywords();
        markKeywordCategories();
        markStatementKeywords();
    }

    // A line break before a token counts as a blank before it.
    private void checkSqlSyntaxForEnd() {
        markBreaks();
    }

    // Marks the string literals that OPENQUERY passes on, which stay as they are.
    private void checkSqlServerSyntax() {
        classifyOpenQuery();
    }

    // Gives each token its bracket or statement level; with removeBrackets, drops brackets that
    // wrap nothing more; joins each literal, bracketed name and quoted name into its first token.
    private void initNesting() {
        allocateArrays2();
        assignNestingLevels();
        if (removeBrackets) {
            mergeParenthesizedGroups();
        }
        buildSegments();
    }

    // Records per level the keyword before its bracket and its statement keyword, and what it holds.
    private void determineVariables() {
        assignBlockKeywords();
        markClauseFlags();
    }

    // Numbers the blocks that statements open and marks where they close.
    private void initBlocks() {
        initBlockArrays();
        computeBlockWidths();
        assignBlockIndices();
        resetUnassignedBlocks();
    }

    // Marks the JOIN/ON spans, the SELECT, FROM, WHERE, GROUP BY and ORDER BY ranges and the CASE spans.
    private void checkBlocksForIndentionAndLinebreak() {
        markOnClauses();
        markClauseRanges();
        markCaseRanges();
    }

    /**
     * Marks each CASE .. END of an SQL statement for the CASE rules: dotFlag on its tokens,
     * caseStart at CASE, caseEnd at its END, breakFlags on its CASE, WHEN, THEN, ELSE and END.
     * A CASE inside a CASE opens a span of its own; END CASE of a procedure opens none.
     */
    private void markCaseRanges() {
        int depth = 0;
        for (currentIndex = 1; currentIndex <= lastIndex; currentIndex++) {
            int i = currentIndex;
            boolean word = !isComment2[i] && !tokens[i].equals("");
            if (word && tokens[i].equalsIgnoreCase("case") && escapedFlag[i] && !getPrevNonCommentText(i).equalsIgnoreCase("end")) {
                depth++;
                caseStart[i] = true;
            }
            dotFlag[i] = depth > 0;
            if (word && depth > 0 && containsLowerCase("@" + tokens[i] + "@", "@case@when@then@else@end@")) {
                breakFlags[i] = true;
                if (tokens[i].equalsIgnoreCase("end")) {
                    caseEnd[i] = true;
                    depth--;
                }
            }
        }
    }

    private void checkBlocksForNeedsOfLooping() {
        markKeywordHits();
    }

    private void determineShortBlocks() {
        markAliases();
    }

    /**
     * Runs the per-token layout rules over the tokens in order. Each token starts with the break
     * its predecessor asked for in breakNext; the rules of pieces 7 to 10 then decide its breaks
     * and indents (the statement rules by dialect: batch scripts for SQL Server, Sybase and
     * MSAccess, Informix's own, procedural declarations for Oracle and DB2, the statement keyword
     * rules for the others; on tokens outside SQL statements), updateIndentDepth turns them into indentLevel, the steps of piece 11 set its
     * spacing, line breaks, line start column and alignment, and updateIndentation carries the
     * indent and token history on to the next token.
     */
    private void determineLinebreaks() {
        boolean batch = sourceSQLLanguage.equalsIgnoreCase("SQL Server") || sourceSQLLanguage.equalsIgnoreCase("Sybase")
                || sourceSQLLanguage.equalsIgnoreCase("MSAccess");
        boolean procedural = sourceSQLLanguage.equalsIgnoreCase("Oracle") || sourceSQLLanguage.equalsIgnoreCase("DB2/UDB");
        indentLevel = (short) initialIndentation;
        currentLevel = 0;
        baseColumn = initialIndentation;
        currentColumn = 0;
        breakNext = 0;
        baseIndent[0] = (short) initialIndentation;
        columnWidths[0] = (short) initialIndentation;
        blockType = "";
        columnName = "";
        alias = "";
        functionName = "";
        carryText = "";
        appendSuffix = "";
        clauseKeyword = "";
        statementKeyword = "";
        currentToken = "";
        prevToken = "";
        lastFlag = false;
        for (currentIndex = 1; currentIndex <= lastIndex; currentIndex++) {
            if (tokens[currentIndex].equals("")) {
                continue;
            }
            breakAfter2 = breakNext;
            breakNext = 0;
            indentAfter = 0;
            bodyIndent = 0;
            indentDelta = 0;
            clauseIndent = 0;
            if (isInsideText(currentIndex)) {
                // Text inside a comment, literal or quoted name keeps its own line breaks, and no
                // keyword rule reads its words.
                breakAfter2 = bracketDepth[currentIndex];
            } else {
            applyLineCommentRules();
            applyBracketRules();
            applyKeywordRules();
            handleQueryClauses();
            handleConcat();
            if (batch) {
                handleIif();
                handleSelectTop();
                handleIf();
            }
            // The statement rules read tokens outside SQL statements, and the delimiter that ends
            // one, after which they start the next statement on the next line.
            if (!escapedFlag[currentIndex] || isDelimiter(tokens[currentIndex])) {
                if (batch) {
                    classifyStatements();
                    closeMarkedBlock();
                } else if (sourceSQLLanguage.equalsIgnoreCase("Informix")) {
                    classifyKeywords();
                } else if (procedural) {
                    classifyDeclarations();
                } else {
                    handleStatementKeywords();
                }
            }
            applyParenthesisRules();
            adjustIndentFlags();
            applySkipIndentRules();
            }
            updateIndentDepth();
            applySpacing();
            computeOffset();
            adjustIndent();
            computeIndent();
            checkLineLength();
            computeLineBreaks();
            emitLines();
            alignOperators();
            normalizeToken();
            assignStyle();
            applyRule();
            updateIndentation();
        }
    }

    // A token inside a comment, literal or quoted name, after the one that opens it, or inside a
    // no-format span.
    private boolean isInsideText(int i) {
        return isComment2[i] && !commentFlag[i] && !isDeclare[i] && !doubleQuoteStart[i] && !blockStart[i]
                || dashContinued[i] && !dashCommentFlag[i];
    }

    // Done per token in determineLinebreaks: applyRule, when a trace rule is chosen.
    private void applyExtraRules() {
    }

    // Done per token in determineLinebreaks: computeLineBreaks.
    private void expandLines() {
    }

    // Done per token in determineLinebreaks: emitLines.
    private void alignExpandedLines() {
    }

    // Done per token in determineLinebreaks: updateIndentDepth.
    private void determineIndention() {
    }

    // Done per token in determineLinebreaks: computeOffset, adjustIndent and computeIndent.
    private void adjustIndention() {
    }

    // Done per token in determineLinebreaks: computeLineBreaks keeps empty lines as asked.
    private void skipBlankLines() {
    }

    // Done per token in determineLinebreaks: applyLineCommentRules.
    private void rearrangeComments() {
    }

    // Done per token in determineLinebreaks: applySpacing.
    private void beautifyStatements() {
    }

    // Done per token in determineLinebreaks: alignOperators.
    private void alignColumns() {
    }

    // Done per token in determineLinebreaks: alignOperators records comments with the other cells.
    private void alignComments() {
    }

    // Done per token in determineLinebreaks: normalizeToken.
    private void applyKeywordCase() {
    }

    // Done per token in determineLinebreaks: assignStyle, into indentLevels.
    private void applyColors() {
    }

    /**
     * Puts before each token what goes between it and the one before: for a token that
     * computeLineBreaks gave line breaks, that many line ends, each followed by the code frame's
     * line start, and the start column emitLines recorded for its line; else its blanks. Text
     * inside a comment or literal keeps the blanks it had.
     */
    private void buildOutputLines() {
        boolean first = true;
        int line = 0;
        for (currentIndex = 1; currentIndex <= lastIndex; currentIndex++) {
            int i = currentIndex;
            if (tokens[i].equals("")) {
                continue;
            }
            StringBuilder prefix = new StringBuilder(first ? LINE_BEGIN : "");
            line += operatorPositions[i];
            for (int n = 0; n < operatorPositions[i] && !first; n++) {
                prefix.append(LINE_END).append(LINE_BEGIN);
            }
            if (isInsideText(i)) {
                prefix.append(indentCache[Math.min(maxCapacity, breakBefore[i])]);
            } else if (operatorPositions[i] > 0 || first) {
                prefix.append(indentCache[Math.min(maxCapacity, Math.max(0, columnWidths[line]))]);
            } else {
                prefix.append(indentCache[Math.min(maxCapacity, Math.max(0, breakAfter[i]))]);
            }
            tokenPrefixes[i] = prefix.toString();
            first = false;
        }
    }

    private void appendTokensToOutput() {
        for (currentIndex = 1; currentIndex <= lastIndex; currentIndex++) {
            if (!tokens[currentIndex].equals("")) {
                outputBuffer.append(tokenPrefixes[currentIndex]).append(tokens[currentIndex]);
            }
        }
    }

    private void finishOutput() {
        outputBuffer.append(CODE_END);
    }

    private void appendCodeFrame() {
        outputBuffer.insert(0, CODE_HEADER);
    }

    /**
     * For the original layout: the token keeps the breaks and blanks it had, and gets its style.
     */
    private void classifyToken() {
        int i = currentIndex;
        StringBuilder prefix = new StringBuilder(i == 1 ? LINE_BEGIN : "");
        for (int n = 0; n < bracketDepth[i] && i > 1; n++) {
            prefix.append(LINE_END).append(LINE_BEGIN);
        }
        tokenPrefixes[i] = prefix.append(indentCache[Math.min(maxCapacity, breakAfter[i])]).toString();
        assignStyle();
    }

    /**
     * Writes the SQL that formatSQL laid out to the current target through appendOutput, each
     * token in its style when colour is on.
     */
    private void formatOutput() {
        docStyleId = 4;
        appendOutput(CODE_HEADER);
        for (currentIndex = 1; currentIndex <= lastIndex; currentIndex++) {
            if (!tokens[currentIndex].equals("")) {
                docStyleId = 4;
                appendOutput(tokenPrefixes[currentIndex]);
                docStyleId = indentLevels[currentIndex];
                appendOutput(tokens[currentIndex]);
            }
        }
        docStyleId = 4;
        appendOutput(CODE_END);
    }

    /**
     * Date format that also keeps the SQLForm it was created for.
     */
    public static class xxDF extends SimpleDateFormat{
    	final SQLForm form;
    	public xxDF(SQLForm form){
    		super();
    		this.form=form;
    	}
    	public xxDF(SQLForm form, String pat){
    		super(pat);
    		this.form=form;
    	}

    }

    /**
     * Holds its construction time plus the SQLForm it belongs to.
     */
    public static class xxDatum extends Date{
     final SQLForm form;
     public xxDatum(SQLForm form){
       super();
       this.form=form;
     }
    }
}
