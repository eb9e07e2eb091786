// The TypeScript compiler service's bridge: node runs it with the TypeScript services file of the chosen compiler. It
// listens on -host:-port, prints "<id> ready" (or "<id> error <text>" and ends, when the options don't read) and answers
// the commands the IDE writes to the socket: a JSON object, then the line "<id> end <command>". Each answer is one JSON
// object naming its command.
//   compile {filesToCompile, unsavedFilesContent, contentRoot, sourceRoot, sendCompileFiles}: compiles the files (the
//     main file and the files it imports instead when there is one), writes the output of those whose text is saved,
//     and answers {errors: [{file, line, column, category, text}], compiledFiles?}; lines and columns count from 0
//   clean {files, all}: drops what the bridge keeps of the files (or of all)
// Arguments: -id= -servicePath= -port= -host= [-mainFilePath=] [-projectPath=] [-outPathTemplate=] then the compiler's
// own options (as tsc takes them). The output folder template may hold $FileDir$, $FileDirRelativeToProjectRoot$ and
// $FileDirRelativeToSourcepath$.
'use strict';
var fs = require('fs');
var net = require('net');
var path = require('path');
var vm = require('vm');

var settings = {};
var compilerArgs = [];
process.argv.slice(2).forEach(function (arg) {
  var m = /^-(id|servicePath|port|host|mainFilePath|projectPath|outPathTemplate)=(.*)$/.exec(arg);
  if (m) settings[m[1]] = m[2];
  else compilerArgs.push(arg);
});

function fail(text) {
  process.stdout.write(settings.id + ' error ' + text + '\n', function () {
    process.exit(1);
  });
}

function loadTypeScript(file) {
  var ts = require(file);
  if (ts && ts.createProgram) return ts;
  var sandbox = {require: require, process: process, module: {}, console: console, __filename: file, __dirname: path.dirname(file)};
  vm.runInNewContext(fs.readFileSync(file, 'utf8'), sandbox, file);
  return sandbox.ts;
}

var ts;
try {
  ts = loadTypeScript(settings.servicePath);
}
catch (e) {
  fail('cannot load ' + settings.servicePath + ': ' + e.message);
  return;
}

function message(diagnostic) {
  return ts.flattenDiagnosticMessageText(diagnostic.messageText, '\n');
}

var parsed = ts.parseCommandLine(compilerArgs);
if (parsed.errors.length) {
  fail(parsed.errors.map(message).join('; '));
  return;
}
var options = parsed.options;
var configFileName = options.project;
if (configFileName) {
  if (fs.existsSync(configFileName) && fs.statSync(configFileName).isDirectory()) configFileName = path.join(configFileName, 'tsconfig.json');
  var config = ts.readConfigFile(configFileName, ts.sys.readFile);
  if (config.error) {
    fail(message(config.error));
    return;
  }
  var fromConfig = ts.parseJsonConfigFileContent(config.config, ts.sys, path.dirname(path.resolve(configFileName)), options, configFileName);
  if (fromConfig.errors.length) {
    fail(fromConfig.errors.map(message).join('; '));
    return;
  }
  options = fromConfig.options;
}

function key(file) {
  return path.resolve(file);
}

// what was read of each file: its text and the time it was read for
var sourceFiles = {};
var unsaved = {};
var program;

var host = ts.createCompilerHost(options);
var readFile = host.readFile;
host.readFile = function (file) {
  var k = key(file);
  return unsaved.hasOwnProperty(k) ? unsaved[k] : readFile.call(host, file);
};
host.getSourceFile = function (file, languageVersion) {
  var k = key(file);
  var version = unsaved.hasOwnProperty(k) ? 'unsaved:' + unsaved[k] : (fs.existsSync(file) ? String(fs.statSync(file).mtimeMs) : null);
  if (version === null) return undefined;
  var cached = sourceFiles[k];
  if (cached && cached.version === version) return cached.file;
  var text = host.readFile(file);
  if (text === undefined) return undefined;
  var sourceFile = ts.createSourceFile(file, text, languageVersion);
  sourceFiles[k] = {version: version, file: sourceFile};
  return sourceFile;
};

function relativeDir(from, dir) {
  var relative = from ? path.relative(from, dir) : '';
  return relative.indexOf('..') === 0 ? '' : relative;
}

// where the output of a source file goes: the folder the template names, else beside the source
function outputFolder(sourceFile, contentRoot, sourceRoot) {
  var dir = path.dirname(sourceFile);
  var template = settings.outPathTemplate;
  if (!template) return dir;
  var projectRoot = contentRoot || settings.projectPath;
  var folder = template.split('$FileDir$').join(dir)
    .split('$FileDirRelativeToProjectRoot$').join(relativeDir(projectRoot, dir))
    .split('$FileDirRelativeToSourcepath$').join(relativeDir(sourceRoot || projectRoot, dir));
  return path.resolve(settings.projectPath || dir, folder);
}

