package app.files

import java.io.File
import java.io.IOException

/**
 * Base exception thrown in case of file system call errors.
 *
 * The message is built from [file], followed by `" -> "` and [otherFile] when given,
 * and by `": "` and [reason] when given.
 *
 * @constructor Creates a new instance of the [FileSystemException] class.
 */
open class FileSystemException(
	file: File,
	otherFile: File?,
	reason: String?
) : IOException(buildString {
	/**
	 * A null otherFile or reason drops its separator too, so file "a" with reason "x" gives "a:
	 * x".
	 */
	append(file.toString())
	if (otherFile != null) {
		append(" -> ")
		append(otherFile)
	}
	if (reason != null) {
		append(": ")
		append(reason)
	}
})
