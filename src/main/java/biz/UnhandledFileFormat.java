package biz;

// formatter of unhandledFile.log: the same format as the main log
class UnhandledFileFormat extends MyLogHandler {
}
