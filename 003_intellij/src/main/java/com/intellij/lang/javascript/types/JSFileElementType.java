package com.intellij.lang.javascript.types;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type of the root of a JavaScript file: one for each language (JavaScript, each dialect), whose parser definition
 * lexes and parses the file.
 */
public class JSFileElementType extends IFileElementType {
  /** The version of the trees (and of the indexes made of them) that this code builds. */
  private static final int VERSION = 1;
  private static final Map<Language, JSFileElementType> ourByLanguage = new ConcurrentHashMap<>();

  private JSFileElementType(@NotNull Language language) {
    super(language.getID().toUpperCase().replace(' ', '_') + "_FILE", language);
  }

  /** The root type of the language's files, made once. */
  @NotNull
  public static JSFileElementType create(@NotNull Language language) {
    return ourByLanguage.computeIfAbsent(language, JSFileElementType::new);
  }

  @Nullable
  public static JSFileElementType getByLanguage(@Nullable Language language) {
    return language == null ? null : ourByLanguage.get(language);
  }

  @NotNull
  public static Map<Language, JSFileElementType> getAll() {
    return Collections.unmodifiableMap(ourByLanguage);
  }

  public static int getVersion() {
    return VERSION;
  }
}
