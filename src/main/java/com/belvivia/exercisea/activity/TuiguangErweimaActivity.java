/*
 * Shows the user's promotion barcode image. onCreate reads the user and screen size, then
 * loadBarcode decides what to show. A path of "0" shows the empty block; any other path goes to
 * showImage with the upload base URL. showImage first looks for a file named after the user id in
 * the "andoumiao" external folder, the same path saveBitmap writes. If that file exists it is
 * shown; if not, a grey placeholder is added and the image URL is posted to a handler.
 * createImgBtn asks the server to generate a barcode through another handler.
 */
package com.belvivia.exercisea.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.belvivia.exercisea.R;
import com.belvivia.exercisea.model.AnswerImage;
import com.belvivia.exercisea.model.UserInfo;
import com.belvivia.exercisea.utils.BaseActivity;
import com.belvivia.exercisea.utils.ExerciseUtils;
import com.belvivia.exercisea.utils.MyApplication;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.net.URISyntaxException;

public class TuiguangErweimaActivity extends BaseActivity { 
	private UserInfo user;
	/**
	 * Set in onCreate before loadBarcode, because loadImageFromFile and createImageView build
	 * their ImageViews with it.
	 */
	TuiguangErweimaActivity activity;
	MyApplication app;
	
	Integer screenWidth;
	Integer screenHeight;
	private ScrollView imgScrollBlock;
	private RelativeLayout block;
	private LinearLayout imgBlock;
	
	/**
	 * Stays null until showImage finds the cached file on disk.
	 */
	File imageFile;
	
	private void loadImageFromFile(File imgFile){
		String filePath = imgFile.getPath();
		System.out.println("loadImgFromPhone:" + filePath);
		// Decodes the file at full resolution, with no sampling, and can return null if the file
		// cannot be decoded.
		Bitmap bitmap = BitmapFactory.decodeFile(filePath);

		ImageView imgView = new ImageView(activity);

		// The top margin of -90 set below pulls each added image 90 px up into the space above it.
		// The placeholder in createImageView uses the same margin.
		ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!(lp instanceof android.view.ViewGroup.MarginLayoutParams)) {
			lp = new android.view.ViewGroup.MarginLayoutParams(lp);
		}
		((android.view.ViewGroup.MarginLayoutParams) lp).setMargins(0, -90, 0, 0);

