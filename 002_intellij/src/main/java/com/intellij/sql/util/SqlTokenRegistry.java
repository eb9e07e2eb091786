package com.intellij.sql.util;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.impl.SqlKeywordTokenType;
import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.util.NotNullFunction;
import com.intellij.util.NullableFunction;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One element type per name for the whole SQL support. Tokens are known by their text (keywords in
 * upper case, "(" for the left paren), composite types by their name. Each holder class of keyword
 * constants (SqlTokens, MysqlReservedKeywords, ...) also gets a table of its keywords, which the
 * lexers use to turn identifiers into keywords.
 */
public class SqlTokenRegistry {
  private static final Map<String, SqlTokenType> ourTokens = new ConcurrentHashMap<>();
  private static final Map<String, IElementType> ourCompositeTypes = new ConcurrentHashMap<>();
  /** Keyword text in upper case to type, per holder class. */
  private static final Map<Class, Map<String, IElementType>> ourTypeMaps = new ConcurrentHashMap<>();
  private static volatile boolean ourSharedTypesLoaded;
  /** The holder of the node types all dialects share (SqlCompositeElementTypes). */
  private static final String SHARED_TYPES_CLASS = "com.intellij.sql.psi.SqlCompositeElementTypes";

  private SqlTokenRegistry() {
  }

  /**
   * The token known by this text. A word is a keyword and is matched in any case; any other text
   * (an operator, a punctuation mark) is matched exactly. The first request creates the token.
   */
  @NotNull
  public static SqlTokenType getType(@NonNls @NotNull String text) {
    boolean word = isWord(text);
    String key = word ? text.toUpperCase(Locale.ENGLISH) : text;
    SqlTokenType type = ourTokens.get(key);
    if (type != null) return type;
    synchronized (ourTokens) {
      return ourTokens.computeIfAbsent(key, k -> word ? new SqlKeywordTokenType(k) : new SqlTokenType(k));
    }
  }

  /**
   * The composite type of this name, a plain SqlCompositeElementType unless one exists already.
   * The types all dialects share are made first, so that a name of theirs gets their kind of type
   * (a reference type, a stub type) whoever asks for it first.
   */
  @SuppressWarnings("unchecked")
  @NotNull
  public static <T extends IElementType> T getCompositeType(@NonNls @NotNull String name) {
    loadSharedTypes();
    return (T)getCompositeType(name, new NotNullFunction<String, IElementType>() {
      @NotNull
      @Override
      public IElementType fun(String s) {
        return new SqlCompositeElementType(s);
      }
    });
  }

  /** The composite type of this name, or null when there is none yet. */
  @Nullable
  public static IElementType findCompositeType(@NonNls @NotNull String name) {
    return ourCompositeTypes.get(name);
  }

  /** The composite type of this name; the first request makes it with the factory. */
  @SuppressWarnings("unchecked")
  @NotNull
  public static <T extends IElementType> T getCompositeType(@NonNls @NotNull String name, @NotNull NotNullFunction<String, ? extends T> factory) {
    IElementType type = ourCompositeTypes.get(name);
    if (type == null) {
      synchronized (ourCompositeTypes) {
        type = ourCompositeTypes.get(name);
        if (type == null) {
          type = factory.fun(name);
          ourCompositeTypes.put(name, type);
        }
      }
    }
    return (T)type;
  }

  /**
   * Fills the keyword table of the holder class from its public static keyword constants, those
   * of the interfaces it extends included. Keywords whose text is among the excluded ones are left
   * out.
   */
  public static void initTypeMap(@NotNull Class tokenClass, @Nullable Set<String> excluded) {
    Map<String, IElementType> map = new LinkedHashMap<>();
    for (Field field : tokenClass.getFields()) {
      if (!Modifier.isStatic(field.getModifiers()) || !IElementType.class.isAssignableFrom(field.getType())) continue;
      Object value;
      try {
        value = field.get(null);
      }
      catch (IllegalAccessException e) {
        continue;
      }
      if (!(value instanceof SqlKeywordTokenType)) continue;
      String text = value.toString();
      if (excluded != null && containsIgnoreCase(excluded, text)) continue;
      map.put(text, (IElementType)value);
    }
    Map<String, IElementType> existing = ourTypeMaps.putIfAbsent(tokenClass, new ConcurrentHashMap<>(map));
    if (existing != null) existing.putAll(map);
  }

  /** Adds keywords of these texts to the table of the holder class. */
  public static void addTypeMap(@NotNull Class tokenClass, @NotNull Collection<String> keywords) {
    Map<String, IElementType> map = getTypeMap(tokenClass);
    for (String keyword : keywords) {
      if (!isWord(keyword)) continue;
      SqlTokenType type = getType(keyword);
      map.put(type.toString(), type);
    }
  }

  /** The keyword texts of the holder class, in upper case. */
  @NotNull
  public static Set<String> getTokens(@NotNull Class tokenClass) {
    return Collections.unmodifiableSet(new LinkedHashSet<>(getTypeMap(tokenClass).keySet()));
  }

  @NotNull
  public static TokenSet getTokenSet(@NotNull Class tokenClass) {
    return TokenSet.create(getTypeMap(tokenClass).values().toArray(IElementType.EMPTY_ARRAY));
  }

  /**
   * Gives the keyword of the holder class that a piece of text spells, in any case, or null. Later
   * additions to the table are seen.
   */
  @NotNull
  public static NullableFunction<String, IElementType> getTokenProvider(@NotNull Class tokenClass) {
    final Map<String, IElementType> map = getTypeMap(tokenClass);
    return new NullableFunction<String, IElementType>() {
      @Nullable
      @Override
      public IElementType fun(String text) {
        return text == null ? null : map.get(text.toUpperCase(Locale.ENGLISH));
      }
    };
  }

  private static void loadSharedTypes() {
    if (ourSharedTypesLoaded) return;
    try {
      Class.forName(SHARED_TYPES_CLASS, true, SqlTokenRegistry.class.getClassLoader());
    }
    catch (ClassNotFoundException ignored) {
      // no shared types to make first
    }
    // not while the shared types class is still being made: then the call comes from its own initialiser,
    // and another thread must still wait for it in Class.forName
    ourSharedTypesLoaded = StackWalker.getInstance().walk(frames -> frames.noneMatch(frame -> frame.getClassName().equals(SHARED_TYPES_CLASS)));
  }

  private static Map<String, IElementType> getTypeMap(Class tokenClass) {
    Map<String, IElementType> map = ourTypeMaps.get(tokenClass);
    if (map == null) {
      initTypeMap(tokenClass, null);
      map = ourTypeMaps.get(tokenClass);
    }
    return map;
  }

  private static boolean containsIgnoreCase(Set<String> set, String text) {
    if (set.contains(text)) return true;
    for (String s : set) {
      if (s.equalsIgnoreCase(text)) return true;
    }
    return false;
  }

  /** A keyword is spelled like an identifier, with at least one letter: "SELECT", "CURRENT_DATE". */
  private static boolean isWord(String text) {
    boolean letter = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (Character.isLetter(c)) letter = true;
      else if (c != '_' && c != '$' && (i == 0 || !Character.isDigit(c))) return false;
    }
    return letter;
  }
}
