/*
 * Stateless helpers for storage, bitmaps, networking, reflection and value parsing. getDir and
 * getCacheDir choose external or internal storage through checkSDCardAvailable, and getFolder
 * reuses a child with the given name or creates one through createFolder. getNetType turns a
 * NetworkInfo into a numeric code that isConnected then checks. getRawType and
 * getParameterUpperBound resolve generic reflection types, and the value helpers turn null or
 * unparsable input into 0, 0.0 or empty results.
 */
package com.android.framework.util

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import com.android.framework.wedgit.IToast
import com.fasterxml.jackson.databind.JavaType
import com.fasterxml.jackson.databind.ObjectMapper
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.GenericArrayType
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.TypeVariable
import java.lang.reflect.WildcardType
import java.security.MessageDigest

object ITools {

  /**检查SD卡是否可用*/
  private fun checkSDCardAvailable(): Boolean {
    // Only MEDIA_MOUNTED counts, so a read-only mount is treated as unavailable.
    return Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()
  }

  /** 创建文件夹*/
  private fun createFolder(dir: File, dirName: String): File {
    val dirtemp = File(dir, dirName)
    // The result of mkdirs is not checked, so the returned File may not exist.
    if (!dirtemp.exists()) {
      dirtemp.mkdirs()
    }
    return dirtemp
  }

  fun bitmap2Bytes(bitmap: Bitmap, maxSize: Int): ByteArray {
    val output = ByteArrayOutputStream()
    // The bitmap is first encoded as lossless PNG and only re-encoded as JPEG when that output is
    // larger than maxSize.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
    var options = 100
    // Qualities 100, 90 and so on down to 20 are tried, and the loop stops once options reaches
    // 10. The output can therefore still be larger than maxSize.
    while (output.toByteArray().size > maxSize && options != 10) {
      output.reset()
      bitmap.compress(Bitmap.CompressFormat.JPEG, options, output)
      options -= 10
    }
    return output.toByteArray()
  }

  fun buildTransaction(type: String?): String {
    // For example, type "img" gives "img" followed by the current millisecond count.
    return if (type == null) System.currentTimeMillis().toString()
    else type + System.currentTimeMillis()
  }

  fun crashString(crashReport: String, crashInfo: Map<String, String>): String {
    val infoBuilder = StringBuilder()
    for (infoTEntry in crashInfo.entries)
      infoBuilder.append(infoTEntry.key).append("").append(infoTEntry.value).append("")
    // The crash report follows every map entry, after a CrashInfo header.
    return infoBuilder.append("\nCrashInfo:\n").append(crashReport).toString()
  }

  fun deleteFiles(file: File) {
    if (file.exists()) {
      // For a directory, only its contents are deleted, recursively; the directory itself stays.
      if (file.isFile) {
        file.delete()
      } else if (file.isDirectory) {
        val files = file.listFiles()
        for (i in files.indices) {
          val f = files[i]
          deleteFiles(f)
        }
      } else {
        file.delete()
      }
    }
  }

  fun getCacheDir(context: Context): File {
    var file = context.cacheDir
    if (checkSDCardAvailable()) {
      file = context.externalCacheDir
    }
    return file
  }

  /** 获取集合转化类型 */
  fun getCollectionType(mapper: ObjectMapper,
                        collectionClass: Class<*>, vararg valueClass: Class<*>): JavaType {
    // For example, List::class.java with Foo::class.java builds the JavaType for List<Foo>, which
    // mapper.readValue can then use.
    return mapper.typeFactory.constructParametricType(collectionClass, *valueClass)
  }

  fun getDir(context: Context): File {
    return if (checkSDCardAvailable()) Environment.getExternalStorageDirectory()
    else context.filesDir
  }

  fun getFolder(parent: File, dirName: String): File {
    // A null listFiles result is treated as no children, so the folder is created instead.
    for (file in parent.listFiles() ?: arrayOf()) {
      if (dirName == file.name) return file
    }
    return createFolder(parent, dirName)
  }

