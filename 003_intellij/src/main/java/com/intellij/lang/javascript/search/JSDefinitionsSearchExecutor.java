/*
 * Finds the definitions and implementations of a JavaScript symbol for a definitions query, and
 * runs the whole search inside a read action. For a named element, it gathers the other elements
 * that its in-project references resolve to. It then adds subclasses and interface implementations
 * for a class, overriders and implementers for a method, or overridden functions for constructors
 * and non-function elements. For a static variable with an initializer, it also reports the
 * listener functions passed with it to addEventListener calls. Each element found goes to the
 * caller's processor, and true is reported in every case.
 */
package com.intellij.lang.javascript.search;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.XmlBackedJSClass;
import com.intellij.lang.javascript.psi.resolve.JSInheritanceUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeRegistry;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

class JSDefinitionsSearchExecutor implements QueryExecutor<PsiElement, PsiElement> {
  /**
   * PSI may only be read under a read action. The result is whatever doExecute returns, which is
   * always true.
   */
  public boolean execute(@NotNull final PsiElement _sourceElement, @NotNull final Processor<PsiElement> consumer) {
    return ApplicationManager.getApplication().runReadAction(new Computable<Boolean>() {
      public Boolean compute() {
        return doExecute(_sourceElement, consumer);
      }
    });
  }

