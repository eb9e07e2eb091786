// Stand-in for the host platform's Location: a place in the project's code that a run or a test points at.
package com.intellij.execution;

import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Location<E extends PsiElement> {
  public abstract @NotNull E getPsiElement();

  public abstract @NotNull Project getProject();

  /** Opens the element's file at the element's offset. */
  public @Nullable OpenFileDescriptor getOpenFileDescriptor() {
    E element = getPsiElement();
    var file = element.getContainingFile();
    var virtualFile = file != null ? file.getVirtualFile() : null;
    return virtualFile == null ? null : new OpenFileDescriptor(getProject(), virtualFile, element.getTextOffset());
  }
}
