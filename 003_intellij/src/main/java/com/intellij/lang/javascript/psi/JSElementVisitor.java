/*
 * Routes each kind of element to its own handler. A subclass overrides the handlers it needs, and
 * any handler it leaves alone falls back to a more general one. The chain ends in the platform's
 * visitElement, or in visitComment for JSDoc comments. Overriding visitJSElement therefore catches
 * every JavaScript kind here, except JSDoc comments, that has no more specific override.
 */
package com.intellij.lang.javascript.psi;

import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.psi.PsiElementVisitor;

/**
 * A visitor of JavaScript elements: each kind of element has its visit method, which by default visits it as a
 * JavaScript element (a local variable and a parameter as variables, a JSDoc comment as a comment).
 */
public class JSElementVisitor extends PsiElementVisitor {
  /**
   * Ends the fallback chain for every handler here except the JSDoc one, passing the node on to
   * the platform's visitElement.
   */
  public void visitJSElement(JSElement node) {
    visitElement(node);
  }

  public void visitJSReferenceExpression(JSReferenceExpression node) {
    visitJSElement(node);
  }

  /**
   * Falls back to visitJSElement, not to visitJSCallExpression, even though a new expression is a
   * call; overriding only the call handler does not reach this one.
   */
  public void visitJSNewExpression(JSNewExpression node) {
    visitJSElement(node);
  }

  public void visitES6ExportDeclaration(ES6ExportDeclaration exportDeclaration) {
    visitJSElement(exportDeclaration);
  }

  public void visitES6ExportDefaultAssignment(ES6ExportDefaultAssignment exportDefaultAssignment) {
    visitJSElement(exportDefaultAssignment);
  }

  public void visitES6ImportDeclaration(ES6ImportDeclaration importDeclaration) {
    visitJSElement(importDeclaration);
  }

  public void visitJSDefinitionExpression(JSDefinitionExpression node) {
    visitJSElement(node);
  }

  public void visitJSArrayLiteralExpression(JSArrayLiteralExpression node) {
    visitJSElement(node);
  }

  public void visitJSCallExpression(JSCallExpression node) {
    visitJSElement(node);
  }

  /**
   * Skips visitJSBinaryExpression although an assignment is a binary expression; it goes straight
   * to visitJSElement.
   */
  public void visitJSAssignmentExpression(JSAssignmentExpression node) {
    visitJSElement(node);
  }

  public void visitJSLiteralExpression(JSLiteralExpression node) {
    visitJSElement(node);
  }

  public void visitJSObjectLiteralExpression(JSObjectLiteralExpression node) {
    visitJSElement(node);
  }

  public void visitJSProperty(JSProperty node) {
    visitJSElement(node);
  }

  public void visitJSFunctionDeclaration(JSFunction node) {
    visitJSElement(node);
  }

  /**
   * A function expression falls back to visitJSElement, not to visitJSFunctionDeclaration, so
   * handle both where functions of either form matter.
   */
  public void visitJSFunctionExpression(JSFunctionExpression node) {
    visitJSElement(node);
  }

  public void visitJSParameterList(JSParameterList node) {
    visitJSElement(node);
  }

  /**
   * Also receives local variables and parameters whose own handlers are not overridden; override
   * here to treat both alike.
   */
  public void visitJSVariable(JSVariable node) {
    visitJSElement(node);
  }

  public void visitJSLocalVariable(JSLocalVariable node) {
    visitJSVariable(node);
  }

  public void visitJSParameter(JSParameter node) {
    visitJSVariable(node);
  }

  public void visitJSReturnStatement(JSReturnStatement node) {
    visitJSElement(node);
  }

  public void visitJSClass(JSClass aClass) {
    visitJSElement(aClass);
  }

  /**
   * Unlike every other handler here, this default never reaches visitJSElement.
   */
  public void visitJSDocComment(JSDocComment docComment) {
    visitComment(docComment);
  }

  public void visitTypeScriptModule(TypeScriptModule module) {
    visitJSElement(module);
  }

  /**
   * An implicit module falls back to visitJSElement, not to visitTypeScriptModule.
   */
  public void visitTypeScriptImplicitModule(TypeScriptImplicitModule module) {
    visitJSElement(module);
  }

  public void visitTypeScriptImportStatement(TypeScriptImportStatement importStatement) {
    visitJSElement(importStatement);
  }

  public void visitTypeScriptExportAssignment(TypeScriptExportAssignment exportAssignment) {
    visitJSElement(exportAssignment);
  }

  public void visitTypeScriptTypeAlias(TypeScriptTypeAlias typeAlias) {
    visitJSElement(typeAlias);
  }

  public void visitTypeScriptTypeParameter(TypeScriptTypeParameter typeParameter) {
    visitJSElement(typeParameter);
  }

  /**
   * Signatures fall back to visitJSElement, not to the function declaration handler.
   */
  public void visitTypeScriptFunctionSignature(TypeScriptFunctionSignature signature) {
    visitJSElement(signature);
  }

  public void visitTypeScriptCallSignature(TypeScriptCallSignature signature) {
    visitJSElement(signature);
  }

  public void visitJSArgumentList(JSArgumentList node) {
    visitJSElement(node);
  }

  public void visitJSIfStatement(JSIfStatement node) {
    visitJSElement(node);
  }

  public void visitJSPrefixExpression(JSPrefixExpression node) {
    visitJSElement(node);
  }

  public void visitJSThrowStatement(JSThrowStatement node) {
    visitJSElement(node);
  }

  public void visitJSConditionalExpression(JSConditionalExpression node) {
    visitJSElement(node);
  }

  public void visitJSIndexedPropertyAccessExpression(JSIndexedPropertyAccessExpression node) {
    visitJSElement(node);
  }

  /**
   * Assignments do not arrive here by default, since their handler bypasses this one.
   */
  public void visitJSBinaryExpression(JSBinaryExpression node) {
    visitJSElement(node);
  }

  public void visitJSCaseClause(JSCaseClause node) {
    visitJSElement(node);
  }
}
