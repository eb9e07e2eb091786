// Stand-in for the host platform's EditorWindowImpl: an editor of an injected fragment, editing the fragment's document
// within the host editor.
package com.intellij.injected.editor;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.psi.PsiFile;
import host.HostEditor;
import org.jetbrains.annotations.NotNull;

public class EditorWindowImpl extends HostEditor implements EditorWindow {
  private EditorWindowImpl(@NotNull DocumentWindowImpl documentWindow, @NotNull EditorImpl delegate) {
    super(documentWindow, delegate.getProject());
  }

  public static @NotNull Editor create(@NotNull DocumentWindowImpl documentRange, @NotNull EditorImpl editor, @NotNull PsiFile injectedFile) {
    return new EditorWindowImpl(documentRange, editor);
  }
}
