/*
 * Models a JavaScript literal as a PSI element that can also host injected languages. It
 * classifies the literal by the token child it holds: string, regexp, numeric or boolean. getValue
 * turns the text into a Java value, using the prefix checks and the integer check to pick a radix
 * and strip the prefix. References are built lazily and cached against the PSI manager's
 * modification count, so an edit anywhere invalidates them.
 */
package com.intellij.lang.javascript.psi.impl;

import com.intellij.json.psi.impl.JSStringLiteralEscaper;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSInjectionController;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.literal.JSLiteralImplicitElementProvidersRegistry;
import com.intellij.lang.javascript.psi.stubs.JSElementIndexingData;
import com.intellij.lang.javascript.psi.stubs.JSLiteralExpressionStub;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiReference;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.impl.source.resolve.reference.ReferenceProvidersRegistry;
import com.intellij.psi.impl.source.tree.LeafElement;
import com.intellij.psi.stubs.IStubElementType;

import java.math.BigInteger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLiteralExpressionImpl extends JSImplicitElementProviderImpl<JSLiteralExpressionStub>
    implements JSLiteralExpression, StubBasedPsiElement<JSLiteralExpressionStub>, PsiLanguageInjectionHost {
  /**
   * Cached reference array; it is only rebuilt when the modification count changes.
   */
  private PsiReference[] myRefs;
  /**
   * Starts at -1 so the first getReferences call sees a mismatch and builds the array; volatile
   * because it is read outside the lock.
   */
  private volatile long myModCount = -1L;

  public JSLiteralExpressionImpl(ASTNode node) {
    super(node);
  }

  public JSLiteralExpressionImpl(@NotNull final JSLiteralExpressionStub stub) {
    super(stub, JSStubElementTypes.LITERAL_EXPRESSION);
  }

  protected JSLiteralExpressionImpl(@NotNull final JSLiteralExpressionStub stub, final IStubElementType type) {
    super(stub, type);
  }

  @NotNull
  @Override
  public PsiReference[] getReferences() {
    // Double-checked locking: the unlocked compare keeps the common path lock-free, and the
    // recheck inside stops two threads from both rebuilding for the same count.
    long count = getManager().getModificationTracker().getModificationCount();
    if (count != myModCount) {
      synchronized (this) {
        if (count != myModCount) {
          // myRefs is written before the volatile myModCount, so a thread that reads the new count
          // also sees the matching array.
          myRefs = createRefs();
          myModCount = count;
        }
      }
    }

    return myRefs;
  }

  private PsiReference[] createRefs() {
    // When another language will be injected here, the literal gives no references of its own.
    if (JSInjectionController.willInjectSomething(this)) {
      return PsiReference.EMPTY_ARRAY;
    }
    PsiReference[] result = ReferenceProvidersRegistry.getReferencesFromProviders(this);
    // JSReferenceSet is only a fallback for when no provider returned anything, and it is skipped
    // for texts of 4096 characters or more to bound the parsing cost.
    if (result.length == 0 && getTextLength() < 4096) {
      JSReferenceSet refSet = new JSReferenceSet(this);
      refSet.update(getText(), 0);
      return refSet.getReferences();
    }
    return result;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSLiteralExpression(this);
    }
    else {
      visitor.visitElement(this);
    }
  }

  @Override
  public boolean isValidHost() {
    return true;
  }

  @Override
  public PsiLanguageInjectionHost updateText(@NotNull String text) {
    final ASTNode valueNode = getNode().getFirstChildNode();

    // The first child must be a leaf token, because its text is swapped in place rather than
    // reparsed.
    assert valueNode instanceof LeafElement;

    ((LeafElement)valueNode).replaceWithText(text);

    return this;
  }

  @Override
  @NotNull
  public LiteralTextEscaper<JSLiteralExpressionImpl> createLiteralTextEscaper() {
    // Escaping is chosen per literal: the escaper asks this host whether it is a regexp each time.
    return new JSStringLiteralEscaper<JSLiteralExpressionImpl>(this) {
      @Override
      protected boolean isRegExpLiteral() {
        return myHost.isRegExpLiteral();
      }
    };
  }

  @Override
  public boolean isQuotedLiteral() {
    return getNode().findChildByType(JSTokenTypes.STRING_LITERALS) != null;
  }

  @Override
  public boolean isRegExpLiteral() {
    return getNode().findChildByType(JSTokenTypes.REGEXP_LITERAL) != null;
  }

  public boolean isBinaryLiteral() {
    if (!isNumericLiteral()) return false;
    final String text = getText();
    return textHasBinaryPrefix(text) && textIsIntegerValue(text);
  }

  @Override
  public boolean isOctalLiteral() {
    if (!isNumericLiteral()) return false;
    final String text = getText();
    return textHasOctalPrefix(text) && textIsIntegerValue(text);
  }

  public boolean isHexLiteral() {
    if (!isNumericLiteral()) return false;
    final String text = getText();
    return textHasHexPrefix(text) && textIsIntegerValue(text);
  }

  private static boolean textIsIntegerValue(String text) {
    // Any '.', 'e' or 'E' marks the text as non-integer; in a hex literal such as "0x1e" the
    // 'e' is a digit, so only '.' counts there.
    if (textHasHexPrefix(text)) return !text.contains(".");
    return !text.contains(".") && !text.contains("e") && !text.contains("E");
  }

  private static boolean textHasHexPrefix(String text) {
    return text.startsWith("0x") || text.startsWith("0X");
  }

  private static boolean textHasBinaryPrefix(String text) {
    return text.startsWith("0b") || text.startsWith("0B");
  }

  private static boolean textHasOctalPrefix(String text) {
    return textHasOctalJSPrefix(text) || textHasOctalES6Prefix(text);
  }

  /**
   * ES6 octal literal prefix: 0o or 0O.
   */
  public static boolean textHasOctalES6Prefix(String text) {
    return text.startsWith("0o") || text.startsWith("0O");
  }

  /**
   * Legacy JS octal literal: a leading zero not followed by a hex or binary marker.
   */
  private static boolean textHasOctalJSPrefix(String text) {
    // A lone "0" is decimal zero, and "0x1F" or "0b1" are excluded. Note that "0o17" also passes
    // this check, which is why callers test the ES6 prefix first.
    return text.startsWith("0") && !"0".equals(text) && !textHasHexPrefix(text) && !textHasBinaryPrefix(text);
  }

  @Nullable
  public String getNumericLiteralTextWithoutPrefix() {
    // Returns null for non-numeric literals.
    if (!isNumericLiteral()) return null;

    final String text = getText();
    // Traced cases: "1.5" is returned as is, "0x1F" gives "1F", "0o17" gives "17", "017" gives
    // "17", and "42" gives "42".
    if (!textIsIntegerValue(text)) return text;
    // This must run before the legacy check, which would strip only the "0" from "0o17".
    if (textHasBinaryPrefix(text) || textHasHexPrefix(text) || textHasOctalES6Prefix(text)) return text.substring(2);
    if (textHasOctalJSPrefix(text)) return text.substring(1);
    return getText();
  }

  @Override
  public boolean isNumericLiteral() {
    return getNode().findChildByType(JSTokenTypes.NUMERIC_LITERAL) != null;
  }

  @Override
  public boolean isBooleanLiteral() {
    return getNode().findChildByType(JSTokenTypes.BOOLEAN_LITERALS) != null;
  }

  @Override
  public JSExpression replace(final JSExpression newExpr) {
    return JSChangeUtil.replaceExpression(this, newExpr);
  }

  @Override
  @Nullable
  protected JSElementIndexingData calculateIndexingData() {
    return JSLiteralImplicitElementProvidersRegistry.calculateIndexingData(this);
  }

  @Override
  @Nullable
  public String getValueAsPropertyName() {
    String text = getText();

    // A quoted name is unquoted and kept only if it is a Java identifier, so "'a-b'" yields null.
    // Unquoted text, such as a number, is returned raw.
    if (isQuotedLiteral()) {
      text = StringUtil.unquoteString(text);
      if (!StringUtil.isJavaIdentifier(text)) text = null;
    }
    return text;
  }

  @Override
  @Nullable
  public Object getValue() {
    String expressionText = getText();

    if (StringUtil.isEmpty(expressionText)) {
      return null;
    }


    if (isNumericLiteral()) {
      try {
        // Any '.', or an 'e' outside hex, means a double: "1e3" gives 1000.0.
        if (!textIsIntegerValue(expressionText)) {
          return Double.parseDouble(expressionText);
        }
        // The prefixes are mutually exclusive, so at most one radix override applies: "0x1F" uses
        // radix 16 and gives 31L.
        int radix = 10;
        if (isHexLiteral()) {
          radix = 16;
        }
        if (isOctalLiteral()) {
          radix = 8;
        }
        if (isBinaryLiteral()) {
          radix = 2;
        }
        final String numberValue = getNumericLiteralTextWithoutPrefix();
        if (numberValue == null) return 0L;
        // longValue keeps only the low 64 bits, so values beyond the long range wrap. An empty
        // digit string such as "0x", or digits outside the radix such as "089", throw and return
        // null.
        return new BigInteger(numberValue, radix).longValue();
      }
      catch (NumberFormatException e) {
        return null;
      }
    }

    if (isBooleanLiteral()) {
      // True only if a TRUE_KEYWORD child exists; any other boolean literal gives false.
      return null != this.findChildByType(JSTokenTypes.TRUE_KEYWORD);
    }

    if (isQuotedLiteral()) {
      return StringUtil.unquoteString(expressionText);
    }

    // Regexp literals and any other literal kinds return their raw text.
    return getText();
  }

  /**
   * Works on a bare AST node, so callers need no PSI instance.
   */
  public static boolean isNullExpression(@NotNull ASTNode literalExpression) {
    return literalExpression.findChildByType(JSTokenTypes.NULL_KEYWORD) != null;
  }

}
