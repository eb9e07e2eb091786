package com.intellij.sql.dialects.functions;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.sql.dialects.SqlLanguageDialect;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Keyword;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Parameter;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ParameterBlock;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.Prototype;
import com.intellij.sql.dialects.functions.SqlFunctionDefinition.ValueParameter;
import com.intellij.sql.psi.SqlExpressionList;
import com.intellij.sql.psi.SqlFunctionCallExpression;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the built-in functions of a dialect from functions.txt beside its class. Each line gives
 * one form of a function:
 * <pre>
 *   NAME(items) attribute attribute=value
 * </pre>
 * Items are separated by commas. A word in capitals is a keyword, a word in small letters an
 * argument ("type" a data type, "name" a name), "*" stands for itself, "[...]" is optional,
 * "{A|B}" a choice and ", ..." repeats the item before it. A function without parentheses takes no
 * argument list. Lines starting with # are comments.
 */
public class SqlFunctionsUtil {
  private static final Logger LOG = Logger.getInstance(SqlFunctionsUtil.class);
  public static final String FUNCTIONS_FILE = "functions.txt";

  private SqlFunctionsUtil() {
  }

  private static final Key<SqlFunctionDefinition.Prototype> EXPLICIT_PROTOTYPE = Key.create("SQL_EXPLICIT_PROTOTYPE");

  /** Makes the form of the function that the call (made from text for it) stands for. */
  public static void setExplicitPrototype(@Nullable PsiElement call, @Nullable SqlFunctionDefinition.Prototype prototype) {
    if (call != null) call.putUserData(EXPLICIT_PROTOTYPE, prototype);
  }

  /**
   * The form of its function that the call uses: the one set for it, else the first whose parameters (those outside
   * optional parts) are as many as its arguments, else the function's first; null for a call of no known function.
   */
  @Nullable
  public static SqlFunctionDefinition.Prototype chooseTheBestPrototype(@NotNull SqlFunctionCallExpression call) {
    SqlFunctionDefinition.Prototype explicit = call.getUserData(EXPLICIT_PROTOTYPE);
    if (explicit != null) return explicit;
    SqlFunctionDefinition definition = call.getFunctionDefinition();
    if (definition == null || definition.getPrototypes().isEmpty()) return null;
    SqlExpressionList arguments = PsiTreeUtil.getChildOfType(call, SqlExpressionList.class);
    int count = arguments == null ? 0 : arguments.getExpressionList().size();
    for (SqlFunctionDefinition.Prototype prototype : definition.getPrototypes()) {
      int required = 0;
      for (Parameter parameter : prototype.getParameters()) {
        if (parameter instanceof ValueParameter) required++;
      }
      if (required == count) return prototype;
    }
    return definition.getPrototypes().get(0);
  }

