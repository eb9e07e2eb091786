// Part of the host stand-in for 004: `console DATASOURCE [STEP...]` does what a user does in the JDBC console of a data
// source: the console is opened by the database view's action (DatabaseView.OpenConsole: its file opens in the editor,
// which makes the console), then each STEP is done in order:
//   sql=TEXT          the console's input becomes TEXT (typed into its editor);
//   param:NAME=VALUE  gives the parameter NAME (a ? is named by its number from 1, :name by its text) the value VALUE
//                     in each statement of the input that has it, as the parameters' view does;
//   run               runs the statements of the input, all selected, by the console's Execute action
//                     (Console.Jdbc.Execute); run:OFFSET runs the statement at the caret put at OFFSET;
//   highlight[:OFFSET] prints the statements the highlighting of the console's editor marks as those that would run
//                     (the selected ones, else the one at the caret; the caret put at OFFSET first when given);
//   result=NAME       selects the result tab NAME;
//   cell=ROW[,COLUMN] selects the row (from 0, as the grid shows them) and column (its name or number) of the grid;
//   sort=COLUMN       clicks the header of the grid's column COLUMN, as the user sorts by it;
//   action=ID [STEP...] selects the result tab selected last (as result= does) and runs the registered action ID in its
//                     grid (its data context), the STEPs that follow up to the next step of this list done in the
//                     windows it opens (host.UiSteps); the table editor that a navigation opened is printed after;
//   print             prints the result panel again;
//   screenshot=FILE   saves a PNG of the result panel (one after action=ID is of the window the action opened).
// After run, sort and action, the verb waits for the requests to end (the console's and its grids' own), then prints what the console's output got (the
// statements, update counts, the server's errors) and the result panel: its result tabs (pinned ones marked) and the tab
// selected in it, starred (the console's output tab when a request brought the user's eye there), and the grid of the
// result selected last as it shows it (column names, then each row's values).
package host.verbs;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInsight.daemon.impl.UpdateHighlightersUtil;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.TextEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.openapi.progress.EmptyProgressIndicator;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManagerEvent;
import com.intellij.ui.content.ContentManagerListener;
import host.HostApplication;
import host.UiSteps;
import host.Verb;

