package app.files

import java.io.File

/**
 * @constructor Creates a new instance of the [FileOperationException] class.
 */
class FileOperationException(
	file: File,
	otherFile: File?,
	reason: String?
) :
	FileSystemException(file, otherFile, reason)
