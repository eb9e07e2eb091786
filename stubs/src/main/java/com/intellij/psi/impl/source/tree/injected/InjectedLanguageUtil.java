// Stand-in for the host platform's InjectedLanguageUtil. The host stand-in injects no languages: every file is a
// top-level file and every editor a top-level editor.
package com.intellij.psi.impl.source.tree.injected;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InjectedLanguageUtil {
  /** Marks an injected file made of several pieces of its host; the stand-in makes none. */
  public static final Key<Boolean> FRANKENSTEIN_INJECTION = Key.create("FRANKENSTEIN_INJECTION");

  private InjectedLanguageUtil() {
  }

  public static PsiFile getTopLevelFile(@NotNull PsiElement element) {
    return element.getContainingFile();
  }

  /** The text of the leaf as the injected language reads it; with no injection, its text as written. */
  public static @Nullable String getUnescapedLeafText(@NotNull PsiElement leaf, boolean strict) {
    return leaf.getText();
  }

  /**
   * The text of the file from the start of one element (the file's start when null) up to the other, which is left out
   * (to the file's end when null).
   */
  public static @NotNull String getUnescapedText(@NotNull PsiFile file, @Nullable PsiElement startElement, @Nullable PsiElement endElement) {
    String text = file.getText();
    int start = startElement == null ? 0 : startElement.getTextRange().getStartOffset();
    int end = endElement == null ? text.length() : endElement.getTextRange().getStartOffset();
    return text.substring(start, Math.max(start, end));
  }

  /** The element at the offset of the file; with no injection, the file's own. */
  public static @Nullable PsiElement findElementAtNoCommit(@NotNull PsiFile file, int offset) {
    return file.findElementAt(offset);
  }

  /** The editor of the injected file; with no injection, the given editor. */
  public static @Nullable Editor getInjectedEditorForInjectedFile(@Nullable Editor hostEditor, @NotNull PsiFile injectedFile) {
    return hostEditor;
  }

  public static @NotNull Editor getTopLevelEditor(@NotNull Editor editor) {
    return editor;
  }
}
