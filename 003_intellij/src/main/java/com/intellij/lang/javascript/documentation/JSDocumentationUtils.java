package com.intellij.lang.javascript.documentation;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor.MetaDocType;
import com.intellij.lang.javascript.psi.*;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTag;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.types.JSTypeParser;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.javascript.psi.types.JSTypeSourceFactory;
import com.intellij.lang.ecmascript6.psi.ES6ExportDeclaration;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.tree.TokenSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the documentation comments of JavaScript say: their tags ({@code @param {T} name}, {@code @return {T}},
 * {@code @type}, {@code @typedef}, {@code @constructor}, ...), read line by line from a comment's text. A type is
 * written in braces, or bare, when it runs as far as a type parses ({@code @type Array.<string> the names}).
 */
public class JSDocumentationUtils {
  /** The keywords that name a primitive type: {@code void}, {@code *} (any) and those of ECMAScript 4. */
  public static final TokenSet ourPrimitiveTypeFilter = TokenSet.create(
    JSTokenTypes.VOID_KEYWORD, JSTokenTypes.MULT, JSTokenTypes.INT_KEYWORD, JSTokenTypes.UINT_KEYWORD, JSTokenTypes.BOOLEAN_KEYWORD,
    JSTokenTypes.NUMBER_KEYWORD, JSTokenTypes.STRING_KEYWORD, JSTokenTypes.ANY_KEYWORD);

  private static final Pattern TAG = Pattern.compile("^@(\\w+)\\s*(.*)$");
  private static final Map<String, MetaDocType> TAGS = new HashMap<String, MetaDocType>();
  private static final Map<String, String> CAPITALIZED_TYPES = new HashMap<String, String>();

  static {
    for (MetaDocType type : MetaDocType.values()) TAGS.put(type.name().toLowerCase().replace("_", ""), type);
    TAGS.put("returns", MetaDocType.RETURN);
    TAGS.put("param", MetaDocType.PARAMETER);
    TAGS.put("arg", MetaDocType.PARAMETER);
    TAGS.put("argument", MetaDocType.PARAMETER);
    TAGS.put("augments", MetaDocType.EXTENDS);
    TAGS.put("memberof", MetaDocType.MEMBER_OF);
    TAGS.put("func", MetaDocType.FUNCTION);
    TAGS.put("method", MetaDocType.FUNCTION);
    TAGS.put("exception", MetaDocType.THROWS);
    TAGS.put("prop", MetaDocType.PROPERTY);
    TAGS.remove("parameter");
    TAGS.remove("optionalparameters");
    for (String type : new String[]{"String", "Number", "Boolean", "Object", "Function", "Array", "Date", "RegExp"}) {
      CAPITALIZED_TYPES.put(type.toLowerCase(), type);
    }
  }

  private JSDocumentationUtils() {
  }

  // ---- reading comments

  /**
   * Tells the processor of the tags of the comment (and of its other lines, when it asks for them), in order, until it
   * answers false; then of the end.
   */
  public static void processDocumentationTextFromComment(@NotNull ASTNode comment, @NotNull JSDocumentationProcessor processor) {
    String text = comment.getText();
    if (text.startsWith("/**")) text = text.substring(3);
    else if (text.startsWith("/*")) text = text.substring(2);
    if (text.endsWith("*/")) text = text.substring(0, text.length() - 2);
    for (String rawLine : StringUtil.splitByLines(text)) {
      String line = rawLine.trim();
      while (line.startsWith("*")) line = line.substring(1);
      line = line.trim();
      Matcher matcher = TAG.matcher(line);
      if (matcher.matches()) {
        MetaDocType type = TAGS.get(matcher.group(1).toLowerCase());
        if (type != null && !processTag(type, matcher.group(1), matcher.group(2), line, processor)) return;
      }
      else if (processor.needsPlainCommentData() && !processor.onCommentLine(line)) {
        return;
      }
    }
    processor.postProcess();
  }

