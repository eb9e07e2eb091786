/*
 * Parses a serialized type string into a JSType tree, or into a parameter-type decorator, by
 * recursive descent over one string with one shared cursor. The public entry points start at
 * parseUnion or parseInnerParameterType. These descend through parseType, which picks a record,
 * parenthesized, tuple, function, literal, typeof, call, generic-parameter or plain-name branch
 * and then loops over postfix decorations. Helpers return null on malformed input and often leave
 * the cursor mid-string, and the entry points reject a result unless the whole string was
 * consumed. The cursor is never reset, so each instance is meant for one parse, and an optional
 * visitor receives offsets of names and record properties.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.SmartList;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Parser for serialized JSType strings.
 */
public class JSTypeParser {

  /**
   * A generic parameter is written between two of these, so "%T%" yields a generic parameter named
   * T; a missing closing one makes parseType return null.
   */
  public static final char GENERIC_PARAMETER_DELIMITER = '%';
  /**
   * Followed by any one separator char, start digits, any one separator char, end digits and one
   * closing char; "#typeof(3,10)" gives the text range 3..10.
   */
  public static final String TYPEOF_IDENTIFIER = "#typeof";
  /**
   * Followed by identifier chars that become the call name; "#call" alone gives an empty name.
   */
  public static final String CALL_EXPRESSION_PREFIX = "#call";
  /**
   * Allowed inside plain names; "^q" opens a quoted run that parseSingleType copies verbatim up to
   * the next "^q".
   */
  public static final char SINGLE_TYPE_SPECIAL_CHAR = '^';
  public static final String SOME_INVALID_TYPE_PART = SINGLE_TYPE_SPECIAL_CHAR + "" + SINGLE_TYPE_SPECIAL_CHAR;
  /**
   * In the postfix loop "A+B" builds a mixin of A and B.
   */
  public static final String MIXIN_DELIMITER = "+";
  @NotNull private final String myTypeString;
  private final JSTypeVisitor myVisitor;
  /**
   * Index of the next unread char, advanced by every helper; after a parse it marks where parsing
   * stopped.
   */
  private int myCurrentOffset;
  /**
   * Passed to every type the parser creates.
   */
  @NotNull private JSTypeSource mySource;
  /**
   * Set once function parameters are parsed and left set, so later "...[T]" rest parameters have
   * their brackets stripped.
   */
  private boolean myParsingFunction;

  public JSTypeParser(@NotNull String typeString, @NotNull JSTypeSource source) {
    this(typeString, source, null);
  }

  public JSTypeParser(@NotNull String typeString, JSTypeVisitor visitor) {
    // Uses JSTypeSource.EMPTY as the source for every created type.
    this(typeString, JSTypeSource.EMPTY, visitor);
  }

  private JSTypeParser(@NotNull String typeString, @NotNull JSTypeSource typeSource, @Nullable JSTypeVisitor visitor) {
    myTypeString = typeString;
    mySource = typeSource;
    myVisitor = visitor;
    myCurrentOffset = 0;
  }

  @Nullable
  public JSType parse() {
    return parse(false);
  }

  @Nullable
  public JSType parse(boolean allowCommentAfterType) {
    // Commas act as union separators at the top level, so "a,b" parses as a union.
    return handleParseResult(parseUnion(true), allowCommentAfterType);
  }

  @Nullable
  public JSParameterTypeDecorator parseParameterType() {
    return parseParameterType(false);
  }

  @Nullable
  public JSParameterTypeDecorator parseParameterType(boolean allowCommentAfterType) {
    // Commas act as union separators here too, except ",optional", which parseUnion leaves for
    // parseInnerParameterType to read as an optional marker.
    return handleParseResult(parseInnerParameterType(true), allowCommentAfterType);
  }

  private <T> T handleParseResult(T result, boolean allowCommentAfterType) {
    // Unconsumed text fails the parse unless allowed: for "number foo" parsing stops at offset 7
    // of 10, so null is returned, or number when trailing text is allowed.
    if (!allowCommentAfterType && myCurrentOffset != myTypeString.length()) {
      return null;
    }
    return result;
  }

