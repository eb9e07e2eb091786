/*
 * Navigates a stub tree by scanning a parent's child stubs for the next or previous sibling, the
 * first child of given stub types, or the language of the root file stub. Siblings are matched by
 * reference, so an equal but distinct stub is never found.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.Language;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.tree.TokenSet;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class StubTreeUtil {

  @Nullable
  public static StubElement getNextSibling(StubElement<?> stubElement) {
    return getNextSibling(stubElement, null);
  }

  /**
   * Scans the children in order and sets found only after the check, so the stub itself is never
   * returned. With children A, B, C, stub A and a set holding only C's type, B is skipped and C is
   * returned; a null set takes the very next child.
   */
  @Nullable
  public static StubElement getNextSibling(StubElement<?> stubElement, @Nullable TokenSet allowedStubTypes) {
    final StubElement<?> parent = stubElement.getParentStub();
    final List<StubElement> children = parent.getChildrenStubs();
    boolean found = false;
    for (StubElement child : children) {
      if (found && (allowedStubTypes == null || allowedStubTypes.contains(child.getStubType()))) {
        return child;
      }
      if (stubElement == child) {
        found = true;
      }
    }
    return null;
  }

  /**
   * Returns null when the stub is the first child or is absent from the list.
   */
  @Nullable
  public static StubElement getPrevSibling(StubElement<?> stubElement) {
    final StubElement<?> parent = stubElement.getParentStub();
    final List<StubElement> children = parent.getChildrenStubs();
    StubElement prevSibling = null;
    for (StubElement child : children) {
      if (stubElement == child) {
        return prevSibling;
      }
      prevSibling = child;
    }
    return null;
  }

  /**
   * Climbs until getParentStub yields null; a root that is not a JS file stub gives null.
   */
  @Nullable
  public static Language getJSLanguage(@NotNull StubElement<?> stub) {
    // walk up to the root stub, which is the file stub
    StubElement parent = stub;
    while (parent != null) {
      stub = parent;
      parent = parent.getParentStub();
    }
    return stub instanceof JSFileStubImpl ? ((JSFileStubImpl)stub).getLanguage() : null;
  }

  /**
   * Checks direct children only and returns the first match.
   */
  @Nullable
  public static StubElement findChildStubByType(@NotNull StubElement<?> parent, @NotNull TokenSet types) {
    List<StubElement> childrenStubs = parent.getChildrenStubs();
    for (StubElement each : childrenStubs) {
      if (types.contains(each.getStubType())) {
        return each;
      }
    }
    return null;
  }
}
