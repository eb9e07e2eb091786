// Stand-in for the host platform's TokenSet: an immutable set of element types.
package com.intellij.psi.tree;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class TokenSet {
  public static final TokenSet EMPTY = new TokenSet(new BitSet(), IElementType.EMPTY_ARRAY);

  /** Registered types by index. */
  private final BitSet myIndices;
  /** Every type of the set, unregistered ones included. */
  private final IElementType[] myTypes;

  private TokenSet(@NotNull BitSet indices, IElementType @NotNull [] types) {
    myIndices = indices;
    myTypes = types;
  }

  public static @NotNull TokenSet create(IElementType @NotNull ... types) {
    Set<IElementType> unique = new LinkedHashSet<>();
    for (IElementType type : types) {
      if (type != null) unique.add(type);
    }
    return of(unique);
  }

  private static TokenSet of(Set<IElementType> types) {
    BitSet indices = new BitSet();
    for (IElementType type : types) {
      if (type.getIndex() >= 0) indices.set(type.getIndex());
    }
    return new TokenSet(indices, types.toArray(IElementType.EMPTY_ARRAY));
  }

  public boolean contains(@Nullable IElementType type) {
    if (type == null) return false;
    if (type.getIndex() >= 0) return myIndices.get(type.getIndex());
    for (IElementType t : myTypes) {
      if (t.equals(type)) return true;
    }
    return false;
  }

  public IElementType @NotNull [] getTypes() {
    return myTypes.clone();
  }

  public static @NotNull TokenSet orSet(TokenSet @NotNull ... sets) {
    Set<IElementType> result = new LinkedHashSet<>();
    for (TokenSet set : sets) {
      result.addAll(Arrays.asList(set.myTypes));
    }
    return of(result);
  }

  public static @NotNull TokenSet andNot(@NotNull TokenSet a, @NotNull TokenSet b) {
    List<IElementType> result = new ArrayList<>();
    for (IElementType t : a.myTypes) {
      if (!b.contains(t)) result.add(t);
    }
    return create(result.toArray(IElementType.EMPTY_ARRAY));
  }

  @Override
  public String toString() {
    return Arrays.toString(myTypes);
  }
}
