/*
 * Picks a formatter Alignment for a node in JavaScript code by trying three sources in order and
 * returning the first non-null result. End-of-line comments go to a line-comment factory first.
 * Then the node's parent and own type are checked against local rules, each guarded by a common
 * code style flag. Last comes an optional shared factory set from outside. Every child matched by
 * a local rule gets the same Alignment object, created once in the constructor, so those children
 * line up with one another. The line-comment factory remembers the last comment it saw, so results
 * depend on the order of calls.
 */
package com.intellij.lang.javascript.formatter.blocks.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Class for creating JavaScript alignments
 */
public class JSLocalAlignmentFactory implements ASTNodeBasedAlignmentFactory {

  /**
   * Common settings for the dialect; its ALIGN_MULTILINE_* flags switch each local rule on or off.
   */
  private final CommonCodeStyleSettings mySettings;
  private final JSCodeStyleSettings myJsCodeStyleSettings;

  /**
   * The single alignment that every local rule returns; sharing one object is what makes the
   * matched children align with each other.
   */
  private final Alignment myLocalAlignment;

  private final LineCommentAlignmentFactory myLineCommentAlignmentFactory;

  /**
   * Fallback used only when neither the line-comment factory nor the local rules give an
   * alignment; null until setSharedAlignmentFactory is called.
   */
  private ASTNodeBasedAlignmentFactory mySharedAlignmentFactory;

  /**
   * Looks up the common settings for the given dialect and the JavaScript custom settings in the
   * root settings, then delegates to the other constructor.
   */
  public JSLocalAlignmentFactory(@NotNull final CodeStyleSettings rootSettings, @NotNull final Language dialect) {
    this(rootSettings.getCommonSettings(dialect), rootSettings.getCustomSettings(JSCodeStyleSettings.class));

  }

  public JSLocalAlignmentFactory(@NotNull CommonCodeStyleSettings settings, @NotNull JSCodeStyleSettings jsCodeStyleSettings) {
    mySettings = settings;
    myJsCodeStyleSettings = jsCodeStyleSettings;

    final CommonCodeStyleSettings.IndentOptions indentOptions = mySettings.getIndentOptions();
    // The line-comment factory needs indent options, so when assertions are on, settings without
    // them fail here.
    assert indentOptions != null;

    myLocalAlignment = Alignment.createAlignment();

    // this factory also works for line comments
    myLineCommentAlignmentFactory = new LineCommentAlignmentFactory(indentOptions);
  }

  /**
   * Returns myLocalAlignment when the parent type matches, its flag is on and the child type is
   * accepted, otherwise null. Example: with ALIGN_MULTILINE_TERNARY_OPERATION on, each expression
   * child of a conditional expression gets myLocalAlignment, while children outside EXPRESSIONS
   * get null.
   */
  @Nullable
  @SuppressWarnings({"OverlyComplexMethod"})
  protected Alignment getAlignment(@Nullable final IElementType parentType, @Nullable final IElementType childType) {

    // `for` cycle condition alignment
    if (parentType == JSElementTypes.FOR_STATEMENT) {
      if (mySettings.ALIGN_MULTILINE_FOR) {
        if (JSElementTypes.EXPRESSIONS.contains(childType) || childType == JSStubElementTypes.VAR_STATEMENT) {
          return myLocalAlignment;
        }
      }
    }

    if (parentType == JSStubElementTypes.PARAMETER_LIST) {
      if (mySettings.ALIGN_MULTILINE_PARAMETERS) {
        // Comments inside a parameter list are aligned together with the parameters.
        if (JSExtendedLanguagesTokenSetProvider.PARAMETERS.contains(childType) || JSTokenTypes.COMMENTS.contains(childType)) {
          return myLocalAlignment;
        }
      }
    }

    if (parentType == JSElementTypes.CONDITIONAL_EXPRESSION) {
      if (mySettings.ALIGN_MULTILINE_TERNARY_OPERATION) {
        if (JSElementTypes.EXPRESSIONS.contains(childType)) {
          return myLocalAlignment;
        }
      }
    }

    if (parentType == JSElementTypes.ARGUMENT_LIST) {
      if (mySettings.ALIGN_MULTILINE_PARAMETERS_IN_CALLS) {
        if (JSElementTypes.EXPRESSIONS.contains(childType)) {
          return myLocalAlignment;
        }
      }
    }
    if (parentType == JSStubElementTypes.EXTENDS_LIST || parentType == JSStubElementTypes.IMPLEMENTS_LIST) {
      if (mySettings.ALIGN_MULTILINE_EXTENDS_LIST) {
        if (JSElementTypes.REFERENCE_EXPRESSION == childType) {
          return myLocalAlignment;
        }
      }
    }

    if (parentType == JSElementTypes.PARENTHESIZED_EXPRESSION) {
      if (mySettings.ALIGN_MULTILINE_PARENTHESIZED_EXPRESSION) {
        // Unlike the other rules, this one does not check the child type, so every child of the
        // parenthesized expression is aligned.
        return myLocalAlignment;
      }
    }


    if (parentType == JSElementTypes.ARRAY_LITERAL_EXPRESSION) {
      if (mySettings.ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION) {
        if (JSElementTypes.EXPRESSIONS.contains(childType)) {
          return myLocalAlignment;
        }
      }
    }

    return null;
  }

  /**
   * Returns the same object the local rules hand out, so any block given it aligns with those
   * children.
   */
  public Alignment getLocalAlignment() {
    return myLocalAlignment;
  }

  @Override
  public Alignment getAlignment(@NotNull final ASTNode child) {
    final IElementType childType = child.getElementType();

    // If the line-comment factory returns null, the comment falls through to the local rules,
    // where it can still align, for example as a comment in a parameter list.
    if (childType == JSTokenTypes.END_OF_LINE_COMMENT) {
      final Alignment eolCommentAlignment = myLineCommentAlignmentFactory.getAlignment(child);
      if (eolCommentAlignment != null) {
        return eolCommentAlignment;
      }
    }

    // A node without a parent skips the local rules; only the shared factory can align it.
    final ASTNode parent = child.getTreeParent();
    if (parent != null) {
      final IElementType parentType = parent.getElementType();

      final Alignment alignment = getAlignment(parentType, childType);
      if (alignment != null) {
        return alignment;
      }
    }
    if (mySharedAlignmentFactory != null) {
      return mySharedAlignmentFactory.getAlignment(child);
    }

    return null;
  }

  /**
   * Takes effect for every later getAlignment call and may be replaced or cleared to null at any
   * time.
   */
  public void setSharedAlignmentFactory(ASTNodeBasedAlignmentFactory sharedAlignmentFactory) {
    mySharedAlignmentFactory = sharedAlignmentFactory;
  }

  public ASTNodeBasedAlignmentFactory getSharedAlignmentFactory() {
    return mySharedAlignmentFactory;
  }
}
