/*
 * Lets the user name a foreign key on the selected columns and pick a target table. The target
 * comes from the tables of the same schema, or from the whole data source when the parent is not a
 * schema. Each selected column gets its own combo for choosing the target column it references.
 * Editing the name, the target or any mapping regenerates the preview, and changing the target
 * refills every mapping combo before that. generateStatement turns the choices into a
 * DatabaseForeignKey for the dialect to write, or returns empty text when a mapping can't be
 * resolved, which the base preview treats as not runnable.
 */
package com.intellij.database.view.ui;

import com.intellij.database.dataSource.DatabaseForeignKey;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbSchemaElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.database.view.DatabaseDialogsHelper;
import com.intellij.openapi.ui.ValidationInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.ui.FormBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds a foreign key of the selected columns of a table: to a table of the same schema (or data source), each column
 * referencing a column of it.
 */
public class AddForeignKeyDialog extends DatabasePreviewDialog {
  private final DbTableElement myTable;
  private final List<DbColumnElement> myColumns;
  private final JTextField myNameField = new JTextField(30);
  private final JComboBox<DbTableElement> myRefTableCombo = new JComboBox<>();
  /**
   * Holds one combo per selected column, in the order of myColumns. generateStatement pairs them
   * by index, so both lists must keep the same length and order.
   */
  private final List<JComboBox<String>> myRefColumnCombos = new ArrayList<>();
  private final JPanel myFields;

  public AddForeignKeyDialog(@NotNull DbTableElement table, @NotNull Collection<DbColumnElement> columns) {
    // init is passed as false so the base class doesn't build the center panel before myFields
    // exists. The constructor calls init() itself once the form is built.
    super(table.getProject(), table.getDataSource(), "Add Foreign Key to " + table.getName(), "", DbImplUtil.getDatabaseDialect(table), "", false);
    myTable = table;
    myColumns = new ArrayList<>(columns);
    // The default name joins the table, the column names and "_fk": table "orders" with columns
    // "user_id" and "shop_id" gives "orders_user_id_shop_id_fk".
    myNameField.setText(table.getName() + "_" + StringUtil.join(myColumns, DbColumnElement::getName, "_") + "_fk");
    List<DbTableElement> tables = table.getDbParent() instanceof DbSchemaElement ? ((DbSchemaElement)table.getDbParent()).getTables()
                                                                                  : table.getDataSource().getTables();
    myRefTableCombo.setModel(new DefaultComboBoxModel<>(tables.toArray(new DbTableElement[0])));
    // Shows each table by its name, and an empty label when there is no item.
    myRefTableCombo.setRenderer(new javax.swing.DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index, boolean selected, boolean focused) {
        return super.getListCellRendererComponent(list, value == null ? "" : ((DbTableElement)value).getName(), index, selected, focused);
      }
    });
    FormBuilder form = FormBuilder.createFormBuilder()
      .addLabeledComponent("Name:", myNameField)
      .addLabeledComponent("Target table:", myRefTableCombo);
    for (DbColumnElement column : myColumns) {
      JComboBox<String> combo = new JComboBox<>();
      myRefColumnCombos.add(combo);
      form.addLabeledComponent(column.getName() + " references:", combo);
      // Changing a single mapping only needs the preview rebuilt, not the other combos.
      combo.addItemListener(e -> updatePreview());
    }
    myFields = form.getPanel();
    // The combos are refilled before the preview so the preview reads the new target's column
    // names.
    myRefTableCombo.addItemListener(e -> {
      updateRefColumns();
      updatePreview();
    });
    myNameField.getDocument().addDocumentListener(new DatabaseDialogsHelper.DocAdapter() {
      @Override
      public void processChangeImpl() {
        updatePreview();
      }
    });
    // Fills the combos for the initially selected target before init() lays out the form and
    // before the first preview is built.
    updateRefColumns();
    init();
    updatePreview();
  }

  /** Each column's choice of the target table's columns; the target's primary key column offered first. */
  private void updateRefColumns() {
    DbTableElement refTable = getRefTable();
    List<String> names = new ArrayList<>();
    if (refTable != null) {
      for (DbColumnElement column : refTable.getColumns()) {
        // A primary key column is inserted at the front. With several primary key columns, the
        // last one met ends up first. Because a new combo model selects its first entry, each
        // column maps to that key column by default: columns id (pk) and name give [id, name], and
        // "id" is preselected.
        if (column.isPrimary()) names.add(0, column.getName());
        else names.add(column.getName());
      }
    }
    // Each combo gets its own model so the selections stay independent. When no target is chosen,
    // every combo is left empty.
    for (JComboBox<String> combo : myRefColumnCombos) combo.setModel(new DefaultComboBoxModel<>(names.toArray(new String[0])));
  }

  @NotNull
  @Override
  protected JComponent createFieldsPanel() {
    return myFields;
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  /** The table the key references; null when none is chosen. */
  @Nullable
  public DbTableElement getRefTable() {
    return (DbTableElement)myRefTableCombo.getSelectedItem();
  }

  @NotNull
  @Override
  protected String generateStatement() {
    DbTableElement refTable = getRefTable();
    // An empty statement keeps OK disabled through the base updatePreview.
    if (refTable == null) return "";
    List<DatabaseColumnInfo> refColumns = new ArrayList<>();
    for (JComboBox<String> combo : myRefColumnCombos) {
      // If any combo has no matching column in the target, the whole statement becomes empty, so
      // OK stays off until every column is mapped.
      DbColumnElement refColumn = refTable.findColumn((String)combo.getSelectedItem());
      if (refColumn == null) return "";
      refColumns.add(refColumn);
    }
    // The name is trimmed. The source and target arrays line up by index, so myColumns[i]
    // references refColumns[i].
    DatabaseForeignKey key = new DatabaseForeignKey(myNameField.getText().trim(), false, myColumns.toArray(new DatabaseColumnInfo[0]),
                                                    refColumns.toArray(new DatabaseColumnInfo[0]));
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myTable);
    DbImplUtil.getDatabaseDialect(myTable).sqlAddForeignKey(builder, key);
    return DatabaseDialogsHelper.concatQueries(builder);
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    // A name made only of spaces is rejected too, which matches the trimming done in
    // generateStatement.
    return StringUtil.isEmptyOrSpaces(myNameField.getText()) ? new ValidationInfo("Foreign key name is empty", myNameField) : null;
  }
}
