/*
 * Defines the shared contract for name-based references: subclasses store the names and resolve
 * them through the resolver, while this base class derives membership, size, indexed access and
 * comma-joined text from getNames() and getNamesOrdered(). The two empty constants give subclasses
 * a shared initial and cleared value.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A reference to a DBM object or to an interrelated group of DBM objects, kept as names
 * and resolved to objects through a {@link Resolver}.
 *
 * @see DomEnsembleObjectsRef
 * @see DomOrderedObjectsRef
 */
public abstract class DomObjectsRef<T extends DbmNamedObject> implements PropertyHolder {

  protected static final ImmutableSortedSet<String> NO_NAMES_SET = ImmutableSortedSet.of();
  protected static final ImmutableList<String> NO_NAMES_LIST = ImmutableList.of();

  /**
   * Shared with subclasses, which use it to turn each stored name into an object.
   */
  protected final @NotNull Resolver<? extends T> myResolver;

  public DomObjectsRef(@NotNull Resolver<? extends T> resolver) {
    myResolver = resolver;
  }

  /**
   * @param names list of object names
   */
  public abstract void setAll(@NotNull String... names);

  public abstract void add(@NotNull String name);

  public abstract ImmutableCollection<String> getNames();

  public abstract ImmutableList<String> getNamesOrdered();

  public abstract ImmutableCollection<T> resolveObjects();

  public abstract ImmutableList<T> resolveObjectsOrdered();

  public boolean contains(String name) {
    return getNames().contains(name);
  }

  @Nullable
  public String getName(int index) {
    final ImmutableList<String> namesOrdered = getNamesOrdered();
    // An index past the end returns null instead of throwing, but a negative index still reaches
    // get and throws.
    return index < namesOrdered.size() ? namesOrdered.get(index) : null;
  }

  @Nullable
  public abstract String firstName();

  public int size() {
    return getNames().size();
  }

  @Override
  public String toString() {
    // Example: names [a, b, c] give "a,b,c"; an empty reference gives an empty string, and a
    // single name is returned unchanged.
    final ImmutableList<String> names = getNamesOrdered();
    final int n = names.size();
    switch (n) {
    case 0:
      return "";
    case 1:
      return names.get(0);
    default:
      final StringBuilder b = new StringBuilder();
      b.append(names.get(0));
      for (int i = 1; i < n; i++) {
        b.append(',').append(names.get(i));
      }
      return b.toString();
    }
  }

  @Override
  public abstract String exportState();

  @Override
  public abstract void importState(@NotNull String text);

  @Override
  public abstract void clearState();

}
