package com.intellij.lang.javascript.psi;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.psi.PsiElementVisitor;

/**
 * A visitor of JavaScript elements: each kind of element has its visit method, which by default visits it as a
 * JavaScript element.
 */
public class JSElementVisitor extends PsiElementVisitor {
  public void visitJSElement(JSElement node) {
    visitElement(node);
  }

  public void visitJSNewExpression(JSNewExpression node) {
    visitJSElement(node);
  }

  public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
    visitJSElement(exportDeclaration);
  }

  public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment exportDefaultAssignment) {
    visitJSElement(exportDefaultAssignment);
  }
}
