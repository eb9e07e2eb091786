/*
 * Holds the JavaScript file type and one object per JavaScript dialect as static constants, so
 * other code can share and compare dialects by identity. It also answers a few questions about
 * files: whether an element sits in a Bindows application, whether a file is MXML or FXG by its
 * name, and which file type is registered under the name MXML. The class cannot be instantiated.
 */
package com.intellij.lang.javascript;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.xml.XmlDocument;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import com.intellij.lang.javascript.dialects.ECMA6LanguageDialect;
import com.intellij.lang.javascript.dialects.ECMAL4LanguageDialect;
import com.intellij.lang.javascript.dialects.JSXHarmonyLanguageDialect;
import com.intellij.lang.javascript.dialects.JsInHtmlLanguageDialect;
import com.intellij.lang.javascript.dialects.TypeScriptLanguageDialect;
import com.intellij.lang.javascript.nashorn.NashornJSLanguageDialect;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.fileTypes.LanguageFileType;
import org.jetbrains.annotations.Nullable;

/**
 * The JavaScript file type and the dialects of JavaScript, each one instance.
 */
public class JavaScriptSupportLoader {
  public static final LanguageFileType JAVASCRIPT = JavaScriptFileType.INSTANCE;

  /**
   * The plain versions are PlainDialect objects that differ only in id and option holder; 1.7 and
   * 1.8 are given the same option holder as 1.6.
   */
  public static final JSLanguageDialect JAVASCRIPT_1_5 = new PlainDialect("JavaScript 1.5", DialectOptionHolder.JS_1_5);
  public static final JSLanguageDialect JAVASCRIPT_1_6 = new PlainDialect("JavaScript 1.6", DialectOptionHolder.JS_1_6);
  public static final JSLanguageDialect JAVASCRIPT_1_7 = new PlainDialect("JavaScript 1.7", DialectOptionHolder.JS_1_6);
  public static final JSLanguageDialect JAVASCRIPT_1_8 = new PlainDialect("JavaScript 1.8", DialectOptionHolder.JS_1_6);
  public static final JSLanguageDialect GWT_DIALECT = new PlainDialect("GWT JavaScript", DialectOptionHolder.GWT);
  public static final JSLanguageDialect ECMA_SCRIPT_L4 = new ECMAL4LanguageDialect();
  public static final JSLanguageDialect ECMA_SCRIPT_6 = new ECMA6LanguageDialect();
  public static final JSLanguageDialect JSX_HARMONY = new JSXHarmonyLanguageDialect();
  public static final JSLanguageDialect TYPESCRIPT = new TypeScriptLanguageDialect();
  public static final JSLanguageDialect NASHORN_JS = new NashornJSLanguageDialect();
  public static final JSLanguageDialect JS_IN_HTML_DIALECT = new JsInHtmlLanguageDialect();

  private JavaScriptSupportLoader() {
  }

  /** Whether the element is in an application of Bindows: an XML file whose root tag is {@code Application}. */
  public static boolean isBindowsFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    // Each step yields null when the file is not XML, has no document, or the document has no root
    // tag, and any null makes the result false.
    XmlDocument document = file instanceof XmlFile ? ((XmlFile)file).getDocument() : null;
    XmlTag root = document != null ? document.getRootTag() : null;
    return root != null && "Application".equals(root.getName());
  }

  /** A dialect of the JavaScript versions, in .js files. */
  private static class PlainDialect extends JSLanguageDialect {
    PlainDialect(String id, DialectOptionHolder holder) {
      super(id, holder);
    }

    @Override
    public String getFileExtension() {
      return "js";
    }
  }

  /** Whether the file is an MXML or FXG file (Flex). */
  public static boolean isMxmlOrFxgFile(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiFile file) {
    // A null file becomes an empty name, so the answer is false; the match is on the end of the
    // name and case-sensitive, so "Main.MXML" does not match.
    String name = file != null ? file.getName() : "";
    return name.endsWith(".mxml") || name.endsWith(".fxg");
  }

  /** The file type of MXML (Flex) files, null where none is registered. */
  @Nullable
  public static FileType getMxmlFileType() {
    // Found by the registered name, so the answer depends only on whether some file type is
    // registered as "MXML".
    return FileTypeManager.getInstance().findFileTypeByName("MXML");
  }
}
