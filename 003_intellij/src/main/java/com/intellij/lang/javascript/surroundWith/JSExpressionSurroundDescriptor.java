/*
 * Finds the single JavaScript expression covered by a selection and reports which surrounders can
 * wrap it. getElementsToSurround trims leading and trailing whitespace and commas from the
 * selection and looks for an expression ending exactly at the trimmed end. As a side effect it
 * rebuilds myAdditionalSurrounders, which getSurrounders reads. Surrounders that depend on the
 * found expression therefore only appear when getSurrounders is called after getElementsToSurround
 * on the same instance.
 */
package com.intellij.lang.javascript.surroundWith;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.surroundWith.SurroundDescriptor;
import com.intellij.lang.surroundWith.Surrounder;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayFactory;
import com.intellij.util.ArrayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class JSExpressionSurroundDescriptor implements SurroundDescriptor {
  /**
   * Base surrounders, listed first in every result of getSurrounders.
   */
  private static final Surrounder[] SURROUNDERS = {
    new JSWithParenthesesSurrounder(),
    new JSNotWithParenthesesSurrounder(),
    new JSWithObjectLiteralSurrounder()
  };

  /**
   * Supplies the typed array that ArrayUtil.mergeArrayAndCollection fills when the base and extra
   * surrounders are merged.
   */
  private static final ArrayFactory<Surrounder> myArrayFactory = new ArrayFactory<Surrounder>() {
    @Override
    @NotNull
    public Surrounder[] create(final int count) {
      final Surrounder[] surrounders = new Surrounder[count];
      assert surrounders != null;
      return surrounders;
    }
  };
  /**
   * Null until the first successful getElementsToSurround; a call that finds no expression returns
   * early and leaves the list from the previous success in place.
   */
  private List<Surrounder> myAdditionalSurrounders;

  @Override
  @NotNull
  public PsiElement[] getElementsToSurround(final PsiFile file, final int startOffset, final int endOffset) {
    final JSExpression expr = findExpressionInRange(file, startOffset, endOffset);
    if (expr == null ) {
      final PsiElement[] elements = PsiElement.EMPTY_ARRAY;
      assert elements != null;
      return elements;
    }

    // A fresh list per call keeps surrounders chosen for an earlier expression from piling up.
    myAdditionalSurrounders = new ArrayList<Surrounder>();
    if (file.getLanguage().is(JavaScriptSupportLoader.ECMA_SCRIPT_L4)) {
      myAdditionalSurrounders.add(new JSWithCastSurrounder());
    }

    // The if and if/else forms are only offered when the expression stands as a whole statement.
    if (expr.getParent() instanceof JSExpressionStatement) {
      myAdditionalSurrounders.addAll(Arrays.asList(new JSWithIfSurrounder(), new JSWithIfElseSurrounder()));
    }

    final PsiElement[] elements = {expr};
    assert elements != null;
    return elements;
  }

  @Override
  @NotNull
  public Surrounder[] getSurrounders() {
    final Surrounder[] surrounders;
    // Example: an ECMAScript 4 file with an expression statement gives three base surrounders plus
    // cast, if and if/else, six in all, base ones first.
    if (myAdditionalSurrounders != null && myAdditionalSurrounders.size() != 0) {
      surrounders = ArrayUtil.mergeArrayAndCollection(SURROUNDERS, myAdditionalSurrounders, myArrayFactory);
    }
    else {
      surrounders = SURROUNDERS;
    }
    assert surrounders != null;

    return surrounders;
  }

  @Override
  public boolean isExclusive() {
    return false;
  }

  @SuppressWarnings({"AssignmentToForLoopParameter"})
  private static JSExpression findExpressionInRange(final PsiFile file, int startOffset, int endOffset) {
    PsiElement start = file.findElementAt(startOffset);
    // The end offset is exclusive, so endOffset - 1 is the last selected character.
    PsiElement end = file.findElementAt(endOffset - 1);

    // Example: selecting ", foo " skips the comma and space so the search starts at foo.
    while (start != null && (start instanceof PsiWhiteSpace || start.getNode().getElementType() == JSTokenTypes.COMMA)) {
      start = start.getNextSibling();
    }

    while (end != null && (end instanceof PsiWhiteSpace || end.getNode().getElementType() == JSTokenTypes.COMMA)) {
      end = end.getPrevSibling();
    }

    if (start != null) {
      startOffset = start.getTextRange().getStartOffset();
    }

    if (end != null) {
      endOffset = end.getTextRange().getEndOffset();
    }

    final JSExpression expression = PsiTreeUtil.findElementOfClassAtRange(file, startOffset, endOffset, JSExpression.class);
    if (expression == null) {
      return null;
    }

    // A selection that stops inside an expression, such as "a +" of "a + b", yields nothing rather
    // than a larger or smaller expression.
    if (expression.getTextRange().getEndOffset() != endOffset) {
      return null;
    }

    if (expression instanceof JSReferenceExpression && expression.getParent() instanceof JSCallExpression) {
      // the callee reference of a call is not surrounded on its own
      return null;
    }

    return expression;
  }

}
