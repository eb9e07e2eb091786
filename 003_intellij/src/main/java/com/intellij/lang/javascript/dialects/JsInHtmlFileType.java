package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.openapi.fileTypes.LanguageFileType;
import com.intellij.openapi.util.IconLoader;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

/**
 * HTML files as the JavaScript support reads them: the JavaScript of their script elements (the dialect JS in HTML),
 * the HTML around it stripped.
 */
public class JsInHtmlFileType extends LanguageFileType {
  public static final JsInHtmlFileType INSTANCE = new JsInHtmlFileType();

  private JsInHtmlFileType() {
    super(JavaScriptSupportLoader.JS_IN_HTML_DIALECT);
  }

  @NotNull
  @Override
  public String getName() {
    return "JS in HTML";
  }

  @NotNull
  @Override
  public String getDescription() {
    return "JavaScript in HTML files";
  }

  @NotNull
  @Override
  public String getDefaultExtension() {
    return "html";
  }

  @Override
  public Icon getIcon() {
    return IconLoader.getIcon("/icons/html.png", JsInHtmlFileType.class);
  }
}
