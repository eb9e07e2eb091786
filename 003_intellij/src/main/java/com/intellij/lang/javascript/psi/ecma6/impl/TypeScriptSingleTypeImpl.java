/*
 * Models a named type reference and reports its name text and type arguments. The name is the text
 * of a reference-expression child when there is one, otherwise the text of the first child token,
 * which covers keyword types.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;

import org.jetbrains.annotations.Nullable;

/**
 * A type named by a name ({@code A.B}, a keyword such as {@code any}), with its type arguments.
 */
public class TypeScriptSingleTypeImpl extends JSElementImpl implements TypeScriptSingleType {
  public TypeScriptSingleTypeImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public String getQualifiedTypeName() {
    JSReferenceExpression reference = findChildByClass(JSReferenceExpression.class);
    // The text is taken verbatim, so A.B stays dotted and is not resolved.
    if (reference != null) return reference.getText();
    ASTNode first = getNode().getFirstChildNode();
    // For the keyword type any there is no reference child, so the first token's text, any, is
    // used. The result is null only when the node has no children.
    return first != null ? first.getText() : null;
  }

  @Nullable
  @Override
  public TypeScriptTypeArgumentList getTypeArguments() {
    return findChildByClass(TypeScriptTypeArgumentList.class);
  }
}
