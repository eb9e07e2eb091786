package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

import org.jetbrains.annotations.Nullable;

/**
 * Tells which dialect of JavaScript an element or a file is written in: the language its file was parsed in.
 */
public class DialectDetector {
  private DialectDetector() {
  }

  /** The language of the element's file, or of the element itself when it has no file. */
  @Nullable
  public static Language languageOfElement(@Nullable PsiElement element) {
    if (element == null) return null;
    PsiFile file = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    return file != null ? file.getLanguage() : element.getLanguage();
  }

  @Nullable
  public static JSLanguageDialect languageDialectOfElement(@Nullable PsiElement element) {
    Language language = languageOfElement(element);
    return language instanceof JSLanguageDialect ? (JSLanguageDialect)language : null;
  }

  /** The dialect of a file in plain JavaScript is null. */
  @Nullable
  public static JSLanguageDialect getLanguageDialect(@Nullable PsiFile file) {
    return languageDialectOfElement(file);
  }

  /** The options of the element's dialect; plain JavaScript's for an element of no dialect. */
  public static DialectOptionHolder dialectOfElement(@Nullable PsiElement element) {
    JSLanguageDialect dialect = languageDialectOfElement(element);
    return dialect != null ? dialect.getOptionHolder() : JavascriptLanguage.DIALECT_OPTION_HOLDER;
  }

  public static DialectOptionHolder dialectOfFile(@Nullable PsiFile file) {
    return dialectOfElement(file);
  }

  public static boolean isTypeScript(@Nullable PsiElement element) {
    return dialectOfElement(element).isTypeScript;
  }

  public static boolean isActionScript(@Nullable PsiElement element) {
    return dialectOfElement(element).isECMA4;
  }

  public static boolean isJavaScript(@Nullable PsiElement element) {
    return dialectOfElement(element).isJavaScript();
  }

  /** A TypeScript file of declarations only: *.d.ts. */
  public static boolean isTypeScriptDefinitionFile(@Nullable PsiFile file) {
    return file != null && isTypeScript(file) && file.getName().endsWith(".d.ts");
  }
}
