/*
 * Keeps files for the app inside one directory chosen at construction: an absolute path, the app's
 * internal files directory, or its external files directory. The constructor resolves that
 * directory into abPath, creates it if needed and records in isSucceed whether it is usable. Every
 * other method reaches a file by appending a caller-given name to abPath, so all calls depend on
 * the constructor having set it. Data can be saved and loaded as raw bytes, one-line JSON text in
 * "name.Json" files, or Java-serialized objects. The list readers try to parse every file in the
 * directory.
 */
package com.quaneren.utils.io;

import android.content.Context;
import android.os.Environment;

import com.quaneren.utils.log.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class FileManager {


    public static final int STOR_TYPE_CU = 0;   //绝对路径
    public static final int STOR_TYPE_IN = 1;   //内部存储地址
    public static final int STOR_TYPE_EX = 2;   //外部存储地址

    public final String jsonSuffix = ".Json";     //json格式后缀名
    public final String encoder = "utf-8";      //数据的编码格式

    /**
     * Which of the STOR_TYPE_* constants picked abPath; other values fall back to internal storage
     * but are still stored here as given.
     */
    private int storagetype = STOR_TYPE_IN;          //存储类型

    /**
     * Base directory, always ending in File.separator, so callers pass bare file names; it stays
     * null when external storage was requested but nothing is mounted.
     */
    private String abPath = null;       //文件路径

    /**
     * Set once by the constructor and never updated by the read or write methods.
     */
    private boolean isSucceed = false;     //是否操作成功


    public FileManager(Context context, int storagetype, String filename) {

        // For example, STOR_TYPE_IN with filename "cache" gives "<filesDir>/cache/", while
        // STOR_TYPE_CU uses filename itself as the directory path.
        this.storagetype = storagetype;

        switch (storagetype) {
            case STOR_TYPE_CU:   //绝对路径
                abPath = filename + File.separator;
                break;
            case STOR_TYPE_IN:   //内部存储地址
                String path = getInternalFileDir(context) + File.separator + filename + File.separator;
                abPath = path;
                break;
            case STOR_TYPE_EX:   //外部存储地址

                // When no card is mounted abPath stays null. new File(null) then throws
                // NullPointerException, which the catch below turns into isSucceed = false.
                if(isSdcardExit()){
                   String tempPath =  getExternalFileDir(context);

                    // If getExternalFileDir returns null despite the mount check, the text "null"
                    // becomes the start of the path.
                    String externalPath = tempPath + File.separator + filename + File.separator;

                    abPath = externalPath;
                }

                break;
            default:  //默认内部存储地址

                abPath = getInternalFileDir(context) + File.separator + filename + File.separator;
                break;
        }

        // A directory that already exists counts as success; mkdirs() is needed so that missing
        // parent directories are created too.
        try {
            File topDir = new File(abPath);
            if (!topDir.exists()) {
                isSucceed = topDir.mkdirs();
            } else {
                isSucceed = true;
            }
        } catch (Exception e) {

            isSucceed = false;
        }
        LogUtil.d("test", "路径:" + abPath);
    }

    /**
     * 获取外部的文件地址
     *
     * @return
     */
    public static String getExternalFileDir(Context context) {

        // Returns null when storage is not mounted or when getExternalFilesDir fails or returns
        // null, so callers must handle a null result.
        boolean sdCardExit = isSdcardExit();    //内存卡是否存在

        if (sdCardExit) {
            File sdDir = null;
            try {
                sdDir = context.getExternalFilesDir(null);
            } catch (Exception e) {
            }
            if (sdDir == null) return null;
            return sdDir.getAbsolutePath();
        }

        return null;
    }


    /**
     * Builds a new instance on every call; nothing is cached or shared between calls.
     */
    public static FileManager getInstants(Context context, int storagetype, String path) {

        return new FileManager(context, storagetype, path);
    }

    /**
     * 内部存储地址的
     *
     * @return
     */
    public static String getInternalFileDir(Context context) {
        return context.getFilesDir().getAbsolutePath();

    }



    /**
     * SDCard是否存在
     */
    public static boolean isSdcardExit() {
        // Only MEDIA_MOUNTED counts as present; a read-only mount or any other state returns
        // false.
        String sdcardState = Environment.getExternalStorageState();
        if (sdcardState.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除Json格式的数据
     *
     * @param name 文件名字(不带后缀)
     * @return
     */
    public boolean delJsonObject(String name) {

        boolean result = false;
        // The ".Json" suffix is added here, to match the name saveJSONObject writes for the same
        // bare name.
        File file = new File(abPath + name + jsonSuffix);

        if (file.exists()) {
            result = file.delete();
        } else {            //文件不存在默认删除成功
            result = true;
        }
        return result;
    }

    /**
     * 删除数据
     *
     * @param name 文件名字
     * @return
     */
    public boolean delObject(String name) {

        boolean result = false;
        File file = new File(abPath + name);

        if (file.exists()) {
            result = file.delete();
        } else {            //文件不存在默认删除成功
            result = true;
        }
        return result;
    }

    /**
     * 删除文件
     * @param filename
     * @return
     */
        public boolean deleFile(String filename) {
            // Returns false both when the file is missing and when deletion fails, so callers
            // cannot tell these two cases apart.
            return new File(abPath + filename).delete();
    }

    /**
     * 获取文件绝对路径
     *
     * @return
     */
    public String getAbPath() {
        return abPath;
    }

    /**
     * 获取文件的名字
     * @param filename
     * @return
     */
    public String getFileAbName(String filename) {
        // Plain string concatenation; this works because abPath already ends with a separator.
        return abPath + filename;
    }


    /**
     * 取得文件名称列表
     *
     * @return
     */
    public String[] getFileNamesArr(FilenameFilter filter) {

        String[] fileNames;
        File file = new File(abPath);
        // Returns null if abPath is not a readable directory; a null filter lists every entry.
        fileNames = file.list(filter);
        return fileNames;
    }

    /**
     * 获取存储类型
     *
     * @return
     */
    public int getStoragetype() {
        return storagetype;
    }


    /**
     * 是否有本地缓存
     *
     * @param path  要查找得地址
     * @param fName 数据文件地址
     * @return true 有本地缓存,false 没有本地缓存
     */

    protected boolean isExistDataCache(String path, String fName) {

        boolean result = false;

        // path must already end with a separator, since none is added between path and fName.
        File mdataFile = new File(path + fName);
        if (mdataFile.exists()) {
            result = true;
        }

        return result;
    }


    /**
     * 判断是否存在指定的文件
     *
     * @param fName 文件名字
     * @return true存在，Fone不存在
     */
    public boolean isFileExist(String fName) {
        // Relative to abPath; fName may contain subdirectory parts.
        return new File(abPath + fName).exists();
    }

    //判断文件是否操作成功
    public boolean isSucceed() {
        return isSucceed;
    }


    /**
     * 打开一个用于输入(读)的文件
     *
     * @param filename 文件名称
     * @return 文件输入流
     * @throws FileNotFoundException
     */
    protected FileInputStream openFileInput(String filename) throws FileNotFoundException {
        FileInputStream fis;
        // Throws FileNotFoundException if the file is missing; the caller owns the returned stream
        // and must close it.
        File file = new File(abPath + filename);
        fis = new FileInputStream(file);
        return fis;
    }

    /**
     * 打开一个用于输出(写)的文件
     *
     * @param filename 文件名
     * @param mode     访问模式
     * @return 文件输出流
     * @throws IOException
     */
    protected FileOutputStream openFileOutput(String filename, int mode) throws IOException {
        File file = new File(abPath + filename);
        // createNewFile fails if parent directories under abPath are missing. Opening the stream
        // then replaces any existing content, because FileOutputStream(file) does not append.
        if (!file.exists()) {
            file.createNewFile();
        }
        FileOutputStream fos = new FileOutputStream(file);

        return fos;
    }

    /**
     * 读出二进制数据
     *
     * @param filename 文件名称
     * @return 字节数据
     */
    public byte[] readBytesData(String filename) {
        try {
            FileInputStream fin = openFileInput(filename);
            // Sizes the buffer from available() and does a single read(); an IOException,
            // including a missing file, returns null.
            byte[] bytes = new byte[fin.available()];
            fin.read(bytes);
            fin.close();
            return bytes;
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 读取文件中的JSONObject
     *
     * @param filename 文件名
     * @return JSONObject
     * @throws Exception 返回异常
     */
    public JSONObject readJSONObject(String filename) throws Exception {
        FileInputStream fis = null;
        JSONObject o = null;     //Json格式的数据
        // A missing file returns null instead of throwing. Callers must pass the full name,
        // including ".Json" for files written by saveJSONObject.
        if (!isExistDataCache(abPath, filename)) return null;

        try {
            fis = this.openFileInput(filename);

            BufferedReader bufferReader = new BufferedReader(new InputStreamReader(fis, encoder));
            String readstring;
            // Only the first line is parsed. The saveJSONObject output is one compact line, so it
            // reads back whole. An empty file gives a null line, and the JSONObject constructor
            // then throws.
            readstring = bufferReader.readLine();
            o = new JSONObject(readstring);
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                // fis is always open here, because the existence check above returns before the
                // try block.
                fis.close();
            } catch (Exception e) {
            }
        }
        return o;
    }

    /**
     * 返回jsonObject的对象集合
     *
     * @return 对象集合
     */
    public ArrayList<JSONObject> readJsonObjectList() {
        ArrayList<JSONObject> list = new ArrayList<JSONObject>();
        File file = new File(abPath);
        // Every directory entry is tried, including non-JSON files. Files that fail to parse are
        // skipped silently, and order follows File.list(), which is unspecified.
        String[] filenames = file.list();
        if (filenames == null) return list;
        for (String fname : filenames) {

            try {
                JSONObject o = readJSONObject(fname);
                if (o != null) {
                    list.add(o);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }

    /**
     * 读取文件中的对象
     *
     * @param filename 文件名
     * @return 对象
     * @throws Exception 返回异常
     */
    public Serializable readObject(String filename) throws Exception {
        // Returns null for a missing file. Class-not-found, cast and stream errors are rethrown to
        // the caller.
        if (!isExistDataCache(abPath, filename)) return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable o = null;     //对象
        try {
            fis = openFileInput(filename);
            ois = new ObjectInputStream(fis);
            o = (Serializable) ois.readObject();
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                // ois is null if the ObjectInputStream constructor failed; the resulting
                // NullPointerException is caught so that fis still gets closed.
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return o;
    }


    /**
     * 返回对象的集合
     *
     * @return 对象集合
     */
    public ArrayList<Serializable> readObjectList() {
        ArrayList<Serializable> list = new ArrayList<Serializable>();

        File file = new File(abPath);
        // Like readJsonObjectList, this tries every file. Entries that are not serialized objects
        // throw, and readObject's exception is swallowed so they are skipped.
        String[] filenames = file.list();
        if (filenames == null) return list;
        for (String fname : filenames) {

            try {
                Serializable o = readObject(fname);
                if (o != null) {
                    list.add(o);
                }
            } catch (Exception e) {
            }
        }
        return list;
    }


    /**
     * 写入二进制数据
     *
     * @param filename 文件名称
     * @param data     二进制数据
     */
    public boolean saveBytesData(String filename, byte[] data) {
        try {
            // Overwrites any existing file with exactly data; a null data array throws
            // NullPointerException, which this catch does not handle.
            FileOutputStream fout = openFileOutput(filename, Context.MODE_PRIVATE);
            fout.write(data);
            fout.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 读取数据的到本地
     *
     * @return true保存成功
     */

    public boolean saveFile(String path, InputStream is) {
        // 文件流
        try {
            // Copies in 1024-byte chunks until read() returns -1; an empty stream produces an
            // empty file.
            FileOutputStream fos = openFileOutput(path, Context.MODE_PRIVATE);
            byte buf[] = new byte[1024];
            int len = -1;
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            // The caller's input stream is closed here, but only when the copy succeeds.
            is.close();
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 写入JSONObject到文件中
     *
     * @param o        JSONObject数据
     * @param filename 文件名
     * @return 是否写入成功
     */
    public boolean saveJSONObject(JSONObject o, String filename) {
        FileOutputStream fous = null;

        try {
            // The stored name gets the ".Json" suffix; readJSONObject must be given that full name
            // to read it back.
            fous = openFileOutput(filename + jsonSuffix, Context.MODE_PRIVATE);
            fous.write(o.toString().getBytes(encoder));
        } catch (Exception e) {
            return false;
        } finally {
            try {
                // The finally block runs after the catch's return false too; if the open failed,
                // fous is null and the NPE is ignored.
                fous.close();
            } catch (Exception e) {
            }
        }

        return true;
    }

    /**
     * 写入对象到文件中
     *
     * @param o        对象
     * @param filename 文件名
     * @return 是否写入成功
     */
    public boolean saveObject(Serializable o, String filename) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;

        try {
            // Overwrites the file; a non-serializable member of o makes writeObject throw, and the
            // method returns false.
            fos = openFileOutput(filename, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(o);
            oos.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                // Closing oos also closes fos, so the second close is a harmless repeat; both run
                // even after the return true above.
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 写数据到本地
     *
     * @param data     数据源
     * @param fileName 保存的文件名
     * @return true数据写入成功
     */
    public boolean saveFile(String fileName, byte[] data) {

        FileOutputStream out;
        try {
            // Overwrites fileName with all of data; a null array throws NullPointerException,
            // which is not caught here.
            out = openFileOutput(fileName, Context.MODE_PRIVATE);    //权限位
            out.write(data, 0, data.length);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
