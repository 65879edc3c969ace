package cn.bd.lolmobilebox.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.bd.lolmobilebox.R;

final class MessageTask implements Runnable {
	
	final ImageLoader loader;
	final String path;
	
	MessageTask(ImageLoader loader, String path) {
		this.loader = loader;
		this.path = path;
	}

	@Override
	public final void run() {
		Context context = loader.getContext();
		// path fills the placeholder in the success string. The long toast is shown only if the
		// formatted message is non-empty.
		String message = loader.getContext().getString(R.string.save_to_sdcard_success, path);
        if (!TextUtils.isEmpty(message)) {
        	Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
	}

}
