/*
 * Builds PHP trees from snippets. The text is wrapped into an in-memory file, parsed through a
 * single-root view provider, and the tree is then searched depth-first for the first element of
 * the wanted class. The elements returned belong to that throwaway file, not to any file of the
 * project.
 */
package com.jetbrains.php.lang.psi;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SingleRootFileViewProvider;
import com.intellij.testFramework.LightVirtualFile;
import com.jetbrains.php.lang.psi.elements.Method;

import org.jetbrains.annotations.NotNull;

/**
 * Makes PHP elements from text, in files that live in memory.
 */
public final class PhpPsiElementFactory {
  private PhpPsiElementFactory() {
  }

  /**
   * The first element of the class in the code: createPhpPsiFromText(project, PhpClass.class, "class A {}").
   */
  @NotNull
  public static <T extends PsiElement> T createPhpPsiFromText(@NotNull Project project, @NotNull Class<T> aClass, @NotNull String text) {
    // The "<?php\n" prefix makes the lexer read the snippet as PHP code; without it the text would
    // be outside PHP tags.
    PsiFile file = createFile(project, "<?php\n" + text);
    T element = find(file, aClass);
    if (element == null) {
      throw new IllegalArgumentException("No " + aClass.getSimpleName() + " in: " + text);
    }
    return element;
  }

  /**
   * A method from its text (with its doc comment), inside a class of its own.
   */
  @NotNull
  public static Method createMethod(@NotNull Project project, @NotNull String text) {
    // The class wrapper lets the parser see a method rather than a function. The newline before
    // the closing brace keeps a trailing line comment in the text from swallowing the brace.
    PsiFile file = createFile(project, "<?php\nclass Dummy {\n" + text + "\n}");
    Method method = find(file, Method.class);
    if (method == null) {
      throw new IllegalArgumentException("No method in: " + text);
    }
    return method;
  }

  @NotNull
  public static PsiFile createFile(@NotNull Project project, @NotNull String text) {
    // The file's content lives only in memory, so nothing is written to disk.
    LightVirtualFile file = new LightVirtualFile("dummy.php", text);
    return new SingleRootFileViewProvider(PsiManager.getInstance(project), file, false).getPsi(com.jetbrains.php.lang.PhpLanguage.INSTANCE);
  }

  /**
   * The search is pre-order: a child is tested before its descendants, and an earlier sibling's
   * subtree before later siblings. So with nested matches the outermost one wins, and null comes
   * back when nothing matches.
   */
  private static <T> T find(PsiElement root, Class<T> aClass) {
    for (PsiElement child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (aClass.isInstance(child)) {
        return aClass.cast(child);
      }
      if (child.getNode() != null && child.getFirstChild() != null) {
        T found = find(child, aClass);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }
}
