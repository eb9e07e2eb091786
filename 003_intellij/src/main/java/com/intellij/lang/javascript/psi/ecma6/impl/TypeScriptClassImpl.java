/*
 * A TypeScript class declaration node that never reports itself as an interface. Its deprecation
 * state is read from the stub or computed from its documentation. getMembers flattens the class
 * body into a list of individual member elements.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSExtendedLanguagesTokenSetProvider;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.stubs.TypeScriptClassStub;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TypeScriptClassImpl extends TypeScriptClassBase<TypeScriptClassStub> implements TypeScriptClass {

  public TypeScriptClassImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptClassImpl(TypeScriptClassStub stub) {
    super(stub, JSStubElementTypes.TYPESCRIPT_CLASS);
  }

  @Override
  public boolean isInterface() {
    return false;
  }


  @Override
  public boolean isDeprecated() {
    final TypeScriptClassStub stub = getStub();
    if (stub != null) {
      return stub.isDeprecated();
    }
    return JSDocumentationUtils.calculateDeprecated(this);
  }

  /**
   * Members are the shared JavaScript source-element types plus index signatures, such as `[key:
   * string]: any`.
   */
  private static final TokenSet MEMBERS = TokenSet.orSet(JSExtendedLanguagesTokenSetProvider.SOURCE_ELEMENTS,
                                                         TokenSet.create(TypeScriptElementTypes.INDEX_SIGNATURE));

  @Override
  @NotNull
  public Iterable<? extends JSElement> getMembers() {
    JSElement [] bodyChildren = getStubOrPsiChildren(MEMBERS, JSElement.ARRAY_FACTORY);
    List<JSElement> result = new ArrayList<JSElement>(bodyChildren.length);

    // For a constructor, the parameters that carry an access modifier, as in `constructor(private
    // x: number)`, are added ahead of the constructor itself, because each one declares a
    // property; plain parameters are left out. A var statement is replaced by its variables, so
    // `var a, b;` adds a and b rather than the statement.
    for (JSElement child : bodyChildren) {
      if (child instanceof JSFunction && ((JSFunction) child).isConstructor()) {
        for (JSParameter parameter : ((JSFunction)child).getParameters()) {
          final JSAttributeList list = parameter.getAttributeList();
          if (list != null && list.findAccessTypeElement() != null) result.add(parameter);
        }
      }

      if (child instanceof JSVarStatement) {
        result.addAll(Arrays.asList(((JSVarStatement)child).getVariables()));
      }
      else {
        result.add(child);
      }
    }
    return result;
  }
}
