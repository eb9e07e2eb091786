// Stand-in for the host platform's EditorTextFieldJBTableRowRenderer: draws a row as the text getText() gives (the host
// highlights it as code of getFileType(); the stand-in draws it plain).
package com.intellij.util.ui.table;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;

public abstract class EditorTextFieldJBTableRowRenderer implements JBTableRowRenderer {
  protected EditorTextFieldJBTableRowRenderer(@Nullable Project project, @Nullable Disposable parent) {
  }

  protected abstract String getText(JTable table, int row);

  protected abstract @Nullable FileType getFileType();

  @Override
  public JComponent getRowRendererComponent(JTable table, int row, boolean selected, boolean focused) {
    JLabel label = new JLabel(getText(table, row));
    label.setOpaque(true);
    label.setBackground(selected ? table.getSelectionBackground() : table.getBackground());
    label.setForeground(selected ? table.getSelectionForeground() : table.getForeground());
    return label;
  }
}
