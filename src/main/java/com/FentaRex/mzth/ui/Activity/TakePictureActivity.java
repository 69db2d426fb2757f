/*
 * Runs a full-screen camera preview behind a DrawViewFrame overlay and turns a shot into a cropped
 * JPEG for ResultBackActivity. The surface callbacks own the camera: surfaceCreated opens it and
 * starts preview, surfaceChanged sets picture and preview sizes and restarts preview with
 * autofocus, and surfaceDestroyed stops and releases it. The shutter button calls takePicture, as
 * does the capture-mode focus callback after a successful focus. myJpegCallback rotates the frame,
 * scales it to the overlay's size, crops a band, saves it to external storage and passes a
 * compressed copy on.
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import com.FentaRex.mtzh.ui.Fragment.DrawViewFrame;
import com.FentaRex.yicean.R;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class TakePictureActivity extends Activity implements SurfaceHolder.Callback, View.OnClickListener{
	/**
	 * True only between a startPreview call and the next stop; takePicture needs a running
	 * preview.
	 */
	private boolean isPreview = false;
	private static final String tag = "Photo";
	private SurfaceView  mPreviewSV = null;
	private DrawViewFrame mDrawIV = null;
    private Timer mTimer;  
    private TimerTask mTimerTask;  
    /**
     * isTimerOn starts true, so surfaceCreated builds a timer; onClick builds a new one only when
     * enableTimer is set and isTimerOn is false.
     */
    private boolean isTimerOn=true;
    private boolean enableTimer=true;
    /** 判断是否要拍照 */
	private boolean iscaptureable = false;
	/**设置是否静音 */
	private boolean soundforbidden;
	private SurfaceHolder mySurfaceHolder = null;
	private ImageButton mPhotoImgBtn = null;
	private Camera myCamera = null;
	private Bitmap mBitmap =null;
	private Bitmap bm = null;
	/**
	 * Static, so all instances share it; each step moves the crop band's top edge up by a
	 * thirtieth of the overlay height, giving a taller crop. It starts at -1.
	 */
	public static int frame = -1;
	private Camera.AutoFocusCallback myAutoFocusCallback = null;
	private FrameLayout focus_area;
	/** 自动对焦 */
	public Camera.AutoFocusCallback mAutoFocusCallback;
	 /** 可拍照时的自动对焦 */
	public Camera.AutoFocusCallback mAutoFocusCallbackCaptureable;

	/**
	 * WrongCall is suppressed because onCreate calls mDrawIV.onDraw directly.
	 */
	@SuppressLint("WrongCall")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView or Android throws; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        Window myWindow = this.getWindow();
        myWindow.setFlags(flag, flag);
        this.setContentView(R.layout.activity_rect_photo);

		  /* 手动设置屏幕亮度 */
		WindowManager.LayoutParams screenbrightness = getWindow()
				.getAttributes();
		// screenBrightness takes values from 0 to 1, so 0.5 is half brightness, for this window
		// only.
		screenbrightness.screenBrightness = 0.5f;
		getWindow().setAttributes(screenbrightness);
        // 初始化各个控件
		mPreviewSV = (SurfaceView) this.findViewById(R.id.previewSV);
		mPreviewSV.setZOrderOnTop(false);
        mySurfaceHolder = mPreviewSV.getHolder();
        mySurfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        mySurfaceHolder.addCallback(this);
        
	    mDrawIV = (DrawViewFrame)this.findViewById(R.id.drawIV);
		
		focus_area=(FrameLayout)findViewById(R.id.focus_area);
		focus_area.setOnClickListener(this);
		// Draws the overlay once onto a new Canvas that has no bitmap and is not shown on screen.
		mDrawIV.onDraw(new Canvas());
		
		autoFocusCallBacks();
        //自动对焦
	  	myAutoFocusCallback = new Camera.AutoFocusCallback(){

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				if(success){
					Log.i(tag, "myAutoFocusCallback: success...");
				}
				else{
					Log.i(tag, "myAutoFocusCallback: failure");
				}
			}};
		
		mPhotoImgBtn = (ImageButton) this.findViewById(R.id.takephoto);
		mPhotoImgBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// isPreview gates capture so takePicture is called only while the preview is
					// running, and is cleared until the picture arrives.
					if (isPreview && (myCamera != null)) {
						myCamera.takePicture(soundKaCa, null, myJpegCallback);
						isPreview = false;
						}
				}});

	}

	/**
	 * Runs after surfaceCreated with the surface size. Any running preview is stopped first,
	 * because the preview size must not change while preview runs.
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, 
			int prevWidth, int prevHeight) {
		if(isPreview)
		{
			myCamera.stopPreview();
		}
		if (myCamera != null) {
			Camera.Parameters myParam = myCamera.getParameters();
			myParam.setPictureFormat(ImageFormat.JPEG);
			int width = mDrawIV.getWidth();
			int height = mDrawIV.getHeight();
			// Picture size gets the overlay's height and width swapped. In portrait (ROTATION_0)
			// the display is turned 90 degrees and the preview size is also swapped, so a
			// 1080x1920 surface asks for a 1920x1080 preview.
			myParam.setPictureSize(height, width);
			if(getWindowManager().getDefaultDisplay().getRotation() == Surface.ROTATION_0){
				myCamera.setDisplayOrientation(90);
				myParam.setPreviewSize(prevHeight, prevWidth);
			}else{
				myParam.setPreviewSize(prevWidth, prevHeight);
			}
			
			// setParameters throws on values the camera rejects, such as an unsupported size; the
			// exception is only logged, so preview still restarts.
			try{
				myCamera.setParameters(myParam);
			}catch(Exception e){
				e.printStackTrace();
			}
			myCamera.startPreview();
			
			myCamera.autoFocus(myAutoFocusCallback);

			isPreview = true;
		}

	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		 // Camera.open() with no argument opens the first back-facing camera; surfaceDestroyed
		 // releases it.
		 myCamera = Camera.open();

	        try 
	        {
	            myCamera.setPreviewDisplay(mySurfaceHolder);
	            myCamera.startPreview();
	            isPreview = true;
				if(isTimerOn)
				{
					mTimer = new Timer();
					mTimerTask = new sosTimerTask();
					Log.i(tag, "SurfaceHolder.Callback: surfaceCreated!");
				}
	            
	        } catch (IOException e) {
	            // If the surface cannot be attached, the camera is released rather than held open
	            // with no preview.
	            if(myCamera != null)
	            {
	            	myCamera.release();
	            	myCamera = null;
	            	e.printStackTrace();
	            }

	        }		
	}


	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Log.i(tag, "SurfaceHolder.Callback: surface Destroyed");
		if(myCamera != null)
		{
			// Callbacks are cleared and preview stopped before release. Release frees the camera
			// for other apps, and nulling myCamera makes the null checks elsewhere skip it.
			myCamera.setPreviewCallback(null);
	    	myCamera.stopPreview();
	    	isPreview = false;
	    	myCamera.release();
	    	myCamera = null;
		}
		if(mTimer != null)
		{
			mTimer.cancel();
		}
	}
	 /**
	  * Runs after takePicture with the JPEG bytes. The rotated bitmap is scaled to exactly the
	  * overlay's width and height, so the crop below works in overlay coordinates. Preview is then
	  * restarted and isPreview set, which enables the shutter button again.
	  */
	 Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() 
		{
		@Override
			public void onPictureTaken(byte[] data, Camera camera) 
			{
				Log.i(tag, "myJpegCallback:onPictureTaken...");
				if(data != null)
				{
					mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					Matrix matrix = new Matrix();
					// A 90-degree rotation swaps width and height; createBitmap with this matrix
					// places the rotated image at the origin, so the pivot does not shift the
					// result.
					matrix.setRotate(90, mBitmap.getWidth(),
							mBitmap.getHeight());
					 bm = Bitmap.createBitmap(mBitmap, 0, 0,
							mBitmap.getWidth(), mBitmap.getHeight(), matrix,
							true);

					myCamera.stopPreview();
					isPreview = false;
				}
				int width = mDrawIV.getWidth();
				int height = mDrawIV.getHeight();
				//裁剪区域坐标
				int point_dw = width/10;
				// Margins are 10% left and right; the top sits at 5/12 of the height minus frame
				// thirtieths, and the bottom mirrors it. For a 1000x1200 overlay, frame -1 gives
				// top 540 and height 120, frame 0 gives 500 and 200, frame 1 gives 460 and 280.
				// Frame values from -2 to 12 keep both offset and size valid.
				int point_dh = height*5/12 - frame*height/30;
				int rect_dw = width - point_dw*2;
				int rect_dh = height - point_dh*2;
				Bitmap sizeBitmap = Bitmap.createScaledBitmap(bm, width, height, true);
				Bitmap rectBitmap = Bitmap.createBitmap(sizeBitmap, point_dw,point_dh, rect_dw, rect_dh);
				myCamera.startPreview();
				isPreview = true;
				if(rectBitmap != null)
				{
					//保存本地SD|手机
					saveJpeg(rectBitmap);
					ByteArrayOutputStream baos =  new ByteArrayOutputStream(); 
					rectBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					byte[] photodata = baos.toByteArray();
					Bundle bundle=new Bundle();
					bundle.putByteArray("photo", photodata);
					bundle.putString("type", "1");
					Intent intent = new Intent(TakePictureActivity.this,ResultBackActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					if (baos != null) {
						try {
							baos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
		/**调用相机的拍照自带的拍摄声音 */
		 Camera.ShutterCallback soundKaCa = new Camera.ShutterCallback() {
				// The body is empty: the shutter sound comes from passing a non-null
				// ShutterCallback, not from code here.
				@Override
				public void onShutter() {
				}
			};
			
	//保存到sdcard
	public String saveJpeg(Bitmap bm) {
		// Files go to a YAcloud folder at the external storage root, named by
		// System.currentTimeMillis() plus ".jpg". mkdir creates only this last folder. The path is
		// returned even when writing fails, since IOException is only logged.
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/YAcloud/";
		File folder = new File(savePath);
		if (!folder.exists()) {
			folder.mkdir();
		}
		long dataTake = System.currentTimeMillis();
		String jpegName = savePath + dataTake + ".jpg";
		try {
			FileOutputStream fout = new FileOutputStream(jpegName);
			BufferedOutputStream bos = new BufferedOutputStream(fout);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return jpegName;
	}
	
	/** 自动对焦回调函数 */
	public void autoFocusCallBacks() {
		// mAutoFocusCallback records each focus result in iscaptureable and shows a toast.
		// mAutoFocusCallbackCaptureable takes a picture on a successful focus, but only while
		// iscaptureable is set, then clears the flag so one focus gives one shot.
		mAutoFocusCallback = new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {

				if (success) {
					// 已成功自动对焦
					iscaptureable = true;
					Toast.makeText(TakePictureActivity.this, "对焦成功  ", Toast.LENGTH_SHORT).show();
				} else {
					iscaptureable = false;
					Toast.makeText(TakePictureActivity.this, "对焦失败", Toast.LENGTH_LONG).show();
				}
			}
		};
		
		mAutoFocusCallbackCaptureable = new Camera.AutoFocusCallback() {

			@Override
			public void onAutoFocus(boolean success, Camera camera) {
				
				if(success){
					if (iscaptureable) 
					{
						// The two soundforbidden checks cover both cases, so exactly one
						// takePicture runs: with the shutter callback for sound, or with null for
						// silence.
						if (!soundforbidden) 
						{
							myCamera.takePicture(soundKaCa, null, myJpegCallback);
						}
						if (soundforbidden) 
						{
							myCamera.takePicture(null, null, myJpegCallback);
						}
						iscaptureable = false;
					}
				}
				else {
					iscaptureable = false;
					Toast.makeText(TakePictureActivity.this, "对焦失败", Toast.LENGTH_LONG).show();
				}
			}
			
		};
	}
	@Override  
    public void onClick(View v) {  
        switch(v.getId()) {  
        case R.id.focus_area:  
            if(v.getId()==R.id.focus_area)  
            {  
            	// Restarts preview and then autofocus with mAutoFocusCallback, so a tap on the
            	// focus area both refocuses and updates iscaptureable.
            	myCamera.startPreview();
            	myCamera.autoFocus(mAutoFocusCallback);
                if(enableTimer&&!isTimerOn)  
                {  
                    mTimer = new Timer();  
                    mTimerTask = new sosTimerTask();  
                    isTimerOn=true;  
                }   
            }  
            break;  
            default: break;  
        }                   
    }  
	/**
	 * 定时器任务
	 * 
	 */
    class sosTimerTask extends TimerTask {  
        @Override  
        public void run() {  
        // The work is posted to the UI thread, where iscaptureable is cleared and the thread then
        // sleeps 2000 ms before the Runnable returns.
        runOnUiThread(new Runnable() {    
            @Override
            public void run() {  
            	iscaptureable = false;
            	try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }     
                }        
            );       

       }     

   }
  
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}
}
