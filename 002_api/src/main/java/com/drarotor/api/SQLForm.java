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
import java.util.StringTokenizer;
import java.util.regex.Pattern;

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
    protected boolean enabled = false;
    boolean upperCase;
    int indentWidth;
    /**
     * Every new instance starts with these fixed sizes (16 and 103); neither is final, so they can
     * be changed after construction, and indentSize as a short tops out at 32767.
     */
    short indentSize = 16;
    int lineWidth = 103;
    int depth;
    /**
     * maxCapacity starts at exactly twice bufferSize (400 versus 200); the two are independent
     * fields, so changing one does not adjust the other.
     */
    int bufferSize = 200;
    int maxCapacity = 400;
    /**
     * Private, so only code inside this class can read or set it, unlike the package-private
     * fields that any class in com.drarotor.api can reach.
     */
    private boolean formatted = false;
    /**
     * These per-line arrays are null until allocated; reading an element before allocation throws
     * NullPointerException, and indexing past the allocated length throws
     * ArrayIndexOutOfBoundsException.
     */
    int[] lineStarts;
    short[] nestLevels;
    short[] indentDepth;
    int[] blockLevel;
    int[] breakAfter;
    short[] blockIdx;
    /**
     * Allocating this array with new StringBuilder[n] leaves every slot null, so each element
     * needs its own new StringBuilder before append is called on it.
     */
    StringBuilder[] lineBuffers;
    String currentKeyword;
    String lastKeyword;
    /**
     * Defaults to false and commentText to null, so code reading commentText must allow for null
     * until a value is stored.
     */
    boolean inComment;
    String commentText;
    String blockKeyword;
    String blockStatement;
    /**
     * A StringTokenizer hands out tokens in order and cannot rewind, so rereading the same text
     * needs a new tokenizer; it also treats each character of its delimiter string as a separate
     * delimiter, not the string as a whole.
     */
    StringTokenizer tokenizer;
    /**
     * These StringBuilders are unsynchronized and keep their contents until cleared with
     * setLength(0) or replaced, so reusing one for a second input carries the first input's text
     * over unless it is reset.
     */
    StringBuilder output;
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
    String[] tokens;
    /**
     * A new boolean[] is filled with false, so any flag in these arrays that is never set for an
     * index reads false; each array is a separate object and must be allocated with a length above
     * the highest index used, otherwise access throws ArrayIndexOutOfBoundsException.
     */
    boolean[] closesBlock;
    boolean[] endsStatement;
    boolean[] closesSegment;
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
    boolean[] isDeclare;
    boolean[] dashCommentFlag;
    boolean[] endFlag;
    boolean[] beginFlag;
    boolean[] declareFlag;
    boolean[] callFlag;
    boolean[] aliasStart;
    boolean[] fromStart;
    boolean[] isCommit;
    boolean[] groupByStart;
    boolean[] isSavepoint;
    boolean[] blockEnd;
    boolean[] blockCommentFlag;
    boolean[] isCondition;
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
    boolean[] isKeyword;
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
    short[] bracketDepth;
    short[] columnIndexes;
    short[] bracketLevel;
    short[] blockIds;
    short[] columnWidths;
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
    String[] aliases;
    boolean[] isAlias;
    /**
     * A byte holds only -128 to 127; it starts at 4 for every instance and is not final.
     */
    byte docStyleId = 4;
    /**
     * A new byte[] is filled with 0, so 0 is what every unassigned entry reports.
     */
    byte[] tokenTypes;
    short[] identifierPositions;
    /**
     * Like the other int arrays, zero-filled on allocation; an entry of 0 is also what an index
     * that was never written returns.
     */
    int[] breakBefore;
    int[] cellOffsets;
    short[] saved;
    short[] aliasIds;
    short[] baseIndent;
    short[] savedIndents;
    short[] commaIndents;
    short[] lineIndents;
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
    int cursor;
    short[] startColumns;
    short[] endColumns;
    int[] lineOffsets;
    String blockType;
    String columnName;
    String alias;
    int clauseDepth;
    String functionName;
    int lastIndex;
    String previousToken;
    int currentIndex;
    int count;
    /**
     * A short, so increments past 32767 wrap to negative values.
     */
    short bracketState;
    int currentLevel;
    int cursorDepth;
    int carryCount;
    boolean changed;
    /**
     * currentToken and nextToken start as null, so a look-ahead read before any token is stored
     * yields null.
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
}
