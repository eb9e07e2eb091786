/*
 * A Family that never holds children. Read methods answer as an empty list would: size 0, null
 * lookups, index -1, an empty iterator and an empty ImmutableList. create, getOrCreate,
 * get(index), first and move throw instead. Code that walks families can therefore treat every
 * kind alike, but any attempt to add a child or fetch one by position fails.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.util.Consumer;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The family of a child kind that the parent's model does not hold: always empty, and creating a child in it fails.
 */
public class EmptyFamily<C extends DbmObject> extends Family<C> {

  public EmptyFamily(@NotNull ObjectKind childKind) {
    super(childKind);
  }

  @NotNull
  @Override
  public C create(@Nullable String name) {
    throw new IllegalStateException("The model holds no objects of kind " + myChildKind + " here");
  }

  @NotNull
  @Override
  public C getOrCreate(@NotNull String name) {
    // Goes through create, so it throws the same IllegalStateException instead of returning null.
    return create(name);
  }

  @NotNull
  @Override
  public C get(int index) {
    throw new IndexOutOfBoundsException("The family of " + myChildKind + " is empty");
  }

  @Nullable
  @Override
  public C get(String name) {
    return null;
  }

  @Nullable
  @Override
  public C resolve(@NotNull String identity) {
    return null;
  }

  @NotNull
  @Override
  public List<String> getNames() {
    return Collections.emptyList();
  }

  @NotNull
  @Override
  public C first() {
    throw new IllegalStateException("Failed to get the first child because of no children.");
  }

  @Nullable
  @Override
  public C firstIfExists() {
    return null;
  }

  /**
   * The body is empty because there is nothing to visit, so the consumer is never called.
   */
  @Override
  public <CC> void traverse(@NotNull Class<CC> childClass, @NotNull Consumer<? super CC> consumer) {
  }

  @Override
  public void move(@NotNull DbmObject object, int index) {
    throw new IllegalArgumentException("The family of " + myChildKind + " is empty");
  }

  @NotNull
  @Override
  public ImmutableList<C> asList() {
    return ImmutableList.of();
  }

  @Override
  void removeObject(DbmObject object) {
  }

  @Override
  public int size() {
    return 0;
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public boolean isNotEmpty() {
    return false;
  }

  @Override
  public boolean contains(Object o) {
    return false;
  }

  @Override
  public boolean containsAll(Collection<?> c) {
    // True only for an empty collection, since every element of c would have to be contained.
    return c.isEmpty();
  }

  @NotNull
  @Override
  public Iterator<C> iterator() {
    return Collections.emptyIterator();
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public C[] toArray() {
    // Builds a zero-length DbmObject array, because the element class C is not known at run time.
    return (C[])new DbmObject[0];
  }

  @NotNull
  @Override
  public <T> T[] toArray(T[] a) {
    // Keeps the Collection.toArray contract: when the array has room, the slot after the last
    // element is set to null, and here that is index 0.
    if (a.length > 0) a[0] = null;
    return a;
  }

  @Override
  public int indexOf(Object o) {
    return -1;
  }

  @Override
  public int lastIndexOf(Object o) {
    return -1;
  }

  @NotNull
  @Override
  @SuppressWarnings("unchecked")
  public Class<C> getChildClass() {
    // Reports DbmObject.class, since an empty family has no narrower child class to give.
    return (Class<C>)(Class<?>)DbmObject.class;
  }

  @Override
  public String getFamilyDescription() {
    return "no " + getFamilyName();
  }
}
