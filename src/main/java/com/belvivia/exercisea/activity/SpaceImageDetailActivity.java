/*
 * Shows one image from a list full screen in an AnimatedDigitView, starting from an origin
 * rectangle passed in the Intent. onCreate reads the image list, index and rectangle, prepares the
 * view and sets it as the whole content. It then configures the global ImageLoader and asks it to
 * load the selected image into the view. On Back, a CloseOnResultListener is attached to the view
 * before its exit animation starts. onPause removes the default window transition once the
 * activity is finishing.
 */
package com.belvivia.exercisea.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.belvivia.exercisea.utils.AnimatedDigitView;

import java.io.File;
import java.util.ArrayList;

public class SpaceImageDetailActivity extends Activity{
		
			/**
			 * Computed once, at class load, from the primary external storage directory.
			 */
			public static final String sdCardPath = Environment.getExternalStorageDirectory().toString();
			/**
			 * Disk cache folder passed to UnlimitedDiskCache; it ends with a separator.
			 */
			public static final String imageDir = sdCardPath + File.separator + "andoumiao" + File.separator + "images" + File.separator;
			/**
			 * Static, so each initImageLoader call replaces it for every reader.
			 */
			public static DisplayImageOptions displayOptions;
			private int locationX;
		    private int locationY;
		    private int imageWidth;
		    private int imageHeight;
		    private int position;
		    AnimatedDigitView zoomImageView = null;
		    private ArrayList imageList;



		    private void initImageLoader(Context context) {
		    	// One fifth of the VM's heap limit in bytes; for example a 256 MB limit gives
		    	// about 51 MB.
		    	int memoryCacheSize=(int) (Runtime.getRuntime().maxMemory() / 5);
		    	MemoryCache memoryCache;
		    	// Picks LruMemoryCache from API 9 (Gingerbread) on and LRULimitedMemoryCache below
		    	// it, both capped at memoryCacheSize.
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		    	    memoryCache = new LruMemoryCache(memoryCacheSize);
		    	} else {
		    	    memoryCache = new LRULimitedMemoryCache(memoryCacheSize);
		    	}
		    	// RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap
		    	// memory; considerExifParams applies the image's EXIF orientation.
		    	displayOptions = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
		    	// LIFO order on three threads serves the most recent display request first.
		    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(displayOptions)
				.denyCacheImageMultipleSizesInMemory()
				.diskCache(new UnlimitedDiskCache(new File(imageDir)))
				.memoryCache(memoryCache)
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.threadPoolSize(3)
				.threadPriority(3)
				.build();
				ImageLoader.getInstance().init(config);
		    }

		    @Override
		    public void onBackPressed() {
		        /* 退出时反向动画 */
		    	zoomImageView.setOnTransformListener(new CloseOnResultListener(this));
		    	// The listener is attached before the exit animation starts; super.onBackPressed
		    	// is not called, so Back does not finish the activity directly.
		    	zoomImageView.startExitAnimation();
		    }
		    
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        imageList=(ArrayList) getIntent().getSerializableExtra("images");
		        // Missing extras default to 0, so without "position" the first image of the list
		        // is shown.
		        position=getIntent().getIntExtra("position", 0);
		        locationX = getIntent().getIntExtra("locationX", 0);
		        locationY = getIntent().getIntExtra("locationY", 0);
		        imageWidth = getIntent().getIntExtra("width", 0);
		        imageHeight = getIntent().getIntExtra("height", 0);
		        
		        zoomImageView = new AnimatedDigitView(this);
		        zoomImageView.setOriginRect(imageWidth, imageHeight, locationX, locationY);
		        zoomImageView.prepareAnimation();
		        zoomImageView.setLayoutParams(new ViewGroup.LayoutParams(
		                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		        zoomImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		        // The title and fullscreen window settings are applied before setContentView,
		        // which the framework requires for window features.
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		    	setContentView(zoomImageView);
		    	// The ImageLoader singleton must be initialized before the displayImage call on
		    	// the next line.
		    	initImageLoader(this);
				// Each list element is cast to String, so the "images" extra has to be a list of
				// strings, and position must fall inside it.
				ImageLoader.getInstance().displayImage((String) imageList.get(position), zoomImageView);
		    }
		    
		    @Override
		    protected void onPause() {
		        super.onPause();
		        // Only when leaving for good is the window transition set to none (0, 0), so the
		        // view's own animation is the only visible exit; other pauses keep the default.
		        if (isFinishing()) {
		            overridePendingTransition(0, 0);
		        }
		    }
		    
		}
