// Stand-in for the host platform's Block: a range of a file the formatter places: its indent, its alignment with other
// blocks, the blocks inside it, and the spacing between two of them.
package com.intellij.formatting;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface Block {
  @NotNull TextRange getTextRange();

  @NotNull List<Block> getSubBlocks();

  @Nullable Wrap getWrap();

  @Nullable Indent getIndent();

  @Nullable Alignment getAlignment();

  /** The spacing between two adjacent sub-blocks; null to keep it as it is. */
  @Nullable Spacing getSpacing(@Nullable Block child1, @NotNull Block child2);

  /** The indent and alignment a sub-block put at the index would get. */
  @NotNull ChildAttributes getChildAttributes(int newChildIndex);

  boolean isIncomplete();

  boolean isLeaf();
}
