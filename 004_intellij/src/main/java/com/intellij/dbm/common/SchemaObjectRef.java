package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * References a schema object of one fixed kind by schema name and object name, and caches the
 * object once it is found in the model. The object-based setter copies the names from the object.
 * The name-based setter stores the names and then looks the object up. Text state has the form
 * "schema.object" or just "object".
 */
public class SchemaObjectRef<O extends DbmSchemaObject> implements PropertyHolder {

  private final @NotNull DbmModel myModel;
  private final @NotNull ObjectKind myKind;

  private @Nullable String mySchemaName;
  private @Nullable String myObjectName;
  private @Nullable O myObject;

  public SchemaObjectRef(final @NotNull DbmModel model, final @NotNull ObjectKind kind) {
    myModel = model;
    myKind = kind;
  }

  public @Nullable O getObject() {
    return myObject;
  }

  public void setObject(final @Nullable O object) {
    // Same reference: the stored names are kept as they are and are not re-copied.
    if (myObject == object)
      return;
    myObject = object;
    if (object != null) {
      mySchemaName = object.schema().getName();
      myObjectName = object.getName();
    } else {
      mySchemaName = null;
      myObjectName = null;
    }
  }

  public void setObject(final String schemaName, final String objectName) {
    mySchemaName = schemaName;
    myObjectName = objectName;
    myObject = null;
    // The names stay stored even when the lookup fails, so exportState can still write them.
    resolve(schemaName, objectName);
  }

  @SuppressWarnings("unchecked")
  public void resolve(final String schemaName, final String objectName) {
    // Only myObject changes here; an unknown schema or a missing object leaves it null while the
    // names stay unchanged.
    DbmSchema theSchema = myModel.findSchema(schemaName);
    if (theSchema != null) {
      Family<? extends DbmSchemaObject> theFamily = theSchema.family(myKind);
      DbmSchemaObject theObject = theFamily.get(objectName);
      myObject = (O)theObject;
    } else {
      myObject = null;
    }
  }

  public @Nullable String getSchemaName() {
    return mySchemaName;
  }

  public @Nullable String getObjectName() {
    return myObjectName;
  }

  @Override public String exportState() {
    // A live object's current names take precedence over the stored ones, so a rename after
    // binding is reflected in the output.
    if (myObject != null && myObject.hasName()) {
      final String schemaName = myObject.schema().getName();
      return (schemaName != null ? schemaName + '.' : "") + myObject.getName();
    } else if (myObjectName != null) {
      return (mySchemaName != null ? mySchemaName + '.' : "") + myObjectName;
    } else {
      return null;
    }
  }

  @Override public void importState(String text) {
    if (text != null) {
      // Splits at the last dot: "a.b.c" gives schema "a.b" and object "c", while "t" gives a null
      // schema and object "t".
      final int dot = text.lastIndexOf('.');
      if (dot >= 0)
        setObject(text.substring(0, dot), text.substring(dot + 1));
      else
        setObject(null, text);
    } else {
      clearState();
    }
  }

  @Override public void clearState() {
    myObject = null;
    myObjectName = null;
    mySchemaName = null;
  }

}
