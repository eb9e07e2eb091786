/*
 * Aligns variable declarations and runs of assignments. The = sign inside a declared variable or
 * an assignment expression takes one alignment. In a var statement, every child except the first,
 * commas, semicolons and the var keyword takes a second alignment. Both alignments are replaced
 * together when a statement starts a new group. Nothing is aligned unless
 * ALIGN_MULTILINE_VAR_DECLARATION or ALIGN_MULTIPLE_ASSIGNMENTS is on. The alignments reset as
 * nodes are queried, so results depend on the order of calls.
 */
package com.intellij.lang.javascript.formatter.blocks.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Variable declaration alignment factory
 */
public class JSVarStatementAlignmentFactory implements ASTNodeBasedAlignmentFactory {

  private final JSCodeStyleSettings myJSCodeStyleSettings;

  /**
   * Created with backward shift allowed, unlike myIdentifierAlignment.
   */
  private Alignment myEqualsSignAlignment;
  private Alignment myIdentifierAlignment;

  public JSVarStatementAlignmentFactory(JSCodeStyleSettings jsCodeStyleSettings) {
    myJSCodeStyleSettings = jsCodeStyleSettings;
    resetAlignments();
  }


  @Override
  public Alignment getAlignment(@NotNull ASTNode child) {
    final IElementType childType = child.getElementType();
    if (myJSCodeStyleSettings.ALIGN_MULTILINE_VAR_DECLARATION || myJSCodeStyleSettings.ALIGN_MULTIPLE_ASSIGNMENTS) {
      final ASTNode parent = child.getTreeParent();
      if (parent != null) {
        final IElementType parentType = parent.getElementType();
        // A declared variable's = sign never triggers a reset itself; resets happen only on
        // children of the enclosing var statement or assignment.
        if (JSElementTypes.BODY_VARIABLES.contains(parentType) && child.getElementType() == JSTokenTypes.EQ) {
          return myEqualsSignAlignment;
        }
        else if (parentType == JSStubElementTypes.VAR_STATEMENT) {
          if (shouldRestartAlignment(parent, child)) {
            resetAlignments();
          }
          // Example: in "var a = 1,\n    b = 2;" the variables a and b both get
          // myIdentifierAlignment, so b lines up under a.
          if (childType != JSTokenTypes.VAR_KEYWORD && childType != JSTokenTypes.SEMICOLON && childType != JSTokenTypes.COMMA &&
              parent.getFirstChildNode() != child) {
            return myIdentifierAlignment;
          }
        }
        else if (parentType == JSStubElementTypes.ASSIGNMENT_EXPRESSION) {
          final ASTNode statement = parent.getTreeParent();
          // An assignment that is not directly inside an expression statement, such as a nested "a
          // = b = c", resets on every child, so its = sign lines up with nothing before it.
          if (statement.getElementType() != JSElementTypes.EXPRESSION_STATEMENT || shouldRestartAlignment(statement, child)) {
            resetAlignments();
          }
          if (childType == JSTokenTypes.EQ) {
            return myEqualsSignAlignment;
          }
        }
      }
    }

    return null;
  }

  /**
   * Returns true when child sits at the statement's first non-comment position and the statement
   * begins a new group. Example with ALIGN_MULTIPLE_ASSIGNMENTS on: in "a = 1;\nbb = 2;" only one
   * line break separates the statements, so the alignments are kept and both = signs line up; a
   * blank line (two breaks) starts a new group.
   */
  private boolean shouldRestartAlignment(@NotNull ASTNode statement, @NotNull ASTNode child) {
    int statementStart = getStatementStartSkipComments(statement);
    if (statementStart == -1) {
      // A statement made only of comments and whitespace has no start offset, so the alignments
      // are always reset.
      return true;
    }
    // Children that do not begin the statement never reset, so the check runs for one child per
    // statement.
    if (statementStart != child.getTextRange().getStartOffset()) return false;
    // When ALIGN_MULTIPLE_ASSIGNMENTS is off, every statement starts a new group.
    if (myJSCodeStyleSettings.ALIGN_MULTIPLE_ASSIGNMENTS) {
      ASTNode prev = statement.getTreePrev();
      if (prev instanceof PsiWhiteSpace) {
        ASTNode beforeStatement = prev.getTreePrev();
        if (beforeStatement != null) {
          final IElementType typeBefore = beforeStatement.getElementType();
          if (typeBefore == JSElementTypes.EXPRESSION_STATEMENT ||
              typeBefore == JSStubElementTypes.VAR_STATEMENT) {
            if (StringUtil.getLineBreakCount(prev.getChars()) <= 1) {
              return false;
            }
          }
        }
      }
    }

    return true;
  }


  /**
   * Both alignments are replaced at the same point, so identifiers and = signs start their new
   * groups together.
   */
  private void resetAlignments() {
    myEqualsSignAlignment = Alignment.createAlignment(true);
    myIdentifierAlignment = Alignment.createAlignment();
  }

  /**
   * Returns the start offset of the first child that is neither a comment nor whitespace, or -1 if
   * there is none, so a leading comment does not count as the statement start.
   */
  private static int getStatementStartSkipComments(@NotNull ASTNode statement) {
    ASTNode child = statement.getFirstChildNode();
    while (child != null) {
      PsiElement psiElement = child.getPsi();
      if (!(psiElement instanceof PsiComment) && !(psiElement instanceof PsiWhiteSpace)) {
        return child.getTextRange().getStartOffset();
      }
      child = child.getTreeNext();
    }
    return -1;
  }
}
