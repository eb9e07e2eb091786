package com.intellij.database.util;

import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.psi.DbElement;
import com.intellij.database.model.info.DatabaseElementInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseNamedElementInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.model.info.DatabaseTriggerInfo;
import com.intellij.database.model.info.DatabaseTypedElementInfo;
import com.intellij.openapi.editor.DefaultLanguageHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.codeStyle.CodeStyleSettingsManager;
import com.intellij.sql.formatter.settings.SqlCodeStyleSettings;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Builds the text of SQL statements piece by piece in the words of a dialect: keywords, names (quoted when the
 * dialect needs it, qualified when asked), symbols and literals.
 */
public class DdlBuilder {
  private StringBuilder myText;
  private final List<String> myStatements = new ArrayList<>();
  private DatabaseDialectEx myDialect = GenericDialect.INSTANCE;
  private boolean myQualifyReferences;
  private boolean myQuoteIdentifiers;

  public DdlBuilder() {
    this(new StringBuilder());
  }

  public DdlBuilder(@NotNull StringBuilder text) {
    myText = text;
  }

  @NotNull
  public DdlBuilder withDialect(@NotNull DatabaseDialectEx dialect) {
    myDialect = dialect;
    return this;
  }

  /** Writes in the dialect of the other builder, quoting and qualifying names as it does. */
  @NotNull
  public DdlBuilder configureFrom(@NotNull DdlBuilder builder) {
    myDialect = builder.myDialect;
    myQualifyReferences = builder.myQualifyReferences;
    myQuoteIdentifiers = builder.myQuoteIdentifiers;
    return this;
  }

  @NotNull
  public DatabaseDialectEx getDialect() {
    return myDialect;
  }

  @NotNull
  public DdlBuilder qualifyReferences(boolean qualify) {
    myQualifyReferences = qualify;
    return this;
  }

  @NotNull
  public DdlBuilder quoteIdentifiers(boolean quote) {
    myQuoteIdentifiers = quote;
    return this;
  }

  /** Text as it is, already in the builder's form. */
  protected void write(@NotNull String text) {
    myText.append(text);
  }

  /** Text of a kind: a keyword, a name, a symbol, a literal or a comment. */
  protected void write(@NotNull String text, @NotNull TextAttributesKey kind) {
    write(text);
  }

  @NotNull
  public DdlBuilder keyword(@NotNull String keyword) {
    write(keyword, DefaultLanguageHighlighterColors.KEYWORD);
    return this;
  }

  @NotNull
  public DdlBuilder keywords(@NotNull String... keywords) {
    for (int i = 0; i < keywords.length; i++) {
      if (i > 0) space();
      keyword(keywords[i]);
    }
    return this;
  }

  @NotNull
  public DdlBuilder space() {
    write(" ");
    return this;
  }

  @NotNull
  public DdlBuilder newLine() {
    write("\n");
    return this;
  }

  @NotNull
  public DdlBuilder symbol(@NotNull String symbol) {
    write(symbol, DefaultLanguageHighlighterColors.OPERATION_SIGN);
    return this;
  }

  @NotNull
  public DdlBuilder literal(@NotNull String literal) {
    write(literal, DefaultLanguageHighlighterColors.NUMBER);
    return this;
  }

  @NotNull
  public DdlBuilder plain(@NotNull String text) {
    write(text);
    return this;
  }

  @NotNull
  public DdlBuilder plain(@NotNull String text, @NotNull TextAttributesKey kind) {
    write(text, kind);
    return this;
  }

  @NotNull
  public DdlBuilder comment(@NotNull String text) {
    write(text, DefaultLanguageHighlighterColors.LINE_COMMENT);
    return this;
  }

  /** A name, in the dialect's quotes when it needs them and the builder quotes names. */
  @NotNull
  public DdlBuilder identifier(@NotNull String name) {
    write(myQuoteIdentifiers ? myDialect.quoteIdentifier(name, false, false) : name, DefaultLanguageHighlighterColors.IDENTIFIER);
    return this;
  }

  /** The name of a column. */
  @NotNull
  public DdlBuilder columnRef(@NotNull String name) {
    return identifier(name);
  }

  /** Writes names in quotes when the project's SQL code style says to quote them. */
  @NotNull
  public DdlBuilder applyCodeStyle(@NotNull Project project) {
    SqlCodeStyleSettings settings = CodeStyleSettingsManager.getSettings(project).getCustomSettings(SqlCodeStyleSettings.class);
    return quoteIdentifiers(settings.QUOTE_IDENTIFIER == 0);
  }

  @NotNull
  public DdlBuilder alias(@NotNull String alias) {
    return identifier(alias);
  }

