/*
 * A Swing panel lists a script model's parameters in a two-column table of names and values, and
 * edits in the value column are written back to the model. onModelUpdated rebuilds the rows: for
 * each statement that has parameters, one separator row with a null name, then one row per
 * parameter name in sorted order. Table selection is reported to subclasses as text ranges through
 * selectRanges, and caret offsets are mapped back to rows. ensureAllParametersAreSet shows the
 * panel in a dialog when any value is empty; there, selection skips separators, each value entered
 * moves editing to the next empty one, and OK is enabled only once none is empty.
 */
package com.intellij.database.run.ui;

import com.intellij.database.DatabaseMessages;
import com.intellij.database.editor.DatabaseColors;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.EditorColorsScheme;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogBuilder;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.wm.IdeFocusManager;
import com.intellij.ui.ScrollPaneFactory;
import com.intellij.ui.TableUtil;
import com.intellij.ui.table.TableView;
import com.intellij.util.ui.ColumnInfo;
import com.intellij.util.ui.ListTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.FocusManager;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import org.jetbrains.annotations.Nullable;

public abstract class ParametersPanel extends JPanel {
  private final Project myProject;
  /**
   * Non-null only in the dialog built by ensureAllParametersAreSet; it turns on separator
   * skipping, moving to the next empty value, and OK enabling.
   */
  private final DialogBuilder myDialog;
  private final TableView<Param> myTable;
  private final ListTableModel<Param> myTableModel;

  public ParametersPanel(Project project) {
    // Embedded use with no dialog: rows stay empty until onModelUpdated is called.
    this(project, null);
  }

