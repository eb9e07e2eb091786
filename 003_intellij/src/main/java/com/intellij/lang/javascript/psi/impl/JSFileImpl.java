package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.psi.FileViewProvider;

import org.jetbrains.annotations.NotNull;

/**
 * A file of JavaScript or of one of its dialects: its root is of the type of the file's language, so that the
 * language's parser definition (its lexer and parser) builds the tree.
 */
public class JSFileImpl extends JSFileBaseImpl {
  public JSFileImpl(@NotNull FileViewProvider viewProvider) {
    super(JSFileElementType.create(viewProvider.getBaseLanguage()), viewProvider);
  }

  @Override
  public boolean isTestFile() {
    String name = getName();
    int dot = name.indexOf('.');
    String base = dot < 0 ? name : name.substring(0, dot);
    return name.contains(".spec.") || name.contains(".test.") ||
           base.endsWith("_test") || base.endsWith("-test") || base.endsWith("Test") || base.endsWith("Spec");
  }
}
