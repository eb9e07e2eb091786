/*
 * Models a TypeScript union type whose member types are its direct PSI children that are
 * TypeScriptType instances. getTypes copies them into a fresh list in source order and yields an
 * empty list when there are none.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionType;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.stubs.JSStubElement;
import com.intellij.lang.javascript.psi.stubs.TypeScriptUnionTypeStub;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

public class TypeScriptUnionTypeImpl extends JSStubElementImpl<TypeScriptUnionTypeStub> implements TypeScriptUnionType {
  public TypeScriptUnionTypeImpl(final ASTNode node) { super(node); }

  public TypeScriptUnionTypeImpl(TypeScriptUnionTypeStub stub, final IStubElementType it) { super(stub, it); }


  @Override
  public List<TypeScriptType> getTypes() {
    // getChildrenOfType returns null rather than an empty array when no child matches, which is
    // why the null check comes before copying; only direct children are collected.
    final TypeScriptType[] types = PsiTreeUtil.getChildrenOfType(this, TypeScriptType.class);
    if (types == null) return ContainerUtil.emptyList();
    return ContainerUtil.newArrayList(types);
  }
}
