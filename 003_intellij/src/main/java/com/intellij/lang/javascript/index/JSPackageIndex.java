/*
 * Builds a map from package names to the file's name by walking the file's top-level syntax
 * elements. For each package statement, it also adds every shorter dotted prefix of the package
 * name. It reads only the file types that the implicit-elements index accepts.
 */
package com.intellij.lang.javascript.index;

import com.intellij.lang.javascript.psi.ecmal4.JSPackageStatement;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.util.indexing.DataIndexer;
import com.intellij.util.indexing.FileBasedIndexExtension;
import com.intellij.util.indexing.FileContent;
import com.intellij.util.indexing.ID;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The file-based index of the packages of ECMAScript 4: each package a file declares, and the packages above it, with
 * the file's name.
 */
public class JSPackageIndex extends FileBasedIndexExtension<String, String> {
  public static final ID<String, String> INDEX_ID = ID.create("js.package.index");

  @NotNull
  @Override
  public ID<String, String> getName() {
    return INDEX_ID;
  }

  @NotNull
  @Override
  public DataIndexer<String, String, FileContent> getIndexer() {
    return content -> {
      Map<String, String> result = new HashMap<String, String>();
      // Only direct children of the file are visited, so package statements nested inside other
      // elements are not indexed.
      for (PsiElement child = content.getPsiFile().getFirstChild(); child != null; child = child.getNextSibling()) {
        if (!(child instanceof JSPackageStatement)) continue;
        String name = ((JSPackageStatement)child).getQualifiedName();
        // Example: "a.b.c" puts "a.b.c", then "a.b", then "a". A repeated name just overwrites the
        // same file name.
        while (name != null && !name.isEmpty()) {
          result.put(name, content.getFileName());
          int dot = name.lastIndexOf('.');
          // A dot at index 0 (as in ".a") ends the loop, so an empty name is never put.
          name = dot > 0 ? name.substring(0, dot) : null;
        }
      }
      return result;
    };
  }

  @Override
  public boolean acceptsInput(@NotNull VirtualFile file) {
    return JSImplicitElementsIndex.isJavaScriptFile(file);
  }
}
