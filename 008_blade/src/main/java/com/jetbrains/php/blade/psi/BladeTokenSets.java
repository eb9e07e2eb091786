package com.jetbrains.php.blade.psi;

import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Token sets of Blade templates and the directive table: the known directives, each with a token
 * type of its own, and the at-words that are no directives.
 */
public final class BladeTokenSets {
  public static final TokenSet WHITESPACES = TokenSet.create(BladeTokenTypes.WHITESPACE);
  public static final TokenSet COMMENTS = TokenSet.create(BladeTokenTypes.COMMENT);

  private static final List<String> DIRECTIVE_NAMES = List.of(
    "if", "elseif", "else", "endif", "unless", "endunless", "isset", "endisset",
    "for", "endfor", "foreach", "endforeach", "forelse", "empty", "endforelse", "while", "endwhile",
    "continue", "break", "switch", "case", "default", "endswitch",
    "extends", "section", "endsection", "show", "stop", "overwrite", "append", "yield", "parent", "hasSection",
    "include", "includeIf", "includeWhen", "includeFirst", "each",
    "component", "endcomponent", "slot", "endslot",
    "push", "endpush", "prepend", "endprepend", "stack",
    "can", "endcan", "cannot", "endcannot", "auth", "endauth", "guest", "endguest",
    "lang", "choice", "inject", "php", "endphp", "verbatim", "endverbatim", "json", "csrf", "method");

  /**
   * At-words that stay template text: a lone "@" and the at-rules of style sheets, which appear in
   * the style blocks of a page.
   */
  private static final Set<String> IGNORED = Set.of(
    "@", "@media", "@import", "@charset", "@font-face", "@keyframes", "@-webkit-keyframes", "@-moz-keyframes",
    "@page", "@supports", "@namespace", "@viewport", "@document", "@counter-style");

  private static final Map<String, IElementType> DIRECTIVES = new HashMap<>();

  static {
    for (String name : DIRECTIVE_NAMES) {
      DIRECTIVES.put("@" + name, new BladeTokenType("DIRECTIVE_" + name.toUpperCase()));
    }
  }

  private BladeTokenSets() {
  }

  /** The token type of a known directive, such as "@include"; null for any other text. */
  @Nullable
  public static IElementType getDirectiveType(@NotNull String directiveText) {
    return DIRECTIVES.get(directiveText);
  }

  /** Whether the at-word, such as "@media", is template text rather than a directive. */
  public static boolean shouldBeIgnored(@NotNull String directiveText) {
    return IGNORED.contains(directiveText);
  }
}
