package com.intellij.lang.javascript.psi;

import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.types.JSRecursiveTypeVisitor;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.util.ProcessingContext;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of a JavaScript value: its text in several forms, the source it was made from, and the rules of assigning
 * one type to another.
 */
public interface JSType {
  /** What a quote of a type name becomes in the serialized text; the type parser reads it back as a quoted run. */
  String QUOTE_ESCAPE = "^q";

  enum TypeTextFormat {
    /** As written. */
    SIMPLE,
    /** With the names resolved to qualified ones. */
    RESOLVED,
    /** As code of the source's language. */
    CODE,
    /** As shown to a person. */
    PRESENTABLE,
    /** As the index keeps it: the type parser reads it back. */
    SERIALIZED
  }

  @NotNull
  String getTypeText();

  @NotNull
  String getTypeText(TypeTextFormat format);

  @NotNull
  String getResolvedTypeText();

  @NotNull
  JSTypeSource getSource();

  /** Gives this type and the types it holds the source, where they have none. */
  void setSourceIfEmpty(JSTypeSource source);

  void accept(JSRecursiveTypeVisitor visitor);

  /** The class the type names, if any. */
  @Nullable
  JSClass resolveClass();

  /** Whether a value of the type may be assigned to a place of this type without a cast. */
  boolean isDirectlyAssignableType(@Nullable JSType type, @Nullable ProcessingContext context);

  boolean isEquivalentTo(@Nullable JSType type, @Nullable ProcessingContext context);
}
