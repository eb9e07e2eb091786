/*
 * Works out which JavaScript language or dialect applies to a PSI element. getLanguageDialect
 * first trusts the file's own language, then DialectDetector, then the language at a text offset
 * via getLanguage, and finally falls back to plain JavaScript. getLanguage looks up the leaf at
 * the offset and, inside an injection host, prefers the language of an injected JavaScript file.
 */
package com.intellij.lang.javascript;

import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.Arrays;
import java.util.List;

import org.jetbrains.annotations.Nullable;

public class JSLanguageUtil {

  /**
   * getLanguageDialect reports dialects listed here as plain JavascriptLanguage.INSTANCE.
   * Arrays.asList gives a fixed-size list.
   */
  public static final List<Language> LANGUAGES_WITH_JAVA_SCRIPT_FORMATTER_SETTINGS = Arrays.asList(JavaScriptSupportLoader.ECMA_SCRIPT_6, JavaScriptSupportLoader.GWT_DIALECT);

  public static Language getLanguageDialect(PsiElement element) {
    return getLanguageDialect(element, element.getTextOffset());
  }

  public static Language getLanguageDialect(PsiElement element, int startOffset) {
    final PsiFile psiFile = element instanceof PsiFile ? (PsiFile)element : element.getContainingFile();
    Language dialect = psiFile.getLanguage();

    // An ECMA_SCRIPT_L4 file returns at once, before the JavaScript-kind test or DialectDetector.
    if (dialect == JavaScriptSupportLoader.ECMA_SCRIPT_L4) return dialect;
    // A JavaScript-derived language that is not a JSLanguageDialect is returned as is; any other
    // file language goes on to detection.
    if (!(dialect instanceof JSLanguageDialect) && dialect.isKindOf(JavascriptLanguage.INSTANCE)) {
      return dialect;
    }

    dialect = DialectDetector.languageOfElement(psiFile);
    if (!(dialect instanceof JSLanguageDialect)) dialect = getLanguage(psiFile, startOffset);
    // Example: a result of ECMA_SCRIPT_6 is in the list and still yields
    // JavascriptLanguage.INSTANCE, so this method never ends with null.
    if (!(dialect instanceof JSLanguageDialect) || LANGUAGES_WITH_JAVA_SCRIPT_FORMATTER_SETTINGS.contains(dialect)) {
      dialect = JavascriptLanguage.INSTANCE;
    }
    return dialect;
  }

  @Nullable
  public static Language getLanguage(final PsiFile file, final int offset) {
    PsiElement at = file.findElementAt(offset);
    // findElementAt finds nothing at an offset equal to the text length. So for offset 10 in a
    // 10-character file, the leaf at 9 is used.
    if (at == null && offset == file.getTextLength()) at = file.findElementAt(offset - 1);
    return getLanguage(at);
  }

  @Nullable
  public static Language getLanguage(final PsiElement element) {
    // The parent's language is taken rather than the leaf's; a null element yields null.
    Language language = (element != null) ? element.getParent().getLanguage() : null;

    if (language != null) {
      // strict is false, so the element itself counts if it is a host.
      PsiLanguageInjectionHost host = PsiTreeUtil.getParentOfType(element, PsiLanguageInjectionHost.class, false);
      if (host != null) {
        final Ref<Language> injectedLanguageRef = new Ref<Language>();
        // Each injected JavaScript file visited overwrites the Ref, so with several the last one
        // wins. Without any, the parent's language stays.
        InjectedLanguageManager.getInstance(host.getProject()).enumerateEx(host, element.getContainingFile(), false,
                                                                           new JSResolveUtil.JSInjectedFilesVisitor() {
                                                                             @Override
                                                                             protected void process(JSFile file) {
                                                                               injectedLanguageRef.set(file.getLanguage());
                                                                             }
                                                                           });
        if (!injectedLanguageRef.isNull()) {
          language = injectedLanguageRef.get();
        }
      }
    }
    return language;
  }
}
