// What HTML5 adds to the browser's objects: declarations for the IDE, not run.
function Storage() {}
Storage.prototype.getItem = function (key) { return ""; };
Storage.prototype.setItem = function (key, value) {};
Storage.prototype.removeItem = function (key) {};
var localStorage = new Storage();
var sessionStorage = new Storage();
function WebSocket(url, protocols) {}
WebSocket.prototype.send = function (data) {};
WebSocket.prototype.close = function () {};
function Worker(url) {}
Worker.prototype.postMessage = function (message) {};
function HTMLCanvasElement() {}
HTMLCanvasElement.prototype.getContext = function (type) {};
Document.prototype.querySelector = function (selectors) { return new Element(); };
Document.prototype.querySelectorAll = function (selectors) { return []; };
function requestAnimationFrame(callback) { return 0; }
