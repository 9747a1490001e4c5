/*
 * Polls the server for taxpayer messages and posts a status-bar notification when a reply holds
 * messages missing from the last cached reply. onCreate runs one query at once and starts a Timer
 * that queries every period while isSessionValidate is true. onStartCommand copies login state,
 * taxpayer and URL from NstApp into fields that later queries read. Each non-empty reply updates
 * the per-taxpayer unread count and cache. A message then goes through mMessenger to
 * MessageHandler, which builds the notification on the handler's thread; clients that bind get the
 * same Messenger.
 */
package com.zalneno.mobile.hnds.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.zalneno.mobile.common.analysis.utils.CommonUtil;
import com.zalneno.mobile.common.model.Request;
import com.zalneno.mobile.common.remoteservice.LogicCallback;
import com.zalneno.mobile.common.remoteservice.LogicTask;
import com.zalneno.mobile.common.utils.ConfigTools;
import com.zalneno.mobile.common.utils.LogUtils;
import com.zalneno.mobile.common.utils.StringUtil;
import com.zalneno.mobile.hnds.R;
import com.zalneno.mobile.hnds.activity.HomeActivity;
import com.zalneno.mobile.hnds.activity.HomeMessageNoticeActivity;
import com.zalneno.mobile.hnds.app.NstApp;
import com.zalneno.mobile.hnds.app.NstConstants;
import com.zalneno.mobile.hnds.model.GetMessageNoticeResult;
import com.zalneno.mobile.hnds.model.NSRInfo;
import com.zalneno.mobile.hnds.model.NoticeMessage;
import com.zalneno.mobile.common.utils.DateUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 描述：消息通知服务，以后台轮询服务通知用户未读的消息数；
 */
@SuppressLint("NewApi")
public class NoticeService extends Service {
    /** 轮询日志标签 */
    public final static String TAG = NoticeService.class.getSimpleName();

    /**
     * Bundle keys; showNotification writes values under TAB_POS_KEY, SESSION_KEY, NSR_KEY and
     * TARGET_ACTIVITY.
     */
    public static final String LOGIN_KEY = "isLogin";
    public static final String SESSION_KEY = "isSessionValidate";
    public static final String NSR_KEY = "nsr";
    public static final String TAB_POS_KEY = "pos";
    public static final String TARGET_ACTIVITY = "targetActivity";

    /** 通名通告类型 */
    private static final int TYPE_PUBLIC_NOTICE = 1;
    /** 税务通知类型 */
    private static final int TYPE_TAX_NOTIFY = 2;
    /** 税务咨询类型 */
    private static final int TYPE_TAX_ADVISORY = 3;
    /** 未读的消息数量缓存键 */
    public final static String UNREAD_NOTICE_NUM = HomeActivity.UNREAD_NOTICE_NUM;

    /** 税务通知提醒缓存键 */
    public static final String TAX_NOTIFY_CACHE_KEY = HomeMessageNoticeActivity.class
            .getName() + ".NOTIFY_LIST";

    /** Remote View */
    private RemoteViews views;
    /** 通知管理器 */
    private NotificationManager nm;

    /** 轮询定时器 */
    private Timer timer;

    /** 定时器默认轮询周期（单位：分钟） */
    private static final int DEFAULT_SCHEDULE_PERIOD = 1 * 60;

    /** 是否登录 */
    private boolean isLogin;
    /** 是否登录session */
    private boolean isSessionValidate;
    /** 纳税人信息 */
    private NSRInfo nsrInfo;

    /** 请求URL */
    private String url;

    /**
     * Created on the thread that constructs the service, so handleMessage runs there, even for
     * messages sent from the Timer thread.
     */
    final MessageHandler msgHander = new MessageHandler();
    /**
     * Serves both internal sends from showTaxNofity and onBind, and the binder handed to bound
     * clients.
     */
    final Messenger mMessenger = new Messenger(msgHander);

