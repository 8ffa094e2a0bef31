/*
 * Shrinks, resamples and squares images with BitmapFactory. shrinkToFile copies the source to a
 * temp file, then alternates compressFile (EXIF-rotated JPEG at quality 80) and rescaleFile
 * (decode at reduced sample size, JPEG at quality 100) until the file is within 1.2 times
 * maxBytes; both steps rewrite the file in place through a sibling temp file. decodeSampled and
 * shrinkImage both do a bounds-only decode first and a sampled decode second, using
 * calculateSampleSize/computeSampleRatio and computeScale respectively. decodeSquare chains
 * decodeSampled into toSquare.
 */
package com.midador.routeman.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.Log;

import com.midador.routeman.helper.FileUtils;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;
import com.quaneren.utils.text.StringUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public class ImageShrinker {
    private static final String logTag = "RouteMan_" + ImageShrinker.class.getSimpleName();
    /**
     * The pixel budgets passed to the sampler are products of these: 128*128 = 16384 for small and
     * 512*512 = 262144 for large.
     */
    private static int smallWidth = 128;
    private static int smallHeight = 128;
    private static int largeWidth = 512;
    private static int largeHeight = 512;

    /**
     * Returns null for null input or any exception, so callers must handle null rather than catch.
     */
    private static Bitmap decodeSampled(byte[] value, final boolean smallWH){
        try{
            if(null == value) return null;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight and allocates no pixels; without it
            // the sampler would see zero sizes.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(value, 0, value.length, options);
            int w;
            int h;
            if(smallWH){w = smallWidth;h = smallHeight;
            }else{w = largeWidth;h = largeHeight;}
            // minSideLength -1 means only the pixel budget counts. Example: 2000x1500 with the
            // large budget gives ceil(sqrt(3000000/262144)) = ceil(3.38) = 4, which rounds to 4,
            // so the decode is about 500x375.
            options.inSampleSize = calculateSampleSize(options, -1, w*h);
            options.inJustDecodeBounds =false;
            return BitmapFactory.decodeByteArray(value, 0, value.length, options);
        }catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Rounds the raw ratio up to a power of two up to 8 and to a multiple of 8 above that: 3 gives
     * 4, 5 gives 8, 9 gives 16, 17 gives 24.
     */
    public static int calculateSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeSampleRatio(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    /**
     * Replaces f with a re-encoded copy decoded at inSampleSize 2 or more, so each call cuts each
     * side to half or less.
     */
    private static void rescaleFile(File f,int maxBytes) throws IOException {
        LogUtil.d(logTag, "__rescale f:"+f+" ("+f.length()+")");
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = 2;
        opt.inJustDecodeBounds = false;
        opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap b = null;
        // Tries sample sizes 2, 4, 8, 16 and 32. If 32 also runs out of memory the size becomes
        // 64, the loop ends with b null and the method throws.
        while (opt.inSampleSize <= 32) {
            try {
                b = BitmapFactory.decodeFile(f.getAbsolutePath(), opt);
                break;
            } catch (OutOfMemoryError e) {
                LogUtil.d(logTag, "e:"+e);
                opt.inSampleSize *= 2;
            }
        }
        LogUtil.d(logTag, "__rescale f:"+f+", actual subSampleRate:"+opt.inSampleSize);

        if (b == null) throw new IOException("out of memory!!!");
        File tmp = new File(f.getAbsoluteFile() + ".rescale");
        Bitmap tb = ImageUtil.rotateByExif(f, b);
        if(tb != null){
            LogUtil.d(logTag,"__rescale rotate bitmap by Exif");
            b.recycle();
            b = tb;
        }
        // Quality 100 means this step shrinks the file through pixel count alone; the ".rescale"
        // sibling is copied over f and then deleted.
        b.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(tmp));
        b.recycle();
        FileUtils.copyFile(tmp.getAbsolutePath(), f.getAbsolutePath());
        tmp.delete();

    }


    /**
     * Returns null for a null path instead of throwing.
     */
    public static Bitmap decodeFile(String filePath) throws IOException {
        if(filePath != null) {
            return ImageUtil.decodeFile(filePath);
        }else {
            return null;
        }
    }

    /**
     * Allows 20% over the limit: with maxBytes 100000, any file up to 120000 bytes fits.
     */
    private static boolean isSizeFit(File f,int maxBytes) {
        return (double)f.length()<=(double)((double)maxBytes*1.2);
    }

    /**
     * lower_bound is the smallest ratio that meets the pixel budget and upper_bound is the largest
     * that keeps the shorter side at least minSideLength; -1 disables either one. Example:
     * 1000x800 with minSideLength 100 and no pixel budget gives upper_bound min(10, 8) = 8, which
     * is returned.
     */
    private static int computeSampleRatio(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = (double)options.outWidth;
        double h = (double)options.outHeight;
        int lower_bound;
        if(maxNumOfPixels == -1) lower_bound = 1;
        else lower_bound = (int)Math.ceil(Math.sqrt((double)(w * h / (double)maxNumOfPixels)));

        int upper_bound;
        if(minSideLength == -1) upper_bound = 128;
        else upper_bound = (int)Math.min(Math.floor((double)(w / (double)minSideLength)), Math.floor((double)(h / (double)minSideLength)));

        // When the pixel budget needs more reduction than the side limit allows, the pixel budget
        // wins.
        if(upper_bound < lower_bound) return lower_bound;
        else if(maxNumOfPixels == -1 && minSideLength == -1) return 1;
        else return minSideLength == -1 ? lower_bound : upper_bound;
    }

    /**
     * Deletes any existing target first and writes JPEG at quality 80. It returns false for a null
     * bitmap or path, or on an IO error.
     */
    public static boolean saveJpeg(Bitmap bm, String target) {
        if (bm == null || target == null)
            return false;

        File f = new File(target);
        if (f.exists()) {
            f.delete();
        }
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
            bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            bos.flush();
            bos.close();
            return true;
        } catch (FileNotFoundException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
            return false;
        } catch (IOException e) {
            LogUtil.e(logTag, Log.getStackTraceString(e));
            return false;
        }
    }


    /**
     * Throws IOException for a missing path. On API 26 and later it decodes in RGBA_F16, which
     * holds 8 bytes per pixel against 4 for ARGB_8888.
     */
    public static Bitmap shrinkImage(String path,int dstWidth,int dstHeight) throws IOException {
        LogUtil.d(logTag, "shrinkImage path = "+path+", dstWidth = "+dstWidth+", dstHeight = "+dstHeight);

        if(!new File(path).exists()) throw new IOException("invalid path "+path);
        BitmapFactory.Options opt = new BitmapFactory.Options();

        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opt);

        int srcWidth = opt.outWidth;
        int srcHeight = opt.outHeight;

        opt.inDither = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            opt.inPreferredConfig = Bitmap.Config.RGBA_F16;
        }else{
            opt.inPreferredConfig = Bitmap.Config.ARGB_8888;
        }
        opt.inSampleSize = computeScale(srcWidth, srcHeight, dstWidth, dstHeight);
        opt.inJustDecodeBounds = false;

        return ImageUtil.decodeFile(path, opt);
    }

    private static int computeScale(int srcWidth, int srcHeight, int dstWidth, int dstHeight){
        // A landscape source is measured against dstHeight and a portrait one against dstWidth,
        // using integer division. Example: 1000x600 with dst 400x300 gives 1000/300 = 3; a source
        // within the bound gives 1.
        if(srcWidth > srcHeight && srcWidth > dstHeight){
            return (int)Math.ceil((double)(srcWidth / dstHeight));
        }else if(srcWidth <= srcHeight && srcHeight > dstWidth){
            return (int)Math.ceil((double)(srcHeight / dstWidth));
        }
        return 1;
    }

    /**
     * The caller's file is read but never changed unless resize is true.
     */
    public static File shrinkToFile(String path,int maxBytes, boolean resize) throws IOException {
        File f1 = new File(path);
        LogUtil.d(logTag, "shrinkImage path:"+path+"("+f1.length()+") , maxBytes:" + maxBytes);
        Random r = new Random();
        int i1 = r.nextInt();
        // The timestamp and random suffix make the name distinct. createTempFile leaves an empty
        // file, which is deleted so copyFile writes the copy in its place.
        File f = File.createTempFile("shrinkImage", System.currentTimeMillis() + "." + i1);
        f.delete();
        FileUtils.copyFile(f1.getAbsolutePath(), f.getAbsolutePath());
        // An already-fitting file is returned as the untouched copy, without re-encoding.
        if(isSizeFit(f,maxBytes)){
            LogUtil.d(logTag, f.length()+" - size is fit, skip shrinking.");
            return f;
        }
        // Each round re-encodes at quality 80 and, if that is not enough, halves the dimensions.
        // The loop only ends on a fit or on the IOException from rescaleFile.
        while (true) {
            compressFile(f, 80);
            if (isSizeFit(f,maxBytes)) {
                LogUtil.d(logTag, f.length()+" - size is fit after compression.");
                break;
            }
            rescaleFile(f,maxBytes);
            if (isSizeFit(f,maxBytes)) {
                break;
            }
        }

        LogUtil.d(logTag, "shrinkImage to "+f.getAbsolutePath()+"("+f.length()+")");
        // With resize the shrunk bytes overwrite the source path and the temp file is removed;
        // otherwise the caller owns the returned temp file.
        if (resize == true) {
            FileUtils.copyFile(f.getAbsolutePath(), path);
            f.delete();
            return new File(path);
        }
        return f;
    }

    /**
     * Decodes at full size, applies EXIF rotation when rotateByExif returns a bitmap, and writes
     * the JPEG through a ".compressed" sibling that is then copied back over srcFile.
     */
    private static void compressFile(File srcFile,int quality) throws IOException {
        Bitmap b = BitmapFactory.decodeFile(srcFile.getAbsolutePath());

        File tmpFile = new File(srcFile.getAbsoluteFile() + ".compressed");
        Bitmap tmpBitmap = ImageUtil.rotateByExif(srcFile, b);
        if(tmpBitmap != null){
            b.recycle();
            b = tmpBitmap;
        }
        b.compress(Bitmap.CompressFormat.JPEG, quality, new FileOutputStream(tmpFile));
        b.recycle();
        FileUtils.copyFile(tmpFile.getAbsolutePath(), srcFile.getAbsolutePath());
        tmpFile.delete();
    }


    /**
     * Pads to a white square whose side is the longer side and centres the image: 300x200 becomes
     * 300x300 drawn at top 50.
     */
    public static Bitmap toSquare(Bitmap bitmap){
        if(bitmap == null) return null;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int d = w>=h ? w : h;
        Bitmap out = Bitmap.createBitmap(d, d, Bitmap.Config.ARGB_8888);
        out.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(out);
        float left = w>=h ? 0 : (h-w)/2;
        float top = w>=h ? (w-h)/2 : 0;
        canvas.drawBitmap(bitmap, left, top, null);
        canvas.save();
        canvas.restore();
        return out;
    }

    /**
     * Returns null for an empty path; a failed decode gives null, which toSquare passes through.
     */
    public static Bitmap decodeSquare(String imgPath){
        if(StringUtils.isEmpty(imgPath)) return null;
        return toSquare(decodeSampled(FileUtils.readFileBytes(imgPath), false));
    }

}
