package com.jetbrains.cidr.execution.debugger.backend;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A value of the debugged program as the debugger gives it: its name, type, kind of type, the expression that reads it,
 * and the debugger's id of it (null where the debugger keeps none, as for a register).
 */
public class LLValue {
  public enum TypeClass { BUILTIN, POINTER, REFERENCE, ARRAY, CLASS_STRUCT }

  private final String myName;
  private final String myType;
  private final TypeClass myTypeClass;
  private final String myReferenceExpression;
  private final String myId;

  public LLValue(@NotNull String name, @NotNull String type, @NotNull TypeClass typeClass, @NotNull String referenceExpression, @Nullable String id) {
    myName = name;
    myType = type;
    myTypeClass = typeClass;
    myReferenceExpression = referenceExpression;
    myId = id;
  }

  public @NotNull String getName() { return myName; }
  public @NotNull String getType() { return myType; }
  public @NotNull TypeClass getTypeClass() { return myTypeClass; }
  public @NotNull String getReferenceExpression() { return myReferenceExpression; }
  public @Nullable String getId() { return myId; }

  @Override
  public String toString() {
    return "(" + myType + ") " + myName;
  }
}
