// Stand-in for the Cucumber plug-in's GherkinTokenTypes: the tokens of .feature files.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

/**
 * Declares only some of the plug-in's tokens, as plain IElementType objects; the plug-in has more,
 * such as step parameter tokens, built with its own element type subclass.
 */
public interface GherkinTokenTypes {
  IElementType COMMENT = new IElementType("COMMENT", GherkinLanguage.INSTANCE);
  IElementType TEXT = new IElementType("TEXT", GherkinLanguage.INSTANCE);
  IElementType TAG = new IElementType("TAG", GherkinLanguage.INSTANCE);
  IElementType COLON = new IElementType("COLON", GherkinLanguage.INSTANCE);
  IElementType FEATURE_KEYWORD = new IElementType("FEATURE_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType BACKGROUND_KEYWORD = new IElementType("BACKGROUND_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType SCENARIO_KEYWORD = new IElementType("SCENARIO_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType SCENARIO_OUTLINE_KEYWORD = new IElementType("SCENARIO_OUTLINE_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType EXAMPLES_KEYWORD = new IElementType("EXAMPLES_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType STEP_KEYWORD = new IElementType("STEP_KEYWORD", GherkinLanguage.INSTANCE);
  IElementType PYSTRING = new IElementType("PYSTRING", GherkinLanguage.INSTANCE);
  IElementType PIPE = new IElementType("PIPE", GherkinLanguage.INSTANCE);
  IElementType TABLE_CELL = new IElementType("TABLE_CELL", GherkinLanguage.INSTANCE);

  TokenSet COMMENTS = TokenSet.create(COMMENT);
  TokenSet SCENARIO_KEYWORDS = TokenSet.create(SCENARIO_KEYWORD, SCENARIO_OUTLINE_KEYWORD, BACKGROUND_KEYWORD);
}
