// Stand-in for the host platform's GeneratedParserUtilBase: the runtime of generated recursive-descent parsers. A rule
// enters a section (a marker and a frame), consumes tokens and calls other rules, and exits the section with its result:
// the section becomes a node, is dropped, or is rolled back. Pins keep a section that failed after its pinned part,
// recovery parsers skip the tokens that do not fit, and the tokens a rule expected where it failed are collected to make
// error messages and completion variants.
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;

public class GeneratedParserUtilBase {
  /** Deeper rule nesting than this ends the rule with an error. */
  public static final int MAX_RECURSION_LEVEL = 1000;

  // section modifiers
  public static final int _NONE_ = 0;
  /** The node is left out when one node of a type that extends its type is all it holds. */
  public static final int _COLLAPSE_ = 1;
  /** The node wraps the node done just before the section, together with the section's tokens. */
  public static final int _LEFT_ = 2;
  /** The section's tokens join the node done just before the section. */
  public static final int _LEFT_INNER_ = 4;
  /** A positive lookahead: the section consumes nothing. */
  public static final int _AND_ = 8;
  /** A negative lookahead: the section consumes nothing. */
  public static final int _NOT_ = 16;

  public static final Key<CompletionState> COMPLETION_STATE_KEY = Key.create("COMPLETION_STATE_KEY");
  private static final Key<ErrorState> ERROR_STATE_KEY = Key.create("ERROR_STATE_KEY");

  /** A rule, or a part of one. */
  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  /** Consumes one token, if there is one. */
  public static final Parser TOKEN_ADVANCER = (builder, level) -> {
    if (builder.eof()) return false;
    builder.advanceLexer();
    return true;
  };

  /** Always holds: as a recovery parser it skips everything up to the end. */
  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  // ---- the builder and its state

