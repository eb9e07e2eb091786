package com.intellij.database.model.info;

import com.intellij.database.model.ProcedureParameterType;
import com.intellij.database.model.ProcedureType;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A routine (procedure or function), possibly in a package, with its prototypes (overloads).
 */
public interface DatabaseProcedureInfo extends DatabaseElementInfo {
  String getPackage();

  @NotNull
  ProcedureType getProcedureType();

  @NotNull
  List<? extends Prototype> getPrototypes();

  String getRemarks();

  /** One parameter list of a routine. */
  interface Prototype {
    @NotNull
    List<? extends DatabaseParameterInfo> getParameters();

    /** The parameters that give the result (RETURN or RESULT). */
    @NotNull
    List<? extends DatabaseParameterInfo> getReturnParameters();
  }

  /** A prototype over a fixed list of parameters: the ones that give the result, and the others. */
  final class SimplePrototype<T extends DatabaseParameterInfo> implements Prototype {
    public final List<T> parameters;
    public final List<T> returnParameters;

    private SimplePrototype(@NotNull List<T> parameters) {
      this.parameters = new ArrayList<>();
      returnParameters = new ArrayList<>();
      for (T p : parameters) {
        ProcedureParameterType type = p.getParameterType();
        (type == ProcedureParameterType.RETURN || type == ProcedureParameterType.RESULT ? returnParameters : this.parameters).add(p);
      }
    }

    @NotNull
    public static <T extends DatabaseParameterInfo> SimplePrototype<T> create(@NotNull List<T> parameters) {
      return new SimplePrototype<>(parameters);
    }

    @NotNull
    @Override
    public List<T> getParameters() {
      return parameters;
    }

    @NotNull
    @Override
    public List<T> getReturnParameters() {
      return returnParameters;
    }
  }
}
