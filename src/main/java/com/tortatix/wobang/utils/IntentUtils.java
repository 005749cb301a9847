/*
 * Opens the app's screens. Each static method builds an explicit Intent naming one activity class,
 * optionally attaches string or int extras, and starts that screen from the caller. No state is
 * kept between calls. Screens showing one record get its id under the key "id", the web screen
 * gets "type" and "url", and the image viewer gets "imgPath" and "position". Two methods rely on
 * Activity-only calls: one waits for a result and the other sets a transition animation.
 */
package com.tortatix.wobang.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tortatix.wobang.R;
import com.tortatix.wobang.ui.activity.AboutActivity;
import com.tortatix.wobang.ui.activity.AnxiousDetailActivity;
import com.tortatix.wobang.ui.activity.ApproveActivity;
import com.tortatix.wobang.ui.activity.BuyDetailActivity;
import com.tortatix.wobang.ui.activity.FastDetailActivity;
import com.tortatix.wobang.ui.activity.GuidanceActivity;
import com.tortatix.wobang.ui.activity.HomeActivity;
import com.tortatix.wobang.ui.activity.IncomeRecordActivity;
import com.tortatix.wobang.ui.activity.LoginActivity;
import com.tortatix.wobang.ui.activity.LookImageActivity;
import com.tortatix.wobang.ui.activity.MapChose2Activity;
import com.tortatix.wobang.ui.activity.MessageActivity;
import com.tortatix.wobang.ui.activity.MoneyOutRecordActivity;
import com.tortatix.wobang.ui.activity.NeedDetailActivity;
import com.tortatix.wobang.ui.activity.QueueDetailActivity;
import com.tortatix.wobang.ui.activity.SendDetailActivity;
import com.tortatix.wobang.ui.activity.ServiceActivity;
import com.tortatix.wobang.ui.activity.ServiceDetailActivity;
import com.tortatix.wobang.ui.activity.SettingActivity;
import com.tortatix.wobang.ui.activity.ShareActivity;
import com.tortatix.wobang.ui.activity.UserActivity;
import com.tortatix.wobang.ui.activity.WalletActivity;
import com.tortatix.wobang.ui.activity.WebViewActivity;

/**
 * Holds only static methods, and each call is independent, so callers may use them in any order.
 */
public class IntentUtils {

	/**
	 * 启动：引导页
	 */
	public static void startGuidanceActivity(Context context) {
		Intent intent = new Intent(context, GuidanceActivity.class);
		// No task flag is added, so the passed Context should be an Activity; Android requires
		// FLAG_ACTIVITY_NEW_TASK when an activity is started from any other kind of context.
		context.startActivity(intent);
	}

	/**
	 * 启动：Web页面
	 */
	public static void startWebActivity(Context context, String title, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);
		// The title is stored under the key "type", not "title", so the receiving screen must read
		// that key.
		intent.putExtra("type", title);
		// The url is passed as given, with no check for null or empty text.
		intent.putExtra("url", url);
		context.startActivity(intent);
	}

	/**
	 * 启动：登录页面
	 */
	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动：钱包页面
	 */
	public static void startWalletActivity(Context context) {
		Intent intent = new Intent(context, WalletActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 启动：地图定位
	 */
	public static void startMapChose2Activity(Activity context,int requestCode) {
		Intent intent = new Intent(context, MapChose2Activity.class);
		// The result comes back to this Activity's onActivityResult with the same requestCode, so
		// callers should pass a code that is unique among their own requests.
		context.startActivityForResult(intent,requestCode);
	}

	/**
	 * 关于
	 */
	public static void startAboutActivity(Context context) {
		Intent intent = new Intent(context, AboutActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 认证
	 */
	public static void startApproveActivity(Context context) {
		Intent intent = new Intent(context, ApproveActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 分享
	 */
	public static void startShareActivity(Context context) {
		Intent intent = new Intent(context, ShareActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 首页
	 */
	public static void startPSHomeActivity(Context context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 设置
	 */
	public static void startPSSettingActivity(Activity context) {
		Intent intent = new Intent(context, SettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 *服务
	 */
	public static void startServiceActivity(Activity context) {
		Intent intent = new Intent(context, ServiceActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 一般任务：买详情
	 */
	public static void startPSBuyDetailActivity(Context context,String id) {
		Intent intent = new Intent(context, BuyDetailActivity.class);
		// A null id is still attached, and the detail screen then receives null under "id".
		intent.putExtra("id",id);
		context.startActivity(intent);
	}
	/**
	 * 一般任务：求详情
	 */
	public static void startNeedDetailActivity(Context context,String id) {
		Intent intent = new Intent(context, NeedDetailActivity.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	/**
	 * 一般任务：急详情
	 */
	public static void startPSAnxiousActivity(Context context,String id) {
		Intent intent = new Intent(context, AnxiousDetailActivity.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	/**
	 * 服务详情
	 */
	public static void startServiceDetailActivity(Context context,String id) {
		Intent intent = new Intent(context, ServiceDetailActivity.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	/**
	 * 一般任务：帮我送详情
	 */
	public static void startPSSendDetailActivity(Context context,String id) {
		Intent intent = new Intent(context, SendDetailActivity.class);
		intent.putExtra("id",id);
		// The id goes in as a String. A caller holding a numeric id must convert it first, because
		// an int extra under the same key has a different type.
		context.startActivity(intent);
	}

	/**
	 * 一般任务：快详情
	 */
	public static void startPSFastDetailActivity(Context context,String id) {
		Intent intent = new Intent(context, FastDetailActivity.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	/**
	 * 排队帮详情
	 */
	public static void startQueueDetailActivity(Context context,String id) {
		Intent intent = new Intent(context, QueueDetailActivity.class);
		intent.putExtra("id",id);
		context.startActivity(intent);
	}

	/**
	 * 图片：查看大图
	 */
	public static void startLookImgActivity(Activity context, String imgPath,int position) {
		Intent intent = new Intent(context, LookImageActivity.class);
		// position travels as an int extra, so the viewer must read it with an int getter rather
		// than a String one.
		intent.putExtra("imgPath", imgPath);
		intent.putExtra("position",position);
		context.startActivity(intent);
		// overridePendingTransition must come directly after startActivity to affect this
		// transition. The zoomin resource is used for both the entering and the exiting animation.
		context.overridePendingTransition(R.anim.zoomin,R.anim.zoomin);
	}

	/**
	 * 钱包：提现记录
	 * @param context
	 */
	public static void startMoneyOutRecordActivity(Context context) {
		Intent intent = new Intent(context, MoneyOutRecordActivity.class);
		context.startActivity(intent);
	}

	/**
	 *  个人主页
	 * @param context
	 */
	public static void startUserActivity(Context context) {
		Intent intent = new Intent(context, UserActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 钱包:收入记录
	 * @param context
	 */
	public static void startIncomeRecordActivity(Context context) {
		Intent intent = new Intent(context, IncomeRecordActivity.class);
		// No extras are attached, so the record screens open with only the class name.
		context.startActivity(intent);
	}

	/**
	 * 消息
	 * @param context
	 */
	public static void startMessageActivity(Context context) {
		Intent intent = new Intent(context, MessageActivity.class);
		context.startActivity(intent);
	}
}
