/*
 * Models a TypeScript import-alias declaration: its name comes from an identifier token, and its
 * target is resolved through whichever module-reference child it holds. Name lookup, renaming and
 * qualification all go through findNameIdentifier, so they agree on which token is the name.
 * findReferencedElements prefers an external require reference over an internal dotted one and
 * collects the resolved targets.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.impl.JSElementImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code import name = require("module")} or {@code import name = A.B}: a name for a module.
 */
public class TypeScriptImportStatementImpl extends JSElementImpl implements TypeScriptImportStatement {
  public TypeScriptImportStatementImpl(ASTNode node) {
    super(node);
  }

  @Nullable
  @Override
  public ASTNode findNameIdentifier() {
    // Only direct children are searched, so identifiers nested inside the module-reference child
    // are never taken as the alias name.
    return getNode().findChildByType(JSTokenTypes.IDENTIFIER);
  }

  @Nullable
  @Override
  public PsiElement getNameIdentifier() {
    ASTNode name = findNameIdentifier();
    return name != null ? name.getPsi() : null;
  }

  @Nullable
  @Override
  public String getName() {
    ASTNode name = findNameIdentifier();
    // Returns the raw token text, or null when no identifier child exists.
    return name != null ? name.getText() : null;
  }

  @Override
  public PsiElement setName(@NotNull String name) throws IncorrectOperationException {
    // Replaces the same token that getName reads, then returns this element.
    JSPsiImplUtils.replaceName(this, findNameIdentifier(), name);
    return this;
  }

  @Nullable
  @Override
  public JSAttributeList getAttributeList() {
    ASTNode list = getNode().findChildByType(JSStubElementTypes.ATTRIBUTE_LIST);
    // The cast relies on nodes of the attribute-list type carrying a JSAttributeList element.
    return list != null ? (JSAttributeList)list.getPsi() : null;
  }

  @Nullable
  @Override
  public TypeScriptExternalModuleReference getExternalModuleReference() {
    return findChildByClass(TypeScriptExternalModuleReference.class);
  }

  @Nullable
  @Override
  public TypeScriptEntityName getInternalModuleReference() {
    return findChildByClass(TypeScriptEntityName.class);
  }

  /** The name in the modules it is in. */
  @Nullable
  @Override
  public String getQualifiedName() {
    String name = getName();
    TypeScriptModule module = PsiTreeUtil.getParentOfType(this, TypeScriptModule.class);
    // Only the nearest enclosing module is consulted. For name X inside a module whose qualified
    // name is "A.B", the result is "A.B.X". Outside any module, or when the name is missing, the
    // plain name (possibly null) is returned.
    return name != null && module != null ? module.getQualifiedName() + "." + name : name;
  }

  /** The modules (files or module declarations) it names. */
  @NotNull
  @Override
  public Collection<? extends PsiElement> findReferencedElements() {
    List<PsiElement> result = new ArrayList<PsiElement>();
    TypeScriptExternalModuleReference external = getExternalModuleReference();
    TypeScriptEntityName internal = getInternalModuleReference();
    // The external reference wins when both children exist. When neither exists, the loop runs
    // over an empty array and an empty list is returned.
    ResolveResult[] results = external != null ? external.multiResolve() : internal != null ? internal.multiResolve(false) : ResolveResult.EMPTY_ARRAY;
    for (ResolveResult resolved : results) {
      // Results without an element are dropped, so the returned collection holds no nulls.
      if (resolved.getElement() != null) result.add(resolved.getElement());
    }
    return result;
  }
}
