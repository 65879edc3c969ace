package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bd.lolmobilebox.R;

final class MessageTask implements Runnable {
	
	final ImageLoader loader;
	final String text;
	
	MessageTask(ImageLoader loader, String text) {
		this.loader = loader;
		this.text = text;
	}

	@Override
	public final void run() {
		Context context = loader.getContext();
		// text fills the placeholder in the success string. The long toast is shown only if the
		// formatted message is non-empty.
		String message = loader.getContext().getString(R.string.save_to_sdcard_success, text);
        if (!TextUtils.isEmpty(message)) {
        	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
	}

}
