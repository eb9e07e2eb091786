// Stand-in for the Cucumber plug-in's GherkinParser: a feature holds a background, scenarios and outlines; each holds
// its name, description and steps; a step may hold a doc string or a table; an outline holds examples with a table.
package org.jetbrains.plugins.cucumber.psi;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

/**
 * In this stub, tags are stepped over and never become elements, and Rule sections are not
 * recognised, unlike the plug-in's parser, which builds elements for both.
 */
public class GherkinParser implements PsiParser {
  @Override
  public @NotNull ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    while (!builder.eof()) {
      if (builder.getTokenType() == GherkinTokenTypes.FEATURE_KEYWORD) parseFeature(builder);
      else builder.advanceLexer();
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static void parseFeature(PsiBuilder builder) {
    PsiBuilder.Marker feature = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != GherkinTokenTypes.FEATURE_KEYWORD) {
      IElementType type = builder.getTokenType();
      if (GherkinTokenTypes.SCENARIO_KEYWORDS.contains(type)) parseScenario(builder);
      else builder.advanceLexer();
    }
    feature.done(GherkinElementTypes.FEATURE);
  }

  private static void parseScenario(PsiBuilder builder) {
    PsiBuilder.Marker scenario = builder.mark();
    IElementType keyword = builder.getTokenType();
    builder.advanceLexer();
    while (!builder.eof()) {
      IElementType type = builder.getTokenType();
      if (type == GherkinTokenTypes.STEP_KEYWORD) parseStep(builder);
      else if (type == GherkinTokenTypes.EXAMPLES_KEYWORD) parseExamples(builder);
      else if (GherkinTokenTypes.SCENARIO_KEYWORDS.contains(type) || type == GherkinTokenTypes.FEATURE_KEYWORD || type == GherkinTokenTypes.TAG) break;
      else builder.advanceLexer();
    }
    scenario.done(keyword == GherkinTokenTypes.BACKGROUND_KEYWORD ? GherkinElementTypes.BACKGROUND
                  : keyword == GherkinTokenTypes.SCENARIO_OUTLINE_KEYWORD ? GherkinElementTypes.SCENARIO_OUTLINE : GherkinElementTypes.SCENARIO);
  }

  private static void parseStep(PsiBuilder builder) {
    PsiBuilder.Marker step = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() == GherkinTokenTypes.TEXT && !atLineStart(builder)) builder.advanceLexer();
    if (builder.getTokenType() == GherkinTokenTypes.PYSTRING) {
      PsiBuilder.Marker pystring = builder.mark();
      builder.advanceLexer();
      pystring.done(GherkinElementTypes.PYSTRING);
    }
    else if (builder.getTokenType() == GherkinTokenTypes.PIPE) {
      parseTable(builder);
    }
    step.done(GherkinElementTypes.STEP);
  }

  private static void parseExamples(PsiBuilder builder) {
    PsiBuilder.Marker examples = builder.mark();
    builder.advanceLexer();
    while (builder.getTokenType() == GherkinTokenTypes.COLON || builder.getTokenType() == GherkinTokenTypes.TEXT) builder.advanceLexer();
    if (builder.getTokenType() == GherkinTokenTypes.PIPE) parseTable(builder);
    examples.done(GherkinElementTypes.EXAMPLES);
  }

  private static void parseTable(PsiBuilder builder) {
    PsiBuilder.Marker table = builder.mark();
    boolean header = true;
    while (builder.getTokenType() == GherkinTokenTypes.PIPE) {
      PsiBuilder.Marker row = builder.mark();
      builder.advanceLexer();
      while (!builder.eof() && !(builder.getTokenType() == GherkinTokenTypes.PIPE && atLineStart(builder))) {
        if (builder.getTokenType() == GherkinTokenTypes.TABLE_CELL) {
          PsiBuilder.Marker cell = builder.mark();
          builder.advanceLexer();
          cell.done(GherkinElementTypes.TABLE_CELL);
        }
        else if (builder.getTokenType() == GherkinTokenTypes.PIPE) {
          builder.advanceLexer();
        }
        else {
          break;
        }
      }
      row.done(header ? GherkinElementTypes.TABLE_HEADER_ROW : GherkinElementTypes.TABLE_ROW);
      header = false;
    }
    table.done(GherkinElementTypes.TABLE);
  }

  /** Whether the current token is the first of its line. */
  private static boolean atLineStart(PsiBuilder builder) {
    CharSequence text = builder.getOriginalText();
    for (int i = builder.getCurrentOffset() - 1; i >= 0; i--) {
      char c = text.charAt(i);
      if (c == '\n') return true;
      if (c != ' ' && c != '\t' && c != '\r') return false;
    }
    return true;
  }
}
