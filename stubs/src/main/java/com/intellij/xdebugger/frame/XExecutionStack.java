// Stand-in for the host platform's XExecutionStack: a thread of the debugged program: its name, top frame and frames,
// given to a container in parts (with the frame to select) or as an error.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public abstract class XExecutionStack {
  private final String myDisplayName;

  protected XExecutionStack(@NotNull String displayName) {
    myDisplayName = displayName;
  }

  public final @NotNull String getDisplayName() {
    return myDisplayName;
  }

  public abstract @Nullable XStackFrame getTopFrame();

  /** Gives the frames from the index on to the container. */
  public abstract void computeStackFrames(int firstFrameIndex, @NotNull XStackFrameContainer container);

  public interface XStackFrameContainer {
    void addStackFrames(@NotNull List<? extends XStackFrame> stackFrames, boolean last);

    default void addStackFrames(@NotNull List<? extends XStackFrame> stackFrames, @Nullable XStackFrame toSelect, boolean last) {
      addStackFrames(stackFrames, last);
    }

    void errorOccurred(@NotNull String errorMessage);
  }

  @Override
  public String toString() {
    return myDisplayName;
  }
}