function writeOutput(outputName, data, sourceName, folder) {
  var target = path.join(folder, path.basename(outputName));
  if (/\.map$/.test(outputName) && path.resolve(path.dirname(outputName)) !== path.resolve(folder)) {
    var map = JSON.parse(data);
    map.sources = [path.relative(folder, sourceName).split(path.sep).join('/')];
    data = JSON.stringify(map);
  }
  fs.mkdirSync(folder, {recursive: true});
  fs.writeFileSync(target, data);
}

function toError(diagnostic) {
  var error = {category: ts.DiagnosticCategory[diagnostic.category].toLowerCase(), text: message(diagnostic), line: 0, column: 0};
  if (diagnostic.file) {
    var position = diagnostic.file.getLineAndCharacterOfPosition(diagnostic.start || 0);
    error.file = path.resolve(diagnostic.file.fileName);
    error.line = position.line;
    error.column = position.character;
  }
  return error;
}

function compile(command) {
  unsaved = {};
  var contents = command.unsavedFilesContent || {};
  Object.keys(contents).forEach(function (file) {
    unsaved[key(file)] = contents[file];
  });
  var roots = settings.mainFilePath ? [settings.mainFilePath] : command.filesToCompile;
  program = ts.createProgram(roots, options, host, program);
  var errors = program.getOptionsDiagnostics().concat(program.getGlobalDiagnostics()).map(toError);
  var compiled = [];
  program.getSourceFiles().forEach(function (sourceFile) {
    if (program.isSourceFileDefaultLibrary(sourceFile)) return;
    if (options.outFile || options.out) compiled.push(path.resolve(sourceFile.fileName));
    program.getSyntacticDiagnostics(sourceFile).concat(program.getSemanticDiagnostics(sourceFile)).forEach(function (d) {
      errors.push(toError(d));
    });
  });
  var targets = options.outFile || options.out ? [undefined] : settings.mainFilePath ? program.getSourceFiles().filter(function (sourceFile) {
    return !program.isSourceFileDefaultLibrary(sourceFile);
  }) : roots.map(function (root) {
    return program.getSourceFile(root) || null;
  });
  targets.forEach(function (sourceFile) {
    if (sourceFile === null) return;
    if (sourceFile && (sourceFile.isDeclarationFile || unsaved.hasOwnProperty(key(sourceFile.fileName)))) return;
    var emitted = program.emit(sourceFile, function (outputName, data) {
      if (!sourceFile) {
        fs.mkdirSync(path.dirname(path.resolve(outputName)), {recursive: true});
        fs.writeFileSync(outputName, data);
        return;
      }
      var name = path.resolve(sourceFile.fileName);
      writeOutput(outputName, data, name, outputFolder(name, command.contentRoot, command.sourceRoot));
    });
    emitted.diagnostics.forEach(function (d) {
      errors.push(toError(d));
    });
    if (sourceFile) compiled.push(path.resolve(sourceFile.fileName));
  });
  var answer = {command: command.command, errors: errors};
  if (command.sendCompileFiles) answer.compiledFiles = compiled;
  return answer;
}

function clean(command) {
  if (command.all) sourceFiles = {};
  (command.files || []).forEach(function (file) {
    delete sourceFiles[key(file)];
  });
  program = undefined;
  return {command: command.command};
}

function answer(text) {
  var command;
  try {
    command = JSON.parse(text);
  }
  catch (e) {
    return {command: 'unknown', error: 'cannot read the command: ' + e.message};
  }
  try {
    if (command.command === 'compile') return compile(command);
    if (command.command === 'clean') return clean(command);
    return {command: command.command, error: 'unknown command ' + command.command};
  }
  catch (e) {
    return {command: command.command, error: String(e && e.stack || e)};
  }
}

var endPrefix = settings.id + ' end ';
var server = net.createServer(function (socket) {
  var buffer = '';
  var lines = [];
  socket.setEncoding('utf8');
  socket.on('data', function (chunk) {
    buffer += chunk;
    var newline;
    while ((newline = buffer.indexOf('\n')) >= 0) {
      var line = buffer.substring(0, newline);
      buffer = buffer.substring(newline + 1);
      if (line.indexOf(endPrefix) === 0) {
        socket.write(JSON.stringify(answer(lines.join('\n'))) + '\n');
        lines = [];
      }
      else {
        lines.push(line);
      }
    }
  });
  socket.on('error', function () {
  });
  // the IDE's connection is the bridge's life: when it closes, the bridge ends
  socket.on('close', function () {
    process.exit(0);
  });
});
server.on('error', function (e) {
  fail(e.message);
});
server.listen(Number(settings.port), settings.host, function () {
  process.stdout.write(settings.id + ' ready\n');
});
