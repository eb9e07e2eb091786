/*
 * Registers JavaScript with the IDE's code style settings. It names the language, chooses which
 * standard and JavaScript-specific options each settings tab shows and how they are labelled, and
 * supplies the sample code each tab formats as its preview. The framework calls getCodeSample and
 * customizeSettings once per SettingsType, so the tab-to-sample switch and the tab-to-options
 * branches have to stay in step for a tab's preview to show the effect of the options it lists.
 * Default common settings, the indent editor, display priority and the preview right margin are
 * separate per-language hooks. The public static arrays and sample strings at the bottom are
 * constants that the methods only read.
 */
package com.intellij.lang.javascript.formatter;

import com.intellij.application.options.IndentOptionsEditor;
import com.intellij.application.options.SmartIndentOptionsEditor;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.psi.codeStyle.CodeStyleSettingsCustomizable;
import com.intellij.psi.codeStyle.CommonCodeStyleSettings;
import com.intellij.psi.codeStyle.DisplayPriority;
import com.intellij.psi.codeStyle.LanguageCodeStyleSettingsProvider;
import com.intellij.util.PlatformUtils;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps no instance fields. Each answer depends only on the SettingsType argument and the static
 * constants, except display priority, which also depends on the PlatformUtils check.
 */
public class JSLanguageCodeStyleSettingsProvider extends LanguageCodeStyleSettingsProvider {

  /**
   * Returns the shared JavascriptLanguage instance. getDefaultCommonSettings passes this value to
   * the CommonCodeStyleSettings constructor, so the defaults it builds are tied to the same
   * language.
   */
  @NotNull
  @Override
  public Language getLanguage() {
    return JavascriptLanguage.INSTANCE;
  }

  /**
   * Chooses the preview text for a settings tab. Tabs without their own case fall to default and
   * get GENERAL_CODE_SAMPLE; for example, LANGUAGE_SPECIFIC gets it, so that sample is the preview
   * for the LINE_COMMENT_AT_FIRST_COLUMN option shown in customizeSettings.
   */
  public String getCodeSample(@NotNull SettingsType settingsType) {
    switch (settingsType) {
      case WRAPPING_AND_BRACES_SETTINGS:
        return WRAPPING_CODE_SAMPLE;
      case BLANK_LINES_SETTINGS:
        return BLANK_LINES_CODE_SAMPLE;
      case SPACING_SETTINGS:
        return SPACING_CODE_SAMPLE;
      case INDENT_SETTINGS:
        return INDENTS_CODE_SAMPLE;
      default:
        return GENERAL_CODE_SAMPLE;
    }
  }

  /**
   * Returns KEY_LANGUAGE_SETTINGS when PlatformUtils.isWebStorm() is true and LANGUAGE_SETTINGS
   * otherwise. Where JavaScript is listed among the language pages therefore depends on which IDE
   * is running.
   */
  @Override
  public DisplayPriority getDisplayPriority() {
    return PlatformUtils.isWebStorm() ?  DisplayPriority.KEY_LANGUAGE_SETTINGS : DisplayPriority.LANGUAGE_SETTINGS;
  }

