/*
 * Sends one fixed decision to the listener of the error panel attached to the current editor, so
 * that a script stopped at a failed statement can go on. Each subclass fixes its decision: Retry
 * sends RETRY, Ignore sends CONTINUE, IgnoreAll sends IGNORE_ALL and Stop sends STOP. update and
 * actionPerformed both look up the listener in the same way.
 */
package com.intellij.database.run.actions;

import com.intellij.database.run.ConsoleDataRequest;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.util.ParameterizedRunnable;

import org.jetbrains.annotations.NotNull;

/**
 * Answers the error panel of a script that stopped at a failed statement: retry it, skip it, skip all errors, or
 * stop.
 */
public abstract class ScriptProcessAction extends AnAction {
  private final ConsoleDataRequest.Decision myDecision;

  protected ScriptProcessAction(@NotNull ConsoleDataRequest.Decision decision) {
    myDecision = decision;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    // The action is disabled when there is no editor, when the editor carries no error panel info,
    // or when that info has no listener.
    e.getPresentation().setEnabled(getListener(e) != null);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    ParameterizedRunnable<ConsoleDataRequest.Decision> listener = getListener(e);
    // The listener is looked up again at click time, so if the panel has gone meanwhile, this does
    // nothing.
    if (listener != null) listener.run(myDecision);
  }

  private static ParameterizedRunnable<ConsoleDataRequest.Decision> getListener(@NotNull AnActionEvent e) {
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    ConsoleDataRequest.ErrorPanelInfo info = editor == null ? null : ConsoleDataRequest.QL_ERROR_PANEL_INFO_KEY.get(editor);
    return info == null ? null : info.getExecutionFeedbackListener();
  }

  public static class Retry extends ScriptProcessAction {
    public Retry() {
      super(ConsoleDataRequest.Decision.RETRY);
    }
  }

  public static class Ignore extends ScriptProcessAction {
    public Ignore() {
      super(ConsoleDataRequest.Decision.CONTINUE);
    }
  }

  public static class IgnoreAll extends ScriptProcessAction {
    public IgnoreAll() {
      super(ConsoleDataRequest.Decision.IGNORE_ALL);
    }
  }

  public static class Stop extends ScriptProcessAction {
    public Stop() {
      super(ConsoleDataRequest.Decision.STOP);
    }
  }
}
