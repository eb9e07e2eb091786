// Stand-in for the host platform's ParameterInfoUtils: the index of the argument at an offset of an argument list.
package com.intellij.lang.parameterInfo;

import com.intellij.lang.ASTNode;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class ParameterInfoUtils {
  /** The number of delimiters among the list's own children that end before the offset; -1 when the offset is outside the list. */
  public static int getCurrentParameterIndex(@NotNull ASTNode argList, int offset, @NotNull IElementType delimiterType) {
    if (offset < argList.getTextRange().getStartOffset() || offset > argList.getTextRange().getEndOffset()) return -1;
    int index = 0;
    for (ASTNode child = argList.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getTextRange().getEndOffset() > offset) break;
      if (child.getElementType() == delimiterType) index++;
    }
    return index;
  }
}
