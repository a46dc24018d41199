/*
 * Reads and writes plain-text files on external storage for logs and per-order driving points, and
 * adds up the size of a folder. readFile loads a file line by line, and writeOrderDrivingPoint
 * uses it to put the earlier content before new points, rewriting the whole file each time.
 * writeContentIntoFile writes to the path in AppConfig, and getCacheCount walks directories
 * recursively. Write and read errors are logged through LogUtils, while file creation may still
 * throw IOException.
 */
package com.zalvivio.network.car.util.log

import com.zalvivio.network.car.config.AppConfig
import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import android.support.v4.app.ActivityCompat

import com.zalvivio.network.car.util.LogUtils
import com.zalvivio.pass.PassengerApp

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileReader
import java.io.IOException

class FileUtils {
    companion object {
        fun getHXFile(): File? {
            // Builds a fixed path under external storage and always returns a File, even though
            // the type allows null; the file may not exist.
            return File("${Environment.getExternalStorageDirectory().path}/Android/data/com.zalvivio.pass/ORG_NAME#APP_NAME/core_log/easemob.log")
        }

        /**
         * 读取文件中的内容
         *
         * @param file
         */
        fun readFile(file: File): StringBuilder {
            val strbuffer = StringBuilder()
            // A missing file yields an empty builder.
            if (file.exists()) {
                val isr = FileReader(file)// 定义文件输入流
                val br = BufferedReader(isr)// 文件读取流
                var data = ""// 定义一个字符串，用来接收读取出来的每行数据
                try {
                    // run returns Unit after storing a non-null line in data, and returns null
                    // once readLine reaches the end, which ends the loop.
                    while (br.readLine()?.run { data = this } != null) {
                        strbuffer.append("$data\n")// 保证数据文件中的内容每行读取之后会有一个换行
                    }
                } catch (e: IOException) {
                    LogUtils.log("IOException:${e.message}")
                }
                br.close()
            }
            return strbuffer
        }

        /**
         * 当前操作信息存到本地，生成日志文件
         *
         * @param content
         */
        fun writeContentIntoFile(content: String) {
            // The same file UpdateLog reads back, so each record is added to the earlier ones.
            val file = File(AppConfig.LOG_FILE_PATH)
            val dir = file.parentFile
            if (!dir.exists()) {
                dir.mkdirs()
            }
            if (!file.exists()) {
                file.createNewFile()
            }
            val data = content.toByteArray()
            try {
                // FileOutputStream opened without the append flag empties the file, so after the
                // write the file holds only this content.
                val outputStream = FileOutputStream(file)
                try {
                    outputStream.use { it.write(data, 0, data.size) }
                } catch (e: IOException) {
                    LogUtils.log("IOException:${e.message}")
                }

            } catch (e: FileNotFoundException) {
                LogUtils.log("FileNotFoundException:${e.message}")
            }

        }

        /**
         * 订单专车司机定位信息存到本地，生成txt文档
         *
         * @param orderNum
         * @param content
         */
        @Throws(IOException::class)
        fun writeOrderDrivingPoint(orderNum: String, content: String) {
            // Writes only when both storage permissions are granted; otherwise the call does
            // nothing and reports nothing.
            if (ActivityCompat.checkSelfPermission(PassengerApp.getInstance()!!.applicationContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(PassengerApp.getInstance()!!.applicationContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                var input = content;
                val dir = File(Environment.getExternalStorageDirectory().toString() + "/ExampleRide/passenger/data/drivingPoint")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(dir, "$orderNum.txt")
                if (!file.exists()) {
                    file.createNewFile()
                } else {
                    // readFile ends every line with a newline, so old content "a" becomes "a\n\n"
                    // followed by the new input, leaving a blank line between the records.
                    input = "${readFile(file)}\n$input"
                }
                val data = input.toByteArray()
                try {
                    // Opened without append, so the file is replaced by the combined old and new
                    // text.
                    val outputStream = FileOutputStream(file)

                    try {
                        outputStream.use { it.write(data, 0, data.size) }
                    } catch (e: IOException) {
                        LogUtils.log("IOException:${e.message}")
                    }

                } catch (e: FileNotFoundException) {
                    LogUtils.log("FileNotFoundException:${e.message}")
                }

            }
        }

        /**
         * 计算缓存的大小
         */
        @Throws(IOException::class)
        fun getCacheCount(file: File): Int {
            var count = 0
            try {
                // listFiles returns null when the file is not a directory or cannot be read, and
                // the count is then 0.
                val fs = file.listFiles() ?: return count
                for (f in fs) {
                    if (f.isFile) {
                        // Each file adds the available() value of a fresh stream, and use closes
                        // that stream.
                        count += FileInputStream(f).use { it.available() }
                    } else {
                        // Each nested call catches its own FileNotFoundException, so a failure
                        // inside a subdirectory sets only that subdirectory's count to 0.
                        count += getCacheCount(f)
                    }
                }
            } catch (e: FileNotFoundException) {
                LogUtils.log("文件没找到：${e.message}")
                // A failure at this level drops everything counted here so far.
                count = 0
            }

            return count
        }
    }

}
