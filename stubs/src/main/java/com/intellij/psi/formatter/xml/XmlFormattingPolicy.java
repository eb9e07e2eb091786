// Stand-in for the XML plug-in's XmlFormattingPolicy: how the XML around an embedded script is formatted. The host has no
// XML formatter, so nothing uses one.
package com.intellij.psi.formatter.xml;

public abstract class XmlFormattingPolicy {
}
