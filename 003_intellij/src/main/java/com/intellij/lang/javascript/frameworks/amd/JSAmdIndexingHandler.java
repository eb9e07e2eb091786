/*
 * Stores RequireJS-style configuration in the index as single string entries keyed by JSAmdUtil
 * constants. A property named baseUrl or paths is handled only when its object literal is an
 * argument of a call whose method reference is named config, for example require.config({...}). A
 * baseUrl is stored unquoted, and a paths object is flattened by serializeMap into one string that
 * JSAmdModuleReference later rebuilds with deserializeMap. processProperty returns false after it
 * stores an entry and true otherwise.
 */
package com.intellij.lang.javascript.frameworks.amd;

import com.intellij.lang.javascript.index.FrameworkIndexingHandler;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import gnu.trove.THashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class JSAmdIndexingHandler extends FrameworkIndexingHandler {
  private static final String[] INTERESTED_PROPERTIES = new String[]{"baseUrl", "paths"};

  @Override
  @NotNull
  public String[] interestedProperties() {
    return INTERESTED_PROPERTIES;
  }

  @Override
  public boolean processProperty(@NotNull JSProperty property, @NotNull Map<String, String> outCustomSingleEntries) {
    // The property's parent is the object literal, so the grandparent must be the argument list of
    // the call; anything else is left alone.
    PsiElement argList = property.getParent().getParent();
    if (!(argList instanceof JSArgumentList)) {return true;}

    PsiElement callExpr = argList.getParent();
    if (!(callExpr instanceof JSCallExpression)) {return true;}

    JSExpression methodExpression = ((JSCallExpression)callExpr).getMethodExpression();
    if (!(methodExpression instanceof JSReferenceExpression)) {return true;}

    if (!"config".equals(((JSReferenceExpression)methodExpression).getReferencedName())) {return true;}

    String name = property.getName();
    JSExpression value = property.getValue();
    if ("baseUrl".equals(name)) {
      if (!(value instanceof JSLiteralExpression && ((JSLiteralExpression)value).isQuotedLiteral())) {return true;}
      String url = StringUtil.unquoteString(value.getText());
      // A colon, as in a scheme-qualified URL, skips storing, and the method falls through to
      // return true.
      if (!url.contains(":")) { // may be an absolute url
        outCustomSingleEntries.put(JSAmdUtil.REQUIRE_BASE_URL_KEY, url);
        return false;
      }
    }
    else if ("paths".equals(name)) {
      // Only quoted literal values are kept; non-literal path values are dropped silently. The
      // entry is written even when no path qualifies, giving an empty string.
      if (!(value instanceof JSObjectLiteralExpression)) {return true;}
      Map<String, String> paths = new THashMap<String, String>();
      for (JSProperty path : ((JSObjectLiteralExpression)value).getProperties()) {
        JSExpression pathValue = path.getValue();
        if (pathValue instanceof JSLiteralExpression && ((JSLiteralExpression)pathValue).isQuotedLiteral()) {
          paths.put(path.getName(), StringUtil.unquoteString(pathValue.getText()));
        }
      }
      outCustomSingleEntries.put(JSAmdUtil.REQUIRE_PATH_ALIASES, serializeMap(paths));
      return false;
    }
    return true;
  }

  private static String serializeMap(Map<String, String> map) {
    StringBuilder builder = new StringBuilder();
    String separator = "";
    for (Map.Entry<String, String> entry : map.entrySet()) {
      String key = entry.getKey();
      String value = entry.getValue();

      // '*' separates key from value and '|' separates entries, so a pair containing either would
      // corrupt the format and is dropped instead. For {a: "lib/a", b: "lib/b"} the result is
      // "a*lib/a|b*lib/b", in the map's iteration order.
      if (StringUtil.containsAnyChar(key, "*|") || StringUtil.containsAnyChar(value, "*|")) {
        continue; // todo support escaping?
      }

      builder.append(separator).append(key).append("*").append(value);
      separator = "|";
    }
    return builder.toString();
  }

  public static Map<String, String> deserializeMap(String serialized) {
    Map<String, String> map = new THashMap<String, String>();
    // Each entry splits at its first '*', which matches serializeMap because keys never contain
    // '*'.
    for (String entry : StringUtil.split(serialized, "|")) {
      int separatorIndex = entry.indexOf('*');
      assert separatorIndex >= 0;
      map.put(entry.substring(0, separatorIndex), entry.substring(separatorIndex + 1));
    }
    return map;
  }
}
