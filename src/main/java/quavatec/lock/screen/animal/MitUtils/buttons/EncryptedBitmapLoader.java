/*
 * Decrypts image assets with an AES key made from a password string and decodes them into Bitmaps.
 * Both methods open "directory/filename" from the assets and wrap its stream in a
 * CipherInputStream set to decrypt. BitmapFactory then reads through that stream, so bytes are
 * decrypted as decoding consumes them. loadBitmaps fills and returns the shared static cache,
 * while loadBitmap returns one image and leaves the cache alone; each call overwrites the static
 * context, stream, descriptor and name fields.
 */
package quavatec.lock.screen.animal.MitUtils.buttons;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

@SuppressLint("StaticFieldLeak")
public class EncryptedBitmapLoader {

    /**
     * Shared by all callers and never cleared; loadBitmaps returns this same instance, so earlier
     * entries stay, and a repeated filename replaces its bitmap while keeping its first insertion
     * position.
     */
    public static LinkedHashMap<String, Bitmap> cache = new LinkedHashMap<>();
    public static FileInputStream fis = null;
    public static CipherInputStream cipherInputStream = null;
    public static ArrayList<String> names = null;
    public static Context context = null;
    public static AssetFileDescriptor assetFileDescriptor = null;

    /*load bitmaps with file names which are stored in array*/
    public static LinkedHashMap<String, Bitmap> loadBitmaps(Context context, String[] filenames,String directory, String password) {
        try {
            EncryptedBitmapLoader.context = context;
            AssetManager assets = EncryptedBitmapLoader.context.getAssets();
            names = new ArrayList<>(Arrays.asList(filenames));
            for (int i = 0; i < filenames.length; i++) {
                assetFileDescriptor = assets.openFd(directory+"/"+filenames[i]);
                fis = assetFileDescriptor.createInputStream();
                // The key is the raw bytes of the password; AES accepts only 16, 24 or 32 bytes,
                // so any other length makes init throw InvalidKeyException, which ends the loop
                // here.
                SecretKeySpec sks = new SecretKeySpec(password.getBytes(), "AES");
                Cipher cipher = Cipher.getInstance("AES");
                cipher.init(Cipher.DECRYPT_MODE, sks);
                cipherInputStream = new CipherInputStream(fis, cipher);
                // decodeStream yields null when the decrypted bytes are not a valid image, and
                // that null is stored under the filename.
                Bitmap bitmap = BitmapFactory.decodeStream(cipherInputStream, null, null);
                cache.put(filenames[i], bitmap);
                cipherInputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cache;
    }
    /*load bitmap from  file name */
    public static Bitmap loadBitmap(Context context, String filename,String directory, String password) throws IOException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        EncryptedBitmapLoader.context = context;
        AssetManager assets = EncryptedBitmapLoader.context.getAssets();
        names = new ArrayList<>(Arrays.asList(filename));
            assetFileDescriptor = assets.openFd(directory+"/"+filename);
            fis = assetFileDescriptor.createInputStream();
            SecretKeySpec sks = new SecretKeySpec(password.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, sks);
            cipherInputStream = new CipherInputStream(fis, cipher);
            Bitmap bitmap = BitmapFactory.decodeStream(cipherInputStream, null, null);
            cipherInputStream.close();
        return bitmap;
    }
}