  public int getTypeStringLength() {
    // Includes any whitespace skipped after the type, so for "number foo" this is 7.
    return myCurrentOffset;
  }

  @Nullable
  private JSParameterTypeDecorator parseInnerParameterType(boolean allowComma) {
    advanceSpaces();
    boolean rest = false;
    JSType type;
    // A rest marker "..." may stand alone; if the next char is ',', ')', '}' or the end, the
    // element type is any.
    if (myTypeString.startsWith("...", myCurrentOffset)) {
      rest = true;
      myCurrentOffset += 3;
      advanceSpaces();
      char afterDotsChar;
      if (myCurrentOffset < myTypeString.length() && (afterDotsChar = myTypeString.charAt(myCurrentOffset)) != ',' && afterDotsChar != ')' &&
          afterDotsChar != '}') {
        // Inside a function, "...[number]" yields rest of number: the brackets are consumed here
        // instead of becoming a tuple type.
        boolean parseBrackets = myParsingFunction && myTypeString.startsWith("[", myCurrentOffset);
        if (parseBrackets) {
          myCurrentOffset++;
        }
        // Commas are not union separators here, so "...a, b" stops before the comma.
        type = parseUnion(false);
        if (parseBrackets) {
          if (!myTypeString.startsWith("]", myCurrentOffset)) {
            return null;
          }
          myCurrentOffset++;
        }
      }
      else {
        type = JSAnyType.get(mySource.getScope(), mySource.isExplicitlyDeclared());
      }
    }
    else {
      type = parseUnion(allowComma);
    }
    advanceSpaces();
    boolean optional = false;
    // "?" or "=" after the type marks it optional; e.g. "number=foo" consumes all of it and skips
    // the trailing name.
    if (myTypeString.startsWith("?", myCurrentOffset) ||
        myTypeString.startsWith("=", myCurrentOffset)) {
      optional = true;
      myCurrentOffset++;
      advanceSpaces();
      // a default parameter name may follow the optional marker; skip it
      while (myCurrentOffset < myTypeString.length() &&
             (myTypeString.charAt(myCurrentOffset) == '"' || StringUtil.isJavaIdentifierPart(myTypeString.charAt(myCurrentOffset)))) {
        myCurrentOffset++;
      }

    }
    else if (myTypeString.startsWith(",", myCurrentOffset)) {
      // <field type>[?]<,<default value>> or <field type>[?]<,optional>
      int beforeCommaOffset = myCurrentOffset++;
      advanceSpaces();
      if (myTypeString.startsWith("optional", myCurrentOffset)) {
        myCurrentOffset += "optional".length();
        optional = true;
      }
      else {
        myCurrentOffset = beforeCommaOffset;
      }
    }
    advanceSpaces();
    // Null only when nothing at all was recognized, e.g. an empty string; "..." or "?" alone still
    // produce a decorator.
    return type == null && !optional && !rest ? null : new JSParameterTypeDecoratorImpl(type, optional, rest, mySource.isExplicitlyDeclared());
  }

  @Nullable
  private JSType parseUnion(boolean allowComma) {
    advanceSpaces();
    if (myCurrentOffset >= myTypeString.length()) {
      // 'undefined' ?
      return null;
    }
    JSType type = parseType();
    advanceSpaces();
    List<JSType> addedUnionOptions = null;
    while (myCurrentOffset < myTypeString.length() &&
           ("|/".indexOf(myTypeString.charAt(myCurrentOffset)) != -1
            || (allowComma && ',' == myTypeString.charAt(myCurrentOffset)))
      ) {
      // Remembers the comma position so the ",optional" case below can rewind to it.
      int commaOffset = ',' != myTypeString.charAt(myCurrentOffset) ? -1 : myCurrentOffset;
      myCurrentOffset++;
      if (addedUnionOptions == null) {
        addedUnionOptions = new ArrayList<JSType>();
      }
      JSType unionOption = parseType();
      // An empty option is dropped: "number|" returns plain number, because the option list stays
      // empty.
      if (unionOption == null) {
        // 'undefined' ?
        continue;
      }
      advanceSpaces();
      // A comma-separated "optional" option is not a union member; the cursor goes back to the
      // comma so parseInnerParameterType sees ",optional".
      if (commaOffset >= 0 &&
          unionOption instanceof JSTypeImpl &&
          "optional".equals(unionOption.getTypeText(JSType.TypeTextFormat.SIMPLE))) {
        myCurrentOffset = commaOffset;
        break;
      }
      addedUnionOptions.add(unionOption);
    }
    if (addedUnionOptions != null && !addedUnionOptions.isEmpty()) {
      // The first type may be null: "|number" yields a composite with number as its only option.
      if (type != null) {
        addedUnionOptions.add(0, type);
      }
      type = new JSCompositeTypeImpl(mySource, addedUnionOptions);
    }
    return type;
  }

