/*
 * Supplies the text attributes keys for each semantic role, one implementation per language,
 * looked up through a language extension point; JSSemanticHighlightingUtil falls back to a default
 * provider when a language registers none.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.ResolveResult;

public abstract class JSTextAttributeKeysProvider {
  public static final LanguageExtension<JSTextAttributeKeysProvider> INSTANCE =
    new LanguageExtension<JSTextAttributeKeysProvider>("JavaScript.textAttributesKeyProvider");

  public abstract TextAttributesKey getTextAttributesKeyForClass();
  public abstract TextAttributesKey getTextAttributesKeyForInstanceMethod();
  public abstract TextAttributesKey getTextAttributesKeyForInstanceField();
  public abstract TextAttributesKey getAttributesKeyForLocalVariable();
  public abstract TextAttributesKey getAttributesKeyForGlobalVariable();
  public abstract TextAttributesKey getAttributesKeyForParameter();
  
  /**
   * Hook called last for each classified reference. The default returns currentInfo unchanged. A
   * subclass may inspect the resolve results and return a different key and debug name, or a null
   * key to suppress colouring.
   */
  public JSSemanticHighlightingUtil.TextAttributeKeyInfo getTextAttributeKeyInfoForExpression(final JSReferenceExpression node,
                                                                                              final JSSemanticHighlightingUtil.TextAttributeKeyInfo currentInfo,
                                                                                              final JSHighlighter highlighter,
                                                                                              final ResolveResult[] results) {

    return currentInfo;
  }
}
