package com.intellij.database.script;

import com.intellij.database.actions.RunQueryAction;
import com.intellij.database.run.AbstractQueryLanguageConsole;
import com.intellij.openapi.util.TextRange;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of script models.
 */
public class ScriptModelUtil {
  private ScriptModelUtil() {
  }

  /**
   * The selection widened to the whole statements it meets; an empty selection gives the statement at its offset,
   * and a selection that meets no statement stays as it is.
   */
  @NotNull
  public static TextRange getRange(@NotNull ScriptModel model, @NotNull TextRange selection) {
    int start = -1;
    int end = -1;
    for (int i = 0, n = model.getStatementsCount(); i < n; i++) {
      TextRange r = model.getStatementRange(i);
      boolean hit = selection.isEmpty() ? r.containsOffset(selection.getStartOffset()) : r.intersectsStrict(selection) && !r.isEmpty();
      if (!hit) continue;
      if (start < 0) start = r.getStartOffset();
      end = r.getEndOffset();
    }
    return start < 0 ? selection : new TextRange(Math.min(start, selection.getStartOffset()), Math.max(end, selection.getEndOffset()));
  }

  /** The statements of the console that would run: those the selection of its editor meets, else the one at the caret. */
  @NotNull
  public static TextRange getSelectedStatementsRange(@NotNull AbstractQueryLanguageConsole<?> console) {
    return getRange(console.getScriptModel(), RunQueryAction.getCurrentOrStatementSelection(console));
  }
}