  fun getNetType(networkInfo: NetworkInfo?): Int {
    // The codes are 0 for no network, 1 for Wi-Fi, 5 for Ethernet, and 2, 3, 4 or 6 for other
    // types, refined below by mobile subtype.
    var netType = 0
    if (networkInfo != null) {
      val nType = networkInfo.type
      if (nType == ConnectivityManager.TYPE_WIFI)
        netType = 1
      else if (nType == ConnectivityManager.TYPE_ETHERNET)
        netType = 5
      else
        netType = 3
    }
    // Any type other than Wi-Fi or Ethernet starts at 3 and is then reclassified by subtype.
    if (netType == 3 && networkInfo != null) {
      when (networkInfo.subtype) {
        TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_IDEN
          -> netType = 2
        TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_EVDO_B
          , TelephonyManager.NETWORK_TYPE_EHRPD
          , TelephonyManager.NETWORK_TYPE_HSPAP
          -> netType = 3
        TelephonyManager.NETWORK_TYPE_LTE
        -> netType = 4
        else -> {
          // An unlisted subtype keeps 3 when its name matches one of the names checked, such as
          // TD-SCDMA; a null name gives 6.
          val subTypeName = networkInfo.subtypeName
          netType = if (subTypeName != null && (subTypeName == "TD-SCDMA" || subTypeName == "" || subTypeName == "")) {
            3
          } else {
            6
          }
        }
      }
    }
    return netType
  }

  /** 获取指定位置的泛型类型上限 */
  fun getParameterUpperBound(index: Int, type: ParameterizedType): Type {
    // For Map<String, ? extends Number>, index 1 gives Number. An index outside the argument range
    // throws.
    val types = type.actualTypeArguments
    if (index < 0 || index >= types.size) {
      throw IllegalArgumentException(
        "Index " + index + " not in range [0," + types.size + ") for " + type)
    }
    val paramType = types[index]
    return if (paramType is WildcardType) {
      paramType.upperBounds[0]
    } else paramType
  }

  fun getPhoneMid(context: Context): String {
    var serial = ""
    try {
      // Reads the ro.serialno property through the hidden SystemProperties.get and falls back to
      // ANDROID_ID when that is empty. Any exception is logged, and whatever was read so far is
      // returned, possibly empty.
      val c = Class.forName("android.os.SystemProperties")// 反射获取 ro.serialno
      val m = c.getMethod("get", String::class.java)
      val serialno = m.invoke(c, "ro.serialno")
      if (serialno != null) {
        serial = serialno.toString()
      }
      if (TextUtils.isEmpty(serial)) {
        serial = Settings.Secure.getString(context.contentResolver,
                                           Settings.Secure.ANDROID_ID)
      }
    } catch (e: Exception) {
      ILogs.e(e)
    }

    return serial
  }

  /** 获取泛型类型的真实类型*/
  fun getRawType(type: Type?): Class<*> {
    if (type == null) {
      throw NullPointerException("type == null")
    }
    when (type) {
      is Class<*> -> {
        return type
      }
      is ParameterizedType -> {
        val rawType = type.rawType
        return if (rawType is Class<*>) {
          rawType
        } else throw IllegalArgumentException()
      }
      is GenericArrayType -> return java.lang.reflect.Array.newInstance(
        getRawType(type.genericComponentType), 0).javaClass
      is TypeVariable<*> -> {
        // A type variable is not resolved here and always maps to Object.
        return Any::class.java
      }
      is WildcardType -> {
        return getRawType(type.upperBounds[0])
      }
      else -> {
        val className = type.javaClass.name
        throw IllegalArgumentException(
          "Expected a Class, ParameterizedType, or GenericArrayType, but <$type> is of type $className")
      }
    }
  }

  fun isConnected(netType: Int): Boolean {
    // Codes 1 to 5 count as connected, while 0 (no network) and 6 (an unrecognized mobile subtype)
    // do not.
    return netType in 1..5
  }

