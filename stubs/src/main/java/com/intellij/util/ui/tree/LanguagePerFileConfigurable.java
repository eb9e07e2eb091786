// Stand-in for the host platform's LanguagePerFileConfigurable: the settings page of per-file mappings (a language, a
// dialect) of a project: a table of the project's own row, its folders and files of the values' language and the other
// files that have a mapping, each with its value; apply keeps the values in the mappings.
package com.intellij.util.ui.tree;

import com.intellij.lang.Language;
import com.intellij.lang.LanguagePerFileMappings;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.ui.ColoredTableCellRenderer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class LanguagePerFileConfigurable<T> implements Configurable {
  private final Project myProject;
  private final Class<T> myValueClass;
  private final LanguagePerFileMappings<T> myMappings;
  private final String myCaption;
  private final String myValueTitle;
  /** The values the page shows, by file (null for the project), as edited. */
  private final Map<VirtualFile, T> myValues = new LinkedHashMap<>();
  private JTable myTable;

  protected LanguagePerFileConfigurable(@NotNull Project project, @NotNull Class<T> valueClass, @NotNull LanguagePerFileMappings<T> mappings,
                                        @NotNull String caption, @NotNull String valueColumnTitle, @NotNull String overrideQuestion,
                                        @NotNull String overrideTitle) {
    myProject = project;
    myValueClass = valueClass;
    myMappings = mappings;
    myCaption = caption;
    myValueTitle = valueColumnTitle;
  }

  protected abstract String visualize(@NotNull T t);

  /** Renders the value a file without its own has; false when it has none. */
  protected boolean handleDefaultValue(VirtualFile file, ColoredTableCellRenderer renderer) {
    return false;
  }

  /** The value of the file as the page has it now: its own, or its nearest folder's, or the project's. */
  public @Nullable T getNewMapping(@Nullable VirtualFile file) {
    for (VirtualFile f = file; f != null; f = f.getParent()) {
      T value = myValues.get(f);
      if (value != null) return value;
    }
    return myValues.get(null);
  }

  /** Shows the file's row, made when the file has no mapping of its own. */
  public void selectFile(@NotNull VirtualFile file) {
    if (!myValues.containsKey(file)) myValues.put(file, null);
    if (myTable != null) {
      ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
      int row = new ArrayList<>(myValues.keySet()).indexOf(file);
      myTable.getSelectionModel().setSelectionInterval(row, row);
    }
  }

  @Override
  public JComponent createComponent() {
    List<T> values = myMappings.getAvailableValues();
    myTable = new JTable(new AbstractTableModel() {
      @Override
      public int getRowCount() {
        return myValues.size();
      }

      @Override
      public int getColumnCount() {
        return 2;
      }

      @Override
      public String getColumnName(int column) {
        return column == 0 ? "File" : myValueTitle;
      }

      @Override
      public Object getValueAt(int row, int column) {
        VirtualFile file = new ArrayList<>(myValues.keySet()).get(row);
        return column == 0 ? (file == null ? "Project" : file.getPresentableUrl()) : myValues.get(file);
      }

      @Override
      public boolean isCellEditable(int row, int column) {
        return column == 1;
      }

      @Override
      public void setValueAt(Object value, int row, int column) {
        VirtualFile file = new ArrayList<>(myValues.keySet()).get(row);
        myValues.put(file, myValueClass.isInstance(value) ? myValueClass.cast(value) : null);
      }
    });
    JComboBox<Object> choices = new JComboBox<>(values.toArray());
    // the choices show as the page shows its values
    choices.setRenderer(new javax.swing.DefaultListCellRenderer() {
      @Override
      public java.awt.Component getListCellRendererComponent(javax.swing.JList<?> list, Object value, int index, boolean selected, boolean focused) {
        return super.getListCellRendererComponent(list, myValueClass.isInstance(value) ? visualize(myValueClass.cast(value)) : value, index,
                                                  selected, focused);
      }
    });
    myTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(choices));
    myTable.getColumnModel().getColumn(1).setCellRenderer(new ColoredTableCellRenderer() {
      @Override
      protected void customizeCellRenderer(@NotNull JTable table, Object value, boolean selected, boolean hasFocus, int row, int column) {
        VirtualFile file = new ArrayList<>(myValues.keySet()).get(row);
        if (myValueClass.isInstance(value)) append(visualize(myValueClass.cast(value)));
        else handleDefaultValue(file, this);
      }
    });
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JLabel("<html>" + myCaption + "</html>"), BorderLayout.NORTH);
    panel.add(new JScrollPane(myTable), BorderLayout.CENTER);
    return panel;
  }

  @Override
  public boolean isModified() {
    for (Map.Entry<VirtualFile, T> e : myValues.entrySet()) {
      if (e.getValue() != myMappings.getMappings().get(e.getKey())) return true;
    }
    return false;
  }

  @Override
  public void apply() {
    for (Map.Entry<VirtualFile, T> e : myValues.entrySet()) myMappings.setMapping(e.getKey(), e.getValue());
  }

  private boolean ofLanguage(@NotNull VirtualFile file) {
    if (!(file.getFileType() instanceof LanguageFileType type)) return false;
    for (T value : myMappings.getAvailableValues()) {
      if (value instanceof Language language && language.isKindOf(type.getLanguage())) return true;
    }
    return false;
  }

  @Override
  public void reset() {
    myValues.clear();
    myValues.put(null, null);
    // the project's folders and the files of the values' language, then the mapped ones outside them
    VirtualFile base = myProject.getBaseDir();
    if (base != null) ProjectFileIndex.getInstance(myProject).iterateContentUnderDirectory(base, file -> {
      if (file.isDirectory() || ofLanguage(file)) myValues.put(file, null);
      return true;
    });
    myValues.putAll(myMappings.getMappings());
    if (myTable != null) ((AbstractTableModel)myTable.getModel()).fireTableDataChanged();
  }
}
