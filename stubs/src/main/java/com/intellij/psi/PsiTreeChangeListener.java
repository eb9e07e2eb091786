// Stand-in for the host platform's PsiTreeChangeListener: told of changes of the element trees of a project's files.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

import java.util.EventListener;

public interface PsiTreeChangeListener extends EventListener {
  void childAdded(@NotNull PsiTreeChangeEvent event);

  void childRemoved(@NotNull PsiTreeChangeEvent event);

  void childReplaced(@NotNull PsiTreeChangeEvent event);

  void childMoved(@NotNull PsiTreeChangeEvent event);

  /** The children of the event's parent changed in a way not told one by one (the host says so of a file reparsed). */
  void childrenChanged(@NotNull PsiTreeChangeEvent event);

  void propertyChanged(@NotNull PsiTreeChangeEvent event);
}
