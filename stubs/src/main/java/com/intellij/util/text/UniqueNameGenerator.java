// Stand-in for the host platform's UniqueNameGenerator: makes names that are not taken.
package com.intellij.util.text;

public class UniqueNameGenerator {
}
