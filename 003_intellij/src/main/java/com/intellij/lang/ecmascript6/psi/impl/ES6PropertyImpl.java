/*
 * Extends the generic object-literal property so that a computed name written in square brackets
 * can be looked up.
 */
package com.intellij.lang.ecmascript6.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.impl.JSPropertyImpl;

import org.jetbrains.annotations.Nullable;

/** A property with a computed or shorthand name. */
public class ES6PropertyImpl extends JSPropertyImpl implements ES6Property {
  public ES6PropertyImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public JSExpression tryGetComputedPropertyName() {
    // Takes the first expression between [ and ]. For { [a + b]: 1 } it returns a + b. It returns
    // null when there is no [ child, or when no expression comes before ] (as for a shorthand
    // property).
    ASTNode bracket = getNode().findChildByType(JSTokenTypes.LBRACKET);
    for (ASTNode child = bracket != null ? bracket.getTreeNext() : null; child != null && child.getElementType() != JSTokenTypes.RBRACKET;
         child = child.getTreeNext()) {
      if (child.getPsi() instanceof JSExpression) return (JSExpression)child.getPsi();
    }
    return null;
  }
}
