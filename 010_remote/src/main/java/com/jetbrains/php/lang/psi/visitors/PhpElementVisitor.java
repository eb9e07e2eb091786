/*
 * A visitor for PHP elements with one method per element kind; each of them, unless overridden,
 * passes to visitPhpElement, which passes to visitElement. A subclass can therefore catch every
 * PHP element in one place, or only some kinds.
 */
package com.jetbrains.php.lang.psi.visitors;

import com.intellij.psi.PsiElementVisitor;
import com.jetbrains.php.lang.psi.elements.Constant;
import com.jetbrains.php.lang.psi.elements.Field;
import com.jetbrains.php.lang.psi.elements.Function;
import com.jetbrains.php.lang.psi.elements.FunctionReference;
import com.jetbrains.php.lang.psi.elements.Method;
import com.jetbrains.php.lang.psi.elements.MethodReference;
import com.jetbrains.php.lang.psi.elements.PhpClass;
import com.jetbrains.php.lang.psi.elements.PhpPsiElement;

/**
 * Visits PHP elements by kind; each kind not overridden goes to visitPhpElement.
 */
public class PhpElementVisitor extends PsiElementVisitor {
  public void visitPhpElement(PhpPsiElement element) {
    visitElement(element);
  }

  /**
   * Overriding this catches no method calls: MethodReferenceImpl sends them to
   * visitPhpMethodReference, which falls through to visitPhpElement, not here.
   */
  public void visitPhpFunctionCall(FunctionReference reference) {
    visitPhpElement(reference);
  }

  public void visitPhpMethodReference(MethodReference reference) {
    visitPhpElement(reference);
  }

  public void visitPhpFunction(Function function) {
    visitPhpElement(function);
  }

  public void visitPhpMethod(Method method) {
    visitPhpElement(method);
  }

  public void visitPhpClass(PhpClass clazz) {
    visitPhpElement(clazz);
  }

  public void visitPhpField(Field field) {
    visitPhpElement(field);
  }

  public void visitPhpConstant(Constant constant) {
    visitPhpElement(constant);
  }
}
