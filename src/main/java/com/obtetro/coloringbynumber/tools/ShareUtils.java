/*
 * Writes bitmaps as JPEG or PNG into a "Paint By Number" folder on external storage, and opens a
 * chooser to send an email with optional HTML body and attachment. It also shares an image to a
 * timeline screen of the package com.tencent.mm. Before that share, it copies the asset
 * share_base.png into the target path if no file exists there yet, then builds a stream URI suited
 * to the Android version. Failures in the save methods are printed and swallowed; the share method
 * reports them as false plus a toast.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.digital.paint.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareUtils {
    /**
     * 保存图片便于分享
     */
    public static void saveJpeg(Bitmap bitmap, String picName){

        // mkdir() creates only the last folder level and returns false quietly if it cannot. A
        // failure shows up later as an exception from createNewFile or FileOutputStream.
        File fileFolder = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
        if(!fileFolder.exists()){
            fileFolder.mkdir();
        }

        // An existing file with this name is overwritten, because FileOutputStream truncates it on
        // opening.
        File file = new File(fileFolder, picName + ".jpg");
        FileOutputStream out = null;
        try {
            if(file.exists() == false){
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            if(out != null){
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                // The bitmap is recycled after compressing, so the caller must not draw or reuse
                // it after calling either save method.
                bitmap.recycle();
                out.flush();
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            // Runs on success and on failure alike, so the stream is closed even when compress or
            // flush throws.
            AppUtils.closeQuietly(out);
        }

    }

    public static void savePng(Bitmap bitmap, String picName){

        File fileFolder = new File(Environment.getExternalStorageDirectory() + "/Paint By Number/");
        if(!fileFolder.exists()){
            fileFolder.mkdir();
        }

        File file = new File(fileFolder, picName + ".png");
        FileOutputStream out = null;
        try {
            if(file.exists() == false){
                file.createNewFile();
            }
            out = new FileOutputStream(file);
            if(out != null){
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                bitmap.recycle();
                out.flush();
            }
        } catch(Exception e){
            e.printStackTrace();
        } finally {
            AppUtils.closeQuietly(out);
        }
    }

    public static void sendEmail(Context context, String subject, String body, String email, Uri fileUri) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // A non-empty body selects text/html. A null or empty body selects
        // application/octet-stream.
        if (body != null && body.equals("")==false) {
            emailIntent.setType("text/html");
        } else {
            emailIntent.setType("application/octet-stream");
        }
        if (email != null && email.equals("")==false) {
            emailIntent.putExtra(Intent.EXTRA_EMAIL,
                    new String[]{email});
        }
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // A null body is replaced with "" so that Html.fromHtml always receives a string.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(body == null ? "" : body));
        // The attachment is added only when the URI is non-null and its string form is non-empty.
        if (fileUri != null && TextUtils.isEmpty(fileUri.toString())==false) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        }
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)));
    }

    public static boolean shareWechatMoment(Context context,String string,String imgName){
        // The path ends with "/" because shareWechatMomentFile joins it to imgName without a
        // separator.
        String path = context.getFilesDir().getAbsolutePath() + "/";
        return shareWechatMomentFile(context,string,path,imgName);
    }
    public static boolean shareWechatMomentFile(Context context,String string,String path,String imgName){
        try {
            File file = new File(path + imgName);
            // Only a missing file is seeded from the asset, copied in 2048-byte chunks. An
            // existing file is shared as it is, whatever it contains.
            if(!file.exists()){
                InputStream myInput = context.getAssets().open("share_base.png");
                OutputStream myOutput = null;
                try {
                    myOutput = new FileOutputStream(file);
                    byte[] buffer = new byte[2048];
                    int bytesRead;
                    while ((bytesRead = myInput.read(buffer)) != -1) {
                        myOutput.write(buffer, 0, bytesRead);
                    }
                    myOutput.flush();
                } finally {
                    AppUtils.closeQuietly(myInput);
                    AppUtils.closeQuietly(myOutput);
                }
            }
            // When the package is not installed, the method shows string_34 and returns false
            // without starting any activity.
            boolean installedWechat = AppUtils.isPackageInstalled(context, "com.tencent.mm");
            if (installedWechat) {
                Intent intent = new Intent();
                ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                intent.setComponent(comp);
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("image/*");

                // The stream extra is attached only when the file really exists. Otherwise the
                // intent is sent with just the description text.
                if (file.isFile() && file.exists()) {

                    Uri uri = null;
                    //判断版本大于等于7.0
                    if(Build.VERSION.SDK_INT >= 24) {
                        uri = FileProvider.getUriForFile(context, context.getPackageName(),file);
                    } else {
                        //包含file所有的绝对路径的Uri
                        uri = Uri.fromFile(file);
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                }
                intent.putExtra("Kdescription", TextUtils.isEmpty(string) ? "" : string);
                // Starting an activity from a Context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // These flags let the receiving app open the content URI that was granted to it.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                context.startActivity(intent);
            } else {
                AppUtils.showToast(R.string.string_34);
                return false;
            }
            return true;
        } catch (Exception e) {
            // Any failure, including a missing asset or a missing FileProvider setup, is logged
            // and shown as string_35, and the method returns false.
            Logger.log("CJY==",e.getMessage());
            AppUtils.showToast(R.string.string_35);
            return false;
        }
    }
}
