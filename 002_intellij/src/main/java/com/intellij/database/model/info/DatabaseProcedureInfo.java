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

  /** A prototype over a fixed list of parameters. */
  final class SimplePrototype<T extends DatabaseParameterInfo> implements Prototype {
    private final List<T> myParameters;

    private SimplePrototype(@NotNull List<T> parameters) {
      myParameters = parameters;
    }

    @NotNull
    public static <T extends DatabaseParameterInfo> SimplePrototype<T> create(@NotNull List<T> parameters) {
      return new SimplePrototype<>(parameters);
    }

    @NotNull
    @Override
    public List<T> getParameters() {
      return myParameters;
    }

    @NotNull
    @Override
    public List<T> getReturnParameters() {
      List<T> result = new ArrayList<>();
      for (T p : myParameters) {
        ProcedureParameterType type = p.getParameterType();
        if (type == ProcedureParameterType.RETURN || type == ProcedureParameterType.RESULT) result.add(p);
      }
      return result;
    }
  }
}
