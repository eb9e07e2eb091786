exports.run = function () {
  var limit = 1;
  throw new Error('the check fails above ' + limit);
};
