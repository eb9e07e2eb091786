package com.intellij.dbm.common;

import com.intellij.database.util.DbUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Points from an owner object to another model object, holding either the resolved object or just
 * its identity string until a resolver can find it. set(identity) tries the resolver at once and
 * keeps the bare identity only on failure; resolve() retries later. Every change goes through
 * assign, which writes both fields together. exportState and importState round-trip through the
 * identity text.
 */
public final class ObjectRef<O extends DbmObject> implements PropertyHolder {

  private final @NotNull DbmObject myOwner;
  private final @NotNull Resolver<? extends O> myResolver;

  private @Nullable O myObject;
  private @Nullable String myIdentity;

  public ObjectRef(final @NotNull DbmObject owner, final @NotNull Resolver<? extends O> resolver) {
    myOwner = owner;
    myResolver = resolver;
  }

  @SuppressWarnings("unchecked")
  public void set(final O object) {
    // Both fields are rewritten, so set(null) clears any pending identity as well.
    assign(object, null);
  }

  public void set(final String identity) {
    final O object = myResolver.resolve(identity);
    if (object != null)
      assign(object, null);
    else
      assign(null, identity);
  }

  public void resolve() {
    // Does nothing when already resolved or when there is nothing to resolve; a failed lookup
    // leaves the identity pending.
    if (myObject == null && myIdentity != null) {
      final O object = myResolver.resolve(myIdentity);
      if (object != null)
        assign(object, null);
    }
  }

  @Override public void clearState() {
    assign(null, null);
  }

  /**
   * Clears the identity whenever an object is stored, so at most one of the two fields is non-null
   * after any set path.
   */
  private synchronized void assign(final O object, final String identity) {
    myObject = object;
    myIdentity = DbUtil.intern(identity, null);
  }

  public @Nullable O getObject() {
    return myObject;
  }

  public @Nullable String getIdentity() {
    // When resolved, the identity is recomputed from the object relative to the owner, so it
    // follows later changes to the target.
    return myObject != null ? myObject.identity(myOwner) : myIdentity;
  }

  public boolean isResolved() {
    return myObject != null;
  }

  public boolean exists() {
    return myObject != null || myIdentity != null;
  }

  @Override public String exportState() {
    return getIdentity();
  }

  @Override public void importState(String text) {
    set(text);
  }

  @Override public String toString() {
    return exists() ? getIdentity() + (isResolved() ? " (resolved)" : " (not resolved)") : "";
  }
}
