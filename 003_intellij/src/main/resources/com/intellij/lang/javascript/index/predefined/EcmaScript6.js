// What ECMAScript 6 adds to the standard objects: declarations for the IDE, not run.
function Promise(executor) {}
Promise.prototype.then = function (onFulfilled, onRejected) { return new Promise(); };
Promise.prototype.catch = function (onRejected) { return new Promise(); };
Promise.all = function (promises) { return new Promise(); };
Promise.resolve = function (value) { return new Promise(); };
Promise.reject = function (reason) { return new Promise(); };
function Map(entries) {}
Map.prototype.get = function (key) {};
Map.prototype.set = function (key, value) { return this; };
Map.prototype.has = function (key) { return true; };
Map.prototype.size = 0;
function Set(values) {}
Set.prototype.add = function (value) { return this; };
Set.prototype.has = function (value) { return true; };
function Symbol(description) {}
Symbol.iterator = Symbol();
Array.from = function (iterable) { return []; };
Array.prototype.find = function (callback, thisArg) {};
Object.assign = function (target, sources) { return target; };
String.prototype.startsWith = function (search) { return true; };
String.prototype.endsWith = function (search) { return true; };
String.prototype.includes = function (search) { return true; };