  fun looper(executor: () -> Unit) {
    // A thread without a Looper gets one prepared, runs the executor, then blocks in loop() until
    // that looper is quit.
    if (Looper.myLooper() != null) {
      executor.invoke()
    } else {
      Looper.prepare()
      executor.invoke()
      Looper.loop()
    }
  }

  /**
   * Lowercase digits; md5Pass uppercases its result afterwards.
   */
  @JvmField
  val hexDigits = charArrayOf('0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a',
                              'b', 'c', 'd', 'e', 'f')

  @Synchronized
  fun md5Pass(pass: String): String {
    // If the digest cannot be created, the error is logged and an empty string is returned.
    // @Synchronized makes callers take turns on this object.
    var value = ""
    try {
      val md = MessageDigest.getInstance("")
      md.update(pass.toByteArray())
      val tmp = md.digest()
      val hex = CharArray(2 * tmp.size)
      var k = 0
      for (i in tmp.indices) {
        // The byte is sign-extended, and the 0x0f masks drop the extra bits: byte -1 becomes
        // 0xffffffff, giving nibbles 15 and 15, so "ff".
        val byte0 = tmp[i].toInt()
        hex[k++] = hexDigits[byte0 ushr 4 and 0x0f]
        hex[k++] = hexDigits[byte0 and 0x0f]
      }
      value = String(hex)
      value = value.toUpperCase()
    } catch (e: Exception) {
      ILogs.e(e)
    }
    return value
  }

  /**保存图片到系统相册
   * returnMediaUri = true 返回媒体资源fileUri路径
   * returnMediaUri = false 返回文件路径
   */
  @JvmOverloads
  fun saveBmp2Gallery(context: Context, bmp: Bitmap, picName: String, showToast: Boolean, returnMediaUri: Boolean = false): String? {
    var fileName: String? = null
    var file: File? = null
    var fos: FileOutputStream? = null
    val storePath = Environment.getExternalStorageDirectory().toString() + File.separator +
            Environment.DIRECTORY_PICTURES + File.separator
    try {
      var mPicName = picName
      // A name without "jpg" or "png" anywhere in it gets ".jpg", so "photo" becomes "photo.jpg".
      // A name containing "png" is written as PNG at 100, and any other as JPEG at 90.
      if (!mPicName.contains("jpg") && !mPicName.contains("png")) {
        mPicName = "$mPicName.jpg"
      }
      file = File(storePath, mPicName)
      fileName = file.toString()
      fos = FileOutputStream(fileName)
      bmp.compress(if (mPicName.contains("png"))
        Bitmap.CompressFormat.PNG
      else
        Bitmap.CompressFormat.JPEG, if (mPicName.contains("png")) 100 else 90, fos)

    } catch (e: Exception) {
      e.stackTrace
    } finally {
      try {
        fos?.close()
      } catch (e1: IOException) {
        e1.printStackTrace()
      }

    }

    // This runs even when writing the file failed, and inserts the bitmap into MediaStore with
    // fileName as its title. The returned URI string is null if the insert fails.
    val mediaFileFullPath = MediaStore.Images.Media.insertImage(context.contentResolver, bmp, fileName, null)

    // 发送广播，通知刷新图库的显示
    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    intent.data = Uri.fromFile(file)
    context.sendBroadcast(intent)
    if (showToast) IToast.showText(context, "图片保存成功")
    // Returns either the MediaStore URI string or the file path written to.
    return if (returnMediaUri) mediaFileFullPath else fileName

  }


  fun valueDouble(value: String?): Double = try {
    // A null value throws inside the try, so both null and unparsable input give 0.0.
    value!!.toDouble()
  } catch (_: Exception) {
    0.0
  }

  fun valueInt(value: Any?): Int = try {
    // Null becomes "null", which fails to parse. A Double such as 12.5 becomes "12.5", which also
    // fails, so both give 0.
    value.toString().toInt()
  } catch (_: Exception) {
    0
  }

  /**
   * Null gives an empty string.
   */
  fun valueString(value: Any?) = value?.let { value.toString() } ?: ""

  /**
   * Null gives an empty list.
   */
  fun valueStringList(value: List<String>?) = value ?: listOf()

}
