/*
 * Models a variable owned by a complex parent element, holding its data type and an optional
 * default expression. getCustomType() turns a custom data type into its type object by first
 * locating the schema that owns it.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DbmVariable extends DbmComplexElement {

  @StateProperty
  @Nullable
  private DataType myDataType;

  /** Default value expression, null if no default value exists */
  @StateProperty
  @Nullable
  private String myDefaultExpression;


  public DbmVariable(@NotNull DbmComplex parent, @Nullable String name) {
    super(parent, name);
  }

  // region Object kind

  @Override
  public @NotNull ObjectKind kind() {
    return ObjectKind.VARIABLE;
  }

  // endregion

  @Nullable
  public DataType getDataType() {
    return myDataType;
  }

  public void setDataType(@Nullable DataType dataType) {
    myDataType = dataType;
  }

  /**
   * Only custom types resolve. With no schema name, the parent's own schema is searched; otherwise
   * the model looks the schema up by name. A null type, a non-custom type or a schema that cannot
   * be found gives null. Example: schemaName null and typeName T looks up T in parent().schema().
   */
  @Nullable
  public DbmUserDefinedType getCustomType() {
    if (myDataType != null && myDataType.custom) {
      final DbmSchema schema = myDataType.schemaName == null ? parent().schema() : model.findSchema(myDataType.schemaName);
      if (schema == null) {
        return null;
      }
      return schema.resolveOwnCustomType(myDataType.typeName);
    }
    else {
      return null;
    }
  }

  /** @return default value expression, null if no default value exists */
  @Nullable
  public String getDefaultExpression() {
    return myDefaultExpression;
  }

  public void setDefaultExpression(@Nullable String defaultExpression) {
    myDefaultExpression = defaultExpression;
  }
}
