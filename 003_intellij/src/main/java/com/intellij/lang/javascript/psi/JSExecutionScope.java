package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.index.JSSymbolUtil;
import java.util.Map;
import org.jetbrains.annotations.NotNull;

/**
 * An element whose declarations are local to it: a function, a file, an embedded script.
 */
public interface JSExecutionScope extends JSElement {
  /** The names the scope gives to extended objects ({@code var B = extend(A, {...})}), each with what it extends. */
  @NotNull
  default Map<String, JSExpression> getExtensionSymbols() {
    return JSSymbolUtil.findExtensionSymbols(this);
  }
}
