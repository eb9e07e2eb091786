/*
 * Adds a "Go to Row" action that opens a dialog for the data grid in the action's data context;
 * update shows and enables it only when such a grid exists. The dialog reads "row", "row:column"
 * or "row,column". An empty row part falls back to the selected or first visible row, and a
 * missing or non-numeric column part to the selected or first visible column. OK calls showCell
 * and closes the dialog only when both targets are usable; otherwise the dialog stays open for
 * correction.
 */
package com.intellij.database.editor;

import com.intellij.database.DatabaseDataKeys;
import com.intellij.database.datagrid.DataConsumer;
import com.intellij.database.datagrid.DataGrid;
import com.intellij.database.datagrid.ModelIndex;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.text.StringUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

public class GotoRowAction extends AnAction implements DumbAware {
  public void actionPerformed(AnActionEvent e) {
    DataGrid dataGrid = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    if (dataGrid != null) {
      GotoRowDialog dialog = new GotoRowDialog(dataGrid);
      dialog.show();
    }
  }

  public void update(AnActionEvent e) {
    DataGrid resultPanel = DatabaseDataKeys.DATA_GRID_KEY.getData(e.getDataContext());
    boolean enabled = resultPanel != null;
    e.getPresentation().setEnabled(enabled);
    e.getPresentation().setVisible(enabled);
  }

  private static class GotoRowDialog extends DialogWrapper {
    private JTextField myField;

    private final DataGrid myDataGrid;

    public GotoRowDialog(DataGrid dataGrid) {
      super(dataGrid.getPreferredFocusedComponent(), true);
      myDataGrid = dataGrid;

      setTitle("Go to Row");
      // init builds the panels through createNorthPanel, which creates myField, so getText works
      // only after this call.
      init();
    }

    @Override
    protected void doOKAction() {
      ModelIndex<DataConsumer.Column> column = getTargetColumn();
      ModelIndex<DataConsumer.Row> row = getTargetRow();
      // A bad row such as "abc" maps to -1, so this returns without closing the dialog.
      if (!column.isValid(myDataGrid) || row.asInteger() == -1) return;
      myDataGrid.showCell(row, column);
      super.doOKAction();
    }

    @NotNull
    private ModelIndex<DataConsumer.Column> getTargetColumn() {
      String text = getText();
      int separator = columnSeparatorIndex(text);
      if (separator == -1) return getDefaultTargetColumn();
      try {
        // Only the text after the separator is parsed, so "10:3" asks uiColumn for 3, and "10:x"
        // falls back to the default column.
        int col = Integer.parseInt(text.substring(separator + 1).trim());
        return myDataGrid.uiColumn(col);
      }
      catch (NumberFormatException e) {
        return getDefaultTargetColumn();
      }
    }

    @NotNull
    private ModelIndex<DataConsumer.Column> getDefaultTargetColumn() {
      ModelIndex<DataConsumer.Column> index = myDataGrid.getSelectionModel().getSelectedColumn();
      // With no valid selected column, the first visible column is used.
      if (!index.isValid(myDataGrid)) index = myDataGrid.getVisibleColumns().first();
      return index;
    }

    @NotNull
    private ModelIndex<DataConsumer.Row> getTargetRow() {
      try {
        String text = getText();
        int separator = columnSeparatorIndex(text);
        // The row part is the text before the separator, so "12, 4" gives "12" and ":5" gives an
        // empty row part.
        text = (separator == -1 ? text : text.substring(0, separator)).trim();
        // An empty row part means the selected row, or the first visible row.
        if (text.length() == 0) return getDefaultTargetRow();
        return myDataGrid.uiRow(Integer.parseInt(text));
      } catch (NumberFormatException e) {
        // an invalid row index keeps the dialog open
        return ModelIndex.forRow(myDataGrid, -1);
      }
    }

    @NotNull
    private ModelIndex<DataConsumer.Row> getDefaultTargetRow() {
      ModelIndex<DataConsumer.Row> row = myDataGrid.getSelectionModel().getSelectedRow();
      if (!row.isValid(myDataGrid)) row = myDataGrid.getVisibleRows().first();
      return row;
    }

    private static int columnSeparatorIndex(String text) {
      // A colon takes precedence; a comma is used only when there is no colon, so "3:4,5" splits
      // at the colon.
      int index = text.indexOf(':');
      return  index >= 0 ? index : text.indexOf(',');
    }

    public JComponent getPreferredFocusedComponent() {
      return myField;
    }

    protected JComponent createCenterPanel() {
      // No center panel; the whole form lives in the north panel.
      return null;
    }

    private String getText() {
      return myField.getText();
    }

    protected JComponent createNorthPanel() {
      JPanel panel = new JPanel(new GridBagLayout());
      GridBagConstraints gbConstraints = new GridBagConstraints();

      gbConstraints.insets = new Insets(4, 0, 8, 4);
      gbConstraints.fill = GridBagConstraints.VERTICAL;
      gbConstraints.weightx = 0;
      gbConstraints.weighty = 1;
      gbConstraints.anchor = GridBagConstraints.EAST;

      JLabel label = new JLabel("Row Number:");
      panel.add(label, gbConstraints);
      gbConstraints.fill = GridBagConstraints.BOTH;
      gbConstraints.weightx = 1;

      @SuppressWarnings("serial")
      class MyTextField extends JTextField {
        public MyTextField() {
          super("");
        }

        @NotNull
        @Override
        public Dimension getPreferredSize() {
          Dimension d = super.getPreferredSize();
          // Keeps the default height but fixes the preferred width at 200.
          return new Dimension(200, d.height);
        }
      }

      myField = new MyTextField();

      panel.add(myField, gbConstraints);
      // Escaped so the angle brackets in the hint show as text instead of being read as markup.
      myField.setToolTipText(StringUtil.escapeXml("[<row>][:<column>] or [<row>][,<column>]"));
      return panel;
    }
  }
}
