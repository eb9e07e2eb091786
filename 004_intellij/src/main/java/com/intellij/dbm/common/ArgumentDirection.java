/*
 * Maps one-letter direction codes to routine argument directions, each paired with a
 * ProcedureParameterType; of() turns a stored code back into its constant.
 */
package com.intellij.dbm.common;

import com.intellij.database.model.ProcedureParameterType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings("NullableProblems")
public enum ArgumentDirection {
  IN('I', ProcedureParameterType.IN),
  IN_OUT('M', ProcedureParameterType.INOUT),
  OUT('O', ProcedureParameterType.OUT),
  RETURN('R', ProcedureParameterType.RETURN),
  SELF('S', ProcedureParameterType.RESULT);

  public final char code;
  @NotNull
  public ProcedureParameterType parType;

  ArgumentDirection(char code, @NotNull ProcedureParameterType parType) {
    this.code = code;
    this.parType = parType;
  }

  @Nullable
  public static ArgumentDirection of(char code) {
    // Reverse of the code field: any character other than I, M, O, R or S, including lowercase
    // letters, yields null instead of throwing.
    switch (code) {
      case 'I': return IN;
      case 'M': return IN_OUT;
      case 'O': return OUT;
      case 'R': return RETURN;
      case 'S': return SELF;
    }
    return null;
  }
}
