/*
 * Holds an ordered list of child model objects of one kind, shared between threads, and answers
 * lookups, reordering and Collection queries over it. All of its mutable state is one
 * AtomicReference to an ImmutableList. Readers take a single snapshot and work only on that.
 * Writers (doAddChild, move, removeObject) build a new list from the snapshot and swap it in with
 * compareAndSet, retrying if another writer got there first. Subclasses supply create(), which
 * getOrCreate falls back on when get(name) finds nothing.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.util.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * RW-locks are not used: the list is modified only by replacing the internal immutable list with its
 * modified copy in a single atomic operation, thus preserving the state already obtained by getting
 * the immutable list object referencing the pre-modification state.
 */
abstract class BaseFamily<C extends DbmObject> extends Family<C> {
  @NotNull
  private final AtomicReference<ImmutableList<C>> myChildren;
  @NotNull
  private final Class<C> myChildClass;

  BaseFamily(@NotNull ObjectKind childKind, @NotNull Class<C> childClass) {
    super(childKind);
    myChildClass = childClass;
    myChildren = new AtomicReference<ImmutableList<C>>(ImmutableList.<C>of());
  }

  @Override
  @NotNull
  public abstract C create(@Nullable String name);

  @Override
  @NotNull
  public C getOrCreate(@NotNull String name) {
    C child = get(name);
    if (child == null) {
      child = create(name);
    }
    return child;
  }

  protected void doAddChild(@NotNull C child) {
    boolean ok = false;
    // compareAndSet compares list references, so it fails if any writer replaced the list after
    // oldList was read; the loop then rebuilds from the fresh list, so no concurrent addition is
    // lost.
    while (!ok) {
      ImmutableList<C> oldList = myChildren.get();
      ImmutableList<C> newList = ImmutableList.<C>builder().addAll(oldList).add(child).build();
      ok = myChildren.compareAndSet(oldList, newList);
    }
  }

  @Override
  @NotNull
  public C get(int index) {
    return myChildren.get().get(index);
  }

  @Override
  @SuppressWarnings("SuspiciousMethodCalls")
  @Nullable
  public C get(String name) {
    // This is a linear scan of one snapshot. The first child whose isName accepts the name wins,
    // so with duplicate names the earlier children shadow the later ones.
    if (name == null) return null;
    ImmutableList<C> children = myChildren.get();
    for (int i = 0, n = children.size(); i < n; i++ ) {
      C object = children.get(i);
      if (object.isName(name)) return object;
    }
    return null;
  }

  @Override
  @Nullable
  public C resolve(@NotNull String identity) {
    // A name match is tried across all children before any identity match, so a child whose name
    // equals the string is preferred over another child whose identity equals it.
    C child = get(identity);
    if (child == null) {
      for (C c : myChildren.get()) {
        if (c.isIdentity(identity)) {
          child = c;
          break;
        }
      }
    }
    return child;
  }

  @Override
  @NotNull
  public List<String> getNames() {
    ImmutableList<C> children = myChildren.get();
    int n = children.size();
    ArrayList<String> names = new ArrayList<String>(n);
    for (int i = 0; i < n; i++) {
      names.add(children.get(i).getName());
    }
    return names;
  }

  @Override
  @NotNull
  public C first() {
    Iterator<C> iterator = myChildren.get().listIterator();
    if (iterator.hasNext()) {
      final C theFirst = iterator.next();
      if (theFirst != null)
        return theFirst;
    }

    // An empty family ends here; firstIfExists is the variant that returns null instead.
    throw new IllegalStateException("Failed to get the first child because of no children.");
  }

  @Override
  @Nullable
  public C firstIfExists() {
    ImmutableList<C> children = myChildren.get();
    if (children.isEmpty()) return null;
    return children.listIterator().next();
  }

  @Override
  public <CC> void traverse(@NotNull Class<CC> objectClass, @NotNull Consumer<? super CC> consumer) {
    for (C object : myChildren.get()) {
      // Filters by runtime class, so a consumer asking for a subtype or an interface sees only the
      // matching children, in list order.
      if (object != null && objectClass.isAssignableFrom(object.getClass())) {
        consumer.consume((CC)object);
      }
    }
  }

