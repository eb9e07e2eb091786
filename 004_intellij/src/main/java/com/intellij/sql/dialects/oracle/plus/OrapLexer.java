/*
 * Tokenizes SQL*Plus scripts on top of the Oracle lexer. For each base token, lookAhead first
 * updates a statement state shared through myState and myNewLine, then tries a fixed chain of
 * remapping helpers, and falls back to the Oracle lexer's own lookAhead when none of them claims
 * the token. A start token at the beginning of input, or right after a newline with no statement
 * open, opens a SQL_PLUS command, which a newline closes. Other reserved keywords open an ORACLE
 * statement, which a statement separator closes. BEGIN, DECLARE, CREATE and IS open a PL block,
 * which END followed by a semicolon closes. Most helpers act only while a SQL_PLUS command is
 * open.
 */
package com.intellij.sql.dialects.oracle.plus;

import com.intellij.lexer.Lexer;
import com.intellij.lexer.LexerPosition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.OraTypes;
import com.intellij.sql.dialects.oracle.OracleDialect;
import com.intellij.sql.dialects.oracle.OracleLexer;
import com.intellij.sql.dialects.oracle.OracleOptionalKeywords;
import com.intellij.sql.dialects.oracle.OracleReservedKeywords;
import com.intellij.sql.psi.SqlTokens;
import com.intellij.sql.psi.impl.lexer._OracleLexer;
import com.intellij.util.containers.ContainerUtil;

import java.util.Set;

public class OrapLexer extends OracleLexer {

    /**
     * Command keywords in full and abbreviated form, plus the @, /, ?, NOT2 and $ operators; any
     * of them at a line start with no open statement begins a SQL_PLUS command, and they never
     * open an ORACLE statement.
     */
    public static final Set<IElementType> ORAP_START_TOKENS;

    private static final String END_OF_LINE = "\n";

    static {
        initTokensAndFunctions(OrapTokens.class, OracleReservedKeywords.class, OracleOptionalKeywords.class, OrapDialect.INSTANCE);
        ORAP_START_TOKENS=ContainerUtil.set(
                OrapTypes.ORAP_A, OrapTypes.ORAP_ACC, OrapTypes.ORAP_ACCEPT, OrapTypes.ORAP_APPEND, OrapTypes.ORAP_ARCHIVE, OrapTypes.ORAP_ATTR, OrapTypes.ORAP_ATTRIBUTE,
                OrapTypes.ORAP_BRE, OrapTypes.ORAP_BREAK, OrapTypes.ORAP_BTI, OrapTypes.ORAP_BTITLE, OrapTypes.ORAP_C, OrapTypes.ORAP_CHANGE, OrapTypes.ORAP_CL, OrapTypes.ORAP_CLEAR,
                OrapTypes.ORAP_COL, OrapTypes.ORAP_COLUMN, OrapTypes.ORAP_COMP, OrapTypes.ORAP_COMPUTE, OrapTypes.ORAP_CONN, OrapTypes.ORAP_CONNECT, OrapTypes.ORAP_COPY,
                OrapTypes.ORAP_DEF, OrapTypes.ORAP_DEFINE, OrapTypes.ORAP_DEL, OrapTypes.ORAP_DESC, OrapTypes.ORAP_DESCRIBE, OrapTypes.ORAP_DISC, OrapTypes.ORAP_DISCONNECT,
                OrapTypes.ORAP_ED, OrapTypes.ORAP_EDIT, OrapTypes.ORAP_EXEC, OrapTypes.ORAP_EXECUTE, OrapTypes.ORAP_EXIT,
                OrapTypes.ORAP_GET,
                OrapTypes.ORAP_HELP, OrapTypes.ORAP_HO, OrapTypes.ORAP_HOST,
                OrapTypes.ORAP_I, OrapTypes.ORAP_INPUT,
                OrapTypes.ORAP_L, OrapTypes.ORAP_LIST,
                OrapTypes.ORAP_PASSW, OrapTypes.ORAP_PASSWORD, OrapTypes.ORAP_PAU, OrapTypes.ORAP_PAUSE, OrapTypes.ORAP_PRI, OrapTypes.ORAP_PRINT, OrapTypes.ORAP_PRO, OrapTypes.ORAP_PROMPT,
                OrapTypes.ORAP_QUIT,
                OrapTypes.ORAP_R, OrapTypes.ORAP_RECOVER, OrapTypes.ORAP_REM, OrapTypes.ORAP_REMARK, OrapTypes.ORAP_REPF, OrapTypes.ORAP_REPFOOTER, OrapTypes.ORAP_REPH, OrapTypes.ORAP_REPHEADER,
                       OrapTypes.ORAP_RUN,
                OrapTypes.ORAP_SAV, OrapTypes.ORAP_SAVE, OrapTypes.ORAP_SET, OrapTypes.ORAP_SHO, OrapTypes.ORAP_SHOW, OrapTypes.ORAP_SHUTDOWN, OrapTypes.ORAP_SPO, OrapTypes.ORAP_SPOOL, OrapTypes.ORAP_STA,
                       OrapTypes.ORAP_START, OrapTypes.ORAP_STARTUP, OrapTypes.ORAP_STORE,
                OrapTypes.ORAP_TIMI, OrapTypes.ORAP_TIMING, OrapTypes.ORAP_TTI, OrapTypes.ORAP_TTITLE, OrapTypes.ORAP_UNDEF, OrapTypes.ORAP_UNDEFINE,
                OrapTypes.ORAP_VAR, OrapTypes.ORAP_VARIABLE,
                OrapTypes.ORAP_WHENEVER,
                OrapTypes.ORAP_XQUERY,
                //Operator tokens
                SqlTokens.SQL_AT_SIGN, SqlTokens.SQL_OP_DIV, SqlTokens.SQL_QUESTION_MARK, SqlTokens.SQL_OP_NOT2, SqlTokens.SQL_DOLLAR);
    }

