/*
 * Uploads one file over a raw socket in a single run: it looks up any saved sourceid for the file,
 * computes a CRC32 of the whole file, and sends a two-byte length prefix followed by a UTF-8
 * header. The server's reply names a sourceid and a byte position. The file is read from that
 * position and sent in 8192-byte chunks encrypted with DESede/ECB/NoPadding, and then the output
 * side is shut down. A length-prefixed result is read back and checked, after which the log row is
 * removed and the listener is told the upload finished. Each failure path reports through the
 * listener, when one is set, and returns.
 */
package app.gateway;

import app.util.AppUtils;
import android.database.Cursor;

import app.action.json.JsonParseException;
import app.action.json.RequestParams;
import app.helper.RealmExtensionsKt;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.zip.CRC32;

public class UploadThread implements Runnable {

    /**
     * Used only in debug log lines to tell uploads apart.
     */
    public String identifier;

    public String sessionId;

    public String token;

    /**
     * Read by onStart as the end position, then replaced in run by the file's actual length before
     * the header is built.
     */
    public long fileLength;

    public File file;

    /**
     * Set by run to the CRC32 of the whole file, or 0 if the file is missing or unreadable.
     */
    public long crc;

    /** 文件上传的唯一标识
     * */
    public String sourceId;

    /** 平台  固定值
     * */
    public String platform = "00004";

    public String fileName = "";

    /** 上传记录表
     * */
    public UploadLogStore logStore;

    /**
     * May be null; each callback in run is guarded by a null check.
     */
    public UploadListener listener;

    public UploadThread(String identifier) {
        this.identifier = identifier;
    }


    /**
     * Drops the update silently when no listener is set.
     */
    public final void reportProgress(long progress, long total) {
        if (listener == null) return;

        listener.onProgress(progress, total);
    }

    public final void reportError(String code, String msg) {
        if (listener == null) return;

        listener.onFailure(code, msg);
    }

