/*
 * Loads four label bitmaps from drawables, scaled with screenWidth/15 and screenWidth/11 as the
 * size arguments, and picks one for an item by its type string and isJF flag.
 */
package cn.sharesdk.classic;

import android.content.Context;
import android.graphics.Bitmap;

import com.ralrinex.repaircar.R;

import java.util.ArrayList;
import java.util.List;

/**
 *@Description:获取图标图片
 */
public class LabelBitmap {
	private Context context;
	private int screenWidth;
	public List<Bitmap> labelbitmaplist;
	
	
	public LabelBitmap(Context context, int screenWidth){
		this.context = context;
		this.screenWidth = screenWidth;
	}
	
	/**
	 * Decodes all four bitmaps again on every call and replaces labelbitmaplist, always in the
	 * same order, index 0 to 3.
	 */
	public List<Bitmap> getLabelBitmapList(){
		labelbitmaplist = new ArrayList<Bitmap>();
		
		// Integer division, so a 1080-pixel-wide screen gives 72 and 98.
		Bitmap bitmap1 = ImageBitmapHandle.resizeImage3(R.drawable.icon_gcoding111, screenWidth/15, screenWidth/11,context);
		labelbitmaplist.add( bitmap1);		
		
		Bitmap bitmap2 = ImageBitmapHandle.resizeImage3(R.drawable.blue_factory_point, screenWidth/15, screenWidth/11,context);
		labelbitmaplist.add( bitmap2);
		
		Bitmap bitmap3 = ImageBitmapHandle.resizeImage3(R.drawable.testing, screenWidth/15, screenWidth/11,context);
		labelbitmaplist.add( bitmap3);
		
		Bitmap bitmap4 = ImageBitmapHandle.resizeImage3(R.drawable.landmark_13, screenWidth/15, screenWidth/11,context);
		labelbitmaplist.add( bitmap4);
		
		return labelbitmaplist;
	}
	
	/**
	 * Type "6" gives index 2 and "7" gives index 3; any other type, null included, gives index 0
	 * when isJF is 0 and index 1 otherwise. Each call rebuilds all four bitmaps.
	 */
	public Bitmap getLabelBitmap(String type, int isJF){
		Bitmap bitmap = null;
		List<Bitmap> labelbitmaplll = getLabelBitmapList();
		if("6".equals(type)){
			bitmap = labelbitmaplll.get(2);
		}else if("7".equals(type)){
			bitmap = labelbitmaplll.get(3);
		}else{
			if(isJF == 0){
				bitmap = labelbitmaplll.get(0);
			}else{
				bitmap = labelbitmaplll.get(1);
			}
		}
		return bitmap;
	}

}
