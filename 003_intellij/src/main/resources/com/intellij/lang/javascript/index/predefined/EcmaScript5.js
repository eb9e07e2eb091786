// What ECMAScript 5 adds to the standard objects: declarations for the IDE, not run.
Object.keys = function (object) { return []; };
Object.create = function (proto, properties) { return {}; };
Object.defineProperty = function (object, name, descriptor) { return object; };
Object.freeze = function (object) { return object; };
Object.getPrototypeOf = function (object) { return {}; };
Array.isArray = function (value) { return true; };
Array.prototype.forEach = function (callback, thisArg) {};
Array.prototype.map = function (callback, thisArg) { return []; };
Array.prototype.filter = function (callback, thisArg) { return []; };
Array.prototype.reduce = function (callback, initial) {};
Array.prototype.some = function (callback, thisArg) { return true; };
Array.prototype.every = function (callback, thisArg) { return true; };
Array.prototype.indexOf = function (item, from) { return 0; };
Function.prototype.bind = function (thisArg) { return function () {}; };
String.prototype.trim = function () { return ""; };
Date.now = function () { return 0; };
var JSON = {parse: function (text, reviver) {}, stringify: function (value, replacer, space) { return ""; }};
