/*
 * Picks icons for JavaScript files in three tiers. A library file gets the library icon, otherwise
 * a minified file gets the compact icon, otherwise a test file gets the test icon. Any other
 * element, including non-JavaScript files, gets null.
 */
package com.intellij.lang.javascript.ui;

import com.intellij.ide.IconProvider;
import com.intellij.lang.javascript.JSMinifiedFileUtil;
import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.lang.javascript.library.JSLibraryManager;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import icons.JavaScriptLanguageIcons;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFileIconProvider extends IconProvider {

  @Nullable
  public Icon getIcon(@NotNull PsiElement element, @Iconable.IconFlags int flags) {
    if (element instanceof PsiFile && ((PsiFile)element).getFileType() == JavaScriptFileType.INSTANCE) {
      VirtualFile file = ((PsiFile)element).getVirtualFile();
      // A file with no virtual file cannot be checked for library or minified status, so no icon
      // is given.
      if (file == null) return null;

      Project project = element.getProject();
      JSLibraryManager libraryManager = JSLibraryManager.getInstance(project);

      // The order sets priority, so a minified file that is also a library file shows the library
      // icon.
      if (libraryManager.isLibraryFile(file)) {
        return JavaScriptLanguageIcons.Library.JsLibrary;
      }
      else if (JSMinifiedFileUtil.isFileContentMinified(file)) {
        return JavaScriptLanguageIcons.Library.JsCompact;
      }
      else if (element instanceof JSFile) {
        JSFile jsFile = (JSFile)element;
        if (jsFile.isTestFile()) return JavaScriptLanguageIcons.FileTypes.JsTestFile;
      }
    }

    return null;
  }
}
