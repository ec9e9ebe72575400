/*
 * Drives the search result screen. search and performSearch send a keyword request through
 * HttpManager and register the task with searchModel, and replies come in as AppMessage through
 * onMessage. onMessage fills the adapter and posts what codes to SearchResultHandler, which
 * switches the list, progress, error and no-data views. It also handles one-to-one chat apply
 * results started from the actor card dialog. The listener classes in this package keep a
 * reference to this object and read or set its package-private fields, such as loadingDialog,
 * actorDialog and keyword.
 */
package com.galmeto.meshow.main.search;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galmeto.meshow.http.ErrorCodeMapper;
import com.galmeto.meshow.http.HttpManager;
import com.galmeto.meshow.http.ResponseDispatcher;
import com.galmeto.meshow.main.liveroom.SearchRoomListAdapter;
import com.galmeto.meshow.main.oto.OTOActorCradDialog;
import com.galmeto.meshow.model.RoomNode;
import com.galmeto.meshow.model.ServerTask;
import com.galmeto.meshow.room.RoomUtil;
import com.galmeto.meshow.util.AppMessage;
import com.galmeto.meshow.util.LogUtil;
import com.galmeto.meshow.util.MeshowUtil;
import com.galmeto.meshow.widget.ActionCallback;
import com.galmeto.meshow.widget.CustomProgressDialog;
import com.galmeto.meshow.widget.MessageDialogBuilder;
import com.galmeto.meshow.widget.PullToRefresh;
import com.galmeto.talk.R;

import java.util.ArrayList;

public final class SearchResultView {
    Activity activity;
    private View rootView;
    private boolean visible = false;
    ListView resultList;
    SearchRoomListAdapter adapter;
    ProgressBar progressBar;
    LinearLayout noDataLayout;
    TextView errorText;
    /**
     * These what codes must stay equal to the case labels in SearchResultHandler;
     * FollowClickListener sends 5 as a literal.
     */
    private final int errorWhat = 2;
    private final int noDataWhat = 3;
    private final int resultWhat = 4;
    private final int toastWhat = 5;
    /**
     * Shared with FollowClickListener and FollowCallback, which create it on first use; onMessage
     * dismisses it when a chat apply result comes back.
     */
    CustomProgressDialog loadingDialog;
    ResponseDispatcher searchModel = new ResponseDispatcher();
    Handler handler = new SearchResultHandler(this);
    /**
     * The last keyword sent, which RefreshListener and RetrySpan reuse.
     */
    String keyword;
    PullToRefresh refreshLayout;
    private ActionCallback refreshListener = new RefreshListener(this);
    /**
     * ResultClickListener creates this on first use and reuses it for later taps.
     */
    OTOActorCradDialog actorDialog;
    View.OnClickListener followClickListener = new FollowClickListener(this);

    public SearchResultView(Activity activity, View rootView) {
        this.activity = activity;
        this.rootView = rootView;

        // search, performSearch and the result case of onMessage use these fields without checks,
        // so they need a non-null rootView.
        if (rootView != null) {
            resultList = (ListView) rootView.findViewById(R.id.search_result_list);
            progressBar = (ProgressBar) rootView.findViewById(R.id.progress);
            errorText = (TextView) rootView.findViewById(R.id.error_info);
            noDataLayout = (LinearLayout) rootView.findViewById(R.id.searchresult_no_data);
            refreshLayout = (PullToRefresh) rootView
                    .findViewById(R.id.refresh_pool);
            refreshLayout.setOnRefreshListener(refreshListener);
            adapter = new SearchRoomListAdapter(activity);
            resultList.setAdapter(adapter);
            // The adapter routes row taps to ResultClickListener.
            adapter.setItemClickListener(new ResultClickListener(this));
        }
    }

    /**
     * Puts the screen in its loading state, with the list hidden and the progress and searching
     * text shown, before sending the request. The returned task is the one registered with
     * searchModel.
     */
    public final ServerTask search(String keyword) {
        refreshLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(R.string.searching);
        return performSearch(keyword);
    }

    /**
     * RefreshListener calls this directly, so the list stays visible during a refresh; the adapter
     * is given the keyword as well.
     */
    final ServerTask performSearch(String keyword) {
        this.keyword = keyword;
        adapter.keyword = keyword;
        noDataLayout.setVisibility(View.GONE);
        ServerTask st = HttpManager.getInstance().requestSearch(keyword);
        searchModel.addCallback(st);
        return st;
    }

