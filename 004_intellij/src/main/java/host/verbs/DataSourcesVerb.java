// Part of the host stand-in for 004: `dataSources [show NAME | add DRIVER [LABEL=VALUE...] [schemas=ROW,...] |
// action ID PATH]` does what a user does with the project's data sources:
//   (nothing)      lists the data sources of the registered DbPsiFacade (driver, URL, user, schemas, what is loaded);
//   show NAME      prints what the data source's model holds: tables with columns, keys, foreign keys and indexes,
//                  routines with parameters;
//   add DRIVER     opens the data sources dialog's editor (DataSourceSettingsEditor) as the dialog does, adds a data
//                  source of the driver as its add popup does, types each VALUE into the page's field labeled LABEL
//                  (a check box's LABEL takes true or false), presses each BUTTON (such as "Test Connection"; the
//                  dialogs it shows go to standard error), and with schemas=... opens the "Schemas & Tables" tab,
//                  waits for the schemas the server lists and leaves only the rows named ticked; then presses OK
//                  (applies the editor) and closes the dialog;
//   action ID PATH[,PATH...] [STEP...]
//                  runs the registered action ID with the elements PATH (NAME, then the names of elements under it,
//                  separated by '/') as the selection, as the data context gives it outside the database view (with the
//                  project's database elements and the view's delete provider); each STEP is done in the dialogs the
//                  action opens (UiSteps: LABEL=VALUE, a button's text such as OK, fields, screenshot=FILE, ...);
//   view [PATH] [flatten] [screenshot=FILE] [action=ID [STEP...]]
//                  shows the Database tool window (DatabaseView), flattened if asked, expands its tree and selects the
//                  element PATH; runs action ID there (the view's data context), taking the steps on its dialog; prints
//                  the tree's rows as their node descriptors show them (the selected one starred, a colour as the
//                  renderer paints it) and the navigation bar of the selection with the children of its last item.
package host.verbs;

