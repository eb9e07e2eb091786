package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.stubs.JSFunctionStubBase;
import com.intellij.psi.StubBasedPsiElement;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

/**
 * A function declaration, function expression or method.
 */
public interface JSFunction extends JSFunctionItem, JSQualifiedNamedElement, JSAttributeListOwner, JSSourceElement, JSExecutionScope,
                                    StubBasedPsiElement<JSFunctionStubBase> {
  JSFunction[] EMPTY_ARRAY = new JSFunction[0];

  enum FunctionKind {
    SIMPLE, GETTER, SETTER, CONSTRUCTOR
  }

  @NotNull
  FunctionKind getKind();

  @Nullable
  JSParameterList getParameterList();

  @NotNull
  @Override
  JSParameter[] getParameters();

  /** The return type as written (a type annotation or JSDoc), or null. */
  @Nullable
  String getReturnTypeString();

  /** Whether the function is an expression called where it stands ({@code (function() {...})()}). */
  boolean isAnonymousFunctionCall();

  boolean isConstructor();

  /** The body: its block, or nothing (a signature, an arrow function whose body is an expression). */
  @NotNull
  JSSourceElement[] getBody();

  /** How the function is shown in lists: its name and where it is. */
  com.intellij.navigation.ItemPresentation getPresentation();
}
