// Stand-in for the host platform's LiteralTextEscaper: maps the text of a host element to the unescaped text injected
// into it, and offsets back.
package com.intellij.psi;

import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;

public abstract class LiteralTextEscaper<T extends PsiLanguageInjectionHost> {
  protected final T myHost;

  protected LiteralTextEscaper(@NotNull T host) {
    myHost = host;
  }

  /** Appends the unescaped text of the range of the host's text; false when it cannot be unescaped. */
  public abstract boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars);

  /** The offset in the host of an offset in the decoded text, or -1. */
  public abstract int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost);

  public abstract boolean isOneLine();

  public @NotNull TextRange getRelevantTextRange() {
    return TextRange.from(0, myHost.getTextLength());
  }
}
