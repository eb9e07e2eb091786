// Stand-in for the host platform's ComparableObjectCheck: equals and hashCode of ComparableObjects by their equality objects.
package com.intellij.util.ui.update;

import java.util.Arrays;

public final class ComparableObjectCheck {
  private ComparableObjectCheck() {
  }

  public static boolean equals(ComparableObject me, Object him) {
    if (me == him) return true;
    if (him == null || me.getClass() != him.getClass()) return false;
    return Arrays.equals(me.getEqualityObjects(), ((ComparableObject)him).getEqualityObjects());
  }

  /** The hash of the equality objects; the default hash when there are none. */
  public static int hashCode(ComparableObject me, int defaultHash) {
    Object[] objects = me.getEqualityObjects();
    return objects.length == 0 ? defaultHash : Arrays.hashCode(objects);
  }
}
