/*
 * Runs statements from a query console. The action is enabled only when a console is found and its
 * script holds at least one statement. When triggered, it computes a text range, either the editor
 * selection or the statement at the caret, and narrows the script model to that range. The
 * narrowed model is executed only if the console's beforeExecuteQueries approves it.
 */
package com.intellij.database.actions;

import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.database.script.ScriptModelUtil;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the query at the caret of a console (Console.Jdbc.Execute): the statements the selection meets, else the
 * statement at the caret.
 */
public class RunQueryAction extends DumbAwareAction {
  @Override
  public void update(@NotNull AnActionEvent e) {
    AbstractQueryLanguageConsole<?> console = AbstractQueryLanguageConsole.getConsole(e);
    // With no console in the event's context, the action is disabled.
    e.getPresentation().setEnabled(console != null && console.getScriptModel().getStatementsCount() > 0);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    AbstractQueryLanguageConsole<?> console = AbstractQueryLanguageConsole.getConsole(e);
    if (console == null) return;
    Editor editor = CommonDataKeys.EDITOR.getData(e.getDataContext());
    // Falls back to the console's current editor when the data context supplies none; this editor
    // is only used for execution.
    if (editor == null) editor = console.getLanguageConsole().getCurrentEditor();
    ScriptModel model = console.getScriptModel();
    // The range is always read from the console's current editor (see
    // getCurrentOrStatementSelection), even when the event supplied a different editor.
    TextRange range = ScriptModelUtil.getRange(model, getCurrentOrStatementSelection(console));
    ScriptModel subModel = model.subModel(range);
    // A false result from beforeExecuteQueries cancels the run, and nothing is executed.
    if (console.beforeExecuteQueries(subModel)) console.executeQueries(editor, subModel);
  }

  /** The selection of the console's editor; without one, the statement at the caret, or the caret itself. */
  @NotNull
  public static TextRange getCurrentOrStatementSelection(@NotNull AbstractQueryLanguageConsole<?> console) {
    Editor editor = console.getLanguageConsole().getCurrentEditor();
    SelectionModel selection = editor.getSelectionModel();
    // A selection takes priority over the caret and is used exactly as it stands.
    if (selection.hasSelection()) return new TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
    int offset = editor.getCaretModel().getOffset();
    ScriptModel model = console.getScriptModel();
    int statement = model.getStatementAt(offset);
    // A negative index means there is no statement at the caret. For example, a caret at offset 12
    // with no statement there gives the empty range 12..12.
    return statement >= 0 ? model.getStatementRange(statement) : new TextRange(offset, offset);
  }
}