    public final void show() {
        if (rootView != null) {
            rootView.setVisibility(View.VISIBLE);
            visible = true;
        }
    }

    public final void hide() {
        if (rootView != null) {
            rootView.setVisibility(View.GONE);
            visible = false;
        }

        if (searchModel != null) searchModel.startDispatch();
    }

    public final boolean isVisible() {
        return visible;
    }

    public final void onMessage(AppMessage message) {
        int rc = message.getRc();
        LogUtil.logVerbose("SearchResultView", "onMsg->"
                + message.getMessageType());
        // invalid token
        if (rc == 30001005) {
            // rc 30001005 is checked before the type switch, so it takes precedence over every
            // message type; the dialog is skipped when the activity is gone or finishing.
            if (activity == null || activity.isFinishing()) return;

            MeshowUtil.showOnceDialog(activity, activity.getString(R.string.app_name),
                    activity.getString(R.string.kk_error_http_invalid_token),
                    false);
            return;
        }

        switch (message.getMessageType()) {

            case 202:
                // Only a successful 202 makes the list redraw; the adapter's data is not changed.
                if (adapter != null && rc == 0) {
                    adapter.notifyDataSetChanged();
                }
                break;

            // one-to-one chat apply result
            case 40008001:

                // The loading dialog is dismissed for every chat apply result before the rc is
                // examined.
                if (loadingDialog != null) loadingDialog.dismiss();

                if (rc == 0) {
                    // wParam carries the user id and iLParam the room id.
                    int userId = message.getWParam();
                    int roomId = message.getILParam();
                    RoomUtil.startOtoChatRoom(activity, userId, roomId);

                } else if (rc == 30004001) {

                    handler.sendMessage(handler.obtainMessage(toastWhat, activity.getString(R.string.kk_one2one_apply_busy)));

                } else if (rc == 30004000) {

                    handler.sendMessage(handler.obtainMessage(toastWhat, activity.getString(R.string.kk_one2one_apply_code_off)));

                } else if (rc == 30004015) {
                    handler.sendMessage(handler.obtainMessage(toastWhat, activity.getString(R.string.kk_one2one_apply_code_calling)));

                } else if (rc == 30004002) {
                    // For rc 30004002 a dialog that cannot be cancelled offers the fill-money path
                    // through FillMoneyClickListener, or dismissal through DismissClickListener.
                    MessageDialogBuilder builder = new MessageDialogBuilder(activity);
                    builder.setMessageRes(R.string.kk_one2one_apply_code_unenough);
                    builder.setPositiveTextColor(activity.getResources()
                            .getColor(R.color.kk_custom_dialog_btn_stake_color));
                    builder.setPositiveButtonRes(R.string.kk_s_fill_money, new FillMoneyClickListener(this));
                    builder.setNegativeButtonRes(R.string.kk_cancel, new DismissClickListener(this));
                    builder.setCancelable(false);
                    builder.create().show();
                } else {
                    // Any rc not matched above shows the timeout message.
                    handler.sendMessage(handler.obtainMessage(toastWhat, activity.getString(R.string.kk_error_timeout)));
                }
                break;

            case 40010002:
                // search room
                if (rc == 0) {
                    ArrayList<RoomNode> rooms = (ArrayList<RoomNode>) message.getData();
                    // A null or empty list posts noDataWhat and leaves the adapter's previous
                    // rooms in place.
                    if (rooms == null || rooms.size() == 0) {
                        handler.obtainMessage(noDataWhat).sendToTarget();
                        return;
                    }
                    // The old rooms are cleared before the new ones are appended, so each search
                    // replaces the list instead of adding to it.
                    if (adapter.getRooms() != null) adapter.getRooms().clear();
                    adapter.appendRooms(rooms);
                    if (handler != null) handler.sendEmptyMessage(resultWhat);
                    rooms.clear();
                } else {
                    LogUtil.logError("SearchResultView", "search room failed->" + rc);
                    // A failing rc is turned into a string resource id, which SearchResultHandler
                    // shows in front of the retry link.
                    int resId = ErrorCodeMapper
                            .resolveErrorRes(rc);
                    Message msg = handler.obtainMessage(errorWhat);
                    msg.what = errorWhat;
                    msg.arg1 = resId;
                    if (handler != null) handler.sendMessage(msg);
                }
                break;
        }
    }

    public final void release() {
        // Frees the adapter's image loaders; nothing else is released here.
        if (adapter != null) adapter.releaseLoaders();
    }


}
