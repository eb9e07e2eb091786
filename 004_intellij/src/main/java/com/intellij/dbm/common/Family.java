package com.intellij.dbm.common;

import com.google.common.collect.ImmutableList;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Consumer;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collection of the children of one kind under a parent object; reading goes through the
 * Collection view, but every standard mutator throws, so changes must use the family's own
 * methods.
 */
public abstract class Family<C extends DbmObject> implements Collection<C>, Resolver<C> {

  protected final @NotNull ObjectKind myChildKind;

  public static <CC extends DbmObject> Family<CC> of(final @NotNull DbmObject parent, final @NotNull ObjectKind childKind) {
    final ObjectKind parentKind = parent.kind();
    // Which child class a parent kind may hold comes from the model's family table; a pair with no
    // entry yields an empty family instead of null.
    final Class<? extends DbmObject> childClass = parent.model.familyClasses.get(Couple.of(parentKind, childKind));
    if (childClass != null) {
      // The table stores a wildcard class, so the cast is unchecked; it holds only if the table
      // maps each kind pair to the class the caller expects.
      @SuppressWarnings("unchecked") final Class<CC> typedChildClass = (Class<CC>)childClass;
      return new BasicFamily<CC>(parent, childKind, typedChildClass);
    } else {
      return new EmptyFamily<CC>(childKind);
    }
  }

  protected Family(@NotNull ObjectKind childKind) {
    myChildKind = childKind;
  }

  public @NotNull ObjectKind getChildKind() {
    return myChildKind;
  }

  /**
   * Creates new child object with the given name in the family and returns it.
   */
  public abstract @NotNull C create(final @Nullable String name);

  /**
   * Either creates new child object with the given name in the family and returns it,
   * or returns existing object, if there is one with such name.
   * @param name name of the new object
   * @return existing or new object
   */
  public abstract @NotNull C getOrCreate(@NotNull String name);

  public abstract @NotNull C get(final int index);

  public abstract @Nullable C get(final String name);

  @Override
  public abstract @Nullable C resolve(@NotNull String identity);

  public abstract @NotNull List<String> getNames();

  public abstract @NotNull C first();

  public abstract @Nullable C firstIfExists();

  public abstract <CC> void traverse(final @NotNull Class<CC> childClass, final @NotNull Consumer<? super CC> consumer);

  public abstract void move(@NotNull DbmObject object, int index);

  public abstract @NotNull ImmutableList<C> asList();

  public String getFamilyName() {
    // Plural of the kind code, for example "foreign-key" becomes "foreign-keys".
    return StringUtil.pluralize(myChildKind.toString());
  }

  abstract void removeObject(DbmObject object);

  @Override
  public abstract int size();

  @Override
  public abstract boolean isEmpty();

  public abstract boolean isNotEmpty();

  /**
   * Checks if this family contains the given element.
   * @param o element to look for
   * @return true if the element is found
   */
  @Override
  public abstract boolean contains(final Object o);

  @Override
  public abstract boolean containsAll(final Collection<?> c);

  @Override
  public abstract @NotNull Iterator<C> iterator();

  @Override
  public abstract @NotNull C[] toArray();

  @Override
  public abstract @NotNull <T> T[] toArray(final T[] a);

  public abstract int indexOf(Object o);

  public abstract int lastIndexOf(Object o);

  public abstract @NotNull Class<C> getChildClass();

  public abstract String getFamilyDescription();

  @Override
  public String toString() {
    StringBuilder b = new StringBuilder();
    b.append(getFamilyDescription()).append('(');
    final int n = size();
    // Picks the wording by count: 0 gives "empty", 1 gives "1 child", 3 gives "3 children".
    switch (n) {
      case 0: b.append("empty"); break;
      case 1: b.append("1 child"); break;
      default: b.append(n).append(" children"); break;
    }
    b.append(")");
    return b.toString();
  }

  // Standard modification methods are not allowed:
  // the inner list of a family cannot be modified directly.

  @Override
  public boolean add(final C c) {
    throw cannotModifyInnerListDirectly();
  }

  @Override
  public boolean addAll(final Collection<? extends C> c) {
    throw cannotModifyInnerListDirectly();
  }

  @Override
  public boolean remove(final Object o) {
    // Removal is routed to removeObject, which is package-private, so outside code cannot remove
    // children this way.
    throw new IllegalStateException("Don't use method Family.remove(), use Family.removeObject() instead.");
  }

  @Override
  public boolean removeAll(final Collection<?> c) {
    throw cannotModifyInnerListDirectly();
  }

  @Override
  public boolean retainAll(final Collection<?> c) {
    throw cannotModifyInnerListDirectly();
  }

  @Override
  public void clear() {
    throw cannotModifyInnerListDirectly();
  }

  /**
   * Returned rather than thrown so callers can write "throw", which tells the compiler the method
   * never returns normally.
   */
  private static IllegalStateException cannotModifyInnerListDirectly() throws IllegalStateException {
    return new IllegalStateException("Cannot modify the inner list of Family directly");
  }
}
