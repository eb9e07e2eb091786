// Stand-in for the host platform's ChildAttributes: the indent and alignment of a block put in at an index.
package com.intellij.formatting;

import org.jetbrains.annotations.Nullable;

public class ChildAttributes {
  private final Indent myIndent;
  private final Alignment myAlignment;

  public ChildAttributes(@Nullable Indent indent, @Nullable Alignment alignment) {
    myIndent = indent;
    myAlignment = alignment;
  }

  public @Nullable Indent getChildIndent() {
    return myIndent;
  }

  public @Nullable Alignment getAlignment() {
    return myAlignment;
  }
}
