// The browser's window and its objects: declarations for the IDE, not run.
function Window() {}
var window = new Window();
var document = new Document();
var navigator = {userAgent: "", language: ""};
var location = {href: "", reload: function () {}};
var history = {back: function () {}, forward: function () {}};
var console = {log: function () {}, error: function () {}, warn: function () {}};
function alert(message) {}
function confirm(message) { return true; }
function setTimeout(callback, delay) { return 0; }
function clearTimeout(id) {}
function setInterval(callback, delay) { return 0; }
function clearInterval(id) {}
Element.prototype.innerHTML = "";
Element.prototype.style = {};
Element.prototype.className = "";
