var gulp = require('gulp');
gulp.task('clean', function () {});
gulp.task('build', ['clean'], function () {});