  private static boolean processTag(@NotNull MetaDocType type, @NotNull String tagName, @NotNull String value, @NotNull String line,
                                    @NotNull JSDocumentationProcessor processor) {
    String typeText = null;
    String rest = value;
    if (rest.startsWith("{")) {
      int end = findClosingBrace(rest);
      typeText = rest.substring(1, end < 0 ? rest.length() : end).trim();
      rest = end < 0 ? "" : rest.substring(end + 1).trim();
    }
    switch (type) {
      case PARAMETER:
      case PROPERTY: {
        String name = firstWord(rest);
        String remaining = rest.substring(name.length()).trim();
        if (typeText == null && remaining.startsWith("{")) {
          int end = findClosingBrace(remaining);
          typeText = remaining.substring(1, end < 0 ? remaining.length() : end).trim();
          remaining = end < 0 ? "" : remaining.substring(end + 1).trim();
        }
        boolean optional = name.startsWith("[");
        if (optional) name = StringUtil.trimEnd(StringUtil.trimStart(name, "["), "]");
        int eq = name.indexOf('=');
        if (eq >= 0) name = name.substring(0, eq);
        if (name.isEmpty()) return true;
        if (optional && type == MetaDocType.PARAMETER &&
            !processor.onPatternMatch(MetaDocType.OPTIONAL_PARAMETERS, name, typeText, remaining, tagName, line)) {
          return false;
        }
        return processor.onPatternMatch(type, name, typeText, remaining, tagName, line);
      }
      case TYPEDEF: {
        if (typeText == null) {
          int length = typeStringLength(rest);
          typeText = rest.substring(0, length).trim();
          rest = rest.substring(length).trim();
        }
        String name = firstWord(rest);
        return processor.onPatternMatch(type, name.isEmpty() ? null : name, typeText, rest.substring(name.length()).trim(), tagName, line);
      }
      case RETURN:
      case TYPE:
      case THIS:
      case THROWS:
      case EXTENDS:
      case IMPLEMENTS:
      case MIXES:
      case ENUM: {
        if (typeText == null) {
          int length = typeStringLength(rest);
          typeText = rest.substring(0, length).trim();
          rest = rest.substring(length).trim();
        }
        return processor.onPatternMatch(type, typeText.isEmpty() ? null : typeText, null, rest, tagName, line);
      }
      case TEMPLATE:
        return processor.onPatternMatch(type, rest.isEmpty() ? null : rest, null, null, tagName, line);
      case BROWSER:
        return processor.onPatternMatch(type, null, null, rest, tagName, line);
      default: {
        String name = typeText != null ? typeText : firstWord(rest);
        String remaining = typeText != null ? rest : rest.substring(name.length()).trim();
        return processor.onPatternMatch(type, name.isEmpty() ? null : name, null, remaining, tagName, line);
      }
    }
  }

