// Stand-in for the host platform's XStackFrame: a frame of a thread of the debugged program: its place in the sources
// (null where it has none), an evaluator of expressions in it, its variables (as children) and its presentation.
package com.intellij.xdebugger.frame;

import com.intellij.ui.ColoredTextContainer;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.evaluation.XDebuggerEvaluator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class XStackFrame extends XValueContainer {
  public @Nullable XSourcePosition getSourcePosition() {
    return null;
  }

  public @Nullable XDebuggerEvaluator getEvaluator() {
    return null;
  }

  public void customizePresentation(@NotNull ColoredTextContainer component) {
    XSourcePosition position = getSourcePosition();
    component.append(position == null ? "<frame not available>" : position.getFile().getName() + ":" + (position.getLine() + 1),
                     SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }
}
