// Stand-in for the host platform's ILightLazyParseableElementType: a lazy type that parses its text into a light tree.
package com.intellij.psi.tree;

import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterLazyParseableNode;
import com.intellij.util.diff.FlyweightCapableTreeStructure;

public interface ILightLazyParseableElementType {
  FlyweightCapableTreeStructure<LighterASTNode> parseContents(LighterLazyParseableNode chameleon);
}