import com.intellij.database.dataSource.DataSourceTemplate;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.DatabaseDriverManager;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseParameterInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.view.ui.DataSourceSettings;
import com.intellij.database.view.ui.DataSourceSettingsEditor;
import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.actions.DdlActions;
import com.intellij.ide.DeleteProvider;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.actionSystem.PlatformDataKeys;
import com.intellij.psi.PsiElement;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.options.SettingsEditorConfigurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.FieldPanel;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.update.UiNotifyConnector;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.database.view.DatabaseView;
import com.intellij.ide.DataManager;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.PsiElement;
import com.intellij.ui.SimpleColoredComponent;
import host.HostApplication;
import host.NavBar;
import host.UiSteps;
import host.Verb;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSourcesVerb implements Verb {
  private static final String USAGE = "usage: dataSources [show NAME | add DRIVER [LABEL=VALUE | BUTTON | schemas=ROW,...]... | action ID PATH[,PATH...] [STEP...] | " +
                                      "view [PATH] [flatten] [screenshot=FILE] [action=ID [STEP...]]]";

  @Override
  public int run(Project project, List<String> args) throws Exception {
    DbPsiFacade facade = DbPsiFacade.getInstance(project);
    awaitLoading();
    if (args.isEmpty()) {
      for (DbDataSourceElement element : facade.getDataSources()) list(element);
      return 0;
    }
    switch (args.get(0)) {
      case "show" -> {
        DbDataSourceElement element = args.size() == 2 ? find(facade, args.get(1)) : null;
        if (element == null) return fail(args.size() == 2 ? "no data source " + args.get(1) : USAGE);
        show(element);
        return 0;
      }
      case "add" -> {
        if (args.size() < 2) return fail(USAGE);
        return add(facade, args.get(1), args.subList(2, args.size()));
      }
      case "action" -> {
        if (args.size() < 3) return fail(USAGE);
        List<DbElement> elements = new ArrayList<>();
        for (String path : args.get(2).split(",")) {
          DbElement element = findElement(facade, path);
          if (element == null) return fail("no element " + path);
          elements.add(element);
        }
        DeleteProvider deleteProvider = new DdlActions.DatabaseDeleteProvider(project);
        DataContext context = dataId -> {
          if (CommonDataKeys.PSI_ELEMENT.is(dataId)) return elements.get(0);
          if (LangDataKeys.PSI_ELEMENT_ARRAY.is(dataId)) return elements.toArray(PsiElement.EMPTY_ARRAY);
          if (CommonDataKeys.PROJECT.is(dataId)) return project;
          if (DatabaseDataKeys.DB_PSI_FACADE.is(dataId)) return facade;
          return PlatformDataKeys.DELETE_ELEMENT_PROVIDER.is(dataId) ? deleteProvider : null;
        };
        int[] code = new int[1];
        boolean done = UiSteps.run(args.subList(3, args.size()), () -> code[0] = ActionVerb.perform(args.get(1), context), null);
        return code[0] != 0 ? code[0] : done ? 0 : 1;
      }
      case "view" -> {
        return view(project, facade, args.subList(1, args.size()));
      }
      default -> {
        return fail(USAGE);
      }
    }
  }

  private static int view(Project project, DbPsiFacade facade, List<String> args) throws Exception {
    int actionAt = -1;
    for (int i = args.size() - 1; i >= 0; i--) if (args.get(i).startsWith("action=")) actionAt = i;
    List<String> steps = actionAt < 0 ? List.of() : args.subList(actionAt + 1, args.size());
    List<String> options = actionAt < 0 ? args : args.subList(0, actionAt);
    List<DbElement> selection = new ArrayList<>();
    for (String arg : options) {
      if (arg.equals("flatten") || arg.startsWith("screenshot=")) continue;
      DbElement element = findElement(facade, arg);
      if (element == null) return fail("no element " + arg);
      selection.add(element);
    }
    DatabaseView view = DatabaseView.getDatabaseView(project);
    JTree[] tree = {null};
    SwingUtilities.invokeAndWait(() -> {
      ToolWindow window = DatabaseView.getDatabaseToolWindow(project);
      view.getViewOptions().FLATTEN = options.contains("flatten");
      tree[0] = view.getTreeBuilder().getTree();
      view.getTreeBuilder().queueUpdate();
      window.activate(null);
      for (int row = 0; row < tree[0].getRowCount(); row++) tree[0].expandRow(row);
      if (!selection.isEmpty()) DatabaseView.select(project, true, selection.toArray(new DbElement[0]));
    });
    if (actionAt >= 0) {
      int[] code = {0};
      String action = args.get(actionAt).substring(7);
      boolean done = UiSteps.run(steps, () -> code[0] = ActionVerb.perform(action, DataManager.getInstance().getDataContext(tree[0])), null);
      if (code[0] != 0 || !done) return code[0] != 0 ? code[0] : 1;
    }
    SwingUtilities.invokeAndWait(() -> print(tree[0], options));
    return 0;
  }

  /** The tree's rows, the navigation bar of the selection, and the screenshots asked for. */
  private static void print(JTree tree, List<String> options) {
    for (int row = 0; row < tree.getRowCount(); row++) {
      TreePath path = tree.getPathForRow(row);
      JComponent cell = (JComponent)tree.getCellRenderer().getTreeCellRendererComponent(tree, path.getLastPathComponent(), false, false, false, row, false);
      Color color = cell.isOpaque() ? cell.getBackground() : null;
      System.out.println("  ".repeat(path.getPathCount() - 2) + ((SimpleColoredComponent)cell).getCharSequence(false) +
                         (color == null ? "" : String.format("  [colour #%06x]", color.getRGB() & 0xffffff)) + (tree.isRowSelected(row) ? "  *" : ""));
    }
    PsiElement selected = CommonDataKeys.PSI_ELEMENT.getData(DataManager.getInstance().getDataContext(tree));
    if (selected != null) {
      List<Object> items = NavBar.path(selected);
      System.out.println("navigation bar: " + String.join(" > ", ContainerUtil.map(items, NavBar::text)));
      System.out.println("  " + NavBar.text(items.get(items.size() - 1)) + ": " + String.join(", ", ContainerUtil.map(NavBar.children(items.get(items.size() - 1)), NavBar::text)));
    }
    Window window = SwingUtilities.getWindowAncestor(tree);
    for (String option : options) {
      if (option.startsWith("screenshot=") && window != null) UiSteps.perform(window, option);
    }
  }

  /**
   * Waits (at most ten seconds) for the schemas the start loads in the background (.idea/dataSources.ids) to arrive, as
   * a user waits for the project to open: for the background work, then for the views it tells.
   */
  public static void awaitLoading() throws Exception {
    ((HostApplication)ApplicationManager.getApplication()).awaitPooledWork(10_000);
    SwingUtilities.invokeAndWait(() -> { });
  }

  private static int add(DbPsiFacade facade, String driverId, List<String> values) throws Exception {
    DatabaseDriver driver = DatabaseDriverManager.getInstance().getDriver(driverId);
    if (driver == null) return fail("no driver " + driverId);
    DataSourceSettings settings = new DataSourceSettings(facade, null);
    DataSourceSettingsEditor editor = new DataSourceSettingsEditor(settings);
    SettingsEditorConfigurable<DataSourceSettings> dialog = new SettingsEditorConfigurable<>(editor, settings) {
      @Override
      public String getDisplayName() {
        return "Data Sources and Drivers";
      }
    };
    try {
      dialog.createComponent();
      dialog.reset();
      editor.addDataSource((DataSourceTemplate)driver);
      JComponent component = editor.getSelectedComponent();
      for (String value : values) {
        int eq = value.indexOf('=');
        if (eq < 0) {
          AbstractButton button = (AbstractButton)ContainerUtil.find(all(component), c -> c instanceof AbstractButton b && value.equals(b.getText()));
          if (button == null) return fail("no button " + value + " on the page");
          if (button.isEnabled()) button.doClick(0);
          else System.out.println("button " + value + " is disabled");
          continue;
        }
        String label = value.substring(0, eq);
        String text = value.substring(eq + 1);
        if (label.equals("schemas")) {
          if (!tickSchemas(component, Arrays.asList(text.split(",")), editor)) return 1;
        }
        else if (!type(component, label, text)) {
          return fail("no field " + label + " on the page");
        }
      }
      dialog.apply();
      if (editor.getErrorText() != null) System.out.println("error shown: " + editor.getErrorText());
    }
    finally {
      dialog.disposeUIResources();
    }
    for (DbDataSourceElement element : facade.getDataSources()) list(element);
    return 0;
  }

  /** Types the text into the field labeled so (its label without the colon; "URL" for the URL field) or sets the check box. */
  private static boolean type(Component root, String label, String text) {
    for (Component c : all(root)) {
      if (c instanceof FieldPanel panel) {
        String fieldLabel = StringUtil.trimEnd(StringUtil.notNullize(panel.getFieldLabel().getText()).trim(), ":");
        if (fieldLabel.equalsIgnoreCase(label) || label.equals("URL") && fieldLabel.contains("URL")) {
          panel.setText(text);
          return true;
        }
      }
      else if (c instanceof AbstractButton button && label.equalsIgnoreCase(StringUtil.notNullize(button.getText()))) {
        button.setSelected(Boolean.parseBoolean(text));
        return true;
      }
    }
    return false;
  }

  /**
   * Selects the "Schemas & Tables" tab, shows it (as the host does without a display), waits for the schemas the
   * server lists, and leaves ticked only the rows named.
   */
  private static boolean tickSchemas(Component root, List<String> rows, DataSourceSettingsEditor editor) throws Exception {
    JTabbedPane tabs = (JTabbedPane)ContainerUtil.find(all(root), c -> c instanceof JTabbedPane);
    int index = tabs == null ? -1 : tabs.indexOfTab("Schemas & Tables");
    if (index < 0) return fail("no Schemas & Tables tab") == 0;
    tabs.setSelectedIndex(index);
    JComponent tab = (JComponent)tabs.getComponentAt(index);
    tab.putClientProperty(UiNotifyConnector.SHOWN_BY_HOST, Boolean.TRUE);
    UiNotifyConnector.showingChanged(tab);
    JTable table = (JTable)ContainerUtil.find(all(tab), c -> c instanceof JTable);
    long end = System.currentTimeMillis() + 60_000;
    while (table.getRowCount() == 0 && editor.getErrorText() == null && System.currentTimeMillis() < end) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(() -> { });
    }
    if (table.getRowCount() == 0) return fail("no schemas listed" + (editor.getErrorText() == null ? "" : ": " + editor.getErrorText())) == 0;
    for (int row = 0; row < table.getRowCount(); row++) {
      if (Boolean.TRUE.equals(table.getValueAt(row, 0)) && table.isCellEditable(row, 0)) table.setValueAt(false, row, 0);
    }
    for (String name : rows) {
      int found = -1;
      for (int row = 0; row < table.getRowCount(); row++) {
        if (name.equals(String.valueOf(table.getValueAt(row, 1)))) found = row;
      }
      if (found < 0) {
        List<String> names = new ArrayList<>();
        for (int row = 0; row < table.getRowCount(); row++) names.add(String.valueOf(table.getValueAt(row, 1)));
        return fail("no schema row " + name + " (the rows: " + String.join(", ", names) + ")") == 0;
      }
      table.setValueAt(true, found, 0);
    }
    return true;
  }

  private static List<Component> all(Component root) {
    List<Component> result = new ArrayList<>();
    result.add(root);
    if (root instanceof Container container) {
      for (Component child : container.getComponents()) result.addAll(all(child));
    }
    return result;
  }

  private static void list(DbDataSourceElement element) {
    Object delegate = element.getDelegate();
    StringBuilder line = new StringBuilder(element.getName());
    if (delegate instanceof LocalDataSource dataSource) {
      DatabaseDriver driver = dataSource.getDatabaseDriver();
      line.append("\tdriver=").append(driver == null ? dataSource.getDriverClass() : driver.getId())
        .append("\turl=").append(dataSource.getUrl())
        .append("\tuser=").append(dataSource.getUsername())
        .append("\tschemas=").append(dataSource.getSchemaPattern())
        .append("\tauto-sync=").append(dataSource.isAutoSynchronize());
    }
    line.append("\ttables=").append(element.getTables().size()).append("\troutines=").append(element.getProcedures().size());
    System.out.println(line);
  }

  private static void show(DbDataSourceElement element) {
    System.out.println(element.getName());
    for (DatabaseTableLongInfo table : element.getTables()) {
      System.out.println("  " + table.getTableType().name().toLowerCase() + " " + qualified(table.getCatalog(), table.getSchema(), table.getName()));
      for (DatabaseColumnInfo column : table.getColumns()) {
        System.out.println("    column " + column.getName() + " " + column.getSqlType() + (column.isNullable() ? "" : " not null") +
                           (column.getDefault() == null ? "" : " default " + column.getDefault()));
      }
      DatabaseTableKeyInfo primaryKey = table.getPrimaryKey();
      if (primaryKey != null) System.out.println("    primary key " + primaryKey.getName() + " " + columns(primaryKey.getColumnNames()));
      for (DatabaseForeignKeyInfo key : table.getForeignKeys()) {
        System.out.println("    foreign key " + key.getName() + " " + columns(key.getColumnNames()) + " references " + key.getRefTableName() +
                           " " + columns(key.getRefColumnNames()));
      }
      for (DatabaseTableKeyInfo index : table.getIndices()) {
        System.out.println("    " + (index.isUnique() ? "unique index " : "index ") + index.getName() + " " + columns(index.getColumnNames()));
      }
    }
    for (DatabaseProcedureInfo procedure : element.getProcedures()) {
      System.out.println("  routine " + qualified(procedure.getCatalog(), procedure.getSchema(), procedure.getName()) +
                         " (" + procedure.getProcedureType().name().toLowerCase() + ")");
      for (DatabaseProcedureInfo.Prototype prototype : procedure.getPrototypes()) {
        for (DatabaseParameterInfo parameter : prototype.getParameters()) {
          System.out.println("    " + parameter.getParameterType().name().toLowerCase() + " " + parameter.getName() + " " + parameter.getSqlType());
        }
        for (DatabaseParameterInfo parameter : prototype.getReturnParameters()) {
          System.out.println("    returns " + parameter.getSqlType());
        }
      }
    }
  }

  private static String qualified(String catalog, String schema, String name) {
    StringBuilder sb = new StringBuilder();
    for (String part : new String[]{catalog, schema}) if (StringUtil.isNotEmpty(part)) sb.append(part).append('.');
    return sb.append(name).toString();
  }

  private static String columns(String[] names) {
    return "(" + String.join(", ", names) + ")";
  }

  private static DbDataSourceElement find(DbPsiFacade facade, String name) {
    for (DbDataSourceElement element : facade.getDataSources()) {
      if (name.equals(element.getName())) return element;
    }
    return null;
  }

  /** The data source named by the path's first part, then under it each element named by the next part (at any depth). */
  static DbElement findElement(DbPsiFacade facade, String path) {
    String[] parts = path.split("/");
    DbElement element = find(facade, parts[0]);
    for (int i = 1; i < parts.length && element != null; i++) element = findBelow(element, parts[i]);
    return element;
  }

  private static DbElement findBelow(DbElement parent, String name) {
    List<DbElement> level = new ArrayList<>(List.of(parent));
    while (!level.isEmpty()) {
      List<DbElement> next = new ArrayList<>();
      for (DbElement element : level) {
        element.processDbChildren(child -> {
          next.add(child);
          return true;
        });
      }
      for (DbElement element : next) {
        if (name.equals(element.getName())) return element;
      }
      level = next;
    }
    return null;
  }

  private static int fail(String message) {
    System.err.println(message);
    return 2;
  }
}
