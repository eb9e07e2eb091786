/*
 * TypeScript's JSResolveHelper. Most hooks return fixed values: no class is found by qualified
 * name, importClass and processPackage report true, no place suits an import, timestamps are -1,
 * and every element is a strict type context. bindReferenceToElement rewrites dotted references
 * into fully qualified expressions. processGlobalThings feeds global declarations from the stub
 * index to a resolve processor, skipping CommonJS module files.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.flex.JSResolveHelper;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.typescript.resolve.TypeScriptClassResolver;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.ResolveState;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.DelegatingGlobalSearchScope;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.util.Processor;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptResolveHelper implements JSResolveHelper {
  @Nullable
  @Override
  public PsiElement findClassByQName(String link,
                                     Project project,
                                     String resolveQualifier,
                                     GlobalSearchScope resolveScope) {
    return null;
  }

  @Override
  public boolean importClass(PsiScopeProcessor processor, PsiNamedElement file) {
    return true;
  }

  @Override
  public boolean processPackage(final String packageQualifierText,
                                final String resolvedName,
                                final Processor<VirtualFile> processor,
                                final GlobalSearchScope globalSearchScope,
                                final Project project) {
    return true;
  }

  @Override
  public boolean isAdequatePlaceForImport(final PsiElement place) {
    return false;
  }

  @Override
  public boolean resolveTypeNameUsingImports(final ResolveProcessor processor,
                                             final PsiNamedElement parent) {
    return true;
  }

  @Override
  public long getResolveResultTimestamp(final PsiElement candidate) {
    return -1;
  }

  @Override
  public JSReferenceExpression bindReferenceToElement(final JSReferenceExpression ref,
                                                      final String name,
                                                      final String newName,
                                                      final boolean justMakeQualified,
                                                      final PsiNamedElement element) {
    // TypeScript: make possibly qualified references fully qualified for them to be successfully found later
    if (DialectDetector.isTypeScript(element) && justMakeQualified) {
      // Only dotted names are rewritten. The reference node is replaced in its parent by an
      // expression parsed from name, and the new PSI is returned. Names without a dot, and
      // non-TypeScript elements, return ref unchanged.
      if (name != null && name.contains(".")) {
        final ASTNode newChild = JSChangeUtil.createExpressionFromText(ref.getProject(), name);
        ref.getParent().getNode().replaceChild(ref.getNode(), newChild);
        return (JSReferenceExpression)newChild.getPsi();
      }
    }
    return ref;
  }

  @Override
  public boolean isStrictTypeContext(final PsiElement element) {
    return true;
  }

  /**
   * With no name, every namespace member indexed under the empty key whose scope element is a file
   * other than the place's file is offered to the processor. With a name, elements found by that
   * qualified name are offered only if their namespace is explicitly declared.
   */
  public static boolean processGlobalThings(final ResolveProcessor processor, final ResolveState state, @NotNull final PsiElement place) {

    boolean result = true;
    final String resolvedName = processor.getName();

    final GlobalSearchScope baseScope = JSResolveUtil.getResolveScope(place);

    // Narrows the resolve scope to exclude JS files that are CommonJS modules. Files outside JS
    // pass whenever the base scope contains them.
    final GlobalSearchScope scope = new DelegatingGlobalSearchScope(baseScope) {
      @Override
      public boolean contains(@NotNull VirtualFile file) {
        if (!super.contains(file)) return false;

        final PsiFile psiFile = PsiManager.getInstance(getProject()).findFile(file);

        return !(psiFile instanceof JSFile) || !((JSFile)psiFile).isCommonJSModule();
      }
    };
    final Project project = place.getProject();

    if (resolvedName == null) {
      // The original file is used so that the place's own file is still excluded when the place
      // lives in a copy.
      final PsiFile placeOriginalFile = place.getContainingFile().getOriginalFile();

      for (JSElement element : StubIndex.getElements(JSNamespaceMembersIndex.KEY, "", project, scope, JSElement.class)) {
        if (element instanceof JSQualifiedNamedElement) {
          PsiElement scopeElement = JSResolveUtil.findScopeElement(element);

          if (scopeElement instanceof PsiFile && !placeOriginalFile.equals(scopeElement)) {
            // The &= keeps iterating after the processor returns false and reports false at the
            // end.
            result &= processor.execute(element, state);
          }
        }
      }
    }
    else {
      final Collection<JSQualifiedNamedElement> elements = TypeScriptClassResolver.getInstance().findElementsByQName(resolvedName, scope);

      for (JSQualifiedNamedElement element : elements) {
        if (element.isNamespaceExplicitlyDeclared()) {
          // The execute result is ignored, so the named branch always returns true.
          processor.execute(element, state);
        }
      }
    }

    return result;
  }
}
