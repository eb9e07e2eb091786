// DOM XPath: declarations for the IDE, not run.
function XPathResult() {}
XPathResult.prototype.iterateNext = function () { return new Node(); };
XPathResult.prototype.snapshotLength = 0;
XPathResult.prototype.snapshotItem = function (index) { return new Node(); };
Document.prototype.evaluate = function (expression, context, resolver, type, result) { return new XPathResult(); };
