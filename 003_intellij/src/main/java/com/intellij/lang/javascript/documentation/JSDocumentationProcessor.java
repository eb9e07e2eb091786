package com.intellij.lang.javascript.documentation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Told of the lines of a documentation comment by {@link JSDocumentationUtils#processDocumentationTextFromComment}: of
 * each tag it knows, and of the other lines when it asks for them. A false answer stops the processing.
 */
public interface JSDocumentationProcessor {
  /** The tags read from documentation comments. */
  enum MetaDocType {
    RETURN, CONSTRUCTOR, CLASS, EXTENDS, IMPLEMENTS, MIXES, MIXIN, INTERFACE, LENDS, NAME, NAMESPACE, MEMBER_OF, MEMBER, TYPE, TYPEDEF,
    CALLBACK, PROPERTY, PARAMETER, OPTIONAL_PARAMETERS, FUNCTION, TEMPLATE, STATIC, PRIVATE, PROTECTED, PUBLIC, ENUM, CONFIG, ALIAS,
    EXTERNAL, DEPRECATED, CONSTRUCTS, BROWSER, GLOBAL, THIS, THROWS
  }

  /** Whether the processor wants the lines that are no tags. */
  boolean needsPlainCommentData();

  boolean onCommentLine(@NotNull String line);

  /**
   * A tag: its kind, the name or type it names ({@code @param {T} name}: the name), the value ({@code @param}: the
   * type, {@code @typedef {T} Name}: the type), the rest of the line, and the tag's name and the line.
   */
  boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue,
                         @Nullable String remainingLineContent, @NotNull String tagName, @NotNull String docLine);

  /** Called after the last line. */
  void postProcess();
}
