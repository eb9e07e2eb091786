/*
 * Shows the text of a comma-separated, tab-separated or SQL INSERT file as an editable data grid
 * and writes grid edits back into the same document. The document is lexed line by line into rows
 * that remember the text range they came from, and deletes, updates and inserts use those ranges.
 * Each edit runs as a write command, after which the grid loads again from the text. A shared
 * modification counter links the document listener to the grid: outside edits raise it, and a
 * shown grid reloads once it has grown. The separator and table name found by the last parse pick
 * the extractor used to write rows back, so a load must come before any edit.
 */
package com.intellij.database.editor;

import com.intellij.database.DataBus;
import com.intellij.database.SimpleRequestBroker;
import com.intellij.database.console.AbstractEngine;
import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataGridUtil;
import com.intellij.database.datagrid.DataProducer;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.extractors.CommaSeparatedExtractor;
import com.intellij.database.extractors.CsvTokens;
import com.intellij.database.extractors.DefaultValuesExtractor;
import com.intellij.database.extractors.ExtractorsUtil;
import com.intellij.database.extractors.ObjectFormatter;
import com.intellij.database.extractors.SqlInsertValuesExtractor;
import com.intellij.database.extractors.TabSeparatedExtractor;
import com.intellij.database.extractors._CsvLexer;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.util.CharOut;
import com.intellij.database.util.DbImplUtil;
import com.intellij.featureStatistics.FeatureUsageTracker;
import com.intellij.lexer.FlexAdapter;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.DocumentReferenceManager;
import com.intellij.openapi.command.undo.DocumentReferenceProvider;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.ReadonlyStatusHandler;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.SmartList;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import gnu.trove.TIntIntHashMap;

