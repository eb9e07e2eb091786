/*
 * Computes a tree-shaped difference between two model objects of the same kind. compare rejects
 * mismatched kinds, diffs the two flat state maps through compareItems, then calls
 * compareChildren, which pairs families by child kind and children by identity. Children found on
 * both sides are compared by recursing into compare, and only unequal results are kept. A child
 * found on one side only becomes a DeltaObject with a null on the missing side and empty item and
 * child lists. All members are static, so no state is shared between calls.
 */
package com.intellij.dbm.common;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSortedMap;
import com.intellij.openapi.util.Couple;
import com.intellij.util.CollectionUtils;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ModelComparison {

  /**
   * Compares two database model objects.
   *
   * @param objectA first object
   * @param objectB second object
   * @param <T>     type of the objectA and objectB
   * @return delta object representing difference between objectA and objectB
   */
  public static <T extends DbmObject> DeltaObject compare(final @NotNull T objectA, final @NotNull T objectB) {
    // Kinds must match before any state is read; a mismatch throws IllegalArgumentException naming
    // both kinds.
    Preconditions.checkArgument(objectA.kind() == objectB.kind(),
        "Cannot compare objects of different kinds: %s and %s", objectA.kind(), objectB.kind());

    final ImmutableList<DeltaItem> comparedItems = compareItems(objectA, objectB);
    final ImmutableList<DeltaObject> comparedChildren = compareChildren(objectA, objectB);

    return new DeltaObject(objectA, objectB, comparedItems, comparedChildren);
  }

  /**
   * Compares only items of two objects, not children.
   */
  static @NotNull ImmutableList<DeltaItem> compareItems(final @NotNull DbmObject objectA, final @NotNull DbmObject objectB) {
    final ImmutableMap<String, Object> stateA = objectA.getState(false);
    final ImmutableMap<String, Object> stateB = objectB.getState(false);

    final ImmutableList.Builder<DeltaItem> result = ImmutableList.builder();

    // Emits deltas in three fixed passes: names only in A, then names in both with unequal values,
    // then names only in B. For example, A {x=1, y=2} and B {y=3, z=4} give (x, 1, null), (y, 2,
    // 3), (z, null, 4).
    for (final Map.Entry<String, Object> entry : stateA.entrySet()) {
      final String name = entry.getKey();
      if (!stateB.containsKey(name))
        result.add(new DeltaItem(name, entry.getValue(), null));
    }

    for (final Map.Entry<String, Object> entry : stateA.entrySet()) {
      final String name = entry.getKey();
      if (stateB.containsKey(name)) {
        final Object valueA = entry.getValue();
        final Object valueB = stateB.get(name);
        // Equal values, including both null, produce no item, so identical states yield an empty
        // list.
        if (!eq(valueA, valueB))
          result.add(new DeltaItem(name, valueA, valueB));
      }
    }

    for (final Map.Entry<String, Object> entry : stateB.entrySet()) {
      final String name = entry.getKey();
      if (!stateA.containsKey(name))
        result.add(new DeltaItem(name, null, entry.getValue()));
    }

    return result.build();
  }

  /**
   * Compares families both of the objects and reports inner differences
   * if at least one object is amended, or one of the objects is missing in one of the families.
   */
  static ImmutableList<DeltaObject> compareChildren(final @NotNull DbmObject objectA, final @NotNull DbmObject objectB) {
    // Families are keyed by child kind, and enum ordering follows ObjectKind declaration order, so
    // results come out in that order.
    final ImmutableSortedMap<Comparable, Couple<Family<?>>> families = CollectionUtils.sortingMerge(objectA.families(), objectB.families(),
        new Function<Family<?>, Comparable>() {
          @Override
          public Comparable apply(final Family<?> family) {
            return family.getChildKind();
          }
        });

    final ImmutableList.Builder<DeltaObject> result = ImmutableList.builder();
    for (final Couple<Family<?>> f : families.values()) {
      @SuppressWarnings("unchecked")
      final ImmutableList<DbmObject> childrenA = (ImmutableList<DbmObject>)((Family)f.first).asList();
      @SuppressWarnings("unchecked")
      final ImmutableList<DbmObject> childrenB = (ImmutableList<DbmObject>)((Family)f.second).asList();

      // Children are matched by identity, so an object whose identity changed appears as one
      // removed object plus one added object.
      final ImmutableSortedMap<String, Couple<DbmObject>> children = CollectionUtils.sortingMerge(childrenA, childrenB,
          new Function<DbmObject, String>() {
            @Override
            public String apply(final DbmObject object) {
              return object.identity();
            }
          });

      for (final Couple<DbmObject> twins : children.values()) {
        final DbmObject twinA = twins.first;
        final DbmObject twinB = twins.second;
        if (twinA != null && twinB != null) {
          final DeltaObject innerDelta = compare(twinA, twinB);
          // Pairs with no item or child difference are dropped, so the caller receives only real
          // changes.
          if (!innerDelta.areEqual())
            result.add(innerDelta);
        } else {
          // A one-sided pair is reported whole, without listing its items or descendants.
          final DeltaObject innerDelta = new DeltaObject(twinA, twinB, NO_ITEMS_DIFFERENCE, NO_CHILDREN_DIFFERENCE);
          result.add(innerDelta);
        }
      }
    }

    return result.build();
  }

  /**
   * Null-safe equality: the same reference or two nulls are equal, exactly one null is unequal,
   * and anything else defers to equals.
   */
  private static boolean eq(final @Nullable Object objectA, final @Nullable Object objectB) {
    if (objectA == objectB)
      return true;

    if (objectA == null || objectB == null)
      return false;

    return objectA.equals(objectB);
  }

  /**
   * Shared empty lists used for every one-sided child delta.
   */
  private static final ImmutableList<DeltaItem> NO_ITEMS_DIFFERENCE = ImmutableList.of();
  private static final ImmutableList<DeltaObject> NO_CHILDREN_DIFFERENCE = ImmutableList.of();
}
