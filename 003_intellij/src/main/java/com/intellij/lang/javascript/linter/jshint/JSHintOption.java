/*
 * Lists the JSHint options the settings know, each with its key as JSHint reads it, a description
 * for the page, a value type and a default. Most are boolean switches defaulting to false through
 * the two-argument constructor; the rest declare an enum of allowed values, an integer or a
 * string. findByName maps stored keys back to options, which is how the configuration drops
 * unknown ones.
 */
package com.intellij.lang.javascript.linter.jshint;

import com.intellij.lang.javascript.linter.option.Option;
import com.intellij.lang.javascript.linter.option.OptionEnumType;
import com.intellij.lang.javascript.linter.option.OptionEnumVariant;
import com.intellij.lang.javascript.linter.option.OptionType;
import com.intellij.lang.javascript.linter.option.OptionTypes;

import java.util.Arrays;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The options of JSHint (as its documentation names them) that the settings offer: those that enforce checks, those
 * that relax them, the environments whose globals are known, the limits, and the predefined globals.
 */
public enum JSHintOption implements Option {
  // enforcing
  BITWISE("bitwise", "Prohibit bitwise operators"),
  CAMELCASE("camelcase", "Enforce camelCase or UPPER_CASE names"),
  CURLY("curly", "Require curly braces around blocks"),
  EQEQEQ("eqeqeq", "Prohibit == and != in favor of === and !=="),
  FORIN("forin", "Require for-in loops to filter object's items"),
  FREEZE("freeze", "Prohibit overwriting prototypes of native objects"),
  /**
   * A three-way option: off, on, or the string nofunc; its default false is the value of the off
   * variant.
   */
  LATEDEF("latedef", "Prohibit use of a variable before it is defined", enumType(variant(false, "off"), variant(true, "on"), variant("nofunc", "except functions")), false),
  NOARG("noarg", "Prohibit arguments.caller and arguments.callee"),
  NOCOMMA("nocomma", "Prohibit the comma operator"),
  NONEW("nonew", "Prohibit constructors for side effects"),
  NOEMPTY("noempty", "Prohibit empty blocks"),
  PLUSPLUS("plusplus", "Prohibit ++ and --"),
  UNDEF("undef", "Prohibit use of undeclared variables"),
  /**
   * The variants mix booleans and strings, so the values of this option are not all of one Java
   * type.
   */
  UNUSED("unused", "Warn about unused variables", enumType(variant(false, "off"), variant(true, "on"), variant("vars", "variables only"), variant("strict", "all parameters")), false),
  STRICT("strict", "Require strict mode in functions"),
  /**
   * As with unused, false turns the check off and true asks only for consistency, while the two
   * strings name one quote style.
   */
  QUOTMARK("quotmark", "Enforce consistent quotation marks", enumType(variant(false, "off"), variant(true, "consistent"), variant("single", "single"), variant("double", "double")), false),
  /**
   * The default 5 is one of the listed variants, ECMAScript 5.
   */
  ESVERSION("esversion", "ECMAScript version", enumType(variant(3, "ECMAScript 3"), variant(5, "ECMAScript 5"), variant(6, "ECMAScript 6")), 5),
  /**
   * Limits default to null, meaning no value until one is set.
   */
  MAXLEN("maxlen", "Maximum line length", OptionTypes.INTEGER, null),
  MAXPARAMS("maxparams", "Maximum number of parameters of a function", OptionTypes.INTEGER, null),
  MAXDEPTH("maxdepth", "Maximum depth of nested blocks", OptionTypes.INTEGER, null),
  MAXSTATEMENTS("maxstatements", "Maximum number of statements in a function", OptionTypes.INTEGER, null),
  MAXCOMPLEXITY("maxcomplexity", "Maximum cyclomatic complexity of a function", OptionTypes.INTEGER, null),
  /**
   * The only limit with a default, 50.
   */
  MAXERR("maxerr", "Maximum number of warnings", OptionTypes.INTEGER, 50),
  // relaxing
  ASI("asi", "Tolerate missing semicolons"),
  BOSS("boss", "Tolerate assignments where comparisons are expected"),
  DEBUG("debug", "Tolerate debugger statements"),
  EQNULL("eqnull", "Tolerate == null"),
  EVIL("evil", "Tolerate eval"),
  EXPR("expr", "Tolerate expressions as statements"),
  FUNCSCOPE("funcscope", "Tolerate variables defined inside control structures"),
  LOOPFUNC("loopfunc", "Tolerate functions inside loops"),
  MULTISTR("multistr", "Tolerate multi-line strings"),
  PROTO("proto", "Tolerate __proto__"),
  SCRIPTURL("scripturl", "Tolerate script-targeted URLs"),
  SHADOW("shadow", "Tolerate variable shadowing"),
  SUB("sub", "Tolerate [] notation where . notation works"),
  SUPERNEW("supernew", "Tolerate new function () {...} and new Object"),
  VALIDTHIS("validthis", "Tolerate this in non-constructor functions"),
  // environments
  BROWSER("browser", "Browser"),
  DEVEL("devel", "Development (console, alert, ...)"),
  JQUERY("jquery", "jQuery"),
  MOCHA("mocha", "Mocha"),
  NODE("node", "Node.js"),
  WORKER("worker", "Web Workers"),
  // globals
  PREDEF("predef", "Predefined globals (comma separated)", OptionTypes.STRING, null);

  private final String myKey;
  private final String myDescription;
  private final OptionType<?> myType;
  private final Object myDefaultValue;

  JSHintOption(@NotNull String key, @NotNull String description) {
    // The shorthand for plain switches: BOOLEAN type with default false.
    this(key, description, OptionTypes.BOOLEAN, false);
  }

  JSHintOption(@NotNull String key, @NotNull String description, @NotNull OptionType<?> type, @Nullable Object defaultValue) {
    myKey = key;
    myDescription = description;
    myType = type;
    myDefaultValue = defaultValue;
  }

  /**
   * Keeps the enum constants above short; value is what the option takes, description is its
   * label.
   */
  private static OptionEnumVariant variant(@NotNull Object value, @NotNull String description) {
    return new OptionEnumVariant(value, description);
  }

  private static OptionEnumType enumType(OptionEnumVariant... variants) {
    // The variants keep the order written in the constant.
    return new OptionEnumType(Arrays.asList(variants));
  }

  @NotNull
  @Override
  public String getKey() {
    return myKey;
  }

  @NotNull
  @Override
  public OptionType<?> getType() {
    return myType;
  }

  @Nullable
  @Override
  public Object getDefaultValue() {
    return myDefaultValue;
  }

  @NotNull
  @Override
  public String getDescription() {
    return myDescription;
  }

  /**
   * The option of the key; null when JSHint has none of that name here.
   */
  @Nullable
  public static JSHintOption findByName(@NotNull String key) {
    // A linear search over all constants by exact, case-sensitive key; e.g. "eqeqeq" gives EQEQEQ,
    // while "EqEqEq" or an unknown key gives null. No two constants share a key, so the first
    // match is the only one.
    for (JSHintOption option : values()) {
      if (option.myKey.equals(key)) return option;
    }
    return null;
  }
}