import java.awt.BorderLayout;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CsvTableFileEditor extends TableEditorBase implements DocumentReferenceProvider {
  /**
   * Fewest values a plain-text line must split into to count as a row; in INSERT mode one value is
   * enough, as long as there is at least one (see parseRow).
   */
  private static final int MIN_CSV_ROW_COUNT = 2;
  /**
   * When set, each value parsed into a new list is stripped of surrounding whitespace before it is
   * stored.
   */
  private static final boolean CSV_TRIM = true;
  /**
   * Name of the command that wraps this editor's own document writes; the document listener checks
   * it to tell those writes apart from outside edits.
   */
  private static final String UPDATE_COMMAND_NAME = "Update Values";

  private final VirtualFile myFile;

  private final DataGrid myDataGrid;
  private final JPanel myRootPanel = new JPanel(new BorderLayout());
  private final Document myDocument;
  /**
   * Counts document edits not made by this editor; loadData and the updater compare it with
   * earlier snapshots, and volatile makes an increment visible to a read on another thread.
   */
  private volatile long myModificationCount;

  /**
   * Writer chosen by the last parse; it is null before the first load, and also when no separator
   * or table name was found.
   */
  private DefaultValuesExtractor myExtractor;
  /**
   * Whether the first row is a header: for plain text, true when row 1 had no quoted and no null
   * values; for INSERT text, true when the statement listed column names.
   */
  private boolean myHasColumnNames;

  @Override
  public @NotNull DataGrid getDataGrid() {
    return myDataGrid;
  }

  /**
   * The grid and the data accessor are registered as children of this editor so they are disposed
   * with it; the file must already have a document, or the assertion fails.
   */
  public CsvTableFileEditor(Project project, VirtualFile file) {
    super(project);
    myFile = file;

    SimpleRequestBroker broker = SimpleRequestBroker.newInstance(project, file.getName());
    myDataGrid = DataGridUtil.createDataGrid(project, broker, getPopupActions());
    MyDataAccessor dataLoader = new MyDataAccessor(project, broker);
    Disposer.register(this, myDataGrid);
    Disposer.register(this, dataLoader);

    myDocument = ObjectUtils.assertNotNull(FileDocumentManager.getInstance().getDocument(myFile));

    // Reloads only when the counter has moved since this updater last asked; starting at -1 makes
    // the first show load even with count 0, and a later show with no edits in between sends no
    // request.
    final Activatable updater = new Activatable() {
      long modCount = -1;

      @Override
      public void showNotify() {
        if (modCount < myModificationCount) {
          myDataGrid.getMessageBus().getDataProducer().processRequest(DataRequest.newRequest(myDataGrid));
          modCount = myModificationCount;
        }
      }

      @Override
      public void hideNotify() {
      }
    };
    JComponent dataGridComponent = myDataGrid.getComponent();
    // The connector calls the updater's showNotify and hideNotify as the grid component is shown
    // and hidden.
    new UiNotifyConnector(dataGridComponent, updater);
    myDocument.addDocumentListener(new DocumentListener() {
      @Override
      public void beforeDocumentChange(DocumentEvent event) {
      }

      @Override
      public void documentChanged(DocumentEvent event) {
        // Edits made by this editor run under this command name and are skipped here: the editor
        // reads its rows again once its command is done (perform), not once per changed row.
        if (UPDATE_COMMAND_NAME.equals(CommandProcessor.getInstance().getCurrentCommandName())) return;
        // The counter rises before showNotify is called, so a visible grid reloads at once, while
        // a hidden one reloads the next time it is shown.
        myModificationCount++;
        if (dataGridComponent.isShowing()) updater.showNotify();
      }
    }, this);

    myRootPanel.add(myDataGrid.getComponent(), BorderLayout.CENTER);

    FeatureUsageTracker.getInstance().triggerFeatureUsed("db.table.editor.wrapper");
  }

  /**
   * Nothing to release here: the grid, the data accessor and the document listener were all
   * registered with this editor as parent in the constructor.
   */
  @Override
  public void dispose() {
  }

  private static ActionGroup getPopupActions() {
    return (ActionGroup)ActionManager.getInstance().getAction("Console.TableResult.Csv.PopupGroup");
  }

  public Document getDocument() {
    return myDocument;
  }

  public VirtualFile getVirtualFile() {
    return myFile;
  }

  @Override
  public @NotNull JComponent getComponent() {
    return myRootPanel;
  }

  @Override
  public Collection<DocumentReference> getDocumentReferences() {
    return Collections.singletonList(DocumentReferenceManager.getInstance().create(myFile));
  }

  /**
   * Returns a new lexer on each call; callers restart it at each line start.
   */
  public static Lexer getLexer(@NotNull Project project, @NotNull VirtualFile file) {
    return new FlexAdapter(new _CsvLexer());
  }

  /**
   * Answers grid requests: each visit method sends its request type to a load, update, insert or
   * delete, and every one of them runs through perform.
   */
  private class MyDataAccessor extends AbstractEngine implements DataProducer {
    MyDataAccessor(@NotNull Project project, DataBus.Producing messageBus) {
      super(project, messageBus);
    }

    @Override
    @NotNull
    protected DataRequest.Context createRequestContext(@NotNull DataRequest request) {
      // Errors raised while a request runs are written to the console log.
      return new DataRequest.Context(this, request, DataRequest.NONE) {
        @Override
        public void reportException(@NotNull Throwable th, Object additionalInfo) {
          AbstractQueryLanguageConsole.LOG.error(th);
        }
      };
    }

    @Override
    public void visitQuery(@NotNull DataRequest.QueryRequest request) {
      loadData(request);
    }

    @Override
    public void visitUpdate(@NotNull DataRequest.UpdateRequest request) {
      updateRows(request, request.table, request.columns, request.rows, request.columnsToUpdate, request.newValue);
    }

    @Override
    public void visitInsert(@NotNull DataRequest.InsertRequest request) {
      insertRows(request, request.table, request.columns, request.rows);
    }

    @Override
    public void visitDelete(@NotNull DataRequest.DeleteRequest request) {
      deleteRows(request, request.rows);
    }

    public void loadData(DataRequest.QueryRequest request) {
      // Snapshot of the edit count, so the load can tell whether the text changed between request
      // and run.
      long modificationCount = myModificationCount;
      perform(request, new Runnable() {
        @Override
        public void run() {
          // A newer outside edit has already raised the count, and that edit's own reload through
          // the updater will read the newer text.
          if (myModificationCount != modificationCount) return;
          Document document = myDocument;
          TIntIntHashMap types = new TIntIntHashMap();
          // One-element arrays serve as in/out parameters of the parse; the table name starts as
          // "" for SQL file types, which puts parseRow in INSERT mode from the first line, and as
          // null otherwise.
          String[] sqlTableName = {DbImplUtil.isSqlFileType(myFile.getFileType()) ? "" : null};
          SmartList<String> columnNames = new SmartList<String>();
          List<DataConsumer.Row> rows = parseAllRows(document, types, sqlTableName, columnNames);
          // With no rows the grid gets no columns and is told that zero rows were added.
          if (rows.isEmpty()) {
            getDataConsumer().setColumns(getRequestContext(), 1, new DataConsumer.Column[0], 1);
            getDataConsumer().afterLastRowAdded(getRequestContext(), 0);
          }
          else {
            DataConsumer.Row row0 = rows.get(0);

            DataConsumer.Column[] columns = new DataConsumer.Column[row0.values.length];
            for (int i = 0; i < columns.length; i++) {
              int jdbcType = types.get(i);
              // Names come from the INSERT column list when there is one; for plain text they
              // number the first row's values, so a first line "a,b" gives "1. a" and "2. b"; for
              // INSERT text without a column list they are "column1", "column2" and so on.
              String columnName = i < columnNames.size() ? columnNames.get(i) : sqlTableName[0] == null ? (i + 1) + ". " + row0.values[i] :
                                  "column" + (i + 1);
              // A column marked during parsing gets VARCHAR; TIntIntHashMap.get returns 0 for a
              // column never marked, and that 0 is replaced by the fixed type code written here.
              columns[i] = new DataConsumer.Column(i, columnName, jdbcType == 0 ? 239 : jdbcType, "String", String.class.getName());
            }
            getDataConsumer().setColumns(getRequestContext(), 1, columns, 1);
            getDataConsumer().addRows(getRequestContext(), rows);
            getDataConsumer().afterLastRowAdded(getRequestContext(), rows.size());
            // INSERT text supplies its own table; plain text gets a placeholder table named
            // TABLE_NAME.
            DatabaseTableLongInfo fakeTable = myExtractor instanceof SqlInsertValuesExtractor
                                              ? ((SqlInsertValuesExtractor)myExtractor).getDatabaseTable()
                                              : new DatabaseTableData("TABLE_NAME", "", "", TableType.TABLE.name(), null);
            myDataGrid.setDatabaseTable(fakeTable);
          }
        }
      });
    }

    /**
     * Each deletion moves later text left by the length removed, so the running offset maps
     * parse-time ranges onto the current text; this needs the rows in ascending order of position.
     * Example: rows at [0,10) and [20,30) delete 0..10, then 10..20.
     */
    private void deleteRows(DataRequest.DeleteRequest request, final List<DataConsumer.Row> rows) {
      perform(request, new Runnable() {
        @Override
        public void run() {
          Document document = myDocument;
          int offset = 0;
          for (DataConsumer.Row row : rows) {
            DocRow docRow = (DocRow)row;
            TextRange range = docRow.range;
            document.deleteString(range.getStartOffset() - offset, range.getEndOffset() - offset);
            offset += range.getLength();
          }
        }
      });
    }

    private void updateRows(DataRequest.UpdateRequest request,
                            final DatabaseTableLongInfo table,
                            final List<DataConsumer.Column> columns,
                            final List<DataConsumer.Row> rows,
                            final List<DataConsumer.Column> columnsToUpdate,
                            final Object newValue) {
      perform(request, new Runnable() {
        @Override
        public void run() {
          Document document = myDocument;
          StringBuilder sb = new StringBuilder();
          List<DataConsumer.Row> lastFirst = new ArrayList<DataConsumer.Row>(rows);
          // Sorts rows by start offset, last row first.
          lastFirst.sort((a, b) -> ((DocRow)b).range.getStartOffset() - ((DocRow)a).range.getStartOffset());
          for (DataConsumer.Row row : lastFirst) {
            DocRow docRow = (DocRow)row;
            TextRange range = docRow.range;
            // The values are cloned, so setting the columns changes only the copy that is written
            // to the text, not the row the grid holds.
            DataConsumer.Row newRow = new DataConsumer.Row(row.rowNum, row.values.clone());
            for (DataConsumer.Column column : columnsToUpdate) {
              column.setValue(newRow, String.valueOf(newValue));
            }
            // Writes the single changed row in the extractor's format; createExtractor turned off
            // row numbers and column names, so only the data line is produced.
            ExtractorsUtil.extract(CharOut.Util.newSink(sb), GenericDialect.INSTANCE, true, columns, myExtractor,
                                   Collections.singletonList(newRow));
            // The header of a plain-text file was parsed without quotes, so every quote character
            // the extractor wrote into this row is removed, which keeps the header bare.
            if (myHasColumnNames && docRow.rowNum == 1 && !(myExtractor instanceof SqlInsertValuesExtractor)) {
              for (int i = sb.length() - 1; i >= 0; i--) {
                char c = sb.charAt(i);
                if (c == '"' || c == '\'') sb.delete(i, i + 1);
              }
            }
            // A row's range ends after the line break consumed while parsing it, so the
            // replacement needs its own line break.
            sb.append("\n");
            // Each replacement uses the range captured at parse time without shifting: the rows are
            // written from the last one back, so a row's new length moves none of those still to do.
            document.replaceString(range.getStartOffset(), range.getEndOffset(), fixLineSeparators(sb));
            sb.setLength(0);
          }
        }
      });
    }

    /**
     * Appends the new rows after the end of the last row that came from the text, or at the
     * document end if there is none.
     */
    public void insertRows(DataRequest.InsertRequest request, DatabaseTableLongInfo table, final List<DataConsumer.Column> columns,
                           final List<DataConsumer.Row> rows) {
      perform(request, new Runnable() {
        @Override
        public void run() {
          Document document = myDocument;
          List<DataConsumer.Row> rowList = myDataGrid.getDataModel().getRows();
          // Walks the model rows from the end and takes the first DocRow found, skipping any row
          // that was not parsed from the text.
          DocRow lastRow = ContainerUtil.findInstance(ContainerUtil.iterateBackward(rowList), DocRow.class);
          int offset = lastRow != null ? lastRow.range.getEndOffset() : document.getTextLength();
          StringBuilder sb = new StringBuilder();
          // Starts the new rows on a fresh line when the text before the insert point does not end
          // with a line break; at offset 0 no break is added.
          if (offset > 0 && document.getCharsSequence().charAt(offset - 1) != '\n') {
            sb.append("\n");
          }
          ExtractorsUtil.extract(CharOut.Util.newSink(sb), GenericDialect.INSTANCE, true, columns, myExtractor, rows);
          document.insertString(offset, fixLineSeparators(sb));
        }
      });
    }

    @NotNull
    private CharSequence fixLineSeparators(@NotNull CharSequence sb) {
      // Document text holds only \n line breaks; output that contains \r is converted, and output
      // without one is passed on unchanged with no copy.
      return StringUtil.indexOf(sb, '\r') == -1 ? sb : StringUtil.convertLineSeparators(sb.toString());
    }

    /**
     * Runs an action inside submitRequest; result becomes true only when the action finished
     * without throwing, and an exception goes to the request context instead.
     */
    private void perform(@NotNull DataRequest request, @NotNull final Runnable runnable) {
      submitRequest(request, new ThrowableComputable<Boolean, Exception>() {
        boolean result;

        @Override
        public Boolean compute() {
          final Runnable action = new Runnable() {
            @Override
            public void run() {
              try {
                runnable.run();
                result = true;
              }
              catch (Exception e) {
                getRequestContext().reportException(e, null);
              }
            }
          };
          // Edits run on the UI thread, and the calling thread waits for them: the document must
          // be writable, then the action runs in a write action inside a command named
          // UPDATE_COMMAND_NAME, which the document listener ignores. If the document cannot be
          // made writable, the action never runs, result stays false, and no reload follows.
          if (request instanceof DataRequest.DmlRequest) {
            UIUtil.invokeAndWaitIfNeeded(new Runnable() {
              @Override
              public void run() {
                if (ReadonlyStatusHandler.ensureDocumentWritable(getProject(), myDocument)) {
                  CommandProcessor.getInstance().executeCommand(getProject(), new Runnable() {
                                                                  @Override
                                                                  public void run() {
                                                                    ApplicationManager.getApplication().runWriteAction(action);
                                                                  }
                                                                }, UPDATE_COMMAND_NAME, null
                  );
                }
              }
            });
            // the rows are read again, so their ranges follow the text this change moved
            if (result) myDataGrid.getMessageBus().getDataProducer().processRequest(DataRequest.newRequest(myDataGrid));
          }
          else {
            // Loads only read the document, so they run under a read action.
            ApplicationManager.getApplication().runReadAction(action);
          }
          return result;
        }
      });
    }
  }

  /**
   * Parses each document line into a DocRow and fills the column types, table name and column
   * names as it goes; it then picks the extractor and the header flag and pads all rows to one
   * width.
   */
  private List<DataConsumer.Row> parseAllRows(Document document,
                                              TIntIntHashMap types,
                                              String[] sqlTableName,
                                              SmartList<String> columnNames) {
    ArrayList<DataConsumer.Row> rows = new ArrayList<DataConsumer.Row>();
    int maxColumns = 0;
    IElementType[] separator = {null};
    Lexer lexer = getLexer(getProject(), myFile);
    lexer.start(document.getCharsSequence(), 0, document.getTextLength(), 0);
    for (int i = 0, max = document.getLineCount(); i < max; i++) {
      // Skips lines the lexer has already passed, since a row whose quoted value holds line breaks
      // spans several lines.
      if (lexer.getTokenStart() > document.getLineEndOffset(i)) continue;
      // Restarts the lexer at the line start, so a line that failed to parse does not affect the
      // next one.
      lexer.start(document.getCharsSequence(), document.getLineStartOffset(i), document.getTextLength(), 0);
      IElementType prevSeparator = separator[0];
      String prevTableName = sqlTableName[0];
      DocRow row = parseRow(rows.size() + 1, lexer, separator, sqlTableName, columnNames);
      // Rejects the row and restores any separator or table name the attempt changed; it also
      // rejects an INSERT into a table other than the first one found, for example "insert into b"
      // after rows for "a". Because "" counts as empty, the first table name is always taken.
      if (row == null || StringUtil.isNotEmpty(prevTableName) && !Comparing.equal(prevTableName, sqlTableName[0], false)) {
        separator[0] = prevSeparator;
        sqlTableName[0] = prevTableName;
        continue;
      }
      rows.add(row);
      Object[] strings = row.values;
      int quoted = 0, nulls = 0;
      for (int j = 0; j < strings.length; j++) {
        String string = (String)strings[j];
        // A quoted value is unquoted and doubled quotes inside it are collapsed, so "a""b" becomes
        // a"b; its column is marked VARCHAR.
        if (StringUtil.isQuotedString(string)) {
          String quote = string.substring(0, 1);
          strings[j] = StringUtil.unquoteString(string).replace(quote + quote, quote);
          types.put(j, Types.VARCHAR);
          quoted++;
        }
        else if (Comparing.strEqual(string, "null", false)) {
          strings[j] = null;
          nulls++;
        }
      }
      if (row.rowNum == 1 && sqlTableName[0] == null) myHasColumnNames = quoted == 0 && nulls == 0;
      maxColumns = Math.max(strings.length, maxColumns);
    }
    // The extractor is picked from the separator and table name left by the last accepted row.
    myExtractor = createExtractor(sqlTableName[0], separator[0]);
    // For INSERT text, the header flag follows the column list, and column names are written back
    // only when the file had them.
    if (myExtractor instanceof SqlInsertValuesExtractor) {
      myHasColumnNames = !columnNames.isEmpty();
      ((SqlInsertValuesExtractor)myExtractor).setSkipColumnNames(!myHasColumnNames);
    }
    // An INSERT column list can be wider than any row, so its length also sets the width.
    maxColumns = Math.max(columnNames.size(), maxColumns);

    // Pads shorter rows with empty strings while keeping their range and row number; with a width
    // of 3, the values [a, b] become [a, b, ""].
    for (int i = 0; i < rows.size(); i++) {
      DocRow row = (DocRow)rows.get(i);
      int length = row.values.length;
      if (length < maxColumns) {
        Object[] newValues = new Object[maxColumns];
        System.arraycopy(row.values, 0, newValues, 0, row.values.length);
        Arrays.fill(newValues, row.values.length, newValues.length, "");
        rows.set(i, new DocRow(row.range, row.rowNum, newValues));
      }
    }
    return rows;
  }

  @Nullable
  public static DocRow parseRow(int rowNum, Lexer lexer, IElementType[] separator, String[] sqlTableName, List<String> sqlColumns) {
    IElementType t = lexer.getTokenType();
    if (t == null) return null;
    int start = lexer.getTokenStart();
    // An INSERT head is tried in SQL mode, or when the line starts with the word insert; if it
    // fails in SQL mode the line is rejected, otherwise the lexer rewinds to the start and the
    // line is read as plain text.
    if (sqlTableName[0] != null || Comparing.equal("insert", lexer.getTokenText(), false)) {
      int mark = lexer.getTokenStart();
      IElementType prevSeparator = separator[0];
      if (!parseInsertHead(lexer, separator, sqlTableName, sqlColumns)) {
        if (sqlTableName[0] != null) return null;
        lexer.start(lexer.getBufferSequence(), mark, lexer.getBufferEnd());
        separator[0] = prevSeparator;
      }
    }
    SmartList<String> list = new SmartList<String>();
    if (!parseRowIner(lexer, sqlTableName[0] != null, separator, list)) return null;
    // Plain text needs at least MIN_CSV_ROW_COUNT values; INSERT rows need only one.
    if (list.size() < MIN_CSV_ROW_COUNT && (list.isEmpty() || sqlTableName[0] == null)) return null;
    return new DocRow(TextRange.create(start, lexer.getTokenStart()), rowNum, ArrayUtil.toObjectArray(list));
  }

  /**
   * Gathers tokens into values until a separator, a line end or, in SQL mode, the closing
   * parenthesis. The first comma or tab seen fixes the separator for all later lines. When the
   * list already holds values, as the INSERT column list does after its first statement, each
   * value is compared with the stored one instead of added, and any mismatch fails the row.
   */
  private static boolean parseRowIner(Lexer lexer, boolean sqlMode, IElementType[] separator, List<String> list) {
    if (sqlMode) {
      if (lexer.getTokenType() != CsvTokens.LPAREN) return false;
      lexer.advance();
      // Values inside INSERT parentheses are always separated by commas.
      separator[0] = CsvTokens.COMMA;
    }
    int verifyIndex = list.isEmpty() ? -1 : 0;
    StringBuilder value = new StringBuilder();
    boolean exitLoop = false;
    while (!exitLoop) {
      boolean add = false;
      if (lexer.getTokenType() == CsvTokens.VALUE) {
        value.append(lexer.getTokenText());
        lexer.advance();
      }
      else if (lexer.getTokenType() == CsvTokens.EOL || lexer.getTokenType() == null) {
        add = true;
        if (lexer.getTokenType() == CsvTokens.EOL) lexer.advance();
        exitLoop = true;
      }
      else if (separator[0] != null && lexer.getTokenType() == separator[0] ||
               separator[0] == null && (lexer.getTokenType() == CsvTokens.COMMA || lexer.getTokenType() == CsvTokens.TAB)) {
        separator[0] = lexer.getTokenType();
        add = true;
        lexer.advance();
      }
      else if (lexer.getTokenType() == TokenType.BAD_CHARACTER) {
        return false;
      }
      else if (lexer.getTokenType() == TokenType.WHITE_SPACE) {
        // In SQL mode, whitespace before a value's first text is dropped.
        if (!sqlMode || value.length() > 0) value.append(lexer.getTokenText());
        lexer.advance();
      }
      else if (lexer.getTokenType() == CsvTokens.RPAREN && sqlMode) {
        add = true;
        advanceAndSkipSpaces(lexer);
        if (Comparing.equal(lexer.getTokenText(), ";")) advanceAndSkipSpaces(lexer);
        if (lexer.getTokenType() == CsvTokens.EOL) lexer.advance();
        exitLoop = true;
      }
      else if (lexer.getTokenType() == CsvTokens.LPAREN || lexer.getTokenType() == CsvTokens.RPAREN) {
        value.append(lexer.getTokenText());
        lexer.advance();
      }
      else {
        return false;
      }
      if (add) {
        String s = value.toString();
        if (verifyIndex < 0) {
          list.add(CSV_TRIM ? s.trim() : s);
        }
        else if (verifyIndex >= list.size() ||
                 !Comparing.equal(list.get(verifyIndex++), s, false)) {
          return false;
        }
        value.setLength(0);
      }
    }
    return true;
  }

  /**
   * Matches, case-insensitively, insert into NAME, an optional column list, then values, with
   * spaces skipped between words. It stores the table name as soon as it is read and returns false
   * at the first mismatch, possibly after the name has been set.
   */
  private static boolean parseInsertHead(Lexer lexer, IElementType[] separator, String[] sqlTableName, List<String> columns) {
    if (!Comparing.equal("insert", lexer.getTokenText(), false)) return false;
    advanceAndSkipSpaces(lexer);
    if (!Comparing.equal("into", lexer.getTokenText(), false)) return false;
    advanceAndSkipSpaces(lexer);
    if (lexer.getTokenType() != CsvTokens.VALUE) return false;
    sqlTableName[0] = lexer.getTokenText();
    advanceAndSkipSpaces(lexer);
    if (lexer.getTokenType() == CsvTokens.LPAREN && !parseRowIner(lexer, sqlTableName[0] != null, separator, columns)) return false;
    if (!Comparing.equal("values", lexer.getTokenText(), false)) return false;
    advanceAndSkipSpaces(lexer);
    return true;
  }

  /**
   * Skips only SPACE tokens, not line breaks.
   */
  private static void advanceAndSkipSpaces(Lexer lexer) {
    lexer.advance();
    while (lexer.getTokenType() == CsvTokens.SPACE) lexer.advance();
  }

  /**
   * Judges whether a document holds tabular text by parsing up to 40 lines until 5 rows parse, or
   * as many rows as there are lines when the file has fewer than 5. A 3-line file therefore needs
   * all three lines to parse. Files with fewer than two lines give null, and a non-empty table
   * name is accepted even with fewer rows verified.
   */
  public static DefaultValuesExtractor detectExtractor(Project project, VirtualFile file, Document document) {
    if (document.getLineCount() < 2) {
      return null;
    }
    int max2Verify = Math.min(document.getLineCount(), 5);
    int max2Check = Math.min(document.getLineCount(), 40);
    int verified = 0;

    String[] sqlTableName = {DbImplUtil.isSqlFileType(file.getFileType()) ? "" : null};
    IElementType[] separator = {null};
    Lexer lexer = getLexer(project, file);
    SmartList<String> columns = new SmartList<String>();
    lexer.start(document.getCharsSequence(), 0, document.getTextLength(), 0);
    for (int i = 0; verified < max2Verify && i < max2Check; i++) {
      if (lexer.getTokenStart() > document.getLineEndOffset(i)) continue;
      lexer.start(document.getCharsSequence(), document.getLineStartOffset(i), document.getTextLength(), 0);
      IElementType prevSeparator = separator[0];
      String prevTableName = sqlTableName[0];
      DocRow row = parseRow(verified + 1, lexer, separator, sqlTableName, columns);
      if (row == null || StringUtil.isNotEmpty(prevTableName) && !Comparing.equal(prevTableName, sqlTableName[0], false)) {
        separator[0] = prevSeparator;
        sqlTableName[0] = prevTableName;
        continue;
      }
      verified++;
    }
    if (StringUtil.isEmpty(sqlTableName[0]) && verified < max2Verify) {
      return null;
    }
    return createExtractor(sqlTableName[0], separator[0]);
  }

  /**
   * A non-null table name selects INSERT output; otherwise the separator selects comma or tab
   * output, and anything else gives null. Row numbers and column names are turned off so that each
   * write holds only data rows.
   */
  private static DefaultValuesExtractor createExtractor(String tableName, IElementType separator) {
    ObjectFormatter converter = new ObjectFormatter();
    DefaultValuesExtractor result;
    if (tableName != null) {
      result = new SqlInsertValuesExtractor(converter, new DatabaseTableData(tableName, null, null, TableType.TABLE.name(), null));
    }
    else if (separator == CsvTokens.COMMA) {
      result = new CommaSeparatedExtractor(converter);
    }
    else if (separator == CsvTokens.TAB) {
      result = new TabSeparatedExtractor(converter);
    }
    else {
      return null;
    }
    result.setIncludeRowNumbers(false);
    result.setIncludeColumnNames(false);
    return result;
  }

  /**
   * A grid row that also keeps the text range it was parsed from: the end is exclusive and covers
   * the trailing line break.
   */
  private static class DocRow extends DataConsumer.Row {
    final TextRange range;

    private DocRow(TextRange range, int rowNum, Object[] values) {
      super(rowNum, values);
      this.range = range;
    }
  }
}
