/*
 * A Swing panel for editing a database driver's connection properties and its VM options. The
 * table mixes two kinds of DriverPropertyInfo rows: user-defined rows built from the given map,
 * and rows the driver itself reports, which are fetched on a pooled thread each time the table is
 * shown. Edits to a value land either on the row itself or in a name-keyed override map;
 * saveProperties merges both back into a plain map. ensureNewPropertyPresent keeps exactly one
 * blank user row in the table, so there is always a spare row for typing a new property.
 */
package com.intellij.database.view.ui;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DataSourceConfigurable;
import com.intellij.database.dataSource.DatabaseDriver;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.dataSource.SettingsTableView;
import com.intellij.database.util.DbUIUtil;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.LabeledComponent;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.RawCommandLineEditor;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.SpeedSearchComparator;
import com.intellij.ui.TableSpeedSearch;
import com.intellij.ui.TableUtil;
import com.intellij.ui.components.JBLoadingPanel;
import com.intellij.ui.table.TableView;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.CaseInsensitiveStringHashingStrategy;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ComboBoxCellEditor;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.PlatformColors;
import com.intellij.util.ui.UIUtil;
import com.intellij.util.ui.classpath.SimpleClasspathElement;
import com.intellij.util.ui.update.Activatable;
import com.intellij.util.ui.update.UiNotifyConnector;

import gnu.trove.THashSet;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Rectangle;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.NotNull;

public class DatabaseDriverPropertiesPanel {
  /**
   * Marks rows made by addUserDefinedProperty. The comparator, the renderer and both editability
   * checks compare descriptions to this constant with ==, so they test identity rather than text.
   */
  private static final String USER_DEFINED_DESCRIPTION = "user defined";
  /**
   * Names the driver reports under any of these spellings are dropped from the table. The set
   * ignores case, so a driver's "User" or "PGHOST" is filtered out too.
   */
  private static final Set<String> PROHIBITED_PROPERTIES_NAMES = ContainerUtil.newTroveSet(CaseInsensitiveStringHashingStrategy.INSTANCE, "user", "password", "host", "port", "dbname", "pghost", "pgport", "pgdbname");
  private final Project myProject;
  private final Configurable myOwner;

  private final DataSourceEditorController myController;
  private final JPanel myRootPanel = new JPanel(new BorderLayout(10, 10));
  private final TableView<DriverPropertyInfo> myAdvancedPropertiesTable;
  private final JTextArea myPropertyDescriptionArea = new JTextArea();
  private final LabeledComponent<RawCommandLineEditor> myVMParameters = new LabeledComponent<RawCommandLineEditor>();
  /**
   * Holds value overrides keyed by property name, in insertion order. The Value column shows an
   * override in place of the row's own value, and saveProperties copies the whole map out.
   */
  private final Map<String, String> myAdvancedValuesMap = ContainerUtil.newLinkedHashMap();
  /**
   * Holds every user-defined row, including the blank trailing row. Rows with the same name as a
   * driver-reported property stay here but are left out of the table after a load.
   */
  private final List<DriverPropertyInfo> myUserProperties = ContainerUtil.newArrayList();
  private final JBLoadingPanel myLoadingPanel;
  /**
   * Records the driver class and classpath of the last property request. isUpToDate compares
   * against these to skip repeat requests and to drop stale results; they start as null and an
   * empty list.
   */
  private String myPropertiesDriverName;
  private List<SimpleClasspathElement> myClassPath = Collections.emptyList();

