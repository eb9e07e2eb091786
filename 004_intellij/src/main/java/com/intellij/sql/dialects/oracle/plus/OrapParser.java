/*
 * Parses SQL*Plus scripts with the Oracle grammar as a base. parseSqlStatement tries the SQL*Plus
 * root rule and calls the Oracle statement rule only when that rule does not match. Substitution
 * references in the forms &1, &name with an optional dotted suffix, and &&name are turned into
 * reference nodes. Table references whose text starts with & are routed to parameter and variable
 * parsing.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lang.PsiBuilder;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.sql.dialects.oracle.OraGeneratedParser;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.dialects.oracle.OracleParser;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.impl.parser.SqlParserUtil;

import java.util.regex.Pattern;

public class OrapParser extends OracleParser {

    public OrapParser() {
        super(OrapDialect.INSTANCE);
    }

    @Override
    protected TokenSet[] getExtendsTokenSets() {
        return super.getExtendsTokenSets();
    }

    @Override
    public boolean parseSqlStatement(PsiBuilder builder, int level) {
        final boolean root = OrapGeneratedParser.root_statement(builder, level);
        if (root) return false;
        return OraGeneratedParser.statement(builder, level);
    }

    @Override
    public IElementType consumeCustomParameterReference(PsiBuilder builder) {
        // The whole token text must match; &12 matches, while &1a and &name do not.
        final Pattern PTRN = Pattern.compile("&\\d+");

        final String tokenText = builder.getTokenText();
        IElementType type;
        // The three forms are tried in order: the single &1 identifier from OrapLexer, then &
        // followed by a name, then && followed by a name.
        if (SqlParserUtil.nextTokenIs(builder, SQL_IDENT) && PTRN.matcher(tokenText).matches()) {
            consumeIdentifier();
            // direct params (&1)
            type = SQL_PARAMETER_REFERENCE;
        }
        else if (SqlParserUtil.nextTokenIs(builder, SQL_OP_BITWISE_AND)) {
            // The marker wraps &, the name and any appended suffix, so &v.r becomes one
            // SQL_VARIABLE_REFERENCE node.
            final PsiBuilder.Marker marker = builder.mark();
            consumeToken(SQL_OP_BITWISE_AND);
            parseIdentifier(false);
            consumeAppend(builder);
            marker.done(SQL_VARIABLE_REFERENCE);
            // parsed param (&var.param)
            type = SQL_PARAMETER_REFERENCE;
        }
        else if (SqlParserUtil.nextTokenIs(builder, SQL_OP_LOGICAL_AND)) {
            // substitute &&param_name.
            final PsiBuilder.Marker marker = builder.mark();
            // Unlike the single-& form, no dotted suffix is consumed after the name.
            consumeToken(SQL_OP_LOGICAL_AND);
            parseIdentifier(false);
            marker.done(SQL_VARIABLE_REFERENCE);
            type = SQL_PARAMETER_REFERENCE;
        }
        else {
            type = super.consumeCustomParameterReference(builder);
        }
        return type;
    }

    private void consumeAppend(PsiBuilder builder) {
        final PsiBuilder.Marker marker = builder.mark();
        // Short-circuiting means an identifier is tried only after a dot was consumed. A dot
        // without an identifier after it is rolled back and left for the caller.
        if (consumeOneOfTokens(new IElementType[]{OraTypes.ORA_DOT_DOT, OrapTypes.ORAP_DOT}) != null && consumeIdentifier()) {
            marker.drop();
        }
        else {
            marker.rollbackTo();
        }
    }

    @Override
    public boolean parseReferenceExpressionOrVariable(PsiBuilder builder, SqlReferenceElementType refType) {
        // Applies only to table references, so a table name such as &tab in a FROM clause is
        // parsed as a substitution reference.
        if (refType == SQL_TABLE_REFERENCE && isSqlPlusVariableReference(builder)) {
            return parseParameterOrVariableReference(builder, false);
        }
        return super.parseReferenceExpressionOrVariable(builder, refType);
    }

    private static boolean isSqlPlusVariableReference(PsiBuilder builder) {
        // Only the first character of the current token text is checked, so both the &1 identifier
        // and a bare & operator qualify.
        return StringUtil.startsWithChar(builder.getTokenText(), '&');
    }

}
