'use strict';
// Tasks for the Gulp jobs. Runs with gulp 3 (dependency arrays) and gulp 4 and later (series).
var gulp = require('gulp');

gulp.task('clean', function (done) {
  console.log('cleaning ' + __dirname);
  done();
});

gulp.task('scripts', function (done) {
  // a line that starts with a file position is linked in the console
  console.log(__filename + ':12:3 scripts built');
  done();
});

if (gulp.series) {
  gulp.task('build', gulp.series('clean', 'scripts'));
} else {
  gulp.task('build', ['clean', 'scripts']);
}

gulp.task('fail', function (done) {
  done(new Error('the fail task fails'));
});

if (process.env.GULP_EXTRA_TASK) {
  gulp.task(process.env.GULP_EXTRA_TASK, function (done) {
    done();
  });
}

gulp.task('default', gulp.series ? gulp.series('build') : ['build']);
