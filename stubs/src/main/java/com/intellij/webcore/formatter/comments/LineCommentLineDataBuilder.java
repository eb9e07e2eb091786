// Stand-in for the web-core LineCommentLineDataBuilder: what the alignment of trailing line comments reads of a
// comment's line: whether code stands before the comment on it, and the indent of the line (in columns).
package com.intellij.webcore.formatter.comments;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class LineCommentLineDataBuilder {
  private final PsiComment myComment;
  private final CommonCodeStyleSettings.IndentOptions myIndentOptions;

  public LineCommentLineDataBuilder(@NotNull PsiComment comment, @NotNull IElementType commentType,
                                    @NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    myComment = comment;
    myIndentOptions = indentOptions;
  }

  /** The line breaks in the node's text. */
  public static int countLineBreaks(@NotNull ASTNode node) {
    return StringUtil.getLineBreakCount(node.getChars());
  }

  private String lineBefore(ASTNode node) {
    CharSequence text = myComment.getContainingFile().getViewProvider().getContents();
    int start = node.getStartOffset();
    int lineStart = start;
    while (lineStart > 0 && text.charAt(lineStart - 1) != '\n') lineStart--;
    return text.subSequence(lineStart, start).toString();
  }

  /** Whether code stands before the comment on its line. */
  public boolean isAfterNonEmptyLine(@NotNull ASTNode node) {
    return !lineBefore(node).isBlank();
  }

  /** The columns of whitespace the comment's line starts with (a tab counts as an indent). */
  public int calcBlockLineIndent(@NotNull ASTNode node) {
    int columns = 0;
    for (char c : lineBefore(node).toCharArray()) {
      if (c == ' ') columns++;
      else if (c == '\t') columns += myIndentOptions.INDENT_SIZE;
      else break;
    }
    return columns;
  }
}
