package com.intellij.lang.javascript;

import com.intellij.lang.javascript.dialects.JSLanguageFeature;

import java.util.EnumSet;
import java.util.Set;

/**
 * What a dialect of JavaScript allows: the lexer and the parsers read its flags.
 */
public class DialectOptionHolder {
  public static final DialectOptionHolder JS_1_5 = new DialectOptionHolder(false, false, false, false, false);
  public static final DialectOptionHolder JS_1_6 = new DialectOptionHolder(false, false, false, false, false, JSLanguageFeature.E4X);
  public static final DialectOptionHolder ECMA_4 = new DialectOptionHolder(true, false, false, false, false, JSLanguageFeature.E4X);
  public static final DialectOptionHolder ECMA_6 = new DialectOptionHolder(false, true, false, false, false);
  public static final DialectOptionHolder JSX = new DialectOptionHolder(false, true, false, false, false, JSLanguageFeature.E4X);
  public static final DialectOptionHolder TS = new DialectOptionHolder(false, true, true, false, false);
  public static final DialectOptionHolder NASHORN = new DialectOptionHolder(false, false, false, true, false);
  public static final DialectOptionHolder GWT = new DialectOptionHolder(false, false, false, false, true);

  /** ECMAScript 4 (ActionScript): typed declarations, packages, E4X. */
  public final boolean isECMA4;
  /** ECMAScript 6: classes, modules, arrows, template strings. */
  public final boolean isECMA6;
  public final boolean isTypeScript;
  /** Nashorn's scripting mode: heredocs and exec strings. */
  public final boolean isNashorn;
  /** JSNI code of GWT: references to Java members. */
  public final boolean isGwt;
  private final Set<JSLanguageFeature> myFeatures;

  private DialectOptionHolder(boolean ecma4, boolean ecma6, boolean typeScript, boolean nashorn, boolean gwt,
                              JSLanguageFeature... features) {
    isECMA4 = ecma4;
    isECMA6 = ecma6;
    isTypeScript = typeScript;
    isNashorn = nashorn;
    isGwt = gwt;
    myFeatures = features.length == 0 ? EnumSet.noneOf(JSLanguageFeature.class) : EnumSet.of(features[0], features);
  }

  public boolean hasFeature(JSLanguageFeature feature) {
    return myFeatures.contains(feature);
  }

  /** Plain JavaScript, neither ECMAScript 4 nor TypeScript. */
  public boolean isJavaScript() {
    return !isECMA4 && !isTypeScript;
  }
}
