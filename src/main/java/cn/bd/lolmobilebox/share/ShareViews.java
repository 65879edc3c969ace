/*
 * Groups the six share-target views of one ShareAdapter; the byte argument of the package
 * constructor is ignored.
 */
package cn.bd.lolmobilebox.share;

import android.view.View;

final class ShareViews {

	final ShareAdapter owner;
	
	private ShareViews(ShareAdapter owner) {
		this.owner = owner;
	}

	ShareViews(ShareAdapter owner, byte marker) {
		this(owner);
	}

	public View shareMms, shareWeibo, shareWeChat, shareWeChatMoments,
			shareQZone, shareQQ;
}
