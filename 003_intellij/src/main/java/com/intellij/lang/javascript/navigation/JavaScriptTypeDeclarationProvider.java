/*
 * Finds go-to-type-declaration targets for JavaScript symbols. A variable bound to a required
 * module goes to the module's exported element. Otherwise the symbol's type is resolved: a
 * function's return type, a variable's type or an expression's evaluated type. The type is looked
 * up first through the dialect's class resolver and then through the symbol index. If no physical
 * declaration is found, the symbol itself is returned.
 */
package com.intellij.lang.javascript.navigation;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.codeInsight.navigation.actions.TypeDeclarationProvider;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.index.JSSymbolUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JavaScriptTypeDeclarationProvider implements TypeDeclarationProvider {
  public PsiElement[] getSymbolTypeDeclarations(@NotNull final PsiElement symbol) {
    // Returns null, not an empty array, for anything that is not a named JS element.
    if (!(symbol instanceof JSNamedElement)) return null;
    JSType type = null;

    if (symbol instanceof JSFunction) {
      type = ((JSFunction)symbol).getReturnType();
    }
    else if (symbol instanceof JSVariable) {
      // The module check comes before the type lookup, so a required module takes priority over
      // the variable's type.
      final PsiElement constructor = findReferencedModuleConstructor((JSVariable)symbol);

      if (constructor != null) {
        return new PsiElement[] {constructor};
      }
      type = ((JSVariable)symbol).getType();
    }
    else if (symbol instanceof JSExpression) {
      type = JSResolveUtil.getExpressionJSType((JSExpression)symbol);
    }
    if (type != null) {
      final PsiFile containingFile = symbol.getContainingFile();
      final String s = type.getResolvedTypeText();
      final boolean ecmaL4 = DialectDetector.isActionScript(containingFile);
      final Project project = symbol.getProject();
      final GlobalSearchScope scope = JSResolveUtil.getResolveScope(containingFile);
      // The resolved type text is first tried as a qualified class name with the class resolver of
      // the symbol's dialect.
      PsiElement item = JSDialectSpecificHandlersFactory.forElement(symbol).getClassResolver().findClassByQName(s, symbol);

      if (item == null) {
        final List<JSPsiElementBase> result = new ArrayList<JSPsiElementBase>();

        // Fallback: walk symbol-index entries keyed by the type text in the file's resolve scope,
        // skipping entries whose file differs from the symbol's file in the ActionScript check, so
        // hits from the two dialects are never mixed.
        StubIndex.getInstance().processElements(JSSymbolIndex2.KEY, s, project, scope, JSElement.class, new Processor<JSElement>() {
          public boolean process(JSElement namedElement) {
            boolean ecmalL4File = DialectDetector.isActionScript(namedElement.getContainingFile());

            if (ecmalL4File != ecmaL4) return true;

            // Matching implicit elements are appended, but an element whose own name equals the
            // type text is put at index 0, so a regular declaration comes before implicit ones;
            // among several, the last one seen ends up first.
            JSClassResolver.addMatchingImplicitElements(namedElement, s, result);

            // select regular first
            if (namedElement instanceof JSPsiElementBase && s.equals(namedElement.getName()))  {
              result.add(0,(JSPsiElementBase) namedElement);
            }
            return true;
          }
        });

        if (!result.isEmpty()) item = result.get(0);
      }

      // Only physical elements are returned; otherwise control falls through to returning the
      // symbol.
      if (item != null && item.isPhysical()) {
        return new PsiElement[] {item};
      }
    }
    // This fallback means a named symbol always gets a non-empty array.
    return new PsiElement[]{symbol};
  }

  @Nullable
  private static PsiElement findReferencedModuleConstructor(JSVariable element) {
    PsiElement constructor = null;

    // For parameters, the string literal linked to the parameter by
    // getParameterInitializationIfRequireArgument is used, and only its last reference is
    // resolved; if that reference resolves to a JS file, the file's exported element is the
    // constructor.
    if (element instanceof JSParameter) {
      final JSLiteralExpression argument =
        JSSymbolUtil.getParameterInitializationIfRequireArgument(((JSParameter)element));

      if (argument != null) {
        final PsiReference[] references = argument.getReferences();

        if (references.length > 0) {
          PsiElement resolve = references[references.length - 1].resolve();

          if (resolve instanceof JSFile) {
            constructor = JSResolveUtil.getExportedElement(((JSFile)resolve));
          }
        }
      }
    } else {
      // For other variables, only an initializer that is a call is examined.
      final JSExpression initializer = element.getInitializer();

      if (initializer instanceof JSCallExpression) {
        constructor = findReferencedModuleConstructorIfRequireCall(((JSCallExpression)initializer));
      }
    }
    return constructor;
  }

  @Nullable
  private static PsiElement findReferencedModuleConstructorIfRequireCall(@NotNull JSCallExpression callExpression) {
    // A module that is a JS file yields its exported element; any other module is returned as it
    // is, and null means no constructor.
    final PsiElement module = JSResolveUtil.findReferencedModuleIfRequireCall(callExpression);

    if (module instanceof JSFile) {
      return JSResolveUtil.getExportedElement(((JSFile)module));
    }
    return module;
  }
}
