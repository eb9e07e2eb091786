/*
 * Implements a function parameter on the shared variable base, built either from the syntax tree
 * or from an index stub. The optional and rest flags are read from the stub when one exists and
 * are otherwise recomputed from the tree, so both paths must agree for the same source.
 * getTypeDecorator bundles the type with those flags. A static helper turns the property
 * signatures of a record type into implicit property elements.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.lang.javascript.psi.types.JSParameterTypeDecoratorImpl;
import com.intellij.lang.javascript.psi.types.JSRecordTypeImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A parameter of a function.
 */
public class JSParameterImpl extends JSVariableBaseImpl<JSParameterStub, JSParameter> implements JSParameter {
  public JSParameterImpl(ASTNode node) {
    super(node);
  }

  /**
   * Stub-based parameters default to the formal-parameter element type, and the two-argument form
   * lets other parameter element types reuse this class.
   */
  public JSParameterImpl(JSParameterStub stub) {
    this(stub, JSStubElementTypes.FORMAL_PARAMETER);
  }

  public JSParameterImpl(JSParameterStub stub, JSStubElementType<JSParameterStub, JSParameter> elementType) {
    super(stub, elementType);
  }

  @Nullable
  @Override
  public JSFunction getDeclaringFunction() {
    // Returns the nearest enclosing function, which need not be the direct parent, or null when
    // there is none.
    return PsiTreeUtil.getParentOfType(this, JSFunction.class);
  }

  @Override
  public boolean isOptional() {
    JSParameterStub stub = getStub();
    // Without a stub, a parameter counts as optional if it has an initializer or its documentation
    // marks it optional, so function f(a = 1) makes a optional.
    return stub != null ? stub.isOptional() : getInitializer() != null || JSDocumentationUtils.isOptionalParameter(this);
  }

  @Override
  public boolean isRest() {
    JSParameterStub stub = getStub();
    // Without a stub, a rest parameter is recognised by a ... token among its own children, as in
    // function f(...args).
    return stub != null ? stub.isRest() : getNode().findChildByType(JSTokenTypes.DOT_DOT_DOT) != null;
  }

  @NotNull
  @Override
  public JSParameterTypeDecorator getTypeDecorator() {
    JSType type = getType();
    // The explicit flag is true only when a type exists and its source says it was declared
    // explicitly, so a null type gives false.
    return new JSParameterTypeDecoratorImpl(type, isOptional(), isRest(), type != null && type.getSource().isExplicitlyDeclared());
  }

  /** The type as an overriding function's parameter inherits it: its own. */
  @Nullable
  public JSType getTypeIncludingOverridden() {
    return getType();
  }

  @Nullable
  @Override
  public JSElementIndexingData getIndexingData() {
    // Always null: parameters contribute no framework indexing data.
    return null;
  }

  /** The fields of the record type, as elements under the namespace that the provider implies. */
  @NotNull
  public static Collection<JSImplicitElement> getImplicitMembersFromRecordType(@NotNull JSRecordTypeImpl recordType,
                                                                               @Nullable JSQualifiedName namespace,
                                                                               @Nullable PsiElement provider) {
    List<JSImplicitElement> members = new ArrayList<>();
    for (JSRecordTypeImpl.TypeMember member : recordType.getTypeMembers()) {
      // Only property signatures become implicit elements, and every other kind of record member
      // is skipped.
      if (!(member instanceof JSRecordTypeImpl.PropertySignature)) continue;
      JSRecordTypeImpl.PropertySignature property = (JSRecordTypeImpl.PropertySignature)member;
      JSImplicitElementImpl.Builder builder = new JSImplicitElementImpl.Builder(property.name, provider)
        .setNamespace(namespace)
        .setType(JSImplicitElement.Type.Property)
        .setTypeString(property.type != null ? property.type.getTypeText(JSType.TypeTextFormat.SERIALIZED) : null);
      members.add(builder.toImplicitElement());
    }
    return members;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) ((JSElementVisitor)visitor).visitJSParameter(this);
    else visitor.visitElement(this);
  }
}
