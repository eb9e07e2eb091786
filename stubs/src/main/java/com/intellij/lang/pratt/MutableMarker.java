// Stand-in for the host platform's MutableMarker: a marker whose node type may be set and changed until it is finished;
// finishing makes it a node of that type (or drops it when no type was set).
package com.intellij.lang.pratt;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MutableMarker {
  private enum Mode { READY, DROPPED, COMMITTED, ROLLED_BACK }

  private final PsiBuilder.Marker myStartMarker;
  private IElementType myResultType;
  private Mode myMode = Mode.READY;

  public MutableMarker(@NotNull PsiBuilder.Marker startMarker) {
    myStartMarker = startMarker;
  }

  public @NotNull MutableMarker setResultType(@Nullable IElementType type) {
    myResultType = type;
    return this;
  }

  /** Neither finished, dropped nor rolled back yet. */
  public boolean isReady() {
    return myMode == Mode.READY;
  }

  public boolean isCommitted() {
    return myMode == Mode.COMMITTED;
  }

  public boolean isDropped() {
    return myMode == Mode.DROPPED;
  }

  /** Makes the marker a node of the result type, or drops it when there is none. */
  public void finish() {
    assertReady();
    if (myResultType == null) {
      myStartMarker.drop();
      myMode = Mode.DROPPED;
    }
    else {
      myStartMarker.done(myResultType);
      myMode = Mode.COMMITTED;
    }
  }

  public void drop() {
    assertReady();
    myStartMarker.drop();
    myMode = Mode.DROPPED;
  }

  public void rollback() {
    assertReady();
    myStartMarker.rollbackTo();
    myMode = Mode.ROLLED_BACK;
  }

  public void error(@NotNull String message) {
    assertReady();
    myStartMarker.error(message);
    myMode = Mode.COMMITTED;
  }

  private void assertReady() {
    if (myMode != Mode.READY) throw new IllegalStateException("Marker already " + myMode);
  }
}
