// Part of the host stand-in for 004: `tableEditor PATH [STEP...]` opens the table PATH (a data source's name, then the
// names of elements under it) by the database view's action (DatabaseView.OpenTableEditor: the table's file opens in
// the editors of the providers that take it), prints the editor's grid once its rows are in, then does each STEP:
//   cell=ROW,COLUMN   selects the row (from 0, as the grid shows them) and the column (its name) of the grid;
//   edit=VALUE        types VALUE into the selected cell and ends the editing, as the user edits a cell;
//   action=ID [STEP...] runs the registered action ID in the grid (its data context), the STEPs that follow up to the
//                     next step of this list done in the windows it opens (host.UiSteps); the table editor that a
//                     navigation opened is printed after;
//   screenshot=FILE   saves a PNG of the editor (one after action=ID is of the window the action opened);
// printing the grid again after edit and action, once its requests have ended, and the server's errors.
package host.verbs;

import com.intellij.database.datagrid.DataAuditor;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.editor.OpenTableFileDescriptor;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.pom.Navigatable;
import host.HostApplication;
import host.UiSteps;
import host.Verb;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import java.util.List;

public class TableEditorVerb implements Verb {
  private static final String USAGE = "usage: tableEditor PATH [cell=ROW,COLUMN | edit=VALUE | action=ID [STEP...] | screenshot=FILE]...";

  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.isEmpty()) return fail(USAGE);
    DataSourcesVerb.awaitLoading();
    DbElement element = DataSourcesVerb.findElement(DbPsiFacade.getInstance(project), args.get(0));
    DatabaseElementVirtualFileImpl file = element == null ? null : DatabaseElementVirtualFileImpl.findFile(element);
    if (file == null) return fail("no table " + args.get(0));
    // what the database view's node of the table gives to navigate to
    OpenTableFileDescriptor descriptor = new OpenTableFileDescriptor(project, file);
    DataContext viewContext = dataId -> {
      if (CommonDataKeys.PROJECT.is(dataId)) return project;
      if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return element;
      if (CommonDataKeys.NAVIGATABLE_ARRAY.is(dataId)) return new Navigatable[]{descriptor};
      return CommonDataKeys.NAVIGATABLE.is(dataId) ? descriptor : null;
    };
    int[] code = {0};
    SwingUtilities.invokeAndWait(() -> code[0] = ActionVerb.perform("DatabaseView.OpenTableEditor", viewContext));
    if (code[0] != 0) return code[0];
    FileEditor editor = FileEditorManager.getInstance(project).getSelectedEditor(file);
    if (!(editor instanceof TableEditorBase)) return fail("no table editor opened on " + args.get(0));
    DataGrid grid = ((TableEditorBase)editor).getDataGrid();
    JTable table = ConsoleVerb.table(grid.getComponent());
    System.out.println("table editor " + editor.getName() + " of " + file.getName());
    // the server's errors, as the editor's notifications show them
    grid.getMessageBus().addAuditor(new DataAuditor.Adapter() {
      @Override
      public void error(@NotNull DataRequest.Context context, @Nullable String text, @Nullable Throwable t) {
        System.out.println("error: " + (text != null ? text : t));
      }
    });
    awaitRequests(grid);
    ConsoleVerb.printTable(table);
    List<String> steps = args.subList(1, args.size());
    for (int i = 0; i < steps.size(); i++) {
      String step = steps.get(i);
      if (step.startsWith("cell=") && step.contains(",")) {
        int row = Integer.parseInt(step.substring(5, step.indexOf(',')));
        int column = ConsoleVerb.columnOf(table, step.substring(step.indexOf(',') + 1));
        if (row >= table.getRowCount() || column < 0) return fail("no cell " + step.substring(5));
        SwingUtilities.invokeAndWait(() -> table.changeSelection(row, column, false, false));
      }
      else if (step.startsWith("edit=")) {
        String value = step.substring(5);
        boolean[] edited = {false};
        SwingUtilities.invokeAndWait(() -> {
          if (!table.editCellAt(table.getSelectedRow(), table.getSelectedColumn())) return;
          ((JTextComponent)table.getEditorComponent()).setText(value);
          edited[0] = table.getCellEditor().stopCellEditing();
        });
        if (!edited[0]) return fail("the selected cell can't be edited");
        awaitRequests(grid);
        ConsoleVerb.printTable(table);
      }
      else if (step.startsWith("action=")) {
        int next = i + 1;
        while (next < steps.size() && !steps.get(next).matches("(cell|edit|action)=.*")) next++;
        DataContext gridContext = DataManager.getInstance().getDataContext(table);
        DataContext context = dataId -> CommonDataKeys.PROJECT.is(dataId) ? project : gridContext.getData(dataId);
        boolean done = UiSteps.run(steps.subList(i + 1, next), () -> {
          try {
            SwingUtilities.invokeAndWait(() -> code[0] = ActionVerb.perform(step.substring(7), context));
          }
          catch (Exception e) {
            throw new IllegalStateException(e);
          }
        }, null);
        i = next - 1;
        awaitRequests(grid);
        ConsoleVerb.printTable(table);
        printNavigated(project, editor);
        if (code[0] != 0 || !done) return code[0] != 0 ? code[0] : 1;
      }
      else if (step.startsWith("screenshot=")) {
        boolean[] saved = {false};
        SwingUtilities.invokeAndWait(() -> saved[0] = UiSteps.screenshot(editor.getComponent(), new java.io.File(step.substring(11))));
        if (!saved[0]) return 1;
      }
      else {
        return fail("unknown step " + step + "\n" + USAGE);
      }
    }
    return 0;
  }

  /** Prints the table editor (once its rows are in) of the file a navigation selected, when it is not the one given. */
  static void printNavigated(Project project, @Nullable FileEditor shown) throws Exception {
    VirtualFile[] files = FileEditorManager.getInstance(project).getSelectedFiles();
    FileEditor editor = files.length == 0 ? null : FileEditorManager.getInstance(project).getSelectedEditor(files[0]);
    if (!(editor instanceof TableEditorBase) || editor == shown) return;
    DataGrid grid = ((TableEditorBase)editor).getDataGrid();
    awaitRequests(grid);
    System.out.println("table editor " + editor.getName() + " of " + files[0].getName());
    ConsoleVerb.printTable(ConsoleVerb.table(grid.getComponent()));
  }

  /** Waits for the grid's requests to end and for what they left for the event thread. */
  static void awaitRequests(DataGrid grid) throws Exception {
    HostApplication application = (HostApplication)ApplicationManager.getApplication();
    for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
      application.awaitPooledWork(30_000);
      SwingUtilities.invokeAndWait(() -> { });
      if (grid.isReady()) break;
      Thread.sleep(20);
    }
    application.awaitPooledWork(10_000);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static int fail(String message) {
    System.err.println(message);
    return 2;
  }
}
