package com.allator.resources.storage.cache.disc

import java.io.File

// Hex-encodes the key and splits it into 50-character directory levels; the entry itself is stored in file "c".
internal fun fileFor(rootDir: File, key: String, createDirs: Boolean): File {
    // Each byte becomes exactly two hex digits, negative bytes included, so key "ab" gives "6162".
    val keyHash = key
        .toByteArray()
        .joinToString(separator = "") { byte -> "%02x".format(byte) }

    // Each level holds at most 50 hex chars. A 60-char hash becomes "<first 50>/<last 10>".
    val fileName = File(rootDir, keyHash.chunked(50).joinToString(File.separator))

    // Only writers create directories, so a lookup never leaves empty folders behind.
    if (createDirs && !fileName.exists()) {
        fileName.mkdirs()
    }
    // Levels always have even length, so the one-letter entry file never clashes with a level
    // directory.
    return File(fileName, "c")
}
