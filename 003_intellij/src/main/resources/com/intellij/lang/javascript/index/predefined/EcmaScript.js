// The standard objects of ECMAScript 3: declarations for the IDE, not run.
function Object(value) {}
Object.prototype.constructor = Object;
Object.prototype.toString = function () { return ""; };
Object.prototype.valueOf = function () { return this; };
Object.prototype.hasOwnProperty = function (name) { return true; };
function Function(args, body) {}
Function.prototype.apply = function (thisArg, args) {};
Function.prototype.call = function (thisArg) {};
Function.prototype.length = 0;
function Array(length) {}
Array.prototype.length = 0;
Array.prototype.concat = function (items) { return []; };
Array.prototype.join = function (separator) { return ""; };
Array.prototype.push = function (item) { return 0; };
Array.prototype.pop = function () {};
Array.prototype.slice = function (start, end) { return []; };
Array.prototype.splice = function (start, count) { return []; };
Array.prototype.sort = function (compare) { return this; };
function String(value) {}
String.prototype.length = 0;
String.prototype.charAt = function (index) { return ""; };
String.prototype.indexOf = function (search, from) { return 0; };
String.prototype.replace = function (pattern, replacement) { return ""; };
String.prototype.split = function (separator, limit) { return []; };
String.prototype.substring = function (start, end) { return ""; };
String.prototype.toLowerCase = function () { return ""; };
String.prototype.toUpperCase = function () { return ""; };
function Number(value) {}
Number.prototype.toFixed = function (digits) { return ""; };
function Boolean(value) {}
function Date(value) {}
Date.prototype.getTime = function () { return 0; };
function RegExp(pattern, flags) {}
RegExp.prototype.exec = function (text) { return []; };
RegExp.prototype.test = function (text) { return true; };
function Error(message) {}
Error.prototype.message = "";
Error.prototype.name = "";
var Math = {PI: 3.14, abs: function (x) { return 0; }, floor: function (x) { return 0; }, max: function () { return 0; },
  min: function () { return 0; }, random: function () { return 0; }, round: function (x) { return 0; }};
function parseInt(text, radix) { return 0; }
function parseFloat(text) { return 0; }
function isNaN(value) { return true; }
var undefined;
var NaN = 0;
var Infinity = 0;