    /**
     * null means no statement is open; myNewLine starts true so that a command on the first line
     * of input is recognized.
     */
    private State myState = null;
    private boolean myNewLine = true;

    public OrapLexer() {
        super(OrapTokens.class, new _OracleLexer());
    }

    @Override
    protected void lookAhead(Lexer baseLexer) {
        final String tokenText = baseLexer.getTokenText();
        final IElementType type = getSqlTokenType(baseLexer);
        if (myState == null && OracleDialect.INSTANCE.isReservedKeyword(type) && !ORAP_START_TOKENS.contains(type)) {
            myState = State.ORACLE;
        }
        // The separator check runs before the start-token check, so a separator that is also a
        // start token at a line start closes ORACLE and opens SQL_PLUS on the same token.
        if (myState == State.ORACLE && OracleDialect.INSTANCE.getStatementSeparators().contains(type)) {
            myState = null;
        }
        if (myNewLine && myState == null && ORAP_START_TOKENS.contains(type)) {
            myState = State.SQL_PLUS;
        }

        // Computed after the state checks, so those checks see whether the previous token was
        // whitespace containing a newline.
        myNewLine = type == SqlTokens.SQL_WHITE_SPACE && tokenText.contains("\n");

        // The first helper that returns true ends processing of this token; end-of-line handling
        // comes first so that a newline closes a SQL_PLUS command before any other remapping.
        if (
                remapEndOfLine(baseLexer) ||
                        plDetection(baseLexer) ||
                        lookDash(baseLexer) ||
                        remapParams(baseLexer) ||
                        remapDollar(baseLexer) ||
                        remapIdentifier(baseLexer) ||
                        remapBackslash(baseLexer) ||
                        remapDotSymbol(baseLexer) ||
                        remapBadCharacterToInteger(baseLexer)
                ) return;

        super.lookAhead(baseLexer);
    }

