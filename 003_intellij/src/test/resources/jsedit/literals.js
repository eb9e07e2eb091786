var colors = ["red", "green", ];
var point = {x: 1, y: 2, };
var fine = [1, 2];
console.log(colors, point, fine, {x: 1});