    @Override
    public void onCreate() {
        super.onCreate();

        nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // This runs before onStartCommand, so the first request takes url and nsrInfo from NstApp
        // itself.
        url = NstApp.url;
        nsrInfo = NstApp.nsrInfo;
        // This first query ignores isSessionValidate, unlike the timer task, so it runs even
        // before any start command.
        queryTaxNotify();

        // 消息通知服务轮询定时器
        timer = new Timer();

        // Runs on the Timer's own background thread; isSessionValidate stays false until
        // onStartCommand copies it from NstApp.
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (isSessionValidate) {
                	queryTaxNotify();
                }
            }
        };

        // 系统规定轮询周期（配置单位：分钟，默认1分钟）
        String configPeriod = getString(R.string.notice_schedule_period);
        long period = 0;
        // The config is in minutes, defaulting to one; with "5" the period is 5 times
        // NstConstants.ONE_MINITE_MILLS.
        if (StringUtil.isEmpty(configPeriod)) {
            period = NstConstants.ONE_MINITE_MILLS;
        } else {
            period = Long.parseLong(configPeriod) * NstConstants.ONE_MINITE_MILLS;
        }

        // The first tick comes one second after creation. schedule uses fixed delay, so a late run
        // shifts all later ones rather than being caught up.
        timer.schedule(task, 1000, period);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command refreshes these copies, so calling startService again after login
        // makes the polling use the new session and taxpayer.
        isLogin = NstApp.isLogin;
        isSessionValidate = NstApp.isSessionValidate;
        nsrInfo = NstApp.nsrInfo;
        url = NstApp.url;
        return super.onStartCommand(intent, flags, startId);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        // This message has no obj, so MessageHandler posts no notification for it.
        Message msg = new Message();
        msg.arg1 = 1;
        try {
            mMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // A bound client can send its own messages; one with what set to TYPE_TAX_NOTIFY and a
        // non-null obj produces a tax notification.
        return mMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(this, TAG, "onUnbind：" + getClass().getSimpleName());
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling stops future ticks; a query already started still delivers its reply.
            timer.cancel();
        }
        LogUtils.d(this, TAG, "service onDestroy：" + getClass().getSimpleName());
        super.onDestroy();
    }

    /**
     * 
     * 描述：定期向服务端发送查询请求，查询是否存在新的税务通知提醒；接口名:getMessage
     * 
     */

    private void queryTaxNotify() {
        LogUtils.d(this,
                TAG,
                "后台服务轮询查询通知提醒，查询时间：" + DateUtils.getCurrentTime());
        Map<String, Object> param = new HashMap<String, Object>();
        if (nsrInfo != null) {
            param.put("nsrsbh", nsrInfo.getNsrsbh());
        }
        
        // Always asks for the first page, sized by the page_size_head_list resource, so only that
        // page is compared with the cache.
        param.put("flag", "1");
        param.put("device_id", CommonUtil.getDeviceID(getApplicationContext()));
        param.put("pageNo", "1");
        param.put("pageSize", getString(R.string.page_size_head_list));
        System.out.println("--------------------"+param);

        new LogicTask<GetMessageNoticeResult>(new LogicCallback<GetMessageNoticeResult>() {
            @Override
            public void onComplete(GetMessageNoticeResult result) {
                // The unread count and the cache are kept per taxpayer, so a reply is used only with
                // taxpayer info.
                if(result != null && nsrInfo != null){
                	List<NoticeMessage> resultList = result.getList();
                	if(resultList != null){
                		// An empty or zero total ends handling here: the count, the cache and the
                		// notification all stay as they were. A non-numeric total makes parseInt
                		// throw.
                		String total = result.getTotal();
                		if(!StringUtil.isEmpty(total) && Integer.parseInt(total) != 0){
                			int unreadNum = Integer.parseInt(total);
                			System.out.println("-------未读条数"+unreadNum);
                			// The count is stored under a key suffixed with the taxpayer id, so
                			// each taxpayer keeps a separate unread count.
                			ConfigTools.setConfigValue(UNREAD_NOTICE_NUM + nsrInfo.getNsrsbh(), unreadNum, false);
                			
                			Gson gson = new Gson();
            				// Reads the previous reply for this taxpayer, saved as JSON below on
            				// an earlier poll.
            				String cacheTaxNotify = ConfigTools.getConfigValue(
            						TAX_NOTIFY_CACHE_KEY, "", nsrInfo.getNsrsbh(),false);
            				System.out.println("-----缓存数据"+cacheTaxNotify);
            				GetMessageNoticeResult cacheResult = gson.fromJson(cacheTaxNotify,
        							GetMessageNoticeResult.class);
            				boolean hasNewNotice = false;
        					// With no usable cached list, every message counts as new.
        					if(cacheResult == null || cacheResult.getList() == null || cacheResult.getList().size() <= 0){
        						// 消息记录为空，必然代表存在最新的待阅通知提醒信息
        						hasNewNotice = true;
        					} else {
        						// Flags a new notice as soon as one reply id is absent from the
        						// cache. Example: reply ids a, b, c against cached a, b gives true
        						// at c; a reply that is a subset of the cache gives false.
        						for (NoticeMessage taxNotifyInfo : resultList) {
        							String ywid = taxNotifyInfo.getXxid();
        							List< NoticeMessage> list = cacheResult.getList();
        							boolean bEqual = false;
        							for (NoticeMessage cacheNotifyInfo : list) {
        								if (ywid.equals(cacheNotifyInfo.getXxid())) {
        									bEqual = true;
        									break;
        								}
        							}
        							if (!bEqual) {
        								hasNewNotice = true;
        								break;
        							}
        						}
        					}
        					
        					System.out.println("----------"+gson.toJson(result)+"------------"+nsrInfo.getNsrsbh());
        					
        					// The whole reply replaces the cache, new or not, so the next poll
        					// compares against this page.
        					ConfigTools.setConfigValue(TAX_NOTIFY_CACHE_KEY,
        					gson.toJson(result), nsrInfo.getNsrsbh(), false);
        					
        					
        					
        					// Called in both cases; without a new notice the message carries no
        					// obj, and the handler ignores it.
        					showTaxNofity(hasNewNotice);
                		}
                	}
                }
            }
        }, this, false, false).execute(new Request(url,"MessageService", "getMessage", param));
    }

    // 统计未读的消息条数
    private void queryTaxNotifyUnreadNum() {
        Map<String, Object> param = new HashMap<String, Object>();
        if (nsrInfo != null) {
            param.put("nsrsbh", nsrInfo.getNsrsbh());

            new LogicTask<GetMessageNoticeResult>(
                    new LogicCallback<GetMessageNoticeResult>() {
                        @Override
                        public void onComplete(GetMessageNoticeResult result) {
                        	if(result != null && !result.hasException()){
                        		String total = result.getTotal();
                        		if(!StringUtil.isEmpty(total)){
                        			int unreadNum = Integer.parseInt(total);
                        			ConfigTools.setConfigValue(UNREAD_NOTICE_NUM,
                        					unreadNum, true);
                        		}
                        		
                        	}
                        }
                    }, this, false, false).execute(
                    new Request(url, "mobiletztx", "getWdtxNum", param));
        }
    }

    @SuppressLint("HandlerLeak")
    public class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null) {
                if (msg.obj != null) {
                    showNotification(msg.what, msg.obj.toString());
                }
                super.handleMessage(msg);
            }
        }
    }

    /*
     * 展现税务通知信息
     */
    private void showTaxNofity(boolean hasNewNotice) {
    	
    	System.out.println("是否有新的通知-------"+hasNewNotice);
    	
        // A fresh Message per call; obj is set only when there is something new to show.
        Message message = new Message();
        message.what = TYPE_TAX_NOTIFY;
        if (hasNewNotice) {
            message.obj = "有新通知提醒";
        }
        try {
            // Sending to the service's own Messenger moves the notification work onto the
            // handler's thread.
            mMessenger.send(message);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }
    
    /*
     * 根据类型及消息通知对应信息，展现待阅通知
     */
    private void showNotification(int type, String message) {
        // For types other than TYPE_TAX_NOTIFY, clazz stays null and the notification is built but
        // never posted.
        Notification notification = new Notification();
        notification.icon = R.drawable.ic_launcher;
        String title = "您有新的";
        String messageType = "";
        Class<HomeMessageNoticeActivity> clazz = null;
        int position = 0;
        switch (type) {
        case TYPE_TAX_NOTIFY: {
            clazz = HomeMessageNoticeActivity.class;
            // Tab index passed to the target activity through TAB_POS_KEY.
            position = 2;
            messageType = "通知提醒信息";
            break;
        }
        default:
            break;
        }
        notification.tickerText = title + messageType;
        notification.when = System.currentTimeMillis();
        notification.defaults = Notification.DEFAULT_LIGHTS;
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        // The custom layout shows only the fixed title text.
        views = new RemoteViews(getPackageName(), R.layout.notice);
        views.setTextViewText(R.id.tvMessage, title);

        notification.contentView = views;

        if (clazz != null) {
            Intent intent = new Intent(this, HomeMessageNoticeActivity.class);

            Bundle bundle = new Bundle();
            bundle.putInt(TAB_POS_KEY, position);
            bundle.putBoolean(SESSION_KEY, isSessionValidate);
            bundle.putSerializable(NSR_KEY, nsrInfo);
            bundle.putSerializable(TARGET_ACTIVITY, clazz);
            intent.putExtras(bundle);

            // The request code is the notification type, so each type has its own PendingIntent.
            PendingIntent contentIntent = PendingIntent.getActivity(this, type,
                    intent, 0);

            notification.setLatestEventInfo(this, "提醒", title
                    + messageType, contentIntent);

            // The notification id is the type, so a newer tax notice replaces the one already
            // shown instead of adding another.
            nm.notify(type, notification);
        }
    }
}
