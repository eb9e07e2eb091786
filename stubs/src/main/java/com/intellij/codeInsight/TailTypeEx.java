// Stand-in for the host platform's TailTypeEx: more tails: an opening parenthesis.
package com.intellij.codeInsight;

public class TailTypeEx {
  public static final TailType SMART_LPARENTH = new TailType.CharTailType('(');
}
