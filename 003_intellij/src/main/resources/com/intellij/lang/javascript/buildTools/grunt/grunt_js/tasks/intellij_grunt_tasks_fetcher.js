'use strict';
// Loaded by "grunt --tasks DIR" after the Gruntfile. The task it registers prints the Gruntfile's tasks as one line of
// JSON, read by GruntTaskStructureUtil:
//   {"aliasTasks":[{"name","info","filePath","multi","dependencies":[...]}],
//    "coreTasks":[{"name","info","filePath","multi","targets":[...]}]}
// Grunt keeps neither the list of an alias task's tasks nor (once it wraps the task's function) a mark of it being an
// alias, so the Gruntfile is read once more with a grunt whose registerTask only notes the lists.
var path = require('path');

var FETCHER_TASK_NAME = '_intellij_grunt_tasks_fetcher';

function readAliasLists(grunt) {
  var lists = {};
  var gruntfile = grunt.option('gruntfile');
  if (!gruntfile) return lists;
  function note(name, info, tasks) {
    if (tasks === undefined) tasks = info;
    if (typeof tasks === 'string' || Array.isArray(tasks)) lists[name] = [].concat(tasks);
  }
  function ignore() {
  }
  var recorder = Object.create(grunt);
  recorder.task = Object.create(grunt.task);
  recorder.registerTask = recorder.task.registerTask = note;
  recorder.registerMultiTask = recorder.task.registerMultiTask = ignore;
  recorder.renameTask = recorder.task.renameTask = ignore;
  recorder.loadNpmTasks = recorder.task.loadNpmTasks = ignore;
  recorder.loadTasks = recorder.task.loadTasks = ignore;
  recorder.initConfig = recorder.config.init = ignore;
  try {
    var file = path.resolve(gruntfile);
    delete require.cache[file];
    var fn = require(file);
    if (typeof fn === 'function') fn.call(recorder, recorder);
  }
  catch (e) {
    // the Gruntfile failed already when grunt loaded it, and grunt has said so
  }
  return lists;
}

function targetsOf(grunt, name) {
  var config = grunt.config.getRaw(name);
  if (!config || typeof config !== 'object' || Array.isArray(config)) return [];
  return Object.keys(config).filter(function (key) {
    return key !== 'options' && key.charAt(0) !== '_';
  });
}

module.exports = function (grunt) {
  grunt.registerTask(FETCHER_TASK_NAME, 'Prints the tasks of the Gruntfile as JSON.', function () {
    var aliasLists = readAliasLists(grunt);
    var aliasTasks = [];
    var coreTasks = [];
    var tasks = grunt.task._tasks;
    Object.keys(tasks).sort().forEach(function (name) {
      if (name === FETCHER_TASK_NAME) return;
      var task = tasks[name];
      var meta = task.meta || {};
      var entry = {name: name, info: task.info, filePath: meta.filepath, multi: !!task.multi};
      if (Object.prototype.hasOwnProperty.call(aliasLists, name) || task.fn && task.fn.alias) {
        entry.dependencies = aliasLists[name] || [];
        aliasTasks.push(entry);
      }
      else {
        entry.targets = task.multi ? targetsOf(grunt, name) : [];
        coreTasks.push(entry);
      }
    });
    console.log(JSON.stringify({aliasTasks: aliasTasks, coreTasks: coreTasks}));
  });
};
