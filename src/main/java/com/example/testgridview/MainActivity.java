/*
 * Home screen activity. onCreate lays out its views by scaling 1920×1080 design pixels to
 * AliliveApplication.screenWidth and screenHeight. It then shows placeholder grid pages and starts
 * background workers that report back through messageHandler. Helper classes in the package read
 * and write its package-private fields directly: they hold the current item, the download state
 * and the page lists. A download runs in this order: showDownloadDialog opens a progress dialog
 * and starts DownloadTask, installDownloadedApk opens the installer, and markReturnedFromInstall
 * sets the flag that onResume uses to repaint the focused cell.
 */
package com.example.testgridview;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.testgridview.database.AppDatabaseHelper;
import com.example.testgridview.model.AppItem;
import com.example.testgridview.util.AliliveApplication;
import com.example.testgridview.util.NetworkUtil;
import com.example.testgridview.wedgit.MainDialog;
import com.example.testgridview.wedgit.PageAdapter;
import com.example.testgridview.wedgit.PageWheelLinearLayout;
import com.umeng.analytics.MobclickAgent;
import com.yunos.tvmgr.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class MainActivity extends Activity {

    /**
     * This is static, so it lives for the whole process rather than for one activity instance.
     * onGridItemClicked clears it.
     */
    public static boolean firstLaunch = true;

	/**
	 * This array is indexed by NetworkUtil.getNetworkType, so that call must return 0, 1 or 2.
	 */
	int[] iconResources = { R.drawable.no_interent, R.drawable.wlan,
			R.drawable.ethernet };

	int screenWidth, screenHeight;

	String apkName, title, packageName, downloadUrl, imageUrl;
	String description;
	PageWheelLinearLayout leftWheel;
	PageWheelLinearLayout rightWheel;
	GridView gridView, previousGridView;
	View firstPage;
	ImageView hoverImage, loadingImage, loadImage;
	private AnimationDrawable loadingAnimation;
	private Animation rotateAnimation;
	TextView logoView, loadText;
	LinearLayout pageIndicatorLayout;
	View focusedGridItem;
	/**
	 * ListLoader treats any app id already present as a key here as seen and does not add it to
	 * newItems.
	 */
	Map seenIds;
	AppDatabaseHelper dataManager;
	int pageCount;
	Bitmap defaultIcon;
	View focusedView;

	PageAdapter gridAdapter;
	List pendingItems = new ArrayList();
	ArrayList newItems = new ArrayList();
	List selectedItems = new ArrayList();
	/**
	 * buildPageIndicators counts this list to size the page dots. onKeyDown looks up the selected
	 * app in it at page × 15 + position.
	 */
	List items = new ArrayList();
	AppItem currentItem;
	int currentPage = 0;
	private Handler uiHandler = new Handler();
	Runnable listLoader = new ListLoader(this);
	/**
	 * Background threads post integer codes to this handler instead of changing views directly.
	 */
	Handler messageHandler = new UiHandler(this);
	AppItem currentApp;
	SharedPreferences appPrefs;
	private SharedPreferences userPrefs;
	SharedPreferences.Editor prefsEditor;

	private String firstRunFlag;

	ImageView progressIcon;
	/**
	 * DownloadTask rewrites this width after every chunk it reads.
	 */
	RelativeLayout.LayoutParams progressLayoutParams;
	ProgressBar progressBar;
	private AppItem placeholderApp;
	private List placeholderItems = new ArrayList();
	List allItems = new ArrayList();
	Dialog progressDialog;
	String downloadDir;
	int downloadPercent;
	private boolean ready = true;
	private boolean exitPressed = false;
	/**
	 * These are design defaults that onCreate replaces with the real display metrics.
	 */
	private int displayWidth = 1920;
	private int displayHeight = 1080;

	ImageView networkStateImage;

	private int pageTotal;

	private View.OnFocusChangeListener focusListener;

	private AdapterView.OnItemSelectedListener selectListener;

	/**
	 * CancelDownloadListener sets this to true. DownloadTask checks it after each chunk and resets
	 * it to false when its loop ends.
	 */
	boolean cancelDownload = false;
	/**
	 * showDownloadDialog clears this. DownloadTask and markReadyForUpdate set it back to true.
	 */
	boolean readyForUpdate = true;
	/**
	 * Once set, this makes onResume repaint the background of focusedView according to whether
	 * currentItem's package is installed.
	 */
	boolean returnedFromInstall = false;

	private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);
	/**
	 * This list is shared by all instances and starts out null. onCreate checks for null before
	 * walking it.
	 */
	static List appList;

	private AdapterView.OnItemClickListener itemClickListener = new GridItemClickListener(this);

	static void markReadyForUpdate(MainActivity activity) {
		activity.readyForUpdate = true;
	}

	/**
	 * This adds 10. clampPosition subtracts the same 10, so the two convert positions back and
	 * forth.
	 */
	public static int adjustIndex(int i) {
		return i + 10;
	}

	/**
	 * The method removes the 10 offset and, if the result lands past the last item, clamps it to
	 * the last index on the page. For example, with position 17, page 1 and 20 items: 17 − 10 = 7,
	 * and 7 + 15 = 22 is at least 20, so the result becomes 20 − 15 − 1 = 4.
	 */
	public static int clampPosition(int currentPosition, int currentPage,
			int totalItems) {
		int adjustedPosition = currentPosition - 10;
		if (adjustedPosition + currentPage * 5 * 3 >= totalItems) {
			adjustedPosition = totalItems - currentPage * 5 * 3 - 1;
		}
		return adjustedPosition;
	}

	private static boolean copyAsset(Context context, String assetName,
			String targetPath) {
		try {
			InputStream input = context.getAssets().open(assetName);
			File targetFile = new File(targetPath);
			// If the file already exists this call does nothing. The FileOutputStream then
			// truncates the file, so the old content is replaced.
			targetFile.createNewFile();
			FileOutputStream output = new FileOutputStream(targetFile);
			byte[] buffer = new byte[1024];
			// The loop copies 1 KB at a time until read returns zero or less, then closes both
			// streams and reports success. Any IOException makes the method return false.
			while (true) {
				int i = input.read(buffer);
				if (i > 0) {
					output.write(buffer, 0, i);
					continue;
				}
				output.close();
				input.close();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * The method runs chmod 755 as a separate process and blocks until it exits. It returns true
	 * only for exit code 0, and any exception yields false.
	 */
	public static boolean makeExecutable(String path) {
		try {
			if (Runtime.getRuntime().exec(new String[] { "chmod", "755", path })
					.waitFor() == 0)
				return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	final void buildPageIndicators(int page) {
		pageIndicatorLayout.removeAllViews();
		// The page count is items.size() divided by 15, rounded up. For example, 30 items give 2
		// pages, 31 give 3, and an empty list gives no dots.
		if (items.size() % 15 == 0) {
			this.pageTotal = (items.size() / 15);
		} else {
			this.pageTotal = (1 + items.size() / 15);
		}
		Log.e("pages", String.valueOf(this.pageTotal));
		pageCount = this.pageTotal;
		for (int j = 0; j < this.pageTotal; j++) {
			ImageView indicator = new ImageView(this);
			if (j == 0) {
				indicator.setImageResource(R.drawable.light);
			} else {
				indicator.setImageResource(R.drawable.unlight);
			}
			// Each dot is 22 design pixels, scaled to the screen. On a 1280-wide screen that is 22
			// × 1280 / 1920 = 14.67, truncated to 14.
			int width = (int) (22.0F * (AliliveApplication.screenWidth / 1920.0F));
			int height = (int) (22.0F * (AliliveApplication.screenHeight / 1080.0F));
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
			int bottomMargin = (int) (25.0F * (AliliveApplication.screenHeight / 1080.0F));
			params.bottomMargin = bottomMargin;
			pageIndicatorLayout.addView(indicator, params);
		}
	}

	/**
	 * The method gathers the names of all installed packages and checks for an exact match. If the
	 * package manager returns null, the list stays empty and the result is false.
	 */
	static boolean isPackageInstalled(Context context, String pkgName) {
		PackageManager packageManager = context.getPackageManager();
		List installedPackages = packageManager.getInstalledPackages(0);
		ArrayList packageNames = new ArrayList();
		if (installedPackages != null) {
			for (int i = 0; i < installedPackages.size(); i++) {
				String name = ((PackageInfo) installedPackages.get(i)).packageName;
				packageNames.add(name);
			}
		}

		return packageNames.contains(pkgName);
	}

	static void refreshPageIndicators(MainActivity activity) {
		activity.buildPageIndicators(0);
	}

	// 安装下载好的apk
	static void installDownloadedApk(MainActivity activity) {
		// This rebuilds the exact path DownloadTask wrote to: downloadDir plus the trimmed
		// apkName. If that file is missing, nothing is launched.
		File apkFile = new File(activity.downloadDir, activity.currentItem.apkName.trim());
		if (apkFile.exists()) {
			// A VIEW intent with the package-archive MIME type and a file URI hands the file to
			// the system installer.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			activity.startActivity(intent);
		}
	}

	/**
	 * This returns the wheel to page 0 and clears the remembered grid, the focused item and the
	 * hover animation.
	 */
	static void resetFocusState(MainActivity activity) {
		activity.leftWheel.resetPosition();
		activity.currentPage = 0;
		activity.previousGridView = null;
		activity.focusedGridItem = null;
		activity.hoverImage.clearAnimation();
	}

	static void markReturnedFromInstall(MainActivity activity) {
		activity.returnedFromInstall = true;
	}

	final void showGridPages() {
		refreshPageIndicators(this);
	}

	// Message 13: the file is read whole. It goes to the installer; onResume then repaints its cell.
	final void startDownload() {
		installDownloadedApk(this);
		markReturnedFromInstall(this);
	}

	final void onGridItemClicked() {
		firstLaunch = false;
	}

	final void refreshAppPages() {
		resetFocusState(this);
		refreshPageIndicators(this);
	}

	/**
	 * ListLoader.run calls this, and it posts message 12 before the adapter exists and 99 after it
	 * is attached. The PageAdapter receives both items and appList together with the focus,
	 * selection and click listeners. A ChildViewWaiter thread is started after the adapter is set.
	 */
	public final void setupGridAdapter() {
		this.messageHandler.sendEmptyMessage(12);
		this.focusListener = new GridFocusChangeListener(this);
		this.selectListener = new AppSelectedListener(this);
		this.gridAdapter = new PageAdapter(this, this.items, appList,
				this.focusListener, this.selectListener, this.itemClickListener);
		this.leftWheel.setAdapter(this.gridAdapter);
		new Thread(new ChildViewWaiter(this)).start();
		this.messageHandler.sendEmptyMessage(99);
	}

	/**
	 * The method makes the first child of the groups on each side of the current position
	 * focusable. The left neighbour is skipped at position 0.
	 */
	public final void focusAdjacentItem() {
		int position = this.leftWheel.getCurrentPosition();
		if (position > 0) {
			ViewGroup viewGroup = (ViewGroup) this.leftWheel.getChildAt(position - 1);
			if (viewGroup != null) {
				View child = viewGroup.getChildAt(0);
				child.setFocusable(true);
			}
		}
		// Any exception while reaching the right neighbour is swallowed, so the last position does
		// nothing instead of failing.
		try {
			ViewGroup nextGroup = (ViewGroup) this.leftWheel
					.getChildAt(position + 1);
			if (nextGroup != null) {
				nextGroup.getChildAt(0).setFocusable(true);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * This blocks further update checks by clearing readyForUpdate and shows a dialog holding the
	 * progress bar and a cancel button, then starts DownloadTask on its own thread.
	 */
	public final void showDownloadDialog() {
		this.readyForUpdate = false;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.soft_downloading);

		View view = LayoutInflater.from(this).inflate(
				R.layout.softdownload_progress, null);
		// progressBar must be assigned before the download thread starts, because DownloadTask
		// reads and sets it on every chunk.
		this.progressBar = ((ProgressBar) view
				.findViewById(R.id.update_progress));
		builder.setView(view);

		DialogInterface.OnClickListener cancelListener = new CancelDownloadListener(this);
		builder.setNegativeButton(R.string.no, cancelListener);
		this.progressDialog = builder.create();
		this.progressDialog.show();

		this.progressIcon.setVisibility(View.VISIBLE);
		
		Log.e("tvdv", "111");
				
		new Thread(new DownloadTask(this)).start();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == 4) {
			Log.w("######tvdev", "我点击了返回退出");
			if (this.exitPressed) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				this.exitPressed = true;
			} else {
				finish();
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Every size and margin below is a design value for a 1920×1080 screen, multiplied by the
		// real screen width over 1920 or height over 1080. For example, the 160 px left margin
		// becomes 106 on a 1280-wide screen.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.app_dialog);

		// Above API level 9 the thread policy is relaxed with permitAll, so StrictMode does not
		// flag network or disk work done on the main thread.
		if (android.os.Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}

		this.userPrefs = getSharedPreferences("user", MODE_PRIVATE);
		// If "is" has never been stored, it reads as "t", which sends onCreate down the first-run
		// path further on.
		this.firstRunFlag = this.userPrefs.getString("is", "t");

		this.loadText = ((TextView) findViewById(R.id.load_text));
		FrameLayout.LayoutParams textParams = (FrameLayout.LayoutParams) this.loadText
				.getLayoutParams();
		int margin = (int) (160.0F * (AliliveApplication.screenWidth / 1920.0F));
		textParams.leftMargin = margin;
		int height = (int) (18.0F * (AliliveApplication.screenHeight / 1080.0F));
		textParams.bottomMargin = height;
		this.loadText.setLayoutParams(textParams);
		this.loadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.0F * AliliveApplication.fontScale);

		this.loadImage = ((ImageView) findViewById(R.id.load_img));
		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) this.loadImage
				.getLayoutParams();
		margin = (int) (80.0F * (AliliveApplication.screenWidth / 1920.0F));
		imageParams.leftMargin = margin;
		int width = (int) (80.0F * (AliliveApplication.screenWidth / 1920.0F));
		imageParams.width = width;
		height = (int) (80.0F * (AliliveApplication.screenHeight / 1080.0F));
		imageParams.height = height;
		this.loadImage.setLayoutParams(imageParams);
		this.rotateAnimation = new RotateAnimation(0, 360,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		this.rotateAnimation.setInterpolator(new LinearInterpolator());
		// With a repeat count of Integer.MAX_VALUE and a 1200 ms duration, the loading image keeps
		// spinning until it is cleared.
		this.rotateAnimation.setRepeatCount(Integer.MAX_VALUE);
		this.rotateAnimation.setFillAfter(true);// 设置保持动画最后的状态
		this.rotateAnimation.setDuration(1200);
		this.loadImage.startAnimation(rotateAnimation);

		new UpdateThread(this).start();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		displayWidth = dm.widthPixels;
		displayHeight = dm.heightPixels;
		
		AliliveApplication.getInstance().init();
		
		FrameLayout frame = (FrameLayout) findViewById(R.id.app_frame_bg);
		
		this.dataManager = AppDatabaseHelper.getInstance(this);
		this.appPrefs = getSharedPreferences("yingyong", MODE_PRIVATE);
		this.prefsEditor = this.appPrefs.edit();
		frame.setBackgroundResource(R.drawable.app_bg);
		this.leftWheel = ((PageWheelLinearLayout) findViewById(R.id.wheel_linear_layout));
		this.rightWheel = ((PageWheelLinearLayout) findViewById(R.id.wheel_linear_layout_first));

		this.hoverImage = ((ImageView) findViewById(R.id.hover_image));
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.hoverImage.getLayoutParams();
		width = (int) (384.0F * (AliliveApplication.screenWidth / 1920.0F));
		layoutParams.width = width;
		height = (int) (258.0F * (AliliveApplication.screenHeight / 1080.0F));
		layoutParams.height = height;
		margin = (int) (62.5F * (AliliveApplication.screenWidth / 1920.0F));
		layoutParams.leftMargin = margin;
		margin = (int) (188.5F * (AliliveApplication.screenHeight / 1080.0F));
		layoutParams.topMargin = margin;
		this.hoverImage.setLayoutParams(layoutParams);
		this.hoverImage.setVisibility(View.GONE);
		this.logoView = ((TextView) findViewById(R.id.app_logo));
		RelativeLayout.LayoutParams logoParams = (RelativeLayout.LayoutParams) this.logoView.getLayoutParams();
		margin = (int) (75.0F * (AliliveApplication.screenWidth / 1920.0F));
		logoParams.leftMargin = margin;
		height = (int) (50.0F * (AliliveApplication.screenHeight / 1080.0F));
		logoParams.topMargin = height;
		width = (int) (274.0F * (AliliveApplication.screenWidth / 1920.0F));
		logoParams.width = width;
		height = (int) (83.0F * (AliliveApplication.screenHeight / 1080.0F));
		logoParams.height = height;
		this.logoView.setLayoutParams(logoParams);
		this.logoView.setBackgroundResource(R.drawable.launcher_logo);

		this.networkStateImage = ((ImageView) findViewById(R.id.network_state_image));
		RelativeLayout.LayoutParams networkParams = (RelativeLayout.LayoutParams) this.networkStateImage.getLayoutParams();
		margin = (int) (20.0F * (AliliveApplication.screenWidth / 1920.0F));
		networkParams.rightMargin = margin;
		int marginR = (int) (70.0F * (AliliveApplication.screenHeight / 1080.0F));
		networkParams.topMargin = marginR;
		width = (int) (58.0F * (AliliveApplication.screenWidth / 1920.0F));
		networkParams.width = width;
		height = (int) (50.0F * (AliliveApplication.screenHeight / 1080.0F));
		networkParams.height = height;
		this.networkStateImage.setLayoutParams(networkParams);
		// The network type picks the connection icon from iconResources.
		this.networkStateImage.setImageResource(this.iconResources[NetworkUtil
				.getNetworkType(this)]);
		TextView timeText = (TextView) findViewById(R.id.time_text);
		RelativeLayout.LayoutParams timeParams = (RelativeLayout.LayoutParams) timeText.getLayoutParams();
		margin = (int) (60.0F * (AliliveApplication.screenWidth / 1920.0F));
		timeParams.rightMargin = margin;
		timeText.setLayoutParams(timeParams);
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24.0F * AliliveApplication.fontScale);
		View lineView = findViewById(R.id.app_line);
		RelativeLayout.LayoutParams lineParams = (RelativeLayout.LayoutParams) lineView.getLayoutParams();
		margin = (int) (77.0F * (AliliveApplication.screenWidth / 1920.0F));
		lineParams.rightMargin = margin;
		margin = (int) (25.0F * (AliliveApplication.screenHeight / 1080.0F));
		lineParams.topMargin = margin;
		margin = (int) (77.0F * (AliliveApplication.screenWidth / 1920.0F));
		lineParams.leftMargin = margin;
		lineView.setLayoutParams(lineParams);
		this.pageIndicatorLayout = ((LinearLayout) findViewById(R.id.page_logo_linear));
		RelativeLayout.LayoutParams indicatorParams = (RelativeLayout.LayoutParams) this.pageIndicatorLayout.getLayoutParams();
		margin = (int) (20.0F * (AliliveApplication.screenWidth / 1920.0F));
		indicatorParams.rightMargin = margin;
		this.pageIndicatorLayout.setLayoutParams(indicatorParams);
		IntentFilter intentFilterConn = new IntentFilter();
		intentFilterConn.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		IntentFilter intentFilterPkg = new IntentFilter();
		intentFilterPkg.addAction("android.intent.action.PACKAGE_ADDED");
		intentFilterPkg.addAction("android.intent.action.PACKAGE_REMOVED");
		// The package scheme is needed because package added and removed broadcasts carry a
		// package: data URI and would not match a filter without it.
		intentFilterPkg.addDataScheme("package");
		// The same receiver is registered twice, once with the connectivity filter and once with
		// the package filter. onDestroy unregisters it a single time.
		registerReceiver(this.packageReceiver, intentFilterConn);
		registerReceiver(this.packageReceiver, intentFilterPkg);
		

		final Display display = getWindowManager().getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		//获取分辨率
		Log.e("Main", "Width = "+w);
		Log.e("Main", "Height = "+h);
		
		WindowManager m = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		screenWidth = m.getDefaultDisplay().getWidth();
		screenHeight = m.getDefaultDisplay().getHeight();
		
		// On first run the bundled asset is copied to test.apk on external storage. Only if the
		// copy succeeds is "is" stored as "f" and the dialog shown, so a failed copy is retried on
		// the next launch.
		if( firstRunFlag.equals("t") ){
			if(copyAsset(this,"yunos.apk", Environment.getExternalStorageDirectory().getAbsolutePath()+"/test.apk")){

				SharedPreferences.Editor editor = userPrefs.edit();
				editor.putString("is", "f");
				editor.commit();
				
				final MainDialog mMainDialog = new MainDialog(this);

				WindowManager.LayoutParams params = mMainDialog.getWindow().getAttributes();
				// The dialog is sized to half the screen in each direction.
				params.width = (int)(screenWidth*0.5);
				params.height = (int)(screenHeight*0.5);

				mMainDialog.getWindow().setAttributes(params);
				mMainDialog.show();

				View mainDialogOk = mMainDialog.findViewById(R.id.dialog_main_ok);
				mainDialogOk.setOnClickListener(new OkButtonClickListener(this, mMainDialog));
			}
		}		
		
		loadingImage = (ImageView) this.findViewById(R.id.imageView1);
		
	    loadingImage.setBackgroundResource(R.anim.animation_list);
	    
	    loadingAnimation = (AnimationDrawable) loadingImage.getBackground();

	    loadingAnimation.setOneShot(false);
	    
	    loadingAnimation.start();
		
		// The loader runs in parallel, so the branch below depends on whether appList is already
		// non-null at this moment.
		new Thread(new AppListLoader(this)).start();
        
        // When appList is available, there is one placeholder per app; each keeps the app's
        // apkName but has no icon, package or URL.
        if(appList != null){
            for (Iterator mainIterator = appList.iterator(); mainIterator.hasNext();) {
                AppItem appItem = (AppItem) mainIterator.next();
                
                this.placeholderApp = new AppItem();
                this.placeholderApp.installed = false;
                this.placeholderApp.packageName = null;
                this.placeholderApp.id = "aaaa";
            	this.placeholderApp.apkName = appItem.apkName;
            	this.placeholderApp.icon = null;
            	this.placeholderApp.downloadUrl = null;
                
            	placeholderItems.add(placeholderApp);
            }
        }else{
        	// When appList is missing, the same blank item is added 15 times, which fills exactly
        	// one 15-slot page.
        	this.placeholderApp = new AppItem();
            this.placeholderApp.installed = false;
            this.placeholderApp.packageName = null;
            this.placeholderApp.id = "";
            this.placeholderApp.apkName = "";
            this.placeholderApp.icon = null;
            this.placeholderApp.downloadUrl = null;

        	for (int i = 0; i < 15; i++) {
                placeholderItems.add(placeholderApp);
            }
        }

        this.rightWheel.setTag(Integer.valueOf(0));
        // 设置页面游标（圆点图标）
        buildPageIndicators(0);
        // 设置默认界面
        this.gridAdapter = new PageAdapter(this, this.placeholderItems, null, null, null, null);
        // The right wheel shows the placeholder adapter with no listeners, so nothing on it can be
        // clicked, selected or focused through this adapter.
        this.rightWheel.setAdapter(this.gridAdapter);
        
	}

	@Override
	protected void onDestroy() {
		// Besides unregistering the receiver, this closes the database helper's connections
		// through closeAll.
		super.onDestroy();
		unregisterReceiver(this.packageReceiver);
		this.dataManager.closeAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key looks up the selected app at page × 15 + selected position in items and
		// opens the system uninstall screen for its package. gridView's tag must hold an Integer
		// page number.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			if (this.gridView != null) {
				int page = (Integer) this.gridView.getTag();
				int position = this.gridView.getSelectedItemPosition();
				AppItem appItem = (AppItem) this.items
						.get(page * 5 * 3 + position);

				if (!appItem.installed) {
					Uri uri = Uri.parse("package:"
								+ appItem.packageName);
					Intent intent = new Intent("android.intent.action.DELETE", uri);
					startActivity(intent);
				} else if (!appItem.packageName.equals("")) {
					Uri uri = Uri.parse("package:"
								+ appItem.packageName);
					Intent intent = new Intent("android.intent.action.DELETE", uri);
					startActivity(intent);
				}
			}
		}
		// The first back press only shows the toast and returns without calling super, so the
		// default back handling does not run. Once exitPressed is set, later presses fall through
		// to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!this.exitPressed) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_LONG).show();
				this.exitPressed = true;
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The analytics pause call is paired with the resume call in onResume.
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Every resume starts a new one-second delayed post of message 55.
		new Thread(new DelayedMessageSender(this)).start();
        // This path needs both currentItem and focusedView to be set. It paints the focused cell
        // with grid_item_bg_o if the package is now installed, and with grid_item_bg otherwise.
        if (returnedFromInstall) {
        	if (isPackageInstalled(this, this.currentItem.packageName))
                		focusedView.findViewById(R.id.grid_item_bg).setBackgroundResource(R.drawable.grid_item_bg_o);
            else
             		focusedView.findViewById(R.id.grid_item_bg).setBackgroundResource(R.drawable.grid_item_bg);
    	}
	}
}
