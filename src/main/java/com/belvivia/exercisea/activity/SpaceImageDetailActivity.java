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

import com.a.a.b.d_2;
import com.a.a.b.f_2;
import com.belvivia.exercisea.utils.AnimatedDigitView;

import java.io.File;
import java.util.ArrayList;

public class SpaceImageDetailActivity extends Activity{
		
			public static final String sdCardPath = Environment.getExternalStorageDirectory().toString();
			public static final String imageDir = sdCardPath + File.separator + "andoumiao" + File.separator + "images" + File.separator;
			public static d_2 displayOptions;
			private int locationX;
		    private int locationY;
		    private int imageWidth;
		    private int imageHeight;
		    private int position;
		    AnimatedDigitView zoomImageView = null;
		    private ArrayList imageList;



		    private void initImageLoader(Context context) {
		    	int memoryCacheSize=(int) (Runtime.getRuntime().maxMemory() / 5);
		    	com.a.a.a.b.c memoryCache;
		    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		    	    memoryCache = new com.a.a.a.b.a.c(memoryCacheSize);
		    	} else {
		    	    memoryCache = new com.a.a.a.b.a.b(memoryCacheSize);
		    	}
		    	displayOptions = new f_2()
				.a(Bitmap.Config.RGB_565)
				.b(true)
				.c(true)
				.a(true)
				.a();
		    	com.a.a.b.h config = new com.a.a.b.j(context)
				.a(displayOptions)
				.a()
				.a(new com.a.a.a.a.a.c(new File(imageDir)))
				.a(memoryCache)
				.a(com.a.a.b.a.j.LIFO)
				.b(3)
				.a(3)
				.b();
				com.a.a.b.g.a().a(config);
		    }

		    @Override
		    public void onBackPressed() {
		        /* 退出时反向动画 */
		    	zoomImageView.setOnTransformListener(new CloseOnResultListener(this));
		    	zoomImageView.startExitAnimation();
		    }
		    
		    @Override
		    protected void onCreate(Bundle savedInstanceState) {
		        super.onCreate(savedInstanceState);
		        imageList=(ArrayList) getIntent().getSerializableExtra("images");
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
		        requestWindowFeature(Window.FEATURE_NO_TITLE);
		        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);   
		    	setContentView(zoomImageView);
		    	initImageLoader(this);
				com.a.a.b.g.a().a((String) imageList.get(position), zoomImageView);
		    }
		    
		    @Override
		    protected void onPause() {
		        super.onPause();
		        if (isFinishing()) {
		            overridePendingTransition(0, 0);
		        }
		    }
		    
		}
