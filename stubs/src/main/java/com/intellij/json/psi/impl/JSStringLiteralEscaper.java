// Stand-in for the host platform's JSStringLiteralEscaper: the text of a JavaScript (or JSON) string literal with its
// escapes (newlines, tabs, unicode and hex escapes, backslashes) decoded, for what is injected into it; a regular expression literal
// keeps its backslashes.
package com.intellij.json.psi.impl;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiLanguageInjectionHost;
import org.jetbrains.annotations.NotNull;

public abstract class JSStringLiteralEscaper<T extends PsiLanguageInjectionHost> extends LiteralTextEscaper<T> {
  private int[] myOffsets;

  protected JSStringLiteralEscaper(@NotNull T host) {
    super(host);
  }

  /** Whether the host is a regular expression literal, whose escapes stay as written. */
  protected abstract boolean isRegExpLiteral();

  @Override
  public boolean decode(@NotNull TextRange rangeInsideHost, @NotNull StringBuilder outChars) {
    String text = rangeInsideHost.substring(myHost.getText());
    myOffsets = new int[text.length() + 1];
    int start = outChars.length();
    int i = 0;
    while (i < text.length()) {
      myOffsets[outChars.length() - start] = i;
      char c = text.charAt(i);
      if (c != '\\' || isRegExpLiteral() || i + 1 >= text.length()) {
        outChars.append(c);
        i++;
        continue;
      }
      char next = text.charAt(i + 1);
      int length = 2;
      switch (next) {
        case 'n': outChars.append('\n'); break;
        case 't': outChars.append('\t'); break;
        case 'r': outChars.append('\r'); break;
        case 'b': outChars.append('\b'); break;
        case 'f': outChars.append('\f'); break;
        case 'v': outChars.append('\u000B'); break;
        case '0': outChars.append('\0'); break;
        case '\n': break;
        case 'x':
        case 'u': {
          int digits = next == 'x' ? 2 : 4;
          if (i + 2 + digits > text.length()) return false;
          try {
            outChars.append((char)Integer.parseInt(text.substring(i + 2, i + 2 + digits), 16));
          }
          catch (NumberFormatException e) {
            return false;
          }
          length = 2 + digits;
          break;
        }
        default: outChars.append(next);
      }
      i += length;
    }
    myOffsets[outChars.length() - start] = i;
    return true;
  }

  @Override
  public int getOffsetInHost(int offsetInDecoded, @NotNull TextRange rangeInsideHost) {
    if (myOffsets == null || offsetInDecoded < 0 || offsetInDecoded >= myOffsets.length) return -1;
    int offset = myOffsets[offsetInDecoded] + rangeInsideHost.getStartOffset();
    return offset <= rangeInsideHost.getEndOffset() ? offset : -1;
  }

  @Override
  public boolean isOneLine() {
    return true;
  }
}
