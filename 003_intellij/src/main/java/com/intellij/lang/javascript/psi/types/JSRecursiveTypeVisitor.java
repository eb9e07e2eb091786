package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

/**
 * Visits a type and, unless a visit method is overridden without calling its super, every type it holds.
 */
public class JSRecursiveTypeVisitor {
  public void visitJSTypeBaseImpl(JSType type) {
    if (type instanceof JSTypeBaseImpl) ((JSTypeBaseImpl)type).acceptChildren(this);
  }

  public void visitJSTypeImpl(JSType type) {
    visitJSTypeBaseImpl(type);
  }

  public void visitJSCompositeType(JSType type) {
    visitJSTypeBaseImpl(type);
  }

  public void visitJSDecoratedType(JSType type) {
    visitJSTypeBaseImpl(type);
  }

  public void visitJSFunctionType(JSType type) {
    visitJSTypeBaseImpl(type);
  }

  public void visitJSGenericParameter(JSType type) {
    visitJSTypeBaseImpl(type);
  }

  public void visitJSGenericType(JSType type) {
    visitJSTypeBaseImpl(type);
  }

  public void visitJSRecordType(JSType type) {
    visitJSTypeBaseImpl(type);
  }
}