  private static boolean doExecute(PsiElement _sourceElement, final Processor<PsiElement> consumer) {
    // An element whose language is neither JavaScript nor a dialect of it reports nothing.
    if (_sourceElement.getLanguage().isKindOf(Language.findInstance(JavascriptLanguage.class))) {
      if (_sourceElement instanceof PsiNamedElement) {
        // References are searched for the unwrapped element, and resolved results are compared
        // against it so that the source itself is never reported.
        final PsiElement unwrapped = JSResolveUtil.unwrapProxy(_sourceElement);
        final GlobalSearchScope searchScope = GlobalSearchScope.projectScope(unwrapped.getProject());
        // project scope without Java files
        GlobalSearchScope myEffectiveSearchScope = new GlobalSearchScope() {
          public boolean contains(@NotNull VirtualFile file) {
            // The Java file type is looked up by name on every check. A file is in scope only if
            // the project scope holds it and its type is not that one.
            final FileType javaFileType = FileTypeRegistry.getInstance().findFileTypeByName("JAVA");
            return searchScope.contains(file) && file.getFileType() != javaFileType;
          }

          // Ordering and the module and library decisions are delegated unchanged to the project
          // scope, so the Java filter is the only difference.
          public int compare(@NotNull VirtualFile file1, @NotNull VirtualFile file2) {
            return searchScope.compare(file1, file2);
          }

          public boolean isSearchInModuleContent(@NotNull Module aModule) {
            return searchScope.isSearchInModuleContent(aModule);
          }

          public boolean isSearchInLibraries() {
            return searchScope.isSearchInLibraries();
          }
        };
        ReferencesSearch.search(unwrapped, myEffectiveSearchScope).forEach(new Processor<PsiReference>() {
          public boolean process(final PsiReference t) {
            if (t instanceof JSReferenceExpression) {
              final PsiElement parent = ((JSReferenceExpression)t).getParent();
              // multiResolve(true) returns every candidate, so one reference can report several
              // resolved elements.
              final ResolveResult[] resolveResults = ((JSReferenceExpression)t).multiResolve(true);

              for (ResolveResult r : resolveResults) {
                final PsiElement psiElement = JSResolveUtil.unwrapProxy(r.getElement());
                // Skips unresolved results, elements from predefined files, and the source itself.
                if (psiElement != null && !JSResolveUtil.isFromPredefinedFile(psiElement.getContainingFile()) && unwrapped != psiElement) {
                  if (psiElement instanceof JSFunction && unwrapped instanceof JSFunction) {
                    final JSFunction fun = (JSFunction)psiElement;
                    final JSFunction sourceFun = (JSFunction)unwrapped;
                    // When the source is a getter and the result is a setter, or the other way
                    // round, the rest of this reference's results are skipped and the search moves
                    // on to the next reference.
                    if (sourceFun.isGetProperty() && fun.isSetProperty() || sourceFun.isSetProperty() && fun.isGetProperty()) {
                      return true;
                    }
                  }

                  // A false answer from the consumer ends the reference search.
                  if ((psiElement != unwrapped || !(psiElement instanceof JSClass)) && !consumer.process(psiElement)) return false;
                }
              }

              // The reference search stops after the first JavaScript reference that is not inside
              // a definition expression. Only references under definition expressions let it go
              // on, and references of other kinds are passed over.
              if (!(parent instanceof JSDefinitionExpression)) return false;
            }

            return true;
          }
        });

        // The reference search's result is ignored, so the searches below still run even if the
        // consumer asked to stop.
        if (unwrapped instanceof JSClass) {
          JSClass clazz = (JSClass)unwrapped;
          final Processor<JSClass> delegatingProcessor = new Processor<JSClass>() {
            public boolean process(final JSClass jsClass) {
              // XML-backed classes are reported as they are, and other classes are reported
              // through their navigation element.
              final PsiElement e = jsClass instanceof XmlBackedJSClass? jsClass:jsClass.getNavigationElement();
              return consumer.process(e);
            }
          };
          JSClassSearch.searchClassInheritors(clazz, true).forEach(delegatingProcessor);

          if (clazz.isInterface()) {
            JSClassSearch.searchInterfaceImplementations(clazz, true).forEach(delegatingProcessor);
          }
        }
        else if (unwrapped instanceof JSFunction && JSInheritanceUtil.canBeSuperMethod((JSFunction)unwrapped)) {
          // A method that can be a super method gets its overriders, and also its implementations
          // when it is declared in an interface.
          JSFunction baseFunction = (JSFunction)unwrapped;

          final Processor<JSFunction> delegatingProcessor = new Processor<JSFunction>() {
            public boolean process(final JSFunction jsFunction) {
              return consumer.process(jsFunction.getNavigationElement());
            }
          };
          JSFunctionsSearch.searchOverridingFunctions(baseFunction, true).forEach(delegatingProcessor);

          final PsiElement parent = JSResolveUtil.findParent(baseFunction);
          if (parent instanceof JSClass && ((JSClass)parent).isInterface()) {
            JSFunctionsSearch.searchImplementingFunctions(baseFunction, true).forEach(delegatingProcessor);
          }
        }
        else if (!(unwrapped instanceof JSFunction) || ((JSFunction)unwrapped).isConstructor()) {
          // Reached for constructors and for elements that are neither classes nor functions, so
          // other functions that cannot be super methods get nothing more. Only JSPsiElementBase
          // elements search for overridden functions.
          if (unwrapped instanceof JSPsiElementBase) {
            JSResolveUtil.doFindOverridenFunctionStatic((JSPsiElementBase)unwrapped).forEach(new Processor<JSPsiElementBase>() {
              public boolean process(JSPsiElementBase jsNamedElement) {
                return consumer.process(jsNamedElement);
              }
            });
          }
        }
      }

      JSAttributeList attrList;
      // Checked for any JavaScript source after the steps above. Only a static variable that has
      // an initializer qualifies.
      if (_sourceElement instanceof JSVariable &&
          (attrList = ((JSVariable)_sourceElement).getAttributeList()) != null &&
          attrList.hasModifier(JSAttributeList.ModifierType.STATIC) &&
          ((JSVariable)_sourceElement).hasInitializer()
        ) {
        final PsiElement sourceElement = _sourceElement;

        // static event constant passed to addEventListener: the listener function is a definition
        ReferencesSearch.search(sourceElement).forEach(new Processor<PsiReference>() {
          // This search passes no explicit scope, unlike the Java-filtered one above, and its
          // result is ignored.
          public boolean process(final PsiReference psiReference) {
            final PsiElement elt = psiReference.getElement();
            final PsiElement parent = elt.getParent();

            if (parent instanceof JSArgumentList) {
              final PsiElement grandParent = parent.getParent();
              if (grandParent instanceof JSCallExpression) {
                final JSExpression methodExpression = ((JSCallExpression)grandParent).getMethodExpression();
                if ((methodExpression instanceof JSReferenceExpression) &&
                    "addEventListener".equals(((JSReferenceExpression)methodExpression).getReferencedName())) {

                  final JSExpression[] arguments = ((JSArgumentList)parent).getArguments();
                  PsiElement argument;

                  // The constant must be the first argument, and the second, such as handler in
                  // addEventListener(TYPE, handler), is taken as the listener.
                  if (arguments[0] == elt &&
                      arguments.length > 1 &&
                      (argument = arguments[1]) != null) {
                    // A reference listener is replaced by the function it resolves to. A listener
                    // that is neither a function nor a reference to one is ignored.
                    if (argument instanceof JSReferenceExpression) {
                      final PsiElement resolve = ((JSReferenceExpression)argument).resolve();
                      if (resolve instanceof JSFunction) argument = resolve;
                    }
                    // The consumer's answer decides whether the reference search continues.
                    if (argument instanceof JSFunction) return consumer.process(argument);
                  }
                }
              }
            }

            return true;
          }
        });
      }
    }
    // Always true, even when the consumer asked to stop.
    return true;
  }

}
