// Stand-in for the host platform's PsiElementPattern: a pattern of elements of a class, narrowed by more patterns.
package com.intellij.patterns;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class PsiElementPattern<T extends PsiElement> implements ElementPattern<T> {
  private final Class<T> myClass;
  private final List<ElementPattern<?>> myConditions;

  protected PsiElementPattern(@NotNull Class<T> aClass, @NotNull List<ElementPattern<?>> conditions) {
    myClass = aClass;
    myConditions = conditions;
  }

  @Override
  public boolean accepts(@Nullable Object o, ProcessingContext context) {
    if (!myClass.isInstance(o)) return false;
    for (ElementPattern<?> condition : myConditions) {
      if (!condition.accepts(o, context)) return false;
    }
    return true;
  }

  public static class Capture<T extends PsiElement> extends PsiElementPattern<T> {
    public Capture(@NotNull Class<T> aClass) {
      this(aClass, new ArrayList<>());
    }

    Capture(@NotNull Class<T> aClass, @NotNull List<ElementPattern<?>> conditions) {
      super(aClass, conditions);
    }

    /** The elements that the pattern accepts as well. */
    public @NotNull Capture<T> and(@NotNull ElementPattern<?> pattern) {
      PsiElementPattern<T> self = this;
      List<ElementPattern<?>> conditions = new ArrayList<>(self.myConditions);
      conditions.add(pattern);
      return new Capture<>(self.myClass, conditions);
    }

    /** Narrowed to elements whose file the pattern accepts. */
    public @NotNull Capture<T> inFile(@NotNull ElementPattern<? extends PsiFile> filePattern) {
      PsiElementPattern<T> self = this;
      List<ElementPattern<?>> conditions = new ArrayList<>(self.myConditions);
      conditions.add((o, context) -> o instanceof PsiElement element && filePattern.accepts(element.getContainingFile(), context));
      return new Capture<>(self.myClass, conditions);
    }
  }
}
