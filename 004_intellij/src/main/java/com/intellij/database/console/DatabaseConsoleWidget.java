package com.intellij.database.console;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.wm.CustomStatusBarWidget;
import com.intellij.openapi.wm.StatusBar;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

/**
 * The status bar widget that names the data source of the console attached to the file being edited.
 */
public class DatabaseConsoleWidget implements CustomStatusBarWidget {
  private final Project myProject;
  private final JLabel myLabel = new JLabel();

  public DatabaseConsoleWidget(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public String ID() {
    return "DatabaseConsoleWidget";
  }

  @Override
  public void install(@NotNull StatusBar statusBar) {
    update();
  }

  /** Shows the data source of the console attached to the selected editor's file; nothing without one. */
  public void update() {
    Editor editor = FileEditorManager.getInstance(myProject).getSelectedTextEditor();
    PsiFile file = editor == null ? null : PsiDocumentManager.getInstance(myProject).getPsiFile(editor.getDocument());
    JdbcConsole console = JdbcConsoleProvider.getAttachedConsole(file);
    myLabel.setText(console == null ? "" : console.getDataSource().getName());
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return myLabel;
  }

  @Override
  public void dispose() {
  }
}