    private boolean remapBackslash(final Lexer lexer) {
        // The base lexer yields a backslash as BAD_CHARACTER; inside a command it is retyped as an
        // identifier.
        if (myState == State.SQL_PLUS && lexer.getTokenType() == SqlTokens.BAD_CHARACTER && StringUtil.equals(lexer.getTokenText(), "\\")) {
            advanceAs(lexer, SqlTokens.SQL_IDENT);
            return true;
        }
        return false;
    }

    private boolean remapDotSymbol(final Lexer lexer) {
        if (myState == State.SQL_PLUS && lexer.getTokenType() == SqlTokens.BAD_CHARACTER && lexer.getTokenText().equals(".")) {
            advanceAs(lexer, SqlTokens.SQL_INTEGER_TOKEN);
            return true;
        }
        return false;
    }

    private boolean remapBadCharacterToInteger(final Lexer lexer) {
        // Only a whole-text match counts; for example, a BAD_CHARACTER token with text 1.2.3
        // becomes an integer token, while 1.2 does not.
        if (myState == State.SQL_PLUS && lexer.getTokenType() == SqlTokens.BAD_CHARACTER && lexer.getTokenText().matches("\\d+\\.\\d+.\\d+")) {
            advanceAs(lexer, SqlTokens.SQL_INTEGER_TOKEN);
            return true;
        }
        return false;
    }

    private boolean plDetection(Lexer baseLexer) {
        final IElementType type = getSqlTokenType(baseLexer);
        // Because && binds tighter than ||, the not-SQL_PLUS guard applies only to CREATE and IS;
        // BEGIN and DECLARE enter PL in any state. When the state is already PL, nothing is
        // claimed and the remaining helpers see the token.
        if (type == OraTypes.ORA_BEGIN || type == OraTypes.ORA_DECLARE || (type == OraTypes.ORA_CREATE || type == OraTypes.ORA_IS) &&
                myState != State.SQL_PLUS) {
            if (myState != State.PL) {
                myState = State.PL;
                advanceAs(baseLexer, type);
                return true;
            }
        } else if (type == OraTypes.ORA_END && myState == State.PL) {
            advanceAs(baseLexer, type);
            // Only END immediately followed by a semicolon token closes the block; in END IF;
            // whitespace follows END, so the state stays PL.
            if (baseLexer.getTokenType() == SqlTokens.SQL_SEMICOLON) {
                advanceLexer(baseLexer);
                myState = null;
                return true;
            }
        }
        return false;
    }

    /**
     * From = &1.r example
     */
    private boolean remapParams(Lexer lexer) {
        // Runs in every state; the position is saved because the lexer is advanced past & before
        // it is known whether an integer follows.
        final LexerPosition position = lexer.getCurrentPosition();
        final IElementType type = lexer.getTokenType();
        if (type == SqlTokens.SQL_OP_BITWISE_AND) {
            lexer.advance();
            if (lexer.getTokenType() == SqlTokens.SQL_INTEGER_TOKEN) {
                // This produces &1 as a SQL_IDENT, the form that
                // OrapParser.consumeCustomParameterReference matches against &\d+.
                advanceAs(lexer, SqlTokens.SQL_IDENT);
                return true;
            }
        }
        // A lone & or &name is handed back unchanged to the later helpers.
        lexer.restore(position);
        return false;
    }


    /**
     * From = $1.r example
     */
    private boolean remapDollar(Lexer lexer) {
        if (myState == State.SQL_PLUS) {
            final IElementType type = lexer.getTokenType();
            final LexerPosition position = lexer.getCurrentPosition();
            IElementType newType = null;
            int newTokenEnd = 0;
            if (type == SqlTokens.SQL_DOLLAR) {
                while(true) {
                    lexer.advance();
                    final IElementType nextType = lexer.getTokenType();
                    if (nextType == SqlTokens.SQL_INTEGER_TOKEN) {
                        // Keeps a float type chosen earlier, so $1.5 followed by 2 stays float.
                        newType = newType == null ? SqlTokens.SQL_INTEGER_TOKEN : newType;
                    }
                    else if (nextType == SqlTokens.SQL_FLOAT_TOKEN) {
                        newType = SqlTokens.SQL_FLOAT_TOKEN;
                    }
                    else if (nextType == SqlTokens.SQL_COMMA) {
                        newType = SqlTokens.SQL_FLOAT_TOKEN;
                    }
                    else if (nextType == SqlTokens.SQL_PERIOD) {
                        newType = SqlTokens.SQL_FLOAT_TOKEN;
                    }
                    else {
                        break;
                    }
                    newTokenEnd = lexer.getTokenEnd();
                }
            }
            if (newType != null) {
                addToken(newTokenEnd, newType);
                return true;
            }
            // When $ is followed by anything else, such as $ls, nothing is merged and the $ goes
            // on through the chain.
            lexer.restore(position);
        }
        return false;
    }

