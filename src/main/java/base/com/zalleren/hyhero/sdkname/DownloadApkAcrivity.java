/*
 * Downloads a game APK from the URL stored in SdkManagerBase to external storage and hands it to
 * the package installer. onCreate prepares the progress dialog and a main-thread handler, then
 * checkVersion reads the file size on a worker thread. Codes posted to that handler drive the
 * flow: 0 starts DownloadFilesTask, while 1, 4 and 5 close the progress bar and show an error
 * dialog that finishes the activity. The task streams the file in 100 KB chunks and reports
 * percent progress, and on success onPostExecute launches the installer.
 */
package base.com.zalleren.hyhero.sdkname;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;
import android.view.WindowManager;

import base.com.zalleren.hyhero.sdk.SdkManagerBase;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadApkAcrivity  extends Activity
{

	private static int STEP_READ_BUFF_SIZE = 1024 * 100;
	private static ProgressDialog pbar;  // 进度条
	private static String path;		 	// path路径
	private static String FOLDER_NAME = "DarkKnight";		// sdcard 目录
	private static String tag = "DownloadApkAcrivity";
	private static String apkDownUrl;      //服务器地址
	private static String fileName = "DarkKnight.apk";	  //游戏名
	/**
	 * Set from the Content-Length read in checkVersion, or -1 when the server sends none. It is
	 * used as the progress denominator and for the completeness check.
	 */
	private static long fileTotalSize;				  //总文件长度
	private static Activity context;
	private static int retry ;		 		//重试次数
	private int  TryDownTotal = 5;
	/**
	 * Built in onCreate because a Handler created without a Looper binds to the current thread's
	 * Looper. Messages posted from worker threads then run handleMessage on the UI thread.
	 */
	private static MyHandler  mHandler ;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        pbar = new ProgressDialog(this);
        context = this ;
        mHandler =new MyHandler(); //必须放在主线程里面
        checkVersion();
    }

    
    // 程序开始进来的入口
    public static void checkVersion(){
    	// Android forbids network calls on the main thread, so the size probe runs on a plain
    	// worker thread and reports back only through mHandler.
    	new Thread(new Runnable() {
			public void run() {
		    	try {
		    				apkDownUrl = SdkManagerBase.getApkUrl();
		    				URL u = new URL(apkDownUrl);
		    				HttpURLConnection urlcon = (HttpURLConnection) u.openConnection();
		    				fileTotalSize = urlcon.getContentLength();
		    				Log.e("fileLength=",String.valueOf(fileTotalSize));
		    				Message msg = Message.obtain(mHandler);
    						msg.what = 0;
    						mHandler.sendMessage(msg);
		    			}catch (Exception e) { 
		    				// Any failure here, such as a malformed URL or no network, maps to
		    				// code 1 and the download-failed dialog.
		    				Message msg = Message.obtain(mHandler);
		    				msg.what = 1;
		    				mHandler.sendMessage(msg);
		    			}  
		             }
        }).start(); 
    }

    
    /**
     * With rightButton null, a single positive button labelled leftButton runs Lhandler. With both
     * set, leftButton is the positive button and rightButton the negative one. If only leftButton
     * is null, no dialog appears. The dialogs are not cancelable, so pressing a button is the only
     * way out.
     */
    private static void showDialog(String title, String content, 
    		String rightButton, String leftButton, DialogHandler Rhandler, DialogHandler Lhandler) {
       //对话框只有右边按钮
    	if (rightButton == null) {
    		new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(content)
                    .setCancelable(false)
                    .setPositiveButton(leftButton, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                          dialog.dismiss();
                          if (Lhandler != null)
                          Lhandler.fun();
                        }
                    })
            .show();
		}
    	else  if (leftButton != null && rightButton != null)
		//对话框有左右按钮
    	{
    		new AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(false)
                            .setPositiveButton(leftButton, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                   dialog.dismiss();
                                   Lhandler.fun();
                                }
                            })
					        .setNegativeButton(rightButton, new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int whichButton) {
					               dialog.dismiss();
					               if (Rhandler != null)
					            	   Rhandler.fun();
					            }
					        })
			.show();
    	}
    }
    
    private void startGame( ) {
    }

    private void predownloadapk() {
    	retry = 0;
    	downloadapk();
    }
    
    /**
     * A max of 100 matches the integer percentages sent to onProgressUpdate. The dialog is not
     * cancelable, so the user cannot dismiss it mid-download.
     */
    private void downloadapk() {
    	pbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);  
    	pbar.setMessage("正在下载中，请稍后...");
    	pbar.setCancelable(false);
    	pbar.setMax(100);
    	pbar.setProgress(0);
    	pbar.show();
    	new DownloadFilesTask().execute(apkDownUrl);
    }
    
    // 获取文件路径
    public static String getSDCardPath(){
		return Environment.getExternalStorageDirectory().getPath(); 
    } 
    
    /**
	 *  SDCard的空间大小
	 * @return
	 */
	private static long getUsableStorage() {
		// 取得sdcard文件路径
		File pathFile = null;
		long nAvailableBlock = 0;
		// Stays -1 when storage is not mounted, which also fails the caller's 100 MB check.
		long nSDFreeSize = -1;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 获取SDCard根目录
			pathFile = Environment.getExternalStorageDirectory();
			// Free space is counted in whole MB: 25,600 available blocks of 4,096 bytes is
			// 104,857,600 bytes, and dividing twice by 1024 gives 100. Integer division drops any
			// remainder.
			StatFs statfs = new StatFs(pathFile.getPath());
			// 获取SDCard上可用的BLOCK数
			nAvailableBlock = statfs.getAvailableBlocks();
			// 获取每个BLOCK大小
			long nBlockSize = statfs.getBlockSize();
			// 计算SDCard剩余容量大小MB
			nSDFreeSize = nAvailableBlock * nBlockSize / 1024 / 1024;
		}

		return nSDFreeSize;
	}
	
	
	/**
	 * 下载完成执行替换
	 */
	private void ReplaceLaunchApk(String apkpath){
		File file = new File(apkpath);
        if (file.exists())
        {
           Log.e(tag, file.getName());
           Intent intent = new Intent();
           // The installer runs in a new task, and this download activity finishes right after
           // launching it.
           intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
           intent.setAction("android.intent.action.VIEW");
           intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
           startActivity(intent);
           context.finish();
        }
        else
        {
            Log.e(tag, "File not exsit:" + apkpath);
        }
	}
	
	private class MyHandler extends Handler {
		public MyHandler()
		{
			super();
		}
	
		public void handleMessage(Message msg) {
	         // 仅在版本检查完成后开始下载
	         if (msg.what == 0)
	         {
	        	   predownloadapk();
	         }
	         // 下载失败、无SD卡或空间不足：关闭进度条并提示
	         else if (msg.what == 1 || msg.what == 4 || msg.what == 5)
	         {
	        	   pbar.dismiss();
	        	   // Chooses the message by code: 4 means no SD card, 5 means under 100 MB free,
	        	   // and anything else (code 1) means the download failed.
	        	   String content = msg.what == 4 ? "未检测到SD卡" : msg.what == 5 ? "SD卡可用空间不足100M" : "下载失败，请检查网络后重试";
	        	   showDialog("提示", content, null, "确定", null, new DialogHandler() {
	        		   public void fun() {
	        			   context.finish();
	        		   }
	        	   });
	         }
	    }
	};
	
	
	private interface DialogHandler{
	        public void fun();
	}
	
	   // 下载文件的AsyncTask
    class DownloadFilesTask extends AsyncTask<String, Integer, Long> {
    	/**
    	 * Bytes written so far and the current write offset; it is also returned as the task
    	 * result.
    	 */
    	private long beginPosition=0;
    	private URL url;

        @Override
        protected Long doInBackground(String... params) {
        	// Returns 0 when storage is missing or short, -1 on any exception, and otherwise the
        	// number of bytes written. onPostExecute installs only on a positive result.
        	InputStream inputStream = null;//输入流
    		HttpURLConnection httpURLConnection = null;
    		RandomAccessFile fileOutput = null; 
    		try { 
    			boolean hasSD = Environment.getExternalStorageState().equals(
    					Environment.MEDIA_MOUNTED);
    			if (!hasSD) {
    				Message msg = Message.obtain(mHandler);
 					msg.what = 4;
 					mHandler.sendMessage(msg);
 					return 0L;
    			}
    			// Compared in MB, so less than 100 MB free posts code 5 and aborts the task.
    			long availableSize = getUsableStorage();

    			if (availableSize < 100)  // 可用空间不足100M
    			{
    				Message msg = Message.obtain(mHandler);
 					msg.what = 5;
 					mHandler.sendMessage(msg);
 					return 0L;
    			}
    			
    			String sddir = getSDCardPath();
    			path = sddir +"/"+FOLDER_NAME ;
    			File destDir = new File(path);
    			if(!destDir.exists()){
    				destDir.mkdirs();
    			}
    			File apkFile = new File(path+ "/" + fileName);//目的文件
    			
    			//如果apk源文件存在则删除
    			if (apkFile.exists())
    			{
    				// Any earlier copy is deleted, so each run writes the file from offset 0.
    				apkFile.delete();
    			}
    			try
    			{
    				apkFile.createNewFile();
    			}catch (Exception ex){}
    							
    			fileOutput = new RandomAccessFile(apkFile, "rw"); 
    			// After the delete and create the file is normally empty. This early return
    			// therefore matches only when fileTotalSize is 0 or the old file was not removed.
    			final long length = apkFile.length();
    			//文件已存在
    			if (fileTotalSize == length) {
    				publishProgress(100);
    				Message msg = Message.obtain(mHandler);
 					msg.what = 3;
 					mHandler.sendMessage(msg);
    				return length;
    			}
    			
    			beginPosition = 0;
    			url = new URL(params[0]);
    			httpURLConnection = (HttpURLConnection) url.openConnection();
    			httpURLConnection.setAllowUserInteraction(true);
    			httpURLConnection.setRequestMethod("GET");
    			// A read that stalls for more than 4 seconds throws, lands in the catch and posts
    			// code 1.
    			httpURLConnection.setReadTimeout(4000);
    			// beginPosition is 0 here, so the range asks for the whole body from the first
    			// byte.
    			httpURLConnection.setRequestProperty("Range", "bytes=" + beginPosition + "-");// 设置获取实体数据的范围
    			inputStream = httpURLConnection.getInputStream();//得到输入流
    			
    			fileOutput.seek(beginPosition);
    			byte[] buffer = new byte[STEP_READ_BUFF_SIZE];  // 100k
    			int readsize = 0;
    			
    			while((readsize=inputStream.read(buffer))!=-1){
    				//读取byte流
    				fileOutput.write(buffer, 0, readsize); //将buffer内容写入到fileOutput流中
    				beginPosition += readsize;  //记录当前读取指针
    				// Percent of the total: 512,000 of 2,048,000 bytes gives 25.
    				publishProgress((int)(beginPosition*100.0f/fileTotalSize));
    			}
    			// 连接中断时读到的字节少于文件长度
    			if (beginPosition < fileTotalSize)
    				throw new IOException("download incomplete: " + beginPosition + "/" + fileTotalSize);
    		} catch ( final Exception ex){
    			ex.printStackTrace();
    			Message msg = Message.obtain(mHandler);
 				msg.what = 1;
 				mHandler.sendMessage(msg);
 				return -1L;
    		}
    		
    		finally {
    			try {
    				if (inputStream != null)
    					inputStream.close();
    				if (fileOutput != null)
    					fileOutput.close();
    				if (httpURLConnection != null)
    					httpURLConnection.disconnect();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    		}
    		return beginPosition;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        	super.onProgressUpdate(values);
        	// Runs on the UI thread, so the dialog can be updated directly.
        	pbar.setProgress(values[0]);
        	if (values[0] ==  100)
        	{
				Message msg = Message.obtain(mHandler);
				msg.what = 3;
				mHandler.sendMessage(msg);
        	}
        }

        @Override
        protected void onPostExecute(Long size) {
        	// 下载成功才进入安装程序
        	if (size > 0)
				ReplaceLaunchApk(path+ "/" +fileName);
		}
    }
}
