/*
 * Lists user-posted entries for one item in a paged, pull-to-refresh RecyclerView, lets a
 * logged-in user post a new entry from a bottom-sheet editor, and lets users delete their own
 * entries. A refresh sets currentPage to 1 and a load-more increments it; both call list(), which
 * posts the id, page and a page size of 10. A successful response replaces the rows on page 1 or
 * appends them on later pages. Posting or deleting triggers autoRefresh, so the list reloads from
 * page 1. mDatas is the list the adapter displays; the parse methods change it in place and then
 * notify.
 */
package com.qcloud.phonelive.tianyuan.main.dashuju.binghai;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.GlideApp;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.newbase.BaseFragment;
import com.qcloud.phonelive.tianyuan.common.DynamicTimeFormat;
import com.qcloud.phonelive.tianyuan.common.VolleyListenerInterface;
import com.qcloud.phonelive.tianyuan.common.VolleyRequestUtil;
import com.qcloud.phonelive.tianyuan.main.gaochan.GaochanPinglunBean;
import com.qcloud.phonelive.utils.UIHelper;
import com.qcloud.phonelive.videoeditor.TCConstants;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class MiaozhaoFragment extends BaseFragment {
	private List<GaochanPinglunBean.DataBean> mDatas = new ArrayList<>();
	private RecyclerView mRecyclerView;
	private BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder> mAdapter;
	private RecyclerView.LayoutManager mLayoutManager;
	private Drawable mDrawableProgress;
	private RefreshLayout mRefreshLayout;
	/**
	 * Holds the most recently parsed response and is overwritten by every list request.
	 */
	private GaochanPinglunBean bean;
	private ClassicsHeader mClassicsHeader;
	/**
	 * Starts at 0 and becomes 1 on the first refresh. Load-more raises it before the request, and
	 * an empty page or a failed request lowers it again.
	 */
	private int currentPage = 0;
	private Gson gson = new Gson();
	private String id;
	private LinearLayout pinglun;
	private TextView ping;
	private BottomSheetDialog dialog;

	/**
	 * The bundle must not be null and should carry "id", because initView reads the id through
	 * getArguments().
	 */
	public static Fragment getInstance(Bundle bundle) {
		MiaozhaoFragment fragment = new MiaozhaoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}
	/**
	 * Replaces every row with the first page. recycler() builds a new adapter over mDatas before
	 * it is notified, and then the refresh animation is ended.
	 */
	private void parseJsonRefresh(String json) {
		bean = gson.fromJson(json, GaochanPinglunBean.class);
		mDatas.clear();
		mDatas.addAll(bean.getData());
		// mAdapter is first created here, so parseJsonMore can only notify an adapter once a
		// refresh has succeeded.
		recycler();
		mAdapter.notifyDataSetChanged();
		mRefreshLayout.finishRefresh();
	}
	private void parseJsonMore(String json) {
		bean = gson.fromJson(json, GaochanPinglunBean.class);
		mDatas.addAll(bean.getData());
		// An empty page rolls the counter back so the next load-more asks for the same page again.
		// For example, if page 3 comes back empty, currentPage returns to 2 and the next load-more
		// requests 3 again.
		if (bean.getData().size() > 0) {
			mAdapter.notifyDataSetChanged();
		} else {
			currentPage--;
			ToastUtil.showSingletonShort("最后一条");
		}
		mRefreshLayout.finishLoadmore();
	}
	@Override
	protected void initView() {
		id = getArguments().getString("id");
		mRecyclerView = (RecyclerView) find(R.id.zixun_recycler_view);
		ping = (TextView) find(R.id.pinglun_pinglun);
		((LinearLayout) find(R.id.pinglun)).setVisibility(View.VISIBLE);
		// The fragment itself is the click listener; onClick below dispatches on the view id.
		ping.setOnClickListener(this);
	}

	/**
	 * The dialog is kept in a field so the send handler can dismiss it.
	 */
	private void showCommentDialog() {
		dialog = new BottomSheetDialog(getActivity());
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.ty_dialog_layout, null);
		final EditText commentText = (EditText) view.findViewById(R.id.dialog_comment_et);
		final Button bt_comment = (Button) view.findViewById(R.id.dialog_comment_bt);
		dialog.setContentView(view);

		BottomSheetBehavior mDialogBehavior = BottomSheetBehavior.from((View) view.getParent());
		view.measure(0, 0);
		// Same peek-height setup as a share sheet: the sheet opens tall enough to show the whole
		// editor.
		mDialogBehavior.setPeekHeight(view.getMeasuredHeight());

		bt_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String commentContent = commentText.getText().toString().trim();
				// The text is trimmed first, so whitespace-only input counts as empty. It shows a
				// toast and leaves the dialog open.
				if (!TextUtils.isEmpty(commentContent)) {
					dialog.dismiss();
					creat_comment(commentContent);
				} else {
					ToastUtil.showSingletonShort("评论不能为空");
				}
			}
		});
		commentText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				// Only the button color changes here, measured on the untrimmed text: "ab" stays
				// grey and "abc" turns orange. Sending is still allowed for any non-empty trimmed
				// text.
				if (!TextUtils.isEmpty(charSequence) && charSequence.length() > 2) {
					bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
				} else {
					bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		dialog.show();
	}

	@Override
	protected void initData() {
		// Created once here and attached each time recycler() builds a new adapter.
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		mRefreshLayout = (RefreshLayout) find(R.id.refreshLayout);
		mClassicsHeader = (ClassicsHeader) mRefreshLayout.getRefreshHeader();
		mClassicsHeader.setLastUpdateTime(new Date(System.currentTimeMillis()));//设置最后一次更新时间
		mClassicsHeader.setTimeFormat(new SimpleDateFormat("更新于 MM-dd HH:mm", Locale.CHINA));//设置时间格式
		mClassicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));//动态时间显示
		mDrawableProgress = mClassicsHeader.getProgressView().getDrawable();
		mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshlayout) {
				// Page 1 is what the list callback uses to decide between replacing and appending.
				currentPage = 1;
				list();
			}
		});
		mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
			@Override
			public void onLoadmore(RefreshLayout refreshlayout) {
				// Raised before the request; the empty-page and error paths undo it.
				currentPage += 1;
				list();
			}
		});
		// Starts the first load by firing the refresh listener above.
		mRefreshLayout.autoRefresh();
	}

	@Override
	public void onClick(View view) {
		// This local id is the clicked view's id and hides the item id field inside this method.
		int id = view.getId();
		if (id == R.id.pinglun_pinglun) {
			// A user who is not logged in is sent to the login screen instead of the editor.
			if (AppContext.getInstance().isLogin()) {
				showCommentDialog();
			} else {
				UIHelper.showLoginSelectActivity(getContext());
			}
		}
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_aixun;
	}

	/**
	 * Runs on every successful refresh, replacing the adapter while keeping the same mDatas list.
	 */
	private void recycler() {
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new BaseQuickAdapter<GaochanPinglunBean.DataBean, BaseViewHolder>(R.layout.ty_item_pinglun, mDatas) {
			@Override
			protected void convert(BaseViewHolder helper, final GaochanPinglunBean.DataBean item) {
				String headstr = item.getAvatar() + "";
				// Backslashes in the avatar path become forward slashes. A null avatar becomes the
				// text "null" through the + "" concatenation.
				String url = headstr.replace("\\", "/");
				CircleImageView ty_pinglun_head = helper.getView(R.id.ty_item_pinglun_head);
				TextView dengji = helper.getView(R.id.ty_item_pinglun_dengji);
				// Indexes the background array with identity minus 1, so identity must be at least
				// 1 and within the array's length.
				dengji.setBackgroundResource(TCConstants.background[item.getIdentity() - 1]);
				GlideApp.with(getActivity())
						.load(url)
						.error(R.mipmap.erro)
						.into(ty_pinglun_head);
				helper.setText(R.id.ty_item_pinglun_name, item.getNickname());
				helper.setText(R.id.ty_item_pinglun_place, item.getArea());
				helper.setText(R.id.ty_item_pinglun_text, item.getContent());
				String identityName = "";
				// Identities 1 to 4 get a label and any other value leaves it blank. For example,
				// identity 2 with grade 5 reads "农技达人/5", while an unknown identity shows just
				// "/5".
				switch (item.getIdentity()) {
					case 1:
						identityName = "农友";
						break;
					case 2:
						identityName = "农技达人";
						break;
					case 3:
						identityName = "农资店";
						break;
					case 4:
						identityName = "专家";
						break;
				}
				helper.setText(R.id.ty_item_pinglun_dengji, identityName + "/" + item.getIdentity_grade());
				// Recycled rows may still show the button from an earlier item, so it is hidden
				// first and shown only for the logged-in user's own entries. parseInt throws if
				// the stored uid is null or not numeric.
				helper.setVisible(R.id.pl_delete, false);
				if (item.getUsers_id() == Integer.parseInt(AppContext.getInstance().getLoginUid())) {
					helper.setVisible(R.id.pl_delete, true);
				}

				helper.setOnClickListener(R.id.pl_delete, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AlertView mAlertViewExt = new AlertView("提示", "是否要删除你的评论", null, new String[]{"确定", "取消"}, null, MiaozhaoFragment.this.getContext(), AlertView.Style.Alert, new OnItemClickListener() {
							@Override
							public void onItemClick(Object o, int position) {
								// Position 0 is the first button, "确定"; "取消" does nothing.
								if (position == 0) {
									PhoneLiveApi.delete_miaozhao(item.getId() + "", callback);
								}
							}
						});
						mAlertViewExt.show();
					}
				});
			}
		};
		mRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * Handles every delete. Code 200 reloads the list from page 1, while any other code or an
	 * unparseable body shows the failure toast.
	 */
	private StringCallback callback = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int id) {
			ToastUtil.showSingletonShort("网络错误，删除失败");
		}

		@Override
		public void onResponse(String response, int id) {
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(response);
				int code = jsonObject.optInt("code");
				if (code == 200) {
					ToastUtil.showSingletonShort("删除成功");
					mRefreshLayout.autoRefresh();
				} else {
					ToastUtil.showSingletonShort("删除失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showSingletonShort("删除失败");
			}
		}
	};

	private void list() {
		Map<String, String> params = new HashMap<>();
		params.put("id", id);
		params.put("page", currentPage + "");
		params.put("num", "10");
		VolleyRequestUtil.RequestPost(getActivity(), "http://portal.harvest-app.example/illness_math", "illness_math", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				try {
					bean = gson.fromJson(result, GaochanPinglunBean.class);
					// A non-200 code ends both animations and changes neither the rows nor the
					// page counter.
					if (bean.getCode() != 200) {
						mRefreshLayout.finishLoadmore();
						mRefreshLayout.finishRefresh();
					} else {
						if (currentPage == 1) {
							parseJsonRefresh(result);
						} else {
							parseJsonMore(result);
						}
					}
				}catch (NullPointerException n) {
					n.printStackTrace();
					mRefreshLayout.finishLoadmore();
					mRefreshLayout.finishRefresh();
				}
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showSingletonShort("服务器异常，请稍后重试");
				// The counter is only rolled back above page 1, so a failed refresh leaves it at
				// 1.
				if (currentPage > 1) {
					currentPage--;
				}
				mRefreshLayout.finishLoadmore();
				mRefreshLayout.finishRefresh();
			}
		});
	}


	/**
	 * Posts the logged-in uid, the item id and the trimmed text. Any successful response triggers
	 * a reload without checking the response body.
	 */
	private void creat_comment(String comment) {
		String uid = AppContext.getInstance().getLoginUid();
		Map<String, String> params = new HashMap<>();
		params.put("users_id", uid);
		params.put("illness_list_id", id);
		params.put("content", comment);
		VolleyRequestUtil.RequestPost(getActivity(), "http://portal.harvest-app.example/create_illness_math", "create_illness_math", params, new VolleyListenerInterface(getActivity(), VolleyListenerInterface.mListener, VolleyListenerInterface.mErrorListener) {
			@Override
			public void onMySuccess(String result) {
				mRefreshLayout.autoRefresh();
			}

			@Override
			public void onMyError(VolleyError error) {
				ToastUtil.showSingletonShort("网络错误，评论失败");
			}
		});
	}

}
