/*
 * Static helpers called from the PostgreSQL generated parser. create_token_set_ widens token sets,
 * anyOperatorRef parses an operator with an optional dotted qualifier into an operator reference,
 * and parseIfDialect and parseSchemaPath route parsing by dialect or to the PostgreSQL parser.
 * Inside anyOperatorRef the outer marker is opened before the qualifier markers, so rolling it
 * back also undoes any qualifier already consumed.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.pratt.MutableMarker;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.parser.SqlParser;
import com.intellij.sql.psi.impl.parser.SqlParserContext;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PgGeneratedParserUtil extends SqlGeneratedParserUtil {

    /**
     * Any set containing SQL_TABLE_EXPRESSION also gets SQL_FUNCTION_CALL; for example,
     * (SQL_TABLE_EXPRESSION, X) yields a set of SQL_TABLE_EXPRESSION, X and SQL_FUNCTION_CALL.
     */
    public static TokenSet create_token_set_(IElementType... tokenTypes_) {
        TokenSet set = TokenSet.create(tokenTypes_);
        if (set.contains(SqlCompositeElementTypes.SQL_TABLE_EXPRESSION)) {
            set = TokenSet.orSet(set, TokenSet.create(SqlCompositeElementTypes.SQL_FUNCTION_CALL));
        }
        return set;
    }

    /**
     * Parses an optionally qualified operator reference.
     */
    public static boolean anyOperatorRef(PsiBuilder builder, int level) {
        // Registers "<operator>" as an expected item at this position before any token is
        // consumed.
        addVariant(builder, "<operator>");

        SqlParser parser = getParser(builder);
        SqlParserContext context = parser.getContext();
        // The marker starts as a plain reference and is retyped as an operator reference only
        // after the operator token is consumed.
        MutableMarker curMarker = context.mark().setResultType(SqlCompositeElementTypes.SQL_REFERENCE);

        // The qualifier result is ignored: it consumes any "name." prefixes it recognises and
        // leaves the builder at the operator.
        parseOperatorReferenceQualifier(builder, parser, true);

        IElementType tokenType = builder.getTokenType();
        String text = builder.getTokenText();

        // A token passes if the dialect supports it as an operator or its text is made only of the
        // listed symbols; "@>" passes, while "abc" fails and rolls back everything.
        if (!PostgresqlDialect.INSTANCE.isOperatorSupported(tokenType)
                && !consistsOf(text, "+-*/<>=~!@#%^&|`?")) {
            curMarker.rollback();
            return false;
        }

        builder.advanceLexer();
        curMarker.setResultType(SqlCompositeElementTypes.SQL_OPERATOR_REFERENCE);

        if (curMarker.isReady()) {
            curMarker.finish();
        }

        return curMarker.isCommitted();
    }

    /**
     * With first set, one inner call parses the first "name." and this call then tries a second,
     * so "a.b.+" nests the reference for "a." inside the one for "b.", while a failed inner call
     * rolls this marker back and returns false.
     */
    private static boolean parseOperatorReferenceQualifier(PsiBuilder builder, SqlParser parser, boolean first) {
        SqlParserContext context = parser.getContext();
        MutableMarker m = context.mark().setResultType(SqlCompositeElementTypes.SQL_REFERENCE);
        if (first && !parseOperatorReferenceQualifier(builder, parser, false)) {
            m.rollback();
            return false;
        }
        if (m.isDropped()) {
            m = context.mark().setResultType(SqlCompositeElementTypes.SQL_REFERENCE);
        }
        // A qualifier is an identifier other than an asterisk followed by a period; the period is
        // consumed only after the marker is finished.
        if (!SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_ASTERISK)
                && parser.parseIdentifier(true)
                && SqlParserUtil.nextTokenIs(builder, SqlTokens.SQL_PERIOD)) {
            if (m.isReady()) {
                m.finish();
            }

            parser.consumeToken(SqlTokens.SQL_PERIOD);
            return true;
        } else {
            m.drop();
        }

        return false;
    }

    /**
     * Null text returns false, empty text returns true because the loop never runs, "<>" matches
     * the dictionary and "<a" does not.
     */
    private static boolean consistsOf(@Nullable String text, @NotNull String dict) {
        if (text == null) {
            return false;
        }

        for (char c : text.toCharArray()) {
            if (dict.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

  /** The first parser when the text is read in the dialect, else the second. */
  public static boolean parseIfDialect(PsiBuilder builder, int level, SqlLanguageDialect dialect, Parser first, Parser second) {
    // The languages are compared by identity, and only the chosen parser runs, receiving the same
    // level.
    return getParser(builder).getLanguage() == dialect ? first.parse(builder, level) : second.parse(builder, level);
  }

  public static boolean parseSchemaPath(PsiBuilder builder, final int level, boolean strict) {
    // Requires the builder's parser to be a PostgresqlParser; any other parser type makes the cast
    // throw ClassCastException.
    return ((PostgresqlParser)getParser(builder)).parseSchemaPath(builder, level, strict);
  }
}