import org.jetbrains.annotations.NotNull;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.SwingUtilities;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ConsoleVerb implements Verb {
  private static final String USAGE = "usage: console DATASOURCE [sql=TEXT | param:NAME=VALUE | run[:OFFSET] | highlight[:OFFSET] | result=NAME | " +
                                      "cell=ROW[,COLUMN] | sort=COLUMN | action=ID [STEP...] | print | screenshot=FILE]...";
  private static final List<String> OWN_STEPS = List.of("sql=", "param:", "run", "highlight", "result=", "cell=", "sort=", "action=", "print");

  private int myPrinted;
  /** The result tab selected last (the console's output has a place of its own beside the results). */
  private Content myResult;

  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.isEmpty()) return fail(USAGE);
    DataSourcesVerb.awaitLoading();
    DbDataSourceElement dataSource = null;
    for (DbDataSourceElement element : DbPsiFacade.getInstance(project).getDataSources()) {
      if (args.get(0).equals(element.getName())) dataSource = element;
    }
    if (dataSource == null) return fail("no data source " + args.get(0));
    DbDataSourceElement selected = dataSource;
    DataContext viewContext = dataId -> {
      if (CommonDataKeys.PROJECT.is(dataId)) return project;
      if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return selected;
      return LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId) ? new PsiElement[]{selected} : null;
    };
    int[] code = {0};
    SwingUtilities.invokeAndWait(() -> code[0] = ActionVerb.perform("DatabaseView.OpenConsole", viewContext));
    if (code[0] != 0) return code[0];
    JdbcConsole console = null;
    for (JdbcConsole each : JdbcConsole.getActiveConsoles(project)) {
      if (each.getDataSource().getUniqueId().equals(dataSource.getUniqueId())) console = each;
    }
    if (console == null) return fail("no console opened on " + args.get(0));
    ContentManagerListener listener = new ContentManagerListener() {
      @Override
      public void selectionChanged(@NotNull ContentManagerEvent event) {
        if (grid(event.getContent()) != null) myResult = event.getContent();
      }
    };
    console.getUi().getContentManager().addContentManagerListener(listener);
    try {
      System.out.println("console " + console.getTitle() + " on " + dataSource.getName() + " (" + console.getLanguageConsole().getLanguage().getID() + ")");
      List<String> steps = args.subList(1, args.size());
      for (int i = 0; i < steps.size(); i++) {
        String step = steps.get(i);
        int next = i + 1;
        while (next < steps.size() && !isOwnStep(steps.get(next))) next++;
        int result = step(project, console, step, steps.subList(i + 1, next));
        if (result != 0) return result;
        if (step.startsWith("action=")) i = next - 1;
      }
      return 0;
    }
    finally {
      console.getUi().getContentManager().removeContentManagerListener(listener);
    }
  }

  private static boolean isOwnStep(String step) {
    for (String own : OWN_STEPS) if (step.startsWith(own)) return true;
    return false;
  }

  private int step(Project project, JdbcConsole console, String step, List<String> uiSteps) throws Exception {
    Editor editor = editor(project, console);
    if (step.startsWith("sql=")) {
      String text = step.substring(4);
      SwingUtilities.invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> {
        editor.getDocument().setText(text);
        editor.getCaretModel().moveToOffset(text.length());
        PsiDocumentManager.getInstance(project).commitDocument(editor.getDocument());
      }));
      return 0;
    }
    if (step.startsWith("param:") && step.contains("=")) {
      String name = step.substring(6, step.indexOf('='));
      String value = step.substring(step.indexOf('=') + 1);
      ScriptModel model = console.getScriptModel();
      boolean found = false;
      for (int i = 0; i < model.getStatementsCount(); i++) {
        if (!model.getParameterNames(i).contains(name)) continue;
        model.setParameterValue(i, name, value);
        found = true;
      }
      return found ? 0 : fail("no parameter " + name + " in the console's statements");
    }
    if (step.equals("run") || step.startsWith("run:")) {
      int[] code = {0};
      SwingUtilities.invokeAndWait(() -> {
        Document document = editor.getDocument();
        if (step.equals("run")) {
          editor.getSelectionModel().setSelection(0, document.getTextLength());
        }
        else {
          editor.getSelectionModel().removeSelection();
          editor.getCaretModel().moveToOffset(Integer.parseInt(step.substring(4)));
        }
        code[0] = ActionVerb.perform("Console.Jdbc.Execute", editorContext(project, console, editor));
      });
      awaitRequests(console);
      printOutput(console);
      printResults(console);
      return code[0];
    }
    if (step.equals("highlight") || step.startsWith("highlight:")) {
      PsiFile file = PsiManager.getInstance(project).findFile(console.getLanguageConsole().getVirtualFile());
      if (file == null) return fail("no file of the console");
      SwingUtilities.invokeAndWait(() -> {
        if (step.startsWith("highlight:")) {
          editor.getSelectionModel().removeSelection();
          editor.getCaretModel().moveToOffset(Integer.parseInt(step.substring(10)));
        }
        for (TextEditorHighlightingPass pass : TextEditorHighlightingPassRegistrar.getInstance(project).instantiatePasses(file, editor, new int[0])) {
          pass.collectInformation(new EmptyProgressIndicator());
          pass.applyInformationToEditor();
        }
        CharSequence text = editor.getDocument().getCharsSequence();
        for (HighlightInfo info : UpdateHighlightersUtil.getHighlightInfos(editor.getDocument())) {
          if (info.type.getAttributesKey() != DatabaseColors.CONSOLE_RANGE_TO_EXECUTE) continue;
          System.out.println("would run [" + info.startOffset + "," + info.endOffset + ") " + info.type.getSeverity().getName() + ": " +
                             text.subSequence(info.startOffset, info.endOffset).toString().replace("\n", "\\n"));
        }
      });
      return 0;
    }
    if (step.startsWith("result=")) {
      Content content = findResult(console, step.substring(7));
      if (content == null) return fail("no result tab " + step.substring(7));
      SwingUtilities.invokeAndWait(() -> console.getUi().selectAndFocus(content, false, false));
      return 0;
    }
    if (step.startsWith("cell=")) {
      JTable table = selectedTable(console);
      if (table == null) return fail("no result grid");
      String[] parts = step.substring(5).split(",", 2);
      int row = Integer.parseInt(parts[0]);
      int column = parts.length < 2 ? -1 : parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) : columnOf(table, parts[1]);
      if (row >= table.getRowCount() || parts.length == 2 && (column < 0 || column >= table.getColumnCount())) return fail("no cell " + step.substring(5));
      SwingUtilities.invokeAndWait(() -> {
        table.setRowSelectionInterval(row, row);
        if (column >= 0) table.setColumnSelectionInterval(column, column);
        else if (table.getColumnCount() > 0) table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
      });
      return 0;
    }
    if (step.startsWith("sort=")) {
      JTable table = selectedTable(console);
      int column = table == null ? -1 : columnOf(table, step.substring(5));
      if (column < 0) return fail("no column " + step.substring(5));
      SwingUtilities.invokeAndWait(() -> {
        JTableHeader header = table.getTableHeader();
        Rectangle r = header.getHeaderRect(column);
        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
          header.dispatchEvent(new MouseEvent(header, id, System.currentTimeMillis(), 0, r.x + r.width / 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
        }
      });
      awaitRequests(console);
      printResults(console);
      return 0;
    }
    if (step.startsWith("action=")) {
      DataGrid grid = selectedGrid(console);
      JTable table = selectedTable(console);
      if (grid == null || table == null) return fail("no result grid");
      // the grid is in the layout's panel (and its context) while its tab is selected
      SwingUtilities.invokeAndWait(() -> console.getUi().selectAndFocus(selectedResult(console), false, false));
      DataContext gridContext = DataManager.getInstance().getDataContext(table);
      DataContext context = dataId -> {
        Object data = gridContext.getData(dataId);
        if (data != null) return data;
        if (CommonDataKeys.PROJECT.is(dataId)) return project;
        return console.getData(dataId);
      };
      int[] code = {0};
      boolean done = UiSteps.run(uiSteps, () -> {
        try {
          SwingUtilities.invokeAndWait(() -> code[0] = ActionVerb.perform(step.substring(7), context));
        }
        catch (Exception e) {
          throw new IllegalStateException(e);
        }
      }, null);
      awaitRequests(console);
      printOutput(console);
      printResults(console);
      TableEditorVerb.printNavigated(project, null);
      return code[0] != 0 ? code[0] : done ? 0 : 1;
    }
    if (step.equals("print")) {
      printResults(console);
      return 0;
    }
    if (step.startsWith("screenshot=")) {
      boolean[] saved = {false};
      SwingUtilities.invokeAndWait(() -> saved[0] = UiSteps.screenshot(console.getUi().getComponent(), new java.io.File(step.substring(11))));
      return saved[0] ? 0 : 1;
    }
    return fail("unknown step " + step + "\n" + USAGE);
  }

  /** The console file's editor, where the user types. */
  private static Editor editor(Project project, JdbcConsole console) {
    FileEditor fileEditor = FileEditorManager.getInstance(project).getSelectedEditor(console.getLanguageConsole().getVirtualFile());
    return fileEditor instanceof TextEditor ? ((TextEditor)fileEditor).getEditor() : console.getLanguageConsole().getCurrentEditor();
  }

  private static DataContext editorContext(Project project, JdbcConsole console, Editor editor) {
    VirtualFile file = console.getLanguageConsole().getVirtualFile();
    return dataId -> {
      if (CommonDataKeys.PROJECT.is(dataId)) return project;
      if (CommonDataKeys.EDITOR.is(dataId)) return editor;
      if (CommonDataKeys.VIRTUAL_FILE.is(dataId)) return file;
      if (CommonDataKeys.PSI_FILE.is(dataId)) return PsiManager.getInstance(project).findFile(file);
      return null;
    };
  }

  /** Waits for the console's requests to end and for what they left for the event thread. */
  private static void awaitRequests(AbstractQueryLanguageConsole<?> console) throws Exception {
    HostApplication application = (HostApplication)ApplicationManager.getApplication();
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
      application.awaitPooledWork(30_000);
      SwingUtilities.invokeAndWait(() -> { });
      if (console.isIdle() && gridsReady(console)) break;
      Thread.sleep(20);
    }
    application.awaitPooledWork(10_000);
    SwingUtilities.invokeAndWait(() -> { });
  }

  /** Whether no result grid of the console has a request of its own running (a page, a change, a filter). */
  private static boolean gridsReady(AbstractQueryLanguageConsole<?> console) {
    for (Content content : console.getUi().getContents()) {
      DataGrid grid = grid(content);
      if (grid != null && !grid.isReady()) return false;
    }
    return true;
  }

  /** Prints what the console's output got since it was printed last. */
  private void printOutput(JdbcConsole console) {
    String text = ((ConsoleViewImpl)console.getLanguageConsole()).getText();
    if (text.length() <= myPrinted) return;
    System.out.println("-- output:");
    System.out.print(text.substring(myPrinted));
    if (!text.endsWith("\n")) System.out.println();
    myPrinted = text.length();
  }

  /** Prints the result tabs and the tab the panel shows (starred; pinned ones marked), and the last selected result's grid. */
  private void printResults(JdbcConsole console) throws Exception {
    SwingUtilities.invokeAndWait(() -> {
      Content selected = selectedResult(console);
      Content shown = console.getUi().getContentManager().getSelectedContent();
      List<String> tabs = new ArrayList<>();
      for (Content content : console.getUi().getContents()) {
        if (grid(content) == null && content != shown) continue;
        tabs.add((content == shown ? "*" : "") + content.getDisplayName() + (content.isPinned() ? " (pinned)" : ""));
      }
      System.out.println("-- results: " + String.join(" | ", tabs));
      JTable table = selected == null || grid(selected) == null ? null : table(selected.getComponent());
      if (table != null) printTable(table);
    });
  }

  /** The grid as the table shows it: the column names, then the rows, the selected ones starred. */
  public static void printTable(JTable table) {
    List<String> names = new ArrayList<>();
    for (int column = 0; column < table.getColumnCount(); column++) names.add(table.getColumnName(column));
    System.out.println("  " + String.join(" | ", names));
    Set<Integer> selectedRows = new java.util.HashSet<>();
    for (int row : table.getSelectedRows()) selectedRows.add(row);
    for (int row = 0; row < table.getRowCount(); row++) {
      List<String> values = new ArrayList<>();
      for (int column = 0; column < table.getColumnCount(); column++) values.add(String.valueOf(table.getValueAt(row, column)));
      System.out.println((selectedRows.contains(row) ? "* " : "  ") + String.join(" | ", values));
    }
  }

  private static Content findResult(JdbcConsole console, String name) {
    for (Content content : console.getUi().getContents()) {
      if (grid(content) != null && name.equals(content.getDisplayName())) return content;
    }
    return null;
  }

  /** The result tab selected last, else the first one. */
  private Content selectedResult(JdbcConsole console) {
    Content first = null;
    for (Content content : console.getUi().getContents()) {
      if (content == myResult) return content;
      if (first == null && grid(content) != null) first = content;
    }
    return first;
  }

  private DataGrid selectedGrid(JdbcConsole console) {
    Content selected = selectedResult(console);
    return selected == null ? null : grid(selected);
  }

  private JTable selectedTable(JdbcConsole console) {
    Content selected = selectedResult(console);
    return selected == null ? null : table(selected.getComponent());
  }

  /** The result grid a tab shows, as its data context gives it. */
  private static DataGrid grid(Content content) {
    JTable table = table(content.getComponent());
    if (table == null) return null;
    Object grid = DataManager.getInstance().getDataContext(table).getData(com.intellij.database.DatabaseDataKeys.DATA_GRID_KEY);
    return grid instanceof DataGrid ? (DataGrid)grid : null;
  }

  /** The first table in the component. */
  static JTable table(Component component) {
    if (component instanceof JTable) return (JTable)component;
    if (component instanceof Container) {
      for (Component child : ((Container)component).getComponents()) {
        JTable table = table(child);
        if (table != null) return table;
      }
    }
    return null;
  }

  /** The table's column of the name, or -1. */
  static int columnOf(JTable table, String name) {
    for (int column = 0; column < table.getColumnCount(); column++) if (name.equals(table.getColumnName(column))) return column;
    return -1;
  }

  private static int fail(String message) {
    System.err.println(message);
    return 2;
  }
}
