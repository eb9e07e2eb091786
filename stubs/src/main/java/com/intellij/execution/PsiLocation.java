// Stand-in for the host platform's PsiLocation: the Location of a PSI element.
package com.intellij.execution;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiLocation<E extends PsiElement> extends Location<E> {
  private final E myElement;
  private final Project myProject;

  public PsiLocation(@NotNull Project project, @NotNull E element) {
    myProject = project;
    myElement = element;
  }

  public static <T extends PsiElement> @Nullable Location<T> fromPsiElement(@Nullable T element) {
    if (element == null) return null;
    return new PsiLocation<>(element.getProject(), element);
  }

  @Override
  public @NotNull E getPsiElement() {
    return myElement;
  }

  @Override
  public @NotNull Project getProject() {
    return myProject;
  }
}