  /** The name of the element, after its catalog and schema when references are qualified. */
  @NotNull
  public DdlBuilder qualifiedRef(@NotNull DatabaseNamedElementInfo element) {
    if (myQualifyReferences && element instanceof DatabaseElementInfo) {
      DatabaseElementInfo e = (DatabaseElementInfo)element;
      if (StringUtil.isNotEmpty(e.getCatalog())) identifier(e.getCatalog()).symbol(".");
      if (StringUtil.isNotEmpty(e.getSchema())) identifier(e.getSchema()).symbol(".");
    }
    return ref(element, StringUtil.notNullize(element.getName()));
  }

  /** The name of the element it refers to (null when unknown), as an identifier. */
  @NotNull
  public DdlBuilder ref(@Nullable Object element, @NotNull String ref) {
    return identifier(ref);
  }

  /** Writes the definition of a table, column or trigger. */
  @NotNull
  public DdlBuilder element(@NotNull Object element) {
    if (element instanceof DatabaseTableLongInfo) {
      DatabaseTableLongInfo table = (DatabaseTableLongInfo)element;
      keywords("CREATE", "TABLE").space().qualifiedRef(table).space().symbol("(");
      List<? extends DatabaseColumnInfo> columns = table.getColumns();
      for (int i = 0; i < columns.size(); i++) {
        newLine().plain("  ");
        column(columns.get(i));
        if (i < columns.size() - 1) symbol(",");
      }
      newLine().symbol(")").symbol(";");
    }
    else if (element instanceof DatabaseTypedElementInfo) {
      column((DatabaseTypedElementInfo)element);
    }
    else if (element instanceof DatabaseForeignKeyInfo) {
      foreignKey((DatabaseForeignKeyInfo)element);
    }
    else if (element instanceof DatabaseTableKeyInfo) {
      key((DatabaseTableKeyInfo)element);
    }
    else if (element instanceof DatabaseTriggerInfo) {
      DatabaseTriggerInfo trigger = (DatabaseTriggerInfo)element;
      keywords("CREATE", "TRIGGER").space().identifier(StringUtil.notNullize(trigger.getName()));
      if (trigger.getTable() != null) space().keyword("ON").space().qualifiedRef(trigger.getTable());
    }
    else if (element instanceof DatabaseTableInfo) {
      qualifiedRef((DatabaseTableInfo)element);
    }
    return this;
  }

  private void column(@NotNull DatabaseTypedElementInfo column) {
    identifier(StringUtil.notNullize(column.getName())).space().keyword(myDialect.getTypeName(column));
    if (!column.isNullable()) space().keywords("NOT", "NULL");
    if (column.getDefault() != null) space().keyword("DEFAULT").space().literal(column.getDefault());
  }

  /** A primary key as a constraint, another key as the index that makes it. */
  @NotNull
  public DdlBuilder key(@NotNull DatabaseTableKeyInfo key) {
    DatabaseTableLongInfo table = key.getTable();
    if (table != null && table.getPrimaryKey() == key) {
      if (key.getName() != null) keyword("CONSTRAINT").space().identifier(key.getName()).space();
      keywords("PRIMARY", "KEY").space();
    }
    else {
      keyword("CREATE").space();
      if (key.isUnique()) keyword("UNIQUE").space();
      keyword("INDEX").space().identifier(StringUtil.notNullize(key.getName())).space().keyword("ON").space();
      if (table != null) qualifiedRef(table);
      else identifier(StringUtil.notNullize(key.getTableName()));
      space();
    }
    return columns(key.getColumnNames(), key, false);
  }

  @NotNull
  public DdlBuilder foreignKey(@NotNull DatabaseForeignKeyInfo key) {
    if (key.getName() != null) keyword("CONSTRAINT").space().identifier(key.getName()).space();
    keywords("FOREIGN", "KEY").space();
    columns(key.getColumnNames(), key, false).space().keyword("REFERENCES").space();
    if (key.getRefTable() != null) qualifiedRef(key.getRefTable());
    else identifier(StringUtil.notNullize(key.getRefTableName()));
    return space().columns(key.getRefColumnNames(), key, true);
  }

  /** The key's columns (or the columns it refers to) in parentheses, each a reference to its column. */
  @NotNull
  private DdlBuilder columns(@NotNull String[] names, @NotNull DatabaseTableKeyInfo key, boolean referenced) {
    symbol("(");
    for (int i = 0; i < names.length; i++) {
      if (i > 0) symbol(",").space();
      ref(referenced ? ((DatabaseForeignKeyInfo)key).getRefColumn(i) : key.getColumn(i), names[i]);
    }
    return symbol(")");
  }