  @Nullable
  private JSType parseType() {
    advanceSpaces();
    if (myCurrentOffset >= myTypeString.length()) {
      return null;
    }
    JSType type;
    char c = myTypeString.charAt(myCurrentOffset);
    // Branch chosen by the first char; every branch then falls through to the postfix loop below.
    if (c == '{') {
      type = parseRecordType();
      if (type == null) {
        return null;
      }
    }
    else if (c == '(') {
      myCurrentOffset++;
      // Parentheses only group; commas inside act as union separators.
      type = parseUnion(true);
      advanceSpaces();
      if (!myTypeString.startsWith(")", myCurrentOffset)) {
        return null;
      }
      myCurrentOffset++;
    }
    else if (c == '[') {
      // tuple type
      myCurrentOffset++;
      // "[a,b]" yields an array whose element is the union of a and b, since commas separate
      // options here.
      type = parseUnion(true);
      advanceSpaces();
      if (!myTypeString.startsWith("]", myCurrentOffset)) {
        return null;
      }
      myCurrentOffset++;
      type = new JSArrayTypeImpl(type, mySource);
    }
    else if (c == 'f' && myTypeString.startsWith("function", myCurrentOffset)) {
      int funcStartOffset = myCurrentOffset;
      myCurrentOffset += "function".length();
      advanceSpaces();
      // "function" counts as a keyword only when ':' or '(' follows after spaces; "functionFoo" is
      // rewound and read as one plain name.
      if (myTypeString.startsWith(":", myCurrentOffset) ||
          myTypeString.startsWith("(", myCurrentOffset)) {
        type = parseFunctionAfterKeyword();
      }
      else {
        myCurrentOffset = funcStartOffset;
        type = parseSingleType();
      }
    }
    else if (c == '"' || c == '\'') {
      type = parseLiteralType();
    }
    else if (myTypeString.startsWith(TYPEOF_IDENTIFIER, myCurrentOffset)) {
      type = parseTypeofType();
    }
    else if (myTypeString.startsWith(CALL_EXPRESSION_PREFIX, myCurrentOffset)) {
      type = parseCallExpressionType();
    }
    else if (c == GENERIC_PARAMETER_DELIMITER) {
      myCurrentOffset++;
      int genericParamStartOffset = myCurrentOffset;
      // Name chars are identifier chars, '.' and '#'; the closing delimiter is checked only after
      // the name.
      while (myCurrentOffset < myTypeString.length() && (c = myTypeString.charAt(myCurrentOffset)) != '\0' &&
             (StringUtil.isJavaIdentifierPart(c) || c == '.' || c == '#')) {
        myCurrentOffset++;
      }
      type = new JSGenericParameterImpl(myTypeString.substring(genericParamStartOffset, myCurrentOffset), mySource);
      if (!myTypeString.startsWith(String.valueOf(GENERIC_PARAMETER_DELIMITER), myCurrentOffset)) {
        return null;
      }
      myCurrentOffset++;
    }
    else {
      type = parseSingleType();
    }
    boolean decorationsAdded;
    // Repeats until no decoration applies, so "Foo[]!" becomes a not-null array of Foo and
    // "Foo<A,B>" gets two generic arguments.
    do {
      advanceSpaces();
      decorationsAdded = true;
      if (myTypeString.startsWith("[]", myCurrentOffset)) {
        type = new JSArrayTypeImpl(type, mySource);
        myCurrentOffset += 2;
      }
      else if (myTypeString.startsWith("!", myCurrentOffset)) {
        type = addTypeDecoration(type, JSDecoratedTypeImpl.TypeDecoration.NOTNULL);
        myCurrentOffset++;
      }
      else if (myTypeString.startsWith("<", myCurrentOffset)) {
        myCurrentOffset++;
        while (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) != '>') {
          int typeStart = myCurrentOffset;
          // Each argument is parsed without comma unions, so ',' separates arguments; a null
          // argument or base makes the type null from here on.
          type = addGenericArgument(type, parseUnion(false));
          advanceSpaces();
          if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == ',') {
            myCurrentOffset++;
            advanceSpaces();
          }
          // An argument that consumed nothing would loop forever, so the parse fails instead.
          if (typeStart == myCurrentOffset) {
            return null;
          }
        }
        if (myCurrentOffset >= myTypeString.length() || myTypeString.charAt(myCurrentOffset) != '>') {
          return null;
        }
        myCurrentOffset++;
      }
      else if (myTypeString.startsWith(".", myCurrentOffset)) {
        // A stray '.' left between decorations is consumed with no effect.
        myCurrentOffset++;
      }
      else if (myTypeString.startsWith(MIXIN_DELIMITER, myCurrentOffset)) {
        myCurrentOffset++;
        // The right side is a full parseType with its own decorations, so "A+B+C" nests as A + (B
        // + C); if either side is null the left type is kept.
        JSType mixed = parseType();
        if (type != null && mixed != null) {
          type = new JSMixinTypeImpl(type, mixed, mySource);
        }
      }
      else {
        decorationsAdded = false;
      }
    }
    while (decorationsAdded);
    return type;
  }

  private JSTypeofTypeImpl parseTypeofType() {
    assert myTypeString.startsWith(TYPEOF_IDENTIFIER, myCurrentOffset);
    myCurrentOffset += TYPEOF_IDENTIFIER.length();

    // The separator char is skipped without being checked.
    myCurrentOffset++; // skip separator
    int startOffset = 0;
    while (myCurrentOffset < myTypeString.length()) {
      char c = myTypeString.charAt(myCurrentOffset);
      if (!Character.isDigit(c)) break;
      // Accumulates decimal digits, so "310" gives 3, then 31, then 310.
      startOffset = 10 * startOffset + (c - '0');
      myCurrentOffset++;
    }
    myCurrentOffset++; // skip separator
    int endOffset = 0;
    while (myCurrentOffset < myTypeString.length()) {
      char c = myTypeString.charAt(myCurrentOffset);
      if (!Character.isDigit(c)) break;
      endOffset = 10 * endOffset + (c - '0');
      myCurrentOffset++;
    }
    // The string must not end right after the end digits; a closing char is required.
    if (myCurrentOffset >= myTypeString.length()) {
      return null;
    }
    myCurrentOffset++; // skip closing character

    return new JSTypeofTypeImpl(new TextRange(startOffset, endOffset), mySource);
  }

  private JSCallExpressionType parseCallExpressionType() {
    assert myTypeString.startsWith(CALL_EXPRESSION_PREFIX, myCurrentOffset);
    myCurrentOffset += CALL_EXPRESSION_PREFIX.length();

    int start = myCurrentOffset;
    while (myCurrentOffset < myTypeString.length() && Character.isJavaIdentifierPart(myTypeString.charAt(myCurrentOffset))) {
      myCurrentOffset++;
    }

    return new JSCallExpressionType(myTypeString.substring(start, myCurrentOffset), mySource);
  }

  private JSRecordTypeImpl parseRecordType() {
    ArrayList<JSRecordTypeImpl.TypeMember> typeMembers = new ArrayList<JSRecordTypeImpl.TypeMember>();
    // Members are property, index, call and construct signatures separated by commas; "{a: number,
    // b?: string}" gives a required a and an optional b.
    myCurrentOffset++; // skip {
    advanceSpaces();
    while (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) != '}') {
      int labelStart = myCurrentOffset;
      if (myTypeString.startsWith("(", myCurrentOffset)) {
        //callSignature
        JSFunctionTypeImpl callSignature = parseFunctionAfterKeyword();
        if (callSignature != null) {
          typeMembers.add(new JSRecordTypeImpl.CallSignature(false, callSignature));
        }
      }
      else {
        boolean optional = false;
        if (myTypeString.startsWith("[", myCurrentOffset)) {
          // [index: number]: <type>
          optional = true;
          myCurrentOffset++;
          advanceSpaces();
        }
        // Reset after '[' so the visitor's offset points at the label text itself.
        labelStart = myCurrentOffset;
        while (myCurrentOffset < myTypeString.length() && StringUtil.isJavaIdentifierPart(myTypeString.charAt(myCurrentOffset))) {
          myCurrentOffset++;
        }

        String recordLabel = myTypeString.substring(labelStart, myCurrentOffset);
        advanceSpaces();

        if (optional && myTypeString.startsWith("]", myCurrentOffset)) {
          myCurrentOffset++;
          advanceSpaces();
        }

        // "new(" starts a construct signature, while "new: T" stays an ordinary property named
        // new.
        if (!optional && "new".equals(recordLabel) && myTypeString.startsWith("(", myCurrentOffset)) {
          JSFunctionTypeImpl callSignature = parseFunctionAfterKeyword();
          if (callSignature != null) {
            typeMembers.add(new JSRecordTypeImpl.CallSignature(true, callSignature));
          }
        }
        else {
          JSParameterTypeDecorator recordPropertyType = null;
          if (myTypeString.startsWith("?", myCurrentOffset)) {
            optional = true;
            myCurrentOffset++;
            advanceSpaces();
          }
          if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == ':') {
            myCurrentOffset++;
            advanceSpaces();
            // Commas end the property type, and the decorator's own marker counts, so "{a:
            // number,optional}" and "{a: number=}" both make a optional.
            recordPropertyType = parseInnerParameterType(false);
            advanceSpaces();
          }
          optional |= recordPropertyType != null && recordPropertyType.isOptional();
          JSType type = recordPropertyType != null ? recordPropertyType.getType() : null;
          // A label without ':' becomes a property with null type.
          typeMembers.add(new JSRecordTypeImpl.PropertySignature(recordLabel, type, optional));
          if (myVisitor != null) {
            myVisitor.visitRecordProperty(labelStart, recordLabel, type != null ? type.getTypeText() : null);
          }
        }
      }
      if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == ',') {
        myCurrentOffset++;
        advanceSpaces();
      }
      // No progress in this round means the member is unparsable; leaving the loop usually makes
      // the missing '}' check below return null.
      if (labelStart == myCurrentOffset) {
        // for example, for case like {a: function foo() {}}
        break;
      }
    }
    if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == '}') {
      myCurrentOffset++;
      return new JSRecordTypeImpl(mySource, typeMembers);
    }
    return null;
  }

  @Nullable
  private JSStringLiteralTypeImpl parseLiteralType() {
    // The closing quote must match the opening one, so "'a\"b'" stays one literal.
    char quote = myTypeString.charAt(myCurrentOffset);
    myCurrentOffset++;
    int literalStart = myCurrentOffset;
    boolean screened = false;
    while (myCurrentOffset < myTypeString.length()) {
      char c = myTypeString.charAt(myCurrentOffset);
      if (c == '\\') {
        // Each backslash toggles escaping, so "\\\\" ends unescaped and the following quote closes
        // the literal.
        screened = !screened;
      }
      else if (!screened && c == quote) {
        myCurrentOffset++;
        // Quotes are dropped but escapes are kept raw: 'a\'b' gives the text a\'b.
        return new JSStringLiteralTypeImpl(myTypeString.substring(literalStart, myCurrentOffset - 1), mySource);
      }
      else {
        // an escape applies only to the next character
        screened = false;
      }
      myCurrentOffset++;
    }
    // An unterminated literal yields null with the cursor at the end of the string.
    return null;
  }

  @Nullable
  private JSType addTypeDecoration(@Nullable JSType type, JSDecoratedTypeImpl.TypeDecoration decoration) {
    if (type == null) {
      return null;
    }
    JSDecoratedTypeImpl decoratedType;
    // Decorations are merged into one set rather than nested: "?Foo!" wraps Foo once with both
    // NULLABLE and NOTNULL.
    if (type instanceof JSDecoratedTypeImpl) {
      final EnumSet<JSDecoratedTypeImpl.TypeDecoration> decorations =
        EnumSet.copyOf(((JSDecoratedTypeImpl)type).getDecorations());
      decorations.add(decoration);
      decoratedType = new JSDecoratedTypeImpl(mySource, ((JSDecoratedTypeImpl)type).getType(), decorations);
    }
    else {
      decoratedType = new JSDecoratedTypeImpl(mySource, type, EnumSet.of(decoration));
    }
    return decoratedType;
  }

  @Nullable
  private JSType addGenericArgument(JSType type, JSType genericArgument) {
    if (type == null || genericArgument == null) {
      return null;
    }
    // An existing generic type is mutated in place, so successive arguments collect on the same
    // object.
    JSGenericTypeImpl genericType = type instanceof JSGenericTypeImpl ? (JSGenericTypeImpl)type : new JSGenericTypeImpl(mySource, type);
    genericType.addGenericArgument(genericArgument);
    return genericType;
  }

  @Nullable
  private JSFunctionTypeImpl parseFunctionAfterKeyword() {
    List<JSParameterTypeDecorator> decorators = new SmartList<JSParameterTypeDecorator>();
    JSType newType = null;
    JSType thisType = null;

    // Makes later bracketed rest parameters strip their brackets in parseInnerParameterType.
    myParsingFunction = true;

    if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == '(') {
      // function parameters specification
      myCurrentOffset++;
      advanceSpaces();
      while (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) != ')') {
        int paramStart = myCurrentOffset;
        // A leading identifier counts as a label only when ':' follows; otherwise the cursor
        // rewinds and the whole text is parsed as a type.
        while (myCurrentOffset < myTypeString.length() && StringUtil.isJavaIdentifierPart(myTypeString.charAt(myCurrentOffset))) {
          myCurrentOffset++;
        }
        int identifierEnd = myCurrentOffset;
        advanceSpaces();
        String recordLabel = null;
        if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == ':') {
          myCurrentOffset++;
          recordLabel = myTypeString.substring(paramStart, identifierEnd);
        }
        else {
          // parameter without a label
          myCurrentOffset = paramStart;
        }
        JSParameterTypeDecorator paramTypeDecorator = parseInnerParameterType(false);
        JSType paramType = paramTypeDecorator != null ? paramTypeDecorator.getType() : null;
        // "this:" and "new:" parameters set the receiver and construct types and are kept out of
        // the parameter list.
        if ("this".equals(recordLabel)) {
          thisType = paramType;
        }
        else if ("new".equals(recordLabel)) {
          newType = paramType;
        }
        else {
          boolean optional = paramTypeDecorator != null && paramTypeDecorator.isOptional();
          boolean rest = paramTypeDecorator != null && paramTypeDecorator.isRest();
          // Rebuilt with explicitly declared set, whatever the source says.
          JSParameterTypeDecoratorImpl decorator = new JSParameterTypeDecoratorImpl(paramType, optional, rest, true);
          decorators.add(decorator);
        }
        advanceSpaces();
        if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == ',') {
          myCurrentOffset++;
          advanceSpaces();
        }
        // A parameter that consumed nothing (e.g. a bare '@') would loop forever, so the function
        // fails.
        if (myCurrentOffset == paramStart) {
          return null;
        }
      }
      if (myCurrentOffset >= myTypeString.length() || myTypeString.charAt(myCurrentOffset) != ')') {
        return null;
      }
      myCurrentOffset++; // skip )
    }

    advanceSpaces();

    JSType returnType = null;
    if (myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == ':') {
      myCurrentOffset++;
      // The return type is one parseType, not a union: "function():a|b" becomes a union of the
      // function and b in the caller's parseUnion.
      returnType = parseType();
    }
    return new JSFunctionTypeImpl(mySource, decorators, returnType, thisType, newType);
  }

  @Nullable
  private JSType parseSingleType() {
    JSType type;
    advanceSpaces();
    char c = myCurrentOffset < myTypeString.length() ? myTypeString.charAt(myCurrentOffset) : '\0';
    if (c == '?') {
      myCurrentOffset++;
      advanceSpaces();
      int afterQuestOffset = myCurrentOffset;
      type = parseType();
      // A bare "?" with nothing parsable after it means any; otherwise the following type is
      // marked nullable.
      type = type == null && afterQuestOffset == myCurrentOffset ? JSAnyType.get(mySource.getScope(), mySource.isExplicitlyDeclared())
                                                                 : addTypeDecoration(type,
                                                                                     JSDecoratedTypeImpl.TypeDecoration.NULLABLE);
    }
    else if (c == '!') {
      myCurrentOffset++;
      type = parseType();
      type = addTypeDecoration(type, JSDecoratedTypeImpl.TypeDecoration.NOTNULL);
    }
    else if (c == '*') {
      myCurrentOffset++;
      // "*" stands for any.
      type = JSAnyType.get(mySource.getScope(), mySource.isExplicitlyDeclared());
    }
    else {
      int identifierStartOffset = myCurrentOffset;
      // Names may contain identifier chars, '.', '#', '~' and '^'.
      while (myCurrentOffset < myTypeString.length() && (c = myTypeString.charAt(myCurrentOffset)) != '\0' &&
             (StringUtil.isJavaIdentifierPart(c) || c == '.' || c == '#' || c == '~' ||
              c == SINGLE_TYPE_SPECIAL_CHAR)) {
        myCurrentOffset++;
        if (c == SINGLE_TYPE_SPECIAL_CHAR && myCurrentOffset < myTypeString.length() && myTypeString.charAt(myCurrentOffset) == 'q') {
          // ^^q ... ^^q
          myCurrentOffset++;
          while (true) {
            // An unterminated "^q" run makes the whole name fail.
            if (myCurrentOffset + 1 >= myTypeString.length()) {
              return null;
            }
            if (myTypeString.charAt(myCurrentOffset) == SINGLE_TYPE_SPECIAL_CHAR &&
                myTypeString.charAt(myCurrentOffset + 1) == 'q') {
              myCurrentOffset += 2;
              break;
            }
            myCurrentOffset++;
          }
        }
      }
      // No name chars consumed, e.g. at '|' or ')', gives null without moving the cursor.
      if (myCurrentOffset <= identifierStartOffset) {
        return null;
      }
      // A trailing dot before '<' is dropped, so "Array.<string>" names Array and the postfix loop
      // reads the '<'.
      int identifierEndOffset = myTypeString.startsWith("<", myCurrentOffset) && myTypeString.charAt(myCurrentOffset - 1) == '.'
                                ? myCurrentOffset - 1
                                : myCurrentOffset;
      String name = myTypeString.substring(identifierStartOffset, identifierEndOffset);
      // Only for TypeScript sources does "any" map to the any type; elsewhere it is an ordinary
      // named type.
      type = mySource.getLanguage() == JSTypeSource.SourceLanguage.TS && "any".equals(name) ?
             JSAnyType.get(mySource.getScope(), mySource.isExplicitlyDeclared())
                                                                                            :
             JSNamedType.createType(name, mySource, JSContext.INSTANCE);
      if (myVisitor != null) {
        myVisitor.visitSingleType(identifierStartOffset, name);
      }
    }
    return type;
  }

  private void advanceSpaces() {
    // Whitespace is skipped by nearly every helper before reading, so spaces may appear between
    // any tokens.
    while (myCurrentOffset < myTypeString.length() && StringUtil.isWhiteSpace(myTypeString.charAt(myCurrentOffset))) {
      myCurrentOffset++;
    }
  }
}
