package app.chat.ui

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.Charset
import java.util.zip.ZipEntry
import java.util.zip.ZipFile

@Suppress("unused", "MemberVisibilityCanBePrivate")
object ZipUtils {
    /**
     * 解压zip文件到指定目录
     * @param zip
     * @param deployPath
     * @throws IOException
     * @throws RuntimeException
     */
    fun unzip(zip: File, deployPath: String) {
        //创建目录，如果同名文件存在就删除
        recreateDirectory(deployPath)
        // Entry names are decoded as UTF-8.
        val z = ZipFile(zip, Charset.forName("utf-8"))
        try {
        recreateDirectory(deployPath)
        val zinstry = z.entries()
        while (zinstry.hasMoreElements()) {
            val e = zinstry.nextElement() as ZipEntry
            if (e.isDirectory) {
                // Directory entries pass the same path check as files.
                resolveEntry(deployPath, e.name).mkdirs()
                continue
            } else {
                // An entry resolving outside deployPath throws IOException. Entries before it stay
                // written.
                val file = resolveEntry(deployPath, e.name)
                val zi = z.getInputStream(e)
                if (!file.exists()) {
                    if (!file.exists()) {
                        if (file.parentFile.exists()) {
                            file.createNewFile()
                        } else {
                            // If mkdirs fails, no file is created here, and FileOutputStream below
                            // still tries to open it.
                            if (file.parentFile.mkdirs()) {
                                file.createNewFile()
                            }
                        }
                    }
                }
                val fo = FileOutputStream(file)
                // Copies through an 8192-byte buffer and closes both the entry stream and the file
                // stream.
                fo.use { zi.use { copyStream(zi, fo, 8192, true, true) } }
            }
        }
        } finally {
            z.close()
        }
    }

    /**
     * The canonical target must equal the base or start with the base plus a separator. So "../x"
     * is rejected, and "/out2" is not taken as inside "/out".
     */
    private fun resolveEntry(deployPath: String, name: String): File {
        val file = File("$deployPath/$name")
        val base = File("$deployPath/").canonicalFile
        val target = file.canonicalFile
        val prefix = if (base.path.endsWith(File.separator)) base.path else base.path + File.separator
        if (target != base && !target.path.startsWith(prefix)) {
            throw IOException("Zip entry is outside of the target directory: $name")
        }
        return file
    }

    /**
     * A plain file with this name is deleted. An existing directory is kept with its contents.
     * RuntimeException if it cannot be created.
     */
    fun recreateDirectory(deployPath: String) {
        val file = File(deployPath)
        if (file.isFile) file.delete()
        if (!file.exists() && !file.mkdirs()) {
            throw RuntimeException("创建文件夹失败")
        }
    }

    /**
     * Copy from one stream to another using a memory buffer
     *
     * @param input        Source stream
     * @param output       Destination stream
     * @param bufferSize   Size of the memory buffer used for copying
     * @param closeInput   Close also the input stream?
     * @param closeOutput  Close also the output stream?
     */
    @Throws(IOException::class)
    fun copyStream(
        input: InputStream, output: OutputStream, bufferSize: Int,
        closeInput: Boolean, closeOutput: Boolean
    ) {
        val buffer = ByteArray(bufferSize)

        // Open Buffered Stream for Input
        val bufInput: BufferedInputStream
        // An already buffered stream is used as is, not wrapped twice.
        if (input is BufferedInputStream) {
            bufInput = input
        } else {
            bufInput = BufferedInputStream(input, 8192)
        }

        // Open Buffered Stream for Output
        val bufOutput: BufferedOutputStream
        if (output is BufferedOutputStream) {
            bufOutput = output
        } else {
            bufOutput = BufferedOutputStream(output, 8192)
        }

        // read from file to the buffer
        var read = 0
        // read returns -1 at the end and may fill less than the buffer, so only read bytes are
        // written.
        while ((bufInput.read(buffer).apply { read = this }) != -1) {
            // write the read data to the target
            bufOutput.write(buffer, 0, read)
        }

        // Closing the underlying output would not flush the wrapper's buffer, so the flush must
        // come first.
        bufOutput.flush()
        // Close the given streams if arguments are set. This will cause exceptions if the streams are used later.
        if (closeInput) {
            input.close()
        }
        if (closeOutput) {
            output.close()
        }
    }
}
