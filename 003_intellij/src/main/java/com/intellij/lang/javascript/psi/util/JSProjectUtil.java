/*
 * Answers two project-level questions. The first is whether an element belongs to a library,
 * judged by its enclosing class or by where its file sits in the project file index. The second is
 * which scripting framework and version a URL points at, judged by documentation-bundle lookups on
 * a base key derived from the URL.
 */
package com.intellij.lang.javascript.psi.util;

import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.documentation.JSExternalLibraryDocBundle;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.webcore.ScriptingFrameworkDescriptor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * @noinspection RedundantIfStatement
 */
public class JSProjectUtil {

  public static boolean isInLibrary(PsiElement source) {
    // Passing false lets the element itself count when it is a class.
    final JSClass jsClass = PsiTreeUtil.getParentOfType(source, JSClass.class, false);
    // An element inside the Object class counts as library code, whatever file holds it.
    if (jsClass != null && JSResolveUtil.isObjectClass(jsClass)) return true;

    PsiFile sourceFile = source.getContainingFile();

    if (sourceFile == null) return false;
    // For a file injected into another element, the host file is used, so the index is asked about
    // a file that it can know.
    if (sourceFile.getContext() != null) sourceFile = sourceFile.getContext().getContainingFile();
    if (sourceFile == null) return false;

    // The original file is used so that a non-physical copy still maps to its source's virtual
    // file; a file with no virtual file is reported as not in a library.
    final VirtualFile virtualFile = sourceFile.getOriginalFile().getVirtualFile();

    if (virtualFile == null) return false;
    ProjectFileIndex projectFileIndex =  ProjectRootManager.getInstance(source.getProject()).getFileIndex();
    // Both library source roots and library class roots count as library.
    if (projectFileIndex.isInLibrarySource(virtualFile)) {
      return true;
    }
    if (projectFileIndex.isInLibraryClasses(virtualFile)) {
      return true;
    }
    return false;
  }

  @Nullable
  public static ScriptingFrameworkDescriptor detectFramework(@NotNull String url) {
    // A null result at either lookup step yields no descriptor; only the version is optional.
    final String baseKey = JSDocumentationUtils.getBaseKey(url);
    if (baseKey == null) return null;
    final String libName = JSExternalLibraryDocBundle.getLibraryName(baseKey);
    if (libName == null) {
      return null;
    }
    final String prefix = JSExternalLibraryDocBundle.getVersionMatcher(baseKey);
    String libVersion = null;
    // The bundle's matcher is used as a regular expression over the whole URL, and its first group
    // becomes the version. For example, a matcher of \d+\.\d+ against a URL containing lib-1.4.js
    // gives "1.4"; with no match, the version stays null.
    if (prefix != null && url.matches("^.*(" + prefix + ").*$")) {
      libVersion = url.replaceFirst("^.*(" + prefix + ").*$", "$1");
    }
    return new ScriptingFrameworkDescriptor(libName, libVersion);
  }
}
