/*
 * Concrete family that builds its children by reflection and registers them with their parent.
 * create() calls the child class's single declared constructor with (parent, name) and appends the
 * result to the shared list. It then links the child back to this family, tells the parent through
 * childBorn, and finally reports the child to the parent's model. Any failure in these steps
 * surfaces as a WrappedException.
 */
package com.intellij.dbm.common;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.WrappedException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class BasicFamily<C extends DbmObject> extends BaseFamily<C> {
  @NotNull
  protected final DbmObject myParent;
  @NotNull
  private final Constructor<C> myChildConstructor;

  public BasicFamily(@NotNull DbmObject parent, @NotNull ObjectKind childKind, @NotNull Class<C> childClass) {
    super(childKind, childClass);
    myParent = parent;
    myChildConstructor = obtainChildConstructor(childClass);
  }

  /**
   * The child class must declare exactly one constructor. create() calls it as (parent, name).
   * setAccessible lets it be non-public.
   */
  @NotNull
  private static <CC> Constructor<CC> obtainChildConstructor(@NotNull Class<CC> childClass) {
    //noinspection unchecked
    Constructor<CC>[] constructors = (Constructor<CC>[])childClass.getDeclaredConstructors();
    // This is checked only when assertions are enabled; otherwise the first declared constructor
    // is used whatever the count.
    assert constructors.length == 1;
    Constructor<CC> constructor = constructors[0];
    constructor.setAccessible(true);
    return constructor;
  }

  @Override
  @NotNull
  public C create(@Nullable String name) {
    Class<C> childClass = getChildClass();
    assert myChildKind != ObjectKind.NONE:
      "The " + myParent.getClass().getSimpleName() + " cannot have children typed " + childClass.getSimpleName();
    C child;
    // This runs before the constructor is invoked, so it happens even when construction then
    // fails.
    myParent.modifying();
    try {
      child = myChildConstructor.newInstance(myParent, name);
      // The steps run in order: list insertion, then the back-link via setParentFamily, then the
      // parent's childBorn hook. If any of them throws, the catch blocks below wrap the exception.
      doAddChild(child);
      child.setParentFamily(this);
      myParent.childBorn(child);
    }
    catch (InvocationTargetException ite) {
      // Takes the constructor's own exception, falling back to the cause and then to ite itself,
      // so WrappedException is never given null.
      Throwable realCause = ite.getTargetException();
      if (realCause == null) realCause = ite.getCause();
      if (realCause == null) realCause = ite;
      throw new WrappedException(realCause);
    }
    catch (InstantiationException ie) {
      Throwable e = ie.getCause();
      String message;
      String exceptionClassName;
      if (e != null) {
        message = e.getMessage();
        exceptionClassName = e.getClass().getSimpleName();
      } else {
        message = "<empty-message>";
        exceptionClassName = "<unknown-exception>";
      }
      String msg = String.format("Failed to instantiate a model object %s class %s (for parent %s): exception %s: %s",
                                 myChildKind.toString(), childClass.getSimpleName(), myParent.toString(), exceptionClassName, message);
      throw new WrappedException(msg, ie);
    }
    catch (Exception e) {
      String msg = String.format("Failed to instantiate a model object %s class %s (for parent %s): exception %s: %s",
                                 myChildKind.toString(), childClass.getSimpleName(), myParent.toString(),
                                 e.getClass().getSimpleName(), e.getMessage());
      throw new WrappedException(msg, e);
    }
    // This sits outside the try, so it is reached only when construction and registration have all
    // succeeded.
    myParent.model.doingObjectCreate(child);
    return child;
  }

  @Override
  public String getFamilyDescription() {
    // Combines the parent identity with the pluralized kind name; for example, identity s1 with
    // kind text "table" gives "s1.tables". move() uses this text in its error message.
    return myParent.identity() + "." + StringUtil.pluralize(myChildKind.toString());
  }
}