  /**
   * Each branch first exposes a fixed list of standard CommonCodeStyleSettings options and then
   * adds JSCodeStyleSettings fields or relabels standard ones. Tab types that match no branch,
   * such as INDENT_SETTINGS, get nothing added here. Option names are passed as plain strings, so
   * they must spell the target field names exactly, and the compiler does not check them.
   */
  @Override
  public void customizeSettings(@NotNull CodeStyleSettingsCustomizable consumer, @NotNull SettingsType settingsType) {
    if (settingsType == SettingsType.SPACING_SETTINGS) {
      // Exposes the whole STANDARD_SPACING_OPTIONS array at once. The renames further down all
      // target names from this array, and they run after this call.
      consumer.showStandardOptions(STANDARD_SPACING_OPTIONS);

      // These options live in JSCodeStyleSettings, not in the common settings. The last argument
      // picks the group each one appears under: other spaces, before parentheses, or within.
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACE_BEFORE_PROPERTY_COLON",
                                JSBundle.message("space.before.name.value.separator"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACE_AFTER_PROPERTY_COLON",
                                JSBundle.message("space.after.name.value.separator"), CodeStyleSettingsCustomizable.SPACES_OTHER);
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACE_BEFORE_FUNCTION_LEFT_PARENTH",
                                JSBundle.message("space.before.function.left.parenth"), CodeStyleSettingsCustomizable.SPACES_BEFORE_PARENTHESES);
      consumer.showCustomOption(JSCodeStyleSettings.class, "SPACES_WITHIN_OBJECT_LITERAL_BRACES",
                                JSBundle.message("spaces.within.object.literal.braces"), CodeStyleSettingsCustomizable.SPACES_WITHIN);

      // Relabels the method-named standard options with function wording. The same two messages,
      // function call and function declaration, are applied to both the before-parentheses pair
      // and the within-parentheses pair. All five names renamed here appear in
      // STANDARD_SPACING_OPTIONS.
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_CALL_PARENTHESES", JSBundle.message("js.function.call.parentheses"));
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_PARENTHESES", JSBundle.message("js.function.declaration.parentheses"));
      consumer.renameStandardOption("SPACE_WITHIN_METHOD_CALL_PARENTHESES", JSBundle.message("js.function.call.parentheses"));
      consumer.renameStandardOption("SPACE_WITHIN_METHOD_PARENTHESES", JSBundle.message("js.function.declaration.parentheses"));
      consumer.renameStandardOption("SPACE_BEFORE_METHOD_LBRACE", JSBundle.message("js.space.before.function.left.brace"));
    }
    else if (settingsType == SettingsType.BLANK_LINES_SETTINGS) {
      // KEEP_BLANK_LINES_IN_CODE is the only blank-lines option exposed, so this tab's preview
      // shows only how runs of empty lines are kept or collapsed.
      consumer.showStandardOptions(STANDARD_BLANK_LINES_OPTIONS);
    }
    else if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) {
      // Every name renamed in this branch is in STANDARD_WRAPPING_OPTIONS, which is shown first.
      // The array-initializer brace options get bracket wording because JavaScript array literals
      // use square brackets, not braces.
      consumer.showStandardOptions(STANDARD_WRAPPING_OPTIONS);
      consumer.renameStandardOption("ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE", JSBundle.message("js.array.new.line.after.left.bracket"));
      consumer.renameStandardOption("ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE", JSBundle.message("js.array.new.line.before.right.bracket"));
      consumer.renameStandardOption("METHOD_BRACE_STYLE", JSBundle.message("js.function.brace.style"));
      consumer.renameStandardOption("METHOD_PARAMETERS_WRAP", JSBundle.message("js.function.parameters.wrap"));
      consumer.renameStandardOption("CALL_PARAMETERS_WRAP", JSBundle.message("js.function.call.wrap"));
      // OBJECT_LITERAL_WRAP is a JSCodeStyleSettings field shown under a literal label with a null
      // group. WRAP_OPTIONS supplies the choice labels and WRAP_VALUES the matching stored values,
      // so the field holds one of the WRAP_VALUES entries.
      consumer.showCustomOption(JSCodeStyleSettings.class, "OBJECT_LITERAL_WRAP", "Object literals", null,
                                CodeStyleSettingsCustomizable.WRAP_OPTIONS,
                                CodeStyleSettingsCustomizable.WRAP_VALUES);
    }
    else if (settingsType == SettingsType.LANGUAGE_SPECIFIC) {
      // This is the only option on the language-specific tab; getDefaultCommonSettings sets its
      // default to false.
      consumer.showStandardOptions("LINE_COMMENT_AT_FIRST_COLUMN");
    }
  }

  /**
   * Builds a fresh settings object on every call. Only the continuation indent and
   * LINE_COMMENT_AT_FIRST_COLUMN are changed; every other field keeps the CommonCodeStyleSettings
   * default.
   */
  @Override
  public CommonCodeStyleSettings getDefaultCommonSettings() {
    CommonCodeStyleSettings commonSettings = new CommonCodeStyleSettings(getLanguage());
    // initIndentOptions gives commonSettings its IndentOptions object and returns it. The next
    // line writes through that returned object, so the indent change lands in the settings being
    // returned.
    CommonCodeStyleSettings.IndentOptions indentOptions = commonSettings.initIndentOptions();
    indentOptions.CONTINUATION_INDENT_SIZE = 4;
    commonSettings.LINE_COMMENT_AT_FIRST_COLUMN = false;
    return commonSettings;
  }

  /**
   * Returns a new SmartIndentOptionsEditor on each call. Besides the basic indent fields, this
   * editor has a continuation indent field, which is where the default of 4 set above appears.
   */
  @Override
  public IndentOptionsEditor getIndentOptionsEditor() {
    return new SmartIndentOptionsEditor();

  }

  /**
   * Standard spacing option names exposed on the spacing tab, matched by name against
   * CommonCodeStyleSettings fields. The spacing branch of customizeSettings shows them and then
   * relabels five of them.
   */
  public static final String[] STANDARD_SPACING_OPTIONS = {
    "SPACE_AFTER_COLON",
    "SPACE_AFTER_COMMA",
    "SPACE_AFTER_QUEST",
    "SPACE_AROUND_ADDITIVE_OPERATORS",
    "SPACE_AROUND_ASSIGNMENT_OPERATORS",
    "SPACE_AROUND_BITWISE_OPERATORS",
    "SPACE_AROUND_BITWISE_OPERATORS",
    "SPACE_AROUND_EQUALITY_OPERATORS",
    "SPACE_AROUND_LOGICAL_OPERATORS",
    "SPACE_AROUND_MULTIPLICATIVE_OPERATORS",
    "SPACE_AROUND_RELATIONAL_OPERATORS",
    "SPACE_BEFORE_CATCH_LBRACE",
    "SPACE_BEFORE_COLON",
    "SPACE_BEFORE_COMMA",
    "SPACE_BEFORE_ELSE_LBRACE",
    "SPACE_BEFORE_FINALLY_LBRACE",
    "SPACE_BEFORE_FOR_LBRACE",
    "SPACE_BEFORE_FOR_PARENTHESES",
    "SPACE_BEFORE_IF_LBRACE",
    "SPACE_BEFORE_IF_PARENTHESES",
    "SPACE_BEFORE_METHOD_CALL_PARENTHESES",
    "SPACE_BEFORE_METHOD_LBRACE",
    "SPACE_BEFORE_METHOD_PARENTHESES",
    "SPACE_BEFORE_QUEST",
    "SPACE_BEFORE_SEMICOLON",
    "SPACE_BEFORE_SWITCH_LBRACE",
    "SPACE_BEFORE_SWITCH_PARENTHESES",
    "SPACE_BEFORE_TRY_LBRACE",
    "SPACE_BEFORE_TYPE",
    "SPACE_BEFORE_WHILE_LBRACE",
    "SPACE_BEFORE_WHILE_PARENTHESES",
    "SPACE_WITHIN_CATCH_PARENTHESES",
    "SPACE_WITHIN_FOR_PARENTHESES",
    "SPACE_WITHIN_IF_PARENTHESES",
    "SPACE_WITHIN_METHOD_CALL_PARENTHESES",
    "SPACE_WITHIN_METHOD_PARENTHESES",
    "SPACE_WITHIN_SWITCH_PARENTHESES",
    "SPACE_WITHIN_WHILE_PARENTHESES",
    "SPACE_WITHIN_BRACKETS",
    "SPACE_BEFORE_CATCH_PARENTHESES",
    "SPACE_AROUND_SHIFT_OPERATORS",
    "SPACE_AROUND_UNARY_OPERATOR",
    "SPACE_BEFORE_DO_LBRACE",
    "SPACE_BEFORE_WHILE_KEYWORD",
    "SPACE_BEFORE_ELSE_KEYWORD",
    "SPACE_BEFORE_CATCH_KEYWORD",
    "SPACE_BEFORE_FINALLY_KEYWORD"};

  /**
   * A single entry, so blank-line control for JavaScript is limited to how many empty lines are
   * kept in code.
   */
  public static final String[] STANDARD_BLANK_LINES_OPTIONS = {"KEEP_BLANK_LINES_IN_CODE"};
  /**
   * Standard wrapping and brace option names for the wrapping tab. The list includes RIGHT_MARGIN
   * and WRAP_COMMENTS, which the long JSDoc and line comments in WRAPPING_CODE_SAMPLE give
   * something to act on. customizeSettings relabels five of these names.
   */
  public static final String[] STANDARD_WRAPPING_OPTIONS = {
    "RIGHT_MARGIN",
    "KEEP_LINE_BREAKS",
    "KEEP_FIRST_COLUMN_COMMENT",
    "KEEP_SIMPLE_BLOCKS_IN_ONE_LINE",
    "KEEP_SIMPLE_METHODS_IN_ONE_LINE",
    "BRACE_STYLE",
    "METHOD_BRACE_STYLE",
    "METHOD_PARAMETERS_WRAP",
    "METHOD_PARAMETERS_LPAREN_ON_NEXT_LINE",
    "METHOD_PARAMETERS_RPAREN_ON_NEXT_LINE",
    "ALIGN_MULTILINE_PARAMETERS",
    "CALL_PARAMETERS_WRAP",
    "CALL_PARAMETERS_LPAREN_ON_NEXT_LINE",
    "CALL_PARAMETERS_RPAREN_ON_NEXT_LINE",
    "ALIGN_MULTILINE_PARAMETERS_IN_CALLS",
    "IF_BRACE_FORCE",
    "ELSE_ON_NEW_LINE",
    "FOR_STATEMENT_WRAP",
    "ALIGN_MULTILINE_FOR",
    "FOR_STATEMENT_LPAREN_ON_NEXT_LINE",
    "FOR_STATEMENT_RPAREN_ON_NEXT_LINE",
    "FOR_BRACE_FORCE",
    "WHILE_BRACE_FORCE",
    "DOWHILE_BRACE_FORCE",
    "WHILE_ON_NEW_LINE",
    "INDENT_CASE_FROM_SWITCH",
    "CATCH_ON_NEW_LINE",
    "BINARY_OPERATION_WRAP",
    "BINARY_OPERATION_SIGN_ON_NEXT_LINE",
    "ALIGN_MULTILINE_BINARY_OPERATION",
    "PARENTHESES_EXPRESSION_LPAREN_WRAP",
    "PARENTHESES_EXPRESSION_RPAREN_WRAP",
    "ASSIGNMENT_WRAP",
    "PLACE_ASSIGNMENT_SIGN_ON_NEXT_LINE",
    "ALIGN_MULTILINE_TERNARY_OPERATION",
    "TERNARY_OPERATION_WRAP",
    "TERNARY_OPERATION_SIGNS_ON_NEXT_LINE",
    "ALIGN_MULTILINE_ARRAY_INITIALIZER_EXPRESSION",
    "ARRAY_INITIALIZER_WRAP",
    "ARRAY_INITIALIZER_LBRACE_ON_NEXT_LINE",
    "ARRAY_INITIALIZER_RBRACE_ON_NEXT_LINE",
    "SPECIAL_ELSE_IF_TREATMENT",
    "FINALLY_ON_NEW_LINE",
    "WRAP_COMMENTS"};

  /**
   * Only the wrapping tab previews at a 40-column margin; every other tab uses the superclass
   * value. For example, the numbers line in WRAPPING_CODE_SAMPLE is 59 characters long, so it
   * crosses the margin and the wrap settings visibly change the preview.
   */
  @Override
  public int getRightMargin(@NotNull SettingsType settingsType) {
    if (settingsType == SettingsType.WRAPPING_AND_BRACES_SETTINGS) return 40;
    return super.getRightMargin(settingsType);
  }


  /**
   * Written with missing spaces, uneven indentation, a two-line blank gap, one-line braced blocks
   * and unbraced if and for bodies. Formatting it in the general preview therefore changes many
   * lines at once. The \" escapes produce plain double quotes in the JavaScript text.
   */
  public static final String GENERAL_CODE_SAMPLE = "function foo(){\n" +
                                                    "  ct(a,b)\n" +
                                                    "\n" +
                                                    "\n" +
                                                    "  c0=c0+1\n" +
                                                    "   if (c0 >= 2)cl0.left=-100\n" +
                                                    "  TC=TC+1\n" +
                                                    "  if (Fm >= Fl){Fm=Fl}\n" +
                                                    "  while (TC != Bl){Bo+=1;x++}\n" +
                                                    "  if (Bo >= 1){\n" +
                                                    "   x=x-5\n" +
                                                    "   if (x >= 0){\n" +
                                                    "    if (s!=\"C\") return\n" +
                                                    "   }\n" +
                                                    "   if (x == 0){\n" +
                                                    "    if (x <= 0){\n" +
                                                    "     if (s!=\"C\"){\n" +
                                                    "      x=1\n" +
                                                    "     }else{\n" +
                                                    "      x=10\n" +
                                                    "     }\n" +
                                                    "    }\n" +
                                                    "   }\n" +
                                                    "   x=0\n" +
                                                    "   for (x1=0; x1<10; x1++) if (EX[x1] >= -50){x=1}\n" +
                                                    "   if (x == 0) B(\"a\",\"b\")\n" +
                                                    "  }\n" +
                                                    "}";

  /**
   * Wrapping-tab preview. The one-line buzz function covers KEEP_SIMPLE_METHODS_IN_ONE_LINE, and
   * the unbraced if and for bodies cover the brace-force options. The nested object literal and
   * the long array cover OBJECT_LITERAL_WRAP and the array initializer options. The ternaries, the
   * binary condition, the else-if chain, the while and do-while loops, and the switch and
   * try/catch blocks give the remaining wrapping and new-line options a construct to work on.
   */
  public static final String WRAPPING_CODE_SAMPLE = "function buzz() { return 0; }\n" +
                                                       "\n" +
                                                       "var foo = {\n" +
                                                       "\n" +
                                                       "    numbers:['one', 'two', 'three', 'four', 'five', 'six'],\n" +
                                                       "    data : {a:{id: 123, type: \"String\", isAvailable: true},\n" +
                                                       "b:{id: 456, type:\"Int\"}},\n" +
                                                       "// fBar : function (x,y);\n" +
                                                       "    fOne:function(a, b, c, d, e, f, g, h) {\n" +
                                                       "        var x = a + b + c + d + e + f + g + h;\n" +
                                                       "        fTwo(a, b, c, fThree(d, e, f, g, h));\n" +
                                                       "        var z = a == 'Some string' ? 'yes' : 'no';\n" +
                                                       "        z = a == 10 ? 'yes' : 'no';\n" +
                                                       "        var colors = ['red', 'green', 'blue', 'black', 'white', 'gray'];\n" +
                                                       "        for (j = 0; j < 2; j ++) i = a;        for (var i = 0; i < colors.length; i++)\n" +
                                                       "             var colorString = this.numbers[i];\n" +
                                                       "    },\n" +
                                                       "\n" +
                                                       "    /**\n" +
                                                       "     * Function JSDoc. Long lines can be wrapped with 'Comments'/'Wrap at right margin' option\n" +
                                                       "     * @param {string} a Parameter A description.\n" +
                                                       "     * @param {string} b Parameter B description. Can extend beyond the right margin.\n" +
                                                       "     */\n" +
                                                       "    fTwo:function(a, b, c, d) {\n" +
                                                       "        foo(a, b, c, d); // Line comment which can be wrapped if long.\n" +
                                                       "        if (true)\n" +
                                                       "            return c;\n" +
                                                       "        if (a == 'one' && (b == 'two' || c == 'three')) {\n" +
                                                       "            return a + b + c + d;\n" +
                                                       "        } else return strD;\n" +
                                                       "        if (a == 'one') {\n" +
                                                       "            return 1;\n" +
                                                       "        }\n" +
                                                       "        else if(a == 'two') {\n" +
                                                       "            return 2;\n" +
                                                       "        }\n" +
                                                       "        var number = -10;\n" +
                                                       "        while (x < 0) {\n" +
                                                       "            number = number + 1;\n" +
                                                       "        }\n" +
                                                       "        do {\n" +
                                                       "            number = number + 1;\n" +
                                                       "        } while (number < 10);\n" +
                                                       "        return d;\n" +
                                                       "    },\n" +
                                                       "\n" +
                                                       "    fThree:function(strA, strB, strC, strD, strE) {\n" +
                                                       "        var number = prompt(\"Enter a number:\", 0);\n" +
                                                       "        switch (number) {\n" +
                                                       "            case 0 :\n" +
                                                       "                alert(\"Zero\");\n" +
                                                       "                break;\n" +
                                                       "            case 1:\n" +
                                                       "                alert(\"One\");\n" +
                                                       "                break;\n" +
                                                       "        }\n" +
                                                       "        try {\n" +
                                                       "            a[2]= 10;\n" +
                                                       "        }\n" +
                                                       "        catch(e) {\n" +
                                                       "            alert(\"Failure: \" + e.message);\n" +
                                                       "        }\n" +
                                                       "        return strA + strB + strC + strD + strE;\n" +
                                                       "    }\n" +
                                                       "};";
  /**
   * The object literal holds blank-line runs of two, one and three lines, so
   * KEEP_BLANK_LINES_IN_CODE visibly changes them. For example, with a limit of 1, the three empty
   * lines before b collapse to one, while the single empty line after alert('A') stays.
   */
  public static final String BLANK_LINES_CODE_SAMPLE = "var x = {\n" +
                                                        "    a:function() {\n" +
                                                        "\n" +
                                                        "\n" +
                                                        "        alert('A');\n" +
                                                        "\n" +
                                                        "    },\n" +
                                                        "\n" +
                                                        "\n" +
                                                        "\n" +
                                                        "    b:function() {\n" +
                                                        "        alert('B');\n" +
                                                        "    }\n" +
                                                        "\n" +
                                                        "}";

  /**
   * Commas and colons are written without spaces in the parameter list foo(x,y,z), the call
   * bar(1,b), the object literal and the array. This lets the comma, colon and property-colon
   * options show their effect. The if, for, switch, ternary, while, shift, bitwise,
   * try/catch/finally and do-while statements cover the keyword, operator and brace spacing
   * options in STANDARD_SPACING_OPTIONS.
   */
  public static final String SPACING_CODE_SAMPLE = "function foo(x,y,z) {\n" +
                                                    "    bar(1,b);\n" +
                                                    "    var i = 0;\n" +
                                                    "    var x = {0:\"zero\",1:\"one\"};\n" +
                                                    "    var a = [0,1,2];\n" +
                                                    "    var foo = function () {}\n" +
                                                    "    if (!i > 10) {\n" +
                                                    "        for (var j = 0; j < 10; j++) {\n" +
                                                    "            switch (j) {\n" +
                                                    "                case 0:\n" +
                                                    "                    value = \"zero\";\n" +
                                                    "                    break;\n" +
                                                    "                case 1:\n" +
                                                    "                    value = \"one\";\n" +
                                                    "                    break;\n" +
                                                    "            }\n" +
                                                    "            var c = j > 5 ? \"GT 5\" : \"LE 5\";\n" +
                                                    "        }\n" +
                                                    "    } else {\n" +
                                                    "        var j = 0;\n" +
                                                    "        try {\n" +
                                                    "            while (j < 10) {\n" +
                                                    "                if (i == j || j > 5) {\n" +
                                                    "                    a[j] = i + j * 12;\n" +
                                                    "                }\n" +
                                                    "                i = (j << 2) & 4;\n" +
                                                    "                j++;\n" +
                                                    "            }\n" +
                                                    "            do {\n" +
                                                    "                j--;\n" +
                                                    "            } while (j > 0)\n" +
                                                    "        } catch (e) {\n" +
                                                    "            alert(\"Failure: \" + e.message);\n" +
                                                    "        } finally {\n" +
                                                    "            reset(a,i);\n" +
                                                    "        }\n" +
                                                    "    }\n" +
                                                    "}";

  /**
   * A call whose arguments span several lines and include an object literal and a function
   * expression. The indent tab can therefore show the continuation indent of the arguments and the
   * block indent inside the literal and the function body together.
   */
  public static final String INDENTS_CODE_SAMPLE = "foo(\n" +
                                                     "        \"demo\",\n" +
                                                     "        {\n" +
                                                     "            title:\"Demo\",\n" +
                                                     "            width:100\n" +
                                                     "        },\n" +
                                                     "        function() {\n" +
                                                     "            alert(\"test\");\n" +
                                                     "        }\n" +
                                                     ");";

}
