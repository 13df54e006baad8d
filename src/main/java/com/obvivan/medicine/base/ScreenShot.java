/*
 * Captures the current activity window as a PNG file with the status bar cut off. shoot prepares
 * the target folder and output stream, then asks takeScreenShot for a bitmap drawn from the
 * window's decor view and cropped below the status bar.
 */
package com.obvivan.medicine.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShot {
	
	/**
	 * @Title:shoot
	 * @Description:获取当页的分享截图
	 * @param activity
	 * @param file
	 */
	public static void shoot(Activity activity,File file) {
		// A null file makes the call do nothing; missing parent folders are created before the
		// stream opens.
		if(file!=null){
			if(!file.getParentFile().exists()){
				file.getParentFile().mkdirs();
			}
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality argument 100 has no effect on the output.
				takeScreenShot(activity).compress(Bitmap.CompressFormat.PNG, 100, fos); 
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if (null != fos) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	} 
	private static Bitmap takeScreenShot(Activity activity){
		//View是你需要截图的View
		        View view=activity.getWindow().getDecorView();  
		        view.setDrawingCacheEnabled(true);  
		        view.buildDrawingCache();  
		        Bitmap bitmap=view.getDrawingCache();  
		
		//        获取状态栏高度
		        Rect frame=new Rect();  
		        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		        // The top edge of the visible frame equals the status bar height, for example 72
		        // px.
		        int statusBarHeight=frame.top;
		//        获取屏幕长和高
		        int width=activity.getWindowManager().getDefaultDisplay().getWidth();  
		        int height=activity.getWindowManager().getDefaultDisplay().getHeight();  
		//        去掉状态栏
		        Bitmap cropped=Bitmap.createBitmap(bitmap,0,statusBarHeight,width,height-statusBarHeight);  
		        // Cropping has to happen before this line, because the source bitmap belongs to
		        // the drawing cache being released here.
		        view.destroyDrawingCache(); 
		        return cropped;
	} 

}
