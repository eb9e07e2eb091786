// Stand-in for the host platform's PreFormatProcessor: registered as com.intellij.preFormatProcessor; changes the text
// of a range of a tree before it is formatted, and returns the range as it stands after.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public interface PreFormatProcessor {
  @NotNull TextRange process(@NotNull ASTNode element, @NotNull TextRange range);
}
