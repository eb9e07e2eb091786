/*
 * Immutable holder of a linter message about a whole file: its severity, text, an optional icon
 * and the fixes offered with it. The fix list is kept as passed, so later changes a caller makes
 * to that list show through getFixes.
 */
package com.intellij.lang.javascript.linter;

import com.intellij.codeInsight.intention.IntentionAction;
import com.intellij.lang.annotation.HighlightSeverity;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A message of a linter about a whole file (such as a linter that could not run), with its icon and fixes.
 */
public class JSLinterFileLevelAnnotation {
  @NotNull private final HighlightSeverity mySeverity;
  @NotNull private final String myMessage;
  /**
   * Null means the message is shown without an icon.
   */
  @Nullable private final Icon myIcon;
  @NotNull private final List<IntentionAction> myFixes;

  public JSLinterFileLevelAnnotation(@NotNull HighlightSeverity severity, @NotNull String message, @Nullable Icon icon,
                                     @NotNull List<IntentionAction> fixes) {
    mySeverity = severity;
    myMessage = message;
    myIcon = icon;
    myFixes = fixes;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @NotNull
  public String getMessage() {
    return myMessage;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  @NotNull
  public List<IntentionAction> getFixes() {
    return myFixes;
  }
}
