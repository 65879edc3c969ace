/*
 * Handles a tap on one share entry by building a request for the item's platform and sending it
 * through that platform's SDK, or through an explicit ACTION_SEND intent for MMS. The platform
 * comes from the ShareItem given at construction. The title, text and follow-up listener are read
 * from the owning ShareAdapter on each click. The text serves as the page URL for the WeChat,
 * Weibo, QQ and QZone branches, and the share_info string is the description. Any exception thrown
 * while sharing is caught and printed, and the adapter's own click listener is still called
 * afterwards.
 */
package cn.bd.lolmobilebox.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import cn.bd.lolmobilebox.R;
import cn.bd.lolmobilebox.helper.BitmapUtil;
import cn.bd.lolmobilebox.lib.util.ResourceUtils;
import cn.bd.lolmobilebox.lib.util.ToastUtils;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

final class ShareClickListener implements View.OnClickListener {

	final ShareAdapter owner;

	/**
	 * The Context is used for resources and SDK calls; the Weibo, QQ and QZone branches only send
	 * anything when it is an Activity.
	 */
	public ShareClickListener(ShareAdapter owner, Context pContext, ShareItem pItem) {
		this.owner = owner;
		mContext = pContext;
		mItem = pItem;
	}

	private ShareItem mItem;
	private Context mContext;

	@Override
	public final void onClick(View v) {
		
		Context context = mContext;
		ShareItem item = mItem;
		// Read at click time rather than in the constructor, so whatever the adapter holds when
		// the user taps is what gets shared.
		String shareTitle = owner.shareTitle;
		String shareText = owner.shareText;
				
		// share_info fills the description or summary in every branch and is the only body text
		// the MMS branch sends; shareText is not sent there.
		String shareInfo = context.getResources().getString(R.string.share_info);
		
		try {
			
			switch (item.platform) {
			case WeChat:
			case WeChatMoments: {

				// A new WeChat API object is created and registered on every click; nothing is
				// kept between taps.
				IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", false);
				iwxapi.registerApp("YOUR_WECHAT_APP_ID");	
					

				WXWebpageObject wxWebpageObject = new WXWebpageObject();
				wxWebpageObject.webpageUrl = shareText;

				WXMediaMessage wxMediaMessage = new WXMediaMessage();
				wxMediaMessage.mediaObject = wxWebpageObject;
				wxMediaMessage.title = shareTitle;
				wxMediaMessage.description = shareInfo;

				Bitmap icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
				
				// Only the bytes of the 150×150 thumbnail are sent, so the full-size decoded icon
				// is recycled once thumbData is set.
				Bitmap thumb = Bitmap.createScaledBitmap(icon, 150, 150, true);
				wxMediaMessage.thumbData = BitmapUtil.bitmapToBytes(thumb);
				icon.recycle();

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The transaction id is the current time in milliseconds, so two taps in the same
				// millisecond would share an id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = wxMediaMessage;
				// WeChat goes to a chat session; WeChatMoments, the only other case that reaches
				// here, goes to the timeline.
				req.scene = (item.platform == SharePlatform.WeChat) ? SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;

				iwxapi.sendReq(req); 
			
				break;
			}
			case Weibo: {
				
				IWeiboShareAPI iWeiboShareAPI = WeiboShareSDK.createWeiboAPI(context, "YOUR_WEIBO_APP_KEY");
				iWeiboShareAPI.registerApp(); 
				
				WebpageObject mediaObject = new WebpageObject();
		        // Each shared web object gets a fresh GUID from the Weibo SDK utility.
		        mediaObject.identify = Utility.generateGUID();
		        mediaObject.title = shareTitle;
		        mediaObject.description = shareInfo;
		        mediaObject.setThumbImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		        mediaObject.actionUrl = shareText;
		        mediaObject.defaultText = shareInfo;
		        
		        WeiboMessage weiboMessage = new WeiboMessage();
		        weiboMessage.mediaObject = mediaObject;
		        
		        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		        request.transaction = String.valueOf(System.currentTimeMillis());
		        request.message = weiboMessage;
		        
		        // sendRequest needs an Activity; with any other Context the request is built but
		        // not sent, and no message is shown.
		        if (context instanceof Activity) {
		        	iWeiboShareAPI.sendRequest((Activity)context, request);
		        }
		        
		        break;
			}	
			
			case QQ: {
			
				Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", shareTitle);
				params.putString("summary", shareInfo);
				params.putString("targetUrl", shareText);
				params.putInt("cflag", 2);
		 
	            if (context instanceof Activity) {
	               // With a null listener, no result of the QQ share comes back to this code.
	               mTencent.shareToQQ((Activity)context, params, null);
	            }
	            
	            break;
			}		
			
			case QZone: {
				
				Tencent mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
				final Bundle params = new Bundle();
				params.putInt("req_type", 1);
				params.putString("title", shareTitle);
				params.putString("summary", shareInfo);
				params.putString("targetUrl", shareText);
		                 
				ArrayList<String> imageUrls = new ArrayList<String>();
				// QZone receives its image URL list under imageUrl; here the list is empty.
				params.putStringArrayList("imageUrl", imageUrls);
				
	            if (context instanceof Activity) {
	               mTencent.shareToQzone((Activity)context, params, null);
	            }      
	          
				break;
			}

			case MMS: {
					
				// Without a resolved target activity, nothing is started and no toast is shown.
				if(item.resolveInfo!=null) {
					try {
						Intent it = new Intent();
						// The explicit component sends the intent straight to the app tied to this
						// item, without a chooser.
						ComponentName comp = new ComponentName(
								item.resolveInfo.activityInfo.packageName,
								item.resolveInfo.activityInfo.name);
						it.setComponent(comp);
						it.setAction(Intent.ACTION_SEND);
						it.setType("text/plain");
						it.putExtra(Intent.EXTRA_SUBJECT, ResourceUtils.getStringById(context, R.string.share_subject));
						it.putExtra(Intent.EXTRA_TITLE, shareTitle);
						it.putExtra(Intent.EXTRA_TEXT, shareInfo);
						// NEW_TASK lets startActivity work even when the context is not an
						// Activity.
						it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(it);
					} catch(Exception ex) {
						// Launch failures, such as the target app having been uninstalled, show
						// share_failed here instead of reaching the outer catch.
						ToastUtils.show(context, R.string.share_failed);
					}
				}
				
				break;
			}
			// Any platform not handled above only shows share_failed.
			default:
				ToastUtils.show(context,
						R.string.share_failed);
			}
			
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
		// Runs after every branch, whether sharing succeeded, failed or did nothing.
		if(owner.clickListener!=null) {
			owner.clickListener.onClick(v);
		}		
		
	}

}
