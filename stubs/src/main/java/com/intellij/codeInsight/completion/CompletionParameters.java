// Stand-in for the host platform's CompletionParameters: where a completion was asked for: the leaf at the caret in a
// copy of the file that has a dummy identifier there, the file itself, the caret and the kind of completion.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CompletionParameters {
  private final PsiElement myPosition;
  private final PsiFile myOriginalFile;
  private final CompletionType myType;
  private final int myOffset;
  private final int myInvocationCount;
  private final Editor myEditor;

  public CompletionParameters(@NotNull PsiElement position, @NotNull PsiFile originalFile, @NotNull CompletionType type, int offset,
                              int invocationCount, @NotNull Editor editor) {
    myPosition = position;
    myOriginalFile = originalFile;
    myType = type;
    myOffset = offset;
    myInvocationCount = invocationCount;
    myEditor = editor;
  }

  public @NotNull PsiElement getPosition() {
    return myPosition;
  }

  /** The leaf of the file itself at the caret. */
  public @Nullable PsiElement getOriginalPosition() {
    return myOriginalFile.findElementAt(myOffset);
  }

  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  public @NotNull CompletionType getCompletionType() {
    return myType;
  }

  public int getOffset() {
    return myOffset;
  }

  public int getInvocationCount() {
    return myInvocationCount;
  }

  public @NotNull Editor getEditor() {
    return myEditor;
  }
}
