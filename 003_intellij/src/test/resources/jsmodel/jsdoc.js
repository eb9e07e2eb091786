/** @type {Array.<string>|function(number):boolean} */
var u;
/** @type {{a: Point}} */
var r;
/** @type {function(string, ...[number]): boolean} */
var g;
/** @type Array.<string>> the names */
var bad;
u; r; g; bad;
