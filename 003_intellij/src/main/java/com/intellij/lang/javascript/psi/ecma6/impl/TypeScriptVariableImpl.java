/*
 * Implements a TypeScript variable, including enum members and class fields, on top of the shared
 * JS variable base. Its type comes from the first source that answers: an explicit type
 * annotation, then the qualified name of an enclosing enum, then a typeof-style type over the
 * initializer. The stub path follows the same enum fallback but walks parent stubs instead of PSI
 * parents. The name comes from the stub when present, and otherwise from an identifier that class
 * members look up among property-name tokens.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSKeywordSets;
import com.intellij.lang.javascript.psi.JSDestructuringContainer;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptVariable;
import com.intellij.lang.javascript.psi.impl.JSVariableBaseImpl;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEnumStub;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.javascript.psi.types.JSTypeofTypeImpl;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.Nullable;

public class TypeScriptVariableImpl extends JSVariableBaseImpl<JSVariableStub<JSVariable>, JSVariable> implements TypeScriptVariable {
  public TypeScriptVariableImpl(final ASTNode node) {
    super(node);
  }

  public TypeScriptVariableImpl(final JSVariableStub<JSVariable> stub, final JSStubElementType<JSVariableStub<JSVariable>, JSVariable> type) {
    super(stub, type);
  }

  /**
   * Worked order: with "x: number" the declaration wins. For a member inside enum E, the result is
   * the named type E. For "let y = f()", the initializer yields a typeof type. With none of these,
   * the result is null.
   */
  @Nullable
  protected JSType doGetType() {
    JSType type = TypeScriptPsiUtil.getTypeFromDeclaration(this);
    if (type != null) return type;

    type = getTypeFromEnum();
    if (type != null) return type;

    // do not allow nested destructuring patterns return types
    final PsiElement parent = getParent();
    // Variables nested in destructuring patterns get no type from their own initializer; they
    // return null even when an initializer exists.
    if (parent instanceof JSDestructuringContainer || parent instanceof JSDestructuringProperty) return null;

    final JSExpression initializer = getInitializer();
    if (initializer != null) {
      // Nothing is evaluated here; the type only records the initializer's text range and a source
      // tied to this variable.
      return new JSTypeofTypeImpl(initializer.getTextRange(), JSTypeSourceFactory.createTypeSource(this, true));
    }
    return null;
  }

  @Override
  protected JSType doGetStubType(JSVariableStub<JSVariable> stub) {
    // The base stub type is preferred, and only when it is null does the enum-stub lookup below
    // run.
    JSType result = super.doGetStubType(stub);
    if (result != null) return result;

    return getStubTypeFromEnum(stub);
  }

  @Nullable
  private JSType getTypeFromEnum() {
    PsiElement parent = getParent();
    // An enum member sits two levels below the enum, so the grandparent is tested. An empty or
    // null qualified name gives null rather than a nameless named type.
    if (parent != null && parent.getParent() instanceof TypeScriptEnum) {
      final String name = ((TypeScriptEnum)parent.getParent()).getQualifiedName();
      if (StringUtil.isEmpty(name)) return null;
      return JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(this, true), JSContext.INSTANCE);
    }
    return null;
  }

  @Nullable
  private JSType getStubTypeFromEnum(JSVariableStub<JSVariable> stub) {
    // Mirrors getTypeFromEnum on the stub tree, checking the grandparent stub for an enum, so it
    // works without the PSI parents.
    StubElement parentStub = stub.getParentStub();
    if (parentStub != null && parentStub.getParentStub() instanceof TypeScriptEnumStub) {
      final String name = ((TypeScriptEnumStub)parentStub.getParentStub()).getQualifiedName();
      if (StringUtil.isEmpty(name)) return null;
      return JSNamedType.createType(name, JSTypeSourceFactory.createTypeSource(this, true), JSContext.INSTANCE);
    }
    return null;
  }

  @Override
  public boolean isLocal() {
    // Any enclosing JSFunction at any depth makes the variable local; a variable with no function
    // ancestor is not.
    return PsiTreeUtil.getParentOfType(this, JSFunction.class) != null;
  }

  @Override
  public PsiElement getTypeElement() {
    final JSTypeDeclaration[] result = getStubOrPsiChildren(JSElementTypes.TYPESCRIPT_TYPES, JSTypeDeclaration.ARRAY_FACTORY);
    // Exactly one type child is required; zero or several give null.
    return result.length == 1 ? result[0] : null;
  }

  public String getName() {
    JSVariableStub stub = getStub();
    if (stub != null) {
      return stub.getName();
    }
    // Without a stub, the name text comes from whichever identifier node findNameIdentifier picks.
    return TypeScriptPsiUtil.getNameFromIdentifier(findNameIdentifier());
  }

  public ASTNode findNameIdentifier() {
    final PsiElement scope = getParent().getParent();
    // For class members, the name is the first child matching the PROPERTY_NAMES token set rather
    // than the base class's lookup.
    if (scope instanceof TypeScriptClass) {
      return getNode().findChildByType(JSKeywordSets.PROPERTY_NAMES);
    }

    return super.findNameIdentifier();
  }
}
