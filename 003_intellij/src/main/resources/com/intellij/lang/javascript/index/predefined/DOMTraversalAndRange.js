// DOM traversal and ranges: declarations for the IDE, not run.
function TreeWalker() {}
TreeWalker.prototype.currentNode = new Node();
TreeWalker.prototype.nextNode = function () { return new Node(); };
function Range() {}
Range.prototype.setStart = function (node, offset) {};
Range.prototype.setEnd = function (node, offset) {};
Range.prototype.selectNode = function (node) {};
Range.prototype.deleteContents = function () {};
Document.prototype.createTreeWalker = function (root, whatToShow, filter) { return new TreeWalker(); };
Document.prototype.createRange = function () { return new Range(); };
