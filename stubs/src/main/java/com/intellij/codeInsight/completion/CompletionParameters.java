// Stand-in for the host platform's CompletionParameters: where completion was asked for: the element at the caret in a
// copy of the file with the dummy identifier inserted there, the original file and the offset.
package com.intellij.codeInsight.completion;

import com.intellij.openapi.editor.Editor;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;

public class CompletionParameters {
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

  /** The leaf at the caret in the copy of the file. */
  public @NotNull PsiElement getPosition() {
    return myPosition;
  }

  public @NotNull PsiFile getOriginalFile() {
    return myOriginalFile;
  }

  public @NotNull CompletionType getCompletionType() {
    return myType;
  }

  /** The caret's offset, in the original file and in the copy alike. */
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
