/*
 * Models a TypeScript type alias as a class-like element, so code written for classes can handle
 * it. It exposes an extends list and supers. It reports no functions, fields, constructor,
 * implemented interfaces or implements list, and is never an interface or deprecated. The aliased
 * type comes from the first type declaration found below the element. That type is parsed once and
 * cached until JS types are invalidated.
 */
package com.intellij.lang.javascript.psi.ecma6.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.ecmal4.impl.JSClassBase;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeAliasStub;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptTypeAliasImpl extends JSClassBase<TypeScriptTypeAliasStub> implements TypeScriptTypeAlias {
  public TypeScriptTypeAliasImpl(ASTNode node) {
    super(node);
  }

  public TypeScriptTypeAliasImpl(TypeScriptTypeAliasStub stub) {
    super(stub, JSStubElementTypes.TYPESCRIPT_TYPE_ALIAS);
  }

  /**
   * JS-aware visitors get the alias-specific callback; other visitors go through the base class
   * handling.
   */
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitTypeScriptTypeAlias(this);
    }
    else {
      super.accept(visitor);
    }
  }

  @Nullable
  public JSReferenceList getExtendsList() {
    return (JSReferenceList)getStubOrPsiChild(JSStubElementTypes.EXTENDS_LIST);
  }

  @Nullable
  public JSReferenceList getImplementsList() {
    return null;
  }

  public boolean isInterface() {
    return false;
  }

  /**
   * Supers are only the superclasses, because an alias never has an implements list.
   */
  @Override
  public JSClass[] getSupers() {
    return getSuperClasses();
  }

  public JSFunction[] getFunctions() {
    return JSFunction.EMPTY_ARRAY;
  }

  public JSVariable[] getFields() {
    return JSVariable.EMPTY_ARRAY;
  }

  /**
   * An alias has no members, so every lookup by name, with or without a function kind, returns
   * null.
   */
  public JSFunction findFunctionByName(String name) {
    return null;
  }

  public JSFunction findFunctionByNameAndKind(final String name, final JSFunction.FunctionKind kind) {
    return null;
  }

  public JSVariable findFieldByName(final String name) {
    return null;
  }

  public JSClass[] getImplementedInterfaces() {
    return JSClass.EMPTY_ARRAY;
  }

  public boolean isDeprecated() {
    return false;
  }

  @Nullable
  public JSFunction getConstructor() {
    return null;
  }

  @Nullable
  public JSAttributeList getAttributeList() {
    return getStubOrPsiChild(JSStubElementTypes.ATTRIBUTE_LIST);
  }

  /**
   * PsiTreeUtil.findChildOfType searches all descendants, not only direct children, and returns
   * the first JSTypeDeclaration it meets, or null.
   */
  public JSTypeDeclaration getTypeDeclaration() {
    return PsiTreeUtil.findChildOfType(this, JSTypeDeclaration.class);
  }

  @Nullable
  public JSType getParsedTypeDeclaration() {
    // The parsed type is cached per element and recomputed when the JS type invalidation
    // dependency changes. A missing declaration caches null.
    return CachedValuesManager.getManager(getProject()).getCachedValue(this, new CachedValueProvider<JSType>() {
      @Nullable
      public Result<JSType> compute() {
        final JSTypeDeclaration declaration = getTypeDeclaration();
        JSType result = null;

        if (declaration != null) {
          result = TypeScriptTypeParser.buildTypeFromTypeScript(declaration);
        }

        return Result.create(result, JSTypeUtils.getTypeInvalidationDependency());
      }
    });
  }
}
