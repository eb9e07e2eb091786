package com.intellij.lang.javascript.flex;

import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.resolve.ResolveProcessor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.scope.PsiScopeProcessor;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Processor;

import org.jetbrains.annotations.Nullable;

/**
 * What a language on JavaScript adds to resolving: its classes, its imports, its packages.
 */
public interface JSResolveHelper {
  ExtensionPointName<JSResolveHelper> EP_NAME = ExtensionPointName.create("JavaScript.resolveHelper");

  @Nullable
  PsiElement findClassByQName(String link, Project project, String resolveQualifier, GlobalSearchScope resolveScope);

  /** Gives the processor the classes imported into the file; false if it stopped. */
  boolean importClass(PsiScopeProcessor processor, PsiNamedElement file);

  boolean processPackage(String packageQualifierText, String resolvedName, Processor<VirtualFile> processor,
                         GlobalSearchScope globalSearchScope, Project project);

  /** Whether names at the place may come from imports. */
  boolean isAdequatePlaceForImport(PsiElement place);

  boolean resolveTypeNameUsingImports(ResolveProcessor processor, PsiNamedElement parent);

  /** The stamp of what a result depends on, or -1. */
  long getResolveResultTimestamp(PsiElement candidate);

  JSReferenceExpression bindReferenceToElement(JSReferenceExpression ref, String name, String newName, boolean justMakeQualified,
                                               PsiNamedElement element);

  boolean isStrictTypeContext(PsiElement element);
}
