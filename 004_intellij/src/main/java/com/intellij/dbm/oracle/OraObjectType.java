/*
 * An Oracle object type built on OraModule. Besides routines and a body, it owns a family of
 * attributes and a reference to its supertype.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.Family;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.SchemaObjectRef;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An object type: attributes, routines (methods), a body, and perhaps a supertype.
 */
public class OraObjectType extends OraModule implements DbmUserDefinedType {
  @StateProperty
  public final SchemaObjectRef<OraObjectType> superObject;

  private final Family<OraModuleAttribute> myAttributes;

  public OraObjectType(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
    // The supertype reference starts empty, bound to this model and to the OBJECT_TYPE kind.
    superObject = new SchemaObjectRef<>(schema.model, ObjectKind.OBJECT_TYPE);
    myAttributes = Family.of(this, ObjectKind.OBJECT_ATTRIBUTE);
    // Registers attributes, then routines, then bodies. The two inherited families are passed here
    // because OraModule's constructor does not register them.
    assignFamilies(myAttributes, myRoutines, myBodies);
  }

  @NotNull
  @Override
  public final ObjectKind kind() {
    return ObjectKind.OBJECT_TYPE;
  }

  @NotNull
  public Family<? extends OraModuleAttribute> attributes() {
    return myAttributes;
  }
}
