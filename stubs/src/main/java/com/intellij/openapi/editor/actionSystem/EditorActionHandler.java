// Stand-in for the host platform's EditorActionHandler: the handler of an editor action, run for a caret.
package com.intellij.openapi.editor.actionSystem;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Caret;
import com.intellij.openapi.editor.Editor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class EditorActionHandler {
  /**
   * This calls doExecute once with the caret as given. The platform may instead run it for each
   * caret when no caret is given.
   */
  public final void execute(@NotNull Editor editor, @Nullable Caret contextCaret, DataContext dataContext) {
    doExecute(editor, contextCaret, dataContext);
  }

  public final boolean isEnabled(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
    return caret == null || isEnabledForCaret(editor, caret, dataContext);
  }

  protected void doExecute(@NotNull Editor editor, @Nullable Caret caret, DataContext dataContext) {
  }

  protected boolean isEnabledForCaret(@NotNull Editor editor, @NotNull Caret caret, DataContext dataContext) {
    return true;
  }
}
