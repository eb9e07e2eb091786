'use strict';
// Tasks for the Grunt jobs: a multi task with targets, a core task, and alias tasks.
module.exports = function (grunt) {
  grunt.initConfig({
    concat: {
      js: {src: ['src/a.js', 'src/b.js']},
      css: {src: ['src/a.css']}
    }
  });

  grunt.registerMultiTask('concat', 'Concatenates the files of a target.', function () {
    grunt.log.writeln('concat ' + this.target + ': ' + this.data.src.join(', '));
  });

  grunt.registerTask('clean', 'Removes the output.', function () {
    // a line that starts with a file position is linked in the console
    grunt.log.writeln(__filename + ':17:5 clean done');
  });

  grunt.registerTask('build', ['clean', 'concat']);
  grunt.registerTask('default', 'Builds everything.', ['build']);

  if (process.env.GRUNT_EXTRA_TASK) {
    grunt.registerTask(process.env.GRUNT_EXTRA_TASK, ['clean']);
  }
};
