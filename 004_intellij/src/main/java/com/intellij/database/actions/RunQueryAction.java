package com.intellij.database.actions;

import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.database.script.ScriptModel;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.SelectionModel;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/**
 * Runs the query at the caret of a console.
 */
public class RunQueryAction {
  private RunQueryAction() {
  }

  /** The selection of the console's editor; without one, the statement at the caret, or the caret itself. */
  @NotNull
  public static TextRange getCurrentOrStatementSelection(@NotNull AbstractQueryLanguageConsole<?> console) {
    Editor editor = console.getLanguageConsole().getCurrentEditor();
    SelectionModel selection = editor.getSelectionModel();
    if (selection.hasSelection()) return new TextRange(selection.getSelectionStart(), selection.getSelectionEnd());
    int offset = editor.getCaretModel().getOffset();
    ScriptModel model = console.getScriptModel();
    int statement = model.getStatementAt(offset);
    return statement >= 0 ? model.getStatementRange(statement) : new TextRange(offset, offset);
  }
}
