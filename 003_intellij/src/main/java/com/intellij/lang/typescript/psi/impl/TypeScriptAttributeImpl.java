/*
 * Gives a TypeScript decorator node its name from the first reference expression among its
 * children: reading returns that reference's source text, and renaming is handed to the
 * reference's own rename handling. The element can be built either from a parsed AST node or from
 * a stub.
 */
package com.intellij.lang.typescript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptAttribute;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.TypeScriptAttributeStub;
import com.intellij.psi.PsiElement;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A TypeScript decorator ({@code @name(...)}): its name is the decorating function's.
 */
public class TypeScriptAttributeImpl extends JSStubElementImpl<TypeScriptAttributeStub> implements TypeScriptAttribute {
  public TypeScriptAttributeImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptAttributeImpl(@NotNull TypeScriptAttributeStub stub) {
    // The stub-based constructor has to name the element type itself, since a stub carries no AST
    // node.
    super(stub, JSStubElementTypes.TYPESCRIPT_ATTRIBUTE);
  }

  @Nullable
  @Override
  public String getName() {
    JSReferenceExpression reference = findChildByClass(JSReferenceExpression.class);
    // Null when no reference child exists; otherwise the reference's full text, so a qualified
    // reference gives its dotted text, not just its last part.
    return reference != null ? reference.getText() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    JSReferenceExpression reference = findChildByClass(JSReferenceExpression.class);
    // With no reference to rename, this fails instead of quietly doing nothing; on success the
    // element itself is returned, because the reference is edited in place.
    if (reference == null) throw new IncorrectOperationException(this + " has no name");
    reference.handleElementRename(name);
    return this;
  }
}
