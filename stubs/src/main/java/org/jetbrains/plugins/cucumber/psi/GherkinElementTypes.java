// Stand-in for the Cucumber plug-in's GherkinElementTypes: the composite elements of .feature files.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.IFileElementType;

/**
 * Fewer element types than in the plug-in, which also has types for tags and rules, among others.
 */
public interface GherkinElementTypes {
  IFileElementType GHERKIN_FILE = new IFileElementType("GHERKIN_FILE", GherkinLanguage.INSTANCE);
  IElementType FEATURE = new IElementType("FEATURE", GherkinLanguage.INSTANCE);
  IElementType BACKGROUND = new IElementType("BACKGROUND", GherkinLanguage.INSTANCE);
  IElementType SCENARIO = new IElementType("SCENARIO", GherkinLanguage.INSTANCE);
  IElementType SCENARIO_OUTLINE = new IElementType("SCENARIO_OUTLINE", GherkinLanguage.INSTANCE);
  IElementType STEP = new IElementType("STEP", GherkinLanguage.INSTANCE);
  IElementType PYSTRING = new IElementType("PYSTRING_ELEMENT", GherkinLanguage.INSTANCE);
  IElementType TABLE = new IElementType("TABLE", GherkinLanguage.INSTANCE);
  IElementType TABLE_HEADER_ROW = new IElementType("TABLE_HEADER_ROW", GherkinLanguage.INSTANCE);
  IElementType TABLE_ROW = new IElementType("TABLE_ROW", GherkinLanguage.INSTANCE);
  IElementType TABLE_CELL = new IElementType("TABLE_CELL_ELEMENT", GherkinLanguage.INSTANCE);
  IElementType EXAMPLES = new IElementType("EXAMPLES", GherkinLanguage.INSTANCE);
}
