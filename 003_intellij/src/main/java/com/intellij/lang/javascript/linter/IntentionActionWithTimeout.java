/*
 * Runs the real work in invokeReally only when more than the given timeout has passed since the
 * previous invoke finished. The finish time is a static field, so all instances of all subclasses
 * share one clock. Because invoke is final, subclasses cannot skip the check.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

public abstract class IntentionActionWithTimeout implements IntentionAction {

  private final int myTimeoutMillis;

  private static long ourPrevInvokeFinishTimeMillis = 0L;

  protected IntentionActionWithTimeout(int timeoutMillis) {
    myTimeoutMillis = timeoutMillis;
  }

  @NotNull
  @Override
  public abstract String getText();

  @NotNull
  @Override
  public abstract String getFamilyName();

  @Override
  public abstract boolean isAvailable(@NotNull Project project, Editor editor, PsiFile file);

  @Override
  public final void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    long passedTimeMillis = System.currentTimeMillis() - ourPrevInvokeFinishTimeMillis;
    if (passedTimeMillis > myTimeoutMillis) {
      invokeReally(project, editor, file);
    }

    // The time is stamped even when the call was skipped. With a 500 ms timeout, calls 300 ms
    // apart keep resetting the clock, so none after the first runs.
    ourPrevInvokeFinishTimeMillis = System.currentTimeMillis();
  }

  public abstract void invokeReally(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException;

  @Override
  public abstract boolean startInWriteAction();
}