  /** n spaces. */
  @NotNull
  public DdlBuilder space(int n) {
    write(StringUtil.repeat(" ", n));
    return this;
  }

  /** The type of the column or parameter as the dialect names it. */
  @NotNull
  public DdlBuilder type(@NotNull DatabaseTypedElementInfo element) {
    return type(myDialect.getTypeName(element));
  }

  /** A type as the database names it, e.g. character varying(20). */
  @NotNull
  public DdlBuilder type(@NotNull String type) {
    write(type, DefaultLanguageHighlighterColors.KEYWORD);
    return this;
  }

  /** The name of a constraint or of one of its columns. */
  @NotNull
  public DdlBuilder constraintRef(@NotNull String name) {
    return identifier(name);
  }

  /** Writes in the dialect of the element's data source, names quoted as it needs. */
  @NotNull
  public DdlBuilder configureFor(@NotNull DbElement element) {
    return withDialect(DbImplUtil.getDatabaseDialect(element)).quoteIdentifiers(true);
  }

  /** The place the text has reached, whose later text can be read and replaced. */
  @NotNull
  public Marker mark() {
    return new Marker(myText.length());
  }

  /** A place in the text of the builder. */
  public class Marker {
    private final int myOffset;

    private Marker(int offset) {
      myOffset = offset;
    }

    /** The text written since the mark. */
    @NotNull
    public String extract() {
      return myOffset <= myText.length() ? myText.substring(myOffset) : "";
    }

    /** Puts the text in place of what was written since the mark. */
    public void replace(@NotNull String text) {
      if (myOffset > myText.length()) return;
      myText.setLength(myOffset);
      myText.append(text);
    }
  }

  /** Ends the statement being written: the next is written from an empty text. */
  @NotNull
  public DdlBuilder newStatement() {
    if (!myText.toString().trim().isEmpty()) myStatements.add(myText.toString());
    myText = new StringBuilder();
    return this;
  }

  /** The statements ended by newStatement, then the one being written unless it is empty. */
  @NotNull
  public List<String> getStatements() {
    List<String> result = new ArrayList<>(myStatements);
    if (!myText.toString().trim().isEmpty()) result.add(myText.toString());
    return result;
  }

  /** Starts over with an empty text. */
  @NotNull
  public DdlBuilder clear() {
    myText = new StringBuilder();
    myStatements.clear();
    return this;
  }

  @NotNull
  public String getStatement() {
    return myText.toString();
  }

  /** The length of the statement being written. */
  public int length() {
    return myText.length();
  }

  @Override
  public String toString() {
    return getStatement();
  }

  @NotNull
  public static String escapeHtml(@NotNull String text) {
    return StringUtil.escapeXml(text);
  }

  /**
   * Writes into a documentation text as HTML (the text escaped, keywords bold, comments in italics, plain text as it
   * is), or, made with no arguments, as plain text in the styles pushed: each piece goes through append, its style on
   * top of the stack.
   */
  public static class Colored extends DdlBuilder {
    private final boolean myHtml;
    protected final Deque<TextAttributes> myStack = new ArrayDeque<>();

    public Colored() {
      super(new StringBuilder());
      myHtml = false;
    }

    public Colored(@NotNull StringBuilder sb, @NotNull DatabaseDialectEx dialect) {
      super(sb);
      withDialect(dialect);
      myHtml = true;
    }

    @Override
    protected void write(@NotNull String text) {
      append(text);
    }

    @NotNull
    protected Colored append(@NotNull String text) {
      super.write(text);
      return this;
    }

    @Override
    protected void write(@NotNull String text, @NotNull TextAttributesKey kind) {
      if (!myHtml) {
        write(text);
        return;
      }
      String escaped = escapeHtml(text);
      if (kind == DefaultLanguageHighlighterColors.KEYWORD) write("<b>" + escaped + "</b>");
      else if (kind == DefaultLanguageHighlighterColors.LINE_COMMENT) write("<i>" + escaped + "</i>");
      else write(escaped);
    }

    @NotNull
    @Override
    public Colored ref(@Nullable Object element, @NotNull String ref) {
      super.ref(element, ref);
      return this;
    }

    @NotNull
    public Colored pushStyle(@NotNull TextAttributes attributes) {
      myStack.addLast(attributes);
      setAttributes(attributes, false);
      return this;
    }

    @NotNull
    public Colored popStyle() {
      myStack.pollLast();
      setAttributes(myStack.peekLast(), true);
      return this;
    }

    /** Takes the style of the text written next (null: none); the builder has none of its own. */
    protected void setAttributes(@Nullable TextAttributes attributes, boolean force) {
    }
  }
}
