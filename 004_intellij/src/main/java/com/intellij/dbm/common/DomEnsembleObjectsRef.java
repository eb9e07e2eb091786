/*
 * Keeps a reference to an unordered group of named objects as a sorted, duplicate-free set of
 * interned names held in an atomic reference. Every write replaces the whole immutable set, so
 * readers always see a complete snapshot. add() retries a compare-and-set until no concurrent
 * write gets in between. State is exported as the names joined by newlines and imported by
 * splitting those lines back into setAll.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSortedSet;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.CollectionUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DomEnsembleObjectsRef<T extends DbmNamedObject> extends DomObjectsRef<T> {

  private final AtomicReference<ImmutableSortedSet<String>> myNames = new AtomicReference<>(NO_NAMES_SET);

  public DomEnsembleObjectsRef(@NotNull Resolver<? extends T> resolver) {
    super(resolver);
  }

  @Override
  public void setAll(@NotNull String... names) {
    ImmutableSortedSet.Builder<String> b = ImmutableSortedSet.naturalOrder();
    for (String name : names) {
      b.add(DbUtil.intern(name));
    }
    myNames.set(b.build());
  }

  @Override
  public void add(@NotNull String name) {
    // Example: with {b} held, add("a") builds {a, b}; if another thread replaced the set in the
    // meantime, compareAndSet fails and the union is rebuilt from the newer set.
    boolean ok;
    do {
      final ImmutableSortedSet<String> oldNames = myNames.get();
      final ImmutableSortedSet<String> newNames = CollectionUtils.union(oldNames, ImmutableSortedSet.of(DbUtil.intern(name)));
      ok = myNames.compareAndSet(oldNames, newNames);
    }
    while (!ok);
  }

  @Override
  public ImmutableCollection<String> getNames() {
    return myNames.get();
  }

  @Override
  public ImmutableList<String> getNamesOrdered() {
    // Because the names are a sorted set, the ordered list follows their natural sort order, not
    // the order in which they were added.
    return ImmutableList.copyOf(getNames()); // TODO: implement performant version without duplicating the storage
  }

  @Override
  public ImmutableCollection<T> resolveObjects() {
    throw new RuntimeException("The DomEnsembleObjectsRef.resolveObjects has not been implemented yet.");
  }

  @Override
  public ImmutableList<T> resolveObjectsOrdered() {
    // TODO: implement
    throw new RuntimeException("The DomEnsembleObjectsRef.resolveObjectsOrdered has not been implemented yet.");
  }

  @Override
  @Nullable
  public String firstName() {
    final ImmutableSortedSet<String> theNames = myNames.get();
    // A set has no positional first element, so only zero or one name gives an answer; two or more
    // names throw.
    switch (theNames.size()) {
    case 0:
      return null;
    case 1:
      return theNames.first();
    default:
      throw new IllegalStateException(
        "The domestic ensemble includes several names and we don't know which of them is first.");
    }
  }

  @Override
  public String exportState() {
    return StringUtil.join(myNames.get(), "\n");
  }

  @Override
  public void importState(@NotNull String text) {
    setAll(StringUtil.splitByLines(text));
  }

  @Override
  public void clearState() {
    myNames.set(NO_NAMES_SET);
  }
}
