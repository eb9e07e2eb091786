/*
 * Command-line tool that rewrites a script file, replacing bracketed lists of more than 1000
 * comma-separated integers with a generated JavaScript function expression that rebuilds the same
 * array at run time from a single string. main loads the file named by the first argument as
 * UTF-8. transform scans that text character by character and hands each qualifying list to a
 * callback that builds the replacement code. The rewritten text is written beside the input with
 * an ".out" suffix.
 */
package com.intellij.lang.javascript.linter.jshint.version;

import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.CharsetToolkit;
import com.intellij.util.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BigArrayLiteralSplitter {


  /**
   * A list is rewritten only if it has strictly more elements than this, so a list of exactly 1000
   * stays as it was.
   */
  private final static int MAX_ARRAY_LITERAL_SIZE = 1000;

  private static String transform(String text, Function<List<Integer>, String> processor) {
    StringBuilder out = new StringBuilder();
    for(int i = 0; i < text.length(); ) {
      char ch = text.charAt(i);
      if (ch == '[') {
        int startBracketInd = i;
        // The first ']' after the '[' is taken, so the text between them is treated as a flat
        // list; with no closing bracket the '[' is copied unchanged.
        int endBracketInd = text.indexOf(']', startBracketInd);
        if (endBracketInd != -1) {
          String sub = text.substring(startBracketInd + 1, endBracketInd);
          List<Integer> ints = parseInts(sub);
          // When parseInts returns null (a non-integer entry) or the list is short, only the '['
          // is copied and scanning resumes at the next character, so the inner text is still
          // scanned.
          if (ints != null && ints.size() > MAX_ARRAY_LITERAL_SIZE) {
            // big array literal
            String result = processor.fun(ints);
            out.append(result);
            // Jumps past the closing bracket so the replaced literal is not copied as well.
            i = endBracketInd + 1;
            continue;
          }
        }
      }
      out.append(ch);
      i++;
    }
    return out.toString();
  }

  private static List<Integer> parseInts(String sub) {
    Pattern pattern = Pattern.compile("\\s*,\\s*");
    // Splits on commas with any surrounding whitespace, so " 1 ,2" gives [1, 2]; "1, 2, x" gives
    // null, and an empty string yields one empty part and so also null.
    String[] parts = pattern.split(sub);
    List<Integer> ints = new ArrayList<Integer>();
    for(String s : parts) {
      try {
        int x = Integer.parseInt(s.trim());
        ints.add(x);
      } catch (Exception e) {
        e.printStackTrace();
        return null;
      }
    }
    return ints;
  }


  public static void main(String[] args) throws IOException {
    String path = args[0];
    String text = FileUtil.loadFile(new File(path), CharsetToolkit.UTF8_CHARSET);
    String out = transform(text, new Function<List<Integer>, String>() {
      @Override
      public String fun(List<Integer> integers) {
        List<String> lines = new ArrayList<String>();
        lines.add("(function () {");
        lines.add("  var a = new Array(" + integers.size() + ");");
        // The integers go into the generated code as one comma-joined string literal that is split
        // and parsed with radix 10, so a 1001-element list becomes a fixed ten-line function
        // expression instead of an array literal.
        lines.add("  var str = '" + StringUtil.join(integers, ",") + "';");
        lines.add("  var aStr = str.split(',');");
        lines.add("  var len = aStr.length;");
        lines.add("  for (var i = 0; i < len; i++) {");
        lines.add("    a[i] = parseInt(aStr[i], 10);");
        lines.add("  }");
        lines.add("  return a;");
        lines.add("})()");
        return StringUtil.join(lines, "\n");
      }
    });
    // The result goes to the input path plus ".out"; this method does not write to the input file.
    File outFile = new File(path + ".out");
    FileUtil.writeToFile(outFile, out);
  }
}
