/*
 * Sends each element the annotator visits to the JSSemanticHighlightingUtil overload for its type,
 * along with a highlighter for the element's dialect. The checks form one else-if chain, so an
 * element matching several types takes only the first matching branch. TypeScript property and
 * function signatures, type parameters and index signatures are tested before references,
 * variables and properties. Attributes are highlighted without a highlighter, and every other
 * element is left alone.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecmal4.JSAttribute;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * Semantic highlighting of JavaScript and its dialects: references by what they resolve to, declared variables,
 * properties, attributes and TypeScript signatures and type parameters get the text attributes JSSemanticHighlightingUtil
 * gives them, in the keys of the file's dialect (its highlighter maps JavaScript's keys to its own).
 */
public class JSSemanticHighlightingAnnotator implements Annotator {
  @Override
  public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {
    if (element instanceof TypeScriptPropertySignature) {
      JSSemanticHighlightingUtil.highlight((TypeScriptPropertySignature)element, getHighlighter(element), holder);
    }
    else if (element instanceof TypeScriptFunctionSignature) {
      JSSemanticHighlightingUtil.highlight((TypeScriptFunctionSignature)element, getHighlighter(element), holder);
    }
    else if (element instanceof TypeScriptTypeParameter) {
      JSSemanticHighlightingUtil.highlight((TypeScriptTypeParameter)element, getHighlighter(element), holder);
    }
    else if (element instanceof TypeScriptIndexSignature) {
      JSSemanticHighlightingUtil.highlight((TypeScriptIndexSignature)element, getHighlighter(element), holder);
    }
    else if (element instanceof JSReferenceExpression) {
      JSSemanticHighlightingUtil.highlight((JSReferenceExpression)element, getHighlighter(element), holder);
    }
    else if (element instanceof JSVariable) {
      JSSemanticHighlightingUtil.highlight((JSVariable)element, getHighlighter(element), holder);
    }
    else if (element instanceof JSProperty) {
      JSSemanticHighlightingUtil.highlight((JSProperty)element, getHighlighter(element), holder);
    }
    else if (element instanceof JSAttribute) {
      // Attributes are passed without a highlighter, so no dialect lookup is made for them.
      JSSemanticHighlightingUtil.highlight((JSAttribute)element, holder);
    }
  }

  /** The highlighter of the element's dialect. */
  private static JSHighlighter getHighlighter(PsiElement element) {
    // A new highlighter is built on each call. TypeScript is tested before ActionScript, and any
    // other element uses the dialect options detected for it.
    if (DialectDetector.isTypeScript(element)) return new TypeScriptHighlighter();
    if (DialectDetector.isActionScript(element)) return new ECMAL4Highlighter();
    DialectOptionHolder optionHolder = DialectDetector.dialectOfElement(element);
    // An element with no detected dialect is treated as JavaScript 1.5.
    return new JSHighlighter(optionHolder != null ? optionHolder : DialectOptionHolder.JS_1_5);
  }
}
