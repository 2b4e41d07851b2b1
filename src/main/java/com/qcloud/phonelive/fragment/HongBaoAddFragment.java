/*
 * Dialog in which the user fills in an amount, a quantity, a start time and an end time for a red
 * packet, checks each as a positive integer, and posts them with the login uid, token and room
 * number through PhoneLiveApi.RedPackAdd. The add button only reveals a confirmation panel
 * (fahongbao). Its ok button hides the panel and starts validation, and the request is sent only
 * if every field passes. On a successful reply the returned id and times go out as one
 * comma-joined chat message through the host activity's chat server, and the dialog closes. The
 * room number comes from the "mRoomNum" argument, so arguments must be set before the fragment is
 * shown.
 */
package com.qcloud.phonelive.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.qcloud.phonelive.AppContext;
import com.qcloud.phonelive.R;
import com.qcloud.phonelive.api.remote.ApiUtils;
import com.qcloud.phonelive.api.remote.PhoneLiveApi;
import com.qcloud.phonelive.base.AbsDialogFragment;
import com.qcloud.phonelive.base.ShowLiveActivityBase;
import com.qcloud.phonelive.bean.RedPackBean;
import com.qcloud.phonelive.utils.DpOrSp2PxUtil;
import com.siberiadante.toastutils.ToastUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HongBaoAddFragment extends AbsDialogFragment {
	private EditText gold;
	private EditText number;
	private EditText starttime;
	private EditText overtime;
	private Button add;
	private View mRootView;
	private Context mContext;
	/**
	 * Read from the arguments in initView and passed unchanged as the room parameter of the add
	 * request.
	 */
	private String mRoomNum;
	private int count = 1;

	/**
	 * Builds a centred 319x412 dp dialog with its own inflated copy of the layout; touching
	 * outside cancels it.
	 */
	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		mContext = getActivity();
		Dialog dialog = new Dialog(mContext, R.style.BottomViewTheme_Transparent);
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_hongbaoadd, null, false);
		dialog.setContentView(mRootView);
		dialog.setCanceledOnTouchOutside(true);// 外部点击取消
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.BottomToTopAnim);// 添加动画
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DpOrSp2PxUtil.dp2pxConvertInt(mContext, 319);
		lp.height = DpOrSp2PxUtil.dp2pxConvertInt(mContext, 412);
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		return dialog;
	}

	/**
	 * Inflates the layout again and overwrites mRootView, so initView binds the views of whichever
	 * copy was inflated last.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mContext = getActivity();
		mRootView = inflater.inflate(R.layout.fragment_hongbaoadd, container, false);
		return mRootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	/**
	 * Runs from onActivityCreated, after the views exist; getArguments() must be non-null here or
	 * this throws.
	 */
	public void initView() {
		mRoomNum = getArguments().getString("mRoomNum");
		gold = (EditText) mRootView.findViewById(R.id.gold);
		number = (EditText) mRootView.findViewById(R.id.number);

		starttime = (EditText) mRootView.findViewById(R.id.starttime);
		overtime = (EditText) mRootView.findViewById(R.id.overtime);

		add =  (Button) mRootView.findViewById(R.id.add_button);
		// Shows the confirmation panel without sending anything; the request is made only from the
		// ok button.
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRootView.findViewById(R.id.fahongbao).setVisibility(View.VISIBLE);
			}
		});


		// Hiding the panel is all that cancel does, and the typed values stay in place for another
		// try.
		mRootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRootView.findViewById(R.id.fahongbao).setVisibility(View.INVISIBLE);
			}
		});

		// The panel is hidden before validation, so a failing field leaves only its toast visible.
		mRootView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mRootView.findViewById(R.id.fahongbao).setVisibility(View.INVISIBLE);
				addHongBao();
			}
		});
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Checks the four fields in order and stops at the first failure with its own toast; for
	 * example an empty quantity stops before the start time is looked at.
	 */
	private void addHongBao() {
		// The empty check comes before parsing so an empty field gets its own message rather than
		// the generic integer one.
		if(gold.getText().length() <= 0){
			ToastUtil.showSingletonShort("请输入金额");
			return ;
		}
		// Integer.parseInt throws NumberFormatException on text such as "12a" or on values beyond
		// int range such as "99999999999", and this catch maps all of those to one toast.
		try {
		if(Integer.parseInt(gold.getText().toString()) <= 0){
			ToastUtil.showSingletonShort("请输入大于0的金额");
			return ;
		}

		if(number.getText().length() <= 0){
			ToastUtil.showSingletonShort("请输入数量");
			return ;
		}
		if(Integer.parseInt(number.getText().toString()) <= 0){
			ToastUtil.showSingletonShort("请输入大于0的数量");
			return ;
		}


		if(starttime.getText().length() <= 0){
			ToastUtil.showSingletonShort("请输入开始时间");
			return ;
		}
		if(Integer.parseInt(starttime.getText().toString()) <= 0){
			ToastUtil.showSingletonShort("开始时间请输入大于0的数量");
			return ;
		}

		if(overtime.getText().length() <= 0){
			ToastUtil.showSingletonShort("请输入结束时间");
			return ;
		}
		if(Integer.parseInt(overtime.getText().toString()) <= 0){
			ToastUtil.showSingletonShort("结束时间请输入大于0的数量");
			return ;
		}
		} catch (NumberFormatException e) {
			ToastUtil.showSingletonShort("请输入正确的整数");
			return ;
		}
		// The raw field text is sent, not the parsed ints, and the reply is handled asynchronously
		// by callback.
		PhoneLiveApi.RedPackAdd(AppContext.getInstance().getLoginUid(), AppContext.getInstance()
				.getToken(), mRoomNum, gold.getText().toString(), number.getText().toString(), starttime.getText().toString(), overtime.getText().toString(), callback);

	}

	private StringCallback callback = new StringCallback() {
		@Override
		public void onError(Call call, Exception e, int i) {
			ToastUtil.showSingletonShort("发送消息失败:" + e.toString());
		}

		@Override
		public void onResponse(String s, int i) {
			// A null result is treated as failure: the body is parsed again and the server's
			// data.msg is shown as a toast.
			JSONArray array = ApiUtils.checkIsSuccess(s);
			if (array == null) {
				try {
					JSONObject json = new JSONObject(s);
					JSONObject object = json.getJSONObject("data");
					String code = object.getString("code");
					String msg = object.getString("msg");
					ToastUtil.showSingletonShort(msg);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return;
			}
			// Only JSONException is caught here, so a non-numeric redbagId, start_time or end_time
			// in the bean would throw out of this method.
			try {
				if(array.length() > 0){
					Gson gson = new Gson();
					// Only the first element of the returned array is read and mapped onto
					// RedPackBean by Gson.
					RedPackBean bean = gson.fromJson(array.getString(0), RedPackBean.class);
					if(bean != null){
						ToastUtil.showSingletonShort("发送红包成功");
						// The chat message is sent before dismiss(), while getActivity() still
						// returns the host needed by SendRedPackMsg.
						SendRedPackMsg(Integer.parseInt(bean.redbagId),
								Long.parseLong(bean.start_time),
								Long.parseLong(bean.end_time));
						dismiss();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};


	//红包消息格式：红包ID,开始时间,结束时间
	private void SendRedPackMsg(int id,long startTime,long endTime){
		// With id 7, start 1000 and end 2000 this yields "7,1000,2000"; the host activity must be
		// a ShowLiveActivityBase or the cast fails.
		String strText = String.format("%d,%d,%d",id,startTime,endTime);
		((ShowLiveActivityBase)getActivity()).mChatServer.dosendCommonMsg("3","","",strText);
	}
}
