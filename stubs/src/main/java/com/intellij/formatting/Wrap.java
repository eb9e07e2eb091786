// Stand-in for the host platform's Wrap: where a long line may be broken. The stand-in's formatter breaks no long lines,
// so blocks have none.
package com.intellij.formatting;

public class Wrap {
}
