package com.intellij.database.view.ui;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.openapi.project.Project;
import com.intellij.ui.ScrollPaneFactory;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.jetbrains.annotations.NotNull;

/**
 * The statements a database dialog will run, shown as the "SQL Script" in an editable area: what the user leaves there
 * is what runs. The dialog's close action is the dialog's own; the preview offers no action of its own.
 */
public class SqlPreviewPanel extends JPanel {
  private final JTextArea myText = new JTextArea(8, 60);

  public SqlPreviewPanel(@NotNull Project project, @NotNull DatabaseDialect dialect, @NotNull DbDataSourceElement dataSource,
                         @NotNull String query, @NotNull String dimensionServiceKey, @NotNull Runnable closeDialog) {
    super(new BorderLayout());
    myText.setFont(new Font(Font.MONOSPACED, Font.PLAIN, myText.getFont().getSize()));
    JLabel label = new JLabel("SQL Script:");
    label.setLabelFor(myText);
    add(label, BorderLayout.NORTH);
    add(ScrollPaneFactory.createScrollPane(myText), BorderLayout.CENTER);
    updatePreview(query);
  }

  public void updatePreview(@NotNull String query) {
    myText.setText(query);
    myText.setCaretPosition(0);
  }

  @NotNull
  public String getQuery() {
    return myText.getText();
  }
}
