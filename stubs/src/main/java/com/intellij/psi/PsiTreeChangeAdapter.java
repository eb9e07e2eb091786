// Stand-in for the host platform's PsiTreeChangeAdapter: a PsiTreeChangeListener that ignores each change.
package com.intellij.psi;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the platform's adapter, there are no before-change callbacks such as beforeChildAddition.
 */
public abstract class PsiTreeChangeAdapter implements PsiTreeChangeListener {
  @Override
  public void childAdded(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childRemoved(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childReplaced(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childMoved(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void childrenChanged(@NotNull PsiTreeChangeEvent event) {
  }

  @Override
  public void propertyChanged(@NotNull PsiTreeChangeEvent event) {
  }
}
