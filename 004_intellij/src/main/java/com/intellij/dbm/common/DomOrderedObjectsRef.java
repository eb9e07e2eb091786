/*
 * Keeps a reference to an ordered list of named objects in an immutable list that is replaced
 * atomically, preserving insertion order and allowing repeats. getNames() and getNamesOrdered()
 * both return the current snapshot directly, and resolution walks that list through the resolver
 * in the same order. Export joins the names with newlines, and import splits the lines and
 * replaces the list through setAll.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableCollection;
import com.google.common.collect.ImmutableList;
import com.intellij.database.util.DbUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.CollectionUtils;

import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;

public class DomOrderedObjectsRef<T extends DbmNamedObject> extends DomObjectsRef<T> {

  private final AtomicReference<ImmutableList<String>> myNames = new AtomicReference<>(NO_NAMES_LIST);

  public DomOrderedObjectsRef(@NotNull Resolver<? extends T> resolver) {
    super(resolver);
  }

  @Override
  public void setAll(@NotNull String... names) {
    final ImmutableList.Builder<String> b = ImmutableList.builder();
    for (String name : names) {
      b.add(name);
    }
    myNames.set(b.build());
  }

  @Override
  public void add(@NotNull String name) {
    boolean ok;
    do {
      final ImmutableList<String> oldNames = myNames.get();
      // Each attempt appends one interned name and retries if another write replaced the list in
      // between, so concurrent adds are not lost.
      final ImmutableList<String> newNames = CollectionUtils.concat(oldNames, ImmutableList.of(DbUtil.intern(name)));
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
    return myNames.get();
  }

  @Override
  public ImmutableCollection<T> resolveObjects() {
    // Ordered resolution already satisfies the unordered contract.
    return resolveObjectsOrdered();
  }

  @Override
  public ImmutableList<T> resolveObjectsOrdered() {
    final ImmutableList<String> names = myNames.get();
    if (names == null || names.isEmpty()) {
      return ImmutableList.of();
    }
    final ImmutableList.Builder<T> b = ImmutableList.builder();
    for (String name : names) {
      // Null names and names the resolver cannot find are dropped, so the result can be shorter
      // than the name list. Example: [a, x, b] with x unknown resolves to the objects for a and b
      // only.
      if (name == null) continue;
      final T resolvedObject = myResolver.resolve(name);
      if (resolvedObject != null) {
        b.add(resolvedObject);
      }
    }
    return b.build();
  }

  @Override
  public String firstName() {
    final ImmutableList<String> theNames = myNames.get();
    return theNames.isEmpty() ? null : theNames.get(0);
  }

  @Override
  public String exportState() {
    return StringUtil.join(myNames.get(), "\n");
  }

  @Override
  public void importState(@NotNull String text) {
    // TODO: This implementation is not interned (so the interning is not optimal), consider a better way to intern
    setAll(StringUtil.splitByLines(text));
  }

  @Override
  public void clearState() {
    myNames.set(NO_NAMES_LIST);
  }
}
