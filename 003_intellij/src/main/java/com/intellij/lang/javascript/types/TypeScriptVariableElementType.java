/*
 * Stub element type for TypeScript variables. It builds stubs from PSI or from a stub stream and
 * makes TypeScriptVariableImpl nodes from AST nodes. Stubs are created only for variables outside
 * functions. Only variables whose grandparent is a TypeScript class, enum or module, or a JS file,
 * are indexed.
 */
package com.intellij.lang.javascript.types;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSVariableStubImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.stubs.StubInputStream;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptVariableElementType extends JSStubElementType<JSVariableStub<JSVariable>,JSVariable> {

  public TypeScriptVariableElementType() {
    // The string passed here is this element type's debug name.
    super("TYPESCRIPT_VARIABLE");
  }

  @NotNull
  public JSVariableStub<JSVariable> createStub(@NotNull final JSVariable psi, final StubElement parentStub) {
    return new JSVariableStubImpl(psi, parentStub, this);
  }

  @Nullable
  public PsiElement construct(final ASTNode node) {
    return new TypeScriptVariableImpl(node);
  }

  @NotNull
  public JSVariableStub<JSVariable> deserialize(@NotNull final StubInputStream dataStream, final StubElement parentStub) throws IOException {
    return new JSVariableStubImpl(dataStream, parentStub, this);
  }

  public boolean shouldCreateStub(final ASTNode node) {
    // Variables declared inside function bodies get no stub.
    return isOutsideFunctions(node);
  }

  public boolean shouldIndexSymbol(@NotNull final JSVariable psi) {
    // The direct parent is passed over and the grandparent is tested, so a variable counts as
    // indexable when the element two levels up is a class, enum, file or module.
    final PsiElement grandParent = psi.getParent().getParent();
    return grandParent instanceof TypeScriptClass || grandParent instanceof TypeScriptEnum
           || grandParent instanceof JSFile || grandParent instanceof TypeScriptModule;
  }
}
