/** @type {string[]} */
var names = ["a", "b"];
var total = 0;
var flags = [true];
function Shape() {}
Shape.prototype.area = function (sides) {
  var list = names;

};
function moor() {
  /** @type {Shape[]} */
  var piers = [];

}
