// The DOM core: declarations for the IDE, not run.
function Node() {}
Node.prototype.nodeName = "";
Node.prototype.nodeType = 0;
Node.prototype.parentNode = new Node();
Node.prototype.childNodes = [];
Node.prototype.firstChild = new Node();
Node.prototype.nextSibling = new Node();
Node.prototype.appendChild = function (child) { return child; };
Node.prototype.removeChild = function (child) { return child; };
Node.prototype.insertBefore = function (child, ref) { return child; };
function Element() {}
Element.prototype = new Node();
Element.prototype.tagName = "";
Element.prototype.getAttribute = function (name) { return ""; };
Element.prototype.setAttribute = function (name, value) {};
Element.prototype.getElementsByTagName = function (name) { return []; };
function Document() {}
Document.prototype = new Node();
Document.prototype.documentElement = new Element();
Document.prototype.createElement = function (tagName) { return new Element(); };
Document.prototype.createTextNode = function (text) { return new Node(); };
Document.prototype.getElementById = function (id) { return new Element(); };
Document.prototype.getElementsByTagName = function (name) { return []; };
