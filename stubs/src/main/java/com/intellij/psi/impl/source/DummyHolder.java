// Stand-in for the host platform's DummyHolder: a file that holds elements made from text.
package com.intellij.psi.impl.source;

public class DummyHolder {
}