  @Override
  public void move(@NotNull DbmObject object, int position) {
    boolean ok = false;
    while (!ok) {
      ImmutableList<C> oldList = myChildren.get();
      // indexOf uses equals and finds the first occurrence. An object not in the family is an
      // error here, while removeObject simply ignores it.
      int curr = oldList.indexOf(object);
      if (curr == -1) {
        throw new IllegalArgumentException(
          String.format("The family %s doesn't contain item %s", getFamilyDescription(), object.toString()));
      }
      if (curr == position) return;
      ImmutableList<C> newList;
      // The moved item lands before the element that held index position in the old list. With
      // [A,B,C,D], moving B (curr 1) to 3 gives [A,C,B,D], and moving D (curr 3) to 1 gives
      // [A,D,B,C]. A position beyond the size makes subList throw IndexOutOfBoundsException.
      if (curr < position) {
        newList = ImmutableList.<C>builder()
          .addAll(oldList.subList(0, curr))
          .addAll(oldList.subList(curr + 1, position))
          .add(oldList.get(curr))
          .addAll(oldList.subList(position, oldList.size()))
          .build();
      }
      else {
        newList = ImmutableList.<C>builder()
          .addAll(oldList.subList(0, position))
          .add(oldList.get(curr))
          .addAll(oldList.subList(position, curr))
          .addAll(oldList.subList(curr + 1, oldList.size()))
          .build();
      }
      ok = myChildren.compareAndSet(oldList, newList);
    }
  }

  @Override
  @NotNull
  public ImmutableList<C> asList() {
    // Returns the current snapshot itself. It cannot be modified, and later changes to the family
    // replace it rather than alter it.
    return myChildren.get();
  }

  @Override
  void removeObject(@NotNull DbmObject object) {
    boolean ok = false;
    while (!ok) {
      ImmutableList<C> oldList = myChildren.get();
      int curr = oldList.indexOf(object);
      // When the object is absent there is nothing to remove, and the method returns without
      // touching the reference.
      if (curr == -1) return;
      ImmutableList<C> newList = ImmutableList.<C>builder()
        .addAll(oldList.subList(0, curr))
        .addAll(oldList.subList(curr + 1, oldList.size()))
        .build();
      ok = myChildren.compareAndSet(oldList, newList);
    }
  }

  @Override
  public String toString() {
    ImmutableList<C> children = myChildren.get();
    int n = children.size();
    // Joins the children's toString values with a comma and a space, so three children give "a, b,
    // c"; an empty family gives an empty string.
    switch (n) {
      case 0: return "";
      case 1: return children.get(0).toString();
    }

    StringBuilder b = new StringBuilder();
    b.append(children.get(0).toString());
    for (int i = 1; i < n; i++) {
      b.append(',').append(' ').append(children.get(i).toString());
    }
    return b.toString();
  }

  //--- Collection methods ---

  @Override
  public int size() {
    return myChildren.get().size();
  }

  @Override
  public boolean isEmpty() {
    return myChildren.get().isEmpty();
  }

  @Override
  public boolean isNotEmpty() {
    return !myChildren.get().isEmpty();
  }

  @Override
  public boolean contains(Object o) {
    return myChildren.get().contains(o);
  }

  @Override
  public boolean containsAll(Collection<?> collection) {
    return myChildren.get().containsAll(collection);
  }

  @Override
  @NotNull
  public Iterator<C> iterator() {
    // Iterates the snapshot that is current at this call, so later adds, moves or removals do not
    // affect an iteration already in progress.
    return myChildren.get().iterator();
  }

  @Override
  @NotNull
  public C[] toArray() {
    DbmObject[] objects = myChildren.get().toArray(new DbmObject[0]);
    return (C[])objects;
  }

  @Override
  @NotNull
  public <T> T[] toArray(T[] a) {
    return myChildren.get().toArray(a);
  }

  @Override
  public int indexOf(Object o) {
    return myChildren.get().indexOf(o);
  }

  @Override
  public int lastIndexOf(Object o) {
    return myChildren.get().lastIndexOf(o);
  }

  @NotNull
  @Override
  public Class<C> getChildClass() {
    return myChildClass;
  }

}
