/*
 * Models a named or unnamed Oracle collection type inside a schema, holding its element data type,
 * an upper bound and an array flag as state properties with plain setters. Only the display name
 * carries logic.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DataType;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.DbmSchemaObject;
import com.intellij.dbm.common.DbmUserDefinedType;
import com.intellij.dbm.common.ObjectKind;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collection type is either VARRAY or table type
 */
public class OraCollectionType extends DbmSchemaObject implements DbmUserDefinedType {
  public OraCollectionType(@NotNull DbmSchema schema, @Nullable String name) {
    super(schema, name);
  }

  @NotNull
  @Override
  public ObjectKind kind() {
    return ObjectKind.COLLECTION_TYPE;
  }

  public DataType getElementType() {
    return myElementType;
  }

  public void setElementType(DataType elementType) {
    myElementType = elementType;
  }

  public int getUpperBound() {
    return myUpperBound;
  }

  public void setUpperBound(int upperBound) {
    myUpperBound = upperBound;
  }

  public boolean isArray() {
    return myArray;
  }

  public void setArray(boolean array) {
    myArray = array;
  }

  @NotNull
  @Override
  public String getMajorName() {
    String name = getName();
    // The type's own name wins. Otherwise the element type is shown: an element type whose
    // toString is NUMBER gives unnamed collection (NUMBER). With neither, the bare label is
    // returned, so the result is never null.
    if (name != null) return name;
    if (myElementType != null) return "unnamed collection (" + myElementType.toString() + ')';
    return "unnamed collection";
  }

  @StateProperty private DataType myElementType;
  @StateProperty private int myUpperBound;
  @StateProperty private boolean myArray;

}
