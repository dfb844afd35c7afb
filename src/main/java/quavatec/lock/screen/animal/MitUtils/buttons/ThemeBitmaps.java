/*
 * Loads theme images for a position index by building an asset filename and passing it to
 * EncryptedBitmapLoader.loadBitmap with sekure.xsdjzfrop() as the password. Most getters number
 * files from pos+1, so position 0 reads files ending in 1. Single getters return one Bitmap, the
 * Drawable getters combine a normal and a hover bitmap into a StateListDrawable, and getFrameList
 * loads a numbered series. Every getter prints and swallows load errors, returning null or a
 * partial list instead of throwing.
 */
package quavatec.lock.screen.animal.MitUtils.buttons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.NoSuchPaddingException;

import quavatec.lock.screen.animal.MitUtils.LoadMakSekure;

public class ThemeBitmaps {
    /**
     * Used both for asset access and for the Resources handed to each BitmapDrawable.
     */
    Context context = null;
    LoadMakSekure sekure = null;
    public ThemeBitmaps(Context context) {
        this.context = context;
        // Created once per instance; xsdjzfrop() on it is called again for every file loaded.
        this.sekure = new LoadMakSekure(this.context);
    }

    public Bitmap getBackground(int pos) {
        // pos 0 gives "bg1.jpg" under "background"; backgrounds are the only images here loaded
        // with the .jpg extension.
        String filename = "bg" + (pos + 1) + ImageFormats.jpgExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "background", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    /**
     * Both bitmaps must load before the drawable is built; if either load throws, null is returned
     * rather than a half-filled drawable.
     */
    public StateListDrawable getButtonDrawable(int pos)
    {
        String filenameImg =  "button"+(pos+1)+ImageFormats.pngExtension;
        String filenameHover =  "buttonhover"+(pos+1)+ImageFormats.pngExtension;
        StateListDrawable states = null;
        try {
            Bitmap bmImg = EncryptedBitmapLoader.loadBitmap(context, filenameImg, "button", sekure.xsdjzfrop());
            Bitmap bmHover = EncryptedBitmapLoader.loadBitmap(context, filenameHover, "button", sekure.xsdjzfrop());
            states = new StateListDrawable();
            // StateListDrawable uses the first entry whose state set matches, so pressed and
            // focused come before the empty set, which matches every state and acts as the
            // fallback; placing it first would hide the hover image.
            states.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bmHover));
            states.addState(new int[] {android.R.attr.state_focused},new BitmapDrawable(context.getResources(), bmHover));
            states.addState(new int[]{},new BitmapDrawable(context.getResources(), bmImg));
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return states;
    }

    public Bitmap getButton(int pos) {
        // pos 2 reads "button3.png" from "button", the same file getButtonDrawable uses for its
        // normal state.
        String filename= "button"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "button", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    public Bitmap getButtonHover(int pos) {
        String filename= "buttonhover"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "button", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }
    public Bitmap getFrame(int pos) {
        String filename= "frame"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "frame", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }


    /**
     * Reads from the "frame" directory like getFrame; only the name prefix differs.
     */
    public Bitmap getFrameMask(int pos) {
        String filename= "framemask"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "frame", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    /**
     * Pattern masks are read from the "patternpinpasscode" directory.
     */
    public Bitmap getPatternMask(int pos) {
        String filename= "patternmask"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "patternpinpasscode", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    public Bitmap getShape(int pos) {
        String filename= "shape"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "shape", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    /**
     * Same state order as getButtonDrawable, with both bitmaps read from "shape".
     */
    public StateListDrawable getShapeDrawable(int pos)
    {
        String filenameImg = "shape"+(pos+1)+ImageFormats.pngExtension;
        String filenameHover = "shapehover"+(pos+1)+ImageFormats.pngExtension;
        StateListDrawable states = null;
        try
        {
            Bitmap bmImg = EncryptedBitmapLoader.loadBitmap(context, filenameImg, "shape", sekure.xsdjzfrop());
            Bitmap bmHover = EncryptedBitmapLoader.loadBitmap(context, filenameHover,"shape", sekure.xsdjzfrop());
            states = new StateListDrawable();
            states.addState(new int[] {android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bmHover));
            states.addState(new int[] {android.R.attr.state_focused},new BitmapDrawable(context.getResources(), bmHover));
            states.addState(new int[]{},new BitmapDrawable(context.getResources(), bmImg));

        }catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return states;
    }

    public Bitmap getShapeHover(int pos) {
        String filename= "shapehover"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename,"shape", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }

    /**
     * Heart masks are read from "heartpolygonpasscode".
     */
    public Bitmap getHeartMask(int pos) {
        String filename= "heartmask"+(pos+1)+ImageFormats.pngExtension;
        Bitmap bitmap = null;
        try {
            bitmap = EncryptedBitmapLoader.loadBitmap(context, filename, "heartpolygonpasscode", sekure.xsdjzfrop());
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmap;
    }


    public ArrayList<Bitmap> getFrameList(int pos)
    {
        String filename= "";
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        try {
            // Positions 0 to 8 each pick a frame family prefix; pos 1 gives "flowerframe".
            if(pos == 0){
                filename = "singroundframe";
            }else if(pos == 1){
                filename = "flowerframe";
            }else if(pos == 2){
                filename = "singframe";
            }else if(pos == 3){
                filename = "heartframe";
            }
            else if(pos == 4){
                filename = "pointstarframe";
            }
            else if(pos == 5){
                filename = "roundframe";
            }
            else if(pos == 6){
                filename = "diamondframe";
            }
            else if(pos == 7){
                filename = "diamondcardframe";
            }
            else if(pos == 8){
                filename = "starframe";
            }

            // Inclusive bound, so ten files numbered 0 to 9 are read, e.g. "flowerframe0.png" to
            // "flowerframe9.png"; unlike the other getters the number is not pos+1, and all come
            // from "heartpolygonpasscode".
            for(int i=0;i<=9;i++)
            {
                String fname = filename+i+ImageFormats.pngExtension;
                Bitmap bitmap = EncryptedBitmapLoader.loadBitmap(context, fname, "heartpolygonpasscode", sekure.xsdjzfrop());
                bitmaps.add(bitmap);
            }
        } catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return  bitmaps;
    }

    /**
     * Loads "shapehover(pos+1).png" from "heartpolygonpasscode", not from "shape" as getShapeHover
     * does. Only pressed and focused entries are added with no catch-all empty state, so a view in
     * neither state matches no entry.
     */
    public StateListDrawable getShapeHoverDrawable(int pos)
    {
        String filenameHover = "shapehover"+(pos+1)+ImageFormats.pngExtension;
        StateListDrawable states = null;
        try
        {
            Bitmap bmHover = EncryptedBitmapLoader.loadBitmap(context, filenameHover, "heartpolygonpasscode", sekure.xsdjzfrop());
            states = new StateListDrawable();
            states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(context.getResources(), bmHover));
            states.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(context.getResources(), bmHover));
        }catch (IOException | NoSuchAlgorithmException | InvalidKeyException | NoSuchPaddingException e) {
            e.printStackTrace();
        }
        return states;
    }
}
