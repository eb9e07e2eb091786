/*
 * Links a script tag's src value to a JavaScript file in the project. The reference is soft,
 * cannot be renamed and offers no variants. resolve searches the project's JavaScript files by
 * name, and isReferenceTo resolves again on every call.
 */
package com.intellij.lang.javascript.library;

import com.intellij.lang.javascript.JavaScriptFileType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FileTypeIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttributeValue;
import com.intellij.util.ArrayUtil;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The script a page loads from a library's URL ({@code <script src="http://host/js/jquery.min.js">}) is the project's
 * copy of the library: the script of the URL's file name, else of its development version's.
 */
public class JSLibReferenceResolver {
  @NotNull
  public static PsiReference createReference(@NotNull final XmlAttributeValue value) {
    return new PsiReference() {
      @NotNull
      @Override
      public PsiElement getElement() {
        return value;
      }

      @NotNull
      @Override
      public TextRange getRangeInElement() {
        int length = value.getTextLength();
        // Drops the surrounding quotes: for a 20-character value the range is 1 to 19; a value
        // shorter than 2 characters keeps its whole range.
        return length >= 2 ? new TextRange(1, length - 1) : new TextRange(0, length);
      }

      @Nullable
      @Override
      public PsiElement resolve() {
        String url = value.getValue();
        GlobalSearchScope scope = GlobalSearchScope.projectScope(value.getProject());
        // The file name from the URL is tried against all files first, and the development
        // version's name is tried only if nothing matches.
        for (String name : new String[]{JSLibraryUtil.extractFileName(url), JSLibraryUtil.extractFileName(JSLibraryUtil.getDevVersionLocation(url))}) {
          for (VirtualFile file : FileTypeIndex.getFiles(JavaScriptFileType.INSTANCE, scope)) {
            // The first file with a matching name wins; only names are compared, so a file of the
            // same name in any folder can match.
            if (file.getName().equals(name)) return value.getManager().findFile(file);
          }
        }
        return null;
      }

      @NotNull
      @Override
      public String getCanonicalText() {
        return value.getValue();
      }

      @Override
      public PsiElement handleElementRename(@NotNull String newElementName) {
        throw new IncorrectOperationException("A library's URL is not renamed");
      }

      @Override
      public boolean isReferenceTo(@NotNull PsiElement element) {
        return element.equals(resolve());
      }

      @NotNull
      @Override
      public Object[] getVariants() {
        return ArrayUtil.EMPTY_OBJECT_ARRAY;
      }

      @Override
      public boolean isSoft() {
        // Soft, so a URL that resolves to nothing is not reported as an error.
        return true;
      }
    };
  }
}
