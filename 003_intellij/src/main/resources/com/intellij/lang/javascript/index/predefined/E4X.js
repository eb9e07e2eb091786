// ECMAScript for XML: declarations for the IDE, not run.
function XML(value) {}
XML.prototype.attributes = function () { return new XMLList(); };
XML.prototype.children = function () { return new XMLList(); };
XML.prototype.toXMLString = function () { return ""; };
function XMLList(value) {}
XMLList.prototype.length = function () { return 0; };
function Namespace(prefix, uri) {}
function QName(namespace, name) {}
