package com.intellij.database.view.ui;

import com.intellij.database.dialects.DatabaseDialect;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.openapi.project.Project;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A dialog that asks whether to run statements: its message (or the fields of a dialog that makes its statements
 * from them) over the statements, which the user may edit; OK runs what stands there.
 */
public class DatabasePreviewDialog extends com.intellij.openapi.ui.DialogWrapper {
  protected final SqlPreviewPanel myPreviewPanel;
  private final String myMessage;

  public DatabasePreviewDialog(@NotNull Project project, @NotNull DbDataSourceElement dataSource, @NotNull String title,
                               @NotNull String message, @NotNull DatabaseDialect dialect, @NotNull String statement) {
    this(project, dataSource, title, message, dialect, statement, true);
  }

  /** A dialog whose subclass makes its fields and then calls init() and updatePreview(). */
  protected DatabasePreviewDialog(@NotNull Project project, @NotNull DbDataSourceElement dataSource, @NotNull String title,
                                  @NotNull String message, @NotNull DatabaseDialect dialect, @NotNull String statement, boolean init) {
    super(project, true);
    myMessage = message;
    myPreviewPanel = new SqlPreviewPanel(project, dialect, dataSource, statement, getClass().getName(), () -> close(CANCEL_EXIT_CODE));
    setTitle(title);
    if (init) init();
  }

  /** What stands over the statements: the message. */
  @NotNull
  protected JComponent createFieldsPanel() {
    return new JLabel(myMessage);
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout(0, 8));
    panel.add(createFieldsPanel(), BorderLayout.NORTH);
    panel.add(myPreviewPanel, BorderLayout.CENTER);
    return panel;
  }

  /** The statements of the fields; a dialog of fixed statements has none of its own. */
  @NotNull
  protected String generateStatement() {
    return getStatement();
  }

  /** Shows the statements of the fields; those the dialect can't make show as a comment, and OK is off then. */
  protected void updatePreview() {
    String statement;
    boolean canRun;
    try {
      statement = generateStatement();
      canRun = !statement.isEmpty();
    }
    catch (UnsupportedOperationException e) {
      statement = "-- " + e.getMessage();
      canRun = false;
    }
    myPreviewPanel.updatePreview(statement);
    setOKActionEnabled(canRun);
  }

  /** The statements to run, as the user left them. */
  @NotNull
  public String getStatement() {
    return myPreviewPanel.getQuery();
  }

  @Override
  protected String getDimensionServiceKey() {
    return getClass().getName();
  }
}
