package com.intellij.lang.typescript.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What TypeScript elements share: names, declared types, the export of a module.
 */
public class TypeScriptPsiUtil {
  private TypeScriptPsiUtil() {
  }

  /** The name a name node says (a reference's name, a string's text unquoted). */
  @Nullable
  public static String getNameFromIdentifier(@Nullable ASTNode identifier) {
    return JSPsiImplUtils.getNameText(identifier);
  }

  /** The type written for the variable ({@code x: T}), or null. */
  @Nullable
  public static JSType getTypeFromDeclaration(@NotNull JSVariable variable) {
    JSTypeDeclaration declaration = PsiTreeUtil.getChildOfType(variable, JSTypeDeclaration.class);
    return declaration != null ? TypeScriptTypeParser.buildTypeFromTypeScript(declaration) : null;
  }

  /** The {@code export = name} of the module or file. */
  @Nullable
  public static TypeScriptExportAssignment findExportAssignment(@NotNull PsiElement module) {
    ASTNode body = module instanceof com.intellij.psi.PsiFile ? module.getNode() : module.getNode().findChildByType(JSElementTypes.BLOCK_STATEMENT);
    return body != null ? PsiTreeUtil.getChildOfType(body.getPsi(), TypeScriptExportAssignment.class) : null;
  }
}
