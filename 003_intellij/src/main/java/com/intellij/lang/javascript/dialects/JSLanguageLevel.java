/*
 * Lists the selectable JavaScript language levels, each pairing a dialect with a localized label.
 * toString gives the label, while getId gives the constant name, which ofId maps back to a level.
 * ES6, JSX and XML support come from the dialect's option holder, but ES5 compatibility is a fixed
 * list.
 */
package com.intellij.lang.javascript.dialects;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSLanguageDialect;
import com.intellij.lang.javascript.JavaScriptSupportLoader;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum JSLanguageLevel {
  JS_1_5(JavaScriptSupportLoader.JAVASCRIPT_1_5, JSBundle.message("js.language.version.combo.js15")),
  /**
   * ES5 shares the 1.5 dialect with JS_1_5, so they differ only in label and in isES5Compatible;
   * the same holds for JS_1_8_5 and JS_1_8.
   */
  ES5(JavaScriptSupportLoader.JAVASCRIPT_1_5, JSBundle.message("js.language.version.combo.es5")),
  JS_1_6(JavaScriptSupportLoader.JAVASCRIPT_1_6, JSBundle.message("js.language.version.combo.js16")),
  JS_1_7(JavaScriptSupportLoader.JAVASCRIPT_1_7, JSBundle.message("js.language.version.combo.js17")),
  JS_1_8(JavaScriptSupportLoader.JAVASCRIPT_1_8, JSBundle.message("js.language.version.combo.js18")),
  JS_1_8_5(JavaScriptSupportLoader.JAVASCRIPT_1_8, JSBundle.message("js.language.version.combo.js185")),
  ES6(JavaScriptSupportLoader.ECMA_SCRIPT_6, JSBundle.message("js.language.version.combo.es6")),
  JSX(JavaScriptSupportLoader.JSX_HARMONY, JSBundle.message("js.language.version.combo.jsx")),
  NASHORN(JavaScriptSupportLoader.NASHORN_JS, JSBundle.message("js.language.version.combo.nashorn"));


  /**
   * Fallback returned by ofId for an unknown id, and used when a project has no configuration.
   */
  public static JSLanguageLevel DEFAULT = ES5;

  private String myLabel;
  private JSLanguageDialect myDialect;

  JSLanguageLevel(@NotNull final JSLanguageDialect dialect, String label) {
    myLabel = label;
    myDialect = dialect;
  }

  public String toString() {
    return myLabel;
  }

  public String getId() {
    // Enum's own toString returns the constant name, such as "ES6", since toString here is
    // overridden to return the label.
    return super.toString();
  }

  @NotNull
  public JSLanguageDialect getDialect() {
    assert myDialect != null;
    return myDialect;
  }

  public boolean isES5Compatible() {
    // JS_1_5 through JS_1_8 are not ES5-compatible, even though JS_1_5 shares ES5's dialect.
    return this == JSLanguageLevel.ES5 ||
           this == JSLanguageLevel.JS_1_8_5 ||
           this == ES6 ||
           this == JSX ||
           this == NASHORN
      ;
  }

  public boolean isES6Compatible() {
    return getDialect().getOptionHolder().isECMA6;
  }

  public boolean isXmlEnabled() {
    return getDialect().getOptionHolder().hasFeature(JSLanguageFeature.E4X);
  }

  @NotNull
  public static JSLanguageLevel ofId(@Nullable String id) {
    for (JSLanguageLevel level : values()) {
      // The id is compared case-sensitively, and a null id matches nothing. ofId("JSX") gives JSX,
      // while ofId("jsx") or ofId(null) gives DEFAULT.
      if (level.getId().equals(id)) return level;
    }

    return DEFAULT;
  }

  public static JSLanguageLevel[] orderedByNewFeatures() {
    // Only the five classic JavaScript versions, oldest first; a new array is built on each call.
    return new JSLanguageLevel[]{JSLanguageLevel.JS_1_5, JSLanguageLevel.JS_1_6, JSLanguageLevel.JS_1_7, JSLanguageLevel.JS_1_8, JSLanguageLevel.JS_1_8_5};
  }
}
