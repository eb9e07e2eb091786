// DOM events: declarations for the IDE, not run.
function Event(type) {}
Event.prototype.type = "";
Event.prototype.target = new Node();
Event.prototype.preventDefault = function () {};
Event.prototype.stopPropagation = function () {};
function MouseEvent(type) {}
MouseEvent.prototype = new Event();
MouseEvent.prototype.clientX = 0;
MouseEvent.prototype.clientY = 0;
function KeyboardEvent(type) {}
KeyboardEvent.prototype = new Event();
KeyboardEvent.prototype.keyCode = 0;
Node.prototype.addEventListener = function (type, listener, useCapture) {};
Node.prototype.removeEventListener = function (type, listener, useCapture) {};
Node.prototype.dispatchEvent = function (event) { return true; };
