package com.intellij.database.view.ui;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.dataSource.DatabaseTableData;
import com.intellij.database.dataSource.DatabaseTableFieldData;
import com.intellij.database.dataSource.DatabaseTableKey;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbCatalogElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DbSqlUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.TitledSeparator;
import com.intellij.ui.ToolbarDecorator;
import com.intellij.ui.table.TableView;
import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.ui.ListTableModel;
import com.intellij.util.ui.table.EditorTextFieldJBTableRowRenderer;
import com.intellij.util.ui.table.JBListTable;
import com.intellij.util.ui.table.JBTableRow;
import com.intellij.util.ui.table.JBTableRowEditor;
import com.intellij.util.ui.table.JBTableRowRenderer;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AddTableDialog extends DialogWrapper {
  private final DbDataSourceElement myDataSource;
  private final DbSchemaElement mySchema;
  private JTextField myTableNameField;
  private JLabel myTableNameLabel;
  private JPanel myMainPanel;
  private SqlPreviewPanel myPreviewPanel;
  private JPanel myTablePanel;
  private JPanel myPreviewContainer;

  final Project myProject;
  final DatabaseDialectEx myDialect;

  private ListTableModel<DatabaseColumnPanel> myColumnModel;
  private final Collection<String> myColumnNames;

  public AddTableDialog(@NotNull DbDataSourceElement dataSource, @Nullable DbSchemaElement schema, @NotNull String name, @NotNull Collection<String> columnNames) {
    super(dataSource.getProject(), true);
    setModal(false);

    myDataSource = dataSource;
    mySchema = schema;
    myColumnNames = columnNames;
    myProject = dataSource.getProject();
    myDialect = DbImplUtil.getDatabaseDialect(dataSource);

    setTitle(DatabaseMessages.message("action.add.new.table.title"));
    $$$setupUI$$$();
    init();

    myTableNameLabel.setLabelFor(myTableNameField);

    myTableNameField.setText(DatabaseDialogsHelper.createDdlBuilder(myDataSource).identifier(name).getStatement());
    myTableNameField.getDocument().addDocumentListener(new DatabaseDialogsHelper.DocAdapter() {
      @Override
      public void processChangeImpl() {
        updatePreview();
      }
    });

    updatePreview();
  }

  @Override
  protected @NotNull String getDimensionServiceKey() {
    String name = getClass().getName();
    assert name != null;
    return name;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myTableNameField;
  }

  @Override
  protected @Nullable JComponent createCenterPanel() {
    return myMainPanel;
  }

  @Override
  protected Action @NotNull [] createActions() {
    final Action[] actions = new Action[]{getOKAction(), getCancelAction()};
    assert actions != null;
    return actions;
  }

  private void createUIComponents() {
    myColumnModel = new ListTableModel<DatabaseColumnPanel>() {
      @Override
      public void addRow() {
        final DatabaseColumnPanel item = new DatabaseColumnPanel(myProject, myDialect, myDataSource);
        addRow(item);
        item.addListener(new DatabaseDialogsHelper.DocAdapter() {
          @Override
          public void processChangeImpl() {
            updatePreview();
          }
        });
        final int count = getItems().size();
        item.getNameEditor().setText("column_" + count);
      }
    };
    for (final String name : myColumnNames) {
      final DatabaseColumnPanel item = new DatabaseColumnPanel(myProject, myDialect, myDataSource);
      item.getNameEditor().setText(name);
      myColumnModel.addRow(item);
      item.addListener(new DatabaseDialogsHelper.DocAdapter() {
        @Override
        public void processChangeImpl() {
          updatePreview();
        }
      });
    }

    myPreviewPanel = new SqlPreviewPanel(myProject, myDialect, myDataSource, createQuery(), getDimensionServiceKey(), new Runnable() {
      @Override
      public void run() {
        close(CANCEL_EXIT_CODE);
      }
    });

    final TableView<DatabaseColumnPanel> table = new TableView<DatabaseColumnPanel>();
    table.setModelAndUpdateColumns(myColumnModel);

    JBListTable listTable = new JBListTable(table) {
      private final EditorTextFieldJBTableRowRenderer myRowRenderer = new EditorTextFieldJBTableRowRenderer(myProject, myDisposable) {
        @Override
        protected String getText(JTable table, int row) {
          DatabaseColumnPanel panel = getPanel(row);
          String name = panel.getColumnName();
          String type = panel.getColumnType();
          String partOfPk = panel.getPrimaryKeyCheckBox().isSelected() ? " -- part of primary key" : "";
          String def = panel.getColumnDefault().isEmpty() ? "" : " default " + panel.getColumnDefault();
          return " " + name + " " + type + def + partOfPk;
        }

        @Override
        protected @Nullable FileType getFileType() {
          return DbSqlUtil.getSqlDialect(myDialect).getAssociatedFileType();
        }
      };

      @Override
      protected JBTableRowRenderer getRowRenderer(int row) {
        return myRowRenderer;
      }

      final DatabaseColumnPanel getPanel(int row) {
        return ((TableView<DatabaseColumnPanel>)myInternalTable).getTableViewModel().getItems().get(row);
      }

      @Override
      protected JBTableRowEditor getRowEditor(int editingRow) {
        return new JBTableRowEditor() {
          private DatabaseColumnPanel myInternalColumnPanel;

          @Override
          public void prepareEditor(JTable table, int row) {
            setLayout(new BorderLayout());
            myInternalColumnPanel = getPanel(row);
            add(myInternalColumnPanel.getMainPanel());
          }

          @Override
          public JBTableRow getValue() {
            return new JBTableRow() {
              @Override
              public Object getValueAt(int column) {
                return myInternalTable.getValueAt(editingRow, column);
              }
            };
          }

          @Override
          public JComponent getPreferredFocusedComponent() {
            return myInternalColumnPanel.getNameEditor().getFocusTarget();
          }

          @Override
          public JComponent @NotNull [] getFocusableComponents() {
            JComponent[] wellKnown = new JComponent[]{
              myInternalColumnPanel.getNameEditor().getFocusTarget(),
              myInternalColumnPanel.getTypeEditor().getFocusTarget(),
              myInternalColumnPanel.getDefaultField().getFocusTarget(),
              myInternalColumnPanel.getNullableCheckBox(),
              myInternalColumnPanel.getUniqueCheckBox(),
              myInternalColumnPanel.getPrimaryKeyCheckBox(),
            };
            // the auto-increment option is only offered when the dialect shows it
            JCheckBox autoIncCheckBox = myInternalColumnPanel.getAutoIncCheckBox();
            return autoIncCheckBox.isVisible() ? ArrayUtil.append(wellKnown, autoIncCheckBox) : wellKnown;
          }
        };
      }
    };

    table.setCellSelectionEnabled(true);
    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getSelectionModel().setSelectionInterval(0, 0);
    table.setSurrendersFocusOnKeystroke(true);
    table.setStriped(true);

    listTable.getTable().getModel().addTableModelListener(new TableModelListener() {
      public void tableChanged(@NotNull TableModelEvent e) {
        updatePreview();
      }
    });

    myTablePanel = new JPanel(new BorderLayout());
    JComponent decorated = ToolbarDecorator.createDecorator(listTable.getTable()).createPanel();

    myTablePanel.add(decorated, BorderLayout.CENTER);

    myPreviewContainer = new JPanel(new BorderLayout());
    myPreviewContainer.add(myPreviewPanel, BorderLayout.CENTER);
  }

  public String getStatement() {
    return myPreviewPanel.getQuery();
  }

  private String createQuery() {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource);
    if (myDialect.supportsCreateTable()) {
      List<DatabaseTableFieldData> uniqueCols = new ArrayList<>();

      final DatabaseTableData newTable = createTable();

      final List<DatabaseColumnPanel> items = myColumnModel.getItems();
      for (int i = 0; i < items.size(); i++) {
        DatabaseColumnPanel item = items.get(i);
        if (item.getUniqueCheckBox().isSelected()) {
          uniqueCols.add(newTable.getColumns().get(i));
        }
      }

      myDialect.sqlCreateTable(builder, ContainerUtil.<DatabaseTableLongInfo>list(newTable), false);
      if (myDialect.supportsAddUniqueConstraint()) {
        for (DatabaseTableFieldData column : uniqueCols) {
          builder.newStatement();
          final String columnName = column.getName();
          final String uniqueName = columnName.replaceAll("[^\\w]", "");
          builder = myDialect.sqlAddUniqueConstraint(builder, newTable, "unique_" + uniqueName, ContainerUtil.<DatabaseColumnInfo>list(column));
        }
      }
    }

    return DatabaseDialogsHelper.concatQueries(builder);
  }

  public DatabaseTableData createTable() {
    DbCatalogElement catalog = mySchema == null ? null : mySchema.getDbParent();
    final DatabaseTableData newTable = new DatabaseTableData(
      myTableNameField == null ? "" : myTableNameField.getText(),
      mySchema != null ? mySchema.getName() : "",
      catalog != null ? catalog.getName() : "",
      "TABLE",
      myDataSource
    );
    List<DatabaseTableFieldData> pkCols = new ArrayList<>();
    for (DatabaseColumnPanel column : myColumnModel.getItems()) {
      addColumn(newTable, column, pkCols);
    }
    if (!pkCols.isEmpty()) {
      DatabaseTableKey primaryKey = new DatabaseTableKey("", true, pkCols.toArray(new DatabaseColumnInfo[0]));
      newTable.setPrimaryKey(primaryKey);
    }
    return newTable;
  }

  private static void addColumn(DatabaseTableData newTable, DatabaseColumnPanel panel, List<DatabaseTableFieldData> pkCols) {
    DatabaseTableFieldData column = createDatabaseColumn(panel, newTable);
    if (panel.getPrimaryKeyCheckBox().isSelected()) {
      pkCols.add(column);
    }
    newTable.getColumns().add(column);
  }

  private static DatabaseTableFieldData createDatabaseColumn(final DatabaseColumnPanel panel, DatabaseTableData newTable) {
    DatabaseTableFieldData column = new DatabaseTableFieldData(
      panel.getColumnName(),
      panel.getColumnType(),
      Types.OTHER,
      -1,
      -1,
      panel.getNullableCheckBox().isSelected(),
      newTable
    ) {
      @Override
      public boolean isAutoIncrement() {
        return panel.getAutoIncCheckBox().isSelected();
      }
    };
    String defaultValue = panel.getDefaultField().getText();
    if (!defaultValue.isEmpty()) column.setDefault(defaultValue);
    return column;
  }

  private void updatePreview() {
    boolean canWrite = false;
    String query;
    try {
      query = createQuery();
      canWrite = !query.isEmpty();
    }
    catch (UnsupportedOperationException e) {
      query = "-- " + e.getMessage();
    }
    myPreviewPanel.updatePreview(query);

    final boolean supports = myDialect.supportsEmptyTables();
    final boolean empty = myColumnModel.getItems().size() <= 0;

    setOKActionEnabled((supports || !empty) && canWrite);
  }

  public String getTableName() {
    return myTableNameField.getText();
  }

  @Override
  protected ValidationInfo doValidate() {
    if (StringUtil.isEmpty(getTableName())) {
      return new ValidationInfo("'" + getTableName() + "' is not a valid table name", myTableNameField);
    }
    if (!myDialect.supportsEmptyTables() && myColumnModel.getItems().isEmpty()) {
      return new ValidationInfo("Empty table is not allowed", myTablePanel);
    }
    return super.doValidate();
  }

  public String getQuery() {
    return myPreviewPanel.getQuery();
  }

  /**
   * Method generated by IntelliJ IDEA GUI Designer
   * >>> IMPORTANT!! <<<
   * DO NOT edit this method OR call it in your code!
   *
   * @noinspection ALL
   */
  private void $$$setupUI$$$() {
    createUIComponents();
    myMainPanel = new JPanel();
    myMainPanel.setLayout(new GridLayoutManager(4, 2, new Insets(0, 0, 0, 0), -1, -1, false, false));
    final TitledSeparator titledSeparator1 = new TitledSeparator();
    titledSeparator1.setText("Columns");
    myMainPanel.add(titledSeparator1,
                    new GridConstraints(1, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_HORIZONTAL,
                                        GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTableNameLabel = new JLabel();
    myTableNameLabel.setText("Table:");
    myTableNameLabel.setDisplayedMnemonic('B');
    myTableNameLabel.setDisplayedMnemonicIndex(2);
    myMainPanel.add(myTableNameLabel,
                    new GridConstraints(0, 0, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_NONE,
                                        GridConstraints.SIZEPOLICY_FIXED, GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myTableNameField = new JTextField();
    myTableNameField.setColumns(40);
    myTableNameField.setText("");
    myMainPanel.add(myTableNameField,
                    new GridConstraints(0, 1, 1, 1, GridConstraints.ANCHOR_WEST, GridConstraints.FILL_HORIZONTAL,
                                        GridConstraints.SIZEPOLICY_WANT_GROW | GridConstraints.SIZEPOLICY_CAN_GROW,
                                        GridConstraints.SIZEPOLICY_FIXED, null, null, null));
    myMainPanel.add(myTablePanel, new GridConstraints(2, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                      GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK, null,
                                                      null, null));
    myMainPanel.add(myPreviewContainer, new GridConstraints(3, 0, 1, 2, GridConstraints.ANCHOR_CENTER, GridConstraints.FILL_BOTH,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                            GridConstraints.SIZEPOLICY_CAN_GROW | GridConstraints.SIZEPOLICY_CAN_SHRINK,
                                                            null, null, null));
    myTableNameLabel.setLabelFor(myTableNameField);
  }

  /**
   * @noinspection ALL
   */
  public JComponent $$$getRootComponent$$$() {
    return myMainPanel;
  }
}
