package com.galmeto.meshow.room.mode;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PlayVideoClickListener implements View.OnClickListener {
	final DynamicImageItemView owner;

	PlayVideoClickListener(DynamicImageItemView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		// playerHelper has to be set by bindDynamic before the first click.
		this.owner.playerHelper.stop();
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(Uri.parse(owner.mediaItem.getMediaPathPrefix()
				+ owner.mediaItem.getMediaUrl()), "video/*");
		owner.context.startActivity(it);
	}
}
