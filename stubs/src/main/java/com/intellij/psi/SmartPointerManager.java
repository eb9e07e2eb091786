// Stand-in for the host platform's SmartPointerManager: makes pointers that outlive changes of the tree.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public class SmartPointerManager {
  private static final SmartPointerManager INSTANCE = new SmartPointerManager();

  public static @NotNull SmartPointerManager getInstance(@NotNull Project project) {
    return INSTANCE;
  }

  public @NotNull <E extends PsiElement> SmartPsiElementPointer<E> createSmartPsiElementPointer(@NotNull E element) {
    return () -> element.isValid() ? element : null;
  }

  public @NotNull SmartPsiFileRange createSmartPsiFileRangePointer(@NotNull PsiFile file, @NotNull TextRange range) {
    return () -> file.isValid() ? range : null;
  }
}