    /**
     * Joins an identifier and following identifiers, pluses, minuses and underscores into one identifier
     */
    private boolean remapIdentifier(final Lexer lexer) {
        if (myState == State.SQL_PLUS) {
            final LexerPosition position = lexer.getCurrentPosition();
            IElementType newType = null;
            int newTokenEnd = 0;
            final IElementType startType = lexer.getTokenType();
            // A lone identifier leaves newType null, so it is restored and not claimed; at least
            // one following piece is needed. For example, IDENT(a) MINUS IDENT(b) PLUS IDENT(c)
            // becomes the single identifier a-b+c, while whitespace stops the run.
            if (startType == SqlTokens.SQL_IDENT || startType == SqlTokens.SQL_UNDERSCORE) {
                while (true) {
                    lexer.advance();
                    final IElementType nextType = lexer.getTokenType();
                    if (nextType == SqlTokens.SQL_IDENT || nextType == SqlTokens.SQL_OP_PLUS || nextType == SqlTokens.SQL_OP_MINUS || nextType == SqlTokens.SQL_UNDERSCORE) {
                        newType = SqlTokens.SQL_IDENT;
                    } else {
                        break;
                    }
                    newTokenEnd = lexer.getTokenEnd();
                }
            }
            if (newType != null) {
                addToken(newTokenEnd, SqlTokens.SQL_IDENT);
                return true;
            }
            lexer.restore(position);
        }
        return false;
    }

    private boolean remapEndOfLine(Lexer lexer) {
        if (myState == State.SQL_PLUS) {
            IElementType type = lexer.getTokenType();
            // Whitespace without a newline is left alone, so a command continues across spaces.
            if (type == SqlTokens.SQL_WHITE_SPACE && lexer.getTokenText().contains(END_OF_LINE)) {
                advanceAs(lexer, OrapTokens.ORAP_DELIMITER_TOKEN);
                // Resetting here, together with myNewLine being set for this same token, lets the
                // next line start a new command.
                myState = null;
                return true;
            }
        }
        return false;
    }

    /**
     * Runs in every state and claims every minus token. A minus directly followed by newline
     * whitespace becomes DASH_WHITE_SPACE; any other minus stays SQL_OP_MINUS. In both cases the
     * token after it, if input remains, is passed to advanceLexer here.
     */
    private boolean lookDash(final Lexer lexer) {
        final IElementType type = lexer.getTokenType();
        int tokenEnd = lexer.getTokenEnd();
        if (type == SqlTokens.SQL_OP_MINUS) {
            lexer.advance();
            if (lexer.getTokenType() == SqlTokens.SQL_WHITE_SPACE && lexer.getTokenText().contains(END_OF_LINE)) {
                addToken(tokenEnd, OrapElementTypes.DASH_WHITE_SPACE);
            }
            else {
                addToken(tokenEnd, SqlTokens.SQL_OP_MINUS);
            }
            if (lexer.getTokenType() != null) {
                advanceLexer(lexer);
            }
            return true;
        }
        // Returns false only when no tokens were emitted, so the remaining remappers and the base
        // lexer still run on the current token.
        return false;
    }

    /**
     * ORACLE lasts until a statement separator, SQL_PLUS until a newline, and PL until END
     * followed by a semicolon.
     */
    private enum State {
        ORACLE, SQL_PLUS, PL
    }
}
