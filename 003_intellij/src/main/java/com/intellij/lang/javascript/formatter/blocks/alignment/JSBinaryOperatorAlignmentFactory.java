package com.intellij.lang.javascript.formatter.blocks.alignment;

import com.intellij.formatting.Alignment;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Aligns the operands of a binary expression written over several lines (when the code style aligns multiline binary
 * operations): a chain of binary expressions ({@code a + b + c}) shares one alignment. Other nodes go to the factory
 * the expression's block was given.
 */
public class JSBinaryOperatorAlignmentFactory implements ASTNodeBasedAlignmentFactory {
  private final Alignment myAlignment = Alignment.createAlignment();
  private final ASTNodeBasedAlignmentFactory myOuterFactory;
  private final boolean myAlign;

  private JSBinaryOperatorAlignmentFactory(@Nullable ASTNodeBasedAlignmentFactory outerFactory, boolean align) {
    myOuterFactory = outerFactory;
    myAlign = align;
  }

  /** The factory of the binary expression: its parent binary expression's (the chain's) when it has one. */
  @NotNull
  public static ASTNodeBasedAlignmentFactory getInstance(@NotNull ASTNode binaryExpression, @Nullable ASTNodeBasedAlignmentFactory sharedFactory,
                                                         @NotNull CommonCodeStyleSettings settings) {
    ASTNode parent = binaryExpression.getTreeParent();
    if (sharedFactory instanceof JSBinaryOperatorAlignmentFactory && parent != null && parent.getElementType() == JSElementTypes.BINARY_EXPRESSION) {
      return sharedFactory;
    }
    return new JSBinaryOperatorAlignmentFactory(sharedFactory, settings.ALIGN_MULTILINE_BINARY_OPERATION);
  }

  @Nullable
  @Override
  public Alignment getAlignment(@NotNull ASTNode child) {
    ASTNode parent = child.getTreeParent();
    if (myAlign && parent != null && parent.getElementType() == JSElementTypes.BINARY_EXPRESSION &&
        JSElementTypes.EXPRESSIONS.contains(child.getElementType()) && child.getElementType() != JSElementTypes.BINARY_EXPRESSION) {
      return myAlignment;
    }
    return myOuterFactory != null ? myOuterFactory.getAlignment(child) : null;
  }
}
