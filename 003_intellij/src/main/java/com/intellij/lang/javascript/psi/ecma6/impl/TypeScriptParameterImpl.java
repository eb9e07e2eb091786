/*
 * Implements TypeScript function parameters on top of the generic JS parameter. Type annotations
 * and the optional and rest markers are read from the syntax tree, or from the stub where one
 * exists. Declared types are parsed through TypeScriptTypeParser. When the parameter carries an
 * explicit TypeScript access modifier inside a class, the scope for finding its uses narrows to
 * that class.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSParameterImpl;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.types.JSAnyType;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptParameterImpl extends JSParameterImpl {
  public TypeScriptParameterImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptParameterImpl(final JSParameterStub stub) {
    super(stub, TypeScriptElementTypes.TYPESCRIPT_PARAMETER);
  }

  /**
   * Returns null when the parameter has no annotation. For a rest parameter written ...args:
   * number[], the element type number is parsed rather than the array. An annotation that is not a
   * TypeScriptType becomes an any type.
   */
  @Nullable
  protected JSType doGetType() {
    final ASTNode typeExpressionFromDeclaration = JSPsiImplUtils.getTypeExpressionFromDeclaration(this);
    JSType type = null;
    boolean rest = getNode().findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;

    if (typeExpressionFromDeclaration != null) {
      PsiElement elt = typeExpressionFromDeclaration.getPsi();

      if (rest && elt instanceof TypeScriptArrayType) {
        elt = ((TypeScriptArrayType)elt).getType();
      }

      if (elt instanceof TypeScriptType) {
        type = TypeScriptTypeParser.buildTypeFromTypeScript((TypeScriptType)elt);
      }
      else {
        type = JSAnyType.get(elt, true);
      }
    }

    return type;
  }

  /**
   * A parameter is optional when it has a default value or a ? marker, as in x = 1 or x?: string;
   * a stub's stored flag replaces this tree check.
   */
  public boolean isOptional() {
    final JSParameterStub stub = getStub();
    if (stub != null) return stub.isOptional();

    return getInitializer() != null || getNode().findChildByType(JSTokenTypes.QUEST) != null;
  }

  /**
   * True when a ... token is present, as in ...args; the stub flag is used when a stub exists.
   */
  public boolean isRest() {
    final JSParameterStub stub = getStub();
    if (stub != null) return stub.isRest();

    return getNode().findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  /**
   * An explicit modifier from TYPESCRIPT_ACCESS_TYPE_LIST inside a class limits the scope: private
   * keeps it to the class body, and the others use the class's own use scope. A parameter with no
   * such modifier, or with no enclosing class, uses the inherited scope.
   */
  @NotNull
  public SearchScope getUseScope() {
    final JSAttributeList attributeList = getAttributeList();
    final JSAttributeList.AccessType accessType = attributeList != null ? attributeList.getExplicitAccessType() : null;

    if (JSAttributeList.TYPESCRIPT_ACCESS_TYPE_LIST.contains(accessType)) {
      final JSClass clazz = PsiTreeUtil.getParentOfType(this, JSClass.class);

      if (clazz != null) {
        final SearchScope scope = accessType == JSAttributeList.AccessType.PRIVATE ? new LocalSearchScope(clazz) : clazz.getUseScope();
        assert scope != null;
        return scope;
      }
    }

    final SearchScope scope = super.getUseScope();
    assert scope != null;
    return scope;
  }

  /**
   * Returns the annotation only when there is exactly one type child; zero or several type
   * children give null.
   */
  public PsiElement getTypeElement() {
    JSTypeDeclaration[] types = getStubOrPsiChildren(JSElementTypes.TYPESCRIPT_TYPES, JSTypeDeclaration.ARRAY_FACTORY);
    return types.length == 1 ? types[0] : null;
  }
}
