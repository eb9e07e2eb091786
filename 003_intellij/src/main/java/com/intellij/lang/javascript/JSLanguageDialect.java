package com.intellij.lang.javascript;

import com.intellij.lang.Language;

import org.jetbrains.annotations.NotNull;

/**
 * A dialect of JavaScript: a language whose base is JavaScript, lexed and parsed with its own options.
 */
public abstract class JSLanguageDialect extends Language {
  private final DialectOptionHolder myOptionHolder;

  /**
   * @param mimeTypes besides the id, the MIME types that name the dialect (in script tags)
   */
  protected JSLanguageDialect(@NotNull String id, @NotNull DialectOptionHolder optionHolder, String... mimeTypes) {
    super(JavascriptLanguage.INSTANCE, id, mimeTypes);
    myOptionHolder = optionHolder;
  }

  @NotNull
  public DialectOptionHolder getOptionHolder() {
    return myOptionHolder;
  }

  /** The extension of the dialect's files. */
  public abstract String getFileExtension();
}
