/*
 * Type evaluation for ES6 module and class constructs. addTypeFromDialectSpecificElements follows
 * export aliases to their specifier's targets, imported bindings to a default-export expression or
 * a whole file, and import aliases to the aliased element. It returns true for these cases so the
 * base class does not handle them again. evaluateDialectSpecificTypes turns a class into a named
 * type. On the export-alias and import-alias paths, the shared myContext processing set guards
 * against cycles: an element is added before recursing and removed afterwards, and one already in
 * progress is skipped.
 */
package com.intellij.lang.ecmascript6.resolve;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.ES6ExportDefaultAssignment;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ExportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.ecmascript6.psi.impl.ES6ClassImpl;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSNewExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.resolve.BaseJSSymbolProcessor;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSGlobalTypeImpl;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

import org.jetbrains.annotations.NotNull;

public class ES6TypeEvaluator extends JSTypeEvaluator{
  public ES6TypeEvaluator(BaseJSSymbolProcessor.EvaluateContext evaluateContext, BaseJSSymbolProcessor.TypeProcessor typeProcessor, boolean ecma) {
    super(evaluateContext, typeProcessor, ecma);
  }

  @Override
  protected boolean addTypeFromDialectSpecificElements(JSReferenceExpression ref, PsiElement resolveResult) {
    // The alias's parent is the export specifier, and types from every valid target of its
    // multiResolve are added. Example: with `export { a as b }`, a reference to b takes its type
    // from a's declarations.
    if (resolveResult instanceof ES6ExportSpecifierAlias) {
      resolveResult = resolveResult.getParent();
      if (resolveResult instanceof ES6ExportSpecifier) {
        // If this specifier is already being processed further up, as in two modules re-exporting
        // each other, nothing is added and the loop is broken.
        if (myContext.isAlreadyProcessingItem(resolveResult)) return true;
        myContext.addProcessingItem(resolveResult);
        
        final ES6ExportSpecifier exportSpecifier = (ES6ExportSpecifier)resolveResult;
        for (ResolveResult r : exportSpecifier.multiResolve(false)) {
          if (r.isValidResult()) {
            final PsiElement element = r.getElement();
            if (element != null) {
              addTypeFromResolveResult(ref, ref.getParent(), element, false);
            }
          }
        }
        myContext.removeProcessingItem(resolveResult);
      }
      // True is returned even when the parent is not an export specifier, so the alias never
      // reaches the generic handling.
      return true;
    }
    if (resolveResult instanceof ES6ImportedBinding) {
      JSElement importedElement = ((ES6ImportedBinding)resolveResult).findReferencedElement();
      // For a default export, the type is that of its expression; a missing expression adds no
      // type.
      if (importedElement instanceof ES6ExportDefaultAssignment) {
        JSExpression expr = ((ES6ExportDefaultAssignment)importedElement).getExpression();
        if (expr != null) evaluateTypes(expr); 
      }
      else if (importedElement instanceof JSFile) {
        myTypeProcessor.setLimitedTo((JSFile)importedElement, true);
        final JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(importedElement, true);
        addType(new JSGlobalTypeImpl(typeSource), JSTypeEvaluator.EXPLICIT_TYPE_MARKER_ELEMENT);
      }
      return true;
    }
    if (resolveResult instanceof ES6ImportSpecifierAlias) {
      final PsiElement aliasedElement = ((ES6ImportSpecifierAlias)resolveResult).findAliasedElement();
      if (aliasedElement != null && !myContext.isAlreadyProcessingItem(aliasedElement)) {
        myContext.addProcessingItem(aliasedElement);
        // The lookup is limited to the aliased element's file before its type is added, and the
        // in-progress mark is cleared afterwards.
        myTypeProcessor.setLimitedTo(aliasedElement.getContainingFile(), true);
        addTypeFromResolveResult(ref, ref.getParent(), aliasedElement, false);
        myContext.removeProcessingItem(aliasedElement);
      }
      return true;
    }
    return super.addTypeFromDialectSpecificElements(ref, resolveResult);
  }
  
  @Override
  protected boolean evaluateDialectSpecificTypes(JSExpression rawqualifier) {
    if (rawqualifier instanceof ES6Class) {
      addTypeFromClass((ES6Class)rawqualifier);
      return true;
    }
    return super.evaluateDialectSpecificTypes(rawqualifier);
  }

  /**
   * Anonymous classes get a fixed internal name. The class is a static type unless its prototype
   * was referenced or the innermost pending call is a `new` expression. Example: `Foo.bar` gives
   * static, while `new Foo()` and `Foo.prototype` give instance.
   */
  private void addTypeFromClass(@NotNull ES6Class aClass) {
    String qualifiedName = aClass.getQualifiedName();
    if (qualifiedName == null) {
      qualifiedName = ES6ClassImpl.ES6_ANONYMOUS_CLASS_INTERNAL_NAME;
    }
    JSContext staticOrInstance = !myPrototypeWasReferenced && !(myCallExpressionsToApply.peek() instanceof JSNewExpression) ? JSContext.STATIC : JSContext.INSTANCE;

    JSTypeSource typeSource = JSTypeSourceFactory.createTypeSource(aClass, false);
    JSType jsType = JSNamedType.createType(qualifiedName, typeSource, staticOrInstance);
    addType(jsType, aClass);
  }
}
