// Stand-in for the host platform's Language: a language known by its id, with an optional base language.
package com.intellij.lang;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class Language {
  private static final Map<String, Language> ourById = new ConcurrentHashMap<>();
  private static final Map<Class<? extends Language>, Language> ourByClass = new ConcurrentHashMap<>();

  /** The language of elements that belong to no language in particular. */
  public static final Language ANY = new Language("") {
    @Override
    public String toString() {
      return "Language: ANY";
    }
  };

  private final String myId;
  private final @Nullable Language myBaseLanguage;

  protected Language(@NotNull String id) {
    this(id, new String[0]);
  }

  protected Language(@NotNull String id, @NotNull String... mimeTypes) {
    this(null, id, mimeTypes);
  }

  protected Language(@Nullable Language baseLanguage, @NotNull String id, @NotNull String... mimeTypes) {
    myBaseLanguage = baseLanguage;
    myId = id;
    ourById.putIfAbsent(id, this);
    ourByClass.putIfAbsent(getClass(), this);
  }

  public @NotNull String getID() {
    return myId;
  }

  public @NotNull String getDisplayName() {
    return myId;
  }

  public @Nullable Language getBaseLanguage() {
    return myBaseLanguage;
  }

  /** True when this language is the other one or has it among its base languages. */
  public boolean isKindOf(@NotNull Language another) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l.equals(another)) return true;
    }
    return false;
  }

  public boolean isKindOf(@Nullable String anotherLanguageId) {
    for (Language l = this; l != null; l = l.getBaseLanguage()) {
      if (l.getID().equals(anotherLanguageId)) return true;
    }
    return false;
  }

  /** The registered file type of the language, if any. */
  public @Nullable com.intellij.openapi.fileTypes.LanguageFileType getAssociatedFileType() {
    return com.intellij.openapi.fileTypes.FileTypeManager.getInstance().findFileTypeByLanguage(this);
  }

  public static @Nullable Language findLanguageByID(@Nullable String id) {
    return id == null ? null : ourById.get(id);
  }

  @SuppressWarnings("unchecked")
  public static <T extends Language> T findInstance(@NotNull Class<T> klass) {
    return (T)ourByClass.get(klass);
  }

  public static @NotNull Collection<Language> getRegisteredLanguages() {
    List<Language> result = new ArrayList<>(ourById.values());
    result.sort((a, b) -> a.getID().compareTo(b.getID()));
    return result;
  }

  @Override
  public String toString() {
    return "Language: " + myId;
  }

  /** Whether it is the language given. */
  public boolean is(@Nullable Language another) {
    return this == another;
  }
}
