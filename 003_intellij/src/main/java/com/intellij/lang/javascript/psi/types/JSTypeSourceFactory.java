/*
 * Builds a JSTypeSource from an element's containing file and detected dialect; the one-argument
 * form is the same as passing explicitlyDeclared false.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.Nullable;

/**
 * Makes the source of a type from the element it is written or evaluated at: its file and its dialect.
 */
public class JSTypeSourceFactory {
  private JSTypeSourceFactory() {
  }

  public static JSTypeSource createTypeSource(@Nullable PsiElement element) {
    return createTypeSource(element, false);
  }

  public static JSTypeSource createTypeSource(@Nullable PsiElement element, boolean explicitlyDeclared) {
    // With no element there is no file or element to record, so one of two shared JS-language
    // constants is returned, chosen only by the declared flag.
    if (element == null) return explicitlyDeclared ? JSTypeSource.EXPLICITLY_DECLARED : JSTypeSource.EMPTY;
    // TypeScript is tested before ActionScript, and an element that is neither is taken as plain
    // JS.
    JSTypeSource.SourceLanguage language = DialectDetector.isTypeScript(element) ? JSTypeSource.SourceLanguage.TS
                                           : DialectDetector.isActionScript(element) ? JSTypeSource.SourceLanguage.AS
                                           : JSTypeSource.SourceLanguage.JS;
    return new JSTypeSource(element.getContainingFile(), element, language, explicitlyDeclared);
  }
}
