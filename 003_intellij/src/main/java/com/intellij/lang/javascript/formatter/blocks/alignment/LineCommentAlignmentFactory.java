/*
 * Groups end-of-line comments on consecutive lines under one alignment. A comment joins the
 * current group only under three conditions: the node just before it is whitespace with exactly
 * one line break, its block line indent equals the group's, and the node before that whitespace is
 * the last comment processed. Otherwise the comment starts a new group. A new group gets an
 * alignment only if the comment follows code on its line; otherwise the result is null.
 */
package com.intellij.lang.javascript.formatter.blocks.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.psi.PsiComment;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.webcore.formatter.comments.LineCommentLineDataBuilder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * JavaScript code block alignment factory for line comments
 */
public class LineCommentAlignmentFactory implements ASTNodeBasedAlignmentFactory {

  @Nullable
  private ASTNode myLastProcessed;

  /**
   * Block line indent of the current group; -1 until the first comment is processed.
   */
  private int myBlockIndent;

  @Nullable
  private Alignment myCurrAlignment;
  private CommonCodeStyleSettings.IndentOptions myIndentOptions;

  public LineCommentAlignmentFactory(@NotNull CommonCodeStyleSettings.IndentOptions indentOptions) {
    myBlockIndent = -1;
    myIndentOptions = indentOptions;
  }

  @Override
  public Alignment getAlignment(@NotNull final ASTNode commentNode) {
    // Only end-of-line comments may be passed in; the cast to PsiComment below relies on this.
    assert commentNode.getElementType() == JSTokenTypes.END_OF_LINE_COMMENT;
    final LineCommentLineDataBuilder lineDataBuilder =
      new LineCommentLineDataBuilder((PsiComment)commentNode.getPsi(), JSTokenTypes.END_OF_LINE_COMMENT, myIndentOptions);

    if (myLastProcessed != null) {

      ASTNode prevNode = commentNode.getTreePrev();
      if (prevNode != null &&
          prevNode.getElementType() == JSTokenTypes.WHITE_SPACE &&
          LineCommentLineDataBuilder.countLineBreaks(prevNode) == 1 &&
          lineDataBuilder.calcBlockLineIndent(commentNode) == myBlockIndent) {

        prevNode = prevNode.getTreePrev();
        // Joining the group moves myLastProcessed forward, so a third comment on the next line can
        // join the same group.
        if (prevNode == myLastProcessed) {
          myLastProcessed = commentNode;
          return myCurrAlignment;
        }

      }
    }

    myBlockIndent = lineDataBuilder.calcBlockLineIndent(commentNode);
    // A comment standing alone on its line gets null, and comments that join its group also get
    // null.
    myCurrAlignment = lineDataBuilder.isAfterNonEmptyLine(commentNode) ? Alignment.createAlignment() : null;
    myLastProcessed = commentNode;

    return myCurrAlignment;
  }

}
