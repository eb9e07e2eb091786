'use strict';
// The node console job: a stack trace and a file:line line in the run's console become links.
var gulp = require('gulp');
var check = require('./check');

gulp.task('check', function (done) {
  console.log(__dirname + '/check.js:2 is checked');
  check.run();
  done();
});
