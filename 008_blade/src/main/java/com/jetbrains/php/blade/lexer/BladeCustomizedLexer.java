/*
 * Splits Blade template text into tokens lazily: the getters call locateToken on demand, which
 * takes the state saved for the next token and dispatches on it. In the initial state a set of
 * matchers is tried and the longest match wins. Matchers update the shared flags for PHP and HTML
 * text and may pick the next state, such as a text block or the text after a directive, whose
 * parentheses are then counted. getState packs the state code, both flags and the parenthesis
 * depth into one int, which start unpacks so lexing can resume mid-file.
 */
package com.jetbrains.php.blade.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.text.CharArrayUtil;
import com.jetbrains.php.blade.injection.BladeInjectionMappingService;
import com.jetbrains.php.blade.psi.BladeTokenSets;
import com.jetbrains.php.blade.psi.BladeTokenTypes;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BladeCustomizedLexer extends LexerBase {

  private static final Logger LOG = Logger.getInstance(BladeCustomizedLexer.class);

  /**
   * Flag weights used by getState and start: with state codes up to 10, the PHP flag adds 11 and
   * the HTML flag 22. Code plus both flags stays below 44, the unit for the parenthesis depth, so
   * each part can be peeled off in turn.
   */
  private static final int IN_PHP_STATE_CONSTANT;
  private static final int IN_HTML_STATE_CONSTANT;

  static {
    int max = 0;
    for (State state : State.values()) {
      max = Math.max(max, state.code);
    }
    // Derived from the largest state code, so a state with a bigger code moves both weights along;
    // with the current max of 10 they are 11 and 22.
    IN_PHP_STATE_CONSTANT = max + 1;
    IN_HTML_STATE_CONSTANT = IN_PHP_STATE_CONSTANT * 2;
  }

  /**
   * Tried in this order by handleInitial; a tie on length goes to the earlier matcher, so the
   * order matters.
   */
  @NotNull
  private final Matcher[] myInitialMatchers;

  /**
   * End delimiters for the text block states; a blank one makes locateToken fall on to the next
   * case.
   */
  private final String myTextBlockEndDelimiter;
  private final String myRawTextBlockEndDelimiter;
  private final String myEscapedTextBlockEndDelimiter;

  protected CharSequence myBuffer;
  private int myBufferEnd;
  /**
   * State the current token is lexed in, copied from myNextState when the token is located.
   */
  private State myState;
  /**
   * State for the next token; matchers and handlers set it while a token is located.
   */
  private State myNextState;
  /**
   * Null means the current token is not located yet (after start or advance) or the buffer end was
   * reached.
   */
  private IElementType myTokenType;
  protected int myTokenStart;
  private int myTokenEnd;
  /**
   * Set inside a PHP block opened by <? or <%; there quotes start string tokens and unmatched
   * chars become PHP text.
   */
  private boolean inPhp;
  /**
   * Set once a non-blank char of plain text is seen outside PHP; from then on, blank chars are no
   * longer split off as WHITESPACE tokens.
   */
  private boolean insideHtmlText;
  /**
   * Nesting depth of parentheses in directive parameters, changed as each paren token is located.
   */
  private int directiveParenCounter;

  @NotNull
  public static BladeCustomizedLexer newInstance(@Nullable Project project) {
    // All six delimiters are read from the project's Blade injection settings once and kept in
    // final fields, so later setting changes only reach new lexers.
    BladeInjectionMappingService service = BladeInjectionMappingService.getInstance(project);
    BladeInjectionMappingService.BladeState state = service.getState();
    return new BladeCustomizedLexer(
      state.getTextBlockStart(),
      state.getTextBlockEnd(),
      state.getRawTextBlockStart(),
      state.getRawTextBlockEnd(),
      state.getEscapedTextBlockStart(),
      state.getEscapedTextBlockEnd()
    );
  }

  private BladeCustomizedLexer(@Nullable String textBlockStartDelimiter,
                               @Nullable String textBlockEndDelimiter,
                               @Nullable String rawTextBlockStartDelimiter,
                               @Nullable String rawTextBlockEndDelimiter,
                               @Nullable String escapedTextBlockStartDelimiter,
                               @Nullable String escapedTextBlockEndDelimiter) {
    myTextBlockEndDelimiter = textBlockEndDelimiter;
    myRawTextBlockEndDelimiter = rawTextBlockEndDelimiter;
    myEscapedTextBlockEndDelimiter = escapedTextBlockEndDelimiter;

    List<Matcher> matchers = new ArrayList<>();
    matchers.add(new CommentMatcher());
    matchers.add(new PhpBeginningMatcher());
    matchers.add(new PhpFinalMatcher());
    matchers.add(new DirectiveMatcher());

    // Each block matcher is put at the front, giving the order raw, escaped, plain text block,
    // then comment, PHP opener, PHP closer and directive. A block is only matched when both its
    // delimiters are nonblank.
    if (isMatcherReasonable(textBlockStartDelimiter, textBlockEndDelimiter)) {
      matchers.add(0, new SomeTextBlockMatcher(textBlockStartDelimiter, BladeTokenTypes.TEXT_BLOCK_START, State.TEXT_BLOCK));
    }
    if (isMatcherReasonable(escapedTextBlockStartDelimiter, escapedTextBlockEndDelimiter)) {
      matchers.add(0, new SomeTextBlockMatcher(escapedTextBlockStartDelimiter, BladeTokenTypes.ESCAPED_TEXT_BLOCK_START, State.ESCAPED_TEXT_BLOCK));
    }
    if (isMatcherReasonable(rawTextBlockStartDelimiter, rawTextBlockEndDelimiter)) {
      matchers.add(0, new SomeTextBlockMatcher(rawTextBlockStartDelimiter, BladeTokenTypes.RAW_TEXT_BLOCK_START, State.RAW_TEXT_BLOCK));
    }

    myInitialMatchers = matchers.toArray(new Matcher[matchers.size()]);
  }

  private static boolean isMatcherReasonable(@Nullable String start, @Nullable String end) {
    return isDelimiterReasonable(start) && isDelimiterReasonable(end);
  }

  /**
   * Null, empty and whitespace-only delimiters count as turned off.
   */
  public static boolean isDelimiterReasonable(@Nullable String delimiter) {
    return !StringUtil.isEmptyOrSpaces(delimiter);
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myTokenType = null;
    myTokenStart = myTokenEnd = startOffset;
    myBufferEnd = endOffset;

    // Original packed value, kept only for the error message if the code left over is not a known
    // state.
    int state = initialState;
    // The parenthesis depth sits above both flags, so it is removed first.
    int depthUnit = IN_HTML_STATE_CONSTANT * 2;
    // E.g. 98 gives depth 98 / 44 = 2, leaving 10, which is below both flag weights, so the state
    // is IN_DIRECTIVE_PARAMETERS outside PHP and HTML text.
    directiveParenCounter = initialState / depthUnit;
    initialState -= directiveParenCounter * depthUnit;
    // E.g. 41: 41 - 22 = 19 sets the HTML flag, and 19 - 11 = 8 sets the PHP flag, leaving
    // AFTER_DIRECTIVE.
    if (initialState >= IN_HTML_STATE_CONSTANT) {
      insideHtmlText = true;
      initialState -= IN_HTML_STATE_CONSTANT;
    } else {
      insideHtmlText = false;
    }

    if (initialState >= IN_PHP_STATE_CONSTANT) {
      inPhp = true;
      initialState -= IN_PHP_STATE_CONSTANT;
    } else {
      inPhp = false;
    }

    myState = State.getByCode(initialState, state);
    myNextState = myState;
  }

  @Override
  public int getState() {
    // Locating the token first makes myState the state the current token starts in, which is what
    // a restarted lexer resumes with.
    if (myTokenType == null) {
      locateToken();
      if (myTokenStart < myBufferEnd) {
        LOG.assertTrue(myTokenType != null);
        LOG.assertTrue(myState != null);
      }
    }

    int state = myState.getCode();
    // Depth is packed only for the parameter state; elsewhere the counter is unused until
    // handleAfterDirective resets it.
    if (myState == State.IN_DIRECTIVE_PARAMETERS) {
      state += directiveParenDepthAtTokenStart() * IN_HTML_STATE_CONSTANT * 2;
    }
    if (insideHtmlText) {
      state += IN_HTML_STATE_CONSTANT;
    }

    if (inPhp) {
      state += IN_PHP_STATE_CONSTANT;
    }

    return state;
  }

  /**
   * Depth before the current token: the counter was already moved when a '(' or ')' token was
   * located, so that step is undone. E.g. a first '(' leaves the counter at 1 but reports 0, and
   * resuming there counts it up to 1 again.
   */
  private int directiveParenDepthAtTokenStart() {
    if (myTokenStart >= myBufferEnd) return directiveParenCounter;
    char c = myBuffer.charAt(myTokenStart);
    if (c == '(') return directiveParenCounter - 1;
    if (c == ')') return directiveParenCounter + 1;
    return directiveParenCounter;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    if (myTokenType == null) {
      locateToken();
    }
    return myTokenType;
  }

  @Override
  public int getTokenStart() {
    if (myTokenType == null) locateToken();
    return myTokenStart;
  }

  @Override
  public int getTokenEnd() {
    if (myTokenType == null) locateToken();
    return myTokenEnd;
  }

  @Override
  public void advance() {
    // Locates the current token before dropping it, so the next token starts at its end.
    if (myTokenType == null) locateToken();
    myTokenType = null;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myBufferEnd;
  }

  protected void locateToken() {
    if (myTokenType != null) return;
    // Tokens are contiguous: each one starts where the previous one ended.
    myTokenStart = myTokenEnd;

    // At the buffer end the type stays null, which signals the end of input.
    if (myTokenStart >= myBufferEnd) {
      myTokenType = null;
      return;
    }

    myState = myNextState;
    switch (myState) {
      // A text block state with a blank end delimiter falls on to the next block's delimiter and,
      // if all are blank, to handleAfterDirective.
      case ESCAPED_TEXT_BLOCK:
        if (isDelimiterReasonable(myEscapedTextBlockEndDelimiter)) {
          matchInTextBlock(myEscapedTextBlockEndDelimiter, BladeTokenTypes.ESCAPED_TEXT_BLOCK_CONTENT, BladeTokenTypes.ESCAPED_TEXT_BLOCK_END);
          return;
        }
        // intentionally fallthrough
      case TEXT_BLOCK:
        if (isDelimiterReasonable(myTextBlockEndDelimiter)) {
          matchInTextBlock(myTextBlockEndDelimiter, BladeTokenTypes.TEXT_BLOCK_CONTENT, BladeTokenTypes.TEXT_BLOCK_END);
          return;
        }
        // intentionally fallthrough
      case RAW_TEXT_BLOCK:
        if (isDelimiterReasonable(myRawTextBlockEndDelimiter)) {
          matchInTextBlock(myRawTextBlockEndDelimiter, BladeTokenTypes.RAW_TEXT_BLOCK_CONTENT, BladeTokenTypes.RAW_TEXT_BLOCK_END);
          return;
        }
        // intentionally fallthrough
      case AFTER_DIRECTIVE:
        if (handleAfterDirective()) return;
        break;
      case IN_DIRECTIVE_PARAMETERS:
        if (handleInDirectiveParameters()) return;
        break;
      case YYINITIAL:
        if (handleInitial()) return;
      default:
        break;
    }

    // Fallback when a handler yields no token: one char becomes BAD_CHARACTER and lexing restarts
    // from the initial state.
    myTokenEnd = myTokenStart + 1;
    myTokenType = BladeTokenTypes.BAD_CHARACTER;
    myNextState = State.YYINITIAL;
  }

  private boolean handleInitial() {
    int bestLength = 0;
    Matcher bestMatcher = null;

    // Inside PHP a quote starts a string token running through the next quote of the same kind not
    // escaped by backslashes, so tags or directives inside it are not matched. With no closing
    // quote it runs to the buffer end.
    if (inPhp) {
      int initialOffset = myTokenStart;
      char firstChar = myBuffer.charAt(initialOffset);
      if (firstChar == '\'' || firstChar == '\"') {
        int index;
        for (index = initialOffset + 1; index < myBufferEnd; index++) {
          char currentChar = myBuffer.charAt(index);
          if (currentChar == firstChar && !isCharAtOffsetEscaped(index)) {
            index++;
            break;
          }
        }
        return setMatch(index, BladeTokenTypes.TEMPLATE_PHP_TEXT);
      }
    }

    // Matchers return -1 for no match; only a length above 0 counts, and the strict comparison
    // keeps the earlier matcher on a tie.
    for (Matcher matcher : myInitialMatchers) {
      int length = matcher.match();
      if (length > bestLength) {
        bestLength = length;
        bestMatcher = matcher;
      }
    }

    // With no match, one char is emitted. Outside PHP and HTML text a blank char is WHITESPACE;
    // any other char sets insideHtmlText and becomes HTML text.
    if (bestMatcher == null) {
      if (!inPhp && !insideHtmlText) {
        char firstChar = myBuffer.charAt(myTokenStart);
        if (firstChar == ' ' || firstChar == '\n' || firstChar == '\r' || firstChar == '\t') {
          return setMatch(myTokenStart + 1, BladeTokenTypes.WHITESPACE);
        } else {
          insideHtmlText = true;
        }
      }

      return setMatch(myTokenStart + 1, inPhp ? BladeTokenTypes.TEMPLATE_PHP_TEXT : BladeTokenTypes.TEMPLATE_HTML_TEXT);
    }

    // The end must be set before apply, since DirectiveMatcher reads the token text from
    // myTokenStart to myTokenEnd.
    myTokenEnd = myTokenStart + bestLength;
    bestMatcher.apply(bestLength);
    return true;
  }

  /**
   * Counts the backslashes right before offset; an odd count escapes the char. One backslash
   * escapes a quote, while two escape each other and leave it unescaped.
   */
  private boolean isCharAtOffsetEscaped(int offset) {
    int numberOfBackslashes = 0;

    while (offset > 0) {
      offset--;

      if ('\\' == myBuffer.charAt(offset)) {
        numberOfBackslashes++;
      } else {
        break;
      }
    }

    return numberOfBackslashes % 2 == 1;
  }

  /**
   * Each paren is its own token: the outermost '(' is DIRECTIVE_LBRACE, and the ')' that brings
   * the depth to 0 or below is DIRECTIVE_RBRACE and ends the parameters. E.g. (count($a)) gives
   * LBRACE, count, (, $a, ), RBRACE at depths 1, 1, 2, 2, 1, 0.
   */
  private boolean handleInDirectiveParameters() {
    int offset = myTokenStart;
    char c = myBuffer.charAt(offset);
    if (c == '(') {
      directiveParenCounter++;
      if (directiveParenCounter == 1) {
        return setMatch(offset + 1, BladeTokenTypes.DIRECTIVE_LBRACE);
      } else {
        return setMatch(offset + 1, BladeTokenTypes.DIRECTIVE_PARAMETER_CONTENT);
      }
    } else if (c == ')') {
      directiveParenCounter--;
      if (directiveParenCounter <= 0) {
        myNextState = State.YYINITIAL;
        return setMatch(offset + 1, BladeTokenTypes.DIRECTIVE_RBRACE);
      } else {
        return setMatch(offset + 1, BladeTokenTypes.DIRECTIVE_PARAMETER_CONTENT);
      }
    }

    // Any other run of chars, up to the next paren or the buffer end, is one content token.
    while (true) {
      offset++;
      if (offset >= myBufferEnd) break;
      c = myBuffer.charAt(offset);
      if (c == '(') break;
      if (c == ')') break;
    }
    return setMatch(offset, BladeTokenTypes.DIRECTIVE_PARAMETER_CONTENT);
  }


  /**
   * Blank chars after a directive name become one WHITESPACE token, which is empty when a
   * non-blank char follows at once. A following '(' or ')' enters the parameter state with a fresh
   * depth; anything else returns to the initial state.
   */
  private boolean handleAfterDirective() {
    int offset = myTokenStart;

    char c;
    // Reads at least one char and stops after the first non-blank char or at the buffer end.
    do {
      c = myBuffer.charAt(offset);
      offset++;
    } while (offset < myBufferEnd && Character.isWhitespace(c));

    if (c == '(' || c == ')') {
      myNextState = State.IN_DIRECTIVE_PARAMETERS;
      directiveParenCounter = 0;
    } else {
      myNextState = State.YYINITIAL;
    }
    // The end leaves out the non-blank char that stopped the loop, unless the scan reached the
    // buffer end on a blank. E.g. " (" gives a one-char token and "(" an empty one.
    return setMatch(offset == myBufferEnd && Character.isWhitespace(c) ? offset : offset - 1, BladeTokenTypes.WHITESPACE);
  }

  /**
   * At the end delimiter, emits it as the end token and returns to the initial state. Otherwise
   * content runs up to the next end delimiter or the buffer end, and the state stays the same for
   * the next token.
   */
  private void matchInTextBlock(String endDelimiter, IElementType contentType, IElementType endType) {
    if (CharArrayUtil.regionMatches(myBuffer, myTokenStart, myBufferEnd, endDelimiter)) {
      setMatch(myTokenStart + endDelimiter.length(), endType);
      myNextState = State.YYINITIAL;
      return;
    }

    // Starts one past the token start, since the delimiter is already known not to begin there.
    int offset = myTokenStart + 1;
    while (offset < myBufferEnd) {
      if (CharArrayUtil.regionMatches(myBuffer, offset, myBufferEnd, endDelimiter)) {
        break;
      }
      offset++;
    }

    setMatch(offset, contentType);
  }

  private boolean setMatch(int endOffset, IElementType tokenType) {
    myTokenEnd = endOffset;
    myTokenType = tokenType;

    return true;
  }

  private interface Matcher {
    int match();
    void apply(int length);
  }

  /**
   * Matches {{-- up to and including the next --}}; an unclosed comment runs to the buffer end.
   */
  private class CommentMatcher implements Matcher {
    @Override
    public int match() {
      int offset = myTokenStart;
      String startDelimiter = "{{--";
      String endDelimiter = "--}}";
      if (CharArrayUtil.regionMatches(myBuffer, offset, myBufferEnd, startDelimiter)) {
        offset += startDelimiter.length();

        char firstCharInSuffix = endDelimiter.charAt(0);
        while (offset < myBufferEnd) {
          char c = myBuffer.charAt(offset);
          // Checks the first char before comparing the whole delimiter, so most offsets skip the
          // region compare.
          if (c == firstCharInSuffix) {
            if (CharArrayUtil.regionMatches(myBuffer, offset, myBufferEnd, endDelimiter)) {
              return offset + endDelimiter.length() - myTokenStart;
            }
          }
          offset++;
        }

        return myBufferEnd - myTokenStart;
      }

      return -1;
    }

    @Override
    public void apply(int length) {
      myTokenType = BladeTokenTypes.COMMENT;
    }
  }

  private class PhpBeginningMatcher implements Matcher {
    /**
     * Longer openers come first, so <?= is not taken as <?.
     */
    private final String[] parts = new String[] { "<?=", "<%=", "<?", "<%" };

    @Override
    public int match() {
      for (String part : parts) {
        if (CharArrayUtil.regionMatches(myBuffer, myTokenStart, myBufferEnd, part)) {
          return part.length();
        }
      }

      return -1;
    }

    @Override
    public void apply(int length) {
      inPhp = true;
      insideHtmlText = false;

      myTokenType = BladeTokenTypes.TEMPLATE_PHP_TEXT;
    }
  }

  private class PhpFinalMatcher implements Matcher {
    @NonNls
    private final String[] parts = new String[] { "?>", "__halt_compiler();", "%>" };

    @Override
    public int match() {
      for (String part : parts) {
        if (CharArrayUtil.regionMatches(myBuffer, myTokenStart, myBufferEnd, part)) {
          return part.length();
        }
      }

      return -1;
    }

    @Override
    public void apply(int length) {
      // Outside PHP a closer is plain HTML text and changes no flag.
      if (inPhp) {
        inPhp = false;
        insideHtmlText = false;
        myTokenType = BladeTokenTypes.TEMPLATE_PHP_TEXT;
      } else {
        myTokenType = BladeTokenTypes.TEMPLATE_HTML_TEXT;
      }
    }
  }

  private class DirectiveMatcher implements Matcher {
    @Override
    public int match() {
      // Matches @ followed by ASCII letters and hyphens; a lone @ still matches, with length 1.
      int offset = myTokenStart;
      char c = myBuffer.charAt(offset);
      if (c != '@') return -1;

      while (true) {
        offset++;
        if (offset >= myBufferEnd) break;
        c = myBuffer.charAt(offset);
        if ((c < 'a' || c > 'z') && (c < 'A' || c > 'Z') && c != '-') {
          break;
        }
      }
      return offset - myTokenStart;
    }

    @Override
    public void apply(int length) {
      String directiveText = myBuffer.subSequence(myTokenStart, myTokenEnd).toString();
      // Names listed as ignored stay plain text and mark HTML text, so no directive state follows.
      if (BladeTokenSets.shouldBeIgnored(directiveText)) {
        myTokenType = inPhp ? BladeTokenTypes.TEMPLATE_PHP_TEXT : BladeTokenTypes.TEMPLATE_HTML_TEXT;
        insideHtmlText = true;
        return;
      }

      // A real directive ends PHP and HTML text, and the next token is the whitespace or
      // parentheses after it.
      inPhp = false;
      insideHtmlText = false;

      myNextState = State.AFTER_DIRECTIVE;
      IElementType result = BladeTokenSets.getDirectiveType(directiveText);
      // Names without a known type become CUSTOM_DIRECTIVE.
      myTokenType = result == null ? BladeTokenTypes.CUSTOM_DIRECTIVE : result;
    }
  }

  /**
   * Opens one kind of text block: the start delimiter is its token, and the lexer switches to the
   * given block state.
   */
  private class SomeTextBlockMatcher implements Matcher {
    private final String prefix;
    private final IElementType type;
    private final State newState;

    private SomeTextBlockMatcher(String prefix, IElementType type, State newState) {
      this.prefix = prefix;
      this.type = type;
      this.newState = newState;
    }

    @Override
    public int match() {
      if (CharArrayUtil.regionMatches(myBuffer, myTokenStart, myBufferEnd, prefix)) {
        return prefix.length();
      }
      return -1;
    }

    @Override
    public void apply(int length) {
      inPhp = false;
      insideHtmlText = false;

      myNextState = newState;
      myTokenType = type;
    }
  }

  /**
   * Codes are even and at most 10, which fixes the weights of the packed flags.
   */
  private enum State {
    YYINITIAL(0),
    TEXT_BLOCK(2),
    ESCAPED_TEXT_BLOCK(4),
    RAW_TEXT_BLOCK(6),
    AFTER_DIRECTIVE(8),
    IN_DIRECTIVE_PARAMETERS(10);

    private final int code;

    State(int code) {
      this.code = code;
    }

    /**
     * Logs and throws for a code that matches no state, reporting the packed value it came from.
     */
    static State getByCode(int code, int initialCode) throws IllegalStateException {
      for (State state : values()) {
        if (code == state.code) {
          return state;
        }
      }

      LOG.error("Unexpected code " + code + ", initial code " + initialCode);
      throw new IllegalStateException("Unexpected code " + code + ", initial code " + initialCode);
    }

    public int getCode() {
      return code;
    }
  }
}
