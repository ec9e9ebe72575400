/*
 * Lets the upload callbacks refresh the adapter by message: code 0 calls notifyDataSetChanged on
 * the handler's thread, and other codes are ignored.
 */
package com.galmeto.meshow.discovery;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {
    final DiscoveryAdapter adapter;

    RefreshHandler(DiscoveryAdapter discoveryAdapter) {
        adapter = discoveryAdapter;
    }

    @Override
    public final void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 0:
                adapter.notifyDataSetChanged();
                break;
        }
    }
}
