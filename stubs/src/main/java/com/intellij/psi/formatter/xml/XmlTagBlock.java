// Stand-in for the XML plug-in's XmlTagBlock: the block of an XML tag. The host has no XML formatter, so it makes none.
package com.intellij.psi.formatter.xml;

import com.intellij.formatting.ASTBlock;

public abstract class XmlTagBlock implements ASTBlock {
}