  public DatabaseDriverPropertiesPanel(@NotNull Project project,
                                       @NotNull Map<String, String> properties,
                                       String vmOptions,
                                       @NotNull final Configurable owner,
                                       @NotNull DataSourceEditorController controller) {
    myProject = project;
    myOwner = owner;
    myController = controller;
    myAdvancedPropertiesTable = new SettingsTableView<DriverPropertyInfo>();
    myVMParameters.setText(DatabaseMessages.message("console.run.configuration.vm.parameters"));

    JPanel propPanel = new JPanel(new BorderLayout(10, 10));
    // The loading panel is disposed with the owner, so the owner must also implement Disposable or
    // this cast fails.
    myLoadingPanel = new JBLoadingPanel(new BorderLayout(10, 10), (Disposable)owner);
    propPanel.add(myLoadingPanel, BorderLayout.CENTER);
    myLoadingPanel.add(ScrollPaneFactory.createScrollPane(myAdvancedPropertiesTable), BorderLayout.CENTER);
    propPanel.add(ScrollPaneFactory.createScrollPane(myPropertyDescriptionArea), BorderLayout.SOUTH);
    myPropertyDescriptionArea.setEditable(false);
    myPropertyDescriptionArea.setRows(3);
    myPropertyDescriptionArea.setWrapStyleWord(true);
    myPropertyDescriptionArea.setLineWrap(true);

    myRootPanel.add(propPanel, BorderLayout.CENTER);
    myRootPanel.add(myVMParameters, BorderLayout.SOUTH);
    // Reloads driver properties every time the table becomes visible. Hiding the table does
    // nothing.
    new UiNotifyConnector(myAdvancedPropertiesTable, new Activatable() {
      @Override
      public void showNotify() {
        refreshAdvancedProperties();
      }

      @Override
      public void hideNotify() {
      }
    });

    myAdvancedPropertiesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(@NotNull ListSelectionEvent e) {
        // Waits for the final selection event, so the description is not redrawn while a drag is
        // still in progress.
        if (e.getValueIsAdjusting()) return;
        int index = myAdvancedPropertiesTable.getSelectionModel().getLeadSelectionIndex();
        if (index < 0) {
          myPropertyDescriptionArea.setText("");
        }
        else {
          // The table can be sorted, so the view row is converted to a model index before the item
          // is fetched.
          int modelIndex = myAdvancedPropertiesTable.convertRowIndexToModel(index);
          DriverPropertyInfo info = myAdvancedPropertiesTable.getListTableModel().getItems().get(modelIndex);
          myPropertyDescriptionArea.setText(info.description);
        }
        // Puts the caret back at the start so a long, wrapped description is shown from its first
        // line.
        myPropertyDescriptionArea.setCaretPosition(0);
      }
    });
    myPropertyDescriptionArea.setBackground(myRootPanel.getBackground());

    // Each incoming property becomes a user row with changed=true, so its value is also stored in
    // myAdvancedValuesMap.
    for (String propertyName : properties.keySet()) {
      addUserDefinedProperty(propertyName, properties.get(propertyName), true);
    }
    // Adds the blank row to myUserProperties before setupTableView copies that list into the table
    // model.
    ensureNewPropertyPresent();
    myVMParameters.setComponent(new RawCommandLineEditor());
    myVMParameters.getComponent().setDialogCaption(myVMParameters.getRawText());
    // A null or empty vmOptions leaves the editor blank.
    if (!StringUtil.isEmpty(vmOptions)) {
      myVMParameters.getComponent().setText(vmOptions);
    }
    setupTableView();
  }

  /**
   * With changed set, the value is also recorded as an override. The blank placeholder row passes
   * false, so nothing is stored for it.
   */
  private DriverPropertyInfo addUserDefinedProperty(String propertyName, String value, boolean changed) {
    DriverPropertyInfo property = new DriverPropertyInfo(propertyName, value);
    property.description = USER_DEFINED_DESCRIPTION;
    myUserProperties.add(property);
    if (changed) {
      myAdvancedValuesMap.put(property.name, property.value);
    }
    return property;
  }

  public JPanel getComponent() { return myRootPanel; }

  /**
   * Chooses the driver according to the type of the owner; any other owner type raises
   * AssertionError. Nothing happens if the driver is null or not yet downloaded. A driver with no
   * class or no classpath shows only the user rows. Otherwise, unless the same class and classpath
   * were already requested, it starts the loading indicator and queries the driver in the
   * background.
   */
  public void refreshAdvancedProperties() {
    DatabaseDriver databaseDriver;
    if (myOwner instanceof DataSourceConfigurable) {
      DataSourceConfigurable dsc = (DataSourceConfigurable)myOwner;
      databaseDriver = dsc.getTempDataSource().getDatabaseDriver();
    }
    else if (myOwner instanceof DatabaseDriverConfigurable) {
      DatabaseDriverConfigurable ddc = (DatabaseDriverConfigurable)myOwner;
      databaseDriver = ddc.getTempDriver();
    }
    else {
      throw new AssertionError(myOwner);
    }
    if (databaseDriver != null && databaseDriver.isDownloaded()) {
      final LocalDataSource tempDataSource = new LocalDataSource(databaseDriver, getParameters(databaseDriver));
      boolean emptyDriver = StringUtil.isEmptyOrSpaces(tempDataSource.getDriverClass()) || tempDataSource.getClasspathElements().isEmpty();
      if (emptyDriver) {
        myAdvancedPropertiesTable.getEmptyText().setText("No Properties");
        myAdvancedPropertiesTable.getListTableModel().setItems(new ArrayList<DriverPropertyInfo>(myUserProperties));
        return;
      }
      if (isUpToDate(tempDataSource)) return;

      myAdvancedPropertiesTable.getEmptyText().setText("");
      myLoadingPanel.startLoading();
      // These values are stored before the background work starts. A later call with the same
      // driver then returns early, and results from an older request fail isUpToDate and are
      // thrown away.
      myPropertiesDriverName = tempDataSource.getDriverClass();
      myClassPath = ContainerUtil.newArrayList(tempDataSource.getClasspathElements());
      final ModalityState state = ModalityState.current();
      // For a data-source owner the URL comes from the data source being edited, because the
      // temporary source built above may not carry that URL.
      final String url = myOwner instanceof DataSourceConfigurable ? ((DataSourceConfigurable)myOwner).getTempDataSource().getUrl() : tempDataSource.getUrl();
      ApplicationManager.getApplication().executeOnPooledThread(new Runnable() {
        @Override
        public void run() {
          final ArrayList<DriverPropertyInfo> rows = new ArrayList<DriverPropertyInfo>();
          // The exception is carried over to the UI runnable, which shows either an error text and
          // a notification or the "No Properties Found" text.
          final Ref<Exception> exRef = Ref.create(null);
          try {
            Driver driver = tempDataSource.getDriver(myProject);
            // Passes an empty Properties object, so the driver reports its properties with their
            // defaults.
            DriverPropertyInfo[] propertyInfo = driver.getPropertyInfo(url, new Properties());
            for (DriverPropertyInfo info : propertyInfo) {
              if (!PROHIBITED_PROPERTIES_NAMES.contains(info.name)) {
                rows.add(info);
              }
            }
          }
          catch (Exception e) {
            exRef.set(e);
          }
          finally {
            // Runs on the UI thread under the modality captured above. It lists the driver's rows
            // first, then adds each user row whose exact name the driver did not report. For
            // example, if the driver reports "ssl" and the user rows are "ssl" and "foo", the
            // table shows the driver's ssl row and then foo; an override stored for ssl still
            // appears in the Value column.
            Runnable runnable = new Runnable() {
              @Override
              public void run() {
                // The owner may have been disposed while the driver was being queried, so the
                // stale table is left alone.
                if (Disposer.isDisposed((Disposable)myOwner)) return; // the properties panel could be disposed
                // Stops here if another refresh has since switched to a different driver class or
                // classpath; that refresh owns the loading indicator.
                if (!isUpToDate(tempDataSource)) return;
                myLoadingPanel.stopLoading();

                myAdvancedPropertiesTable.getEmptyText().setText(
                  exRef.isNull()? "No Properties Found" : "Error Requesting Properties from the Database Driver");
                THashSet<String> loadedNames = ContainerUtil.newTroveSet();
                for (DriverPropertyInfo row : rows) {
                  loadedNames.add(row.name);
                }
                for (DriverPropertyInfo property : myUserProperties) {
                  if (!loadedNames.contains(property.name)) {
                    rows.add(property);
                  }
                }
                myAdvancedPropertiesTable.getListTableModel().setItems(rows);
                if (!exRef.isNull()) {
                  myController.showErrorNotification(myOwner, exRef.get());
                }
              }
            };
            // The driver is released and the UI update is posted only while the project is still
            // open.
            if (myProject.isOpen()) {
              tempDataSource.releaseDriver(myProject);
              ApplicationManager.getApplication().invokeLater(runnable, state);
            }
          }
        }
      });
    }
  }

  @NotNull
  public static Map<String, String> getParameters(DatabaseDriver driver) {
    if (driver != null && ("postgresql".equals(driver.getId()) || "org.postgresql.Driver".equals(driver.getDriverClass()))) {
      return ContainerUtil.stringMap("database", "dummy");
    }
    return Collections.emptyMap();
  }

  /**
   * Comparing.equal treats two nulls as equal, so the initial null name matches a source whose
   * driver class is also null.
   */
  private boolean isUpToDate(LocalDataSource tempDataSource) {
    return Comparing.equal(myPropertiesDriverName, tempDataSource.getDriverClass()) &&
           myClassPath.equals(tempDataSource.getClasspathElements());
  }

  private void setupTableView() {
    new TableSpeedSearch(myAdvancedPropertiesTable).setComparator(new SpeedSearchComparator(false));
    // Orders driver rows before user-defined rows, and named rows before unnamed ones, so the
    // blank row sorts last. Among the rest it uses natural order: "prop2" comes before "prop10".
    final Comparator<DriverPropertyInfo> comparator = new Comparator<DriverPropertyInfo>() {
      @Override
      public int compare(@NotNull DriverPropertyInfo o1, @NotNull DriverPropertyInfo o2) {
        if (o1.description == USER_DEFINED_DESCRIPTION && o2.description != USER_DEFINED_DESCRIPTION) {
          return 1;
        }
        else if (o2.description == USER_DEFINED_DESCRIPTION && o1.description != USER_DEFINED_DESCRIPTION) {
          return -1;
        }
        if (StringUtil.isEmpty(o1.name) && !StringUtil.isEmpty(o2.name)) {
          return 1;
        }
        if (StringUtil.isEmpty(o2.name) && !StringUtil.isEmpty(o1.name)) {
          return -1;
        }
        return StringUtil.naturalCompare(o1.name, o2.name);
      }
    };
    final TableCellRenderer renderer = new DefaultTableCellRenderer() {
      @NotNull
      @Override
      public Component getTableCellRendererComponent(@NotNull JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component result = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The renderer gets a view row, which must be converted before indexing into the model
        // items.
        DriverPropertyInfo property = myAdvancedPropertiesTable.getListTableModel().getItems().get(myAdvancedPropertiesTable.convertRowIndexToModel(row));
        String propertyValue = myAdvancedValuesMap.get(property.name);
        // Bold marks a value that is overridden with something other than the row's own value. An
        // override equal to that value stays plain.
        result.setFont(result.getFont().deriveFont(propertyValue != null && !propertyValue.equals(property.value) ? Font.BOLD : Font.PLAIN));
        if (StringUtil.isEmpty(property.name) && StringUtil.isEmpty(property.value)) {
          // Only the blank row gets the placeholder text, and column 0 is the Name column.
          setText(column == 0? "<user defined>" : "<value>");
        }

        // Selected rows keep the table's selection colors. Otherwise unnamed rows are dimmed, user
        // rows are blue and driver rows use the normal label color.
        if (!isSelected) {
          if (StringUtil.isEmpty(property.name)) {
            result.setForeground(UIUtil.getInactiveTextColor());
          }
          else if (property.description == USER_DEFINED_DESCRIPTION) {
            result.setForeground(PlatformColors.BLUE);
          }
          else {
            result.setForeground(UIUtil.getLabelForeground());
          }
        }
        return result;
      }
    };

    myAdvancedPropertiesTable.setModelAndUpdateColumns(new ListTableModel(new ColumnInfo[]{
      new ColumnInfo<DriverPropertyInfo, String>("Name") {
        @Override
        public String valueOf(DriverPropertyInfo o) {
          // A required property is shown with a trailing " *". The asterisk is only in the
          // displayed text and does not change the stored name.
          return o.required ? o.name + " *" : o.name;
        }

        @Override
        public TableCellRenderer getRenderer(DriverPropertyInfo driverPropertyInfo) {
          return renderer;
        }

        @Override
        public Comparator<DriverPropertyInfo> getComparator() {
          return comparator;
        }

        @Override
        public boolean isCellEditable(DriverPropertyInfo driverPropertyInfo) {
          // Only user rows can be renamed; the names of driver-reported properties are fixed.
          return driverPropertyInfo.description == USER_DEFINED_DESCRIPTION;
        }

        @Override
        public void setValue(final DriverPropertyInfo driverPropertyInfo, String value) {
          String prevName = driverPropertyInfo.name;
          driverPropertyInfo.name = value;
          // The override is keyed by name, so renaming drops it under the old key and moves that
          // value back onto the row so it is not lost.
          String propValue = myAdvancedValuesMap.remove(prevName);
          if (propValue != null) {
            driverPropertyInfo.value = propValue;
          }
          // If the row still has no value or was given an empty name, this later moves editing to
          // the Value column, column 1. The row is looked up again because sorting may have moved
          // it, and the step is skipped if the table is hidden or the row is gone.
          if (StringUtil.isEmpty(driverPropertyInfo.value) || StringUtil.isEmpty(value)) {
            DbUIUtil.invokeLater(new Runnable() {
              @Override
              public void run() {
                if (!myAdvancedPropertiesTable.isShowing()) return;
                int index = myAdvancedPropertiesTable.getListTableModel().getItems().indexOf(driverPropertyInfo);
                if (index < 0) return;
                int row = myAdvancedPropertiesTable.convertRowIndexToView(index);
                TableUtil.editCellAt(myAdvancedPropertiesTable, row, 1);
              }
            });
          }
          ensureNewPropertyPresent();
        }
      },
      new ColumnInfo<DriverPropertyInfo, String>("Value") {
        @Override
        public String valueOf(DriverPropertyInfo o) {
          // Shows the override when there is one, otherwise the row's own value.
          String value = myAdvancedValuesMap.get(o.name);
          return value == null? o.value : value;
        }

        @Override
        public boolean isCellEditable(DriverPropertyInfo driverPropertyInfo) {
          return true;
        }

        @Override
        public void setValue(DriverPropertyInfo driverPropertyInfo, String value) {
          // A user row without an override stores the value on the row itself. Other rows store an
          // override only when it differs from the row value, with empty and null treated as
          // equal. For example, a driver row with value "false" set to "true" gains an override,
          // and setting it back to "false" removes it.
          if (driverPropertyInfo.description == USER_DEFINED_DESCRIPTION && !myAdvancedValuesMap.containsKey(driverPropertyInfo.name)) {
            driverPropertyInfo.value = value;
          }
          else if (!Comparing.equal(StringUtil.nullize(driverPropertyInfo.value), StringUtil.nullize(value))) {
            myAdvancedValuesMap.put(driverPropertyInfo.name, value);
          }
          else {
            myAdvancedValuesMap.remove(driverPropertyInfo.name);
          }
          ensureNewPropertyPresent();
        }

        @Override
        public TableCellRenderer getRenderer(DriverPropertyInfo driverPropertyInfo) {
          return renderer;
        }

        @Override
        public TableCellEditor getEditor(final DriverPropertyInfo o) {
          // With no choices the column returns null, which leaves the default cell editor in use.
          // With choices, a fixed drop-down limits input to those values.
          if (o.choices == null || o.choices.length == 0) return null;
          return new ComboBoxCellEditor() {
            @Override
            protected boolean isComboboxEditable() {
              return false;
            }

            @Override
            protected List<String> getComboBoxItems() {
              return Arrays.asList(o.choices);
            }
          };
        }
      }
    }, new ArrayList<DriverPropertyInfo>(myUserProperties), -1));
  }

  /**
   * Keeps exactly one blank user row. Extra blank rows are removed, keeping the last one, and a
   * new blank row is added and scrolled into view if none is left.
   */
  private void ensureNewPropertyPresent() {
    ArrayList<DriverPropertyInfo> emptyProperties = new ArrayList<DriverPropertyInfo>();
    for (DriverPropertyInfo property : myUserProperties) {
      if (StringUtil.isEmpty(property.name) && StringUtil.isEmpty(property.value)) {
        emptyProperties.add(property);
      }
    }
    List<DriverPropertyInfo> toRemove = emptyProperties.isEmpty() ? emptyProperties :
                                        emptyProperties.subList(0, emptyProperties.size() - 1);
    myUserProperties.removeAll(toRemove);

    final ListTableModel<DriverPropertyInfo> model = myAdvancedPropertiesTable.getListTableModel();
    List<DriverPropertyInfo> items = model.getItems();
    if (!toRemove.isEmpty()) {
      // Clamps the selection to the table's size after the removal. For example, with 5 rows, one
      // removal and row 4 selected, the selection becomes min(4, 5-1-1) = 3.
      int row = Math.min(myAdvancedPropertiesTable.getSelectedRow(), model.getRowCount() - toRemove.size() - 1);
      for (DriverPropertyInfo property : toRemove) {
        model.removeRow(items.indexOf(property));
      }
      myAdvancedPropertiesTable.getSelectionModel().setSelectionInterval(row, row);
    }
    if (emptyProperties.isEmpty()) {
      DriverPropertyInfo property = addUserDefinedProperty("", "", false);
      model.addRow(property);
      Rectangle rect = myAdvancedPropertiesTable.getCellRect(model.getRowCount() - 1, 0, false);
      myAdvancedPropertiesTable.scrollRectToVisible(rect);
    }
  }

  /**
   * Replaces the target map's contents. Overrides are copied first; then each named user row
   * without an override is added, but only if it is still in the table, so user rows hidden by a
   * driver property of the same name are left out.
   */
  public void saveProperties(Map<String, String> driverProperties) {
    driverProperties.clear();
    driverProperties.putAll(myAdvancedValuesMap);
    List<DriverPropertyInfo> allProperties = myAdvancedPropertiesTable.getListTableModel().getItems();
    for (DriverPropertyInfo property : myUserProperties) {
      if (!StringUtil.isEmpty(property.name) &&
          !myAdvancedValuesMap.containsKey(property.name) &&
          allProperties.contains(property)) {
        driverProperties.put(property.name, property.value);
      }
    }
  }

  public String getVmOptions() {
    // Surrounding whitespace is trimmed from the editor text.
    return myVMParameters.getComponent().getText().trim();
  }

  public void setVmOptions(String options) {
    myVMParameters.getComponent().setText(options);
  }
}
