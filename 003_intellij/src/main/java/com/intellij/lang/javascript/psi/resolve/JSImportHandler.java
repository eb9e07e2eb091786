package com.intellij.lang.javascript.psi.resolve;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.flex.ScopedImportSet;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSImportStatement;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Resolves type names as the imports of a place make them: in ECMAScript 4 a name may be the last part of an import
 * ({@code import a.b.C}: C is a.b.C); elsewhere a type name is its qualified name.
 */
public abstract class JSImportHandler {
  /** The qualified name the type name stands for at the place, and the elements of it. */
  @NotNull
  public JSTypeResolveResult resolveTypeName(@NotNull String type, @Nullable PsiElement source) {
    String qName = source != null ? getQualifiedNameResolvedType(type, source) : type;
    return new JSTypeResolveResult(qName, source != null
                                          ? JSClassResolver.getInstance().findElementsByQName(qName, JSResolveUtil.getResolveScope(source))
                                          : null);
  }

  /** The qualified name the type name stands for at the place: through an import that gives it, else itself. */
  @NotNull
  public String getQualifiedNameResolvedType(@NotNull String type, @NotNull PsiElement context) {
    if (type.indexOf('.') >= 0 || !DialectDetector.isActionScript(context)) return type;
    Ref<String> result = new Ref<String>();
    JSResolveUtil.walkOverStructure(context, scope -> {
      String qName = JSImportHandlingUtil.ourPsiScopedImportSet.process(type, null, scope, (name, info, importScope) -> {
        String candidate = info.getQNameToSearch(name);
        return !info.starImport || JSClassResolver.getInstance().findClassByQName(candidate, JSResolveUtil.getResolveScope(context)) != null
               ? candidate : null;
      });
      result.set(qName);
      return qName == null;
    });
    return result.get() != null ? result.get() : type;
  }

  /** The class the unqualified reference names through an import (ECMAScript 4), else null. */
  @Nullable
  public JSImportedElementResolveResult resolveTypeNameUsingImports(@NotNull JSReferenceExpression reference) {
    String name = reference.getReferencedName();
    if (name == null || reference.getQualifier() != null || !DialectDetector.isActionScript(reference)) return null;
    String qName = getQualifiedNameResolvedType(name, reference);
    if (qName.equals(name)) return null;
    return new JSImportedElementResolveResult(qName, JSClassResolver.getInstance().findClassByQName(qName, JSResolveUtil.getResolveScope(reference)), null);
  }

  /** Gives the processor the classes the imports of the scope bring in, each with its import; false if it stopped. */
  public boolean importClass(@NotNull PsiScopeProcessor processor, @NotNull PsiNamedElement scope) {
    for (PsiElement child = scope.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (!(child instanceof JSImportStatement)) continue;
      String text = ((JSImportStatement)child).getImportText();
      if (text == null || text.endsWith(".*")) continue;
      PsiElement clazz = JSClassResolver.getInstance().findClassByQName(text, JSResolveUtil.getResolveScope(scope));
      if (clazz != null && !processor.execute(clazz, ResolveState.initial().put(ResolveProcessor.IMPORT_KEY, (JSImportStatement)child))) {
        return false;
      }
    }
    return true;
  }
}
