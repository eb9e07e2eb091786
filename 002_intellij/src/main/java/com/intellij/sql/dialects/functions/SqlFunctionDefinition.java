package com.intellij.sql.dialects.functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A built-in function of a dialect: its name, the forms (prototypes) its arguments may take and
 * the attributes the dialect gives it ("aggregate", "analytic", "alias", ...). SqlFunctionsUtil
 * reads the definitions of a dialect from its functions.txt.
 */
public class SqlFunctionDefinition {
  private final String myName;
  private final List<Prototype> myPrototypes = new ArrayList<>();
  private final Map<String, String> myAttributes;

  public SqlFunctionDefinition(@NonNls @NotNull String name, @NotNull Map<String, String> attributes) {
    myName = name;
    myAttributes = new LinkedHashMap<>(attributes);
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @NotNull
  public List<Prototype> getPrototypes() {
    return Collections.unmodifiableList(myPrototypes);
  }

  void addPrototype(@NotNull Prototype prototype) {
    myPrototypes.add(prototype);
  }

  void addAttributes(@NotNull Map<String, String> attributes) {
    for (Map.Entry<String, String> entry : attributes.entrySet()) {
      myAttributes.putIfAbsent(entry.getKey(), entry.getValue());
    }
  }

  /** The value of a dialect attribute: "true" for a bare attribute, null when the function lacks it. */
  @Nullable
  public String getDialectAttribute(@NonNls @NotNull String name) {
    return myAttributes.get(name);
  }

  /** The name of the function this one is another name for, or its own name. */
  @NotNull
  public String getAliasedFunction() {
    String alias = myAttributes.get("alias");
    return alias == null ? myName : alias;
  }

  @Override
  public String toString() {
    return myName + myPrototypes;
  }

  /** One item of an argument list. */
  public interface Parameter {
  }

  /** A word the argument list holds as it is: CAST(x AS type). */
  public static class Keyword implements Parameter {
    private final String myName;

    public Keyword(@NonNls @NotNull String name) {
      myName = name;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /** An argument that is a value expression. */
  public static class ValueParameter implements Parameter {
    private final String myName;

    public ValueParameter(@NonNls @NotNull String name) {
      myName = name;
    }

    @NotNull
    public String getName() {
      return myName;
    }

    @Override
    public String toString() {
      return myName;
    }
  }

  /** An argument that is a data type: the target of CAST. */
  public static class TypeParameter extends ValueParameter {
    public TypeParameter(@NonNls @NotNull String name) {
      super(name);
    }
  }

  /** An argument that names a database object rather than giving a value. */
  public static class ReferenceParameter extends ValueParameter {
    public ReferenceParameter(@NonNls @NotNull String name) {
      super(name);
    }
  }

  /**
   * A sequence of items: the whole argument list, an optional part ("[...]"), a part that repeats
   * after commas ("x, ...") or a choice among alternatives ("{BOTH|LEADING}").
   */
  public static class ParameterBlock implements Parameter {
    public enum Kind {SEQUENCE, OPTIONAL, REPEATED, CHOICE}

    private final Kind myKind;
    private final List<Parameter> myParams = new ArrayList<>();

    public ParameterBlock(@NotNull Kind kind) {
      myKind = kind;
    }

    @NotNull
    public Kind getKind() {
      return myKind;
    }

    @NotNull
    public List<Parameter> getParams() {
      return myParams;
    }

    @Override
    public String toString() {
      return myKind + myParams.toString();
    }
  }

  /** One form of the argument list of a function. */
  public static class Prototype extends ParameterBlock {
    private final SqlFunctionDefinition myFunction;
    private final int myPrototypeId;

    public Prototype(@NotNull SqlFunctionDefinition function, int prototypeId) {
      super(Kind.SEQUENCE);
      myFunction = function;
      myPrototypeId = prototypeId;
    }

    @NotNull
    public SqlFunctionDefinition getFunction() {
      return myFunction;
    }

    /** The place of this form among the forms of its function, from 0. */
    public int getPrototypeId() {
      return myPrototypeId;
    }

    @NotNull
    public List<Parameter> getParameters() {
      return getParams();
    }
  }
}
