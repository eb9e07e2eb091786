// Stand-in for the host platform's IElementType: the type of a token or tree node, registered under an index.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class IElementType {
  public static final IElementType[] EMPTY_ARRAY = new IElementType[0];

  /** Selects registered element types. */
  public interface Predicate {
    boolean matches(@NotNull IElementType type);
  }

  private static final List<IElementType> ourRegistry = new ArrayList<>();

  private final int myIndex;
  private final String myDebugName;
  private final Language myLanguage;

  public IElementType(@NotNull @NonNls String debugName, @Nullable Language language) {
    this(debugName, language, true);
  }

  /** An unregistered type has the index -1 and is not found by {@link #enumerate}. */
  protected IElementType(@NotNull @NonNls String debugName, @Nullable Language language, boolean register) {
    myDebugName = debugName;
    myLanguage = language == null ? Language.ANY : language;
    if (register) {
      synchronized (ourRegistry) {
        myIndex = ourRegistry.size();
        ourRegistry.add(this);
      }
    }
    else {
      myIndex = -1;
    }
  }

  public final int getIndex() {
    return myIndex;
  }

  public @NotNull Language getLanguage() {
    return myLanguage;
  }

  @Override
  public String toString() {
    return myDebugName;
  }

  public static IElementType @NotNull [] enumerate(@NotNull Predicate predicate) {
    List<IElementType> result = new ArrayList<>();
    synchronized (ourRegistry) {
      for (IElementType type : ourRegistry) {
        if (predicate.matches(type)) result.add(type);
      }
    }
    return result.toArray(EMPTY_ARRAY);
  }
}
