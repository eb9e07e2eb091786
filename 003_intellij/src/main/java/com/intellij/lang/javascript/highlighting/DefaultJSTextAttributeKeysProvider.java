/*
 * A stateless singleton that returns fixed JSHighlighter keys for classes, instance methods and
 * fields, local and global variables, and parameters.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/** The keys of JavaScript's declarations, for the dialects that register none of their own. */
public class DefaultJSTextAttributeKeysProvider extends JSTextAttributeKeysProvider {
  /**
   * The provider holds no state, so one shared instance serves every caller.
   */
  private static final DefaultJSTextAttributeKeysProvider INSTANCE = new DefaultJSTextAttributeKeysProvider();

  public static DefaultJSTextAttributeKeysProvider getInstance() {
    return INSTANCE;
  }

  /**
   * Each getter returns the same base JavaScript key on every call; none of them maps it through a
   * dialect's highlighter.
   */
  @Override
  public TextAttributesKey getTextAttributesKeyForClass() {
    return JSHighlighter.JS_CLASS;
  }

  @Override
  public TextAttributesKey getTextAttributesKeyForInstanceMethod() {
    return JSHighlighter.JS_INSTANCE_MEMBER_FUNCTION;
  }

  @Override
  public TextAttributesKey getTextAttributesKeyForInstanceField() {
    return JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE;
  }

  @Override
  public TextAttributesKey getAttributesKeyForLocalVariable() {
    return JSHighlighter.JS_LOCAL_VARIABLE;
  }

  @Override
  public TextAttributesKey getAttributesKeyForGlobalVariable() {
    return JSHighlighter.JS_GLOBAL_VARIABLE;
  }

  @Override
  public TextAttributesKey getAttributesKeyForParameter() {
    return JSHighlighter.JS_PARAMETER;
  }
}