  private ParametersPanel(final Project project, @Nullable DialogBuilder dialog) {
    myProject = project;
    myDialog = dialog;
    setLayout(new BorderLayout());

    myTableModel = new ListTableModel<Param>(createColumnInfos());
    myTable = new TableView<Param>(myTableModel);
    myTable.setTableHeader(null);
    myTable.setRowSelectionAllowed(true);
    myTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    myTable.setShowGrid(true);

    // Selection colours come from the global editor scheme's grid colours; a colour the scheme
    // leaves undefined keeps the table default.
    EditorColorsScheme colorsScheme = EditorColorsManager.getInstance().getGlobalScheme();
    Color bColor = colorsScheme.getColor(DatabaseColors.GRID_SELECTION_BACKGROUND);
    if (bColor != null) myTable.setSelectionBackground(bColor);
    Color fColor = colorsScheme.getColor(DatabaseColors.GRID_SELECTION_FOREGROUND);
    if (fColor != null) myTable.setSelectionForeground(fColor);

    myTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        // Reacts only while focus is inside the panel; selection set by caretPositionChanged
        // happens while the panel is unfocused, so it is not echoed back as ranges.
        if (amITheFocusOwner()) {
          Param pair = myTable.getSelectedObject();
          if (pair != null) {
            if (pair.name != null) {
              // A parameter row highlights every occurrence of that name in its statement, and a
              // separator row highlights the whole statement.
              selectRanges(getScriptModel().getParameterRanges(pair.statement, pair.name)
              );
            }
            else {
              selectRanges(Collections.singletonList(getScriptModel().getStatementRange(pair.statement))
              );
            }
          }
          else {
            selectRanges(Collections.<TextRange>emptyList());
          }
        }
      }
    });
    myTable.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
      }

      @Override
      public void focusLost(FocusEvent e) {
        if (myProject.isDisposed()) return;
        // Focus moving to another component inside the panel, such as the cell editor, keeps the
        // highlight.
        if (!amITheFocusOwner()) {
          selectRanges(Collections.<TextRange>emptyList());
        }
      }
    });

    if (myDialog != null) {
      // skip over non-editable separator rows in the direction of the selection move
      ListSelectionListener selectionListener = new ListSelectionListener() {
        int prevIdx = -1;
        public void valueChanged(final ListSelectionEvent e) {
          final ListSelectionModel rowModel = myTable.getSelectionModel();
          int selection = rowModel.getMaxSelectionIndex();
          int rowCount = myTable.getModel().getRowCount();
          int idx = -1;
          // Example with rows [sep, a, b, sep, c]: moving down from 2 onto 3 gives idx 4; moving
          // up from 4 onto 3 gives idx 2; landing on row 0 from row 1 gives -1, which falls back
          // to prevIdx 1.
          if (selection > -1 && !myTable.isCellEditable(selection, 1)) {
            idx = selection + (selection < prevIdx ? -1 : 1);
            if (idx < 0 || idx > rowCount) {
              idx = prevIdx;
            }
          }
          if (idx >= 0 && idx < rowCount) {
            // In single-selection mode this replaces the separator selection; the nested listener
            // call sees an editable row and leaves it alone.
            rowModel.addSelectionInterval(idx, idx);
            prevIdx = idx;
          }
          else {
            prevIdx = selection;
          }
        }
      };
      myTable.getSelectionModel().addListSelectionListener(selectionListener);
      // Dialog mode fills the rows at once from the model.
      onModelUpdated();
    }

    add(ScrollPaneFactory.createScrollPane(myTable), BorderLayout.CENTER);
  }


  /**
   * True as soon as any parameter of any statement has an empty value.
   */
  private static boolean hasUnassignedParameters(ScriptModel model) {
    int len = model.getStatementsCount();
    for (int i = 0; i < len; i++) {
      for (String name : model.getParameterNames(i)) {
        if (isParameterUnassigned(model, i, name)) return true;
      }
    }
    return false;
  }

  private static boolean isParameterUnassigned(ScriptModel model, int query, String parameter) {
    // StringUtil.isEmpty counts both null and "" as unassigned.
    return StringUtil.isEmpty(model.getParameterValue(query, parameter));
  }

  /**
   * Returns true at once without a dialog when every value is set; otherwise true only when the
   * dialog is closed with OK.
   */
  public static boolean ensureAllParametersAreSet(Project project, final ScriptModel model, String title) {
    if (!hasUnassignedParameters(model)) return true;

    final DialogBuilder builder = new DialogBuilder(project);
    builder.setTitle(title);
    builder.addOkAction();
    builder.addCancelAction();
    // OK stays disabled until parameterValueSet finds no empty value.
    builder.setOkActionEnabled(false);
    builder.setDimensionServiceKey("com.intellij.database.run.ParametersPanel.Standalone");

    // Binds the panel to the given model; range highlighting is ignored in this dialog.
    final ParametersPanel paramPanel = new ParametersPanel(project, builder) {
      @Override
      protected ScriptModel getScriptModel() {
        return model;
      }

      @Override
      protected void selectRanges(List<TextRange> parameterRanges) {
      }
    };

    builder.setCenterPanel(paramPanel);

    builder.setOkOperation(new Runnable() {
      @Override
      public void run() {
        // Stopping the cell edit pushes the typed value through setValue into the model before the
        // dialog closes.
        paramPanel.commit();
        builder.getDialogWrapper().close(DialogWrapper.OK_EXIT_CODE);
      }
    });
    builder.setPreferredFocusComponent(paramPanel);
    paramPanel.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
        // Passing null starts the search for an empty value from the first row; the listener then
        // removes itself, so this runs on the first focus gain only.
        paramPanel.parameterValueSet(null);
        e.getComponent().removeFocusListener(this);
      }

      @Override
      public void focusLost(FocusEvent e) {
      }
    });
    return builder.show() == DialogWrapper.OK_EXIT_CODE;
  }

  protected abstract ScriptModel getScriptModel();

  protected abstract void selectRanges(List<TextRange> parameterRanges);

  private boolean amITheFocusOwner() {
    final Component owner = FocusManager.getCurrentManager().getFocusOwner();
    // isDescendingFrom also accepts the panel itself and any child, such as the table or its cell
    // editor.
    return owner != null && SwingUtilities.isDescendingFrom(owner, ParametersPanel.this);
  }

  private ColumnInfo[] createColumnInfos() {
    // Separator rows are drawn bold, never shown as selected or focused, and on the panel's
    // background so they read as group headings.
    final DefaultTableCellRenderer renderer = new DefaultTableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(
        JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column
      ) {
        final Param pair = myTableModel.getItems().get(row);
        final boolean isSeparator = isSeparator(pair);
        Component component = super.getTableCellRendererComponent(
          table, value, isSelected && !isSeparator, hasFocus && !isSeparator, row, column
        );
        if (isSeparator) setFont(table.getFont().deriveFont(Font.BOLD));
        if (isSelected && !isSeparator) {
          setBackground(table.getSelectionBackground());
          setForeground(table.getSelectionForeground());
        }
        else {
          setBackground(isSeparator ? ParametersPanel.this.getBackground() : table.getBackground());
          setForeground(table.getForeground());
        }
        return component;
      }
    };
    final JTextField textField = new JTextField();
    textField.setBorder(BorderFactory.createLineBorder(textField.getForeground()));
    final TableCellEditor editor = new DefaultCellEditor(textField);

    return new ColumnInfo[]{
      new ColumnInfo<Param, String>(DatabaseMessages.message("jdbc.console.parameter.name.column.title")) {
        @Override
        public String valueOf(Param param) {
          // With the table header removed, separator rows show the column titles, which repeats a
          // header above each statement's group.
          if (isSeparator(param)) return getName();
          // The name column shows the parameter's text as written in the script, not its stored
          // name.
          return param.text;
        }

        @Override
        public boolean isCellEditable(Param integerStringPair) {
          return false;
        }

        @Override
        public TableCellRenderer getRenderer(Param item) {
          return renderer;
        }
      },
      new ColumnInfo<Param, String>(DatabaseMessages.message("jdbc.console.parameter.value.column.title")) {

        @Override
        public String valueOf(Param param) {
          if (isSeparator(param)) return getName();
          // The value is read from the model on each call; rows store no value.
          return getScriptModel().getParameterValue(param.statement, param.name);
        }

        @Override
        public boolean isCellEditable(Param param) {
          return !isSeparator(param);
        }

        @Override
        public void setValue(Param param, String value) {
          String oldValue = getScriptModel().getParameterValue(param.statement, param.name);
          // An unchanged value skips both the model write and the move to the next empty
          // parameter.
          if (Comparing.equal(oldValue, value)) return;
          getScriptModel().setParameterValue(param.statement, param.name, value);
          parameterValueSet(param);
        }

        @Override
        public TableCellRenderer getRenderer(Param item) {
          return renderer;
        }

        @Override
        public TableCellEditor getEditor(Param item) {
          return editor;
        }
      }
    };
  }

  /**
   * Dialog only: moves editing to the next empty parameter and updates OK.
   */
  private void parameterValueSet(@Nullable final Param param) {
    if (myDialog != null) {
      final List<Param> items = myTable.getListTableModel().getItems();
      int index = items.indexOf(param);
      int len = items.size();
      // search cyclically for the next unassigned parameter after the given one
      for (int i = index + 1; i != index; i++) {
        if (i >= len) {
          // With index -1 (null or unknown param) one pass from row 0 is enough; without this
          // break, wrapping to -1 would loop forever.
          if (index == -1) break;
          i = -1;
        }
        else {
          Param pair = items.get(i);
          if (!isSeparator(pair) && isParameterUnassigned(getScriptModel(), pair.statement, pair.name)) {
            final int nextRow = i;
            // Selection and editing are queued under the current modality so they run inside the
            // modal dialog, after the current edit has finished.
            ModalityState state = ModalityState.current();
            final Runnable runnable = new Runnable() {
              @Override
              public void run() {
                // Does nothing if the dialog has closed before the queued task runs.
                if (!myDialog.getDialogWrapper().isShowing()) return;
                myTable.setSelection(Collections.singleton(pair));
                TableUtil.scrollSelectionToVisible(myTable);
                TableUtil.editCellAt(myTable, nextRow, 1);
              }
            };
            ApplicationManager.getApplication().invokeLater(runnable, state);
            break;
          }
        }
      }
      // Captured before the update so focus goes to the default button only when OK turns from
      // disabled to enabled.
      boolean wasEnabled = myDialog.getDialogWrapper().isOKActionEnabled();
      boolean okEnabled = !hasUnassignedParameters(getScriptModel());
      myDialog.setOkActionEnabled(okEnabled);
      if (!wasEnabled && okEnabled) {
        IdeFocusManager.getInstance(myProject).requestFocus(myDialog.getDialogWrapper().getRootPane().getDefaultButton(), true);
      }
    }
  }

  /**
   * Separator rows are those built with a null name.
   */
  private static boolean isSeparator(Param param) {
    return param.name == null;
  }

  public void onModelUpdated() {
    int count = getScriptModel().getStatementsCount();
    ArrayList<Param> newItems = new ArrayList<Param>();
    for (int i = 0; i < count; i++) {
      final Collection<String> parameterNames = getScriptModel().getParameterNames(i);
      if (parameterNames.isEmpty()) continue;
      newItems.add(new Param(i, null, null));
      // The TreeSet sorts names and drops duplicates; each row's text comes from the first range
      // where that parameter appears.
      for (String name : new TreeSet<String>(parameterNames)) {
        TextRange range = getScriptModel().getParameterRanges(i, name).get(0);
        String text = range.subSequence(getScriptModel().getScriptText()).toString();
        newItems.add(new Param(i, name, text));
      }
    }
    // Param.equals compares all three fields, so an unchanged model leaves the table and its
    // selection untouched.
    if (!myTableModel.getItems().equals(newItems)) {
      myTableModel.setItems(newItems);
      myTableModel.fireTableStructureChanged();
    }
    if (newItems.isEmpty()) {
      myTable.getEmptyText().setText("No parameters present");
    }
  }

  /**
   * Ignored while the panel has focus, so the user's own selection is not overridden.
   */
  public void caretPositionChanged(int offset) {
    if (amITheFocusOwner()) return;
    int row = getRowForOffset(offset);
    if (row > -1) {
      myTable.getSelectionModel().setSelectionInterval(row, row);
      TableUtil.scrollSelectionToVisible(myTable);
    }
    else {
      myTable.clearSelection();
    }
  }

  /**
   * Focuses the table and starts editing the value column of the row found at the offset; does
   * nothing when no row matches.
   */
  public void tryEditParameterValue(int offset) {
    int row = getRowForOffset(offset);
    if (row > -1) {
      IdeFocusManager.getInstance(myProject).requestFocus(myTable, true);
      TableUtil.editCellAt(myTable, row, 1);
    }
  }

  /**
   * Matches the statement at the offset; when the offset is not on a parameter the statement's
   * first row, its separator, is returned. Example: offset inside statement 1 but outside any
   * parameter gives statement 1's separator row.
   */
  private int getRowForOffset(int offset) {
    String parameter = getScriptModel().getParameterAt(offset);
    int query = getScriptModel().getStatementAt(offset);
    int idx = -1;
    for (Param pair : myTableModel.getItems()) {
      idx++;
      if (pair.statement == query && (parameter == null || parameter.equals(pair.name))) return idx;
    }
    return -1;
  }

  public void commit() {
    TableUtil.stopEditing(myTable);
  }

  public javax.swing.JComponent getPreferredFocusedComponent() {
    return myTable;
  }

  /**
   * One table row: statement index, parameter name (null for a separator) and the parameter's text
   * from the script; equality over all three fields is used by the list comparison in
   * onModelUpdated and by indexOf in parameterValueSet.
   */
  private static class Param {
    final int statement;
    final String name;
    final String text;

    public Param(int statement, String name, String text) {
      this.statement = statement;
      this.name = name;
      this.text = text;
    }

    @Override
    public boolean equals(Object o) {
      if (this == o) return true;
      if (!(o instanceof Param)) return false;
      Param other = (Param)o;
      return statement == other.statement && Comparing.equal(name, other.name) && Comparing.equal(text, other.text);
    }

    @Override
    public int hashCode() {
      int result = statement;
      result = 31 * result + (name != null ? name.hashCode() : 0);
      result = 31 * result + (text != null ? text.hashCode() : 0);
      return result;
    }
  }
}