    // 获取ip地址
    public final String resolveHost() {
        InetAddress ia = null;
        try {
            ia = InetAddress.getByName(ServerConfig.serverHost);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String _ServerIP = null;
        // A failed lookup leaves ia null, so callers get null instead of an exception.
        if (ia == null) {
            return _ServerIP;
        }
        _ServerIP = ia.getHostAddress();
        AppUtils.log("UploadClient", _ServerIP);

        return _ServerIP;
    }

    @Override
    public void run() {

        AppUtils.logDebug("UploadClient","上传开始+" + identifier);

        long offset = 0;
        long end = fileLength;

        if (listener != null) {
            // onStart receives 0 and the fileLength set before run, not the length recomputed
            // below.
            listener.onStart(offset, end);
        }

        // 查询该文件已记录的sourceid
        if (logStore != null && file != null) {
            // A missing row makes sourceId null, which later triggers storing the server's id;
            // without a store or file it is the empty string, so nothing is stored.
            Cursor cursor = logStore.dbHelper.getReadableDatabase()
                    .rawQuery("select sourceid from uploadlog where uploadfilepath=?",
                    new String[]{file.getAbsolutePath()});
            sourceId = cursor.moveToFirst() ? cursor.getString(0) : null;
            cursor.close();
        } else {
            sourceId = "";
        }

        fileLength = file == null ? 0 : file.length();
        long crc = 0;
        if (file != null) {
            FileInputStream inStream = null;
            try {
                inStream = new FileInputStream(file);
                CRC32 crc32 = new CRC32();
                // Reads in 64 KB blocks so the checksum covers the whole file without loading it
                // at once.
                byte[] buffer = new byte[1024*64];
                int length = -1;

                while((length = inStream.read(buffer)) != -1) {
                    crc32.update(buffer, 0, length);
                }
                crc = crc32.getValue();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inStream != null) {
                    try {
                        inStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.crc = crc;


        /** 填充头信息
         * */
        RequestParams headParams = new RequestParams();
        // A put that throws leaves the header with only the keys added before it.
        try {
            headParams.put("reqtype", "upload");
            headParams.put("sessionid", this.sessionId);
            headParams.put("token", token);
            headParams.put("filelength", fileLength);
            headParams.put("crc", this.crc);
            headParams.put("filename", fileName);
            headParams.put("sourceid", sourceId);
            headParams.put("platform", platform);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        byte[] headBytes = null;
        try {
            AppUtils.logDebug("UploadClient", "head info---> filename=" + fileName
                    + ", filelength=" + fileLength + ", sourceid=" + sourceId);
            String str_head = headParams.toString();
            headBytes = str_head.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            headBytes = new byte[4];
            e.printStackTrace();
        }

        int len = headBytes.length;
        byte[] top = new byte[2];
        // Two-byte big-endian length prefix: a 300-byte header (0x012C) gives 1 and 44; only the
        // low 16 bits are kept, so the header must stay under 65536 bytes.
        top[0] = (byte) (255 & len >> 8);
        top[1] = (byte) (255 & len >> 0);

        byte[] readBy = new byte[top.length + headBytes.length];
        System.arraycopy(top, 0, readBy, 0, top.length);
        System.arraycopy(headBytes, 0, readBy, top.length, headBytes.length);

        // ip地址
        String ServerIP = resolveHost();

        // Fails with f1003 before any socket is opened; onStart has already been called.
        if (ServerIP == null || "".equals(ServerIP)) {
            if (listener != null)
                listener.onFailure("f1003", "ip地址为空");
            return;
        }

        OutputStream os = null;
        Socket socket = null;
        PushbackInputStream pbis = null;
        BufferedInputStream bis = null;
        InputStream is = null;
        RandomAccessFile raf = null;

        try {
            /** 向服务端发送请求
             * */
            int timeout = 60000;  // 设置timeout为1分钟
            // The read timeout makes any read that waits longer than a minute throw, which ends in
            // the f1002 failure below.
            socket = new Socket(ServerIP, ServerConfig.serverCode);
            socket.setKeepAlive(true);
            socket.setSoTimeout(timeout);
            os = socket.getOutputStream();
            os.write(readBy);

            // 3 DES加密
            is = socket.getInputStream();
            pbis = new PushbackInputStream(is);
            DesCipher des = DesCipher.getInstance();


            /** 发送文件
             * */
            String str_res = AppUtils.readStream(pbis);
            AppUtils.logDebug("UploadClient","Image upload result info--->" + str_res);

            // Without sourceid in the reply, no file data is sent and the upload fails with f1001.
            if (!str_res.contains("sourceid")) {
                if (listener != null)
                    listener.onFailure("f1001", "返回信息不包含sourceid");
                return;
            }else{

                // The first ;-separated field holds the sourceid and the second the start
                // position, each taken after its first =; for a reply sourceid=A;x=16384,
                // responseid is A and p is 16384.
                String[] str = str_res.split(";");

                String responseid = str[0].substring(str[0].indexOf("=") + 1);
                String pos = str[1].substring(str[1].indexOf("=") + 1);

                int p = Integer.valueOf(pos);

                // Only a file with no saved row gets one, so a later run sends this id in its
                // header.
                if (sourceId == null) {
                    logStore.insertRecord(responseid, file);
                }

                AppUtils.log("UploadClient","\nuploadThread sourceid:" + (sourceId == null ? "null" : sourceId));
                AppUtils.log("UploadClient","\nuploadThread responseid:" + (responseid == null ? "null" : responseid));
                AppUtils.log("UploadClient","\nuploadThread pos:" + p);

                raf = new RandomAccessFile(file, "r");
                // Sending starts at the server's position, so bytes before it are not sent again.
                raf.seek(Integer.valueOf(p));




                AppUtils.log("start read file", System.currentTimeMillis()+"");
                byte[] buffer = new byte[8192];
                int len_temp;
                int count = 0;

                while ((len_temp = raf.read(buffer)) != -1) {
                    byte[] desEn;

                    // NoPadding needs lengths in multiples of 8: a final read of 1001 bytes is
                    // rounded up to 1008, while 1000 stays as is; full 8192-byte reads already
                    // qualify.
                    if (len_temp < 8192) {
                        // 补齐为8字节的整数倍
                        if (len_temp % 8 > 0) {
                            len_temp = (len_temp / 8 + 1) * 8;
                        }
                        byte[] bNew = new byte[len_temp];
                        System.arraycopy(buffer, 0, bNew, 0, len_temp);
                        desEn = des.encrypt(bNew, "DESede/ECB/NoPadding");
                    } else {
                        desEn = des.encrypt(buffer, "DESede/ECB/NoPadding");
                    }
                    AppUtils.logDebug("UploadClient","上传ing+" + identifier + count);
                    os.write(desEn, 0, desEn.length);
                    // 记录累计上传量
                    count++;
                    // Progress assumes full chunks from p: with p 16384 and a 20000-byte file, the
                    // first chunk gives 24576, capped to 20000.
                    offset = p + (long) count * 8192;
                    if (offset >= fileLength)
                        offset = fileLength;

                    reportProgress(offset, fileLength);
                }

                AppUtils.log("end read file", System.currentTimeMillis()+"");
                AppUtils.log("filelength", fileLength+"");
                AppUtils.log("crc", crc+"");

                // Half-closes the socket so the server sees the end of the data while the reply
                // can still be read.
                socket.shutdownOutput();

                /** 解析返回结果
                 * */
                bis = new BufferedInputStream(is);
                byte[] _byte = new byte[2];

                // The two prefix bytes become a hex string parsed base 16 to size the result, so
                // "002A" gives a 42-byte buffer.
                bis.read(_byte, 0, 2);
                String num = AppUtils.toHex(_byte);
                byte[] res_head = new byte[Integer.parseInt(num, 16)];
                byte[] temp = new byte[1024];
                len = -1;
                count = 0;
                // Reads until the server closes its side, appending each block at count.
                while ((len = bis.read(temp)) != -1) {
                    AppUtils.logDebug("UploadClient","返回ing+" + identifier + len);
                    System.arraycopy(temp, 0, res_head, count, len);
                    count += len;
                }
                String str_temp = new String(res_head);
                // trim also drops trailing zero bytes left in the buffer if fewer bytes arrived
                // than announced.
                str_temp = str_temp.trim();
                AppUtils.log("UploadClient","uploadThread str_res:" + str_temp);
                boolean isEmpty = RealmExtensionsKt.isBlank(str_temp);

                // An empty result counts as success; otherwise JYJG must equal 0000, and any other
                // value reports JYJG and JYMS through onFailure.
                if (!isEmpty) {
                    RequestParams info_res = new RequestParams(str_temp);
                    String code = info_res.get("JYJG");
                    if (code == null || !code.equals("0000")) {/*处理交易失败*/
                        String error = info_res.get("JYMS");
                        reportError(code, error);
                        return;
                    }
                }

                // 删除记录
                if (logStore != null)
                    logStore.deleteRecord(file);
                if (listener == null)
                    return;

                listener.onFinish();
            }

        } catch (Exception e) {
            e.printStackTrace();
            String err = e.toString();
            if (listener != null)
                listener.onFailure("f1002", err);
        } finally {
            AppUtils.logDebug("UploadClient","上传结束+" + identifier);
            // Closes the wrappers before the raw stream and socket; the first close that throws
            // skips the rest.
            try {
                if (bis != null)
                    bis.close();
                if (raf != null)
                    raf.close();
                if (pbis != null)
                    pbis.close();
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
                if (socket != null)
                    socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Sets the interrupt flag on whatever thread ran this, also when run was called
            // directly.
            Thread.currentThread().interrupt();
        }
    }
}
