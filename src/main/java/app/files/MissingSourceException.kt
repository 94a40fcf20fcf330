package app.files

import java.io.File

/**
 * Indicates that the source file doesn't exist.
 *
 * @constructor Creates a new instance of the [MissingSourceException] class.
 */
class MissingSourceException(file: File) : FileSystemException(file, null, "The source file doesn't exist.")