  /** Prepares the builder for a generated parser: its state knows the parser's sets of types that extend each other. */
  public static @NotNull PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser, TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    state.extendsSets = extendsSets == null ? new TokenSet[0] : extendsSets;
    PsiFile file = builder.getUserData(PsiBuilderImpl.CONTAINING_FILE_KEY);
    state.completionState = file == null ? null : file.getUserData(COMPLETION_STATE_KEY);
    builder.putUserData(ERROR_STATE_KEY, state);
    return builder;
  }

  public static @NotNull PsiBuilder adapt_builder_(IElementType root, PsiBuilder builder, PsiParser parser) {
    return adapt_builder_(root, builder, parser, null);
  }

  public static @NotNull TokenSet create_token_set_(IElementType... tokenTypes) {
    return TokenSet.create(tokenTypes);
  }

  public static int current_position_(PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  public static boolean recursion_guard_(PsiBuilder builder, int level, String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  /** False, with an error, when a loop's element consumed nothing since the position pos (the loop would not end). */
  public static boolean empty_element_parsed_guard_(PsiBuilder builder, String funcName, int pos) {
    if (pos == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  // ---- tokens

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType token) {
    return builder.getTokenType() == token;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType token : tokens) {
      if (type == token) return true;
    }
    return false;
  }

  public static boolean nextTokenIsFast(PsiBuilder builder, TokenSet tokens) {
    return tokens.contains(builder.getTokenType());
  }

  /** Whether the current token is of the type; if not, the type is expected here. */
  public static boolean nextTokenIs(PsiBuilder builder, IElementType token) {
    boolean result = nextTokenIsFast(builder, token);
    if (!result) addVariant(builder, ErrorState.get(builder), token);
    return result;
  }

  /** Whether the current token is of one of the types; if not, frameName (else each type) is expected here. */
  public static boolean nextTokenIs(PsiBuilder builder, String frameName, IElementType... tokens) {
    boolean result = nextTokenIsFast(builder, tokens);
    if (!result) {
      ErrorState state = ErrorState.get(builder);
      if (frameName != null) {
        addVariant(builder, state, frameName);
      }
      else {
        for (IElementType token : tokens) addVariant(builder, state, token);
      }
    }
    return result;
  }

  public static boolean consumeTokenFast(PsiBuilder builder, IElementType token) {
    if (builder.getTokenType() != token) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeToken(PsiBuilder builder, IElementType token) {
    if (consumeTokenFast(builder, token)) return true;
    addVariant(builder, ErrorState.get(builder), token);
    return false;
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, IElementType token) {
    return consumeToken(builder, token);
  }

  /** Consumes the current token when its text is the given text (in any case). */
  public static boolean consumeToken(PsiBuilder builder, String text) {
    return consumeToken(builder, text, false);
  }

  public static boolean consumeToken(PsiBuilder builder, String text, boolean caseSensitive) {
    String tokenText = builder.getTokenText();
    if (tokenText != null && (caseSensitive ? tokenText.equals(text) : tokenText.equalsIgnoreCase(text))) {
      builder.advanceLexer();
      return true;
    }
    addVariant(builder, ErrorState.get(builder), text);
    return false;
  }

  public static boolean consumeTokenSmart(PsiBuilder builder, String text) {
    return consumeToken(builder, text);
  }

  /**
   * Consumes the tokens in a row. With a pin, the row counts as matched once its first pin tokens are (a missing later
   * token is then an error); without one (pin 0) it matches only whole.
   */
  public static boolean consumeTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    ErrorState state = ErrorState.get(builder);
    boolean result = true;
    boolean pinned = false;
    for (int i = 0; i < tokens.length && result; i++) {
      if (pin > 0 && i == pin) pinned = true;
      if (!consumeToken(builder, tokens[i])) {
        result = false;
        if (pinned) reportError(builder, state, state.currentFrame, true);
      }
    }
    return pinned || result;
  }

  public static boolean consumeTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return consumeTokens(builder, pin, tokens);
  }

  /** Like consumeTokens, but a row that does not match leaves the builder where it was. */
  public static boolean parseTokens(PsiBuilder builder, int pin, IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, pin, tokens);
    if (result) marker.drop();
    else marker.rollbackTo();
    return result;
  }

  public static boolean parseTokensSmart(PsiBuilder builder, int pin, IElementType... tokens) {
    return parseTokens(builder, pin, tokens);
  }

  // ---- expected items

  /** Notes that the text (a token's text or the name of a rule, such as "&lt;expression&gt;") is expected here. */
  public static void addVariant(PsiBuilder builder, String text) {
    addVariant(builder, ErrorState.get(builder), text);
  }

  static void addVariant(PsiBuilder builder, ErrorState state, Object item) {
    if (state.predicateCount > 0 && !state.predicateSign) return;
    int pos = builder.rawTokenIndex();
    if (pos > state.variantsPosition) {
      state.variants.clear();
      state.variantsPosition = pos;
    }
    if (pos == state.variantsPosition) state.variants.add(item);
    if (state.completionState != null) state.completionState.offer(builder, item);
  }

  /** Reports an error at the current token when result is false (unless one was reported there already); returns result. */
  public static boolean report_error_(PsiBuilder builder, boolean result) {
    return report_error_(builder, ErrorState.get(builder), result);
  }

  public static boolean report_error_(PsiBuilder builder, ErrorState state, boolean result) {
    if (!result) reportError(builder, state, state.currentFrame, true);
    return result;
  }

  /** Puts an error element at the current token, unless the frame reported one there already or a lookahead runs. */
  private static void reportError(PsiBuilder builder, ErrorState state, @Nullable Frame frame, boolean expected) {
    int pos = builder.rawTokenIndex();
    if (state.predicateCount > 0 || frame != null && frame.errorReportedAt >= pos) return;
    builder.error(state.getErrorMessage(builder, expected));
    if (frame != null) frame.errorReportedAt = pos;
  }

  // ---- sections

  /** A plain section: a marker with no frame. */
  public static PsiBuilder.Marker enter_section_(PsiBuilder builder) {
    return builder.mark();
  }

  public static void exit_section_(PsiBuilder builder, PsiBuilder.Marker marker, @Nullable IElementType elementType, boolean result) {
    if (marker == null) return;
    if (!result) marker.rollbackTo();
    else if (elementType != null) marker.done(elementType);
    else marker.drop();
  }

  /** A section with a frame: the modifiers say how its node is made, frameName how its failure is reported. */
  public static PsiBuilder.Marker enter_section_(PsiBuilder builder, int level, int modifiers, @Nullable String frameName) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = new Frame(state.currentFrame, builder.rawTokenIndex(), builder.getCurrentOffset(), level, modifiers, frameName);
    frame.variantCount = state.variantsPosition == frame.position ? state.variants.size() : 0;
    state.currentFrame = frame;
    if ((modifiers & (_AND_ | _NOT_)) != 0) {
      state.predicateCount++;
      if ((modifiers & _NOT_) != 0) state.predicateSign = !state.predicateSign;
    }
    return builder.mark();
  }

  /**
   * Ends the section entered last. A section that matched (result) or got past its pin (pinned) is kept: it becomes a
   * node of elementType (or its tokens go to the enclosing node), a pinned one with an error where it broke off. One
   * that did not is rolled back. Then eatMore, when given, skips the tokens for which it holds into an error element.
   */
  public static void exit_section_(PsiBuilder builder, int level, PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.currentFrame;
    if (frame == null) throw new IllegalStateException("exit_section_ without enter_section_");
    state.currentFrame = frame.parentFrame;
    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      if (marker != null) marker.rollbackTo();
      state.predicateCount--;
      if ((frame.modifiers & _NOT_) != 0) state.predicateSign = !state.predicateSign;
      return;
    }
    boolean kept = result || pinned;
    if (!kept && frame.name != null) state.replaceVariantsWithName(builder, frame);
    if (kept) {
      boolean eat = eatMore != null && !builder.eof() && eatMore.parse(builder, level + 1);
      if (!result && !eat && frame.errorReportedAt < frame.position) reportError(builder, state, frame, true);
      if (eat) skipTokens(builder, state, frame, level, eatMore, !result);
      if (marker != null) closeMarker(builder, state, frame, marker, elementType);
      if (frame.parentFrame != null) frame.parentFrame.errorReportedAt = Math.max(frame.parentFrame.errorReportedAt, frame.errorReportedAt);
    }
    else {
      if (marker != null) marker.rollbackTo();
      if (eatMore != null && !builder.eof() && eatMore.parse(builder, level + 1)) {
        skipTokens(builder, state, frame, level, eatMore, true);
        if (frame.parentFrame != null) frame.parentFrame.errorReportedAt = Math.max(frame.parentFrame.errorReportedAt, frame.errorReportedAt);
      }
    }
  }

  /** Wraps the tokens for which eatMore holds into an error element. */
  private static void skipTokens(PsiBuilder builder, ErrorState state, Frame frame, int level, Parser eatMore, boolean expected) {
    String message = state.getErrorMessage(builder, expected);
    PsiBuilder.Marker junk = builder.mark();
    int pos = builder.rawTokenIndex();
    while (!builder.eof() && eatMore.parse(builder, level + 1)) builder.advanceLexer();
    junk.error(message);
    frame.errorReportedAt = Math.max(frame.errorReportedAt, pos);
  }

  private static void closeMarker(PsiBuilder builder, ErrorState state, Frame frame, PsiBuilder.Marker marker,
                                  @Nullable IElementType elementType) {
    PsiBuilderImpl impl = builder instanceof PsiBuilderImpl ? (PsiBuilderImpl)builder : null;
    int modifiers = frame.modifiers;
    if ((modifiers & (_LEFT_ | _LEFT_INNER_)) != 0 && impl != null) {
      PsiBuilderImpl.StartMarker left = impl.getMarkerDoneBefore(marker);
      boolean inner = (modifiers & _LEFT_INNER_) != 0;
      IElementType type = elementType != null ? elementType : inner && left != null ? left.getTokenType() : null;
      if (left != null && type != null) {
        PsiBuilder.Marker wrapper = left.precede();
        if (inner) left.drop();
        marker.drop();
        wrapper.done(type);
        return;
      }
    }
    if (elementType == null) {
      marker.drop();
      return;
    }
    if ((modifiers & _COLLAPSE_) != 0 && impl != null) {
      PsiBuilderImpl.StartMarker only = impl.getOnlyChildMarker(marker);
      if (only != null && state.typeExtends(only.getTokenType(), elementType)) {
        marker.drop();
        return;
      }
    }
    marker.done(elementType);
  }

  /**
   * Parses while eatMore holds, each step by parser; everything parsed becomes one node of chunkType. With checkBraces,
   * a run in parentheses, brackets or braces becomes a node of chunkType of its own and is taken whole.
   */
  public static boolean parseAsTree(PsiBuilder builder, int level, IElementType chunkType, boolean checkBraces,
                                    Parser parser, Parser eatMore) {
    int start = builder.rawTokenIndex();
    PsiBuilder.Marker marker = builder.mark();
    Deque<PsiBuilder.Marker> open = new ArrayDeque<>();
    Deque<String> closers = new ArrayDeque<>();
    while (!builder.eof()) {
      if (open.isEmpty() && !eatMore.parse(builder, level)) break;
      String text = builder.getTokenText();
      String closer = checkBraces ? closerOf(text) : null;
      if (closer != null) {
        open.push(builder.mark());
        closers.push(closer);
        builder.advanceLexer();
        continue;
      }
      if (!open.isEmpty() && closers.peek().equals(text)) {
        builder.advanceLexer();
        closers.pop();
        open.pop().done(chunkType);
        continue;
      }
      if (!parser.parse(builder, level)) break;
    }
    while (!open.isEmpty()) open.pop().done(chunkType);
    boolean parsed = builder.rawTokenIndex() > start;
    if (parsed) marker.done(chunkType);
    else marker.drop();
    return parsed;
  }

  private static @Nullable String closerOf(@Nullable String text) {
    if ("(".equals(text)) return ")";
    if ("[".equals(text)) return "]";
    if ("{".equals(text)) return "}";
    return null;
  }

  // ---- state

  /** A section being parsed. */
  public static class Frame {
    public final Frame parentFrame;
    /** The token index and offset where the section starts. */
    public final int position;
    public final int offset;
    public final int level;
    public final int modifiers;
    public final String name;
    /** The token index of the last error reported in the section (or kept from the sections inside it), or -1. */
    public int errorReportedAt = -1;
    int variantCount;

    Frame(Frame parentFrame, int position, int offset, int level, int modifiers, String name) {
      this.parentFrame = parentFrame;
      this.position = position;
      this.offset = offset;
      this.level = level;
      this.modifiers = modifiers;
      this.name = name;
    }

    @Override
    public String toString() {
      return (name == null ? "<section>" : name) + " at " + offset;
    }
  }

  /** What a generated parser knows while it runs, kept on the builder. */
  public static class ErrorState {
    public TokenSet[] extendsSets = new TokenSet[0];
    public @Nullable CompletionState completionState;
    public @Nullable Frame currentFrame;
    /** How many lookahead sections are open, and whether an even number of them are negative. */
    public int predicateCount;
    public boolean predicateSign = true;
    /** The items expected at the furthest token index where something was expected. */
    final List<Object> variants = new ArrayList<>();
    int variantsPosition = -1;

    public static @NotNull ErrorState get(@NotNull PsiBuilder builder) {
      ErrorState state = builder.getUserData(ERROR_STATE_KEY);
      if (state == null) {
        state = new ErrorState();
        builder.putUserData(ERROR_STATE_KEY, state);
      }
      return state;
    }

    /** Whether nodes of the type child may stand for nodes of the type parent. */
    public boolean typeExtends(@Nullable IElementType child, @Nullable IElementType parent) {
      if (child == parent) return true;
      for (TokenSet set : extendsSets) {
        if (set.contains(child) && set.contains(parent)) return true;
      }
      return false;
    }

    /** Forgets what was expected at the current token. */
    public void clearVariants(@NotNull PsiBuilder builder) {
      if (variantsPosition == builder.rawTokenIndex()) variants.clear();
    }

    /** A failed named section stands for what its rules expected at its start. */
    void replaceVariantsWithName(PsiBuilder builder, Frame frame) {
      if (variantsPosition != frame.position || predicateCount > 0 && !predicateSign) return;
      while (variants.size() > frame.variantCount) variants.remove(variants.size() - 1);
      variants.add(frame.name);
    }

    /** "a, b or c expected, got 'x'", or "'x' unexpected" when nothing is expected here. */
    String getErrorMessage(PsiBuilder builder, boolean expected) {
      String tokenText = builder.getTokenText();
      String got = tokenText == null ? "unexpected end of file" : "got '" + tokenText + "'";
      if (expected && variantsPosition == builder.rawTokenIndex() && !variants.isEmpty()) {
        Collection<String> items = new LinkedHashSet<>();
        for (Object variant : variants) items.add(String.valueOf(variant));
        List<String> list = new ArrayList<>(items);
        String last = list.remove(list.size() - 1);
        String all = list.isEmpty() ? last : String.join(", ", list) + " or " + last;
        return all + " expected, " + got;
      }
      return tokenText == null ? "unexpected end of file" : "'" + tokenText + "' unexpected";
    }
  }

  /** Collects what a parse of a text expects at an offset (where completion was asked for). */
  public static class CompletionState {
    public final int offset;
    public final Collection<String> items = new LinkedHashSet<>();

    public CompletionState(int offset) {
      this.offset = offset;
    }

    /** The text of an expected item: a token's or rule's name, the names of a row of tokens; null to leave it out. */
    public @Nullable String convertItem(Object o) {
      if (o instanceof Object[] array) {
        List<String> texts = new ArrayList<>();
        for (Object item : array) {
          String text = convertItem(item);
          if (text == null) return null;
          texts.add(text);
        }
        return String.join(" ", texts);
      }
      return o == null ? null : o.toString();
    }

    public void addItem(@NotNull PsiBuilder builder, @NotNull String text) {
      items.add(text);
    }

    /** Adds the item when the current token holds the offset and starts as the item does up to the offset. */
    void offer(PsiBuilder builder, Object item) {
      if (item instanceof String name && name.startsWith("<") && name.endsWith(">")) return;
      int start = builder.getCurrentOffset();
      String tokenText = builder.getTokenText();
      int end = start + (tokenText == null ? 0 : tokenText.length());
      if (offset < start || offset > end) return;
      String text = convertItem(item);
      if (text == null) return;
      String prefix = builder.getOriginalText().subSequence(start, offset).toString();
      if (text.regionMatches(true, 0, prefix, 0, prefix.length())) addItem(builder, text);
    }
  }
}
