/*
 * Builds the structure view label for TypeScript call signatures and property signatures. Every
 * other element falls back to the JavaScript presentation.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.lang.javascript.documentation.JSSymbolPresentationUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.structureView.JSStructureItemPresentation;
import com.intellij.lang.javascript.structureView.JSStructureViewElement;
import com.intellij.psi.PsiElement;

class TypeScriptStructureItemPresentation extends JSStructureItemPresentation {
  public TypeScriptStructureItemPresentation(JSStructureViewElement jsStructureViewElement) {
    super(jsStructureViewElement);
  }

  /**
   * A null presentation means neither TypeScript case applied, which hands the element to the base
   * class.
   */
  @Override
  protected String buildPresentationForElement(PsiElement psiElement) {
    String presentation = null;
    if (psiElement instanceof TypeScriptCallSignature) {
      // Construct signatures get the prefix "new", plain call signatures an empty prefix. The
      // signature text from JSSymbolPresentationUtils follows directly after it.
      presentation = ((TypeScriptCallSignature)psiElement).isConstructor() ? "new" : "";
      presentation += JSSymbolPresentationUtils.buildFunctionSignaturePresentation((JSFunction)psiElement);
    }
    else if (psiElement instanceof TypeScriptPropertySignature) {
      presentation = ((TypeScriptPropertySignature)psiElement).getName();
      JSTypeDeclaration type = ((TypeScriptPropertySignature)psiElement).getType();

      // Inline object types are left out, so the label is just the name. Any other declared type
      // follows a colon in presentable form; for example, a property count of type number shows as
      // count:number.
      if (type != null && !(type instanceof TypeScriptObjectType)) {
        presentation += ":" + TypeScriptTypeParser.buildTypeFromTypeScript(type).getTypeText(JSType.TypeTextFormat.PRESENTABLE);
      }
    }

    return presentation != null ? presentation : super.buildPresentationForElement(psiElement);
  }
}