  /** The offset of the brace that closes the one the text starts with, or -1. */
  private static int findClosingBrace(@NotNull String text) {
    int depth = 0;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '{') depth++;
      else if (c == '}' && --depth == 0) return i;
    }
    return -1;
  }

  /** How much of the text a type is: where the type parser stops (the rest is a description). */
  public static int typeStringLength(@NotNull String text) {
    JSTypeParser parser = new JSTypeParser(text, JSTypeSource.EMPTY);
    parser.parse(true);
    return Math.min(parser.getTypeStringLength(), text.length());
  }

  private static String firstWord(@NotNull String text) {
    int end = 0;
    while (end < text.length() && !Character.isWhitespace(text.charAt(end))) end++;
    return text.substring(0, end);
  }

  /** The first tag of the types in the element's doc comment (or in the comment itself): its name or type. */
  @Nullable
  private static String findTag(@Nullable PsiElement element, @NotNull MetaDocType... types) {
    PsiComment comment = element instanceof PsiComment ? (PsiComment)element : findDocComment(element);
    if (comment == null) return null;
    String[] result = new String[1];
    boolean[] found = new boolean[1];
    processDocumentationTextFromComment(comment.getNode(), new TagFinder() {
      @Override
      public boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue,
                                    @Nullable String remainingLineContent, @NotNull String tagName, @NotNull String docLine) {
        for (MetaDocType wanted : types) {
          if (type == wanted) {
            result[0] = matchName;
            found[0] = true;
            return false;
          }
        }
        return true;
      }
    });
    return found[0] ? StringUtil.notNullize(result[0]) : null;
  }

  private abstract static class TagFinder implements JSDocumentationProcessor {
    @Override
    public boolean needsPlainCommentData() {
      return false;
    }

    @Override
    public boolean onCommentLine(@NotNull String line) {
      return true;
    }

    @Override
    public void postProcess() {
    }
  }

  // ---- the comments of elements

  /** Whether the element is a doc comment ({@code /** ... *}{@code /}). */
  private static boolean isDocComment(@Nullable PsiElement element) {
    return element instanceof PsiComment &&
           (element.getNode().getElementType() == JSStubElementTypes.DOC_COMMENT || element.getText().startsWith("/**"));
  }

  /**
   * The doc comment of the element: its first child (the parser puts a declaration's comment in it), right before it,
   * or so for what it is the first part of (its statement, its export); a value is documented as what it is assigned to.
   */
  @Nullable
  public static PsiComment findDocComment(@Nullable PsiElement element) {
    PsiElement anchor = element;
    if (anchor instanceof JSExpression && anchor.getParent() instanceof JSAssignmentExpression &&
        ((JSAssignmentExpression)anchor.getParent()).getROperand() == anchor) {
      anchor = ((JSAssignmentExpression)anchor.getParent()).getLOperand();
    }
    while (anchor != null && !(anchor instanceof com.intellij.psi.PsiFile)) {
      PsiElement first = anchor.getFirstChild();
      while (first instanceof PsiWhiteSpace) first = first.getNextSibling();
      if (isDocComment(first) && first != element) return (PsiComment)first;
      PsiElement previous = anchor.getPrevSibling();
      while (previous instanceof PsiWhiteSpace) previous = previous.getPrevSibling();
      if (isDocComment(previous)) return (PsiComment)previous;
      boolean firstPart = previous == null || anchor instanceof JSVariable && previous.getFirstChild() == null && !(previous instanceof PsiComment);
      if (!firstPart) return null;
      anchor = anchor.getParent();
    }
    return null;
  }

  /**
   * The element a doc comment documents: the declaration it is the first child of (where the parser puts it), or else the
   * one after it; of a statement, its variable or assignment target.
   */
  @Nullable
  public static PsiElement findAttachedElementFromComment(@NotNull PsiComment comment) {
    PsiElement next = comment.getParent();
    if (next == null || next instanceof com.intellij.psi.PsiFile || next.getFirstChild() != comment) {
      next = comment.getNextSibling();
      while (next instanceof PsiWhiteSpace || next instanceof PsiComment) next = next.getNextSibling();
    }
    if (next instanceof ES6ExportDeclaration) {
      for (PsiElement child = next.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof JSElement && !(child instanceof PsiWhiteSpace)) next = child;
      }
    }
    if (next instanceof JSVarStatement) {
      JSVariable[] variables = ((JSVarStatement)next).getVariables();
      return variables.length > 0 ? variables[0] : next;
    }
    if (next instanceof JSExpressionStatement) {
      JSExpression expression = ((JSExpressionStatement)next).getExpression();
      if (expression instanceof JSAssignmentExpression && ((JSAssignmentExpression)expression).getLOperand() instanceof JSDefinitionExpression) {
        return ((JSAssignmentExpression)expression).getLOperand();
      }
      return expression;
    }
    return next;
  }

  /** The qualified name of what the comment documents, or null. */
  @Nullable
  public static String findNameOfClassAppliedTo(@NotNull PsiComment comment) {
    PsiElement element = findAttachedElementFromComment(comment);
    return element instanceof JSQualifiedNamedElement ? ((JSQualifiedNamedElement)element).getQualifiedName() : null;
  }

  /** The {@code @param}s of the comment: each name with its type (null if none). */
  @NotNull
  public static List<Pair<String, String>> findParameters(@NotNull PsiComment comment) {
    List<Pair<String, String>> result = new ArrayList<Pair<String, String>>();
    processDocumentationTextFromComment(comment.getNode(), new TagFinder() {
      @Override
      public boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue,
                                    @Nullable String remainingLineContent, @NotNull String tagName, @NotNull String docLine) {
        if (type == MetaDocType.PARAMETER) result.add(Pair.create(matchName, matchValue));
        return true;
      }
    });
    return result;
  }

  /** The type of {@code @return} of the element's doc comment (or of the comment). */
  @Nullable
  public static String findReturnType(@Nullable PsiElement element) {
    return StringUtil.nullize(findTag(element, MetaDocType.RETURN));
  }

  /** The type of {@code @type} (or of the {@code @param} of a parameter) the element's doc comment says. */
  @Nullable
  public static String findType(@Nullable PsiElement element) {
    if (element instanceof JSParameter) {
      JSFunction function = ((JSParameter)element).getDeclaringFunction();
      PsiComment comment = function != null ? findDocComment(function) : null;
      if (comment != null) {
        for (Pair<String, String> parameter : findParameters(comment)) {
          if (parameter.first.equals(((JSParameter)element).getName())) return parameter.second;
        }
      }
      return null;
    }
    return StringUtil.nullize(findTag(element, MetaDocType.TYPE));
  }

  /** The type a comment right before a parenthesized expression casts it to: {@code /** @type {T} *}{@code / (x)}. */
  @Nullable
  public static JSType findTypeFromInlineComment(@NotNull JSExpression expression) {
    if (!(expression instanceof JSParenthesizedExpression)) return null;
    PsiElement previous = expression.getPrevSibling();
    while (previous instanceof PsiWhiteSpace) previous = previous.getPrevSibling();
    if (!isDocComment(previous)) return null;
    return JSTypeUtils.createType(findTag(previous, MetaDocType.TYPE), JSTypeSourceFactory.createTypeSource(expression, true));
  }

  /** The type {@code @this} gives the function's {@code this}. */
  @Nullable
  public static String findContextType(@Nullable PsiElement function) {
    return StringUtil.nullize(findTag(function, MetaDocType.THIS));
  }

  /** The name or type of the first tag of the types in the element's doc comment. */
  @Nullable
  public static String findDocForAnchor(@Nullable PsiElement anchor, @NotNull MetaDocType... types) {
    return findTag(anchor, types);
  }

  public static boolean hasJSDocTag(@Nullable PsiElement element, @NotNull MetaDocType... types) {
    return findTag(element, types) != null;
  }

  public static boolean calculateDeprecated(@NotNull PsiElement element) {
    return hasJSDocTag(element, MetaDocType.DEPRECATED);
  }

  /** Whether the element is deprecated (an indexed element as its stub says, another by its doc comment). */
  public static boolean isDeprecated(@Nullable PsiElement element) {
    if (element instanceof JSPsiElementBase) return ((JSPsiElementBase)element).isDeprecated();
    return element != null && calculateDeprecated(element);
  }

  /** A class (a class, or {@code @constructor}/{@code @class}), an interface ({@code @interface}), or neither. */
  @NotNull
  public static JSClassIndex.ClassOrInterface isClassOrInterface(@NotNull JSQualifiedNamedElement element) {
    if (element instanceof JSClass) {
      return ((JSClass)element).isInterface() ? JSClassIndex.ClassOrInterface.INTERFACE : JSClassIndex.ClassOrInterface.CLASS;
    }
    if (!(element instanceof JSFunction || element instanceof JSDefinitionExpression || element instanceof JSVariable)) {
      return JSClassIndex.ClassOrInterface.NONE;
    }
    if (hasJSDocTag(element, MetaDocType.INTERFACE)) return JSClassIndex.ClassOrInterface.INTERFACE;
    if (hasJSDocTag(element, MetaDocType.CONSTRUCTOR, MetaDocType.CLASS)) return JSClassIndex.ClassOrInterface.CLASS;
    return JSClassIndex.ClassOrInterface.NONE;
  }

  /** The name JSDoc writes in lower case for a type of JavaScript, capitalized ({@code string}: String). */
  @NotNull
  public static String doCapitalizeCommentTypeIfNeeded(@NotNull String type) {
    String capitalized = CAPITALIZED_TYPES.get(type);
    return capitalized != null ? capitalized : type;
  }

  // ---- editing comments

  /** A tag as read from its text: its kind and the name (or type) it gives. */
  public static class DocTag {
    public final MetaDocType type;
    public final String matchName;

    DocTag(MetaDocType type, String matchName) {
      this.type = type;
      this.matchName = matchName;
    }
  }

  /** The tag the text ({@code @param {T} name ...}) is, or null. */
  @Nullable
  public static DocTag getDocTag(@NotNull String text) {
    Matcher matcher = TAG.matcher(text.trim());
    MetaDocType type = matcher.matches() ? TAGS.get(matcher.group(1).toLowerCase()) : null;
    if (type == null) return null;
    final DocTag[] result = new DocTag[1];
    processTag(type, matcher.group(1), matcher.group(2), text, new JSDocumentationProcessor() {
      @Override
      public boolean needsPlainCommentData() {
        return false;
      }

      @Override
      public boolean onCommentLine(@NotNull String line) {
        return true;
      }

      @Override
      public boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue,
                                    @Nullable String remainingLineContent, @NotNull String tagName, @NotNull String docLine) {
        if (type != MetaDocType.OPTIONAL_PARAMETERS) result[0] = new DocTag(type, matchName);
        return result[0] == null;
      }

      @Override
      public void postProcess() {
      }
    });
    return result[0];
  }

  /** Whether the doc comment of the parameter's function says it is optional: {@code @param {T} [name]} or {@code {T=}}. */
  public static boolean isOptionalParameter(@NotNull JSParameter parameter) {
    PsiComment comment = findDocComment(parameter.getDeclaringFunction());
    String name = parameter.getName();
    if (comment == null || name == null) return false;
    final boolean[] optional = {false};
    processDocumentationTextFromComment(comment.getNode(), new JSDocumentationProcessor() {
      @Override
      public boolean needsPlainCommentData() {
        return false;
      }

      @Override
      public boolean onCommentLine(@NotNull String line) {
        return true;
      }

      @Override
      public boolean onPatternMatch(@NotNull MetaDocType type, @Nullable String matchName, @Nullable String matchValue,
                                    @Nullable String remainingLineContent, @NotNull String tagName, @NotNull String docLine) {
        if (name.equals(matchName) && (type == MetaDocType.OPTIONAL_PARAMETERS ||
                                       type == MetaDocType.PARAMETER && matchValue != null && matchValue.endsWith("="))) {
          optional[0] = true;
        }
        return !optional[0];
      }

      @Override
      public void postProcess() {
      }
    });
    return optional[0];
  }

  /** The doc comment of the function. */
  @Nullable
  public static PsiComment findFunctionComment(@NotNull JSFunction function) {
    return findDocComment(function);
  }

  /**
   * Edits the function's doc comment through the document: the tags at the indexes of toRemove (in the comment's tags)
   * go with their lines, the tags of toReplace (by index) get their new text, and a line is added for each tag of
   * toCreate ({@code param {T} name}); a comment is made when the function has none and there is a tag to add. The
   * document is committed after.
   */
  public static void createOrUpdateTagsInDocComment(@NotNull JSFunction function, @NotNull Document document, @Nullable List<String> toCreate,
                                                    @Nullable Map<Integer, String> toReplace, @Nullable Set<Integer> toRemove) {
    editTags(function, document, toCreate, toReplace, toRemove);
    com.intellij.psi.PsiDocumentManager.getInstance(function.getProject()).commitDocument(document);
  }

  private static void editTags(@NotNull JSFunction function, @NotNull Document document, @Nullable List<String> toCreate,
                               @Nullable Map<Integer, String> toReplace, @Nullable Set<Integer> toRemove) {
    PsiComment comment = findDocComment(function);
    String text = document.getText();
    int functionStart = function.getTextRange().getStartOffset();
    int lineStart = text.lastIndexOf('\n', functionStart - 1) + 1;
    String indent = text.substring(lineStart, functionStart);
    if (!indent.isBlank()) indent = "";
    if (comment == null) {
      if (toCreate == null || toCreate.isEmpty()) return;
      StringBuilder created = new StringBuilder("/**\n");
      for (String tag : toCreate) created.append(indent).append(" * @").append(tag).append('\n');
      document.insertString(functionStart, created.append(indent).append(" */\n").append(indent));
      return;
    }
    TextRange range = comment.getTextRange();
    if (toCreate != null && !toCreate.isEmpty()) {
      int end = range.getEndOffset() - 2;
      int endLine = text.lastIndexOf('\n', end - 1) + 1;
      StringBuilder added = new StringBuilder();
      if (text.substring(endLine, end).isBlank()) {
        for (String tag : toCreate) added.append(indent).append(" * @").append(tag).append('\n');
        document.insertString(endLine, added);
      }
      else {
        for (String tag : toCreate) added.append('\n').append(indent).append(" * @").append(tag);
        document.insertString(end, added.append('\n').append(indent).append(' '));
      }
    }
    JSDocTag[] tags = comment instanceof JSDocComment ? ((JSDocComment)comment).getTags() : new JSDocTag[0];
    for (int i = tags.length - 1; i >= 0; i--) {
      TextRange tag = tags[i].getTextRange();
      if (toReplace != null && toReplace.containsKey(i)) {
        document.replaceString(tag.getStartOffset(), tag.getEndOffset(), "@" + toReplace.get(i));
      }
      else if (toRemove != null && toRemove.contains(i)) {
        int start = text.lastIndexOf('\n', tag.getStartOffset() - 1);
        int end = text.indexOf('\n', tag.getEndOffset());
        if (start >= range.getStartOffset() && end >= 0 && end < range.getEndOffset()) document.deleteString(start, end);
        else document.deleteString(tag.getStartOffset(), tag.getEndOffset());
      }
    }
  }
}