		imgView.setImageBitmap(bitmap);
		imgView.setPadding(0, 0, 0, 0);		
		this.imgBlock.addView(imgView, lp);
	}
	private void loadBarcode(){
		System.out.println("muser.getImgpathBarcode():"+app.getUploadBaseUrl()+user.getImgPathBarcode());
		// "0" means the user has no barcode yet, so the empty block is shown instead of the image
		// scroller.
		if(!user.getImgPathBarcode().equals("0")){
			showImage(app.getUploadBaseUrl()+user.getImgPathBarcode());
		}else{
			block.setVisibility(View.VISIBLE);
			this.imgScrollBlock.setVisibility(View.GONE);
		}		
	}
	private void findViews(){
		block = (RelativeLayout) findViewById(R.id.tuiguangerweima_block);
		imgBlock = (LinearLayout) findViewById(R.id.tuiguangerweima_img_block);
		imgScrollBlock = (ScrollView) findViewById(R.id.tuiguangerweima_img_sblock);
	}
	/**
	 * Scales the source size to the screen width. A wider source is divided by the rounded integer
	 * ratio: with screenWidth 720, 1080x2244 gives scale round(1.5)=2 and a 540x1122 bitmap. A
	 * narrower or equal source is multiplied by screenWidth/srcWidth: 360x800 becomes 720x1600.
	 */
	public ImageView createImageView(AnswerImage image){
		Integer srcWidth = image.getWidth();
		Integer imgWidth = 0;
		Integer srcHeight = image.getHeight();
		Integer imgHeight = 0; 

		if (srcWidth > screenWidth) { 
			int scale = Math.round((float) srcWidth / screenWidth);
			imgWidth = Math.round((float) srcWidth / scale);
			imgHeight = Math.round((float) srcHeight / scale);
		} else { 
			double scale = (float) screenWidth / srcWidth;
			imgWidth = Math.round((float) srcWidth * (float) scale);
			imgHeight = Math.round((float) srcHeight * (float) scale);
		} 

		System.out.println("createImgBK width:" + imgWidth + "  height:" + imgHeight+ "  screenWidth:" + screenWidth + "  screenHeight:" + screenHeight);
		// ARGB_8888 uses 4 bytes per pixel, so the 540x1122 example takes about 2.4 MB. The bitmap
		// is plain grey and is returned so the caller can hand the view on.
		Bitmap mutableBitmap = Bitmap.createBitmap(imgWidth, imgHeight, Bitmap.Config.ARGB_8888);
		mutableBitmap.eraseColor(Color.parseColor("#DFDFDF"));//背景颜色
		
		ImageView imgView = new ImageView(activity);

		ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		if (!(lp instanceof android.view.ViewGroup.MarginLayoutParams)) {
			lp = new android.view.ViewGroup.MarginLayoutParams(lp);
		}
		((android.view.ViewGroup.MarginLayoutParams) lp).setMargins(0, -90, 0, 0);

		imgView.setImageBitmap(mutableBitmap);
		imgView.setPadding(0, 0, 0, 0);		
		this.imgBlock.addView(imgView, lp);
		return imgView;
	}
	public File getImageFile(){
		return this.imageFile;
	}
	/**
	 * Writes to the same file path that showImage checks, so a saved bitmap is read from disk the
	 * next time. A write failure is only printed, and the file: URI is still returned.
	 */
	public URI saveBitmap(Bitmap bm) { 
		File externalDir = new File(ExerciseUtils.ensureExternalDir(getApplicationContext(), "andoumiao"));
		String file = externalDir + "/"  + user.getIdUser() + ".png";
		System.out.println("SaveImage " + file);
		try { 
			File saveImage = new File(file); 
			FileOutputStream out = new FileOutputStream(saveImage); 
			bm.compress(Bitmap.CompressFormat.JPEG, 100, out); 
			out.close(); 
		 } catch (Exception e) { 
			 e.printStackTrace(); 
		 }
		URI uri = null;
		try {
			uri = new URI("file:"+file);
		} catch (URISyntaxException e) {			
			e.printStackTrace();
		}
		return uri;
	 } 
	public void showImage(String url) {
		// Visibility is switched before the cache check, so both the cache-hit and download paths
		// show the image scroller.
		block.setVisibility(View.GONE);
		this.imgScrollBlock.setVisibility(View.VISIBLE);
		File externalDir = new File(ExerciseUtils.ensureExternalDir(getApplicationContext(), "andoumiao"));
		String file = externalDir + "/"  + user.getIdUser() + ".png";
    	File diskFile=new File(file);
    	if (diskFile.exists()) {
    		this.imageFile=diskFile;    		
    		System.out.println("showImg uri:"+Uri.fromFile(imageFile));
    		
    		loadImageFromFile(diskFile);
    		
		}else{				
			// Cache miss: the image is requested from the server with the stored login credentials
			// and the session cookie.
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
			RequestParams params = new RequestParams();
			params.put("phonelogin", user.getPhone());
			params.put("pwdlogin", ExerciseUtils.md5(user.getPassword()));
			
			// These fixed dimensions size the placeholder through createImageView's scaling,
			// before any image data has arrived.
			AnswerImage answerImage = new AnswerImage();
			answerImage.setImgFileName(user.getIdUser()+".png");
			answerImage.setWidth(1080);
			answerImage.setHeight(2244);	
			ImageView imgView = createImageView(answerImage);
			// The URL is used both as the request target and as an argument to the handler,
			// together with the placeholder view.
			httpClient.post(url, params, new TuiguangErweimaImageHandler(this, imgView, url));						
		}
		
					
	}

	/**
	 * Called with a View, so it serves as a click handler. It reads credentials from
	 * app.getUserInfo() at call time.
	 */
	public void createImgBtn(View v) {
		AsyncHttpClient httpClient = new AsyncHttpClient();
		httpClient.addHeader("Cookie", "JSESSIONID=" + app.getSessionId());
		RequestParams params = new RequestParams();
		params.put("phonelogin", app.getUserInfo().getPhone());
		params.put("pwdlogin", ExerciseUtils.md5(app.getUserInfo().getPassword()));

		try {
			String url = app.getBaseUrl() + "sy_createBarcodeA.do";
			System.out.println("refresh url:" + url);
			httpClient.post(url, params, new TuiguangErweimaBarcodeHandler(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void finishActivity(View v){
		this.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tuiguangerweima);
        app = (MyApplication)getApplication();
        // The user and screen sizes must be read before loadBarcode, because showImage and
        // createImageView use them straight away.
        user = app.getUserInfo();  
        screenWidth=app.getScreenWidth();
        screenHeight=app.getScreenHeight();
        activity = this;
		findViews();
		loadBarcode();
	}
	public void showShareBlock(View v) { 	
        // Shows the share dialog under the tag "ShareBlockDialog".
        ShareDialogFragment shareDialog = new ShareDialogFragment();
        shareDialog.show(getFragmentManager(), "ShareBlockDialog");
		
	}

}
