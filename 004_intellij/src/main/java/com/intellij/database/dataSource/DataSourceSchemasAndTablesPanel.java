/*
 * Builds a settings panel that lists a data source's schemas with two checkbox columns, one
 * choosing which schemas are selected and one choosing which resolve unqualified references, plus
 * a table-name pattern field. The constructor seeds a DefaultsInstaller with the stored patterns.
 * Each time the panel is shown, refreshSchemas loads schema names on a pooled thread and then, on
 * the UI thread, rebuilds the rows and re-ticks the stored choices. Checkbox edits go through
 * MyColumnInfo, which edits the sets it got from the installer. saveData writes those sets and the
 * pattern to a given data source.
 */
package com.intellij.database.dataSource;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.util.DbImplUtil;
import com.intellij.find.impl.RegExHelpPopup;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.BooleanTableCellEditor;
import com.intellij.ui.BooleanTableCellRenderer;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TableSpeedSearch;
import com.intellij.ui.TableUtil;
import com.intellij.ui.components.JBLabel;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.table.TableView;
import com.intellij.util.ArrayUtil;
import com.intellij.util.ObjectUtils;
import com.intellij.util.ThreeState;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class DataSourceSchemasAndTablesPanel {
  /**
   * Owning configurable: it supplies the stored and temporary data sources, the reload key and the
   * project, receives notifications, and serves as the loading panel's parent disposable.
   */
  private final DataSourceConfigurable myDialog;
  private final JTextField myTablePattern = new JTextField();
  private final JPanel myRootPanel = new JPanel(new BorderLayout(10, 10));
  private final TableView<String> mySchemasTable;
  private final JBLoadingPanel myLoadingPanel;

  /**
   * Holds the all, selected and default schema sets that the column infos, the refresh and
   * saveData all read.
   */
  private final DefaultsInstaller myDefaultsInstaller;

  public DataSourceSchemasAndTablesPanel(DataSourceConfigurable dialog) {
    myDialog = dialog;
    myLoadingPanel = new JBLoadingPanel(new BorderLayout(), myDialog);
    mySchemasTable = new SettingsTableView<String>();
    myLoadingPanel.add(ScrollPaneFactory.createScrollPane(mySchemasTable));
    myRootPanel.add(myLoadingPanel, BorderLayout.CENTER);
    myRootPanel.add(createTablePatternPanel(), BorderLayout.SOUTH);

    LocalDataSource dataSource = myDialog.getDataSource();
    myDefaultsInstaller = new DefaultsInstaller(dataSource);

    myTablePattern.setText(dataSource.getTablePattern());
    // Stored patterns are split into entries and put into the sets before any load, so stored
    // choices can be re-ticked once names arrive.
    String schemas = dataSource.getSchemaPattern();
    if (schemas != null) {
      myDefaultsInstaller.getSelectedSchemas().addAll(Arrays.asList(DatabaseSchemaLoader.splitSchemaPattern(schemas)));
    }
    String defSchemas = dataSource.getDefaultSchemas();
    if (defSchemas != null) {
      myDefaultsInstaller.getDefaultSchemas().addAll(Arrays.asList(DatabaseSchemaLoader.splitSchemaPattern(defSchemas)));
    }

    setupTableView();
  }

  public JPanel createTablePatternPanel() {
    JPanel linkContainer = new JPanel(new BorderLayout());
    linkContainer.add(new JBLabel("Table names pattern: "), BorderLayout.WEST);
    linkContainer.add(RegExHelpPopup.createRegExLink("[Help]", myRootPanel, null), BorderLayout.CENTER);

    JPanel result = new JPanel(new BorderLayout());
    result.add(linkContainer, BorderLayout.NORTH);
    result.add(myTablePattern, BorderLayout.CENTER);
    return result;
  }

  private void setupTableView() {
    new TableSpeedSearch(mySchemasTable);

    // GenericDialect is used when no dialect can be guessed for the data source.
    DatabaseDialect dialect = ObjectUtils.notNull(DbImplUtil.guessDatabaseDialect(myDialog.getDataSource()), GenericDialect.INSTANCE);
    final String catalogTerm = dialect.getTypeDisplayName(DbElementType.CATALOG);
    final String schemaTerm = dialect.getTypeDisplayName(DbElementType.SCHEMA);
    // Prefers the schema term, then the catalog term, then the generic schema name; a dialect with
    // only catalogs titles the column with its catalog term.
    final String columnTitle = StringUtil.notNullize(schemaTerm, StringUtil.notNullize(catalogTerm, DbElementType.SCHEMA.getName()));
    // With neither term the table is hidden and setup returns early, so no refresh or key handling
    // is wired and no connection is ever made.
    boolean visible = catalogTerm != null || schemaTerm != null;
    mySchemasTable.setVisible(visible);
    mySchemasTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    mySchemasTable.setCellSelectionEnabled(true);
    // Column 0 ticks into the selected set and is editable for loaded schemas; column 2 ticks into
    // the default set and is editable only for selected ones (or "*").
    mySchemasTable.setModelAndUpdateColumns(new ListTableModel<String>(
      new MyColumnInfo(" ", myDefaultsInstaller.getAllSchemas(), myDefaultsInstaller.getSelectedSchemas()),
      new ColumnInfo<String, String>("Available " + StringUtil.pluralize(columnTitle)) {
        @Override
        public String valueOf(String s) {
          // With no schema term, wildcard entries display without their suffix, e.g. "db.*" shows
          // as "db".
          if (schemaTerm == null) return StringUtil.trimEnd(s, ".*");
          return s;
        }
      },
      new MyColumnInfo("Resolve unqualified references", myDefaultsInstaller.getSelectedSchemas(), myDefaultsInstaller.getDefaultSchemas())
    ));

    ((JLabel)mySchemasTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);
    TableUtil.setupCheckboxColumn(mySchemasTable.getColumnModel().getColumn(0), 6);
    mySchemasTable.getEmptyText().setText("");

    if (!visible) {
      return;
    }

    // Refreshes whenever the panel becomes shown; refreshSchemas skips the reload if the
    // connection key has not changed.
    new UiNotifyConnector(myRootPanel, new Activatable() {
      @Override
      public void showNotify() {
        refreshSchemas(columnTitle);
      }

      @Override
      public void hideNotify() {
      }
    });

    // Space toggles the checkbox of the selected row (the first column unless a checkbox column is selected)
    mySchemasTable.addKeyListener(new KeyAdapter() {
      @Override
      public void keyPressed(@NotNull KeyEvent e) {
        if (e.getKeyCode() != KeyEvent.VK_SPACE) return;
        int row = mySchemasTable.getSelectedRow();
        int col = mySchemasTable.getSelectedColumn();
        int modelCol = mySchemasTable.convertColumnIndexToModel(col);
        // Model columns 0 and 2 hold checkboxes; from any other column Space toggles column 0 of
        // the same row, converted to a view index because columns may be reordered.
        boolean checkBoxes = modelCol == 0 || modelCol == 2;
        int affectedCol = checkBoxes ? col : mySchemasTable.convertColumnIndexToView(0);
        if (!mySchemasTable.isCellEditable(row, affectedCol)) return;
        Object value = mySchemasTable.getValueAt(row, affectedCol);
        // A null or false value becomes true, and true becomes false.
        mySchemasTable.setValueAt(value == null || Boolean.FALSE.equals(value), row, affectedCol);
      }
    });
  }

  /**
   * Key of the temporary data source whose schemas were last requested; it is used to skip repeat
   * loads and to discard results from superseded loads.
   */
  private Object mySavedKey;

  public void refreshSchemas(final String columnTitle) {
    final LocalDataSource tempDataSource = myDialog.getTempDataSource();
    // With no driver class or URL no connection can be attempted, so the rows are cleared and a
    // "No ..." message is shown instead.
    boolean emptyProps = StringUtil.isEmptyOrSpaces(tempDataSource.getDriverClass()) || StringUtil.isEmptyOrSpaces(tempDataSource.getUrl());
    if (emptyProps) {
      mySchemasTable.getListTableModel().setItems(Collections.<String>emptyList());
    }

    final String schemaTermPlural = StringUtil.capitalize(StringUtil.pluralize(columnTitle));
    if (emptyProps) {
      mySchemasTable.getEmptyText().setText("No " + schemaTermPlural);
      return;
    }

    final Object newSavedUrl = myDialog.createKey(tempDataSource);
    // An unchanged key means the current rows are already for these settings.
    if (Comparing.equal(mySavedKey, newSavedUrl)) return;
    mySchemasTable.getEmptyText().setText("");
    mySavedKey = newSavedUrl;
    final Ref<String> currentCatalogRef = Ref.create();

    // Captured so the UI update runs under the dialog's modality rather than waiting for it to
    // close.
    final ModalityState state = ModalityState.current();
    final Project project = myDialog.getProject();
    // Stopped only inside the UI runnable below, and only if the key still matches.
    myLoadingPanel.startLoading();
    ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
      public void run() {
        final Ref<Exception> exRef = Ref.create(null);
        Connection connection = null;
        try {
          connection = tempDataSource.getConnection(project);
          // Returning here still runs the finally block, so the UI is updated with whatever the
          // installer already holds.
          if (connection == null) return;
          myDefaultsInstaller.loadSchemaNames(connection);
          currentCatalogRef.set(connection.getCatalog());
        }
        catch (Exception e) {
          exRef.set(e);
        }
        finally {
          // Built in finally so that success, failure and a null connection all post the same UI
          // update.
          final Runnable runnable = new Runnable() {
            public void run() {
              if (Disposer.isDisposed(myDialog)) return;
              // If settings changed while loading, a newer refresh owns the table and this result
              // is dropped.
              if (!Comparing.equal(mySavedKey, myDialog.createKey(tempDataSource))) return;
              myLoadingPanel.stopLoading();
              // Cancellation is not treated as an error, so it shows "No ... Found" and raises no
              // notification.
              Exception ex = exRef.get() instanceof ProcessCanceledException ? null : exRef.get();
              String emptyText = ex == null ? "No " + schemaTermPlural + " Found" : "Error Loading " + schemaTermPlural;
              mySchemasTable.getEmptyText().setText(emptyText);
              if (tempDataSource.getFirstSync() == ThreeState.YES) {
                tempDataSource.setFirstSync(ThreeState.NO);
              }

              // Catalog stays null when the connection failed or was null.
              myDefaultsInstaller.setupDefaults(currentCatalogRef.get(), myDialog.getUserNameText());

              mySchemasTable.getListTableModel().setItems(myDefaultsInstaller.getAllSchemas());
              // Re-ticks stored choices that appear among the loaded rows: selected ones in column
              // 0, defaults in column 2.
              addNecessaryOnes(myDefaultsInstaller.getSelectedSchemas(), 0);
              addNecessaryOnes(myDefaultsInstaller.getDefaultSchemas(), 2);

              if (ex != null) {
                myDialog.showErrorNotification(ex);
              }
              else {
                myDialog.updateDatabaseInfo();
                myDialog.checkDriverPresence();
              }
              myDialog.fireStateChanged();
            }
          };

          // When the project is closed, the connection is not released and the table is not
          // updated.
          if (project.isOpen()) {
            tempDataSource.releaseConnection(project, connection);
            ApplicationManager.getApplication().invokeLater(runnable, state);
          }
        }
      }
    });
  }

  /**
   * Sets each listed schema that has a row to true through the model, which routes to
   * MyColumnInfo.setValue; the set is copied to an array first because setValue changes the sets
   * while this loop runs.
   */
  private void addNecessaryOnes(Set<String> schemas, int columnIndex) {
    List<String> items = mySchemasTable.getListTableModel().getItems();
    for (String schema : ArrayUtil.toStringArray(schemas)) {
      int rowIndex = items.indexOf(schema);
      if (rowIndex >= 0) {
        mySchemasTable.getModel().setValueAt(true, rowIndex, columnIndex);
      }
    }
  }

  public JPanel getComponent() {
    return myRootPanel;
  }

  /**
   * Saves through a new installer bound to the target data source; an empty pattern field is
   * stored as null.
   */
  public void saveData(@NotNull LocalDataSource dataSource) {
    new DefaultsInstaller(dataSource,
                          myDefaultsInstaller.getAllSchemas(),
                          myDefaultsInstaller.getDefaultSchemas(),
                          myDefaultsInstaller.getSelectedSchemas()).saveSchemas();
    dataSource.setTablePattern(StringUtil.nullize(myTablePattern.getText()));
  }

  /**
   * Checkbox column whose value is membership in one set and whose editability is membership in
   * another, so the default column depends on the selected one.
   */
  private class MyColumnInfo extends ColumnInfo<String, Boolean> {
    private final Set<String> myAllowedSchemas;
    private final Set<String> mySelectedSchemas;
    private BooleanTableCellRenderer myRenderer = new BooleanTableCellRenderer();
    private BooleanTableCellEditor myEditor = new BooleanTableCellEditor();

    public MyColumnInfo(String title, Set<String> allowedSchemas, Set<String> selectedSchemas) {
      super(title);
      myAllowedSchemas = allowedSchemas;
      mySelectedSchemas = selectedSchemas;
    }

    @Override
    public Boolean valueOf(String s) {
      return DefaultsInstaller.isPresent(mySelectedSchemas, s);
    }

    @Override
    public boolean isCellEditable(String schema) {
      return myAllowedSchemas.contains(schema) || "*".equals(schema);
    }

    @Override
    public void setValue(String schema, Boolean value) {
      // A wildcard's prefix drops only the trailing "*": "db.*" gives "db.", and "*" gives "",
      // which every entry starts with.
      String prefix = schema.endsWith(".*") || "*".equals(schema) ? schema.substring(0, schema.length() - 1) : null;
      if (Boolean.TRUE.equals(value)) {
        // Ticking a wildcard also ticks every allowed entry under its prefix, ignoring case;
        // ticking "db.*" ticks "db.t1" and "DB.t2".
        mySelectedSchemas.remove(schema);
        mySelectedSchemas.add(schema);
        if (prefix != null) {
          for (String schemaEntry : ContainerUtil.newArrayList(myAllowedSchemas)) {
            if (StringUtil.startsWithIgnoreCase(schemaEntry, prefix)) {
              mySelectedSchemas.remove(schemaEntry);
              mySelectedSchemas.add(schemaEntry);
            }
          }
        }
      }
      else {
        // Unticking also removes the global "*", every allowed entry under this entry's prefix,
        // and any allowed wildcard that covers this entry; unticking "db.t1" also unticks "db.*".
        mySelectedSchemas.remove(schema);
        mySelectedSchemas.remove("*");
        for (String schemaEntry : ContainerUtil.newArrayList(myAllowedSchemas)) {
          if (prefix != null && StringUtil.startsWithIgnoreCase(schemaEntry, prefix) ||
              schemaEntry.endsWith(".*") &&
              StringUtil.startsWithIgnoreCase(schema, schemaEntry.substring(0, schemaEntry.length() - 1))) {
            mySelectedSchemas.remove(schemaEntry);
          }
        }
      }
      // One edit can change several rows, so the whole table is repainted.
      mySchemasTable.revalidate();
      mySchemasTable.repaint();
    }

    @Override
    public TableCellRenderer getRenderer(final String schema) {
      return myRenderer;
    }

    @Override
    public TableCellEditor getEditor(final String o) {
      return myEditor;
    }
  }
}
