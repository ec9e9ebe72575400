package com.galmeto.meshow.room.chat.gif;

import java.util.List;

/** Result of a GifDecoder: the frames (GifFrame), or an error code. */
public interface GifDecodeListener {
	void onParseComplete(List frames);

	void onParseFailed(int error);
}
