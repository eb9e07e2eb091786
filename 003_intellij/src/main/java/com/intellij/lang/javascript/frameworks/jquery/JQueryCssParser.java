/*
 * Extends the base CSS parser for jQuery selector strings: attribute values may follow jQuery's
 * not-equals operator alongside the standard ones, and a selector may begin with a child, adjacent
 * or sibling combinator such as > li. isRulesetStart accepts such a leading combinator, and
 * parseSelector consumes it before handing the rest to the base parser.
 */
package com.intellij.lang.javascript.frameworks.jquery;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.css.impl.CssElementTypes;
import com.intellij.psi.css.impl.parsing.CssParser2;
import com.intellij.psi.css.impl.util.CssStyleSheetElementType;
import com.intellij.psi.tree.IElementType;

public class JQueryCssParser extends CssParser2 {
  public JQueryCssParser(final PsiBuilder builder) {
    super(builder);
  }

  protected void parseAttributeRSide() {
    final IElementType type = getTokenType();

    // Any other token leaves the attribute without a right side and consumes nothing.
    if (type == CssElementTypes.CSS_EQ ||
        type == CssElementTypes.CSS_BEGINS_WITH ||
        type == CssElementTypes.CSS_ENDS_WITH ||
        type == CssElementTypes.CSS_CONTAINS ||
        type == CssElementTypes.CSS_JQUERY_NOT_EQUALS || type == CssElementTypes.CSS_BEGINS_WITH || type == CssElementTypes.CSS_INCLUDES || type == CssElementTypes.CSS_DASHMATCH) {
      final PsiBuilder.Marker attributeRSide = createCompositeElement();
      addTokenAndSkipWhitespace();
      // A quoted string is tried first; otherwise an identifier is consumed, and if neither
      // follows, the right-side node holds only the operator.
      if (!parseCssString() && isIdent()) addIdentOrError();
      attributeRSide.done(CssElementTypes.CSS_ATTRIBUTE_RSIDE);
    }
  }

  protected boolean isRulesetStart() {
    if (
      super.isRulesetStart()) return true;
    final IElementType tokenType = getTokenType();
    return tokenType == CssElementTypes.CSS_GT || tokenType == CssElementTypes.CSS_PLUS || tokenType == CssElementTypes.CSS_TILDA;
  }

  protected void parseSelector() {
    if (isRulesetStart()) {
      IElementType tokenType = getTokenType();
      if (tokenType == CssElementTypes.CSS_GT || tokenType == CssElementTypes.CSS_PLUS || tokenType == CssElementTypes.CSS_TILDA) {
        addTokenAndSkipWhitespace();
      }
    }
    super.parseSelector();
  }

  protected CssStyleSheetElementType getStyleSheetElementType() {
    return JQueryCssFileImpl.JQUERY_CSS_STYLESHEET;
  }
}
