/*
 * Previews a CREATE INDEX for a fixed set of columns. The user can change only the name and the
 * unique flag, and either change regenerates the statement through the table's dialect. The
 * constructor builds its fields and listeners first, then calls init() and shows the first
 * preview.
 */
package com.intellij.database.view.ui;

import com.intellij.database.psi.DbColumnElement;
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

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Creates an index of the selected columns of a table, unique when ticked.
 */
public class AddIndexDialog extends DatabasePreviewDialog {
  private final DbTableElement myTable;
  private final List<DbColumnElement> myColumns;
  private final JTextField myNameField = new JTextField(30);
  private final JCheckBox myUniqueCheckBox = new JCheckBox("Unique");

  public AddIndexDialog(@NotNull DbTableElement table, @NotNull Collection<DbColumnElement> columns, @NotNull String name) {
    super(table.getProject(), table.getDataSource(), "Add Index to " + table.getName(), "", DbImplUtil.getDatabaseDialect(table), "", false);
    myTable = table;
    myColumns = new ArrayList<>(columns);
    myNameField.setText(name);
    // A single adapter serves both as the name document's listener and as the checkbox's item
    // listener, so any edit rebuilds the preview.
    DatabaseDialogsHelper.DocAdapter listener = new DatabaseDialogsHelper.DocAdapter() {
      @Override
      public void processChangeImpl() {
        updatePreview();
      }
    };
    myNameField.getDocument().addDocumentListener(listener);
    myUniqueCheckBox.addItemListener(listener);
    // init() runs only here, after the fields exist, because the base constructor was told not to
    // call it.
    init();
    updatePreview();
  }

  @NotNull
  @Override
  protected JComponent createFieldsPanel() {
    return FormBuilder.createFormBuilder()
      .addLabeledComponent("Name:", myNameField)
      .addLabeledComponent("Columns:", new JLabel(StringUtil.join(myColumns, DbColumnElement::getName, ", ")))
      .addComponent(myUniqueCheckBox)
      .getPanel();
  }

  @Override
  public JComponent getPreferredFocusedComponent() {
    return myNameField;
  }

  @NotNull
  @Override
  protected String generateStatement() {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myTable);
    // The name is trimmed before it reaches the dialect. An empty name is left for doValidate to
    // reject.
    DbImplUtil.getDatabaseDialect(myTable).sqlCreateIndex(builder, myTable, myNameField.getText().trim(), myColumns, myUniqueCheckBox.isSelected());
    return DatabaseDialogsHelper.concatQueries(builder);
  }

  @Nullable
  @Override
  protected ValidationInfo doValidate() {
    return StringUtil.isEmptyOrSpaces(myNameField.getText()) ? new ValidationInfo("Index name is empty", myNameField) : null;
  }
}
