package com.intellij.lang.javascript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The type of a JavaScript node that has no stub; {@link #construct} makes the element of its nodes.
 */
public class JSCompositeElementType extends IElementType {
  public JSCompositeElementType(@NotNull @NonNls String debugName) {
    super(debugName, JavascriptLanguage.INSTANCE);
  }

  /** The element of a node of this type: a plain one, unless the type makes its own. */
  public JSElement construct(ASTNode node) {
    return new JSElementImpl(node);
  }
}
