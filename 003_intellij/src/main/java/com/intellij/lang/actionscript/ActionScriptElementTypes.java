// Stand-in for the ActionScript support (another plug-in), which can't be had: the types of its variables and function
// declarations, which JavaScript's sets of variables and function declarations include.
package com.intellij.lang.actionscript;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.impl.JSFunctionImpl;
import com.intellij.lang.javascript.psi.impl.JSVariableImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;

public interface ActionScriptElementTypes {
  JSStubElementType<JSVariableStub<JSVariable>, JSVariable> VARIABLE = new JSStubElementType<>("ACTIONSCRIPT_VARIABLE") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSVariableImpl(node);
    }
  };
  JSStubElementType<StubElement, PsiElement> FUNCTION_DECLARATION = new JSStubElementType<>("ACTIONSCRIPT_FUNCTION") {
    @Override
    public PsiElement construct(ASTNode node) {
      return new JSFunctionImpl(node);
    }
  };
}
