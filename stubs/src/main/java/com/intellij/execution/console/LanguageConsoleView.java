// Stand-in for the host platform's LanguageConsoleView: a console view with an input editor of a language.
package com.intellij.execution.console;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.lang.Language;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;

public interface LanguageConsoleView extends ConsoleView, Disposable {
  @NotNull Project getProject();

  @NotNull String getTitle();

  void setTitle(@NotNull String title);

  @NotNull JComponent getComponent();

  @Nullable JComponent getPreferredFocusableComponent();

  /** The editor of the input. */
  @NotNull EditorEx getConsoleEditor();

  /** The editor the user works in: the input editor. */
  @NotNull EditorEx getCurrentEditor();

  @NotNull Document getEditorDocument();

  @NotNull PsiFile getFile();

  @NotNull VirtualFile getVirtualFile();

  @NotNull Language getLanguage();

  void setInputText(@Nullable String text);

  @Nullable String getPrompt();

  void setPrompt(@Nullable String prompt);

  @Nullable ConsoleViewContentType getPromptAttributes();

  boolean isConsoleEditorEnabled();

  void setConsoleEditorEnabled(boolean enabled);
}
