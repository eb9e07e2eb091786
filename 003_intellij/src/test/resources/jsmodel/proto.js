/** @typedef {{x: number, y: number}} */
var Point;

function Animal() {}
Animal.prototype.speak = function() {};

function Dog() {}
Dog.prototype = new Animal();

/**
 * @constructor
 * @extends {Animal}
 */
function Cat() {}
