/*
 * Gives TypeScript code its own highlighting keys in place of the JavaScript ones the base
 * provider would use. Each getter returns one fixed TypeScript key. For reference expressions, the
 * choice of key depends on the declarations the reference resolves to.
 */
package com.intellij.lang.javascript.highlighting;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;
import com.intellij.psi.ResolveResult;

public class TypeScriptAttributeKeysProvider extends JSTextAttributeKeysProvider {

  @Override
  public TextAttributesKey getTextAttributesKeyForClass() {
    return TypeScriptHighlighter.TS_CLASS;
  }

  @Override
  public TextAttributesKey getTextAttributesKeyForInstanceMethod() {
    return TypeScriptHighlighter.TS_INSTANCE_MEMBER_FUNCTION;
  }

  @Override
  public TextAttributesKey getTextAttributesKeyForInstanceField() {
    return TypeScriptHighlighter.TS_INSTANCE_MEMBER_VARIABLE;
  }

  @Override
  public TextAttributesKey getAttributesKeyForLocalVariable() {
    return TypeScriptHighlighter.TS_LOCAL_VARIABLE;
  }

  @Override
  public TextAttributesKey getAttributesKeyForGlobalVariable() {
    return TypeScriptHighlighter.TS_GLOBAL_VARIABLE;
  }

  @Override
  public TextAttributesKey getAttributesKeyForParameter() {
    return TypeScriptHighlighter.TS_PARAMETER;
  }

  @Override
  public JSSemanticHighlightingUtil.TextAttributeKeyInfo getTextAttributeKeyInfoForExpression(JSReferenceExpression node,
                                                                   JSSemanticHighlightingUtil.TextAttributeKeyInfo currentInfo,
                                                                   JSHighlighter highlighter,
                                                                   ResolveResult[] results) {
    // The TypeScript-specific checks below run only when no key type is set yet. An already-typed
    // info goes through the superclass logic instead.
    if (currentInfo.getType() != null) return super.getTextAttributeKeyInfoForExpression(node, currentInfo, highlighter, results);

    // Results are checked in array order, and the first module, property signature or type
    // parameter found decides the key. Any later results are ignored. An empty array skips the
    // loop entirely.
    for(ResolveResult result:results) {
      PsiElement resolve = result.getElement();

      if (resolve instanceof TypeScriptModule) {
        return new JSSemanticHighlightingUtil.TextAttributeKeyInfo(TypeScriptHighlighter.TS_MODULE_NAME, "moduleName");
      } else if (resolve instanceof TypeScriptPropertySignature) {
        // The key goes through the highlighter's mapping of the JavaScript instance-variable key,
        // so the colour may differ from the fixed TypeScript field key above.
        return new JSSemanticHighlightingUtil.TextAttributeKeyInfo(
          highlighter.getMappedKey(JSHighlighter.JS_INSTANCE_MEMBER_VARIABLE),
          "TypeScript property signature"
        );
      } else if (resolve instanceof TypeScriptTypeParameter) {
        return new JSSemanticHighlightingUtil.TextAttributeKeyInfo(
          highlighter.getMappedKey(TypeScriptHighlighter.TS_TYPE_PARAMETER),
          "TypeScript type parameter"
        );
      }
    }

    // If nothing matched, currentInfo comes back unchanged and super is not consulted.
    return currentInfo;
  }
}
