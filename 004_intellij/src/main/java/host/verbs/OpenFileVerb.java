// Part of the host stand-in for 004: `openFile FILE [STEP...]` opens the file of the project in the editor, as a
// double click in the project view does (the registered file editor providers that accept it make its editors), prints
// the editors it got, and does each STEP in the grid of a table editor among them (TableEditorBase, such as a .csv
// file's CsvTableFileEditor), printing the grid as ConsoleVerb does once loaded and after value and action:
//   cell=ROW[,COLUMN] selects the row (from 0, as the grid shows them) and column (its name or number) of the grid;
//   value=TEXT        types TEXT into the selected cell's editor and ends the editing (Enter);
//   action=ID [STEP...] runs the registered action ID in the grid (its data context), the STEPs that follow up to the
//                     next step of this list done in the windows it opens (host.UiSteps);
//   save              saves the file's document (File | Save All) and prints the file as it stands on disk;
//   print             prints the grid again.
package host.verbs;

import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.editor.TableEditorBase;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ui.update.UiNotifyConnector;
import host.UiSteps;
import host.Verb;

import java.awt.Component;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class OpenFileVerb implements Verb {
  private static final String USAGE = "usage: openFile FILE [cell=ROW[,COLUMN] | value=TEXT | action=ID [STEP...] | save | print]...";
  private static final List<String> OWN_STEPS = List.of("cell=", "value=", "action=", "save", "print");

  @Override
  public int run(Project project, List<String> args) throws Exception {
    if (args.isEmpty()) return fail(USAGE);
    File path = new File(args.get(0));
    if (!path.isAbsolute()) path = new File(project.getBasePath(), args.get(0));
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(path);
    if (file == null) return fail("no file " + path);
    SwingUtilities.invokeAndWait(() -> FileEditorManager.getInstance(project).openFile(file, true));
    TableEditorBase tableEditor = null;
    for (FileEditor editor : FileEditorManager.getInstance(project).getAllEditors(file)) {
      System.out.println("editor: " + editor.getClass().getSimpleName() + " (" + editor.getName() + ")");
      if (editor instanceof TableEditorBase && tableEditor == null) tableEditor = (TableEditorBase)editor;
    }
    if (tableEditor == null) return args.size() > 1 ? fail("no table editor of " + file.getName()) : 0;
    TableEditorBase editor = tableEditor;
    // the editor's component is shown (without a display, as the host shows it), which loads the grid
    SwingUtilities.invokeAndWait(() -> {
      JComponent component = editor.getComponent();
      component.putClientProperty(UiNotifyConnector.SHOWN_BY_HOST, Boolean.TRUE);
      UiNotifyConnector.showingChanged(component);
    });
    DataGrid grid = editor.getDataGrid();
    JTable table = ConsoleVerb.table(editor.getComponent());
    if (table == null) return fail("no grid in the editor");
    TableEditorVerb.awaitRequests(grid);
    List<String> steps = args.subList(1, args.size());
    printGrid(table);
    for (int i = 0; i < steps.size(); i++) {
      String step = steps.get(i);
      int next = i + 1;
      while (next < steps.size() && !isOwnStep(steps.get(next))) next++;
      int result = step(project, file, grid, table, step, steps.subList(i + 1, next));
      if (result != 0) return result;
      if (step.startsWith("action=")) i = next - 1;
    }
    return 0;
  }

  private static boolean isOwnStep(String step) {
    for (String own : OWN_STEPS) if (step.startsWith(own)) return true;
    return false;
  }

  private static int step(Project project, VirtualFile file, DataGrid grid, JTable table, String step, List<String> uiSteps) throws Exception {
    if (step.startsWith("cell=")) {
      String[] parts = step.substring(5).split(",", 2);
      int row = Integer.parseInt(parts[0]);
      int column = parts.length < 2 ? -1 : parts[1].matches("\\d+") ? Integer.parseInt(parts[1]) : ConsoleVerb.columnOf(table, parts[1]);
      if (row >= table.getRowCount() || parts.length == 2 && (column < 0 || column >= table.getColumnCount())) return fail("no cell " + step.substring(5));
      SwingUtilities.invokeAndWait(() -> {
        table.setRowSelectionInterval(row, row);
        if (column >= 0) table.setColumnSelectionInterval(column, column);
        else if (table.getColumnCount() > 0) table.setColumnSelectionInterval(0, table.getColumnCount() - 1);
      });
      return 0;
    }
    if (step.startsWith("value=")) {
      String text = step.substring(6);
      int row = table.getSelectedRow();
      int column = table.getSelectedColumn();
      if (row < 0 || column < 0) return fail("no cell selected");
      boolean[] edited = {false};
      SwingUtilities.invokeAndWait(() -> {
        if (!table.editCellAt(row, column)) return;
        Component field = table.getEditorComponent();
        if (field instanceof JTextComponent) ((JTextComponent)field).setText(text);
        edited[0] = table.getCellEditor().stopCellEditing();
      });
      if (!edited[0]) return fail("the cell can't be edited");
      TableEditorVerb.awaitRequests(grid);
      printGrid(table);
      return 0;
    }
    if (step.startsWith("action=")) {
      DataContext gridContext = DataManager.getInstance().getDataContext(table);
      DataContext context = dataId -> {
        Object data = gridContext.getData(dataId);
        if (data != null) return data;
        if (CommonDataKeys.PROJECT.is(dataId)) return project;
        return CommonDataKeys.VIRTUAL_FILE.is(dataId) ? file : null;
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
      TableEditorVerb.awaitRequests(grid);
      printGrid(table);
      return code[0] != 0 ? code[0] : done ? 0 : 1;
    }
    if (step.equals("save")) {
      SwingUtilities.invokeAndWait(() -> ApplicationManager.getApplication().runWriteAction(() -> FileDocumentManager.getInstance().saveAllDocuments()));
      System.out.println("-- " + file.getName() + " on disk:");
      System.out.print(new String(Files.readAllBytes(new File(file.getPath()).toPath()), StandardCharsets.UTF_8));
      return 0;
    }
    if (step.equals("print")) {
      printGrid(table);
      return 0;
    }
    return fail("unknown step " + step + "\n" + USAGE);
  }

  private static void printGrid(JTable table) throws Exception {
    System.out.println("-- grid:");
    SwingUtilities.invokeAndWait(() -> ConsoleVerb.printTable(table));
  }

  private static int fail(String message) {
    System.err.println(message);
    return 2;
  }
}