  /** The functions of the dialect by their names, found in any case; none when the dialect has no file. */
  @NotNull
  public static Map<String, SqlFunctionDefinition> loadFunctionDefinition(@NotNull SqlLanguageDialect dialect) {
    Map<String, SqlFunctionDefinition> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    InputStream stream = dialect.getClass().getResourceAsStream(FUNCTIONS_FILE);
    if (stream == null) return result;
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
      String line;
      int lineNo = 0;
      while ((line = reader.readLine()) != null) {
        lineNo++;
        line = line.trim();
        if (line.isEmpty() || line.startsWith("#")) continue;
        try {
          parseLine(line, result);
        }
        catch (IllegalArgumentException e) {
          LOG.error(dialect.getID() + " " + FUNCTIONS_FILE + ":" + lineNo + ": " + e.getMessage());
        }
      }
    }
    catch (IOException e) {
      LOG.error(e);
    }
    return result;
  }

  /** Adds the form a line gives to the function it names. */
  static void parseLine(@NotNull String line, @NotNull Map<String, SqlFunctionDefinition> functions) {
    List<String> tokens = tokenize(line);
    if (tokens.isEmpty() || !isWord(tokens.get(0))) throw new IllegalArgumentException("function name expected: " + line);
    String name = tokens.get(0).toUpperCase(Locale.ENGLISH);
    int pos = 1;
    List<Parameter> params = null;
    if (pos < tokens.size() && tokens.get(pos).equals("(")) {
      int[] cursor = {pos + 1};
      params = parseItems(tokens, cursor, ")");
      pos = cursor[0] + 1;
    }
    Map<String, String> attributes = new LinkedHashMap<>();
    for (; pos < tokens.size(); pos++) {
      String attribute = tokens.get(pos);
      int eq = attribute.indexOf('=');
      if (eq > 0) attributes.put(attribute.substring(0, eq), attribute.substring(eq + 1));
      else attributes.put(attribute, "true");
    }
    SqlFunctionDefinition definition = functions.get(name);
    if (definition == null) {
      definition = new SqlFunctionDefinition(name, attributes);
      functions.put(name, definition);
    }
    else {
      definition.addAttributes(attributes);
    }
    if (params != null) {
      Prototype prototype = new Prototype(definition, definition.getPrototypes().size());
      prototype.getParams().addAll(params);
      definition.addPrototype(prototype);
    }
  }

  /** Reads items up to the closing token; cursor[0] ends on it. */
  private static List<Parameter> parseItems(List<String> tokens, int[] cursor, String close) {
    List<Parameter> result = new ArrayList<>();
    while (true) {
      if (cursor[0] >= tokens.size()) throw new IllegalArgumentException("'" + close + "' expected");
      String token = tokens.get(cursor[0]);
      if (token.equals(close)) return result;
      if (token.equals(",") && cursor[0] + 1 < tokens.size() && tokens.get(cursor[0] + 1).equals("...")) {
        Parameter last = lastItem(result);
        ParameterBlock repeated = new ParameterBlock(ParameterBlock.Kind.REPEATED);
        repeated.getParams().add(new Keyword(","));
        repeated.getParams().add(last);
        result.add(repeated);
        cursor[0] += 2;
        continue;
      }
      cursor[0]++;
      switch (token) {
        case "[" -> {
          ParameterBlock optional = new ParameterBlock(ParameterBlock.Kind.OPTIONAL);
          optional.getParams().addAll(parseItems(tokens, cursor, "]"));
          cursor[0]++;
          result.add(optional);
        }
        case "{" -> {
          ParameterBlock choice = new ParameterBlock(ParameterBlock.Kind.CHOICE);
          while (true) {
            ParameterBlock alternative = new ParameterBlock(ParameterBlock.Kind.SEQUENCE);
            alternative.getParams().addAll(parseAlternative(tokens, cursor));
            choice.getParams().add(alternative);
            String end = tokens.get(cursor[0]++);
            if (end.equals("}")) break;
          }
          result.add(choice);
        }
        case ",", "*" -> result.add(new Keyword(token));
        default -> {
          if (!isWord(token)) throw new IllegalArgumentException("unexpected '" + token + "'");
          result.add(toParameter(token));
        }
      }
    }
  }

  private static List<Parameter> parseAlternative(List<String> tokens, int[] cursor) {
    List<Parameter> result = new ArrayList<>();
    while (cursor[0] < tokens.size() && !tokens.get(cursor[0]).equals("|") && !tokens.get(cursor[0]).equals("}")) {
      String token = tokens.get(cursor[0]++);
      result.add(token.equals("*") || token.equals(",") ? new Keyword(token) : toParameter(token));
    }
    if (cursor[0] >= tokens.size()) throw new IllegalArgumentException("'}' expected");
    return result;
  }

  /** The item the repetition after it repeats: the last item since the comma before it. */
  private static Parameter lastItem(List<Parameter> items) {
    if (items.isEmpty()) throw new IllegalArgumentException("nothing to repeat");
    return items.get(items.size() - 1);
  }

  private static Parameter toParameter(String word) {
    if (word.equals(word.toUpperCase(Locale.ENGLISH))) return new Keyword(word);
    if (word.equals("type")) return new SqlFunctionDefinition.TypeParameter(word);
    if (word.equals("name")) return new SqlFunctionDefinition.ReferenceParameter(word);
    return new SqlFunctionDefinition.ValueParameter(word);
  }

  private static List<String> tokenize(String line) {
    List<String> result = new ArrayList<>();
    int i = 0;
    while (i < line.length()) {
      char c = line.charAt(i);
      if (Character.isWhitespace(c)) {
        i++;
      }
      else if (line.startsWith("...", i)) {
        result.add("...");
        i += 3;
      }
      else if ("()[]{}|,*".indexOf(c) >= 0) {
        result.add(String.valueOf(c));
        i++;
      }
      else {
        int start = i;
        while (i < line.length() && !Character.isWhitespace(line.charAt(i)) && "()[]{}|,*".indexOf(line.charAt(i)) < 0) i++;
        result.add(line.substring(start, i));
      }
    }
    return result;
  }

  private static boolean isWord(String token) {
    return !token.isEmpty() && (Character.isLetter(token.charAt(0)) || token.charAt(0) == '_');
  }
}
